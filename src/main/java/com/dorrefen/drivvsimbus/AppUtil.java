/*
 * Two stateless helpers: one reports whether the active network is connected or connecting, and
 * the other reads a whole asset file as UTF-8 and parses it into a JSON object.
 */
package com.dorrefen.drivvsimbus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;

import org.json.JSONObject;

public class AppUtil {
    // Method to check if network is available
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Returns false when the system service or the active network info is missing; a network
        // that is still connecting already counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    public static JSONObject loadJSONFromAsset(Context context,String fileName) {
        String json = null;
        JSONObject jsonobj = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by one read call; any failure in
            // opening, reading or parsing returns null rather than throwing.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


            jsonobj = new JSONObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonobj;

    }
}
