/*
 * Feeds a list or grid with repeating app entries built from parallel name and image URL lists,
 * like the plain app list but with the list_appstore_back row layout and a blinking install label.
 * getCount reports forty times the package count and getView folds each position back onto an app
 * index, so the apps cycle forty times. Each row view is inflated once and then recycled through a
 * ViewHolder kept as its tag.
 */
package com.zentera.wifiroutingsetting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppList_AdapterBack extends BaseAdapter {
    int screenWidth;
    private LayoutInflater inflater;
    SparseBooleanArray selectedPositions;
    ArrayList<String> packageNames = new ArrayList<String>(); // package
    // names
    ArrayList<String> appNames = new ArrayList<String>(); // App names
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;

    /**
     * Keeps the caller's lists by reference; appNames and imageUrls need an entry for every index
     * below appNames.size().
     */
    public AppList_AdapterBack(Activity mActivity, ArrayList<String> mPackageNames,
                               ArrayList<String> mImgUrl, ArrayList<String> mAppNames) {
        activity = mActivity;
        packageNames = mPackageNames;
        appNames = mAppNames;
        this.imageUrls = mImgUrl;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new SparseBooleanArray(packageNames.size());

    }



    @Override
    public int getCount() {

        // Three package names give 120 positions.
        return packageNames.size() * 40;
    }

    @Override
    public Object getItem(int position) {

        // Returns the raw position, not the folded app index.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    // create a new View for each item referenced by the
    // Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Manage Position According To In View Position
        int i = position / appNames.size();
        // i counts whole passes through the apps before position; subtracting them leaves position
        // modulo appNames.size(), so with 4 apps position 9 gives i = 2 and index 1. The division
        // needs a non-empty appNames.
        if (i >= 1) {
            position = position - (appNames.size() * i);
        }

        ViewHolder holder;

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // A recycled view already holds its ViewHolder, so only a fresh one is inflated and
        // searched.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore_back, parent, false);

            holder = new ViewHolder();
            holder.logo = convertView.findViewById(R.id.imglogo);
            holder.name = convertView.findViewById(R.id.txtname);
            holder.install = convertView.findViewById(R.id.txtInstall);
            // Selected state is what lets a marquee-ellipsized TextView scroll.
            holder.name.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set App Name to Text View
        holder.name.setText(appNames.get(position));
        // Shows the launcher icon until the image loads.
        Glide.with(activity).load(imageUrls.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);
        System.gc();
        // The animation is loaded and started on every bind, so a recycled row restarts the blink
        // on its install label.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.blink);
        holder.install.startAnimation(anim);

        return convertView;
    }

    static class ViewHolder {
        TextView name, install;
        ImageView logo;
    }

}
