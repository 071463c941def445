package com.zentera.wifiroutingsetting.Loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zentera.wifiroutingsetting.tools.Utils;

/**
 * Loader whose result is the address array from Utils; it adds no caching or delivery logic.
 */
public class GatewaysLoader extends AsyncTaskLoader<String[]> {
    public GatewaysLoader(Context context) {
        super(context);
    }


    /**
     * Runs on a background thread and collects the addresses to offer as gateways.
     */
    @Override
    public String[] loadInBackground() {
        return Utils.allTheAddresses(getContext());
    }
}
