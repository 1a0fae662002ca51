package com.mobile.mall.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mobile.mall.MallApplication;

/**
 * toast封装类
 */
public final class ToastUtils {

    /**
     * One shared toast. Every call cancels the one on screen, so rapid messages replace each other
     * instead of queuing.
     */
    static Toast mToast = null;

    /**
     * Long toast
     **/
    public static void toastLong(String message) {
        getToast();
        // The String overloads without gravity centre the toast, while the View overloads without
        // gravity keep the default position.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setText(message);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();

    }

    /**
     * Long toast
     *
     * @param message Toast message.
     * @param gravity Toast gravity
     * @param xOffset Toast xOffset
     * @param yOffset Toast yOffset
     */
    public static void toastLong(String message, int gravity, int xOffset, int yOffset) {
        getToast();
        mToast.setText(message);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    /**
     * Long toast
     *
     * @param view View to use for toast
     */
    public static void toastLong(View view) {
        getToast();
        // Replaces the text view that makeText created, so this toast shows only the given view.
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Long toast
     *
     * @param view    View to use for toast
     * @param gravity Toast gravity
     * @param xOffset Toast xOffset
     * @param yOffset Toast yOffset
     */
    public static void toastLong(View view, int gravity, int xOffset, int yOffset) {
        getToast();
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }


    /**
     * Short toast
     *
     * @param message Toast message
     */
    public static void toastShort(String message) {
        getToast();
        mToast.setText(message);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    /**
     * 在窗口居中显示
     *
     * @param resId 显示的文字id
     */
    public static void toastShort(int resId) {
        getToast();
        // The resource id is resolved through the toast's context.
        mToast.setText(resId);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 自定义显示的位置
     *
     * @param message Short toast
     * @param gravity 距离侧面
     * @param xOffset 距离侧面x
     * @param yOffset 距离y
     */
    public static void toastShort(String message, int gravity, int xOffset, int yOffset) {
        getToast();
        mToast.setText(message);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    /**
     * Short toast
     *
     * @param view View to use for toast
     */
    public static void toastShort(View view) {
        getToast();
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Short toast
     *
     * @param view    View to use for toast
     * @param gravity Toast gravity
     * @param xOffset Toast xOffset
     * @param yOffset Toast yOffset
     */
    public static void toastShort(View view, int gravity, int xOffset, int yOffset) {
        getToast();
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    /**
     * Lint is suppressed because the toast is shown by the callers, not here.
     */
    @SuppressLint("ShowToast")
    public static Toast getToast() {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = null;
        // Built on the application context so no Activity is retained. Like any Toast, this must
        // run on a thread with a Looper.
        mToast = Toast.makeText(MallApplication.getInstance(), "", Toast.LENGTH_SHORT);
        return mToast;
    }

}
