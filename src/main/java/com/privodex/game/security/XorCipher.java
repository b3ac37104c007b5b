package com.privodex.game.security;

public class XorCipher {

    private byte[] xorBytes(byte[] bt, byte[] keys) {
        final byte[] cha = new byte[bt.length];

        for (int i = 0; i < bt.length; i++) {
            cha[i] = (byte) (bt[i] ^ keys[i % keys.length]);
        }
        return cha;

    }

    // Base64-decodes the data and XORs it with the repeated key bytes.
    public String decodeXor(String b64, String keys) {
        return new String(xorBytes(Base64.decode(b64), keys.getBytes()));
    }

}
