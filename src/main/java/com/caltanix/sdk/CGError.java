/*
 * Lists the failures of the cdkey exchange, each with a fixed numeric code and a message. Besides
 * these fixed values, each constant has two settable fields, the failed request and the server's
 * answer, and their getters read back what was last set.
 */
package com.caltanix.sdk;

/**
 * The errors that the SDK hands to a delegate. A returned constant carries the request it failed
 * for (PaymentError) and, where there is one, the server's answer (extra).
 */
public enum CGError {
    InitCdKeyFailed(1100, "cdkey exchange is not initialized"),
    CdKeyIsEmptyFailed(1101, "cdkey is empty"),
    CdKeySDKServerError(1000, "payment server error"),
    CdKeyNotExistError(1001, "cdkey does not exist"),
    CdKeySDKParamsError(1002, "request parameter missing or wrong"),
    CdKeyWrongSignatureError(1003, "request signature is wrong"),
    CdKeySDKParamsDismissError(1004, "request parameter dismissed"),
    CdKeyGameSendProductsFailed(1005, "game failed to send the products"),
    CdKeyCodeReusedError(1007, "cdkey was already used"),
    CdKeyCodeReachedTheUpperlimitError(1008, "cdkey reached its use limit"),
    CdKeyExchangeCloseError(1009, "cdkey exchange is closed"),
    CdKeyExchangeOutTime(1010, "cdkey exchange is out of its time");

    /**
     * Every constant's code differs from the others', so a code maps back to exactly one constant.
     */
    private final int code;
    private final String message;
    /**
     * Null until setPaymentError is called; nothing in the enum resets it.
     */
    private PaymentError paymentError;
    private String extra;

    CGError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PaymentError getPaymentError() {
        return paymentError;
    }

    public void setPaymentError(PaymentError paymentError) {
        this.paymentError = paymentError;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The request that a failure belongs to: the cdkey and the throughCargo value, both kept as
     * passed, null included.
     */
    public static class PaymentError {
        public final String cdkey;
        public final String throughCargo;

        public PaymentError(String cdkey, String throughCargo) {
            this.cdkey = cdkey;
            this.throughCargo = throughCargo;
        }
    }
}
