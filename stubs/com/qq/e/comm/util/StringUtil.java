// Stands in for Tencent GDT's StringUtil (com.qq.e.comm.util): the string helper the app uses
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
