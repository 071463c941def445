/*
 * Feeds a list or grid with app entries, each a name plus an image that Glide loads from a URL,
 * taken from parallel lists passed in by the caller. getCount reports forty times the package
 * count and getView folds every position back onto an app index, so the apps repeat in order forty
 * times. Row views are recycled through a ViewHolder kept as each view's tag.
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

public class AppList_Adapter extends BaseAdapter {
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
     * Keeps the caller's lists by reference; appNames and imageUrls need an entry for every index
     * below appNames.size().
     */
    public AppList_Adapter(Activity mActivity, ArrayList<String> mPackageNames,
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
        // Five package names give 200 positions.
        return packageNames.size() * 40;
    }

    /**
     * Returns the raw position, not the folded app index.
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
        // Manage Position According To InView Position
        int i = position / appNames.size();
        // i counts whole passes through the apps before position, so the subtraction leaves
        // position modulo appNames.size(): with 3 apps, position 7 gives i = 2 and index 1. The
        // division needs a non-empty appNames.
        if (i >= 1) {
            position = position - (appNames.size() * i);
        }

        View rowView = convertView;
        ViewHolder holder;

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Only a fresh row is inflated and searched; a recycled one already carries its ViewHolder
        // as its tag.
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
        // The launcher icon shows until the image arrives, and into() on a reused ImageView
        // replaces that view's earlier request.
        Glide.with(activity).load(imageUrls.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);
        System.gc();
        return rowView;
    }

    static class ViewHolder {
        TextView name;
        ImageView logo;
    }

}
