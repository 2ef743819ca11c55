/*
 * Reads and writes single encrypted values under a store key and sub-key through KeyValueStore,
 * using CryptoUtils with the key from getKey(). Both methods are synchronized on the class and
 * swallow every Throwable.
 */
package storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtils;
import util.StringUtils2;

/**
 * SecureStore used for app persistent secure storage. data is stored encrypted.
 */
public class SecureStore {
    public static synchronized String readSecureValue(Context ctx, String storeKey, String subKey) {
        String value = null;
        // A null context or a blank key yields null without touching storage.
        if (ctx != null && !StringUtils2.isBlank(storeKey) && !StringUtils2.isBlank(subKey)) {
            try {
                String encStoreValue = KeyValueStore.getValue(ctx, storeKey, subKey, "");
                // A missing (blank) stored value stays null; a decryption failure also ends up
                // null through the catch.
                value = StringUtils2.isBlank(encStoreValue) ? value
                        : CryptoUtils.decrypt(CryptoUtils.getKey(), encStoreValue);
            } catch (Throwable e) {
            }
        }
        return value;
    }
    
    public static synchronized void writeSecureValue(Context ctx, String storeKey, String subKey, String value) {
        if (!StringUtils2.isBlank(storeKey) && !StringUtils2.isBlank(subKey) && null != ctx) {
            try {
                Map<String, String> storeValues = new HashMap<String, String>();
                // Only the given sub-key is put to the store; the other entries under storeKey
                // depend on KeyValueStore.putValues.
                String encStoreValue = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                storeValues.put(subKey, encStoreValue);
                KeyValueStore.putValues(ctx, storeKey, storeValues);
            } catch (Throwable e) {
            }
        }
    }
}
