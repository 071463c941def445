/*
 * Feeds a list or grid with one row per package name, each showing the app name and an image that
 * Glide loads from the URL at the same index. A new row is inflated only when no view is offered
 * for reuse, and its ViewHolder travels as the view's tag, so each row view is inflated and
 * searched once.
 */
package com.zentera.wifiroutingsetting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter that shows each app's name and image, one item per app.
 *
 */

public class AppList_Adapter_Main extends BaseAdapter {
    int screenWidth;
    private LayoutInflater inflater;
    SparseBooleanArray selectedPositions;
    ArrayList<String> packageNames = new ArrayList<String>(); // package
    // names
    ArrayList<String> appNames = new ArrayList<String>(); // App names
    ArrayList<String> imageUrls = new ArrayList<String>();
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    private Activity activity;
    private int imageSize;

    /**
     * Keeps the caller's lists by reference, not copies.
     */
    public AppList_Adapter_Main(Activity mActivity, ArrayList<String> mPackageNames,
                                ArrayList<String> mImgUrl, ArrayList<String> mAppNames) {
        activity = mActivity;
        packageNames = mPackageNames;
        appNames = mAppNames;
        this.imageUrls = mImgUrl;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new SparseBooleanArray(packageNames.size());

    }



    public int getCount() {
        // The count comes from packageNames, while getView indexes appNames and imageUrls, so all
        // three need at least this many entries.
        return packageNames.size();
    }

    /**
     * Both item and id are simply the position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // create a new View for each item referenced by the
    // Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder;

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // A recycled row reuses the ViewHolder from its tag instead of searching again.
        if (rowView == null) {

            rowView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore, parent, false);

            holder = new ViewHolder();
            holder.logo = rowView.findViewById(R.id.imglogo);
            holder.name = rowView.findViewById(R.id.txtname);
            // Selected state is what lets a marquee-ellipsized TextView scroll.
            holder.name.setSelected(true);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Set App Name to Text View
        holder.name.setText(appNames.get(position));
        // Unlike the repeating adapters, no crop, placeholder or fade is requested here.
        Glide.with(activity).load(imageUrls.get(position)).into(holder.logo);
        System.gc();
        return rowView;
    }

    static class ViewHolder {
        TextView name;
        ImageView logo;
    }

}
