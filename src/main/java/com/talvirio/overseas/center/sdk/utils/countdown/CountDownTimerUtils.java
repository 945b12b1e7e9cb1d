/*
 * Runs a countdown on a TextView such as a captcha button. Each tick disables the view and shows
 * the remaining whole seconds. Finishing sets a localized string, looked up by resource name, and
 * re-enables the view. The view is held weakly, so the timer does not keep it alive; once it is
 * collected, both callbacks return without doing anything.
 */
package com.talvirio.overseas.center.sdk.utils.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class CountDownTimerUtils extends CountDownTimer {

    WeakReference<TextView> mTextView;

    //判断是否倒计时结束，布尔
    private boolean isFinish = false;

    /**
     * @param button            显示倒计时的控件
     * @param millisInFuture    总时长
     * @param countDownInterval 时间间隔
     */
    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = new WeakReference<TextView>(button);
    }

    @Override
    public void onTick(long millisUntilFinished) {         //计时过程
        isFinish = false;
        TextView mButton = mTextView.get();
        if (mButton == null) return;
        mButton.setEnabled(false);  //防止重复点击
        // Integer division truncates, so 59500 ms left shows "59s".
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        isFinish = true;
        TextView mButton = mTextView.get();
        if (mButton == null) return;
        mButton.setText(mButton.getContext().getString(ResourceUtils.getStringId(mButton.getContext(), "xianyugame_login_get_captcha_again")));
        mButton.setEnabled(true);
        mButton.setClickable(true);

    }

    public boolean isFinished() {
        return isFinish;
    }

    public void cancelTimer() {
        // Stopping the ticks and then calling onFinish directly restores the button right away,
        // and isFinished then reports true.
        cancel();
        onFinish();
    }
}
