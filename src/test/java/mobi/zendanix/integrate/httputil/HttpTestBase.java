/*
 * Gives the HTTP tests a blocking way to run the callback-based API classes. Before each test
 * GameServer is started and Conf loaded. call() then sends the request, idles the Robolectric main
 * looper until a callback fires, and records what was delivered in a Reply. ok() wraps call() for
 * the success path and casts the results to the type the caller expects.
 */
package mobi.zendanix.integrate.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.httputil.api.Api;
import smwl.callback.ApiCallback;
import stub.server.GameServer;

/** Runs API calls through BaseApi -> HttpsRequester -> the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class HttpTestBase {

    /** What the one callback of a request delivered. */
    static class Reply {
        /**
         * Set only by onSuccess; code and msg are set only by onError, and calls counts callbacks
         * of either kind.
         */
        Object results;
        int code;
        String msg;
        int calls;
        /**
         * Whether the last callback ran on the main looper's thread.
         */
        boolean onMainThread;
    }

    @Before
    public void startServer() throws Exception {
        GameServer.start();
        Conf.load(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Reply call(Api api, Object params) throws InterruptedException {
        final Reply reply = new Reply();
        api.request(RuntimeEnvironment.getApplication(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object results) {
                reply.results = results;
                done();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reply.code = errorCode;
                reply.msg = errorMsg;
                done();
            }

            private void done() {
                reply.calls++;
                reply.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // Polls up to 1500 times with 10 ms sleeps, about 15 s plus idle time. The callback is
        // delivered on the main looper, which under Robolectric runs only when idled.
        for (int i = 0; i < 1500 && reply.calls == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final sleep and idle give a second callback time to arrive, so the exactly-one check
        // can catch a duplicate.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exactly one callback", 1, reply.calls);
        assertTrue(reply.onMainThread);
        return reply;
    }

    /** A successful call's Results. */
    @SuppressWarnings("unchecked")
    static <R> R ok(Api api, Object params) throws InterruptedException {
        Reply reply = call(api, params);
        // The failure message shows the error code and msg when a call expected to succeed did
        // not.
        assertTrue("error " + reply.code + " " + reply.msg, reply.results != null);
        return (R) reply.results;
    }
}
