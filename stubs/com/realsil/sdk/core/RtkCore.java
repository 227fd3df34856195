/*
 * Stand-in for Realtek's OTA core: no OTA device is here, so it only keeps its settings.
 */
package com.realsil.sdk.core;

import android.content.Context;

public class RtkCore {
    private static RtkConfigure configure;

    public static void initialize(Context context, RtkConfigure rtkConfigure) {
        configure = rtkConfigure;
    }
}
