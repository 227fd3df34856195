/*
 * Opens this app's page in the device's app market; with no market installed nothing is started.
 */
package com.example.billard_data.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getPackageName(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }
}
