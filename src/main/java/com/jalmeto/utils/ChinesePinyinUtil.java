package com.jalmeto.utils;

import java.io.UnsupportedEncodingException;

/**
 * The index letter of a name: its first letter or digit upper-cased, the pinyin initial of a
 * first Chinese character, "#" for anything else.
 */
public class ChinesePinyinUtil {
    // The GB2312 level-1 characters (area-position 1601-5589) are ordered by pinyin; each entry
    // is the first area-position of the initial below it (no words start with i, u or v).
    private static final int[] POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public static String getPinYinFirstHeadChar(String name) {
        if (name == null || name.trim().isEmpty()) return "#";
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                int pos = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                for (int i = 0; i < INITIALS.length; i++) {
                    if (pos >= POS[i] && pos < POS[i + 1]) return String.valueOf(INITIALS[i]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }
}
