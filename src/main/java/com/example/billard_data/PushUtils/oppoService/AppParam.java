/*
 * The app's Heytap (OPPO) push credentials.
 */
package com.example.billard_data.PushUtils.oppoService;

public class AppParam {
    public static final String appKey = "YOUR_OPPO_APP_KEY";
    public static final String appSecret = "YOUR_OPPO_APP_SECRET";
}
