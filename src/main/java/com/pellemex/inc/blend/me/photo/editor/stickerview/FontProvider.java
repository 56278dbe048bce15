/*
 * Lists and loads the .ttf fonts in the assets "fonts" folder. getFontNames gives each name with
 * its extension cut off. getTypeface turns such a name back into the asset path and caches each
 * loaded Typeface by name, so later calls reuse it.
 */
package com.pellemex.inc.blend.me.photo.editor.stickerview;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped under assets/fonts, named by their file name without ".ttf".
 */
public class FontProvider {

    private static final String FONTS_DIR = "fonts";

    private final Resources resources;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    /**
     * Font names in alphabetical order.
     */
    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : resources.getAssets().list(FONTS_DIR)) {
                if (file.endsWith(".ttf")) {
                    // Cuts the four characters of ".ttf", so "Serif.ttf" becomes "Serif". Files
                    // with any other ending are left out.
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        } catch (IOException e) {
            // A failed listing is only printed. The names gathered so far, possibly none, are
            // still sorted and returned.
            e.printStackTrace();
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Loads the named font once and gives the same Typeface afterwards.
     */
    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), FONTS_DIR + "/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
