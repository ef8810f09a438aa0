/*
 * Runs a cdkey redemption by hand under Robolectric. It sets the game and the user, tries one code
 * before initializing, then initializes the helper with the payment server addresses and redeems
 * every code. exchange and idle are shared with CdkeyExchangeTest. exchange turns the helper's
 * asynchronous delegate callback into a returned string by pumping the main looper until an answer
 * arrives or about five seconds pass.
 */
package com.caltanix.sdk.payment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltanix.sdk.CGError;
import com.caltanix.sdk.internal.UserInfo;
import com.caltanix.sdk.payment.cdkey.CGCdkeyHelper;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.RuntimeConstantsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's cdkey example: the game's part of redeeming cdkeys. -Dpayment and -Dbackup are
 * the payment server's addresses, -Dkey the game's key, -Dcodes the codes to redeem in order.
 */
@RunWith(RobolectricTestRunner.class)
public class CdkeyExample {
    @Test
    public void run() throws Exception {
        ContextUtils.setGame("game-1", System.getProperty("key"));
        ContextUtils.setCurrentUser(new UserInfo("fp-1", "role-1"));
        // The limit of -1 keeps trailing empty entries, so "A," gives two codes, the second one
        // empty.
        String[] codes = System.getProperty("codes").split(",", -1);
        // The helper is not initialized yet; CdkeyExchangeTest shows this call answers
        // InitCdKeyFailed.
        System.out.println("before initialize: " + exchange(codes[0], "order-42"));

        JSONObject paymentModule = new JSONObject().put("payment_server_url", System.getProperty("payment"));
        if (System.getProperty("backup") != null) {
            paymentModule.put("payment_server_url_backup", System.getProperty("backup"));
            // The backup goes both into the module and into the runtime config. CdkeyExchangeTest
            // shows the helper only moves to the backup when both are set.
            RuntimeConstantsUtils.setConfigEndpointBackup(System.getProperty("backup"));
        }
        CGCdkeyHelper.getInstance().initialize(paymentModule);
        // Gives initialization a second of looper time before canMakePurchases is checked.
        idle(1000);
        System.out.println("initialized: " + CGCdkeyHelper.getInstance().canMakePurchases());
        for (String code : codes) {
            System.out.println("cdkey '" + code + "': " + exchange(code, "order-42"));
        }
    }

    /**
     * Exchanges one code, with the player's role id, and waits for the delegate: "success" with
     * the through_cargo, or the error's name and the server's answer.
     */
    static String exchange(String cdkey, String throughCargo) {
        // A one-element array, so the anonymous delegate can store the answer this method returns.
        final String[] result = new String[1];
        CGCdkeyHelper.getInstance().exchange(cdkey, "web", "s1", throughCargo, true, new CGCdkeyHelper.Delegate() {
            @Override
            public void onCdkeySuccess(String cdkey, String through_cargo) {
                result[0] = "success " + through_cargo;
            }

            @Override
            public void onCdkeyError(CGError error) {
                result[0] = error.name() + (error.getExtra() == null ? "" : " " + error.getExtra());
            }
        });
        // Up to 500 rounds of at least 10 ms each. If no answer comes in that time, the method
        // returns null.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle(10);
        }
        return result[0];
    }

    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even idle(0) pumps the looper once.
        do {
            // Runs the tasks posted to the main looper, then sleeps so work in the background can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
