/*
 * Obtains the HMS push token with at most one request in flight, caches it in static state, and
 * streams new tokens to a Flutter EventChannel sink. request() creates a TokenRequest whose worker
 * thread runs fetchFromHms and whose deadline is posted on the main looper. fetchFromHms posts
 * finishRequest back to the main looper, so finishRequest, expire and publish all update the
 * shared fields there. A timeout marks the request but leaves it active until its worker finishes,
 * and finishRequest may then start one follow-up request. Tokens from onTokenRefreshed go through
 * the same publish path.
 */
package com.example.billard_data.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import io.flutter.plugin.common.EventChannel;

public final class HuaweiPushTokens {
    public static final String MANUFACTURER = "HUAWEI";
    private static final String TAG = "HuaweiPushTokens";
    private static final String APP_ID = "YOUR_HUAWEI_APP_ID";
    private static final String TOKEN_SCOPE = "HCM";
    private static final long REQUEST_TIMEOUT_MS = 20_000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Non-null from request() until finishRequest runs for that request; expire alone does not
     * clear it, so no second worker starts during a timed-out fetch.
     */
    private static TokenRequest activeRequest;
    private static EventChannel.EventSink eventSink;
    private static String latestToken;
    /**
     * Moves through "requesting", then "failed", "awaiting_token", "timed_out" or "available".
     */
    private static String registrationStatus = "not_started";
    private static Integer registrationErrorCode;

    private HuaweiPushTokens() {}

    public static boolean isSupported() {
        return MANUFACTURER.equals(Build.MANUFACTURER);
    }

    public static String latestToken() {
        return latestToken;
    }

    public static String registrationStatus() {
        return registrationStatus;
    }

    public static Integer registrationErrorCode() {
        return registrationErrorCode;
    }

    /**
     * False only on non-HUAWEI devices; true means a token is already cached, a request is
     * running, or one has just started.
     */
    public static boolean request(Context context, boolean retry) {
        if (!isSupported()) {
            return false;
        }
        if (latestToken != null) {
            return true;
        }

        // A request is already running: remember to try again once it ends without a token.
        TokenRequest request = activeRequest;
        if (request != null) {
            // The flag is OR-ed, so several calls while busy still produce at most one follow-up,
            // and a later false cannot cancel an earlier true.
            request.retryPending = request.retryPending || retry;
            return true;
        }

        request = new TokenRequest(context.getApplicationContext());
        activeRequest = request;
        registrationStatus = "requesting";
        registrationErrorCode = null;
        // The 20 000 ms deadline is posted before the worker starts, so the timeout covers the
        // whole fetch.
        MAIN.postDelayed(request.deadline, REQUEST_TIMEOUT_MS);
        request.worker.start();
        return true;
    }

    private static void fetchFromHms(Context context, TokenRequest request) {
        String token = null;
        boolean failed = false;
        Integer statusCode = null;
        try {
            Log.i(TAG, "Push token request started, manufacturer=" + Build.MANUFACTURER);
            token = HmsInstanceId.getInstance(context).getToken(APP_ID, TOKEN_SCOPE);
            Log.i(TAG, "Push token request completed, result=" + (TextUtils.isEmpty(token) ? "empty" : "available"));
        } catch (ApiException e) {
            failed = true;
            statusCode = e.getStatusCode();
            Log.w(TAG, "Push token request failed, status=" + e.getStatusCode());
        } catch (RuntimeException e) {
            failed = true;
            Log.w(TAG, "Push token request failed: " + e.getClass().getSimpleName());
        } finally {
            // Copies into effectively final locals for the lambda; because this runs in finally,
            // completion is posted after success and after either caught failure.
            final String completedToken = token;
            final boolean completedFailure = failed;
            final Integer completedStatusCode = statusCode;
            MAIN.post(() -> finishRequest(
                    context,
                    request,
                    completedToken,
                    completedFailure,
                    completedStatusCode));
        }
    }

    private static void finishRequest(
            Context context,
            TokenRequest request,
            String token,
            boolean failed,
            Integer statusCode) {
        // Identity check drops results from a request that is no longer active.
        if (activeRequest != request) {
            return;
        }
        MAIN.removeCallbacks(request.deadline);
        activeRequest = null;
        // After a timeout the late result is not published and "timed_out" stays; for example, a
        // deadline at 20 s followed by a token at 25 s only clears activeRequest and may trigger
        // the pending retry.
        if (latestToken == null && !request.timedOut) {
            // A fetch without an exception but with an empty token leaves "awaiting_token",
            // because publish ignores empty tokens; a non-empty token is switched to "available"
            // by publish.
            registrationStatus = failed ? "failed" : "awaiting_token";
            registrationErrorCode = statusCode;
            publish(token);
        }
        if (latestToken == null && request.retryPending) {
            // Passes retry=false so the follow-up request cannot itself schedule another one.
            request(context, false);
        }
    }

    public static void onTokenRefreshed(String token) {
        if (!isSupported()) {
            return;
        }
        MAIN.post(() -> publish(token));
    }

    public static void attachSink(EventChannel.EventSink sink) {
        eventSink = sink;
        if (latestToken != null) {
            // Replays the cached token so a sink attached after the fetch still receives it.
            sink.success(latestToken);
        }
    }

    public static void detachSink(EventChannel.EventSink sink) {
        // Clears only the matching sink, so detaching an older sink cannot drop a newer one.
        if (eventSink == sink) {
            eventSink = null;
        }
    }

    private static void publish(String token) {
        // Empty or unchanged tokens are ignored, so a repeated refresh does not resend or reset
        // the status.
        if (!TextUtils.isEmpty(token) && !token.equals(latestToken)) {
            latestToken = token;
            registrationStatus = "available";
            registrationErrorCode = null;
            Log.i(TAG, "Push token updated");
            if (eventSink != null) {
                eventSink.success(token);
            }
        }
    }

    private static final class TokenRequest {
        final Thread worker;
        final Runnable deadline = this::expire;
        boolean retryPending;
        boolean timedOut;

        TokenRequest(Context context) {
            worker = new Thread(() -> fetchFromHms(context, this), "huawei-push-token");
        }

        /**
         * Acts only while this request is still active; the worker is interrupted, and the status
         * changes only when no token is cached.
         */
        private void expire() {
            if (activeRequest != this) {
                return;
            }
            timedOut = true;
            if (latestToken == null) {
                registrationStatus = "timed_out";
            }
            Log.w(TAG, "Push token request timed out after " + REQUEST_TIMEOUT_MS + " ms");
            worker.interrupt();
        }
    }
}
