/*
 * Encrypts byte arrays with an RSA public key that is given as a Base64 string of an X.509 encoded
 * key. The constructor decodes and parses the key, then initializes a single Cipher in encrypt
 * mode. encrypt reuses that Cipher and is synchronized, so concurrent callers never run doFinal on
 * it at the same time.
 */
package com.samsung.android.ipsgeofence.common.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RSA {
    private static final String ALGORITHM = "RSA";
    private final Cipher rsaCipher;

    public RSA(String keyString) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        if (keyString == null) {
            throw new InvalidKeyException("keyString is null");
        }

        // Malformed Base64 makes decode throw IllegalArgumentException, which passes out of the
        // constructor unchecked, unlike the declared key exceptions.
        byte[] keyBytes = Base64.decode(keyString, Base64.NO_WRAP);
        if (keyBytes == null) {
            throw new InvalidKeyException("Key BASE64 decoding failed");
        }

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFact = KeyFactory.getInstance(ALGORITHM);
        PublicKey pubKey = keyFact.generatePublic(x509KeySpec);

        // The transformation names no mode or padding, so the provider's defaults decide them; the
        // ciphertext format depends on that choice.
        rsaCipher = Cipher.getInstance(ALGORITHM);
        rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
    }

    public synchronized byte[] encrypt(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        // doFinal encrypts the whole input in one call and resets the cipher for the next one.
        // Input larger than the key size allows raises IllegalBlockSizeException.
        return rsaCipher.doFinal(input);
    }
}
