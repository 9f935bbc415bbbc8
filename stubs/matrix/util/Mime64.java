// Stand-in for the kernel client API's matrix.util.Mime64 (the kernel server can't be had here).
package matrix.util;

import java.util.Base64;

/** Base64 text encoding of bytes. */
public class Mime64 {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
