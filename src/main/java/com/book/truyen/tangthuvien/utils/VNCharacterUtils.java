/*
 * Strips Vietnamese accents from text.
 */
package com.book.truyen.tangthuvien.utils;

import java.text.Normalizer;

public class VNCharacterUtils {

    /**
     * Drops Vietnamese diacritics and turns đ into d, so "Tiên Hiệp Đạo" becomes "Tien Hiep Dao".
     */
    public static String removeAccent(String s) {
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // then drops. đ does not split that way, hence the explicit replace.
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
