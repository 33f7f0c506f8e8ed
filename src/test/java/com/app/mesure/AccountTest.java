/*
 * Drives the register and login screens and the cloud-record web page under Robolectric against an
 * ApiServer on a loopback port. Each request's outcome is read from the toast the screen shows.
 * Before each test a new ApiServer gets a fresh copy of the seed JSON, and after the test that
 * server is stopped. The mesure.server system property holds the base URL that the cloud test
 * expects the app to load pages from, so it is set once, together with the port, and must keep
 * matching it. The click helper waits for the toast while idling the main looper, so that results
 * posted by background requests get to run.
 */
package com.app.mesure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.mesure.common.DataManager;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.ui.activity.LocalRecord_Activity;
import com.app.mesure.ui.activity.Login_Activity;
import com.app.mesure.ui.activity.Register_Activity;
import com.app.mesure.ui.activity.Webview_Activity;
import com.app.mesure.util.AppTools;
import com.app.mesure.util.JsonUtil;
import com.fennelio.mesure.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;

import standin.ApiServer;

/** Register, login and the cloud pages against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static so that the port picked for the first test is reused by every later one; the system
     * property is set only at that point, and a different port would no longer match it.
     */
    private static int port;
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            // Binding port 0 lets the OS choose a free port; the socket is closed at once so that
            // ApiServer can bind the same number.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            System.setProperty("mesure.server", "http://127.0.0.1:" + port + "/www/test/temp/");
        }
        // A new copy of the seed file for each test lets ApiServer change its data file without
        // the change carrying into later tests.
        File data = File.createTempFile("api-data", ".json");
        data.deleteOnExit();
        // REPLACE_EXISTING is required because createTempFile has already created the empty file;
        // without it Files.copy throws FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/standin/api-data.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new ApiServer(port, data);
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port, which the next test's server binds again.
        server.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the screen's request to come back as a toast. */
    private static String click(Activity screen, int id) throws InterruptedException {
        // The toast count taken before the click is the baseline; the loop below ends as soon as
        // any new toast appears.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        // Up to 400 rounds of 10 ms, about four seconds. Each round idles the main looper so that
        // results posted by the screen's request run. If no toast appears in time the loop simply
        // ends, and the text returned is that of an earlier toast.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerChecksItsFieldsAndCreatesANewAccountOnce() throws Exception {
        Register_Activity screen = Robolectric.buildActivity(Register_Activity.class).setup().get();
        type(screen, R.id.username_et, "bob");
        // With only the login filled, the screen refuses before sending anything and shows the
        // empty-field tip. The next step is refused because the two passwords differ.
        assertEquals(screen.getString(R.string.register_tip_empty), click(screen, R.id.l_register));
        type(screen, R.id.password_et, "pw1");
        type(screen, R.id.password_et_already, "pw2");
        assertEquals(screen.getString(R.string.register_tip_password), click(screen, R.id.l_register));
        type(screen, R.id.password_et_already, "pw1");
        // Matching passwords reach the server, whose reply text is shown, and on success the
        // screen closes.
        assertEquals("Registered bob", click(screen, R.id.l_register));
        assertTrue(screen.isFinishing());

        // A second screen in the same test uses the account created just above, so the server
        // answers that the login is taken and the screen stays open.
        Register_Activity again = Robolectric.buildActivity(Register_Activity.class).setup().get();
        type(again, R.id.username_et, "bob");
        type(again, R.id.password_et, "pw1");
        type(again, R.id.password_et_already, "pw1");
        assertEquals("The login bob is taken", click(again, R.id.l_register));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void loginRemembersTheUserAndReturnsItsId() throws Exception {
        Login_Activity screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // Empty fields are checked before any request is sent.
        assertEquals(screen.getString(R.string.register_tip_empty), click(screen, R.id.l_login));
        type(screen, R.id.username_et, "ann");
        type(screen, R.id.password_et, "wrong");
        assertEquals("Wrong login or password", click(screen, R.id.l_login));
        type(screen, R.id.password_et, "123");
        // A good login is not checked through a toast; its effects are checked through the
        // activity result, the application and the remembered credentials.
        click(screen, R.id.l_login);
        // Result code 4 and the user_id extra are what the caller of this screen receives.
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("user_id"));
        assertEquals("1", ((MyApplication) screen.getApplication()).getUser_id());
        assertEquals("ann", AppTools.getRemeberUsernameAndPassword(screen).getUsername());

        // With the server stopped, the same correct login must fail with the network-disconnect
        // message.
        server.stop();
        Login_Activity offline = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(offline, R.id.username_et, "ann");
        type(offline, R.id.password_et, "123");
        assertEquals(offline.getString(R.string.NetworkDisconnect), click(offline, R.id.l_login));
    }

    @Test
    public void realtimeTemperatureIsTheAskedUsersLatest() throws Exception {
        // Calls DataManager directly, without a screen. JsonUtil.DataToMap gives the reply's
        // numbers back as doubles, hence the casts.
        Map answer = JsonUtil.DataToMap(DataManager.getRemoteRealtimeTemp(MyConstant.REALTIMETEMP, "appkey",
                "login", "2", "phone-1", "1"));
        assertEquals(38.2, (double) answer.get("temp"), 0);
        // Here the fourth and sixth arguments are swapped, and the reply carries rs equal to 1
        // instead of a temperature.
        answer = JsonUtil.DataToMap(DataManager.getRemoteRealtimeTemp(MyConstant.REALTIMETEMP, "appkey",
                "login", "1", "phone-1", "2"));
        assertEquals(1.0, (double) answer.get("rs"), 0);
    }

    @Test
    public void cloudRecordLoadsTheDevicesReadingsPage() throws Exception {
        // A remembered login is needed first; without one the cloud button only shows a login tip,
        // as RecordsTest checks.
        AppTools.RememberUsernameAndPassword(RuntimeEnvironment.getApplication(), "ann", "1");
        // Unit 1 selects Fahrenheit, which appears as uint_type=F in the URL and as ℉ in the page.
        new TemperatureConfig(RuntimeEnvironment.getApplication()).setUnit(1);
        Intent records = new Intent().putExtra("uuid", "phone-1").putExtra("user_id", "1");
        LocalRecord_Activity screen = Robolectric.buildActivity(LocalRecord_Activity.class, records).setup().get();
        screen.findViewById(R.id.cloud_record).performClick();
        Intent cloud = shadowOf(screen).getNextStartedActivity();
        Webview_Activity page = Robolectric.buildActivity(Webview_Activity.class, cloud).setup().get();

        // Robolectric's WebView records the URL without fetching it, so the test fetches the same
        // URL itself below.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + port + "/www/test/temp/data.php?device=phone-1&user_id=1&uint_type=F", url);
        // The \A delimiter makes the whole response body a single token, so next() returns all of
        // it.
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = body.next();
            assertTrue(html, html.contains("2026-12-15 08:10</td><td>97.9℉") && html.contains("100.8℉"));
        }
    }
}
