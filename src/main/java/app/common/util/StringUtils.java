/*
 * Holds one static string check, which treats null the same as the empty string.
 */
package app.common.util;

public class StringUtils {

    /** True for null and for "", but not for whitespace such as " ". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
