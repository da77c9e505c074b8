/*
 * Formats an epoch-millisecond time with a fixed pattern, creating a new SimpleDateFormat for
 * every call.
 */
package com.vivo.mobilead.util;

import codec.codec.codec.text.text.ByteStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static final String format = null;

    public static String format(long time){
        SimpleDateFormat sdf = new SimpleDateFormat(ByteStringDecoder.decode(new byte[]{}, 142));
        return sdf.format(new Date(time));
    }

}
