/*
 * Disables a button and shows the seconds left on it as the countdown ticks, then restores its
 * text and enables it at the end. The text is captured in the constructor, so the button must show
 * its normal label at that point. Detaching the button from its window cancels the timer.
 */
package com.nornerel.jfwyapp.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    private final Button mButton;
    //按钮原来的文字，结束时恢复
    private final CharSequence mOriginalText;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mOriginalText = button.getText();
        // The screen's window goes at destroy: the countdown stops with it rather than hold the
        // button of a closed screen.
        button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division drops the fraction, so 59,400 ms left shows "59s".
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    /**
     * 恢复按钮；也可在cancel之后直接调用
     */
    @Override
    public void onFinish() {
        mButton.setText(mOriginalText);
        mButton.setEnabled(true);
    }
}
