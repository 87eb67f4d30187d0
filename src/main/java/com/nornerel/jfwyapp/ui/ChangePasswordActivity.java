/*
 * Two-step password reset on a single screen. Step one takes a phone number and a verification
 * code. Step two takes the new password twice. The steps are switched by toggling layout
 * visibility, and the haveGetCode flag records which step is shown. The code button asks the
 * presenter to send a code, and a 60-second countdown starts on the button only when the presenter
 * reports success. The change button validates every field and sends the code together with an MD5
 * of the new password. On success the typed number is saved, stored user info is emptied and the
 * login screen replaces this one.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.ChangeContract;
import com.nornerel.jfwyapp.presenter.ChangePresenterImp;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.CountDownTimerUtils;
import com.nornerel.jfwyapp.utils.Md5Utils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

public class ChangePasswordActivity extends BaseMvpActivity implements ChangeContract.ChangeView, View.OnClickListener {

    private ChangePresenterImp mPresenter;
    private Button mGetCodeBtn;//获取验证码
    private Button mChangeBtn;//提交修改
    private String mPhoneNumber;//手机号
    private EditText mAccountEt;//账号输入框
    private EditText mPasswordEt;//密码输入框
    private EditText mPasswordEt2;//重复密码输入框
    private EditText mCodeEt;//验证码输入框
    private LinearLayout codeLayout;//验证码上的布局
    private LinearLayout passwordLayout;//重置密码布局
    private TextView topBackTv;//返回键
    private TextView stepTv;//修改进行第几步
    private Button nextBtn;
    /**
     * True only while step two (the new password fields) is visible. It drives what the top back
     * control does.
     */
    private boolean haveGetCode = false;//是否已验证
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The presenter is built here with this view and released in onDestroy, so it exists for
        // exactly the activity's lifetime.
        mPresenter = new ChangePresenterImp(this);
        mAccountEt = (EditText)findViewById(R.id.account_et);
        mCodeEt = (EditText)findViewById(R.id.code_et);
        mPasswordEt = (EditText)findViewById(R.id.et_password);
        mPasswordEt2 = (EditText)findViewById(R.id.et_password_again);
        mChangeBtn = (Button)findViewById(R.id.change_btn);
        mGetCodeBtn = (Button)findViewById(R.id.code_btn);
        mGetCodeBtn.setOnClickListener(this);
        mChangeBtn.setOnClickListener(this);
        nextBtn = (Button)findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        codeLayout = (LinearLayout)findViewById(R.id.code_ll);
        passwordLayout = (LinearLayout)findViewById(R.id.password_ll);
        topBackTv = (TextView)findViewById(R.id.top_back);
        topBackTv.setOnClickListener(this);
        stepTv = (TextView)findViewById(R.id.step_tv);
    }

    @Override
    public void changeSuccess(String msg) {
        // Saves the number the user typed and stores an empty string under user_info before
        // sending them to log in again.
        SharedPreferenceUtil.setParam(this, "phone_number", mAccountEt.getText().toString());
        SharedPreferenceUtil.setParam(this, "user_info", "");
        Intent mLoginIntent = new Intent(this, LoginActivity.class);
        startActivity(mLoginIntent);
        finish();
    }

    @Override
    public void getCodeSuccess() {
        // 60000 ms total with a 1000 ms tick gives 60 ticks on the code button. A new timer is
        // created each time a send succeeds.
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mGetCodeBtn, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                clickTopBack();
                break;
            case R.id.change_btn:
                changePassword();
                break;
            case R.id.code_btn:
                // Only emptiness is checked here; no format or length rule is applied to the
                // number before requesting a code.
                if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                mPresenter.getCode(CommonUtils.getTerminalId(this), mAccountEt.getText().toString());
                break;
            case R.id.next_btn:
                clickNextBtn();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter so that late callbacks are not delivered to a
        // destroyed activity.
        mPresenter.disAttach();
    }

    /**
     * 发起修改
     */
    private void changePassword() {
        String password = mPasswordEt.getText().toString();
        String password2 = mPasswordEt2.getText().toString();
        if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }
        // An exact, case-sensitive comparison. On a mismatch only a toast appears and nothing is
        // sent.
        if (password.equals(password2)) {
            // Only the Md5Utils result of the password reaches the presenter. The code is sent
            // here for the first time, because step one never checks it with the server.
            mPresenter.change(CommonUtils.getTerminalId(this), mAccountEt.getText().toString(),
                    mCodeEt.getText().toString(), Md5Utils.encrypt(password));
        } else {
            ToastUtils.showToast("两次输入不一样");
        }

    }

    /**
     * 点击下一步
     */
    private void clickNextBtn() {
        // Advancing needs only non-empty number and code fields; the code's correctness is judged
        // when the change request is sent.
        if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        haveGetCode = true;
        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        mChangeBtn.setVisibility(View.VISIBLE);
        stepTv.setText(R.string.set_new_password);
    }

    /**
     * 点击返回或返回上级页面
     */
    private void clickTopBack(){
        // On step one, back leaves the screen. On step two it restores the step-one views, and all
        // typed fields keep their contents.
        if(!haveGetCode){
            finish();
        }else {
            codeLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            mChangeBtn.setVisibility(View.GONE);
            stepTv.setText(R.string.verify_phone);
        }
        // Cleared in both branches, so a later return to step two must go through clickNextBtn
        // again.
        haveGetCode = false;

    }
}
