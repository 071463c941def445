/*
 * Tests the network-discovery screen, reached as a user would from the gateway image on
 * MainActivity. Network state is faked through the Robolectric ConnectivityManager and WifiManager
 * shadows and announced with system broadcasts, after which the status, IP and mode text views and
 * the discovery button are read back. The scan test then runs discovery over the six-address
 * loopback range and waits for it to finish.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.MainActivity;
import com.zentera.wifiroutingsetting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityDiscoveryTest {
    private ActivityDiscovery activity;
    private ConnectivityManager connectivity;

    @Before
    public void openFromTheGatewayImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.go_to_activity_discovery).performClick();
        // The click only records the intent; building ActivityDiscovery from it passes along any
        // extras MainActivity adds.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(ActivityDiscovery.class, intent).setup().get();
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Connects a network of this type on loopback: 127.0.0.1/29, so the range is 127.0.0.1 to 127.0.0.6. */
    private void connect(int type) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName("lo");
        // A /29 leaves three host bits, eight addresses from .0 to .7; dropping the network and
        // broadcast addresses leaves the six hosts the scan test expects.
        properties.addLinkAddress(new LinkAddress("127.0.0.1/29"));
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), properties);
        // The broadcast and looper idle let the activity react with the faked state already in
        // place.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheConnectionAndADisconnect() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setLinkSpeed(54);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifiInfo);
        connect(ConnectivityManager.TYPE_WIFI);
        // Expected text is built from the SSID getter's value rather than the literal, so it does
        // not depend on how the getter formats the name.
        assertEquals(activity.getString(R.string.net_ssid, wifiInfo.getSSID()), text(R.id.discovery_status));
        assertEquals("IP: 127.0.0.1/29 (lo)", text(R.id.discovery_ip));
        // Wi-Fi adds the 54 Mbps link speed; the Ethernet check below shows no speed for other
        // types.
        assertEquals("Mode: Wi-Fi, 54 Mbps", text(R.id.discovery_mode));
        assertTrue(activity.findViewById(R.id.discovery_btn).isEnabled());

        connect(ConnectivityManager.TYPE_ETHERNET);
        assertEquals("Mode: Ethernet", text(R.id.discovery_mode));

        // With no active network and Wi-Fi reported disabled, all three fields must clear and the
        // button must be disabled so no scan can start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wifi_is_disabled), text(R.id.discovery_status));
        assertEquals("", text(R.id.discovery_ip));
        assertEquals("", text(R.id.discovery_mode));
        assertFalse(activity.findViewById(R.id.discovery_btn).isEnabled());
    }

    @Test
    public void scansTheRangeAndListsTheHostsThatAnswer() throws InterruptedException {
        connect(ConnectivityManager.TYPE_ETHERNET);
        Button button = activity.findViewById(R.id.discovery_btn);
        button.performClick();
        assertEquals(activity.getString(R.string.discover_cancel), button.getText().toString());
        // Waits up to 1000 rounds of 10 ms, about ten seconds, for the label to return from cancel
        // to discover, which marks the end of the scan.
        for (int i = 0; i < 1000 && !button.getText().toString().equals(activity.getString(R.string.discover)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ListView hosts = activity.findViewById(R.id.discovery_hosts);
        assertEquals(6, hosts.getAdapter().getCount());
        assertEquals("127.0.0.1", hosts.getAdapter().getItem(0));
        assertEquals("127.0.0.6", hosts.getAdapter().getItem(5));
    }
}
