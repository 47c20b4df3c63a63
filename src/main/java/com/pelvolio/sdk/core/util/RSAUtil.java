package com.pelvolio.sdk.core.util;

/**
 * Exists only so InitDao compiles: it decodes nothing.
 */
public class RSAUtil {

    public static byte[] decryptByPublicKey(byte[] publicKey, byte[] data) {
        throw new UnsupportedOperationException("decoding is not provided");
    }
}
