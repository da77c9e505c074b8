/*
 * Formats a duration in seconds into a clock-style string of optional hours, minutes and seconds.
 */
package com.vivo.mobilead.util;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.ByteStringDecoder;

public final class FormatUtil {
    private FormatUtil() {
    }

    public static String getFormatVideoDuration(long duration) {
        // Zero or negative durations give an empty string.
        if (duration <= 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The duration is cast to int before dividing. For 3725 this gives hour = 1, so it
            // gets a padding prefix and a separator.
            int hour = (int) duration / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    sb.append(StringDecoder.decode(new byte[]{}, 146));
                }
                sb.append(hour);
                sb.append(ByteStringDecoder.decode(new byte[]{}, 230));
            }
            // For 3725 the remainder is 125, min = 2, and the seconds are 125 - 120 = 5.
            long remain = duration - (hour * 3600);
            int min = (int) remain / 60;
            // The minute and second parts are always written. A value from 1 to 9 gets a padding
            // prefix, and zero is replaced by a fixed constant piece.
            if (min >= 1) {
                if (min < 10) {
                    sb.append(StringDecoder.decode(new byte[]{}, 125));
                }
                sb.append(min);
                sb.append(StringDecoder.decode(new byte[]{}, 84));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, 238));
            }
            int rsc = (int) (remain - (min * 60));
            if (rsc >= 1) {
                if (rsc < 10) {
                    sb.append(StringDecoder.decode(new byte[]{}, 16));
                }
                sb.append(rsc);
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, 211));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
