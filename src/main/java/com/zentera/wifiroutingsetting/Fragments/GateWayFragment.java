package com.zentera.wifiroutingsetting.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentera.wifiroutingsetting.Loaders.GatewaysLoader;
import com.zentera.wifiroutingsetting.NetworkDiscovery.ActivityDiscovery;
import com.zentera.wifiroutingsetting.R;
import com.zentera.wifiroutingsetting.tools.InfoDialog;

/**
 * this class display the GUI of the gateway interface via webView. Firstly check if there is available WiFi and then
 * load the gateway WebView.
 */

public class GateWayFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    private WebView webView;
    private ProgressBar progressBar;//progress bar is shown until the webview loads completely
    private TextView noWiFiText;//help message if there is no available WIFI
    private TextView helpTextView;//help message about to look at gateway if there is no any available gateway via WIFI
    private ImageView go_to_activity_discovery; //The image and click event between this fragment and ActivityDiscovery class
    Activity activity;
    final String tag = "kamboooooo";
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    private Point size;//for screen dimension
    private InfoDialog dialog;//Dialog to guide user to proper access the gateway interface through WebView
    String[] urls;//urls is for accessing gateway interface via webview, tried one after another
    int loadCount = 0;//webviews loading may called more than once. this counter checks this case and show the Dialog only one time
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // initLoader hands back an existing loader with id 2 if there is one. forceLoad then
        // starts a fresh load, whose String[] reaches onLoadFinished.
        getLoaderManager().initLoader(2, null, this).forceLoad();
    }

    //check if there is an available WIFI network. If not,then give an appropriate help that guides user to enable it
    private boolean isThereWifi() {
        // Besides answering, this stores networkInfo, which loadTheWebView later reads to decide
        // on the info dialog. If the manager is null, the previous networkInfo is kept.
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            // The no-Wi-Fi branch touches the views, so getTheViews must have run first.
            Toast.makeText(getActivity(), getResources().getString(R.string.noWifiText), Toast.LENGTH_LONG).show();
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            helpTextView.setVisibility(View.GONE);
            noWiFiText.setVisibility(View.VISIBLE);
            go_to_activity_discovery.setVisibility(View.GONE);
            return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the fragment never receives onOptionsItemSelected, and the refresh item
        // would not reach refreshFragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.web_view, container, false);//The webView will be loaded into this container
        getTheViews(view);
        helpTextView.setText(getString(R.string.help_message));
        // The result is ignored. The loader still delivers urls and the WebView loads even when
        // this reports no Wi-Fi.
        isThereWifi();
        /*Go to activity discovery through the image view
            */
        go_to_activity_discovery.setOnClickListener(new DiscoveryClickListener(this));
        return view;
    }

    //initialize the basic views of the fragment
    private void getTheViews(View view) {
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);//progress bar is loaded to container until the webview loads completely
        noWiFiText = view.findViewById(R.id.noWifiText);//help message if there is no available WIFI
        toolbar = view.findViewById(R.id.myToolbar);
        helpTextView = view.findViewById(R.id.helpTextView);
        go_to_activity_discovery = view.findViewById(R.id.go_to_activity_discovery);//The image and click event between this fragment and ActivityDiscovery class.
    }

    //This is the call back method after loader is finished
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The error chain in onReceivedError reads urls[0] to urls[9], so the loader must return
        // at least 10 entries.
        urls = (String[]) data;
        loadTheWebView(urls[0]);//load the web view. first entry of the array urls.
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @JavascriptInterface
    private void loadTheWebView(String url) {
        // Every fallback load passes through here too. With Wi-Fi, only the first call sees
        // loadCount 1, so the dialog shows once. Later calls only reapply the same settings.
        loadCount++;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyCustomizedWebClient());
        webView.setOnKeyListener(new WebViewBackKeyListener(this));
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && loadCount < 2)
            showDialogOfInfo();//show the info dialog only one time
        webView.loadUrl(url);

    }

    //Custom WebClient to customize the behavior of the webView
    private class MyCustomizedWebClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            progressBar.setVisibility(View.VISIBLE);//visible until the webView loads completely
            view.loadUrl(String.valueOf(request.getUrl()));//load new url
            // The URL was already loaded just above. The return value is whatever the base
            // WebViewClient gives.
            return super.shouldOverrideUrlLoading(view, request);
        }

        //this is the deprecated version for versions under android 24
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true tells the WebView this client handled the URL, so it does not start
            // the same load a second time.
            return true;
        }
        //facilitate webview progress bar

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        //make progressbar stop when page load finished

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }

        //handle a loading error reported with the request and error objects
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }

        @SuppressWarnings("deprecation") // Because the other method is not available before API 23, but we need to include backward compatibility
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                /*
                          If there is an failure it will continue to the end of the urls and if all of them is failed
                          then help message will show
                        */
            if (failingUrl.equals(urls[0])) {
                loadTheWebView(urls[1]);

            }
            if (failingUrl.equals(urls[1])) {

                loadTheWebView(urls[2]);
            }
            if (failingUrl.equals(urls[2])) {
                loadTheWebView(urls[3]);
            }
            if (failingUrl.equals(urls[3])) {
                loadTheWebView(urls[4]);
            }
            if (failingUrl.equals(urls[4])) {
                loadTheWebView(urls[5]);
            }
            if (failingUrl.equals(urls[5])) {
                loadTheWebView(urls[6]);
            }
            if (failingUrl.equals(urls[6])) {
                loadTheWebView(urls[7]);
            }
            if (failingUrl.equals(urls[7])) {
                loadTheWebView(urls[8]);
            }
            if (failingUrl.equals(urls[8])) {
                loadTheWebView(urls[9]);
            }
            // The last candidate failed, so the WebView is hidden and the no-gateway help takes
            // its place.
            if (failingUrl.equals(urls[9])) {
                view.setVisibility(View.GONE);//gone the webView
                noGatewayMsg();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        //If there is a http authentication request, then it will show an alert dialog box to get username and password
        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
            // The dialog always ends in proceed or cancel. WebView keeps the auth request waiting
            // until one of them is called.
            showHttpAuthDialog(handler, host, realm, null, null, null);
        }

    }

    //this method facilitates back to sub level url. consequently no need to go main app.
    class WebViewBackKeyListener implements View.OnKeyListener {
        final GateWayFragment fragment;

        WebViewBackKeyListener(GateWayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one back press moves back one page rather than two.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) v;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        break;
                }
            }
            // With no page history, false lets the back key go on to the fragment's host.
            return false;
        }
    }

    //Loader for loading the urls
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GatewaysLoader(activity);
    }



    private void showHttpAuthDialog(final HttpAuthHandler handler, final String host, final String realm, String username, final String password, final String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View auth_dialog_view = activity.getLayoutInflater().inflate(R.layout.login_dialog, null);
        final EditText usernameEditText = auth_dialog_view.findViewById(R.id.login_user_name);
        final EditText passwordEditText = auth_dialog_view.findViewById(R.id.login_password);
        //Show the keyboard automatically
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(usernameEditText, InputMethodManager.SHOW_IMPLICIT);
            imm.showSoftInput(passwordEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Not cancelable, so the only ways out are the two buttons, which always resolve the
        // handler.
        alertDialog.setView(auth_dialog_view)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.auth_dialog_positive_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String enteredUsername = usernameEditText.getText().toString();
                        String enteredPassword = passwordEditText.getText().toString();
                        webView.setHttpAuthUsernamePassword(host, realm, enteredUsername, enteredPassword);
                        handler.proceed(enteredUsername, enteredPassword);

                    }
                })
                .setNegativeButton(R.string.auth_dialog_negative_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    //printing the help message
    private void noGatewayMsg() {
        noWiFiText.setVisibility(View.VISIBLE);//show no WiFi TextView when there is no useful WIFI
        noWiFiText.setTextColor(getActivity().getResources().getColor(R.color.black));
        // isThereWifi hides helpTextView when Wi-Fi is missing. The lines below must come after it
        // to show that view again with the red text.
        if (!isThereWifi()) {
            helpTextView.setVisibility(View.VISIBLE);//show help TextView when there is no WIFI
            helpTextView.setText(getString(R.string.noWifiText));
            helpTextView.setTextColor(Color.RED);
            go_to_activity_discovery.setVisibility(View.INVISIBLE);
        }
        noWiFiText.setText(getString(R.string.no_gateway_title)
                + "\n\n\n"
                + getString(R.string.no_gateway_point_1_mark) + getString(R.string.no_gateway_point_1)
                + "\n\n" + getString(R.string.no_gateway_point_2_mark) + getString(R.string.no_gateway_point_2)
                + "\n\n" + getString(R.string.no_gateway_point_3_mark) + getString(R.string.no_gateway_point_3)
                + "\n\n\n" + getString(R.string.no_gateway_point_4));
        // INVISIBLE rather than GONE, so the image keeps its layout space.
        go_to_activity_discovery.setVisibility(View.INVISIBLE);
    }

    //Shows the info dialog, sized to the screen and its orientation when first created
    private void showDialogOfInfo() {
        int screenOrientation = getResources().getConfiguration().orientation;
        // The dialog is built once per fragment instance. Its size follows the orientation at
        // creation time, and later shows reuse it.
        if (dialog == null) {
            dialog = new InfoDialog(getActivity());
            Window window = dialog.getWindow();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The window layout is set after show(), so the shown window keeps this size and
            // background.
            dialog.show();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int x = dhcpDialogWidthAndHeight(getActivity(), screenOrientation)[0];
                int y = dhcpDialogWidthAndHeight(getActivity(), screenOrientation)[1];
                window.setLayout(x, y);
                window.setGravity(Gravity.CENTER);
            }


        } else dialog.show();


    }

    /*computes the dialog width and height from the screen size,
    * using different proportions for portrait and landscape
    */
    private int[] dhcpDialogWidthAndHeight(Activity act, int orientation) {
        //get the dimension of the x and y axis in pixel.
        size = new Point();
        // Every orientation except portrait uses the landscape proportions. On a 1080x1920
        // portrait display this gives 918x1440. On 1920x1080 landscape it gives 1152x1026. The int
        // casts truncate.
        act.getWindowManager().getDefaultDisplay().getSize(size);
        int mWidth = size.x;
        int mHeight = size.y;
        int dialogWidth = 0;
        int dialogHeight = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogWidth = (int) (mWidth * 0.85);
            dialogHeight = (int) (mHeight * 0.75);
        } else {
            dialogWidth = (int) (mWidth * 0.6);
            dialogHeight = (int) (mHeight * 0.95);
        }
        return new int[]{dialogWidth, dialogHeight};
    }

    //Click status when the imageView is clicked
    class DiscoveryClickListener implements View.OnClickListener {
        final GateWayFragment fragment;

        DiscoveryClickListener(GateWayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), ActivityDiscovery.class));

        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // A WebView is removed from its parent before destroy(). Setting it to null makes the
            // later of onDestroyView and onDestroy skip this block. A WebView without a parent is
            // left as it is.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Runs before onDestroy. It detaches and destroys the WebView, then clears the field,
            // so onDestroy finds nothing left to do.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_btn_favorite) {
            refreshFragment();//Refresh and reload the WebView
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshFragment() {

        // Needs the current WebView, so this must run before the detach below destroys it. true
        // also clears the disk cache.
        webView.clearCache(true);
        // detach/attach reruns onDestroyView and onCreateView on this same instance, but not
        // onCreate. loadCount, dialog and urls keep their values, and the loader is not started
        // again from here.
        FragmentManager fg = getFragmentManager();
        if (fg != null)//fg is the FragmentManager
            fg.beginTransaction().detach(GateWayFragment.this).attach(GateWayFragment.this).commit();
    }


}
