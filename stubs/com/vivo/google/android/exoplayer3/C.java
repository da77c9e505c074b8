package com.vivo.google.android.exoplayer3;

/**
 * Stand-in for the player library's constants (com.vivo.google.android.exoplayer3).
 */
public final class C {

    /** A length that is not known. */
    public static final long LENGTH_UNSET = -1;

    /** What a read returns at the end of the data. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
