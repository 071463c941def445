/*
 * Builds the admin page addresses to try in turn: the Wi-Fi's DHCP gateway when known, then common
 * defaults, with repeats dropped and the list capped at ten.
 */
package com.zentera.wifiroutingsetting.tools;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class Utils {

    /**
     * The usual admin addresses of home routers, tried after the gateway that DHCP reports.
     */
    private static final String[] USUAL_GATEWAYS = {"192.168.1.1", "192.168.0.1", "10.0.0.1", "192.168.2.1",
            "192.168.1.254", "10.0.1.1", "192.168.3.1", "192.168.10.1", "192.168.100.1", "192.168.8.1"};

    /**
     * Ten distinct http addresses to try for the gateway's admin page, the Wi-Fi's DHCP gateway
     * first. Each ends in "/", as the WebView reports a failing address.
     */
    public static String[] allTheAddresses(Context context) {
        Set<String> addresses = new LinkedHashSet<>();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        // 0 means no gateway is known.
        if (dhcpInfo != null && dhcpInfo.gateway != 0)
            addresses.add(httpAddress(intToIp(dhcpInfo.gateway)));
        for (String gateway : USUAL_GATEWAYS)
            addresses.add(httpAddress(gateway));
        return addresses.stream().limit(10).toArray(String[]::new);
    }

    private static String httpAddress(String ip) {
        return "http://" + ip + "/";
    }

    /**
     * DhcpInfo keeps an IPv4 address in an int with its first byte lowest.
     */
    private static String intToIp(int ip) {
        return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
