/*
 * encrypt and decrypt are exact inverses over the same key and byte layout, so text kept by
 * PendingDataStore can be resent unchanged, and any change to the layout must be made in both.
 */
package smst.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 事件数据加密：AES-128-CBC，随机 IV 放在密文前面，整体 Base64（不换行），可原样保存和重发
 */
public class DataEncryptor {

    private static final byte[] KEY = "zdx-tj-sdk-2.2.0".getBytes(StandardCharsets.UTF_8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** @return 加密后的文本；失败时返回 "" */
    public static String encrypt(String plainJson) {
        try {
            // A fresh IV on each call makes the same JSON encrypt to different text every time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(String.valueOf(plainJson).getBytes(StandardCharsets.UTF_8));
            // Example: 20 bytes of JSON pad to 32 bytes of ciphertext, and adding the 16-byte IV
            // gives 48 bytes, which Base64 renders as 64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            SdkLog.error("encrypt failed: " + e);
            return "";
        }
    }

    /** encrypt 的逆运算（统计服务器读取上报的数据） */
    public static String decrypt(String data) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV and the rest is the ciphertext; input shorter than
        // 16 bytes after decoding throws here.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
