package app.util;

/**
 * Symmetric byte cipher for the device feature string: each byte is XORed with the key, repeated.
 */
public class CipherUtils {

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
