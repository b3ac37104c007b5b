/*
 * Wraps one RSA public key and encrypts buffers with it using PKCS#1 padding. The constructor
 * accepts either a full encoded key of 162 bytes or a 140-byte key body, and throws a
 * RuntimeException for any other length. encrypt creates a new Cipher on each call, so the
 * instance holds only the key.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor
{
  private static final byte[] rsaPublicKeyHeader = { 48, -127, -97, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -127, -115, 0 };
  private RSAPublicKey publicKey;

  public RsaEncryptor(byte[] buffer)
    throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // A 140-byte raw key gets the X.509 header prepended to form a 162-byte encoded key
    if (buffer.length == 140) {
      byte[] buf2 = new byte[162];
      int i = 0;
      int j = 0;
      for (; i < rsaPublicKeyHeader.length; i++)
        buf2[i] = rsaPublicKeyHeader[i];
      // i continues from 22, the header length, while j indexes the raw key from 0, so its 140
      // bytes fill positions 22 to 161.
      for (; i < 162; j++) {
        buf2[i] = buffer[j];

        i++;
      }

      buffer = buf2;
    } else if (buffer.length != 162) {
      throw new RuntimeException("Invalid Buffer Length: " + buffer.length + " of Public Key");
    }
    KeyFactory keyFac = KeyFactory.getInstance("RSA");
    this.publicKey = ((RSAPublicKey)keyFac.generatePublic(new X509EncodedKeySpec(buffer)));
  }

  public byte[] encrypt(byte[] buffer)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    RSAPublicKey key = this.publicKey;
    // Mode 1 is Cipher.ENCRYPT_MODE. With PKCS#1 v1.5 padding, one call takes at most the key size
    // in bytes minus 11, and longer input makes doFinal throw.
    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
    cipher.init(1, key);
    return cipher.doFinal(buffer);
  }
}
