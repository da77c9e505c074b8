/*
 * Cuts a string to a width budget in which some chars count as 1 and others as 0.5, and measures a
 * string in the same kind of units. getSubString first calls length as a shortcut to return the
 * whole string, then walks the chars one by one. The two methods classify chars differently:
 * length uses the 0x80 test in isLetter, while getSubString uses each char's encoded byte count.
 */
package com.vivo.mobilead.util;

import encoded.encoded.encoded.decoder.decoder.ByteStringDecoder;

import android.text.TextUtils;

public class SubString {
    private static final String ENCODE = null;

    //按字节截取字符串

    /**
     * 字符串的截取 (字母按长度0.5  中文按照长度1)
     * @param origin
     * @param count
     * @return
     */
    public static String getSubString(String origin, int count) {
        // 非空校验
        try {
            if (TextUtils.isEmpty(origin) || count < 1)
                return "";
            // length rounds up, so "abc" measures 2. Only a count strictly above that returns
            // early; a count of 2 still runs the loop, which keeps all three chars.
            if (count > length(origin))
                return origin;
            StringBuffer resultSB = new StringBuffer();
            double tempCount = 0;
            char[] chars = origin.toCharArray();
            for (char aChar : chars) {
                String string = String.valueOf(aChar);
                // Each char is encoded alone with the charset named by the decoded string. A
                // three-byte result adds 1 to the width and any other size adds 0.5. For example,
                // "abcd" with count 1 and letters at 0.5 each gives a 0.5, b 1.0, then c 1.5,
                // which stops the loop and returns "ab".
                if (string.getBytes(ByteStringDecoder.decode(new byte[0], 6)
                ).length == 3)
                    tempCount++;
                else
                    tempCount += 0.5;
                if (tempCount <= count) {
                    resultSB.append(aChar);
                } else {
                    break;
                }
            }
            return resultSB.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after the loop throws, for example when getBytes rejects the charset name.
        // It falls back to a plain cut of count chars.
        if(origin.length()>count){
            return origin.substring(0,count);
        }
        return origin;
    }

    /**
     * 判断是否是字母
     * @param ch
     * @return
     */
    private static boolean isLetter(char ch) {
        int k = 0x80;
        // Integer division by 0x80 gives 0 only for chars 0 to 127, so only those count as a
        // letter.
        return ch / k == 0 ? true : false;
    }

    /**
     * 得到字符串的长度
     * @param s
     * @return
     */
    public static double length(final String s) {
        if (null == s) {
            return 0;
        }
        double len = 0;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            len += isLetter(c[i]) ? 0.5 : 1;
        }
        // Rounding up turns an odd number of half-width chars into a whole unit: "abc" sums to 1.5
        // and is returned as 2.0.
        len = Math.ceil(len);
        return len;
    }

}
