/*
 * Static helpers with no instance. They hold one shared Cognito user pool created by init, keep
 * the current user, session and device in static fields, and provide network checks and small UI
 * utilities. getPool returns null until init has run.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.regions.Regions;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network checks, the Cognito user pool and the signed-in user's session, and small view helpers.
 */
public class AppHelper {
    private static final String USER_POOL_ID = "us-east-1_EXAMPLE";
    private static final String CLIENT_ID = "mentric-app-client";

    private static CognitoUserPool userPool;
    private static String user;
    private static CognitoUserSession currSession;
    private static CognitoDevice newDevice;

    public static void init(Context context) {
        // Only the first call builds the pool, using the context it was given; later calls keep
        // that pool.
        if (userPool == null) {
            userPool = new CognitoUserPool(context, USER_POOL_ID, CLIENT_ID, null, Regions.US_EAST_1);
        }
    }

    public static CognitoUserPool getPool() {
        return userPool;
    }

    public static void setUser(String newUser) {
        user = newUser;
    }

    public static void setCurrSession(CognitoUserSession session) {
        currSession = session;
    }

    public static void newDevice(CognitoDevice device) {
        newDevice = device;
    }

    // Forgets the signed-in user, session and device.
    public static void clearCurrUserAttributes() {
        user = null;
        currSession = null;
        newDevice = null;
    }

    // True when the device has a connected active network.
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // True when the backend at Global.app_url answers at all.
    public static boolean isOnline() {
        try {
            // This can block for about six seconds (3 s to connect plus 3 s to read). Android
            // forbids network calls on the main thread, so it must run elsewhere.
            HttpURLConnection connection = (HttpURLConnection) new URL(Global.app_url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Any HTTP status, including error codes, counts as online. Only a failure to connect
            // or read throws, which gives false.
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // The option letter for index i: 0 is A, 1 is B, and so on.
    public static char get_option_name(int i) {
        // The index is added to the letter A, so 2 gives C and 25 gives Z.
        return (char) ('A' + i);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Keeps every page that a link opens inside the WebView.
    public static class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the load was handled here. The explicit loadUrl is
            // what actually opens the page in the same view.
            view.loadUrl(url);
            return true;
        }
    }
}
