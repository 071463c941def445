/*
 * Checks three list adapters under Robolectric with three fake apps whose icons all point at the
 * launcher image. The two repeating adapters must report 120 rows that cycle through the apps, and
 * the main adapter one row per app. Every row must show its name and get its icon loaded, and the
 * back adapter's install label must carry an endlessly repeating animation.
 */
package com.zentera.wifiroutingsetting.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListAdaptersTest {
    private Activity activity;
    private ListView list;
    /**
     * packages, names and images are parallel lists: index i describes one app.
     */
    private final ArrayList<String> packages = new ArrayList<>(Arrays.asList("org.alpha", "org.beta", "org.gamma"));
    private final ArrayList<String> names = new ArrayList<>(Arrays.asList("Alpha", "Beta", "Gamma"));
    private final ArrayList<String> images = new ArrayList<>();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so rows are built against a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        // A relative path, resolved against the working directory, so the tests must run from the
        // module folder.
        String icon = new File("src/main/res/mipmap-mdpi/ic_launcher.png").getAbsolutePath();
        for (int i = 0; i < names.size(); i++) images.add(icon);
    }

    private String name(View row) {
        return ((TextView) row.findViewById(R.id.txtname)).getText().toString();
    }

    /** Waits for Glide to put the loaded image, not the placeholder, in the row's icon. */
    private void assertIconLoads(View row) throws InterruptedException {
        ImageView logo = row.findViewById(R.id.imglogo);
        // Up to 300 rounds of 10 ms, about three seconds, idling the main looper each time so
        // results posted to it are delivered.
        for (int i = 0; i < 300 && (logo.getDrawable() == null || logo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Drawable icon = logo.getDrawable();
        // The drawable's text is the failure message.
        assertTrue(String.valueOf(icon), icon != null && !(icon instanceof BitmapDrawable));
    }

    @Test
    public void repeatingAdaptersWrapBackToTheFirstApp() throws InterruptedException {
        for (BaseAdapter adapter : new BaseAdapter[]{new AppList_Adapter(activity, packages, images, names),
                new AppList_AdapterBack(activity, packages, images, names)}) {
            assertEquals(120, adapter.getCount());
            assertEquals("Beta", name(adapter.getView(1, null, list)));
            // Expected names follow position mod 3: 3 maps to 0, Alpha, and 119 maps to 2, Gamma,
            // the last of 120 rows.
            assertEquals("Alpha", name(adapter.getView(3, null, list)));
            View row = adapter.getView(119, null, list);
            assertEquals("Gamma", name(row));
            assertIconLoads(row);
        }
    }

    @Test
    public void installLabelBlinks() {
        View row = new AppList_AdapterBack(activity, packages, images, names).getView(0, null, list);
        // getAnimation returns what was set or started on the label; null fails here.
        Animation blink = row.findViewById(R.id.txtInstall).getAnimation();
        assertNotNull(blink);
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
    }

    @Test
    public void mainAdapterGivesOneRowPerApp() throws InterruptedException {
        AppList_Adapter_Main adapter = new AppList_Adapter_Main(activity, packages, images, names);
        // Three apps give three rows, with no repetition.
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(2, null, list);
        assertEquals("Gamma", name(row));
        assertIconLoads(row);
    }
}
