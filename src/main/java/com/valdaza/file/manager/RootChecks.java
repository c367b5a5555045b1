/*
 * Holds a hash-derived int, a gated Set.isEmpty and a gated product name, plus string decoders in
 * the same form as the other helpers. isEmpty consults ReflectionUtils.getCheckValue, and
 * getProductName consults PreferenceIntentUtils.getState.
 */
package com.valdaza.file.manager;

import java.io.ByteArrayOutputStream;
import java.util.Set;

public class RootChecks {
    /**
     * Evaluates to 10.
     */
    public static int sCount = 5 + 5;

    public static String decodeString(short[] values, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // offset + length must stay within values, or indexing throws.
            result[i] = (char)(values[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int computeHash() {
        // The hash of a fixed literal XORed with a constant, so the result is the same on every
        // call.
        return ReflectionUtils.hashOf("\u06df\u06e1\u06e4") ^ 0x1aa708;
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated key.
    public static String decodeHexXor(String cipher) {
        String mapping, randKey;
        mapping = ""; randKey ="";
        for(int i = 0; i < 15; i++) {
            mapping += Integer.toHexString(i);
            randKey += (int)(Math.random()*10) ^ i;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length()/2);
        // Two characters form one byte, high nibble first. Odd-length input throws at charAt(i +
        // 1).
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

    public static boolean isEmpty(Object set) {
        // When the check value is negative, the set is reported as non-empty (false) without being
        // read. Otherwise a non-Set argument throws ClassCastException.
        if (ReflectionUtils.getCheckValue() >= 0) {
            return ((Set) set).isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Null unless PreferenceIntentUtils.getState() is negative; callers must handle null.
     */
    public static String getProductName() {
        return PreferenceIntentUtils.getState() < 0 ? "Root Browser Classic" : null;
    }

}
