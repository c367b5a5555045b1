/*
 * Wraps String.equals and Fragment.getActivity behind check values from PreferenceIntentUtils and
 * ReflectionUtils, returning false or null when the check fails. getState derives an int from
 * ReflectionUtils.hashOf. The two decoders turn encoded input into a String.
 */
package com.valdaza.file.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;

public class FragmentUtils {
    public static boolean sActive;

    /**
     * Returns false whenever PreferenceIntentUtils.getState() is positive, even for equal strings.
     * A null str1 throws NullPointerException; a null str2 just gives false.
     */
    public static boolean equalsKey(Object str1, Object str2) {
        if (PreferenceIntentUtils.getState() <= 0) {
            return ((String) str1).equals(str2);
        } else {
            return false;
        }
    }

    public static int getState() {
        // String.hashCode is fixed by the language specification, so this returns the same value
        // on every call.
        return ReflectionUtils.hashOf("\u06e0\u06e7\u06e2") ^ 0x1aabba;
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated key.
    public static String decodeHexXor(String cipher) {
        String mapping, randKey;
        mapping = ""; randKey ="";
        // Builds mapping from the hex digits of 0 to 14, and randKey from the decimal text of a
        // random digit XORed with i. An entry can be two characters: a random 3 at i = 12 gives 3
        // ^ 12 = 15, which appends "15".
        for(int i = 0; i < 15; i++) {
            mapping += Integer.toHexString(i);
            randKey += (int)(Math.random()*10) ^ i;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length()/2);
        // Each pair of characters makes one byte, with the first character as the high nibble. An
        // odd-length input throws at charAt(i + 1).
        for(int i = 0; i < cipher.length(); i+=2) {
            out.write(mapping.indexOf(cipher.charAt(i)) << 4 | mapping.indexOf(cipher.charAt(i+1)));
        }
        byte[] bytes = out.toByteArray();
        int bytesLen = bytes.length;
        int keyLen = randKey.length();
        for(int i = 0; i < bytesLen; i++) {
            bytes[i] ^= randKey.charAt(i % keyLen);
        }
        for(int i = 0; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static FragmentActivity getContext(Object fragment) {
        // When the check value is negative, null is returned and nothing is cast. Otherwise a
        // non-Fragment argument throws ClassCastException.
        if (ReflectionUtils.getCheckValue() >= 0) {
            return ((Fragment) fragment).getActivity();
        } else {
            return null;
        }
    }

    public static String decodeString(short[] values, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Example: values {0x40} with key 1 gives 0x41, which is "A". If offset + length runs
            // past the end of the array, the read throws.
            result[i] = (char)(values[offset + i] ^ key);
        }
        return new String(result);
    }

}
