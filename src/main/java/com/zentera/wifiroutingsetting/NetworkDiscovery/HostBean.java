/*
 * Carries one found host's dotted IPv4 text from the scan task to the list.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

/**
 * A host that answered the scan.
 */
public class HostBean {
    public String ipAddress = null;
}
