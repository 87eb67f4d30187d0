/*
 * Account settings screen with two rows and a back image. The rows open the password-change and
 * phone-number-change screens, and the back image closes this screen. BaseActivity supplies the
 * layout through getLayoutId and the view wiring through initView, and initData has nothing to
 * load.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseActivity;

public class AccountActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImg;//返回键


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_layout;
    }

    @Override
    protected void initView() {

        RelativeLayout updatePas = (RelativeLayout) findViewById(R.id.change_password);
        RelativeLayout changePhone = (RelativeLayout) findViewById(R.id.change_number);
        backImg = (ImageView) findViewById(R.id.back_im);
        // All three views share this activity as their click listener, and onClick tells them
        // apart by view id.
        updatePas.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_password:
                Intent changeIntent = new Intent(this,UpdatePasswordActivity.class);
                // Opens UpdatePasswordActivity, not the ChangePasswordActivity class defined
                // alongside this screen.
                startActivity(changeIntent);
                break;
            case R.id.change_number:
                Intent changePhoneIntent = new Intent(this,ChangePhoneNumActivity.class);
                startActivity(changePhoneIntent);
                break;
            case R.id.back_im:
                // Closing this screen returns to whatever screen started it.
                finish();
                break;
        }
    }
}
