/*
 * Holds string keys for the phases of splash-ad link tracking. Four top-level phase names are
 * decoded once at class initialization. Nested interfaces group stage constants for init, load,
 * data load, SDK load and show. Every constant inside the nested interfaces is declared null, so
 * only the four top-level fields hold decoded values.
 */
package com.vivo.mobilead.splash.splashlink;

import codec.codec.codec.text.text.StringDecoder;

public class LinkConstant {
    /**
     * Public static but not final, so any caller can reassign these shared values at runtime.
     */
    public static String START = StringDecoder.decode(new byte[]{}, 157);
    public static String INIT = StringDecoder.decode(new byte[]{}, 181);
    public static String LOAD = StringDecoder.decode(new byte[]{}, 123);
    public static String SHOW = StringDecoder.decode(new byte[]{}, 169);

    /**
     * Interface fields are implicitly public static final, so each interface works as a namespace.
     * For example, Load.STAGE1 and Show.STAGE1 stay distinct despite the same simple name.
     */
    public interface Init {
        String INIT = null;
        String STAGE1 = null;
        String STAGE2 = null;
    }


    public interface Load {
        String SDKLOAD = null;
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String LOAD = null;
        String DATALOAD = null;

    }


    public interface DataLoad {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE5 = null;
        String STAGE6 = null;
        String STAGE7 = null;
    }

    public interface SdkLoad {
        String STAGE1 = null;
        String STAGE2 = null;
    }

    public interface Show {
        String SHOW = null;
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE3_1 = null;
        String STAGE3_2 = null;
        String STAGE4 = null;
        String RESULT = null;
    }
}
