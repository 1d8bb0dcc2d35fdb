/*
 * Hashes a string's UTF-8 bytes with SHA-1 and prints each digest byte as two hex digits.
 */
package net.shared.android.core.utils.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 as 40 lower-case hex characters.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff", and %02x
                // keeps the leading zero, so 5 prints as "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide SHA-1, so this null branch is not expected
            // to run.
            return null;
        }
    }
}
