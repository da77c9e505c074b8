// Stand-in for the crash SDK's text helper: cuts a text to at most the given number of UTF-8 bytes.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public final class UMCrashUtils {

    public static String splitByByte(String text, int maxBytes) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            String cp = new String(Character.toChars(text.codePointAt(i)));
            used += cp.getBytes(StandardCharsets.UTF_8).length;
            if (used > maxBytes) {
                break;
            }
            out.append(cp);
        }
        return out.toString();
    }
}
