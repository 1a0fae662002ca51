package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.fragment.CategoryFragment;
import com.mobile.mall.fragment.FindUsFragment;
import com.mobile.mall.fragment.HomeFragment;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.mall");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static int menuColor(MainActivity activity, int menuId) {
        return ((TextView) ((LinearLayout) activity.findViewById(menuId)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = launch();
        int selected = activity.getResources().getColor(R.color.menu_text_color_selected);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("home"));
        assertEquals(selected, menuColor(activity, R.id.ll_menu_home));

        activity.findViewById(R.id.ll_menu_category).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("category") instanceof CategoryFragment);
        assertEquals(selected, menuColor(activity, R.id.ll_menu_category));
        assertTrue(selected != menuColor(activity, R.id.ll_menu_home));

        activity.findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("findus") instanceof FindUsFragment);
        assertEquals("找到我们", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());

        activity.findViewById(R.id.ll_menu_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_menu_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheBackendsData() throws Exception {
        MainActivity activity = launch();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        GridView floor = (GridView) home.getView().findViewById(R.id.pullGridGuessLike);
        MainLooperWait.until(() -> floor.getAdapter() != null && floor.getAdapter().getCount() > 0, 10000);
        GridView gifts = (GridView) home.getView().findViewById(R.id.grid_good_recommend);
        assertTrue(gifts.getAdapter().getCount() > 0);
    }
}
