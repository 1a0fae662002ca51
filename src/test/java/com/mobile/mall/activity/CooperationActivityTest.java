/*
 * Checks that the home page's first advertisement opens CooperationActivity. Submitting without an
 * area must be refused with a toast. A complete form must finish the screen and leave an
 * application in Backend holding each typed field.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mobile.mall.R;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CooperationActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    private static void type(CooperationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void homeAdOpensTheFormWhichSendsTheApplication() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_advertising_one).performClick();
        CooperationActivity a = Robolectric.buildActivity(CooperationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The nanoTime suffix keeps the name unique, so the lookup below finds this run's
        // application among any already stored.
        String name = "合作测试" + System.nanoTime();
        type(a, R.id.etCooperationName, name);
        type(a, R.id.etCooperationPhone, "13912345678");
        a.findViewById(R.id.btnCooperationSub).performClick();
        // Name and phone alone are not enough, and the missing area is what the toast reports.
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etConnperationArea, "浙江省杭州市");
        type(a, R.id.etCooperationAddress, "文三路1号");
        type(a, R.id.etCooperationType, "服务站加盟");
        a.findViewById(R.id.btnCooperationSub).performClick();
        // The submission replies asynchronously, so the screen finishing is taken as the sign it
        // was accepted.
        MainLooperWait.until(a::isFinishing, 10000);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> kept = null;
        // Scans every stored application; if the name matched more than once, the last match would
        // be kept.
        for (Map<String, String> app : Backend.get().cooperationApplications()) {
            if (name.equals(app.get("name"))) kept = app;
        }
        assertTrue(kept != null);
        assertEquals("13912345678", kept.get("phone"));
        assertEquals("浙江省杭州市", kept.get("area"));
        assertEquals("文三路1号", kept.get("address"));
        assertEquals("服务站加盟", kept.get("type"));
    }
}
