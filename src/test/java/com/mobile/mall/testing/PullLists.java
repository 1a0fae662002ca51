package com.mobile.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * The app's pull-to-refresh lists as a user works them: the inner ListView (android.R.id.list)
 * has the pull header at position 0, so data row i is at position i + 1.
 */
public final class PullLists {
    private PullLists() {}

    /** The inner list of a pull-to-refresh list, once it shows at least min data rows. */
    public static ListView rows(View pullList, int min) throws InterruptedException {
        ListView list = (ListView) pullList.findViewById(android.R.id.list);
        MainLooperWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 >= min, 10000);
        return list;
    }

    /** The text of a view in data row i. */
    public static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, which asks for the next page. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls to the end while the next page (endpoint) fails, waits for the loading dialog to
     * close, then scrolls back up and to the end again.
     */
    public static void failThenScrollAgain(ListView list, String endpoint) throws InterruptedException {
        Backend.get().failNext(endpoint);
        scrollToEnd(list);
        MainLooperWait.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list);
    }

    /** Pulls the list down from its top and lets go, which refreshes it. */
    public static void pull(View pullList) {
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 410}, {MotionEvent.ACTION_UP, 410}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) m[0], 20, m[1], 0);
            pullList.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
