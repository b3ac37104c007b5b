/*
 * Helpers for a blank test and for a width count where each character from U+0391 to U+FFE5 counts
 * two and any other counts one.
 */
package com.privodex.game.security;

public class StringUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static int displayLength(String text) {
        int textLength;
        textLength = text.length();
        int calculatorStringLength = 0;
        for (int i = 0; i < textLength; i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) //先判断是否为中文等全角字符。
               calculatorStringLength += 2;//一个中文的长度
            else calculatorStringLength += 1;//一个字母或符号的长度
        }
        // Example: "ab中" counts 1 + 1 + 2 = 4.
        return calculatorStringLength;
    }
}
