// Stand-in for the outside ads, consent and user SDK (not served by any registry): a plain
// stand-in with only the members this project calls. It shows nothing; it logs each request.
package com.maplemedia.ivorysdk.core;

import android.util.Log;

import java.util.UUID;

public class Ivory_Java {
    private static final String TAG = "Ivory_Java";

    public static final Ivory_Java Instance = new Ivory_Java();

    public final UserProfileBinding UserProfile = new UserProfileBinding();

    public static class UserProfileBinding {
        private final String mUserId = UUID.randomUUID().toString();

        public String GetUserId() {
            return mUserId;
        }
    }

    public static class ConsentHelper {
        public static String GetPrivacyCenterText() {
            return "Privacy center";
        }

        public static boolean ShowPrivacyCenter() {
            Log.i(TAG, "ShowPrivacyCenter");
            return true;
        }

        public static boolean ShowPrivacyPolicyWebView() {
            Log.i(TAG, "ShowPrivacyPolicyWebView");
            return true;
        }
    }
}
