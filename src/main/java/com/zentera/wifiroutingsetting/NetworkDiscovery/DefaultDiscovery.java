/*
 * Scans the range one address at a time on the worker thread, probing with InetAddress.isReachable
 * and publishing each host that answers.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Probes each address from firstAddress to lastAddress and publishes those that answer.
 */
public class DefaultDiscovery extends AbstractDiscovery {
    /**
     * Milliseconds per address; a /24 range of 254 addresses with none answering takes about 127
     * seconds.
     */
    private static final int TIMEOUT = 500;

    public DefaultDiscovery(ActivityDiscovery discovery) {
        super(discovery);
    }

    @Override
    protected Void scan(Void... voids) {
        // isCancelled is checked for each address, so a cancel takes effect within one probe.
        for (long address = firstAddress; address <= lastAddress && !isCancelled(); address++) {
            try {
                InetAddress host = InetAddress.getByAddress(ActivityDiscovery.longToBytes(address));
                if (host.isReachable(TIMEOUT)) {
                    HostBean hostBean = new HostBean();
                    hostBean.ipAddress = host.getHostAddress();
                    // One host per call, matching addFoundHosts, which reads only the first.
                    publishProgress(hostBean);
                }
            } catch (IOException e) {
                // Not reachable: go on with the next address.
            }
            progress++;
        }
        return null;
    }
}
