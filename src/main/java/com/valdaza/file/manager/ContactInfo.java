package com.valdaza.file.manager;

import java.io.ByteArrayOutputStream;

public class ContactInfo {
    public static int sMarker = -45;

    /**
     * Same XOR decoding as the other helpers' decodeString: start + len must lie within data, or
     * the read throws.
     */
    public static String decodeString(short[] data, int start, int len, int mask) {
        char[] hex = new char[len];
        for (int i = 0; i < len; i++) {
            hex[i] = (char) (data[start + i] ^ mask);
        }
        return new String(hex);
    }

    /**
     * Returns null unless ReflectionUtils.getCheckValue() is positive, so callers must handle
     * null.
     */
    public static String getSupportAddress() {
        return ReflectionUtils.getCheckValue() > 0 ?
                "contact@vendor.example" : null;
    }

    public static int getState() {
        // Constant result: hashOf of a fixed string, XORed with a fixed mask.
        return ReflectionUtils.hashOf("\u06e0\u06e8\u06e1") ^ 0x1aab8c;
    }

    // Hex-decodes the input and XORs the bytes with a randomly generated key.
    public static String decodeHexXor(String cipher) {
        String mapping, randKey;
        mapping = ""; randKey ="";
        for(int i = 0; i < 15; i++) {
            mapping += Integer.toHexString(i);
            randKey += (int)(Math.random() * 10) ^ i;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(cipher.length()/2);
        while(cipher.length() > 0) {
            out.write(mapping.indexOf(cipher.charAt(-2)) << 4 | mapping.indexOf(cipher.charAt(-1)));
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
