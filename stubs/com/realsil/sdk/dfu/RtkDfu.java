/*
 * Stand-in for Realtek's DFU core: no DFU device is here, so it only keeps its debug flag.
 */
package com.realsil.sdk.dfu;

import android.content.Context;

public class RtkDfu {
    private static boolean debug;

    public static void initialize(Context context, boolean isDebug) {
        debug = isDebug;
    }
}
