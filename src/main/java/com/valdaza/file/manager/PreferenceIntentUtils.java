/*
 * Wraps SharedPreferences listener registration and Fragment.startActivity behind check values
 * from ContactInfo and ReflectionUtils. Each call takes effect only when its value passes the test
 * and otherwise does nothing. getState supplies the value that FragmentUtils.equalsKey and
 * RootChecks.getProductName test. The decode helpers turn encoded input into Strings.
 */
package com.valdaza.file.manager;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;

public class PreferenceIntentUtils {
    /**
     * Evaluates to -47.
     */
    public static int sOffset = -32 + -15;

    public static String decodeString(short[] values, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each short is XORed with key and narrowed to a char. offset + length must stay
            // within values.
            result[i] = (char)(values[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Both arguments are cast, so anything but a SharedPreferences and its change listener throws
     * ClassCastException. Registration happens only when ContactInfo.getState() is non-negative.
     */
    public static void registerPrefsListener(Object preferences, Object listener) {
        if (ContactInfo.getState() >= 0) {
            ((SharedPreferences) preferences).registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) listener);
        }
    }

    public static int getState() {
        // Depends only on the hash of a fixed literal, so it returns the same value on every call.
        return ReflectionUtils.hashOf("\u06e5\u06df") ^ 0xffff2307;
    }

    public static void startActivity(Object fragment, Object intent) {
        // Starts nothing unless the check value is strictly positive, so a zero result also skips
        // the call. Because both arguments are cast, a non-Fragment or non-Intent argument throws
        // ClassCastException.
        if (ReflectionUtils.getCheckValue() > 0) {
            ((Fragment) fragment).startActivity((Intent) intent);
        }
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated key.
    public static String decodeHexXor(String cipher) {
        int index = 0;
        String mapping, randKey;
        mapping = ""; randKey ="";
        for(int i = 0; i < 15; i++) {
            mapping += Integer.toHexString(i);
            randKey += (int)(Math.random()*10) ^ i;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length()/2);
        // Reads two characters per byte, high nibble first. An odd-length input throws at charAt(i
        // + 1).
        for(int i = 0; i < cipher.length(); i+=2) {
            out.write(mapping.indexOf(cipher.charAt(i)) << 4 | mapping.indexOf(cipher.charAt(i+1)));
        }
        byte[] bytes = out.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int markerLen = marker.length();
        int keyLen = randKey.length();
        for(int i = 0; i < markerLen; i++) {
            bytes[i] ^= randKey.charAt(i % keyLen);
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }
}
