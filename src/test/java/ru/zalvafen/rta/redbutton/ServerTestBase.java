/*
 * Gives every test its own server on a free port, named in the redbutton.server system property
 * before the test body runs. It also supplies the helpers the tests share: launching activities,
 * finding fragments by tag, polling the main looper until a condition holds, pressing dialog
 * buttons, and gathering the texts a view tree shows.
 */
package ru.zalvafen.rta.redbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** Runs each test against a fresh server from stubs/, which App.requestJson is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the property is set before any activity
        // starts so the app's requests go to it.
        server = StubServer.start(0);
        System.setProperty("redbutton.server", server.url());
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop();
    }

    /** Runs the main looper, where the app's background requests post their answers, until done. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second limit counts from now. Each round checks the condition first, then runs
        // pending main-looper tasks and sleeps 10 ms so background threads can post. Exceptions
        // thrown by the condition pass straight to the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void storeContract(int id, String hash, String title) {
        // apply() updates the in-memory preferences at once, so a launch right after sees them.
        App.prefs.edit().putInt("id", id).putString("hash", hash).putString("title", title).apply();
    }

    /** Contract 101 of phone 79001234567 in stubs/subscribers.json. */
    protected static void storeContract101() {
        storeContract(101, "c101f00d", "ул. Садовая, 12, кв. 4");
    }

    /** Launches MainActivity, leaving out the notification permission's request from what it started. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consuming this start here means a test's own getNextStartedActivityForResult call sees
        // only what the test itself caused.
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    protected static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        // The cast is unchecked: a wrong type fails only at the caller's assignment, and a missing
        // tag gives null.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static Dialog dialog() {
        // The latest dialog is still returned after it is dismissed, which is why callers check
        // isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a new dialog to show and returns it. */
    protected static Dialog nextDialog(Dialog before) throws Exception {
        // before may be null for the first dialog. A dialog that is the same instance as before is
        // skipped, so a reopened dialog must be a new one.
        waitFor(() -> dialog() != null && dialog() != before && dialog().isShowing());
        return dialog();
    }

    /** Presses a dialog's button; the dialog hands the click to its listener through the looper. */
    protected static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Runs the click listener that the dialog posts to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text that a view tree shows, joined with new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // The tree is walked depth-first in child order, with each node's own text ahead of its
        // children's. Hidden views are included, since visibility is not checked.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static String string(int id, Object... args) {
        // The string is formatted with the app's resources and the default locale.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
