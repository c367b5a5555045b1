/*
 * Supplies hashOf and getCheckValue. getCheckValue is the gate that FragmentUtils,
 * PreferenceIntentUtils and RootChecks consult before delegating. The class also has a
 * Class.forName pass-through and XOR string decoders. getCheckValue, and every getState shown,
 * derive their ints from hashOf on a fixed literal.
 */
package com.valdaza.file.manager;

import java.io.ByteArrayOutputStream;

public class ReflectionUtils {
    public static boolean sEnabled = true;

    public static Class<?> forName(String name) throws ClassNotFoundException {
        // Resolves the name through this class's loader and initialises the class. An unknown name
        // throws ClassNotFoundException.
        return Class.forName(name);
    }

    public static int getCheckValue() {
        return hashOf("\u06e7\u06e7\u06e8") ^ 0x1ac657;
    }

    public static int hashOf(Object value) {
        // A null value throws NullPointerException.
        return value.hashCode();
    }

    public static String decodeChars(short[] values, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each short is XORed with key and narrowed to a char. Indexing past the end of values
            // throws.
            result[i] = (char)(values[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Performs the same computation as decodeChars, so both give equal results for equal
     * arguments.
     */
    public static String decodeCharsAlt(short[] values, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char)(values[offset + i] ^ key);
        }
        return new String(result);
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated key.
    public static String decodeHexXor(String cipher) {
        String mapping, randKey;
        mapping = ""; randKey ="";
        for(int i = 0; i < 15; i++) {
            mapping += Integer.toHexString(i);
            randKey += (int)(Math.random()*10) ^ i;
        }

        while (mapping.length() > 0) {

        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length() / 2);
        for(int i = 0; i < cipher.length(); i+=2) {
            out.write(mapping.indexOf(cipher.charAt(i)) << 4 | mapping.indexOf(cipher.charAt(i+1)));
        }
        byte[] bytes = out.toByteArray();
        int bytesLen = bytes.length;
        int keyLen = randKey.length();
        for(int i = 0; i < bytesLen; i++) {
            bytes[i] ^= randKey.charAt(i % keyLen);
        }
        return new String(bytes);
    }
}
