/*
 * Reads the current network on demand and caches it in public fields. getWifiInfo fills the Wi-Fi
 * fields and keeps the WifiInfo for getSupplicantState, and getIP fills the address fields from
 * the active network. Callers must call the matching refresh before reading a field, since nothing
 * else updates them.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

/**
 * The current network as Android reports it: the Wi-Fi connection, and the active network's IPv4
 * address, prefix length and interface.
 */
public class NetInfo {
    private final Context ctxt;
    /**
     * Set by the last successful getWifiInfo; getSupplicantState needs one to have run first, as
     * info starts null.
     */
    private WifiInfo info;
    public String ssid = null;
    public String bssid = null;
    public String macAddress = null;
    public int speed = 0;
    public String ip = null;
    /**
     * Prefix length, 32 until getIP finds an IPv4 address; unlike ip, cidr and interfaceName are
     * not reset when none is found.
     */
    public int cidr = 32;
    public String interfaceName = null;

    public NetInfo(Context context) {
        ctxt = context;
    }

    /**
     * Refreshes ssid, bssid, macAddress and speed; false when there is no Wi-Fi connection info.
     */
    public boolean getWifiInfo() {
        WifiManager wifi = (WifiManager) ctxt.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            info = wifi.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
                bssid = info.getBSSID();
                macAddress = info.getMacAddress();
                speed = info.getLinkSpeed();
                return true;
            }
        }
        return false;
    }

    public SupplicantState getSupplicantState() {
        return info.getSupplicantState();
    }

    /**
     * Fills ip, cidr and interfaceName from the active network's link properties.
     */
    public void getIP() {
        ConnectivityManager cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = cm.getLinkProperties(cm.getActiveNetwork());
        // Cleared first, so a failed lookup leaves ip null, which ActivityDiscovery treats as no
        // connection.
        ip = null;
        if (properties == null) return;
        interfaceName = properties.getInterfaceName();
        // With several IPv4 addresses the last one wins, along with its own prefix length.
        for (LinkAddress address : properties.getLinkAddresses()) {
            if (address.getAddress() instanceof Inet4Address) {
                ip = address.getAddress().getHostAddress();
                cidr = address.getPrefixLength();
            }
        }
    }
}
