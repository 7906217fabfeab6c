/*
 * Keeps the signed-in user's session in a private SharedPreferences file: a plain login flag plus
 * profile fields stored as Base64 AES ciphertext. saveSession writes fields taken from a JSON
 * object, getDecrypted reads one back through SessionCipher, and clearSession wipes the session
 * file and a second routines file. Every write goes through the one editor made in the constructor
 * and is committed straight away.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import util.SessionCipher;

public final class SessionManager {
    public Context context;
    /**
     * Shared by every method; any commit also saves whatever other calls left pending on it.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public final void clearSession() {
        editor.clear();
        editor.commit();
        // The routines preferences file is cleared in the same call as the session file.
        SharedPreferences preferences = context.getSharedPreferences("com.galsavio.moaphealth.routines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        context.getSharedPreferences("com.galsavio.moaphealth.SessionFile", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A missing key hands an empty string to SessionCipher.decrypt; any failure there is rethrown
     * as RuntimeException.
     */
    public final String getDecrypted(final String key) {
        final String stored = preferences.getString(key, "");
        try {
            return SessionCipher.decrypt(stored);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Values are stored as Base64 of AES/CBC output, built from the key and IV that SessionCipher
     * supplies, and read back through getDecrypted. Any encryption failure is rethrown as
     * RuntimeException and nothing is stored.
     */
    public final void putEncrypted(final String key, final String value) {
        String encoded;
        try {
            try {
                final SecretKeySpec secretKey = SessionCipher.getSecretKey();
                final byte[] iv = SessionCipher.iv;
                // The UTF-8 bytes are padded to whole 16-byte AES blocks, e.g. the 3 bytes of
                // "abc" become one 16-byte block, stored as 24 Base64 characters.
                final byte[] bytes = value.getBytes("UTF-8");
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
                encoded = Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP);
            }
            catch (UnsupportedEncodingException ex) {
                throw new GeneralSecurityException(ex);
            }
        }
        catch (Exception ex2) {
            throw new RuntimeException(ex2);
        }
        editor.putString(key, encoded);
        this.editor.commit();
    }

    public final void saveSession(final JSONObject jsonObject) {
        try {
            // putEncrypted commits the shared editor, so this flag is saved together with the
            // first field. A missing JSON key throws JSONException, which is printed, and the
            // fields after it are not written.
            editor.putBoolean("IsLoggedIn", true);
            putEncrypted("MoAp_Username", jsonObject.getString("username"));
            putEncrypted("MoAp_Name", jsonObject.getString("name"));
            putEncrypted("MoAp_Mobile", jsonObject.getString("mobile"));
            putEncrypted("MoAp_Facility_Type", jsonObject.getString("facility_type"));
            putEncrypted("MoAp_Facility_Code", jsonObject.getString("facility_code"));
            putEncrypted("MoAp_Facility_Name", jsonObject.getString("facility_name"));
            putEncrypted("MoAp_Total_Facility", jsonObject.getString("total_facilitys"));
            putEncrypted("TotDate", jsonObject.getString("date_of_tot"));
            editor.commit();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * context must be non-null; otherwise the exception is printed, preferences and editor stay
     * null, and later method calls fail.
     */
    public SessionManager(Context context) {
        try {
            this.context = context;
            preferences = context.getSharedPreferences("com.galsavio.moaphealth.SessionFile", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
