/*
 * Converts text to a DES-encrypted, Base64, URL-encoded string and back. encrypt chains
 * encryptBytes, toBase64 and urlEncode; decrypt runs urlDecode, fromBase64 and decryptBytes in
 * reverse. Each step catches and logs its own exceptions and returns null, and each later step
 * returns null for null input, so a failure anywhere ends as null rather than an exception. Both
 * ciphers take the same key string as DES key and as CBC IV, so a round trip works only when both
 * sides pass the same key.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <pre>
 * 密钥使用固定长度(8个字符)。
 * </pre>
 */
public class EncryptUtil {

  private static String TAG = "EncryptUtil";

  /**
   * url编码
   */
  public static String urlEncode(String str) {
    String result = null;
    try {
      // Null gives null, but an empty string is encoded to an empty string, unlike urlDecode,
      // which returns null for empty input.
      if (str != null) {
        result = URLEncoder.encode(str, "UTF-8");
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

  /**
   * url转换
   */
  public static String urlDecode(String str) {
    String result = null;
    try {
      // Empty input returns null here, so decrypt("") yields null.
      if (str != null && str.length() > 0) {
        result = URLDecoder.decode(str, "UTF-8");
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

  public static byte[] encryptBytes(String str, String key) {
    byte[] result = null;
    try {
      // Null or empty text returns null instead of producing a padding-only block.
      if (str != null && str.length() > 0) {
        byte[] bb = str.getBytes("UTF-8");//将字符串进行编码
        // A fresh cipher is built for each call, so no cipher state is shared between calls or
        // threads.
        result = createEncryptCipher(key).doFinal(bb);
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

  public static String decryptBytes(byte[] src, String key) {
    String result = null;
    try {
      if (src != null) {
        // A decryption failure, such as bad padding from a wrong key or altered data, is caught
        // below and gives null.
        byte[] bb = createDecryptCipher(key).doFinal(src);
        result = new String(bb, "UTF-8");
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

  /**
   * 请求加密方法（url编码）
   */
  public static String encrypt(String src, String key) {
    // PKCS5 padding rounds the UTF-8 length up to the next multiple of 8 before Base64: 5 bytes
    // become 8 and exactly 8 bytes become 16.
    return urlEncode(encryptToBase64(src, key));
  }

  /**
   * 请求解密方法（url解码）
   */
  public static String decrypt(String src, String key) {
    return decryptFromBase64(urlDecode(src), key);
  }

  /**
   * 返回值加密方法（base64编码）
   */
  public static String encryptToBase64(String src, String key) {
    return toBase64(encryptBytes(src, key));
  }

  /**
   * 返回值解密方法（base64解码）
   */
  public static String decryptFromBase64(String src, String key) {
    return decryptBytes(fromBase64(src), key);
  }


  /**
   * The key must be exactly 8 UTF-8 bytes, not 8 characters. With fewer, DESKeySpec throws. With
   * more, init throws, because the same bytes are the IV and CBC DES needs an 8-byte IV. Multibyte
   * characters count as several bytes.
   */
  public static Cipher createDecryptCipher(String key) throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      InvalidKeySpecException, NoSuchPaddingException {
    // 实例化密钥所需 的 DESkeySpec
    DESKeySpec deSkeySpec = new DESKeySpec(key.getBytes("UTF-8"));
    // 通过 DESkeySpec 生成密钥(采用 DES 加密方式)
    SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(deSkeySpec);
    // 实例化一个密码对象Cipher(采用的是DES加密方式 ，并且填充模式为 PKCS5)
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    // 以密钥作为IV向量,进行解密模式的初始化
    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes("UTF-8")));
    return cipher;
  }

  /**
   * Must derive key and IV exactly as createDecryptCipher does, or data encrypted here will not
   * decrypt there.
   */
  public static Cipher createEncryptCipher(String key) throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      InvalidKeySpecException, NoSuchPaddingException {
    // 实例化密钥所需 的 DESkeySpec
    DESKeySpec deSkeySpec = new DESKeySpec(key.getBytes("UTF-8"));
    // 通过 DESkeySpec 生成密钥(采用 DES 加密方式)
    SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(deSkeySpec);
    // 实例化一个密码对象Cipher(采用的是DES加密方式 ，并且填充模式为 PKCS5)
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    // 以密钥作为IV向量,进行加密模式的初始化
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes("UTF-8")));
    return cipher;
  }

  public static String toBase64(byte[] src) {
    String result = null;
    try {
      if (src != null) {
        // The flag 2 must match the one fromBase64 passes to Base64Util.decode for strings to
        // round-trip.
        result = Base64Util.encode(src, 2);
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

  public static byte[] fromBase64(String src) {
    byte[] result = null;
    try {
      // Null or empty input returns null, and a decode error is logged and also returns null.
      if (src != null && src.length() > 0) {
        result = Base64Util.decode(src, 2);
      }
    } catch (Exception e) {
      Logger.e(TAG, e.toString());
    }
    return result;
  }

}
