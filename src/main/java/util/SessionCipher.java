/*
 * Supplies the fixed AES key and IV for stored session values and decrypts them. decrypt
 * Base64-decodes the text without line wrapping, then runs AES in CBC mode with PKCS7 padding
 * under that key and IV, and reads the result as UTF-8. The static block registers the Bouncy
 * Castle provider once per process, before any Cipher lookup.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The key and IV that SessionManager encrypts stored values with, and the matching decrypt.
 */
public final class SessionCipher {
    /**
     * These 16 UTF-8 bytes match the AES block size that CBC needs for its IV.
     */
    public static final byte[] iv = "apcc-session-iv1".getBytes(StandardCharsets.UTF_8);

    static {
        // Android has AES/CBC/PKCS7Padding built in; a plain JVM host finds it in this provider.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static SecretKeySpec getSecretKey() {
        // The 32 bytes select AES-256, and each call builds a new spec.
        return new SecretKeySpec("apcc-session-key-0123456789abcde".getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * The inverse of SessionManager.putEncrypted. An absent value reads as an empty string.
     */
    public static String decrypt(final String value) throws Exception {
        if (value.isEmpty()) {
            return "";
        }
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
