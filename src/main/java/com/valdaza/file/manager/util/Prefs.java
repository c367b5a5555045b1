/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each setter writes its
 * one key through its own editor.
 */
package com.valdaza.file.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's default SharedPreferences, which RootBrowserPrefs also listens to.
 */
public class Prefs {
    /** Written by the purchase flow, which is not part of this code. */
    public static final String KEY_OWNED_PURCHASES = "owned_purchases";

    private final SharedPreferences mPreferences;

    public Prefs(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /** The purchases stored by the purchase flow; none when nothing is stored. */
    public Set<String> getOwnedPurchases() {
        // The empty set is the default, so callers never get null when nothing is stored.
        return mPreferences.getStringSet(KEY_OWNED_PURCHASES, Collections.<String>emptySet());
    }
}
