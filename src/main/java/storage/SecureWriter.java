/*
 * Encrypts a value with the CryptoUtils key and stores it under subKey in storeKey. Blank keys or
 * a null context skip the write, and errors are swallowed.
 */
package storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtils;
import util.StringUtils2;

public final class SecureWriter {
    
    public static synchronized void writeValue(Context ctx, String storeKey, String subKey, String value) {
        if (!StringUtils2.isBlank(storeKey) && !StringUtils2.isBlank(subKey) && null != ctx) {
            try {
                String encryptValue = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                Map<String,String> kvs = new HashMap<>();
                kvs.put(subKey,encryptValue);
                KeyValueStore.putValues(ctx, storeKey, kvs);
            } catch (Throwable e) {
            }
        }
    }

}
