/*
 * Checks that session values are stored under their own key in a form different from what was
 * given, and that a second SessionManager on the same application reads the original value back.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @Test
    public void storedValuesAreEncryptedAndReadBack() {
        final SessionManager prefs = new SessionManager(RuntimeEnvironment.getApplication());
        prefs.putEncrypted("MoAp_Name", "Lakshmi Devi");
        // The raw preference under the same key must not hold the plain text.
        assertNotEquals("Lakshmi Devi", prefs.preferences.getString("MoAp_Name", ""));
        // A new instance decrypts it, so reading it back does not depend on state in the instance
        // that wrote it.
        assertEquals("Lakshmi Devi", new SessionManager(RuntimeEnvironment.getApplication()).getDecrypted("MoAp_Name"));
    }
}
