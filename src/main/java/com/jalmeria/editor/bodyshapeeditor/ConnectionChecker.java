package com.jalmeria.editor.bodyshapeeditor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network test shared by the screens that fetch banners, show ads or share pictures. A network
 * that is still connecting also counts, as in Splash2.isNetworkAvailable.
 */
public class ConnectionChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
