/*
 * Base of a payment helper: a subclass sets itself up from the payment configuration and says
 * whether purchases can be made.
 */
package com.caltanix.sdk.payment;

import org.json.JSONObject;

public abstract class BasePaymentHelper {
    protected boolean helperInitialized = false;

    /**
     * payment_module is the payment section of the game's configuration.
     */
    public abstract void initialize(JSONObject payment_module) throws Exception;

    public abstract boolean canMakePurchases();
}
