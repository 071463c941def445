/*
 * A plain dialog with no title bar whose body comes from the info_dialog layout.
 */
package com.zentera.wifiroutingsetting.tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.zentera.wifiroutingsetting.R;

/**
 * A short guide to the gateway's admin page, shown over the WebView on the first load.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_dialog);
    }
}
