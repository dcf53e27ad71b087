/*
 * Keeps ActivityControllers on a deque that serves as Android's back stack: open() pauses the top,
 * sets up the started activity above it and stops the one below, destroying it if it is finishing,
 * while settle() pops a finishing top and resumes the one beneath. After launch() and every
 * step(), settle() runs the camera and main loopers until nothing changes, waits out a showing
 * ProgressDialog and holds a permission request aside for a grant or deny step. screen() and
 * find() walk the view tree skipping hidden views; find() searches only a showing dialog, screen()
 * adds it after the content.
 */
package com.jalvilor.bhopalincinerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.a.a_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServiceServer;

/**
 * Runs the app under Robolectric as Android does, with one back camera: the manifest's launcher
 * activity, then each activity that the top one starts or finishes. step() acts as the user and
 * screen() reads what the top screen shows. The start and the tests drive the app through it.
 */
public final class Phone {
    /**
     * Extra key of Android's permission request intent that holds the permission names;
     * answerPermission also returns the names under it.
     */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final PrintStream out;
    /**
     * The pending permission request noted by settle(); grant and deny answer it and clear it, so
     * each answer needs a new request.
     */
    private Intent permissionScreen;
    /**
     * How many toasts show() has reported; only the latest text is printed, so two toasts in one
     * step print once.
     */
    private int toastsSeen;

    /** Prints each screen to out, or nothing when it is null. */
    public Phone(PrintStream out) {
        this.out = out;
        // A default CameraInfo faces back; tests may put other cameras at this or other ids.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** Starts the service stand-in on a free loopback port and points the app's requests at it. */
    public static HttpServer startService() throws IOException {
        HttpServer server = ServiceServer.start(0);
        // Port 0 lets the system pick a free port; the port actually bound is read back into
        // service.url.
        System.setProperty("service.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public Activity top() {
        return stack.peek().get();
    }

    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the manifest's launcher activity; its class name is written into the intent
        // because open() loads the class from the component.
        ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        open(main.setClassName(launcher.packageName, launcher.name));
        settle();
    }

    /**
     * One user step: "type FIELD=TEXT", "click BUTTON" (on the screen, or on its dialog), "menu
     * ITEM", "up", "back", "grant" or "deny" (Android's permission screen), "frame LABEL" (an
     * EAN-13 label held before the camera), "wait MS". A field or button is named by its hint or text.
     */
    public void step(String step) throws Exception {
        // Splits off only the first word, so arguments keep their spaces: "menu Party Information"
        // gives menu and Party Information.
        String[] words = step.trim().split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "type":
                ((TextView) find(argument.split("=", 2)[0])).setText(argument.split("=", 2)[1]);
                break;
            case "click":
                find(argument).performClick();
                break;
            case "menu":
                // Items come from a freshly built menu, as menuItems() gives it; a title with no
                // visible item throws.
                top().onOptionsItemSelected(menuItems().stream().filter(item -> argument.contentEquals(item.getTitle()))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no menu item " + argument)));
                break;
            case "up":
                // Up reaches the activity as the options item with id android.R.id.home.
                top().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                break;
            case "back":
                top().onBackPressed();
                break;
            case "grant":
            case "deny":
                answerPermission(words[0].equals("grant"));
                break;
            case "frame":
                frame(argument);
                break;
            case "wait":
                // Advances Robolectric's clock on the main looper by MS, running the tasks that
                // fall due on the way.
                ShadowLooper.idleMainLooper(Long.parseLong(argument), TimeUnit.MILLISECONDS);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** The top screen: its title, what it shows, then a showing dialog and the visible menu items. */
    public String screen() {
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName() + ": " + top().getActionBar().getTitle() + "\n");
        texts(top().findViewById(android.R.id.content), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), screen.append("   dialog:\n"));
        }
        List<String> titles = new ArrayList<>();
        menuItems().forEach(item -> titles.add(item.getTitle().toString()));
        return screen.append(titles.isEmpty() ? "" : "   menu: " + String.join(", ", titles) + "\n").toString();
    }

    private void show() {
        if (out != null) {
            out.print(screen());
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void texts(View view, StringBuilder screen) {
        // isShown() is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button are TextViews too, so they are tested first: a field prints as
        // [hint: text], a button as (text); empty TextViews print nothing.
        if (view instanceof EditText) {
            screen.append("   [").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof Button) {
            screen.append("   (").append(((Button) view).getText()).append(")\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            screen.append("   ").append(((TextView) view).getText()).append("\n");
        } else if (view instanceof ImageView && view.getBackground() instanceof GradientDrawable) {
            // Masking with 0xFFFFFF drops the alpha byte: an opaque 0xFFFF9800 prints as #FF9800.
            int color = ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
            screen.append(String.format("   [swatch #%06X]%n", color & 0xFFFFFF));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    /** The options menu's visible items: Android builds and prepares it when the user opens it. */
    private List<MenuItem> menuItems() {
        Menu menu = new RoboMenu(top());
        List<MenuItem> items = new ArrayList<>();
        // If either call returns false Android shows no menu, so the list stays empty; items set
        // invisible are left out.
        if (top().onCreateOptionsMenu(menu) && top().onPrepareOptionsMenu(menu)) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.add(menu.getItem(i));
                }
            }
        }
        return items;
    }

    private View find(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows, only its views are searched, so nothing on the screen behind can
        // be clicked.
        View found = find((dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).getDecorView(), name);
        if (found == null) {
            throw new IllegalArgumentException("no " + name + " shown on " + top().getClass().getSimpleName());
        }
        return found;
    }

    private static View find(View view, String name) {
        if (view.isShown() && view instanceof TextView
                && (name.contentEquals(((TextView) view).getText()) || name.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), name);
        }
        return found;
    }

    /** Answers Android's permission screen; after a refusal Android asks the app for a rationale. */
    private void answerPermission(boolean grant) {
        String[] permissions = permissionScreen.getStringArrayExtra(PERMISSIONS);
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String permission : permissions) {
            if (grant) {
                shadowOf(app).grantPermissions(permission);
            } else {
                // After a refusal Android reports that a rationale should be shown, so the app may
                // explain before asking again.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // receiveResult hands the answer to the activity for the request intent it started, as
        // Android's permission screen would.
        shadowOf(top()).receiveResult(permissionScreen, Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        permissionScreen = null;
    }

    /** Holds the label before the open camera: an NV21 preview frame, handed in on the camera's thread. */
    private void frame(String label) throws Exception {
        a_2 scanner = top().findViewById(R.id.view_qr_decode);
        Camera camera = scanner.a.a;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Bars take half the preview's width and height; a 640x480 preview gives 320x240 bars
        // placed from (160, 120), centred.
        BitMatrix bars = new EAN13Writer().encode(label, BarcodeFormat.EAN_13, size.width / 2, size.height / 2);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes: 640x480 gives
        // 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, leaving a grey-scale image; the loop below rewrites only the luma
        // part.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int barX = x - size.width / 4, barY = y - size.height / 4;
                boolean black = barX >= 0 && barY >= 0 && barX < bars.getWidth() && barY < bars.getHeight() && bars.get(barX, barY);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        // Posted to the scanner's own thread, where its preview callbacks run; settle() idles that
        // looper before the main one.
        new Handler(scanner.c_3.getLooper()).post(() -> shadowOf(camera).invokePreviewCallback(frame));
    }

    /** Runs what is due (the camera's thread, then the main one), waits while "Please Wait!" shows, and follows started and finished activities. */
    private void settle() throws Exception {
        // The 10 s deadline only limits waiting on a ProgressDialog; after it the loop goes on as
        // if none showed.
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each pass checks in this order: a showing progress dialog, a permission request, a
            // started activity, a finishing top; only a pass with none of these prints and
            // returns.
            if (dialog instanceof ProgressDialog && dialog.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            } else if (next != null && next.getComponent() == null) {
                permissionScreen = next;
                if (out != null) {
                    out.println("   Android asks to allow " + String.join(", ", next.getStringArrayExtra(PERMISSIONS)) + ": grant or deny");
                }
            } else if (next != null) {
                open(next);
            } else if (top().isFinishing()) {
                // Returns as Android does: the finished activity pauses, the one below restarts
                // and resumes, then the finished one stops and is destroyed.
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause();
                stack.peek().restart().resume();
                finished.stop().destroy();
            } else {
                show();
                return;
            }
        }
    }

    private void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = stack.peek();
        // The top pauses before the new activity is set up and stops after it, in the order
        // Android uses.
        if (previous != null) {
            previous.pause();
        }
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup());
        if (previous != null) {
            previous.stop();
            // An activity that finished while starting the next is destroyed and dropped, so back
            // never returns to it.
            if (previous.get().isFinishing()) {
                stack.remove(previous.destroy());
            }
        }
        if (out != null) {
            out.println("-> " + intent.getComponent().getShortClassName() + " opens");
        }
    }
}
