/*
 * Builds a loading dialog in code, with no title bar: a vertical, centred layout that puts a
 * spinning ProgressBar above the given message text. Touches outside the dialog do not dismiss it.
 */
package com.nornerel.jfwyapp.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.AndroidUtils;

/**
 * 加载中对话框：进度圈加提示文字。点外部不会关闭，返回键可以关闭
 */

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message) {
        super(context);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding around the content and 10dp above the text, converted to pixels with
        // dip2Pix.
        int padding = AndroidUtils.dip2Pix(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        messageTv.setPadding(0, AndroidUtils.dip2Pix(context, 10), 0, 0);
        layout.addView(messageTv);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
