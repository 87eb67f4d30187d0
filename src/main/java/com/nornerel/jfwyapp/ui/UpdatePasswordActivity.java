/*
 * Change-password screen for the stored phone number. initData shows phone_number from
 * SharedPreferences in a TextView. The code button asks ChangePresenterImp for an SMS code using
 * the terminal id from CommonUtils, and getCodeSuccess starts the button countdown. changePassword
 * validates the fields and sends the hashed password. changeSuccess then blanks user_info and
 * opens LoginActivity, so the user has to log in again.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class UpdatePasswordActivity extends BaseMvpActivity implements ChangeContract.ChangeView, View.OnClickListener {

    private EditText mCodeEt;
    private TextView mAccountTv;
    private Button mChangeBtn;
    private Button mGetCodeBtn;
    private EditText mPasswordEt;
    private EditText mPasswordEt2;
    private ChangePresenterImp mPresenter;
    private ImageView backImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password_layout;
    }

    @Override
    protected void initView() {
        mPresenter = new ChangePresenterImp(this);
        backImg = findViewById(R.id.back_im);
        backImg.setOnClickListener(this);
        mAccountTv = findViewById(R.id.phone_number_tv);
        mCodeEt = findViewById(R.id.code_et);
        mPasswordEt = findViewById(R.id.new_password_et);
        mPasswordEt2 = findViewById(R.id.confirm_et);
        mGetCodeBtn = findViewById(R.id.get_code_btn);
        mGetCodeBtn.setOnClickListener(this);
        mChangeBtn = findViewById(R.id.change_btn);
        mChangeBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String phone = (String) SharedPreferenceUtil.getParam(this, "phone_number", "");
        // When the stored number is empty, the TextView keeps whatever text the layout gives it.
        if (mAccountTv != null && !TextUtils.isEmpty(phone)) {
            mAccountTv.setText(phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_btn:
                changePassword();
                break;
            case R.id.back_im:
                finish();
                break;
            case R.id.get_code_btn:
                // The number is taken from the TextView, not from an editable field, and no local
                // check is made before calling the presenter.
                mPresenter.getCode(CommonUtils.getTerminalId(this), mAccountTv.getText().toString());
                break;
        }
    }

    @Override
    public void changeSuccess(String msg) {
        // Blanking user_info has the same effect as the logout in SettingActivity.
        SharedPreferenceUtil.setParam(this, "user_info", "");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void getCodeSuccess() {
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mGetCodeBtn, 60000, 1000);
        countDownTimerUtils.start();
    }

    /**
     * Checks run in the same order as in registration: phone, code, password, confirmation, then
     * equality, stopping at the first failure. This screen has no agreement checkbox and no
     * phone-format check. Only the Md5Utils.encrypt result of the password reaches the presenter.
     */
    private void changePassword() {
        String password = mPasswordEt.getText().toString();
        String confirm = mPasswordEt2.getText().toString();
        if (TextUtils.isEmpty(mAccountTv.getText().toString())) {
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
        if (password.equals(confirm)) {
            mPresenter.change(CommonUtils.getTerminalId(this), mAccountTv.getText().toString(), mCodeEt.getText().toString(), Md5Utils.encrypt(password));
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
}
