/*
 * Checks that MainActivity opens on the gateway screen and that each menu item swaps the shown
 * fragment, ending back on the gateway.
 */
package com.zentera.wifiroutingsetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.zentera.wifiroutingsetting.Fragments.GateWayFragment;
import com.zentera.wifiroutingsetting.Fragments.PasswordFragment;
import com.zentera.wifiroutingsetting.Fragments.RouterListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheGatewayAndTheMenuSwitchesScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof GateWayFragment);

        // Each click is followed by idling the main looper so the queued fragment transaction
        // commits before the check.
        shadowOf(activity).clickMenuItem(R.id.routers_item);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof RouterListFragment);

        shadowOf(activity).clickMenuItem(R.id.password_item);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof PasswordFragment);

        shadowOf(activity).clickMenuItem(R.id.gateway_item);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof GateWayFragment);
    }

    /**
     * Reads whichever fragment occupies the android.R.id.content container, where the activity
     * places its screens; a null result fails every instanceof check.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
