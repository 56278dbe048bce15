package com.pellemex.inc.blend.me.photo.editor.model;

/**
 * One sticker of the picker: its drawable's name and whether it is chosen.
 */
public class StickerItem {
    private String name;
    private boolean selected;

    public StickerItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
