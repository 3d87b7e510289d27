/*
 * Shows a payment-deadline countdown in a TextView. setTime stores the remaining milliseconds and
 * starts a one-second CountDownTimer. The timer is cancelled on detach and recreated on attach.
 * Each tick rewrites the text, and finishing disables the view and shows a timeout message.
 */
package com.veldevia.lib.pay.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldevia.lib.util.Utils;

public class MyPayCountDownTimerView extends TextView {

    private CountDownTimer mTimer;

    /**
     * Holds the value given to setTime. Ticks don't update it, so a reattach restarts from that
     * full duration.
     */
    private long millisUntilFinished;

    public MyPayCountDownTimerView(Context context) {
        super(context);
    }

    public MyPayCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        // Zero leaves any running timer and the current text untouched.
        if (time == 0) {
            return;
        }
        millisUntilFinished = time;
        createTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (millisUntilFinished > 0) {
            createTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    private void cancelTimer() {
        if (mTimer != null) mTimer.cancel();
    }

    private void createTimer() {
        // Cancels first, so repeated setTime or attach calls never leave two timers writing the
        // text.
        cancelTimer();
        mTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(true);
                int totalSecond = (int) (millisUntilFinished / 1000);
                // Rounds minutes up: 125000 ms gives 125 s and (124/60)+1 = 3, while 60 s gives 1.
                // Below one second, Java division of -1 by 60 gives 0, so it still shows 1.
                int minute = (int) ((totalSecond - 1) / 60 + 1);
                // The full second count, not the remainder after minutes, goes to
                // Utils.generateTime.
                int second = totalSecond;
                MyPayCountDownTimerView.this.setText("请在" + minute + "分钟内完成支付，剩余时间" +
                        Utils.generateTime(second) + "。");
            }

            @Override
            public void onFinish() {
                setEnabled(false);
                setText("订单已超时");
            }
        };
        mTimer.start();
    }
}
