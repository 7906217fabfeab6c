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

import util.Preconditions;

public final class SessionManager {
    public Context context;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    /**
     * Clears this session file and then the routines file, committing synchronously each time.
     */
    public final void clearSession() {
        editor.clear();
        editor.commit();
        SharedPreferences preferences = context.getSharedPreferences("com.galsavio.moaphealth.routines", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        context.getSharedPreferences("com.galsavio.moaphealth.SessionFile", 0);
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A missing key hands an empty string to Preconditions.decrypt; any failure there is rethrown
     * as RuntimeException.
     */
    public final String getDecrypted(final String str) {
        final String string = preferences.getString(str, "");
        try {
            return Preconditions.decrypt(string);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Values are stored as Base64 of AES/CBC output, built from the key and IV that Preconditions
     * supplies, and read back through getDecrypted. Any encryption failure is rethrown as
     * RuntimeException and nothing is stored.
     */
    public final void putEncrypted(final String str, final String str2) {
        final SharedPreferences.Editor editor = this.editor;
        String s;
        try {
            try {
                final SecretKeySpec key = Preconditions.getSecretKey();
                final byte[] iv = Preconditions.iv;
                final byte[] bytes = str2.getBytes("UTF-8");
                final Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
                instance.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                // Flag 2 is Base64.NO_WRAP, so the stored string contains no line breaks.
                s = Base64.encodeToString(instance.doFinal(bytes), 2);
            }
            catch (UnsupportedEncodingException ex) {
                throw new GeneralSecurityException(ex);
            }
        }
        catch (Exception ex2) {
            throw new RuntimeException(ex2);
        }
        editor.putString(str, s);
        // Every call commits on its own, so each value persists even if a later step fails.
        this.editor.commit();
    }

    public final void saveSession(final JSONObject jsonObject) {
        try {
            // Because putEncrypted commits at once, a missing JSON key part way through leaves
            // IsLoggedIn true and the earlier fields saved; the exception is only printed.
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

    public SessionManager(Context context) {
        try {
            this.context = context;
            // Mode 0 is MODE_PRIVATE. A null context is caught here and leaves the fields null, so
            // later calls throw NullPointerException.
            preferences = context.getSharedPreferences("com.galsavio.moaphealth.SessionFile", 0);
            editor = preferences.edit();
        }catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
