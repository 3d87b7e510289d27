/*
 * Button that runs a resend countdown for a verification code, kept in the shared TimerButtonUtil
 * so that a newly built button resumes a countdown still running. Each button polls that state
 * once a second through its handler and shows the seconds left while disabled. At zero it restores
 * its original text, resets the count to the full length and enables itself. stop and detaching
 * from the window cancel pending ticks but leave the shared state untouched.
 */
package com.veldevia.user.widget.button;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.veldevia.user.R;

public class TimerButton extends AppCompatButton {

    String title = "";
    /**
     * Tag that marks this button's tick messages, so they can be removed and matched.
     */
    final int UPDATE_TIME = 9;

    public TimerButton(Context context) {
        super(context);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The text from layout or code is saved to restore once the countdown ends.
        title = getText().toString();
        TimerButtonUtil.getInstance().calculation();
        if (!TimerButtonUtil.getInstance().isEnable()) {
            start();
        } else {
            setText(title);
        }
    }

    public void start() {
        start(-1);
    }

    /**
     * A time of -1 keeps the stored start, which is how init resumes; the value is compared with
     * System.currentTimeMillis, so a new countdown needs a start in that clock.
     */
    public void start(long time) {
        TimerButtonUtil.getInstance().setLastTime(time);
        setEnabled(false);
        // Clearing queued ticks first keeps a single tick chain, so repeated starts do not make
        // the count run faster.
        handler.removeMessages(UPDATE_TIME);
        handler.sendEmptyMessage(UPDATE_TIME);
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                TimerButtonUtil.getInstance().calculation();
                // Zero means calculation found the countdown over; restoring maxTime to the full
                // length makes isEnable true again.
                if (TimerButtonUtil.getInstance().getMaxTime() == 0) {
                    setText(title);
                    TimerButtonUtil.getInstance().setMaxTime(TimerButtonUtil.getInstance().getOriginMaxTime());
                    setEnabled(true);
                } else {
                    // The resource string is formatted with the seconds left, then the next tick
                    // is queued one second later.
                    setText(String.format(getContext().getString(R.string.re_get_verification_code), TimerButtonUtil.getInstance().getMaxTime()));
                    handler.removeMessages(UPDATE_TIME);
                    handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                }
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(UPDATE_TIME);
    }

    public void stop() {
        handler.removeMessages(UPDATE_TIME);
    }
}
