// Stand-in for the outside payment aggregator's signature check (com.iapppay). The aggregator's
// keys are not here, so no signature is ever valid: verify always fails.
package com.iapppay.utils;

public class RSAHelper {

    public static boolean verify(String content, String sign, String publicKey) {
        return false;
    }
}
