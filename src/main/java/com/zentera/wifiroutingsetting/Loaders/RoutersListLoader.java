/*
 * Builds the router list from the routersData resource array, where each entry refers to a string
 * array whose first four items make one Router. Entries that are not valid resource references are
 * skipped, and the user gets a toast instead.
 */
package com.zentera.wifiroutingsetting.Loaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.Toast;

import com.zentera.wifiroutingsetting.R;
import com.zentera.wifiroutingsetting.tools.Router;

import java.util.ArrayList;

public class RoutersListLoader extends AsyncTaskLoader<ArrayList<Router>> {


    public RoutersListLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public ArrayList<Router> loadInBackground() {
        ArrayList<Router> routerList = new ArrayList<>();
        // The TypedArray is recycled once the loop finishes, after every entry has been read.
        TypedArray routers= getContext().getResources().obtainTypedArray(R.array.routersData);
        int length =routers.length();
        String [][] routersList= new String[length][];
        for (int i= 0; i< length; i++){
            int resId = routers.getResourceId(i,0);
            // getResourceId returns the default 0 when an entry is not a resource reference, so
            // such entries add no Router.
            if (resId>0){
                routersList[i]= getContext().getResources().getStringArray(resId);
                // Each nested array needs at least four items, or the indexing throws.
                routerList.add(new Router(routersList[i][0],routersList[i][1],routersList[i][2],routersList[i][3]));

            }else{
                // This runs on the loader's background thread, so the toast is shown on the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getContext().getString(R.string.error_loading_routers_xml), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        routers.recycle();
        // With no valid entries, this returns an empty list rather than null.
        return routerList;
    }




}
