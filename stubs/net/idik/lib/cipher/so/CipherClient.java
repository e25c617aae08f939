package net.idik.lib.cipher.so;

/**
 * Stand-in for the class that a build plugin generates to hold the ads API's address and keys,
 * hidden from readers. It decodes nothing and holds no values: each method throws, and
 * Activity_Splash uses its own fallback values.
 */
public class CipherClient {
    public static String Adsapi() {
        throw new UnsupportedOperationException("no ads API is configured");
    }

    public static String Appid() {
        throw new UnsupportedOperationException("no ads API is configured");
    }

    public static String Apikey() {
        throw new UnsupportedOperationException("no ads API is configured");
    }
}
