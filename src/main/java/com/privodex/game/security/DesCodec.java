/*
 * Converts strings to and from DES ciphertext written as lowercase hex, and also builds a Base64
 * alphabet with its reverse lookup table in a static block. encrypt takes the UTF-8 bytes of data
 * and key through desCipher and hex-encodes the result; decrypt reverses this and reads the plain
 * bytes as UTF-8. desCipher wraps each checked crypto exception in a RuntimeException, so callers
 * handle no checked exceptions.
 */
package com.privodex.game.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCodec {
    private static final char[] hexDigits =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                    'd', 'e', 'f'};

    /**
     * Linear search over the lowercase table; any other character, including uppercase 'C',
     * silently yields 0, while 'c' yields 12.
     */
    private static byte hexValue(char hexDigit) {
        byte value = 0;
        for (int i = 0; i < hexDigits.length; i++) {
            if (hexDigit == hexDigits[i]) {
                value = (byte) i;
                break;
            }
        }
        return value;
    }

    /**
     * The data must be hex of the kind encrypt returns, made with the same key, or the DES step
     * fails with a runtime exception.
     */
    public static String decrypt(final String data, final String encryptKey) {
        byte[] dataArr = DesCodec.hexToBytes(data.toCharArray());
        byte[] keyArr;
        try {
            keyArr = encryptKey.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException("编码不支持");
        }
        try {
            return new String(DesCodec.desCipher(dataArr, keyArr, Cipher.DECRYPT_MODE), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("编码不支持");
        }
    }

    private static byte[] desCipher(final byte[] data, final byte[] encryptKey,
                                    int cipherMode) {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks;
        try {
            // DESKeySpec reads only the first 8 key bytes and rejects shorter keys with
            // InvalidKeyException, which surfaces below as a RuntimeException.
            dks = new DESKeySpec(encryptKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // The bare "DES" name leaves mode and padding to the provider; the standard JCE
            // provider uses ECB with PKCS5 padding, so 5 input bytes become 8 output bytes, or 16
            // hex characters.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(cipherMode, key, sr);
            return cipher.doFinal(data);
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("环境不支持此加密算法");
        } catch (final InvalidKeySpecException e) {
            throw new RuntimeException("无效的加密参数");
        } catch (final NoSuchPaddingException e) {
            throw new RuntimeException("环境不支持此填充机制");
        } catch (final InvalidKeyException e) {
            throw new RuntimeException("无效的加密参数");
        } catch (final IllegalBlockSizeException e) {
            throw new RuntimeException("无效的加密源数据");
        } catch (final BadPaddingException e) {
            throw new RuntimeException("环境不支持此填充机制");
        }
    }

    /**
     * Two characters make one byte; an odd-length input drops its last character, so "a1f" gives
     * the single byte 0xa1.
     */
    public static byte[] hexToBytes(final char[] data) {
        final int len = data.length / 2;
        final byte[] out = new byte[len];
        byte left, right;
        for (int i = 0, j = 0; j < len; i += 2, j++) {
            // A nibble is at most 15, so shifting left by 4 fits a byte: 'f' gives 0xf0, which
            // right then fills in.
            left = (byte) (DesCodec.hexValue(data[i]) << 4);
            right = DesCodec.hexValue(data[i + 1]);
            out[j] = (byte) (left | right);
        }
        return out;
    }

    public static char[] bytesToHex(final byte[] data) {
        final int len = data.length;
        final char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The byte is sign-extended to int, so masking first matters: -1 gives 0xF0, shifted
            // to 15, which is 'f'.
            out[j++] = hexDigits[(data[i] & 0xF0) >>> 4];
            out[j++] = hexDigits[data[i] & 0x0F];
        }
        return out;
    }

    /**
     * The result is even-length lowercase hex that decrypt accepts with the same key.
     */
    public static String encrypt(String data, final String encryptKey) {
        try {
            byte[] keyArr = encryptKey.getBytes("utf-8");
            byte[] dataArr = data.getBytes("utf-8");
            dataArr = DesCodec.desCipher(dataArr, keyArr, Cipher.ENCRYPT_MODE);
            return new String(DesCodec.bytesToHex(dataArr));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("编码不支持");
        }
    }

    /**
     * Filled by the static block in the order A to Z, a to z, 0 to 9, then '+' and '/'.
     */
    private static char[] base64Alphabet = new char[64];
    //vector to decode Base64
    private static byte[] decodeTable;
    //line separator for this platform
    private static String lineSeparator = System.getProperty("line.separator");
    // fill the alphabet.
    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            base64Alphabet[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            base64Alphabet[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            base64Alphabet[i++] = c;
        }
        base64Alphabet[i++] = '+';
        base64Alphabet[i++] = '/';
        // 128 entries cover ASCII; 0xff marks characters outside the alphabet, and each alphabet
        // character maps to its index, so 'a' (97) maps to 26.
        decodeTable = new byte[128];
        for (int j = 0; j < decodeTable.length; j++) {
            decodeTable[j] = (byte) 0xff;
        }
        for (int j = 0; j < 64; j++) {
            decodeTable[base64Alphabet[j]] = (byte) j;
        }
    }
}
