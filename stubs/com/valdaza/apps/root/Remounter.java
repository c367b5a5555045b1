// Stand-in for the maker's root library's remount of a device's read-only partition: this machine
// has none to remount, so it only logs the request.
package com.valdaza.apps.root;

import android.util.Log;

public class Remounter {

    public static void remount(String path, String mode) {
        Log.i("Remounter", "remount " + mode + " for " + path);
    }
}
