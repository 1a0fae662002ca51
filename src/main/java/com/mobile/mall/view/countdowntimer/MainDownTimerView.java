package com.mobile.mall.view.countdowntimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a remaining time as "HH:MM:SS" and counts it down once a second. The listener's onFinish
 * is called once when zero is reached.
 */
public class MainDownTimerView extends TextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener mListener;
    /** Remaining time in milliseconds, as given to setDownTime. */
    private long mDownTime;
    /** SystemClock.elapsedRealtime() at which a started count-down reaches zero. */
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                showTime(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            showTime(left);
            // The next tick lands on the next whole second of the remaining time.
            long next = left % 1000;
            mHandler.postDelayed(this, next == 0 ? 1000 : next);
        }
    };

    public MainDownTimerView(Context context) {
        this(context, null);
    }

    public MainDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime(0);
    }

    /**
     * Shows the given number of seconds without counting; a running count-down is stopped.
     */
    public void setSecond(long second) {
        stopDownTimer();
        mDownTime = second * 1000;
        showTime(mDownTime);
    }

    /**
     * Sets the remaining time in milliseconds; startDownTimer() starts counting it down.
     */
    public void setDownTime(long millis) {
        stopDownTimer();
        mDownTime = millis;
        showTime(mDownTime);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * Starts counting down the time given to setDownTime; a running count-down is replaced.
     */
    public void startDownTimer() {
        stopDownTimer();
        mEndTime = SystemClock.elapsedRealtime() + mDownTime;
        mRunning = true;
        mTick.run();
    }

    private void stopDownTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showTime(long millis) {
        // Rounded up, so 1500 ms left shows 00:00:02 and 00:00:00 appears only at the end.
        long seconds = (millis + 999) / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mTick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The count-down pauses its ticks while the view is off screen; the end time stays.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
