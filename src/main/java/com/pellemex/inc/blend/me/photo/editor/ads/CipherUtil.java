package com.pellemex.inc.blend.me.photo.editor.ads;

/**
 * Stand-in for the decoder of the encrypted endpoint URLs: the URLs stay hidden, so it decodes
 * nothing and always throws. EndpointDecoder then gives "" and each request fails.
 */
public class CipherUtil {

    /**
     * Always throws: this stand-in has no decoder.
     */
    public static String decrypt(String key, String text) throws Exception {
        throw new UnsupportedOperationException("CipherUtil is a stand-in: it decodes nothing");
    }
}
