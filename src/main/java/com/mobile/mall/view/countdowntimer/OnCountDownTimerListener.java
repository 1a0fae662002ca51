package com.mobile.mall.view.countdowntimer;

/**
 * Told by MainDownTimerView when its count-down reaches zero.
 */
public interface OnCountDownTimerListener {

    void onFinish();
}
