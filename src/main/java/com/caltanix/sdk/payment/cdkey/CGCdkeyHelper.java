/*
 * Redeems a gift code (cdkey) by posting it to a payment server and reporting the outcome through
 * a caller-supplied Delegate. initialize must run first: it reads the server URL from the module
 * config, may switch to a backup URL if a ping of the host fails, and sets the inherited
 * initialized flag. exchange checks its inputs, then uses a static running flag to refuse
 * overlapping calls. It builds and signs a parameter map and queues a JSON request. The response
 * listener maps the server status to success or a CGError, the error listener reports a generic
 * failure, and both clear the flag and record request timing for monitoring.
 */
package com.caltanix.sdk.payment.cdkey;

import android.text.TextUtils;

import com.caltanix.sdk.CGError;
import com.caltanix.sdk.dynamicproxy.ApiAnnotation;
import com.caltanix.sdk.internal.CGJsonRequest;
import com.caltanix.sdk.internal.UserInfo;
import com.caltanix.sdk.payment.BasePaymentHelper;
import com.caltanix.sdk.rum.CGRum;
import com.caltanix.sdk.rum.events.RumEventModel;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.DeviceUtils;
import com.caltanix.sdk.utils.LogUtil;
import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.CGLogUtil;
import com.caltanix.sdk.utils.NetworkUtils;
import com.caltanix.sdk.utils.RuntimeConstantsUtils;
import com.caltanix.sdk.utils.SystemUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single eagerly created instance is shared through getInstance. The server URL is instance
 * state written by initialize, while the running flag is static and shared by every exchange call.
 */
public class CGCdkeyHelper extends BasePaymentHelper {
    private static final String LOG_TAG = CGCdkeyHelper.class.getSimpleName();
    private static final String SUB_MODULE_VERSION = String.format("%s.%s", "4.0.10.0", 0);
    private static CGLogUtil mLogUtil = new CGLogUtil("payment", LOG_TAG);

    private boolean mHelperStarted = false;

    /**
     * Stays null until initialize runs. exchange reads it at call time, so a later switch to the
     * backup URL only affects requests issued after that switch.
     */
    private String mPaymentServerUrl = null;

    /**
     * For an accepted exchange, one of these is called when the request completes. Validation
     * failures call onCdkeyError before returning, and a call rejected as overlapping gets no
     * callback at all.
     */
    public interface Delegate {
        void onCdkeySuccess(String cdkey, String through_cargo);

        void onCdkeyError(CGError error);
    }

    private static String throughCargo = null;
    /**
     * Set true just before a request is built and cleared on every completion path, so only one
     * exchange can be in flight at a time.
     */
    private static boolean mIsRuning = false;

    private static final CGCdkeyHelper instance = new CGCdkeyHelper();

    public static CGCdkeyHelper getInstance() {
        return instance;
    }

    private static RumEventModel rumEventModel = new RumEventModel();

    /**
     * getString throws if "payment_server_url" is absent. The exception propagates and the
     * initialized flag stays false. The backup key is optional.
     */
    @Override
    public synchronized void initialize(JSONObject payment_module) throws Exception {
        mLogUtil.logToTerminal(mLogUtil.setTerminalBuilder()
                .logLevel(CGLog.LogLevel.d)
                .logs(String.format("Module:%s,Version:%s", LOG_TAG, SUB_MODULE_VERSION))
                .build());

        mPaymentServerUrl = payment_module.getString("payment_server_url");
        String paymentServerUrlBackUp = null;
        if (payment_module.has("payment_server_url_backup")) {
            paymentServerUrlBackUp = payment_module.getString("payment_server_url_backup");
        }

        // The backup URL is only considered when a backup config endpoint is configured at
        // runtime.
        if (!TextUtils.isEmpty(RuntimeConstantsUtils.getConfigEndpointBackup())) {
            String[] urls = mPaymentServerUrl.split("/");
            if (urls.length > 2) {
                final String finalPaymentServerUrlBackUp = paymentServerUrlBackUp;
                // Switch to the backup payment server when the primary host is unreachable.
                SystemUtil.ping(new SystemUtil.pingCallBack() {
                    @Override
                    public void connect(boolean success) {
                        // The primary URL is kept when the ping succeeds or when no non-empty
                        // backup was configured.
                        if (!success && !TextUtils.isEmpty(finalPaymentServerUrlBackUp)) {
                            mPaymentServerUrl = finalPaymentServerUrlBackUp;
                        }
                    }
                }, urls[2]);
            }

        }

        // Set without waiting on the ping result, so the URL may still change after initialize
        // returns.
        helperInitialized = true;
    }

    @Override
    public boolean canMakePurchases() {
        return helperInitialized;
    }

    /**
     * Checks run in a fixed order: null delegate, not initialized, empty code, already running.
     * Only a call that passes all four sets the running flag.
     */
    @ApiAnnotation(clazz = "CGCdkeyHelper")
    public void exchange(final String cdkey, final String channel, final String section, final String throughCargo
            , final boolean isUsedRoleId, final Delegate delegate) {

        // A missing delegate is a programming error and throws, because otherwise there would be
        // nowhere to report results.
        if (delegate == null) {
            throw new IllegalArgumentException("place call buy function before\uff0cset delegate by CGCdkeyHelper.getInstance().setDelegate(this);");
        }

        // Reported through the delegate rather than thrown, with the code and cargo attached to
        // the error.
        if (!helperInitialized) {
            CGError.PaymentError paymentError = new CGError.PaymentError(cdkey, throughCargo);
            CGError result = CGError.InitCdKeyFailed;
            result.setPaymentError(paymentError);
            delegate.onCdkeyError(result);
            return;
        }

        // Covers both null and "" codes.
        if (TextUtils.isEmpty(cdkey)) {
            CGError.PaymentError paymentError = new CGError.PaymentError(cdkey, throughCargo);
            CGError result = CGError.CdKeyIsEmptyFailed;
            result.setPaymentError(paymentError);
            delegate.onCdkeyError(result);
            return;
        }


        // Checked after validation so rejected inputs never leave the flag set. A concurrent call
        // is dropped with only a log line.
        if (mIsRuning) {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "exchange function is runing");
            return;
        }
        mIsRuning = true;

        final UserInfo user = ContextUtils.getCurrentUser();

        LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "sendRequest throughcargo:" + throughCargo);

        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("game_id", ContextUtils.getGameId());
        // The "uid" field carries the game role id when isUsedRoleId is true. Otherwise it carries
        // the same account uid that is always sent as "fpid".
        parameters.put("uid", isUsedRoleId ? user.getGameUserId() : user.getUid());
        parameters.put("fpid", user.getUid());

        parameters.put("l", DeviceUtils.getLanguage(Locale.getDefault()));
        parameters.put("platform", "android");
        parameters.put("cdkey", cdkey);

        // Optional fields are sent as "" instead of being omitted, so the signed map always has
        // the same keys.
        parameters.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
        parameters.put("through_cargo", TextUtils.isEmpty(throughCargo) ? "" : throughCargo);
        parameters.put("section", TextUtils.isEmpty(section) ? "" : section);

        mLogUtil.logToTerminal(
                mLogUtil.setBuilder()
                        .logType(CGLog.LogType.rum)
                        .logLevel(CGLog.LogLevel.d)
                        .methodName("sendRequest")
                        .eTag("payment-server-to-sdk-callback-exchange")
                        .logs("Buy sendRequest parameters = " + parameters.toString())
                        .build());

        mLogUtil.logToTerminal(
                mLogUtil.setBuilder()
                        .logLevel(CGLog.LogLevel.d)
                        .methodName("sendRequest")
                        .logs("mPaymentServerUrl = " + mPaymentServerUrl)
                        .build());


        // Captured once so both listeners report the URL actually used, even if the backup switch
        // happens mid-flight.
        final String url = mPaymentServerUrl;
        // The request id and start time are shared by both listeners to tag and time the
        // monitoring trace.
        final String requestId = DeviceUtils.createUuid();
        final long startTs = System.currentTimeMillis();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                long responseTs = 0;
                String responseState = "null";
                try {
                    // A response without an integer "status" throws JSONException and takes the
                    // catch path below.
                    int status = response.getInt("status");
                    if (status == 1) {
                        delegate.onCdkeySuccess(cdkey, throughCargo);
                        mIsRuning = false;
                    } else {
                        // The default covers codes not listed in the switch. For example, status
                        // 1006 falls to default and is reported as CdKeyGameSendProductsFailed,
                        // the same error as 1005.
                        CGError.PaymentError paymentError = new CGError.PaymentError(cdkey, throughCargo);
                        CGError result = CGError.CdKeyGameSendProductsFailed;
                        switch (status) {
                            case 1000:
                                result = CGError.CdKeySDKServerError;
                                break;
                            case 1001:
                                result = CGError.CdKeyNotExistError;
                                break;
                            case 1002:
                                result = CGError.CdKeySDKParamsError;
                                break;
                            case 1003:
                                result = CGError.CdKeyWrongSignatureError;
                                break;
                            case 1004:
                                result = CGError.CdKeySDKParamsDismissError;
                                break;
                            case 1005:
                                result = CGError.CdKeyGameSendProductsFailed;
                                break;
                            case 1007:
                                result = CGError.CdKeyCodeReusedError;
                                break;
                            case 1008:
                                result = CGError.CdKeyCodeReachedTheUpperlimitError;
                                break;
                            case 1009:
                                result = CGError.CdKeyExchangeCloseError;
                                break;
                            case 1010:
                                result = CGError.CdKeyExchangeOutTime;
                                break;
                            default:
                                break;
                        }
                        result.setPaymentError(paymentError);

                        if (response != null) {
                            // The raw server response is attached so callers can inspect fields
                            // beyond the status.
                            result.setExtra(response.toString());
                        }

                        delegate.onCdkeyError(result);
                        mIsRuning = false;
                    }
                } catch (JSONException e) {
                    // A malformed response is reported to the delegate as the generic
                    // send-products failure, with the parse message attached as extra.
                    mLogUtil.logToTerminal(
                            mLogUtil.setBuilder()
                                    .logType(CGLog.LogType.rum)
                                    .logLevel(CGLog.LogLevel.e)
                                    .methodName("sendRequest")
                                    .eTag("payment-server-to-sdk-callback-cdkey")
                                    .eventParams(parameters.toString())
                                    .currentState("fail")
                                    .logs("Send request failed, try to re-send:" + e.getMessage())
                                    .build());
                    e.printStackTrace();
                    CGError.PaymentError paymentError = new CGError.PaymentError(cdkey, throughCargo);
                    CGError result = CGError.CdKeyGameSendProductsFailed;

                    result.setPaymentError(paymentError);
                    result.setExtra(e.getMessage());
                    delegate.onCdkeyError(result);

                    mIsRuning = false;
                } finally {
                    // Runs after both success and parse failure. For example, a start of 1000 ms
                    // and a response at 1350 ms give a duration of 350. The trace is labelled
                    // "success" because the HTTP exchange itself completed, even when the server
                    // status was an error.
                    responseTs = System.currentTimeMillis();
                    int duration = (int) (responseTs - startTs);
                    int responseSize = response.toString().length();
                    CGRum.getInstance().traceServiceMonitoring("cdkey-exchange-request", url, "success", duration,
                            0, responseSize, "", requestId, "sdk", startTs, responseTs,
                            (response != null ? response.toString() : responseState));
                }
            }
        };
        // Handles transport or HTTP-level failures, where no JSON body is available. The trace
        // records "failure" with a response size of 0.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mLogUtil.logToTerminal(
                        mLogUtil.setBuilder()
                                .logType(CGLog.LogType.rum)
                                .logLevel(CGLog.LogLevel.m)
                                .methodName("sendRequest")
                                .eTag("payment-server-to-sdk-callback-cdkey")
                                .eventParams(parameters.toString())
                                .currentState("fail")
                                .logs("Send request failed, try to re-send\n,detail:" + error.getMessage())
                                .build());
                long responseTs = System.currentTimeMillis();
                int duration = (int) (responseTs - startTs);
                CGRum.getInstance().traceServiceMonitoring("cdkey-exchange-request", url, "failure", duration,
                        0, 0, "", requestId, "sdk", startTs, responseTs,
                        String.format("failure:%s", error.toString()));
                // Every transport failure maps to the same generic error, with the error message
                // as extra, and the running flag is released so the caller can retry.
                CGError.PaymentError paymentError = new CGError.PaymentError(cdkey, throughCargo);
                CGError result = CGError.CdKeyGameSendProductsFailed;

                result.setPaymentError(paymentError);
                result.setExtra(error.getMessage());
                delegate.onCdkeyError(result);
                mIsRuning = false;
            }
        };
        // The signature is computed over the same map that is sent, so the map must not change
        // after this point. The listeners run later, once the queued request completes.
        CGJsonRequest request = new CGJsonRequest(url, parameters, listener, errorListener);
        request.setAuth(ContextUtils.makeSignatureV3(parameters));
        NetworkUtils.add(request);
    }

}
