/*
 * Sorts characters for Wubi practice in two ways. Three nested character sets are built from one
 * another by string concatenation. Tests scan a string one char at a time against three CJK
 * ranges. isChinese needs one Han character and isHanZi needs every character to be Han; isValid
 * and accept only forward to isHanZi.
 */
package app.storage;

/** Which characters are practised, looked up and hidden. */
public class CharFilter {
    /** Chinese and ASCII punctuation, left out of texts while punctuation is hidden. */
    public static String biaoDian = "，。、；：？！“”‘’（）《》〈〉【】「」『』—…·～￥,.;:?!\"'()[]{}<>-_~`@#$%^&*+=|\\/";

    /** Characters with no Wubi code to practise or look up: punctuation, digits, letters. */
    public static String excludedChars = biaoDian + "0123456789abcdefghijklmnopqrstuvwxyz";

    /** Characters that count as typed only when typed as they are. */
    public static String chars = excludedChars + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** True when s holds at least one Chinese character. */
    public static boolean isChinese(String s) {
        // An empty string gives false. A null s throws NullPointerException.
        for (int i = 0; i < s.length(); i++) {
            if (isHan(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True when s is not empty and holds only Chinese characters. */
    public static boolean isHanZi(String s) {
        // The empty string is rejected here because the loop below would otherwise let it through
        // and return true.
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isHan(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String s) {
        return isHanZi(s);
    }

    public static boolean accept(String s) {
        return isHanZi(s);
    }

    /** True when s holds anything but Latin letters and line breaks. */
    public static boolean containsInvalidChar(String s) {
        // matches tests the whole string. The * lets "" match, so "" gives false; "ab\n" gives
        // false and "ab1" gives true.
        return !s.matches("[A-Za-z\\r\\n]*");
    }

    private static boolean isHan(char c) {
        // Tests one UTF-16 unit against CJK Unified Ideographs, Extension A and Compatibility
        // Ideographs. A character outside the BMP arrives as surrogate halves, and those never
        // match.
        return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf')
                || (c >= '\uf900' && c <= '\ufaff');
    }
}
