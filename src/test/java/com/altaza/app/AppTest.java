/*
 * Before each test, the application context is set and a fresh MediaStoreProvider is registered;
 * ApiServer is started only for the first test. After each test, SERVER_URL is restored. The
 * helpers drive the UI as a user would: drawer rows, clicks, typing, taps on list rows and touch
 * gestures. Background work runs on real threads, and its results reach the UI only when the main
 * looper is idled. For that reason await sleeps and idles in turn until its condition holds or ten
 * seconds pass.
 */
package com.altaza.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altaza.app.utills.SharedPrefUtils;
import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.DBHelper;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import media.MediaStoreProvider;
import webapi.ApiServer;

/** Starts the web API stand-in once, registers the media store stand-in, and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Read from the same property that ServerUtilities uses for its default, so the app and the
     * tests point at the same server, and expected media URLs start with it.
     */
    static final String BASE = System.getProperty("server.url");
    /**
     * A single static field shared by every subclass, so starting ApiServer is attempted once per
     * test run rather than once per test.
     */
    static boolean serverStarted;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MediaStoreProvider media;

    @Before
    public void startServer() throws Exception {
        // Each test has a new Application; the app keeps the first one it saw.
        GuruApplication.context = RuntimeEnvironment.getApplication();
        // Registered again for each test, because each test gets a new application.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        if (!serverStarted) {
            try {
                ApiServer.start(URI.create(BASE).getPort());
            } catch (BindException alreadyRunning) {
            }
            // Set even after a BindException, so later tests do not try to start the server again.
            serverStarted = true;
        }
    }

    @After
    public void resetServerUrl() {
        // Some tests point SERVER_URL at an unreachable or wrong address; restoring it keeps later
        // tests on BASE.
        ServerUtilities.SERVER_URL = BASE;
    }

    /** Starts MainActivity and waits until the home list has loaded or failed. */
    MainActivity start() {
        // setup drives the activity through its start-up lifecycle, so MainActivity.onCreate runs
        // and shows Home before the test waits for the list.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        awaitLoaded();
        return activity;
    }

    /** Opens Home from the drawer and waits for its list. */
    void home() {
        drawer(0);
        awaitLoaded();
    }

    static void awaitLoaded() {
        // Passes once the latest dialog is not a ProgressDialog that is still showing; it passes
        // at once when no dialog exists.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    void drawer(int row) {
        // The row number is passed as both position and id with a null view; MainActivity's
        // listener uses only the position.
        Commons.mDrawerList.performItemClick(null, row, row);
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** Taps a row of the list shown, counting from its first data row. */
    void openRow(int row) {
        // ListView positions count header views. With one header, openRow(0) clicks position 1.
        list().performItemClick(null, row + list().getHeaderViewsCount(), 0);
        idle();
    }

    /** Registers a user on the stand-in with these favourites; returns the mobile number. */
    String newUser(String... favourites) throws Exception {
        // Gives a number that differs on each call: "9" followed by nanoTime modulo 10^9. For
        // example, nanoTime 123456789012 gives "9456789012".
        String mobile = "9" + System.nanoTime() % 1000000000L;
        // The reply must be JSON with an "id" field; a reply of "Fail" makes JSONObject throw, and
        // the test errors.
        String id = new JSONObject(ServerUtilities.register(activity, "Asha", "asha@example.org", "pw",
                mobile, "", "register", "", "")).getString("id");
        for (String video : favourites) {
            // Each favourite is stored with the "favorite" action, the video id and the new user's
            // id; the other fields stay empty.
            ServerUtilities.register(activity, "", "", "", "", "", "favorite", video, id);
        }
        return mobile;
    }

    /** Logs a new user in through LoginFragment; returns the mobile number. */
    String login(String... favourites) throws Exception {
        String mobile = newUser(favourites);
        // Drawer row 1 is LoginFragment in displayView.
        drawer(1);
        type(R.id.login_mobile, mobile);
        type(R.id.login_password, "pw");
        click(R.id.btnLogin);
        // Waits for the alert that replaces the login progress dialog, so the login has finished
        // before the method returns.
        awaitAlert();
        return mobile;
    }

    /** Taps Download on the detail page shown and waits for the stored row. */
    void download() {
        // The count is taken before the tap, so the wait ends only when a new row has been stored.
        int rows = new DBHelper(activity).numberOfRows();
        click(R.id.download);
        await(() -> new DBHelper(activity).numberOfRows() > rows);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Starts after the header views so that index 0 is the first data row; a null adapter
        // yields an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            titles.add(text(adapter.getView(i, null, list), R.id.heading));
        }
        return titles;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String pref(String key) {
        return SharedPrefUtils.getKeyValue("eenadu_preferences", key, null);
    }

    /** The message of the alert that follows a progress dialog. */
    static String awaitAlert() {
        // ProgressDialog is a subclass of AlertDialog, so the latest alert dialog is the progress
        // dialog until the real alert follows it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getMessage().toString();
    }

    /** The message of the Commons dialog showing now. */
    static String commonsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog has been dismissed, which lets tests check that a
        // dialog has closed.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.txt_errorMSG)).getText().toString() : null;
    }

    static void singleTap(View view) {
        tap(view, SystemClock.uptimeMillis());
        // Moves the main looper clock ahead by one second, so work delayed to tell a single tap
        // from a double tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        tap(view, now);
        // The second tap comes 100 ms after the first, close enough to count as a double tap.
        tap(view, now + 100);
        idle();
    }

    static void tap(View view, long at) {
        // Each tap is a down event and an up event 10 ms apart, at point (10, 10) in the view.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        // A ten-second limit; when it passes, fail throws an AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                // The sleep gives background threads time to work; the idle that follows runs
                // whatever results they posted to the main thread.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }
}
