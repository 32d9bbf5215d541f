package com.talletor.networking.encryptoperation;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 for the member data the com.talletor requests carry (MembershipOtpRequest encrypts the
 * mobile number with CommonController.clientSecret, which the server holds too). The key is the
 * secret's UTF-8 bytes, so it must be 32 bytes long; the text is encrypted with AES/CBC/PKCS5Padding
 * under a fresh random IV, and the result is Base64 (no line breaks) of the IV followed by the
 * cipher text.
 */
public class Aes256Algorithm {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plainText, String secretKey) throws Exception {
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        if (key.length != 32) {
            throw new IllegalArgumentException("An AES-256 key is 32 bytes, not " + key.length);
        }
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
