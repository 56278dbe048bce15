package com.pellemex.inc.blend.me.photo.editor.util;

/**
 * Names of the Intent extras that the screens hand each other.
 */
public class IntentKeys {
    /** Path of the photo a screen opens or crops. */
    public static final String IMAGE_PATH = "image_path";
    /** Path of the saved image that the final screen shows. */
    public static final String SAVED_IMAGE_PATH = "saved_image_path";
    /** Name of the saved image, shown as the final screen's title. */
    public static final String IMAGE_NAME = "image_name";
}
