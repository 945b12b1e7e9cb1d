/*
 * Null-or-zero-length check for strings, with no trimming.
 */
package com.talvirio.common;

public class StringUtils {

    /**
     * null 和 "" 为空；空白字符不算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
