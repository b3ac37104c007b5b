/*
 * Round-trips JSON with non-ASCII text through DesCodec under an eight-character key: the sealed
 * form must differ and decrypt back exactly.
 */
package com.privodex.game.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DesCodecTest {

    @Test
    public void encryptedTextReadsBackWithTheSameKey() {
        String json = "{\"id\":101,\"name\":\"\u9f99\"}";
        String sealed = DesCodec.encrypt(json, "12345678");
        assertNotEquals(json, sealed);
        assertEquals(json, DesCodec.decrypt(sealed, "12345678"));
    }
}
