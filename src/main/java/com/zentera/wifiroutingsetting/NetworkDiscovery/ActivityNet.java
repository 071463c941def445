/*
 * Registers one receiver on each resume and drops it on each pause. Every broadcast ends in
 * onDisconnected when no network is fully connected; otherwise it ends in
 * onConnectionUpdate(false) for Ethernet, SUPL or a Wi-Fi with an SSID, and in updateUi in every
 * case. Subclasses supply those hooks and read netInfo and the three texts. onResume also calls
 * onConnectionUpdate(true) itself, before registering. netInfo, connectivityManager and appContext
 * are set in onCreate, which Android runs before onResume, so the receiver never sees them unset.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.zentera.wifiroutingsetting.R;

/**
 * Base activity that keeps statusText, ipInfoText and modeText in step with connectivity and Wi-Fi
 * broadcasts, then calls updateUi.
 */
public abstract class ActivityNet extends Activity {
    final private String TAG = "netState";
    private BroadcastReceiver receiver;
    private ConnectivityManager connectivityManager;
    protected Context appContext;
    protected String statusText = "";
    protected String ipInfoText = "";
    protected String modeText = "";
    /**
     * Created in onCreate and shared by the receiver and subclasses; its fields hold whatever the
     * last getIP or getWifiInfo call read.
     */
    protected NetInfo netInfo = null;
    protected SharedPreferences prefs = null;


    /**
     * true comes from onResume, where netInfo has not been refreshed yet; false comes from the
     * receiver right after it called getIP.
     */
    protected abstract void onConnectionUpdate(boolean forceUpdate);

    /**
     * Called for every broadcast that finds no fully connected network, so it may run many times
     * in a row.
     */
    protected abstract void onDisconnected();

    /**
     * Last step of every broadcast; reads the three texts.
     */
    protected abstract void updateUi();

    public ActivityNet() {
        super();

        // Created once, so the same instance is registered in onResume and unregistered in
        // onPause.
        receiver = new NetworkStateReceiver(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, and the preferences and NetInfo get it
        // instead of the activity.
        appContext = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = new NetInfo(appContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balanced with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forced refresh, since broadcasts sent while paused were not received.
        onConnectionUpdate(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Only these three actions are received; CONNECTIVITY_ACTION matches neither branch below
        // and goes straight to the active-network check.
        registerReceiver(receiver, filter);
    }


    /**
     * An inner class, so it also reads connectivityManager from the enclosing activity.
     */
    class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * The same instance as the enclosing activity, since the constructor is given this.
         */
        final ActivityNet activity;


        NetworkStateReceiver(ActivityNet activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared on every broadcast; only the connected branches below refill them, so a
            // disconnect leaves them empty.
            activity.ipInfoText = "";
            activity.modeText = "";
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // -1 matches no Wi-Fi state constant and falls to the unknown-state text.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
                        case WifiManager.WIFI_STATE_DISABLED:
                            activity.statusText = activity.getString(R.string.wifi_is_disabled);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            activity.statusText = activity.getString(R.string.wifi_is_enabled);
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            activity.statusText = activity.getString(R.string.wifi_is_disabling);
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            activity.statusText = activity.getString(R.string.wifi_is_enabling);
                            break;
                        default:
                            activity.statusText = activity.getString(R.string.unknown_wifi_state);
                            break;
                    }
                }
                if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                    // The state is read from netInfo after refreshing it, not from the intent;
                    // nothing changes when getWifiInfo returns false.
                    if (activity.netInfo.getWifiInfo()) {
                        // getWifiInfo has just refreshed the info that getSupplicantState reads.
                        SupplicantState state = activity.netInfo.getSupplicantState();
                        // statusText is not cleared at the top of onReceive, so states other than
                        // these three keep the previous text.
                        if (state == SupplicantState.SCANNING) {
                            activity.statusText = activity.getString(R.string.wifi_is_scanning);
                        } else if (state == SupplicantState.ASSOCIATING) {
                            // The label falls back from SSID to BSSID to MAC address, whichever is
                            // non-null first.
                            activity.statusText = activity.getString(R.string.wifi_associating,
                                    (activity.netInfo.ssid != null) ? activity.netInfo.ssid : (activity.netInfo
                                            .bssid != null) ? activity.netInfo.bssid : activity.netInfo.macAddress);
                        } else if (state == SupplicantState.COMPLETED) {
                            activity.statusText = activity.getString(R.string.wifi_dhcp, activity.netInfo.ssid);
                        }
                    }
                }
            }
            // Runs for every action, after the Wi-Fi text above, so connection handling can
            // overwrite statusText.
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            // No active network, or any state short of CONNECTED, counts as disconnected.
            if ((ni == null) || (ni.getDetailedState() != NetworkInfo.DetailedState.CONNECTED)) {
                // ipInfoText and modeText stay empty from the clearing above, while statusText
                // keeps any Wi-Fi text set earlier in this call.
                activity.onDisconnected();
            } else {
                switch (ni.getType()) {
                    // Both types take the same path and get the same wired mode label.
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        // Refreshes ip, cidr and interfaceName before they are formatted.
                        activity.netInfo.getIP();
                        activity.ipInfoText = activity.getString(R.string.net_ip,
                                activity.netInfo.ip, activity.netInfo.cidr, activity.netInfo.interfaceName);
                        // Cleared so a Wi-Fi status set by the switch above does not linger on a
                        // wired link.
                        activity.statusText = "";
                        activity.modeText = activity.getString(R.string.net_mode, activity.getString(R.string.net_mode_eth));
                        // Not forced: this call is driven by a broadcast, unlike the one in
                        // onResume.
                        activity.onConnectionUpdate(false);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        // Its boolean is not checked; the ssid test below decides, using whatever
                        // ssid the last successful call left.
                        activity.netInfo.getWifiInfo();
                            // Without an SSID the texts stay cleared and onConnectionUpdate is not
                            // called.
                            if (activity.netInfo.ssid != null) {
                                activity.netInfo.getIP();
                                activity.ipInfoText = getString(R.string.net_ip,
                                        activity.netInfo.ip, activity.netInfo.cidr, activity.netInfo.interfaceName);
                                // Replaces any supplicant text from above with the network name.
                                activity.statusText = getString(R.string.net_ssid, activity.netInfo.ssid);
                                activity.modeText = activity.getString(R.string.net_mode,
                                        activity.getString(R.string.net_mode_wifi,
                                                activity.netInfo.speed, WifiInfo.LINK_SPEED_UNITS));
                                // Runs after netInfo.getIP, so subclasses read a fresh address.
                                activity.onConnectionUpdate(false);
                            }
                        break;
                    // Other types get only a mode label: ipInfoText stays empty and neither
                    // onConnectionUpdate nor onDisconnected runs, so a subclass keeps its earlier
                    // state.
                    default:
                        activity.modeText = activity.getString(R.string.net_mode, activity.getString(R.string.net_mode_unknown));
                        break;
                }


            }
            // Called whichever branch ran, so the UI shows the cleared or refilled texts.
            activity.updateUi();

        }

    }

}
