/*
 * Base for a host scan run as an AsyncTask that holds its ActivityDiscovery only weakly.
 * setNetwork sets the bounds, onPreExecute sizes the range, the subclass's scan runs in
 * doInBackground and publishes each host it finds, and onProgressUpdate hands that host to
 * addHosts on the UI thread. Both endings, normal or cancelled, call stopDiscovery so the activity
 * can start a new scan.
 */
package com.zentera.wifiroutingsetting.NetworkDiscovery;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Scan task base: subclasses implement scan on the background thread; published HostBean values
 * reach the UI thread through onProgressUpdate.
 */
public abstract class AbstractDiscovery extends AsyncTask<Void, HostBean, Void> {
    /**
     * Weak so the task does not keep the activity alive; every use checks for null.
     */
    protected final WeakReference<ActivityDiscovery> discoveryRef;
    protected long baseAddress;
    protected long lastAddress = 0;
    /**
     * Counts the addresses probed; DefaultDiscovery adds one per address whether or not it
     * answered.
     */
    protected int progress = 0;
    protected long hostCount = 0;
    protected long firstAddress = 0;

    public AbstractDiscovery(ActivityDiscovery discovery) {
        super();
        discoveryRef = new WeakReference<ActivityDiscovery>(discovery);
    }

    protected abstract Void scan(Void... voids);

    /**
     * The activity may be gone by now, so a cleared reference skips the callback.
     */
    protected void finishDiscovery(Void result) {
        if (discoveryRef != null) {
            ActivityDiscovery discovery = discoveryRef.get();
            if (discovery != null) discovery.stopDiscovery();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the worker thread, so scan must not touch views.
        return scan(params);
    }

    /**
     * Runs on the UI thread through onProgressUpdate; the isCancelled check drops hosts published
     * just before a cancel, so none appear after the button has reset.
     */
    protected void addFoundHosts(HostBean... hb) {
        if (discoveryRef != null) {
            ActivityDiscovery discovery = discoveryRef.get();
            if ((discovery != null) &&  (!isCancelled())) {
                // Only the first host of each progress batch is passed on.
                if (hb[0] != null) {
                    discovery.addHosts(hb[0]);
                }
            }
        }
    }


    /**
     * Runs instead of onPostExecute after cancellation, so both endings call stopDiscovery.
     */
    @Override
    protected void onCancelled() {
        if (discoveryRef != null) {
            ActivityDiscovery discovery = discoveryRef.get();
            if (discovery != null) discovery.stopDiscovery();
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // Inclusive range: first 10 and last 20 give 11 hosts. Without setNetwork both are 0,
        // giving 1.
        hostCount = (int) (lastAddress - firstAddress + 1);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDiscovery(result);
    }


    @Override
    protected void onProgressUpdate(HostBean... hb) {
        addFoundHosts(hb);
    }

    /**
     * Must be called before execute, because onPreExecute reads these bounds.
     */
    public void setNetwork(long baseAddress, long firstAddress, long lastAddress){
        this.baseAddress = baseAddress;
        this.firstAddress = firstAddress;
        this.lastAddress = lastAddress;
    }
}
