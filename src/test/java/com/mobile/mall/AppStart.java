/*
 * Launches the app the way the system would, under Robolectric, and prints what its first screen
 * shows. start looks up the launcher activity through the package manager and builds it through
 * setup. It then polls the main looper until the home screen's product grid has items, and dumps
 * the window's visible text to standard output. print walks the view tree depth-first and appends
 * each visible TextView's text and each AdapterView's item count to one StringBuilder.
 */
package com.mobile.mall;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: the backend stand-in, then the launcher activity of the manifest
 * under Robolectric; prints what the home screen shows. Run it as README says (not a test: its
 * name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Printed first, so the output records which base URL the screen below was served from.
        System.out.println("backend stand-in: " + Backend.get().baseUrl());
        // The activity class comes from the manifest's launch intent rather than being named here,
        // so a change of launcher is picked up without editing this code.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> cls = Class.forName(launcher.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), launcher)
                .setup().get();
        View floor = activity.findViewById(R.id.pullGridGuessLike);
        // Waits up to 15000 ms for the grid's first reply. The view must be an AdapterView, or the
        // cast throws.
        MainLooperWait.until(() -> ((AdapterView<?>) floor).getCount() > 0, 15000);
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("==== " + cls.getSimpleName() + " ====\n" + screen + "====");
    }

    /**
     * A hidden view (GONE or INVISIBLE) ends the walk for its whole subtree. An AdapterView adds a
     * line such as "[12 items]" and is still descended into, because it is also a ViewGroup.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            out.append("[").append(((AdapterView<?>) view).getCount()).append(" items]\n");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
