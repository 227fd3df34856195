/*
 * The activity WeChat opens with a payment's result; the result code goes to the callback that
 * the payment's caller set, then the activity closes.
 */
package com.example.billard_data.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public interface PayCallback {
        void onPayResult(int code);
    }

    /**
     * Static so that the payment's caller can set it before WeChat starts this activity. It holds
     * one pending callback, and a newer set replaces an older one.
     */
    private static PayCallback payCallback;
    private IWXAPI api;

    public static void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
        // The activity finishes right after handing its intent to the SDK, so it does not stay
        // open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallback != null) {
            PayCallback callback = payCallback;
            // Cleared before the call so a payment result reaches the callback once. A repeated
            // response finds it null, and responses that are not pay responses are skipped.
            payCallback = null;
            callback.onPayResult(resp.errCode);
        }
    }
}
