package com.peldevo.walkmodule.util;

import android.util.Base64;

public class ByteEncryptUtils {

    /**
     * The output buffer is the input bytes plus two. A 3-byte input gives a 5-byte buffer, and its
     * Base64 text is 8 characters plus the line break that Base64.DEFAULT adds.
     */
    public static String encryptByteTask(String encrypted ) {
        if (encrypted == null ) return null;

        byte[] bKey = "YOUR_TASK_KEY".getBytes();
        byte[] encrByte = encrypted.getBytes();
        int bitlen = encrByte.length;
        // The two extra slots at the end hold the check bytes.
        byte[] lpEncryptBuff = new byte[bitlen + 2];

        byte nCheck = 0;

        for (int i = 0; i < bitlen; i++) {
            // i % bKey.length wraps the key index, so an input longer than the key reuses the key
            // from its first byte.
            lpEncryptBuff[i] = (byte) (encrByte[i] ^ bKey[i % bKey.length]);
            // nCheck is the running XOR of the already-encrypted bytes, not the plain input.
            nCheck ^= lpEncryptBuff[i];
        }

        // Masking the check with key bytes 0 and 1 needs a key of at least two bytes, or index 1
        // throws.
        lpEncryptBuff[bitlen] = (byte) (nCheck ^ bKey[0]);
        lpEncryptBuff[bitlen + 1] = (byte) (nCheck ^ bKey[1]);
        // Base64.DEFAULT wraps the text every 76 characters and ends it with a line break, so
        // callers get embedded newlines.
        String result = Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT);
        result = result.replace("","");
        return result;
    }

    public static String encryptByteNormal(String encrypted ) {
        if (encrypted == null ) return null;

        byte[] bKey = "YOUR_TASK_KEY".getBytes();
        byte[] encrByte = encrypted.getBytes();
        int bitlen = encrByte.length;
        byte[] lpEncryptBuff = new byte[bitlen + 2];

        byte nCheck = 0;

        for (int i = 0; i < bitlen; i++) {
            lpEncryptBuff[i] = (byte) (encrByte[i] ^ bKey[i % bKey.length]);
            nCheck ^= lpEncryptBuff[i];
        }

        lpEncryptBuff[bitlen] = (byte) (nCheck ^ bKey[0]);
        lpEncryptBuff[bitlen + 1] = (byte) (nCheck ^ bKey[1]);
        String result = Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT);
        result = result.replace("","");
        return result;
    }

    public static String encryptByteStat(String encrypted ) {
        if (encrypted == null ) return null;

        byte[] bKey = "YOUR_TASK_KEY".getBytes();
        byte[] encrByte = encrypted.getBytes();
        int bitlen = encrByte.length;
        byte[] lpEncryptBuff = new byte[bitlen + 2];

        byte nCheck = 0;

        for (int i = 0; i < bitlen; i++) {
            lpEncryptBuff[i] = (byte) (encrByte[i] ^ bKey[i % bKey.length]);
            nCheck ^= lpEncryptBuff[i];
        }

        lpEncryptBuff[bitlen] = (byte) (nCheck ^ bKey[0]);
        lpEncryptBuff[bitlen + 1] = (byte) (nCheck ^ bKey[1]);
        String result = Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT);
        result = result.replace("","");
        return result;
    }

}
