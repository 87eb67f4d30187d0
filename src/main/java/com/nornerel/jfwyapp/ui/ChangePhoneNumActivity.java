/*
 * Two-step phone number change. Step one sends a code (type "5") to the account's current number
 * and asks the presenter to check it; checkThePhoneSuccess then switches the same screen to step
 * two. In step two, a new number, a fresh code (type "4") and a ticked agreement box lead to
 * changeThePhone. isCheckOldPhoneSuccess decides which step the code button, the back image and
 * the layout belong to. The countdown timer is kept in a field so that step changes can stop it
 * early. On success, stored user info is emptied and the login screen replaces this one.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.ChangePhoneNumContract;
import com.nornerel.jfwyapp.presenter.ChangePhoneNumPresenterImp;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.CountDownTimerUtils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

public class ChangePhoneNumActivity extends BaseMvpActivity
        implements ChangePhoneNumContract.ChangePhoneNumView, View.OnClickListener {

    private Button mNextBtn;//验证手机号
    private Button mChangeBtn;//修改号码
    private Button mCodeBtn;//获取验证码
    private EditText mCodeEt;//验证码输入框
    private TextView topTitleTv;//顶部Title
    private TextView changeTitle;//修改标题内容
    private LinearLayout oldPhoneLayout;//原手机号布局,验证前显示
    private EditText newPhoneNumEt;//新手机号输入框
    private LinearLayout userAgreementLayout;//协议布局
    private ImageView backIm;//返回键
    private TextView oldPhoneNumTv;//原号码显示
    private CountDownTimerUtils mCountDownTimerUtils;
    private ChangePhoneNumPresenterImp mPresenter;
    private String mPhoneNumber;
    /**
     * Set only by checkThePhoneSuccess and cleared by back(). While true, code requests and the
     * back image act on step two.
     */
    private boolean isCheckOldPhoneSuccess = false;//验证原手机号成功与否,默认不成功
    private CheckBox agreeCb;//是否同意协议
    private TextView agreementTv;//用户协议
    private TextView privacyTv;//用户隐私权
    /**
     * Mirrors the checkbox through its change listener rather than reading the box when
     * submitting.
     */
    private boolean mIsChecked = false;//是否同意协议标识

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_layout;
    }

    @Override
    protected void initView() {
        mPresenter = new ChangePhoneNumPresenterImp(this);
        mCodeBtn = (Button) findViewById(R.id.get_code_btn);
        mCodeBtn.setOnClickListener(this);
        mNextBtn = (Button) findViewById(R.id.next_step_btn);
        mNextBtn.setOnClickListener(this);
        mChangeBtn = (Button) findViewById(R.id.change_btn);
        mChangeBtn.setOnClickListener(this);
        mCodeEt = (EditText) findViewById(R.id.code_et);
        oldPhoneLayout = (LinearLayout) findViewById(R.id.the_phone_number_ll);
        newPhoneNumEt = (EditText) findViewById(R.id.new_phone_et);
        userAgreementLayout = (LinearLayout) findViewById(R.id.user_agreement_ll);
        topTitleTv = (TextView) findViewById(R.id.top_title);
        changeTitle = (TextView) findViewById(R.id.change_title);
        backIm = (ImageView) findViewById(R.id.back_im);
        backIm.setOnClickListener(this);
        oldPhoneNumTv = (TextView) findViewById(R.id.phone_number_tv);
        agreeCb = (CheckBox)findViewById(R.id.agree_cb);
        agreementTv = (TextView)findViewById(R.id.user_agreement_tv);
        agreementTv.setOnClickListener(this);
        privacyTv = (TextView)findViewById(R.id.user_privacy_tv);
        privacyTv.setOnClickListener(this);
        // Keeps mIsChecked in step with the box on every toggle, whether by the user or in code.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
            }
        });
    }

    @Override
    protected void initData() {
        // The account's number: shown, and used for the old-number code and check; the typed new
        // number is read from its field where it is needed.
        mPhoneNumber = CommonUtils.getPhoneNumber(this);
        oldPhoneNumTv.setText(mPhoneNumber);
    }

    @Override
    public void changeSuccess() {
        SharedPreferenceUtil.setParam(this, "user_info", "");
        Intent mLoginIntent = new Intent(this, LoginActivity.class);
        startActivity(mLoginIntent);
        finish();
    }

    @Override
    public void getCodeSuccess() {
        // Stored in a field, unlike a one-off local timer, so that the next-step and back handlers
        // can cancel it.
        mCountDownTimerUtils = new CountDownTimerUtils(mCodeBtn, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void checkThePhoneSuccess() {
        topTitleTv.setText(R.string.change_phone_number);
        changeTitle.setText(R.string.verify_new_phone);
        isCheckOldPhoneSuccess = true;
        oldPhoneLayout.setVisibility(View.GONE);
        newPhoneNumEt.setVisibility(View.VISIBLE);
        mNextBtn.setVisibility(View.GONE);
        mChangeBtn.setVisibility(View.VISIBLE);
        userAgreementLayout.setVisibility(View.VISIBLE);
        // Empties the code field so that the code used for the old number is not submitted for the
        // new one.
        mCodeEt.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                getCode(isCheckOldPhoneSuccess ? "4" : "5");//原手机号已验证时为新手机号取验证码
                break;
            case R.id.next_step_btn:
                // The timer below is stopped even when checkPhone rejects the input and sends
                // nothing, so the code button is released right away.
                checkPhone();
                if (mCountDownTimerUtils != null) {
                    // Cancel stops further ticks; calling onFinish directly then runs the timer's
                    // end-of-countdown handling immediately.
                    mCountDownTimerUtils.cancel();
                    mCountDownTimerUtils.onFinish();
                    // Dropped so that the next successful send creates a fresh timer and these
                    // handlers skip it until then.
                    mCountDownTimerUtils = null;
                }
                break;
            case R.id.change_btn:
                changePhone();
                break;
            case R.id.back_im:
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancel();
                    mCountDownTimerUtils.onFinish();
                    mCountDownTimerUtils = null;
                }
                // The timer is stopped before stepping back so the code button is not left
                // counting down on the previous step.
                back();
                break;
            case R.id.user_agreement_tv:
                goToAgreementPage();
                break;
            case R.id.user_privacy_tv:
                goToPrivacyPage();
                break;
        }
    }

    /**
     * 前往会员协议页面
     */
    private void goToAgreementPage() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        // Loads a page bundled in the app's assets, selected by the part after the hash.
        intent.putExtra("url", "file:///android_asset/dist/index.html#/policy/user/agreement?communityCode=11");
        startActivity(intent);
    }
    /**
     * 前往隐私权政策页面
     */
    private void goToPrivacyPage() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", "file:///android_asset/dist/index.html#/policy/privacy?communityCode=11");
        startActivity(intent);
    }

    /**
     * 获取验证码
     *
     * @param codeType 验证码类型
     */
    private void getCode(String codeType) {
        // Defaults to the stored account number. In step two it is replaced by the typed new
        // number.
        String phone = mPhoneNumber;
        if (isCheckOldPhoneSuccess) {
            String newPhoneNum = newPhoneNumEt.getText().toString();
            // If the typed number has the same text as the stored one, no code is requested. A
            // blank new field passes this test and is caught by the emptiness check below.
            if (mPhoneNumber.equals(newPhoneNum)) {
                ToastUtils.showToast("新手机号不能与旧手机号相同");
                return;
            } else {
                phone = newPhoneNum;
            }
        }
        // Catches an empty new-number field in step two, or no stored number in step one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        mPresenter.getCode(CommonUtils.getTerminalId(this), phone, codeType);
    }

    /**
     * 验证原手机号
     */
    private void checkPhone() {
        String userId = CommonUtils.getUserId(this);
        String code = mCodeEt.getText().toString();
        // A logged-in user id is required before the old-number check is sent.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast("账号未登录");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // Sends the stored number, not anything typed, together with the entered code; the reply
        // arrives through checkThePhoneSuccess.
        mPresenter.checkTheOldPhone(CommonUtils.getTerminalId(this), mPhoneNumber, code, userId);
    }

    /**
     * 修改手机号
     */
    private void changePhone() {
        String userId = CommonUtils.getUserId(this);
        String code = mCodeEt.getText().toString();
        String newPhoneNum = newPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(newPhoneNum)) {
            ToastUtils.showToast("请输入新的手机号");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast("账号未登录");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // The agreement box is enforced only at this final step.
        if(!mIsChecked){
            ToastUtils.showToast("请勾选用户协议");
            return;
        }
        // Unlike the other requests, this one passes the user token in place of the terminal id.
        mPresenter.changeThePhone(CommonUtils.getUserToken(this), newPhoneNum, code, userId);
    }

    /**
     * 返回事件
     */
    private void back() {
        //如果是true则返回上一步,否则退出
        if (isCheckOldPhoneSuccess) {
            // Returns to step one without clearing the code field.
            topTitleTv.setText(R.string.verify_phone);
            changeTitle.setText(R.string.verify_the_phone);
            // Resetting the flag makes the code button request type "5" codes for the old number
            // again.
            isCheckOldPhoneSuccess = false;
            oldPhoneLayout.setVisibility(View.VISIBLE);
            newPhoneNumEt.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.VISIBLE);
            mChangeBtn.setVisibility(View.GONE);
            userAgreementLayout.setVisibility(View.GONE);
        } else {
            finish();
        }

    }
}
