/*
 * Turns a string into Base64 text by XOR-ing its bytes with a fixed repeating key and appending
 * two check bytes. The three public methods run identical steps with the same key, so they produce
 * the same output for the same input. A null input gives null.
 */
package com.peldevo.scenemodule.util;

import android.util.Base64;

public class ByteEncryptUtils {

    public static String encryptByteTask(String encryptString) {
        if (encryptString == null) {
            return null;
        }

        // The key must hold at least two bytes, because the trailer reads bKey[1].
        byte[] bKey = "YOUR_TASK_KEY".getBytes();

        // Bytes come from the platform default charset, so the result depends on that charset for
        // non-ASCII text.
        byte[] encryptByteList = encryptString.getBytes();
        int bitlen = encryptByteList.length;
        // Two extra slots hold the trailer bytes; a 3-byte input fills 5 bytes, which Base64 turns
        // into 8 characters plus the line ending that Base64.DEFAULT adds.
        byte[] lpEncryptBuff = new byte[bitlen + 2];
        byte nCheck = 0;
        for (int i = 0; i < bitlen; i++) {
            lpEncryptBuff[i] = (byte) (encryptByteList[i] ^ bKey[i % bKey.length]);
            // nCheck accumulates the XOR of every already-keyed byte, not of the input bytes.
            nCheck ^= lpEncryptBuff[i];
        }
        // Each trailer byte is a key byte XOR the running check, so a receiver holding the key can
        // recompute nCheck and compare.
        lpEncryptBuff[bitlen] = (byte) ((byte) (bKey[0] ^ nCheck) & 0xFF);
        lpEncryptBuff[bitlen + 1] = (byte) ((byte) (bKey[1] ^ nCheck) & 0xFF);
        return Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT).replace("", "");
    }

    public static String encryptByteNormal(String encryptString) {
        if (encryptString == null) {
            return null;
        }
        byte[] bKey = "YOUR_TASK_KEY".getBytes();
        byte[] encryptByteList = encryptString.getBytes();
        int bitlen = encryptByteList.length;
        byte[] lpEncryptBuff = new byte[bitlen + 2];
        byte nCheck = 0;
        for (int i = 0; i < bitlen; i++) {
            lpEncryptBuff[i] = (byte) (encryptByteList[i] ^ bKey[i % bKey.length]);
            nCheck ^= lpEncryptBuff[i];
        }
        lpEncryptBuff[bitlen] = (byte) ((byte) (bKey[0] ^ nCheck) & 0xFF);
        lpEncryptBuff[bitlen + 1] = (byte) ((byte) (bKey[1] ^ nCheck) & 0xFF);
        return Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT).replace("", "");
    }

    public static String encryptByteStat(String encryptString) {
        if (encryptString == null) {
            return null;
        }

        byte[] bKey = "YOUR_TASK_KEY".getBytes();

        byte[] encryptByteList = encryptString.getBytes();
        int bitlen = encryptByteList.length;
        byte[] lpEncryptBuff = new byte[bitlen + 2];
        byte nCheck = 0;
        for (int i = 0; i < bitlen; i++) {
            lpEncryptBuff[i] = (byte) (encryptByteList[i] ^ bKey[i % bKey.length]);
            nCheck ^= lpEncryptBuff[i];
        }
        lpEncryptBuff[bitlen] = (byte) ((byte) (bKey[0] ^ nCheck) & 0xFF);
        lpEncryptBuff[bitlen + 1] = (byte) ((byte) (bKey[1] ^ nCheck) & 0xFF);
        return Base64.encodeToString(lpEncryptBuff, Base64.DEFAULT).replace("", "");
    }

}
