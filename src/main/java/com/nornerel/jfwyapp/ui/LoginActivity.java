/*
 * Runs the login screen. If a user_info entry is already stored, it jumps straight to
 * MainActivity. Otherwise it wires the account and password fields, the mode toggle and the links,
 * and hands login and code requests to LoginPresenterImp, which answers through loginSuccess,
 * getCodeSuccess and hideLoading. The isPassword flag decides whether the second field holds a
 * password or a verification code, and so which presenter call login() makes. Until the have_agree
 * preference is set, an agreement popup covers a dimmed window and touches to the screen are
 * dropped; agreeing registers the device and saves the flag.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nornerel.jfwyapp.MyApplication;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.LoginContract;
import com.nornerel.jfwyapp.presenter.LoginPresenterImp;
import com.nornerel.jfwyapp.ui.views.CustomDialog;
import com.nornerel.jfwyapp.utils.AndroidUtils;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.CountDownTimerUtils;
import com.nornerel.jfwyapp.utils.Md5Utils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

public class LoginActivity extends BaseMvpActivity implements LoginContract.LoginView,View.OnClickListener {

    /**
     * Created in initView only after the stored-session check; stays null when that check finishes
     * the screen early, which is why onDestroy and the agree button test it first.
     */
    private LoginPresenterImp mPresenter;
    private EditText mPasswordEt,mAccountEt;
    private Button mLoginBtn,userRegist,getCodeBtn;
    /**
     * mAccount is filled only by login(), so changePassword and register pass what the last login
     * attempt read, or null if no attempt has run yet.
     */
    private String mAccount,password;
    /**
     * Loading dialog; login() makes a new one for each request, and hideLoading dismisses and
     * drops it.
     */
    private CustomDialog customDialog;
    private TextView changePassword,changeLoginWays,haveLookTv;
    /**
     * Agreement popup, built on the first showUserWindow call and released in onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * true means the second field is a password, sent MD5-hashed; false means it is a verification
     * code, sent as typed. Flipped by the change_login_ways click.
     */
    private boolean isPassword = true;



    @Override
    protected void initData() {
        // Pre-fills the account with the number saved by loginSuccess. The null check covers an
        // initView that finished early before finding the views; setText also runs the account
        // watcher if initView attached it, so the login button state follows the filled text.
        String phoneNum = (String) SharedPreferenceUtil.getParam(this,"phone_number","");
        if (mAccountEt != null && !TextUtils.isEmpty(phoneNum)){
            mAccountEt.setText(phoneNum);
        }
    }

    @Override
    protected void initView() {
        // A stored user_info counts as an existing session: open MainActivity and finish without
        // building any views.
        String userInfo = (String) SharedPreferenceUtil.getParam(this,"user_info","");
        if (!TextUtils.isEmpty(userInfo)){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return;
        }

        boolean haveAgree = (boolean) SharedPreferenceUtil.getParam(this,"have_agree",false);
        mPresenter = new LoginPresenterImp(this);

        // Register the device now only if agreement was given on an earlier run; otherwise the
        // popup's agree button does it.
        if (haveAgree){
            mPresenter.DeviceRegist();
        }

        mAccountEt = findViewById(R.id.et_account);
        mAccountEt.requestFocus();
        mPasswordEt = findViewById(R.id.et_password);
        getCodeBtn = findViewById(R.id.btn_get_code);
        getCodeBtn.setOnClickListener(this);
        // Both watchers re-run changeLoginBtnStatus after every edit, so the button always
        // reflects the current contents of both fields.
        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeLoginBtnStatus();
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeLoginBtnStatus();
            }
        });
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        changePassword = findViewById(R.id.forget_password);
        changePassword.setOnClickListener(this);
        userRegist = (Button) findViewById(R.id.register);
        userRegist.setOnClickListener(this);
        changeLoginWays = findViewById(R.id.change_login_ways);
        changeLoginWays.setOnClickListener(this);
        haveLookTv = findViewById(R.id.have_look_tv);
        haveLookTv.setOnClickListener(this);
    }

    //登录按钮状态改变
    private void changeLoginBtnStatus(){
        // The button is enabled only when both fields are non-empty. Example: with the account
        // filled and the password empty it is disabled; typing one password character enables it
        // and swaps the background.
        String account = mAccountEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            mLoginBtn.setEnabled(false);
            mLoginBtn.setBackgroundResource(R.drawable.btn_background_disable);
            return;
        }
        mLoginBtn.setEnabled(true);
        mLoginBtn.setBackgroundResource(R.drawable.btn_background_enable);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void loginSuccess() {
        hideLoading();
        // Saves the typed number so initData can pre-fill it on the next visit.
        SharedPreferenceUtil.setParam(this,"phone_number",mAccountEt.getText().toString());
        String communityCode = (String) SharedPreferenceUtil.getParam(this,"community_code","");
        // With no community chosen, open the selection page and keep this screen; only when one is
        // stored does it go to MainActivity and finish.
        if (TextUtils.isEmpty(communityCode)){
            goCommunitySelectPage();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void getCodeSuccess() {
        // Hands the code button to the countdown with a 60000 ms total and 1000 ms steps, that is
        // sixty one-second ticks. A new timer starts on each success.
        new CountDownTimerUtils(getCodeBtn, 60000, 1000).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter built in initView and is skipped when initView finished early.
        if (mPresenter != null){
            mPresenter.disAttach();
        }
        if (popupWindow != null){
            // dismiss() also runs the popup's dismiss listener, which restores the window's alpha.
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    @Override
    public void hideLoading() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                login();
                break;
            case R.id.forget_password:
                changePassword();
                break;
            case R.id.register:
                register();
                break;
            case R.id.change_login_ways:
                // Flips the mode and restyles the second field. Password mode masks input and
                // hides the get-code button; code mode shows plain text and the button. Example:
                // starting from true, one tap gives false, the hint asks for the code and the
                // button appears.
                isPassword = !isPassword;
                changeLoginWays.setText(isPassword ? R.string.code_login:R.string.password_login);
                mPasswordEt.setHint(isPassword ? R.string.login_input_password:R.string.input_verification_code);
                mPasswordEt.setTransformationMethod(isPassword ? (PasswordTransformationMethod.getInstance()):(HideReturnsTransformationMethod.getInstance()));
                getCodeBtn.setVisibility(isPassword ? View.GONE:View.VISIBLE);
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.have_look_tv:
                goCommunitySelectPage();
                break;
        }
    }

    /**
     * Reads both fields, validates them for the current mode, and shows the loading dialog before
     * calling the presenter; loginSuccess closes it through hideLoading.
     */
    private void login(){

        mAccount = mAccountEt.getText().toString();
        password = mPasswordEt.getText().toString();

        if (isPassword){
            if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(password)){
                ToastUtils.showToast("账号或密码不能为空!");
                return;
            }
            // Password login needs the terminal id stored under H-TERMINAL-ID. Without it, no
            // dialog is shown and no request is sent. The password is hashed by Md5Utils before it
            // is passed on.
            String terminalId = (String) SharedPreferenceUtil.getParam(this,"H-TERMINAL-ID","");
            if (!TextUtils.isEmpty(terminalId)){
                customDialog = new CustomDialog(this, "登录中...");
                customDialog.show();
                mPresenter.login(terminalId,mAccount, Md5Utils.encrypt(password));
            }else {
                ToastUtils.showToast("设备未注册");
            }
        }else {
            if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(password)){
                ToastUtils.showToast("账号或验证码不能为空!");
                return;
            }
            customDialog = new CustomDialog(this, "登录中...");
            customDialog.show();
            // Code login takes its terminal id from CommonUtils instead of the stored key and
            // sends the code unhashed.
            mPresenter.loginByCode(CommonUtils.getTerminalId(this),mAccount,password);
        }
    }

    private void changePassword(){
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtra("phone_number",mAccount);
        startActivity(intent);
    }

    private void register(){
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("phone_number",mAccount);
        startActivity(intent);
    }

    private void getCode(){

        // Reads the field directly rather than mAccount, which stays unset until login() has run.
        if (TextUtils.isEmpty(mAccountEt.getText().toString())){
            ToastUtils.showToast("请输入手机号");
            return;
        }

        mPresenter.getCode(CommonUtils.getTerminalId(this),mAccountEt.getText().toString());

    }

    private void goCommunitySelectPage(){
        startActivity(new Intent(this, CommunitySelectActivity.class));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, and shows the agreement
        // popup again while have_agree is unset.
        boolean hasAgree = (boolean) SharedPreferenceUtil.getParam(this,"have_agree",false);
        if (!hasAgree){
            showUserWindow();
        }
    }

    private void showUserWindow(){
        View contentView = View.inflate(this, R.layout.pop_user_agrement_layout, null);

        TextView content = contentView.findViewById(R.id.content);

        String showContent= "当您在使用APP前，请仔细阅读并充分理解《用户服务声明》和《隐私政策声明》了解我们对您个人信息的处理规则及申请权限的目的。我们深知个人隐私的重要性，在您使用我们的产品和服务时所提供的个人信息将只用于本《本隐私政策声明》中规定的用途。如果您同意，请点击同意即可开始使用我们的产品和服务。";

        SpannableString spannableString = new SpannableString(showContent);

        // Opens the agreement page in CommonWebViewActivity; the privacy span below does the same
        // with its own address. Each span's updateDrawState gives it a fixed link color with no
        // underline.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this,CommonWebViewActivity.class);
                intent.putExtra("url","https://property.example/owner-h5/#/policy/user/agreement?communityCode=11");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFA45C"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,CommonWebViewActivity.class);
                intent.putExtra("url","https://property.example/owner-h5/#/policy/privacy?communityCode=11");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFA45C"));
                ds.setUnderlineText(false);
            }
        };

        // Offsets count characters in showContent, with the end exclusive: 20 to 28 covers the
        // first 《…》 title (characters 20 through 27) and 29 to 37 covers the second. Any edit to
        // the text means recounting both pairs.
        spannableString.setSpan(userAgreementSpan,20,28, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan,29,37, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; the transparent
        // highlight hides the colored flash on tap.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        content.setText(spannableString);

        Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
        Button agreeBtn = contentView.findViewById(R.id.call_btn);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = AndroidUtils.dip2Pix(this,300);

        // The window is built once; later calls reuse it with the contentView it was created with.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,width,height);
        }
        // Neither focusable nor outside-touchable, so taps outside do not close it; with
        // dispatchTouchEvent below, the screen stays unusable until one of its buttons is pressed.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining dismisses the popup, which restores alpha, and then closes the screen.
                popupWindow.dismiss();

                finish();
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the device registration that initView skipped before agreement, then saves
                // the flag so the popup stops appearing and later launches register directly in
                // initView.
                if (mPresenter != null) {
                    mPresenter.DeviceRegist();
                }

                SharedPreferenceUtil.setParam(LoginActivity.this,"have_agree",true);
                MyApplication.getInstance().initUmConfig();

                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // The window is dimmed to half opacity before showing, and the dismiss listener restores
        // full opacity, so every path that closes the popup must go through dismiss(). It is
        // anchored to this screen's window, whose token the popup needs.
        popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.CENTER_VERTICAL,0,0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While the popup shows, every touch to this window is swallowed by returning false; the
        // popup lives in its own window, so its buttons still receive taps.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
