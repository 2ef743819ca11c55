/*
 * Round-trips values through SecureStore and SecureWriter against real SharedPreferences, reading
 * the raw preferences to check that what lands there differs from the plain text. Both writers use
 * one storage: a value written by SecureWriter reads back through SecureStore and leaves earlier
 * entries in the same store readable. The guard test plants encrypted entries under blank names
 * with KeyValueStore and CryptoUtils, so a null read there comes from the argument checks and not
 * from an absent entry.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import crypto.CryptoUtils;

/** Encrypted values kept in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored string without decrypting it, or null when the key is absent.
     */
    private String stored(String storeKey, String subKey) {
        return ctx.getSharedPreferences(storeKey, Context.MODE_PRIVATE).getString(subKey, null);
    }

    @Test
    public void writtenValueReadsBackAndIsStoredEncrypted() {
        SecureStore.writeSecureValue(ctx, "secure", "token", "秘密-token-42");
        assertEquals("秘密-token-42", SecureStore.readSecureValue(ctx, "secure", "token"));
        assertNotNull(stored("secure", "token"));
        // This shows only that the stored form differs from the plain text, not how it was
        // encrypted.
        assertNotEquals("秘密-token-42", stored("secure", "token"));

        SecureWriter.writeValue(ctx, "secure", "device", "dev-7");
        assertEquals("dev-7", SecureStore.readSecureValue(ctx, "secure", "device"));
        assertNotEquals("dev-7", stored("secure", "device"));
        assertEquals("秘密-token-42", SecureStore.readSecureValue(ctx, "secure", "token"));
        // A key never written reads as null rather than throwing.
        assertNull(SecureStore.readSecureValue(ctx, "secure", "never-written"));
    }

    @Test
    public void blankKeysAndNullContextReadNullAndSkipTheWrite() throws Exception {
        // entries that a read without the guards would find
        KeyValueStore.putValues(ctx, "guarded", Collections.singletonMap(" ", CryptoUtils.encrypt(CryptoUtils.getKey(), "x")));
        KeyValueStore.putValues(ctx, " ", Collections.singletonMap("k", CryptoUtils.encrypt(CryptoUtils.getKey(), "y")));
        // This entry exists, so the null-context read below returns null because of the missing
        // context, not a missing value.
        SecureStore.writeSecureValue(ctx, "guarded", "k", "z");
        assertNull(SecureStore.readSecureValue(ctx, "guarded", " "));
        assertNull(SecureStore.readSecureValue(ctx, " ", "k"));
        assertNull(SecureStore.readSecureValue(ctx, "guarded", null));
        assertNull(SecureStore.readSecureValue(null, "guarded", "k"));

        // Each write below has one blank or null argument; the last two asserts show that none of
        // them stored anything.
        SecureStore.writeSecureValue(ctx, "skipped", "", "v");
        SecureStore.writeSecureValue(ctx, "", "k", "v");
        SecureStore.writeSecureValue(null, "skipped", "k", "v");
        SecureWriter.writeValue(ctx, "skipped", " ", "v");
        SecureWriter.writeValue(ctx, null, "k", "v");
        SecureWriter.writeValue(null, "skipped", "k", "v");
        assertTrue(ctx.getSharedPreferences("skipped", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(ctx.getSharedPreferences("", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
