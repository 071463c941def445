/*
 * Turns the current IPv4 address and prefix into a host range, then runs one DefaultDiscovery at a
 * time over it. The button starts a scan or cancels the running one, found hosts go into the list,
 * and stopDiscovery resets the button when the task ends either way.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.R;

/**
 * Shows the connection and scans the addresses between the network and broadcast addresses,
 * listing the hosts that answer.
 */
public class ActivityDiscovery extends ActivityNet implements View.OnClickListener {
    private long networkIp = 0;
    private long networkStart = 0;
    private long networkEnd = 0;
    /**
     * Non-null exactly while a scan runs; set in onClick and cleared only by stopDiscovery.
     */
    private AbstractDiscovery discoveryTask = null;
    private Button discoverButton;
    private TextView statusView, ipView, modeView;
    private ArrayAdapter<String> hostsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        statusView = findViewById(R.id.discovery_status);
        ipView = findViewById(R.id.discovery_ip);
        modeView = findViewById(R.id.discovery_mode);
        discoverButton = findViewById(R.id.discovery_btn);
        discoverButton.setOnClickListener(this);
        hostsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.discovery_hosts)).setAdapter(hostsAdapter);
    }

    @Override
    protected void onConnectionUpdate(boolean forceUpdate) {
        if (forceUpdate) netInfo.getIP();
        if (netInfo.ip == null) return;
        long mask = (0xFFFFFFFFL << (32 - netInfo.cidr)) & 0xFFFFFFFFL;
        networkIp = ipToLong(netInfo.ip);
        networkStart = (networkIp & mask) + 1;
        networkEnd = (networkIp | (~mask & 0xFFFFFFFFL)) - 1;
        discoverButton.setEnabled(true);
    }

    @Override
    protected void onDisconnected() {
        // cancel leads to onCancelled, which calls stopDiscovery to clear the task and reset the
        // button.
        if (discoveryTask != null) discoveryTask.cancel(true);
        discoverButton.setEnabled(false);
    }

    @Override
    protected void updateUi() {
        statusView.setText(statusText);
        ipView.setText(ipInfoText);
        modeView.setText(modeText);
    }

    @Override
    public void onClick(View view) {
        if (discoveryTask == null) {
            hostsAdapter.clear();
            discoveryTask = new DefaultDiscovery(this);
            discoveryTask.setNetwork(networkIp, networkStart, networkEnd);
            discoveryTask.execute();
            discoverButton.setText(R.string.discover_cancel);
        } else {
            discoveryTask.cancel(true);
        }
    }

    public void stopDiscovery() {
        discoveryTask = null;
        discoverButton.setText(R.string.discover);
    }

    public void addHosts(HostBean host) {
        hostsAdapter.add(host.ipAddress);
    }

    static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\."))
            value = (value << 8) | Integer.parseInt(part);
        return value;
    }

    /**
     * Inverse of ipToLong, high byte first, as InetAddress.getByAddress expects; bits above the
     * low 32 are ignored.
     */
    static byte[] longToBytes(long ip) {
        return new byte[]{(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip};
    }
}
