/*
 * Hashes a string to a 16-character hex digest, the middle half of its MD5.
 */
package cn.zaltavia.mclient.msaleapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The 16-character MD5: characters 8 to 24 of the lowercase 32-hex MD5 of the UTF-8 text. */
    public static String encrypt16(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so byte -1 prints as "ff" and each
                // byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
