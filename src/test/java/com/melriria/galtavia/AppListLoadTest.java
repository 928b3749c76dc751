/*
 * Runs AppUtils.loadAppList under Robolectric against local HTTP servers, whose address reaches
 * ApiClient through the applist.base.url system property. The tests check that a good answer fills
 * AppConstants.appDetailList and sets the dialog-shown preference. A refused answer or a 404
 * leaves the list empty, and a connection failure only shows an error toast and never calls the
 * listener. Retrofit's callbacks are posted to the main looper, so waitFor has to idle that
 * looper.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import applistserver.AppListServer;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class AppListLoadTest {
    AppListServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every message the listener receives, in order.
     */
    List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // appDetailList is static and outlives each test, so it is emptied first.
        AppConstants.appDetailList.clear();
        server = new AppListServer(0, new File("stubs/server/apps.json"));
        server.start();
        // ApiClient reads this property each time it builds a client, so it must be set before
        // loadAppList runs.
        System.setProperty("applist.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 5000 ms. Each round sleeps 20 ms so the network thread can work, then
     * advances the main looper 20 ms so posted callbacks run. On timeout it simply returns and
     * leaves the failure to the asserts.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void loadsTheServersApps() throws Exception {
        AppUtils.loadAppList(app, heard::add);
        waitFor(() -> !heard.isEmpty());
        // Exactly one call with an empty message marks a successful load.
        assertEquals(List.of(""), heard);
        assertEquals(3, AppConstants.appDetailList.size());
        assertEquals("com.example.pocketalarm", AppConstants.appDetailList.get(0).getApp_package());
        assertEquals(server.getBaseUrl() + "banner.png", AppConstants.appDetailList.get(2).getApp_banner());
        assertTrue(AppUtils.getPreferences(app).getBoolean(AppConstants.isDialogShownKey, false));
    }

    @Test
    public void refusedOrUnreadableAnswerLeavesListEmpty() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress() reports once the server is
        // bound.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This is an array so the handler can pick up a new status code between requests. It
        // starts as a 200 answer carrying status false.
        String[] answer = {"200", "{\"status\":false,\"is_dialog\":true,\"data\":[{\"app_package\":\"a.b\"}]}"};
        other.createContext("/", x -> {
            byte[] b = answer[1].getBytes();
            x.sendResponseHeaders(Integer.parseInt(answer[0]), b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        other.start();
        System.setProperty("applist.base.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            AppUtils.loadAppList(app, heard::add);
            waitFor(() -> !heard.isEmpty());
            // A refused answer still reports an empty message, yet it stores no apps and writes no
            // dialog key.
            assertEquals(List.of(""), heard);
            assertTrue(AppConstants.appDetailList.isEmpty());
            assertFalse(AppUtils.getPreferences(app).contains(AppConstants.isDialogShownKey));
            // With a 404, the second load must report a non-empty message, which becomes heard's
            // second entry.
            answer[0] = "404";
            AppUtils.loadAppList(app, heard::add);
            waitFor(() -> heard.size() > 1);
            assertFalse(heard.get(1).isEmpty());
            assertTrue(AppConstants.appDetailList.isEmpty());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void failureShowsErrorToastOnly() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the connection
        // fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("applist.base.url", "http://127.0.0.1:" + port + "/");
        AppUtils.loadAppList(app, heard::add);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        // The extra wait and idle give any late listener callback a chance to arrive before the
        // test asserts that none came.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertTrue(AppConstants.appDetailList.isEmpty());
    }
}
