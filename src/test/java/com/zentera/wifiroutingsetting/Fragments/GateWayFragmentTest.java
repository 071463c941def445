package com.zentera.wifiroutingsetting.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.MainActivity;
import com.zentera.wifiroutingsetting.NetworkDiscovery.ActivityDiscovery;
import com.zentera.wifiroutingsetting.R;
import com.zentera.wifiroutingsetting.tools.InfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GateWayFragmentTest {
    private static final String GATEWAY = "http://127.0.0.1/";

    private static void connectWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Active network: type Wi-Fi, detailed state CONNECTED, available.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F; // 127.0.0.1, first byte lowest
        // The gateway must be non-zero, or Utils.allTheAddresses leaves it out.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
    }

    /** Starts the app and waits for the loader to hand the addresses to the WebView. */
    static MainActivity startAndLoad() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Up to 200 rounds of 10 ms, about two seconds, each idling the main looper so a result
        // posted there is handed on. It returns even if nothing loaded, which the no Wi-Fi case
        // needs.
        for (int i = 0; i < 200 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void withWifiTriesEachAddressThenShowsTheNoGatewayHelp() throws InterruptedException {
        connectWifi();
        MainActivity activity = startAndLoad();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(GATEWAY, shadowWebView.getLastLoadedUrl());

        String failing = null;
        // One error per address, ten in all, matching the cap in Utils.allTheAddresses; the
        // failing URL is read again each round because the fragment is expected to load the next
        // address after each error.
        for (int i = 0; i < 10; i++) {
            failing = shadowWebView.getLastLoadedUrl();
            shadowWebView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", failing);
        }
        // After the last address fails, the WebView is hidden and the help text is shown in its
        // place.
        assertEquals(View.GONE, webView.getVisibility());
        TextView help = activity.findViewById(R.id.noWifiText);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(help.getText().toString().startsWith(activity.getString(R.string.no_gateway_title)));
        // Counted by type: ten loads must still show the InfoDialog only once.
        long infoDialogs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof InfoDialog).count();
        assertEquals(1, infoDialogs);
    }

    @Test
    public void backRefreshAndTheImageWork() throws InterruptedException {
        connectWifi();
        MainActivity activity = startAndLoad();
        WebView webView = activity.findViewById(R.id.webView);
        // With a history present, the back key should go back in the WebView rather than leave the
        // screen.
        shadowOf(webView).setCanGoBack(true);
        // Robolectric's WebView hands key events to no listener, so the fragment's is called directly.
        View.OnKeyListener backKey = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        // true means the key was consumed.
        assertTrue(backKey.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // MainActivity does not handle refresh_btn_favorite, so it passes through to the fragment,
        // which must reload the gateway.
        shadowOf(activity).clickMenuItem(R.id.refresh_btn_favorite);
        ShadowLooper.idleMainLooper();
        assertEquals(GATEWAY, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        // The button must start ActivityDiscovery; getNextStartedActivity reads the intent
        // Robolectric recorded.
        activity.findViewById(R.id.go_to_activity_discovery).performClick();
        assertEquals(ActivityDiscovery.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginDialogProceedsWithWhatIsTyped() throws InterruptedException {
        connectWifi();
        MainActivity activity = startAndLoad();
        WebView webView = activity.findViewById(R.id.webView);
        // An array, because the anonymous handler can capture only effectively final locals yet
        // must write its arguments back.
        final String[] given = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                given[0] = username;
                given[1] = password;
            }
        };
        // Plays the server asking for HTTP authentication; the fragment is expected to answer with
        // a login dialog.
        shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "127.0.0.1", "router");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_user_name)).setText("admin");
        ((EditText) dialog.findViewById(R.id.login_password)).setText("secret");
        // idleMainLooper after the click lets any posted work run before the handler's values are
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("admin", given[0]);
        assertEquals("secret", given[1]);
    }

    @Test
    public void withoutWifiShowsTheNoWifiText() throws InterruptedException {
        // No connectWifi here, so the fragment sees no Wi-Fi and must show a toast and the help
        // text and hide the WebView.
        MainActivity activity = startAndLoad();
        assertEquals(activity.getString(R.string.noWifiText), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noWifiText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
    }
}
