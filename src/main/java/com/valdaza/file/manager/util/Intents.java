/*
 * Builds an ACTION_VIEW intent for a URL, which the system hands to an app that can show it.
 */
package com.valdaza.file.manager.util;

import android.content.Intent;
import android.net.Uri;

public class Intents {

    public static Intent newOpenWebBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
