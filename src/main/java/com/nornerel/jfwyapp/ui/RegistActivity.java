/*
 * Two-step registration screen. Step one takes a phone number and an SMS code, which is requested
 * through the presenter and needs a stored H-TERMINAL-ID. Next validates these locally and swaps
 * in step two: password, confirmation and the agreement checkbox. The change button runs regist,
 * which rechecks every field and sends the account, code and hashed password to
 * RegistPresenterImp; changeSuccess then closes the screen. haveGetCode records which step is
 * showing, and both the top back button and the system back key use it to step back or to leave.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.RegistContract;
import com.nornerel.jfwyapp.presenter.RegistPresenterImp;
import com.nornerel.jfwyapp.utils.CountDownTimerUtils;
import com.nornerel.jfwyapp.utils.Md5Utils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

public class RegistActivity extends BaseMvpActivity implements RegistContract.RegistView, View.OnClickListener {
    private TextView backToLoginTv;
    private EditText mAccountEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private EditText mPasswordEt2;
    private Button mGetCodeBtn;
    private Button mChangeBtn;
    private Button nextBtn;
    private LinearLayout codeLayout;
    private LinearLayout passwordLayout;
    private TextView topBackTv;
    private RegistPresenterImp mPresenter;
    /**
     * True while step two, the password form, is visible. clickNextBtn sets it and clickTopBack
     * clears it.
     */
    private boolean haveGetCode = false;
    private LinearLayout userAgreementLayout;
    private TextView agreementTv;
    private TextView privacyTv;
    /**
     * Mirrors agreeCb through its change listener; regist refuses to submit while this is false.
     */
    private boolean mIsChecked = false;
    private CheckBox agreeCb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        mPresenter = new RegistPresenterImp(this);
        mAccountEt = findViewById(R.id.account_et);
        mCodeEt = findViewById(R.id.code_et);
        mPasswordEt = findViewById(R.id.et_password);
        mPasswordEt2 = findViewById(R.id.et_password_again);
        mChangeBtn = findViewById(R.id.change_btn);
        mGetCodeBtn = findViewById(R.id.code_btn);
        mGetCodeBtn.setOnClickListener(this);
        mChangeBtn.setOnClickListener(this);
        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        codeLayout = findViewById(R.id.code_ll);
        passwordLayout = findViewById(R.id.password_ll);
        topBackTv = findViewById(R.id.top_back);
        topBackTv.setOnClickListener(this);
        backToLoginTv = findViewById(R.id.back_to_login);
        backToLoginTv.setOnClickListener(this);
        userAgreementLayout = findViewById(R.id.user_agreement_ll);
        agreementTv = findViewById(R.id.user_agreement_tv);
        agreementTv.setOnClickListener(this);
        privacyTv = findViewById(R.id.user_privacy_tv);
        privacyTv.setOnClickListener(this);
        agreeCb = findViewById(R.id.agree_cb);
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mIsChecked = b;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.next_btn:
                clickNextBtn();
                break;
            case R.id.top_back:
                clickTopBack();
                break;
            case R.id.change_btn:
                regist();
                break;
            case R.id.back_to_login:
                finish();
                break;
            case R.id.code_btn:
                if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
                    ToastUtils.showToast("请输入手机号");
                } else {
                    // The terminal id is read from SharedPreferences under H-TERMINAL-ID with an
                    // empty default. An empty value shows a toast instead of calling the
                    // presenter.
                    String terminalId = (String) SharedPreferenceUtil.getParam(this, "H-TERMINAL-ID", "");
                    if (!TextUtils.isEmpty(terminalId)) {
                        mPresenter.getCode(terminalId, mAccountEt.getText().toString());
                    } else {
                        ToastUtils.showToast("设备未注册");
                    }
                }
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
     * Opens the user agreement in CommonWebViewActivity, which receives the page address through
     * the url extra.
     */
    private void goToAgreementPage() {
        Intent agreementIntent = new Intent(RegistActivity.this, CommonWebViewActivity.class);
        agreementIntent.putExtra("url", "https://pms.property.example/owner-h5/#/policy/user/agreement?communityCode=11");
        startActivity(agreementIntent);
    }

    /**
     * Same pattern as goToAgreementPage, but for the privacy policy page.
     */
    private void goToPrivacyPage() {
        Intent privacyIntent = new Intent(RegistActivity.this, CommonWebViewActivity.class);
        privacyIntent.putExtra("url", "https://pms.property.example/owner-h5/#/policy/privacy?communityCode=11");
        startActivity(privacyIntent);
    }

    @Override
    public void changeSuccess(String msg) {
        finish();
    }

    @Override
    public void getCodeSuccess() {
        // Hands the code button to CountDownTimerUtils with 60000 and 1000, the same values
        // UpdatePasswordActivity uses after a code request succeeds.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mGetCodeBtn, 60000, 1000);
        countDownTimerUtils.start();
    }

    /**
     * Only checks step-one input locally: phone present, phone format, code present. The code
     * itself first reaches the server in regist, so any non-empty code moves the screen to step
     * two.
     */
    private void clickNextBtn() {
        if (TextUtils.isEmpty(mAccountEt.getText().toString())) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!isMobileNO(mAccountEt.getText().toString())) {
            ToastUtils.showToast("请输入有效手机号");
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
        userAgreementLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 验证手机格式
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // Eleven digits beginning with 1. For example, 13812345678 matches, while 1381234567
            // (ten digits) and 23812345678 (leading 2) fail.
            String telRegex = "^1[0-9]{10}$";
            return mobiles.matches(telRegex);
        }
    }

    /**
     * Works as a one-step undo. From step two it restores the step-one views; from step one it
     * finishes the activity. Either way haveGetCode ends up false.
     */
    private void clickTopBack() {
        if (!haveGetCode) {
            finish();
        } else {
            codeLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            mChangeBtn.setVisibility(View.GONE);
            userAgreementLayout.setVisibility(View.GONE);
        }
        haveGetCode = false;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * toast. The agreement check comes before the password-equality check.
     */
    private void regist() {
        String password = mPasswordEt.getText().toString();
        String confirm = mPasswordEt2.getText().toString();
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
        if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }
        if (!mIsChecked) {
            ToastUtils.showToast("请勾选用户协议");
            return;
        }
        if (password.equals(confirm)) {
            String terminalId = (String) SharedPreferenceUtil.getParam(this, "H-TERMINAL-ID", "");
            if (!TextUtils.isEmpty(terminalId)) {
                // Only the Md5Utils.encrypt result of the password is passed on; confirm is used
                // just for the equality test.
                mPresenter.regist(terminalId, mAccountEt.getText().toString(), mCodeEt.getText().toString(), Md5Utils.encrypt(password));
            } else {
                ToastUtils.showToast("设备未注册");
            }
        } else {
            ToastUtils.showToast("两次输入不一样");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view when the screen is destroyed.
        mPresenter.disAttach();
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same step logic as the top back button instead of always
        // closing the screen.
        clickTopBack();
    }
}
