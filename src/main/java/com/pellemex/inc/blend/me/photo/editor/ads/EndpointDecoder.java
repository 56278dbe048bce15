/*
 * Turns the hex constants passed in by the list screens into URL strings through CipherUtil, using
 * a single key.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

import android.util.Log;

public class EndpointDecoder {
    /**
     * Read from ExitActivity once, when this class initializes, so later changes there are not
     * seen.
     */
    public static String cipherKey = ""+ExitActivity.secretKey;

    // Returns an empty string when decryption fails.
    public static String decrypt(String urlEnc) {
        String decrypted = "";
        try {
            decrypted = CipherUtil.decrypt(cipherKey,urlEnc);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eror==>",""+e.getMessage());
        }

        return decrypted;
    }
}
