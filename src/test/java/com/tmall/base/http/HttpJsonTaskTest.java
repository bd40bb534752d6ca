/*
 * Runs UpgradeTask against a MockWebServer on the configured server port to check the JSON HTTP
 * task. The tests cover posting params as JSON, GET with extra headers, and parsing of code, msg
 * and results into callbacks on the main thread. They also cover null results for bad bodies or
 * other codes, silence on code 2101, and onError for a cancel or an HTTP failure. Each test waits
 * by idling the main looper until a callback has landed in the shared lists.
 */
package com.tmall.base.http;

import static org.junit.Assert.*;

import android.os.Looper;

import com.tmall.TestSupport;
import com.tmall.module.upgrade.mgr.UpgradeTask;
import com.tmall.module.upgrade.vo.UpgradeVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpJsonTaskTest {

    /**
     * Listens on the port parsed from TMallConfig's server URL, since the task sends its requests
     * to that URL.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> successes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * Recorded by onSuccess: whether the callback ran on the main looper's thread.
     */
    private boolean onMainThread;

    /** UpgradeTask as UpgradeHelper runs it, recording its callbacks. */
    private class Probe extends UpgradeTask {
        @Override
        public void onSuccess(UpgradeVO upgrade) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            successes.add(upgrade);
        }

        @Override
        public void onError(Throwable t, int errorNo, String strMsg) {
            errors.add(errorNo + " " + strMsg);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start(TestSupport.serverPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one response, runs the task and idles until either list gains an entry. Callers clear
     * the lists between runs because later checks read index 0.
     */
    private Probe run(Probe task, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        task.exec();
        TestSupport.waitFor(() -> successes.size() + errors.size() > 0);
        return task;
    }

    @Test
    public void postsParamsAsJsonAndParsesTheAnswerOnTheMainThread() throws Exception {
        // In JSON the description is a, a literal backslash-n, then b; the assertion below expects
        // a real newline, so the task turns that two-character sequence into a line break. isForce
        // 1 becomes true.
        Probe task = run(new Probe(), "{\"code\":1000,\"msg\":\"ok\",\"results\":[{\"versionCode\":10,"
                + "\"versionName\":\"v2.2.0\",\"description\":\"a\\\\nb\",\"downloadUrl\":\"u\",\"isForce\":1}]}");

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The path, the type=latest_version query and the {"app_type":0} body all come from
        // UpgradeTask itself.
        assertEquals("/app_ajax?type=latest_version", request.getPath());
        assertEquals("{\"app_type\":0}", request.getBody().readUtf8());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        UpgradeVO upgrade = (UpgradeVO) successes.get(0);
        assertEquals(10, upgrade.getVersionCode());
        assertEquals("a\nb", upgrade.getDescription());
        assertTrue(upgrade.isForce());
        // Code 1000 with msg "ok" counts as success and is stored on the task.
        assertEquals(1000, task.getResCode());
        assertEquals("ok", task.getResDesc());
        assertTrue(onMainThread);
    }

    @Test
    public void getSendsHeaders() throws Exception {
        run(new Probe() {
            @Override
            public Method getMethod() {
                return Method.GET;
            }

            @Override
            protected Map<String, String> getHeaders() {
                return Collections.singletonMap("token", "t1");
            }
        }, "{\"code\":1000,\"msg\":\"ok\",\"results\":[]}");

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("t1", request.getHeader("token"));
        // An empty results array reaches onSuccess with null rather than onError.
        assertNull(successes.get(0));
    }

    @Test
    public void badBodyAndOtherCodesGiveNullWithTheirCode() throws Exception {
        // A body that is not JSON leaves code -1 and an empty description, yet still calls
        // onSuccess with null.
        Probe task = run(new Probe(), "not json");
        assertEquals(-1, task.getResCode());
        assertEquals("", task.getResDesc());
        assertNull(successes.get(0));

        successes.clear();
        // A code other than 1000, here 1001, yields null even though results hold an item.
        task = run(new Probe(), "{\"code\":1001,\"msg\":\"e\",\"results\":[{\"versionCode\":10}]}");
        assertEquals(1001, task.getResCode());
        assertNull(successes.get(0));
    }

    @Test
    public void sessionTimeOutReachesNeitherCallback() throws Exception {
        // Code 2101 must reach neither callback.
        server.enqueue(new MockResponse().setBody("{\"code\":2101,\"msg\":\"session\"}"));
        Probe task = new Probe();
        task.exec();
        server.takeRequest();
        // The sleep plus one looper pass gives any stray callback time to arrive before the lists
        // are checked as empty.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        assertEquals(2101, task.getResCode());
        assertTrue(successes.isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void cancelAndHttpFailureReachOnError() throws Exception {
        // A 2 s body delay keeps the call in flight, so cancel lands mid-request.
        server.enqueue(new MockResponse().setBody("{\"code\":1000,\"msg\":\"ok\"}").setBodyDelay(2, TimeUnit.SECONDS));
        Probe task = new Probe();
        task.exec();
        server.takeRequest();
        task.cancel();
        TestSupport.waitFor(() -> !errors.isEmpty());
        assertTrue(successes.isEmpty());

        errors.clear();
        server.enqueue(new MockResponse().setResponseCode(500));
        new Probe().exec();
        TestSupport.waitFor(() -> !errors.isEmpty());
        // An HTTP 500 reports errorNo -1 followed by a message.
        assertTrue(errors.get(0).startsWith("-1 "));
        assertTrue(successes.isEmpty());
    }
}
