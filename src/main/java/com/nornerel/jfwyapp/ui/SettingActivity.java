/*
 * Settings screen that links to the account page and to a function-introduction page bundled with
 * the app, and offers logout. Whether the logout button shows depends on the user_info
 * SharedPreferences entry: when it is empty the button is made invisible. Confirming logout blanks
 * user_info, opens LoginActivity and finishes this screen.
 */
package com.nornerel.jfwyapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseActivity;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_layout;
    }

    @Override
    protected void initView() {
        Button loginOutBtn = findViewById(R.id.login_out_btn);
        loginOutBtn.setOnClickListener(this);
        String user = (String) SharedPreferenceUtil.getParam(this, "user_info", "");
        if (TextUtils.isEmpty(user)) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the rest of the
            // screen does not shift.
            loginOutBtn.setVisibility(View.INVISIBLE);
        }
        RelativeLayout myAccount = findViewById(R.id.my_account);
        myAccount.setOnClickListener(this);
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(this);
        RelativeLayout functionLayout = findViewById(R.id.function_introduce);
        functionLayout.setOnClickListener(this);
    }

    /**
     * Nothing to load here; initView reads the only stored value it needs.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_out_btn:
                showNormalDialog();
                break;
            case R.id.my_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.back_im:
                finish();
                break;
            case R.id.function_introduce:
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                // Loads a page packaged in the app's assets folder rather than a remote address.
                intent.putExtra("url", "file:///android_asset/introduce/function_introduce.html");
                startActivity(intent);
                break;
        }
    }

    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(SettingActivity.this);
        normalDialog.setMessage("退出登录");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // user_info is blanked before LoginActivity starts, so any later read of
                        // it, including this screen's own check on its next launch, sees an empty
                        // value.
                        SharedPreferenceUtil.setParam(SettingActivity.this, "user_info", "");
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the stored login data as it is.
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }
}
