package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/GCM for short texts. A cipher text is Base64 (no line breaks) of a random 12-byte IV
 * followed by the encrypted bytes and the 16-byte tag, so one plain text encrypts differently
 * each time and a changed cipher text fails to decrypt.
 */
public final class CryptoUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * The app's key material; getKey hashes it to the AES key, so the key is the same on every
     * run and install.
     */
    private static final String KEY_MATERIAL = "renrodex.lxf.com/secure-store/v1";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The app's AES-256 key: SHA-256 of KEY_MATERIAL.
     */
    public static SecretKey getKey() throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_MATERIAL.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    /**
     * Encrypts the UTF-8 bytes of plain; a null plain throws NullPointerException.
     */
    public static String encrypt(SecretKey key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The plain text of an encrypt result. Text that is not one (wrong key, altered, too short)
     * throws GeneralSecurityException; text that is not Base64 throws IllegalArgumentException.
     */
    public static String decrypt(SecretKey key, String cipherText) throws GeneralSecurityException {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        if (in.length < IV_LENGTH + TAG_BITS / 8) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
