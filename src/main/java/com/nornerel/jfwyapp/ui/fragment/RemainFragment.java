/*
 * Opens a menu of six text entries. Each click maps the view id to a route name and opens
 * CommonWebViewActivity with a URL made of a fixed remote page, that route and the stored login
 * token. The token comes from the User JSON saved under "user_info". When that value is missing or
 * cannot be parsed, the URL carries an empty token. initData does nothing here.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.ui.CommonWebViewActivity;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;

public class RemainFragment extends BaseFragment implements View.OnClickListener {
  @Override
  protected void initData(Context context) {

  }

  @Override
  protected void initView(View rootView) {
    TextView visitorTv = rootView.findViewById(R.id.register);
    TextView auditTv = rootView.findViewById(R.id.renzhen);
    TextView complaintTv = rootView.findViewById(R.id.toushu);
    TextView repairTv = rootView.findViewById(R.id.repair);
    TextView repairlistTv = rootView.findViewById(R.id.repair_list);
    TextView complaintListTv = rootView.findViewById(R.id.ts_list);

    visitorTv.setOnClickListener(this);
    auditTv.setOnClickListener(this);
    complaintTv.setOnClickListener(this);
    repairTv.setOnClickListener(this);
    repairlistTv.setOnClickListener(this);
    complaintListTv.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    String type = "";
    // Each of the six ids registered in initView maps to one route. Any other id leaves type
    // empty, and the URL then points at the route root.
    switch (v.getId()) {
      case R.id.register:
        type = "visitor";
        break;
      case R.id.renzhen:
        type = "audit";
        break;
      case R.id.toushu:
        type = "complaint";
        break;
      case R.id.repair:
        type = "repair/generate";
        break;
      case R.id.repair_list:
        type = "repair/list";
        break;
      case R.id.ts_list:
        type = "complaintList";
        break;
    }
    // The token is read again from preferences on every click, so a later login is picked up
    // without rebuilding the view.
    String url = "http://203.0.113.10:9001/#/" + type + "?token=" + getToken();
    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
    intent.putExtra("url", url);
    startActivity(intent);

  }

  /**
   * Parse failures are logged and give an empty token rather than an exception.
   */
  private String getToken() {
    String token = "";
    String fromSP = (String) SharedPreferenceUtil
            .getParam(getContext(), "user_info", "");
    if (!TextUtils.isEmpty(fromSP)) {
      User user = null;
      Gson gson = new Gson();
      try {
        user = gson.fromJson(fromSP, User.class);
      } catch (JsonSyntaxException e) {
        Log.w(TAG, "" + e.getMessage());
      }
      if (user != null) {
        token = user.getData().getToken();
      }
    }
    return token;
  }

  @Override
  protected int getLayout() {
    return R.layout.remain_page_layout;
  }
}
