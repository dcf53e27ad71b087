/*
 * Runs each user job through Phone from a fresh launch: the splash timing, login against the local
 * HTTP service, the camera permission prompt, scanning, weights, the summary and logout. Tests
 * reach the scanning screen either by logging in for real (logIn) or by storing the login flags in
 * Session before launch (scanning). Assertions read the top activity, the text of Phone.screen(),
 * the latest toast and Session's stored preferences.
 */
package com.jalvilor.bhopalincinerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvilor.bhopalincinerator.activities.BarcodeActivity;
import com.jalvilor.bhopalincinerator.activities.LoginActivity;
import com.jalvilor.bhopalincinerator.activities.PartyInfoActivity;
import com.jalvilor.bhopalincinerator.activities.SplashActivity;
import com.jalvilor.bhopalincinerator.activities.SummaryActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.TreeMap;

import me.dm7.barcodescanner.a.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the app, each from its start, as the user runs them (see Phone). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Passing null keeps Phone silent; its constructor also registers a back-facing camera at id
     * 0, which each test starts with.
     */
    private final Phone phone = new Phone(null);
    private HttpServer service;

    @After
    public void stopService() {
        // Only logIn assigns service, so tests that start straight in scanning have no server to
        // stop.
        if (service != null) {
            service.stop(0);
        }
    }

    /**
     * Starts the local HTTP service before launching so the login request reaches it; the 1500 ms
     * wait takes the splash to the login screen.
     */
    private void logIn(String username, String password) throws Exception {
        service = Phone.startService();
        phone.launch();
        phone.step("wait 1500");
        phone.step("type Username=" + username);
        phone.step("type Password=" + password);
        phone.step("click Log in");
    }

    private void scanning(String userType) throws Exception {
        // Stores the logged-in state that the splash reads; commit() writes it synchronously, so
        // it is in place before launch.
        Session.instance.editor.putBoolean("IsLoggedIn", true).putString("user_type", userType).commit();
        phone.launch();
        phone.step("wait 1500");
    }

    private void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void splashOpensLoginAfter1500MsOrScanningWhenLoggedIn() throws Exception {
        long created = SystemClock.uptimeMillis();
        phone.launch();
        // Worked timing: this wait ends 1499 ms after the reading above, so the splash must still
        // be on top; the next 1 ms reaches 1500 ms and login opens.
        phone.step("wait " + (created + 1499 - SystemClock.uptimeMillis()));
        assertTrue(phone.top() instanceof SplashActivity);
        phone.step("wait 1");
        assertTrue(phone.top() instanceof LoginActivity);

        scanning("party");
        assertTrue(phone.top() instanceof BarcodeActivity);
    }

    @Test
    public void logInStoresTheUserAndOpensScanning() throws Exception {
        grantCamera();
        logIn("ravi", "ravi123");
        assertTrue(phone.top() instanceof BarcodeActivity);
        // Copying into a TreeMap orders the keys alphabetically, so the expected text does not
        // depend on the map's own order.
        assertEquals("{email=ravi@example.com, name=Ravi Sharma, party_code=P1001, user_type=party}",
                new TreeMap<>(Session.instance.getUserInfo()).toString());
        assertTrue(Session.instance.preferences.getBoolean("IsLoggedIn", false));
    }

    @Test
    public void wrongPasswordOrRefusedCameraKeepsTheLoginScreen() throws Exception {
        logIn("ravi", "wrong");
        assertEquals("Wrong credentials. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.instance.preferences.getAll().isEmpty());

        phone.step("type Password=ravi123");
        phone.step("click Log in");
        // The camera is not yet granted, so this login stops at Android's permission screen;
        // Phone's deny also makes Android report that a rationale is due.
        phone.step("deny");
        assertTrue(phone.screen().contains("Permissions not granted."));
        assertTrue(phone.top() instanceof LoginActivity);

        // After the refusal the app explains first; OK goes on to the permission screen and
        // granting opens scanning.
        phone.step("click Log in");
        assertTrue(phone.screen().contains("The camera is needed to scan the barcodes on the waste bags."));
        phone.step("click OK");
        phone.step("grant");
        assertTrue(phone.top() instanceof BarcodeActivity);
    }

    @Test
    public void partyUserReadsPartyInformationOthersDoNotSeeIt() throws Exception {
        grantCamera();
        logIn("ravi", "ravi123");
        phone.step("menu Party Information");
        assertTrue(phone.top() instanceof PartyInfoActivity);
        // The rows follow the screen title in the service's order: each key line, then its value
        // line.
        assertTrue(phone.screen().endsWith("   party_code\n   P1001\n   party_name\n   Green Care Hospital\n"
                + "   address\n   Hamidia Road, Bhopal\n   phone\n   0755 2540000\n"));
        phone.step("up");
        assertTrue(phone.top() instanceof BarcodeActivity);

        // Logs out and in as another user, whose scanning menu must not list the item.
        phone.step("menu Logout");
        phone.step("click Yes");
        phone.step("type Username=asha");
        phone.step("type Password=asha123");
        phone.step("click Log in");
        assertFalse(phone.screen().contains("Party Information"));

        // Leaving the screen while its request is unanswered closes its dialog.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Every request now goes to a port that listens but never accepts, so the request
            // stays unanswered.
            System.setProperty("service.url", "http://127.0.0.1:" + silent.getLocalPort());
            // Built outside Phone, whose settle() would wait up to 10 s while the progress dialog
            // shows; here the screen goes straight through to destroy.
            Robolectric.buildActivity(PartyInfoActivity.class).setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void scanShowsTheBagFromTheBackCamera() throws Exception {
        // Id 0 now holds a front camera in place of Phone's back one and id 1 a back camera
        // (facing defaults to back), so the scanner must open id 1.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(1, back);
        scanning("operator");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // With the 13 digits 0123456789012 the screen must show 12345678901 as the number and 1 as
        // the waste type, with its #FF9800 swatch.
        phone.step("frame 0123456789012");
        String scanned = phone.screen();
        assertTrue(scanned.contains("Barcode Number: 12345678901\n   Waste Type: 1\n   [swatch #FF9800]"));
        // While a result is shown, another frame leaves the screen unchanged.
        phone.step("frame 012345678903");
        assertEquals(scanned, phone.screen());

        phone.step("click Rescan");
        scanned = phone.screen();
        phone.step("frame 012345678907");
        assertEquals("Invalid Waste Type", ShadowToast.getTextOfLatestToast());
        assertEquals(scanned, phone.screen());
    }

    @Test
    public void bagsAreRecordedOnceWithAWeight() throws Exception {
        scanning("operator");
        phone.step("frame 012345678901");
        phone.step("click OK");
        assertEquals("Please enter the weight.", ShadowToast.getTextOfLatestToast());
        phone.step("type Weight=2.5");
        phone.step("click OK");
        assertEquals("Data added", ShadowToast.getTextOfLatestToast());
        phone.step("click Continue");
        assertFalse(phone.screen().contains("swatch"));

        phone.step("frame 012345678901");
        phone.step("type Weight=3");
        phone.step("click OK");
        assertEquals("You have already scanned this barcode.", ShadowToast.getTextOfLatestToast());
        phone.step("click Rescan");
        phone.step("frame 012345678902");
        // After Rescan the new bag shows an empty weight field: the 3 typed for the refused
        // duplicate is not kept.
        assertTrue(phone.screen().contains("Waste Type: 2\n   [swatch #FF5252]\n   (Rescan)\n   [Weight: ]"));
    }

    @Test
    public void endScanListsTheBagsAndScanningGoesOnAfter() throws Exception {
        scanning("operator");
        for (String label : new String[]{"012345678901", "012345678902"}) {
            phone.step("frame " + label);
            // Each weight is the label's last digit: 012345678901 weighs 1 and 012345678902 weighs
            // 2.
            phone.step("type Weight=" + label.charAt(11));
            phone.step("click OK");
            phone.step("click Continue");
        }
        // The scanner and its camera are taken before End scan, because the checks below look at
        // them after the screen has changed.
        a_2 scanner = phone.top().findViewById(R.id.view_qr_decode);
        Camera camera = scanner.a.a;
        phone.step("click End scan");
        assertTrue(phone.top() instanceof SummaryActivity);
        assertTrue(shadowOf(camera).isReleased());
        // c_3 gives the looper that Phone.frame posts preview frames on; it must be cleared once
        // scanning stops.
        assertNull(scanner.c_3);
        assertTrue(phone.screen().endsWith("   Barcode Number: \n   12345678901\n   Bag Weight: \n   1\n"
                + "   Barcode Number: \n   12345678902\n   Bag Weight: \n   2\n"));
        ViewGroup rows = phone.top().findViewById(R.id.recycler_summary);
        // Label colours follow the waste type, as the scanning swatches do: type 1 gives #FF9800,
        // type 2 gives #FF5252.
        assertEquals(Color.parseColor("#FF9800"), ((TextView) rows.getChildAt(0).findViewById(R.id.text_bag_weight_label)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF5252"), ((TextView) rows.getChildAt(1).findViewById(R.id.text_barcode_label)).getCurrentTextColor());

        // Back leaves the summary, and scanning must decode frames again.
        phone.step("back");
        phone.step("frame 012345678903");
        assertTrue(phone.screen().contains("Waste Type: 3"));
    }

    @Test
    public void logoutAsksThenClearsTheSession() throws Exception {
        scanning("operator");
        phone.step("menu Logout");
        assertTrue(phone.screen().contains("dialog:\n   Do you want to logout?"));
        phone.step("click No");
        assertFalse(phone.screen().contains("dialog"));
        assertTrue(Session.instance.preferences.getBoolean("IsLoggedIn", false));

        phone.step("menu Logout");
        phone.step("click Yes");
        assertTrue(phone.top() instanceof LoginActivity);
        assertTrue(Session.instance.preferences.getAll().isEmpty());
    }
}
