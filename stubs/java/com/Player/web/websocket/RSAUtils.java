package com.Player.web.websocket;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the camera SDK's local-data encryption (the SDK can't be had here): RSA with a key
 * pair made once and kept in the app's files dir (context from ClientCore.init). Cipher text is
 * Base64, so it never starts with "<"; long texts are encrypted in blocks.
 */
public class RSAUtils {
    private static final String FILE = "standin-rsa.key";
    private static final int KEY_BITS = 2048, PLAIN_BLOCK = KEY_BITS / 8 - 11, CIPHER_BLOCK = KEY_BITS / 8;
    private static KeyPair keys;
    private static File keyFile;

    public static String localDataEncryptWithRSA(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, keys().getPublic(), plain, PLAIN_BLOCK), Base64.NO_WRAP);
    }

    public static String localDataDecryptWithRSA(String text) throws Exception {
        byte[] cipher = Base64.decode(text, Base64.NO_WRAP);
        return new String(crypt(Cipher.DECRYPT_MODE, keys().getPrivate(), cipher, CIPHER_BLOCK), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private static synchronized KeyPair keys() throws Exception {
        Context context = ClientCore.getInstance().getContext();
        if (context == null) throw new IllegalStateException("ClientCore.init not called");
        File file = new File(context.getFilesDir(), FILE);
        if (keys != null && file.equals(keyFile) && file.exists()) return keys;
        keyFile = file;
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                KeyFactory rsa = KeyFactory.getInstance("RSA");
                PublicKey pub = rsa.generatePublic(new X509EncodedKeySpec(read(in)));
                return keys = new KeyPair(pub, rsa.generatePrivate(new PKCS8EncodedKeySpec(read(in))));
            } catch (IOException | GeneralSecurityException e) {
                // unreadable: make a new pair
            }
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(KEY_BITS);
        keys = gen.generateKeyPair();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (Key k : new Key[]{keys.getPublic(), keys.getPrivate()}) {
                out.writeInt(k.getEncoded().length);
                out.write(k.getEncoded());
            }
        }
        return keys;
    }

    private static byte[] read(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }
}
