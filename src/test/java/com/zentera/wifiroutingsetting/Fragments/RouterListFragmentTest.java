/*
 * Opens the router list from the menu, waits until the RecyclerView adapter holds one item per
 * routersData entry, then types queries into the search view and checks the filtered count and
 * order.
 */
package com.zentera.wifiroutingsetting.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.MainActivity;
import com.zentera.wifiroutingsetting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RouterListFragmentTest {

    @Test
    public void listsTheRoutersAndTheSearchBoxFiltersThem() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.routers_item);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recView);
        int routers = activity.getResources().obtainTypedArray(R.array.routersData).length();
        // Polls up to 200 times 10 ms apart, about two seconds, idling the main looper each time,
        // because the items reach the adapter after the menu click.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < routers; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(routers, list.getAdapter().getItemCount());

        SearchView search = activity.findViewById(R.id.searchViewRec);
        // False changes the query without submitting, so filtering follows the text itself; "LINK"
        // and "tp" both matching shows case is ignored.
        search.setQuery("LINK", false);
        assertEquals(2, list.getAdapter().getItemCount()); // Linksys and TP-Link
        // Measuring and laying out makes the RecyclerView create child views, so names can be read
        // in adapter order.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Linksys", ((TextView) list.getChildAt(0).findViewById(R.id.routerName)).getText().toString());
        assertEquals("TP-Link", ((TextView) list.getChildAt(1).findViewById(R.id.routerName)).getText().toString());

        search.setQuery("tp", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("no such router", false);
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(routers, list.getAdapter().getItemCount());
    }
}
