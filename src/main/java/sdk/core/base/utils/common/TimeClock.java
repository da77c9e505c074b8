/*
 * Shared clock singleton whose now() builds a new Date on every call, so no time is cached.
 */
package sdk.core.base.utils.common;

import java.util.Date;

/**
 * Description: <当前时间><br>
 */
public class TimeClock {

    private static final TimeClock INSTANCE = new TimeClock();

    public static TimeClock getInstance() {
        return INSTANCE;
    }

    public Date now() {
        return new Date();
    }
}
