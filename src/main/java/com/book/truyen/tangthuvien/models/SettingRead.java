/*
 * Reading preferences held as a Java-serializable object whose field initializers supply the
 * defaults: size 17 text in #000000 on #ffffff, LIST style, DOC orientation, the Palatino font at
 * fonts/palatino.otf, audio speed 1.1 and volume 100. Setters assign values as given, with no
 * range or format checks.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.component.dialog.ReadSettingDialog.Orient;
import com.book.truyen.tangthuvien.component.dialog.ReadSettingDialog.ReadStyle;

import java.io.Serializable;

public class SettingRead implements Serializable {

    /**
     * Kept at 1 so stored settings still read back while the fields stay compatible; the ReadStyle
     * and Orient enums are serialized by name.
     */
    private static final long serialVersionUID = 1L;
    private int textSize = 17;
    private String textColor = "#000000";
    private String backgroundColor = "#ffffff";
    private ReadStyle readStyle =ReadStyle.LIST;
    private Orient orient =Orient.DOC;
    /**
     * textFont holds a path and fontName a label; the two are separate fields, so a font change
     * needs both setters to keep them matched.
     */
    private String textFont = "fonts/palatino.otf";
    private String fontName = "Palatino";
    private float speedAudio =1.1f;
    private float volumeAudio =100;

    public SettingRead() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontName() {
        return fontName;
    }

    public Orient getOrient() {
        return orient;
    }

    public ReadStyle getReadStyle() {
        return readStyle;
    }

    public float getSpeedAudio() {
        return speedAudio;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextFont() {
        return textFont;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getVolumeAudio() {
        return volumeAudio;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setOrient(Orient orient) {
        this.orient = orient;
    }

    public void setReadStyle(ReadStyle readStyle) {
        this.readStyle = readStyle;
    }

    public void setSpeedAudio(float speedAudio) {
        this.speedAudio = speedAudio;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVolumeAudio(float volumeAudio) {
        this.volumeAudio = volumeAudio;
    }
}
