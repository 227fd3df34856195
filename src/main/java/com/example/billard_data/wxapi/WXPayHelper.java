/*
 * Starts a WeChat Pay payment for an order prepared by the server: the request is signed with the
 * merchant's private key (SHA256withRSA over appId, timestamp, nonce and prepay id, one per line)
 * and sent to the WeChat app. The result comes back to WXPayEntryActivity.
 */
package com.example.billard_data.wxapi;

import android.content.Context;
import android.util.Base64;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.UUID;

public class WXPayHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean launchPay(Context context, String partnerId, String prepayId, String privateKeyPem) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            req.sign = sign(req.appId + "\n" + req.timeStamp + "\n" + req.nonceStr + "\n" + req.prepayId + "\n", privateKeyPem);
        } catch (Exception e) {
            return false;
        }
        return api.sendReq(req);
    }

    static String sign(String message, String privateKeyPem) throws Exception {
        String base64 = privateKeyPem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
