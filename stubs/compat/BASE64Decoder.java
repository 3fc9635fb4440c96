package compat;

import java.io.IOException;

/**
 * Stand-in for the removed sun.misc.BASE64Decoder, so that AppConfig compiles on JDK 17.
 * It decodes nothing: decodeBuffer always throws, and AppConfig.decodeBase64 then returns null.
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String encoded) throws IOException {
        throw new IOException("BASE64Decoder stand-in: no decoding");
    }
}
