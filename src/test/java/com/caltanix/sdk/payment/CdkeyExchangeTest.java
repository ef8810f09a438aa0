/*
 * Checks CGCdkeyHelper's initialization, its early refusals and its mapping of server statuses,
 * against a stub payment server and a local HTTP server. It reuses CdkeyExample.exchange to wait
 * for each delegate answer. Before each test it starts a fresh stub and resets the game, the user,
 * the backup endpoint and the singleton helper's initialized flag. It does this because all of
 * these outlive a single test.
 */
package com.caltanix.sdk.payment;

import static com.caltanix.sdk.payment.CdkeyExample.exchange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltanix.sdk.CGError;
import com.caltanix.sdk.internal.UserInfo;
import com.caltanix.sdk.payment.cdkey.CGCdkeyHelper;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.RuntimeConstantsUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CdkeyExchangeTest {
    private final CGCdkeyHelper helper = CGCdkeyHelper.getInstance();
    private StubServers.Payment payment;

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port. The stub knows the same key that setGame gives the client and
        // accepts only the two listed codes.
        payment = new StubServers.Payment(0, "s3cret", Arrays.asList("GIFT-1", "GIFT-2"));
        ContextUtils.setGame("game-1", "s3cret");
        ContextUtils.setCurrentUser(new UserInfo("fp-1", "role-1"));
        RuntimeConstantsUtils.setConfigEndpointBackup(null);
        // The helper is a singleton; without this reset, a test could start already initialized by
        // the one before.
        helper.helperInitialized = false;
    }

    @After
    public void stop() {
        // Frees the stub's port after every test, whether it passed or failed.
        payment.stop();
    }

    private void initialize(String url) throws Exception {
        helper.initialize(new JSONObject().put("payment_server_url", url));
    }

    @Test
    public void initializeNeedsThePaymentServerUrl() throws Exception {
        try {
            helper.initialize(new JSONObject().put("payment_server_url_backup", payment.url()));
            // Reached only if initialize accepted a module that has no primary url.
            fail();
        } catch (JSONException expected) {
            // A failed initialize leaves the helper unable to make purchases.
            assertFalse(helper.canMakePurchases());
        }
        initialize(payment.url());
        assertTrue(helper.canMakePurchases());
    }

    @Test
    public void unreachablePrimaryMovesToTheBackupWhenABackupEndpointIsSet() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port nothing listens on, so the
        // primary server is unreachable.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JSONObject paymentModule = new JSONObject().put("payment_server_url", "http://127.0.0.1:" + closedPort + "/")
                .put("payment_server_url_backup", payment.url());
        helper.initialize(paymentModule);
        CdkeyExample.idle(300);
        // With the backup only in the module, the unreachable primary still fails as
        // CdKeyGameSendProductsFailed.
        assertTrue(exchange("GIFT-1", "c").startsWith("CdKeyGameSendProductsFailed"));

        // Once the runtime backup endpoint is set as well, reinitializing lets the same exchange
        // reach the stub through the backup.
        RuntimeConstantsUtils.setConfigEndpointBackup(payment.url());
        helper.initialize(paymentModule);
        CdkeyExample.idle(300);
        assertEquals("success c", exchange("GIFT-1", "c"));
    }

    @Test
    public void exchangeRedeemsEachKnownCodeOnce() throws Exception {
        initialize(payment.url());
        assertEquals("success order-42", exchange("GIFT-1", "order-42"));
        // Reusing a code gets status 1007, and the server's JSON is appended after the error name.
        assertEquals("CdKeyCodeReusedError {\"status\":1007}", exchange("GIFT-1", "order-42"));
        assertEquals("CdKeyNotExistError {\"status\":1001}", exchange("GIFT-9", "order-42"));
        // The error constant keeps the cdkey of its last failure, so after the call above it reads
        // GIFT-9.
        assertEquals("GIFT-9", CGError.CdKeyNotExistError.getPaymentError().cdkey);
    }

    @Test
    public void exchangeChecksDelegateInitializationAndCodeFirst() throws Exception {
        try {
            // A null delegate is refused at once with IllegalArgumentException, before
            // initialization is checked.
            helper.exchange("GIFT-1", "", "", "", false, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Without initialization the answer is InitCdKeyFailed, with no server answer appended.
        assertEquals("InitCdKeyFailed", exchange("GIFT-1", "c"));
        initialize(payment.url());
        // Once initialized, an empty code answers CdKeyIsEmptyFailed, again with nothing appended.
        assertEquals("CdKeyIsEmptyFailed", exchange("", "c"));
    }

    @Test
    public void serverRefusesAWrongSignatureAndAMissingParameter() throws Exception {
        initialize(payment.url());
        // A different key makes the stub reject the request's signature.
        ContextUtils.setGame("game-1", "not the key");
        assertTrue(exchange("GIFT-1", "c").startsWith("CdKeyWrongSignatureError"));
        ContextUtils.setGame("game-1", "s3cret");
        // An empty role id counts as a missing parameter.
        ContextUtils.setCurrentUser(new UserInfo("fp-1", ""));
        assertTrue(exchange("GIFT-1", "c").startsWith("CdKeySDKParamsError"));
    }

    @Test
    public void aCallWhileOneIsInFlightIsIgnored() throws Exception {
        initialize(payment.url());
        final List<String> answers = new ArrayList<>();
        CGCdkeyHelper.Delegate delegate = new CGCdkeyHelper.Delegate() {
            @Override
            public void onCdkeySuccess(String cdkey, String through_cargo) {
                answers.add(cdkey);
            }

            @Override
            public void onCdkeyError(CGError error) {
                answers.add(error.name());
            }
        };
        helper.exchange("GIFT-1", "", "", "", false, delegate);
        // This call comes before the first one has answered, so it is dropped without calling the
        // delegate.
        helper.exchange("GIFT-2", "", "", "", false, delegate);
        CdkeyExample.idle(500);
        // Exactly one answer, for GIFT-1, shows the second call was ignored and not queued.
        assertEquals(Arrays.asList("GIFT-1"), answers);
    }

    @Test
    public void statusCodesMapToTheirErrors() throws Exception {
        // answers the status that the request's cdkey names
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The regex keeps the digits after cdkey= in the form body, so a request for code 1008
            // gets {"status":1008}. With no match, replaceAll would leave the whole body in place.
            byte[] answer = ("{\"status\":" + form.replaceAll(".*cdkey=(\\d+).*", "$1") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            initialize("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // Each pair is a status, sent as the code, and the error it must map to. 1005 and 1006
            // both map to CdKeyGameSendProductsFailed.
            String[][] expected = {{"1000", "CdKeySDKServerError"}, {"1004", "CdKeySDKParamsDismissError"},
                    {"1005", "CdKeyGameSendProductsFailed"}, {"1006", "CdKeyGameSendProductsFailed"},
                    {"1008", "CdKeyCodeReachedTheUpperlimitError"}, {"1009", "CdKeyExchangeCloseError"},
                    {"1010", "CdKeyExchangeOutTime"}};
            for (String[] statusError : expected) {
                assertEquals(statusError[1] + " {\"status\":" + statusError[0] + "}", exchange(statusError[0], "c"));
            }
        } finally {
            // Stopped in finally, so a failing assertion does not leave the server running.
            server.stop(0);
        }
    }
}
