/*
 * Immutable bundle of reader settings: all three values are set once in the constructor and only
 * read afterwards. The colour and the font are both kept as Strings.
 */
package com.book.truyen.tangthuvien.models;

/**
 * Text size, font and colour that the reader's pages are drawn with.
 */
public class ReadOption {
    private int textSize;
    private String font;
    private String textColor;

    public ReadOption(int textSize, String font, String textColor) {
        this.textSize = textSize;
        this.font = font;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getFont() {
        return font;
    }

    public String getTextColor() {
        return textColor;
    }
}
