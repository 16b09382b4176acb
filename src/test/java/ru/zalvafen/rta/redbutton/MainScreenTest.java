/*
 * Tests the main screen's cache and its three server actions: balance, option switch and password
 * reminder. The preferences keys balance and option, with their stamps balance_datetime and
 * option_datetime, serve as a cache. A stamp set to now suppresses the start-up request, while an
 * old or missing one triggers it. Balance and option clicks enforce a pause by comparing their
 * stamp with the clock. Server errors become either an HTML page or a dialog.
 */
package ru.zalvafen.rta.redbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.balance.ui.MainFragment;
import app.balance.ui.WebViewFragment;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends ServerTestBase {

    static MainFragment mainScreen() {
        return fragment(launch(), "FragmentContract");
    }

    static int optionDrawable(MainFragment main) {
        // The option state shows only through the button's background, so the test compares the
        // drawable's resource id.
        return shadowOf(main.optionButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void staleCacheAndPullToRefreshLoadOptionAndBalance() throws Exception {
        // No balance_datetime is stored, so the cache counts as stale and the screen loads option
        // and balance at start.
        storeContract101();
        MainFragment main = mainScreen();
        waitFor(() -> main.optionButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.radio_progress_off, optionDrawable(main));
        assertEquals(string(R.string.activity_main_balance, 350.75), main.balanceButton.getText().toString());
        // The answer is also cached in preferences, as a float.
        assertEquals(350.75f, App.prefs.getFloat("balance", 0), 0f);
        assertFalse(App.prefs.getBoolean("option", true));

        server.contract(101).put("option", true).put("balance", 99.5);
        // SwipeRefreshLayout keeps its listener in the private field mListener; the test reads it
        // by reflection and calls onRefresh itself, since setRefreshing(true) does not notify the
        // listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        main.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.refreshLayout)).onRefresh();
        // The spinner stops only once the response has been handled, so waiting for it means the
        // screen is already updated.
        waitFor(() -> !main.refreshLayout.isRefreshing());
        assertEquals(R.drawable.radio_progress_on, optionDrawable(main));
        assertEquals(string(R.string.activity_main_balance, 99.5), main.balanceButton.getText().toString());
        assertTrue(App.prefs.getBoolean("option", false));
    }

    @Test
    public void freshCacheIsShownWithoutARequest() throws Exception {
        storeContract101();
        // A stamp of now marks the cache fresh, so the screen shows the cached values without
        // asking the server.
        App.prefs.edit().putFloat("balance", 12.5f).putBoolean("option", true)
                .putLong("balance_datetime", System.currentTimeMillis()).apply();
        MainFragment main = mainScreen();
        assertEquals(string(R.string.activity_main_balance, 12.5f), main.balanceButton.getText().toString());
        assertEquals(R.drawable.radio_progress_on, optionDrawable(main));
        // This gives any request started by mistake time to reach the server before checking that
        // none arrived.
        Thread.sleep(200);
        assertFalse(server.requests.contains("getOption"));
    }

    @Test
    public void htmlErrorOpensThePageAndOtherErrorsShowADialog() throws Exception {
        // This contract's server answer is an HTML error, which opens a page screen instead of a
        // dialog.
        storeContract(102, "c102beef", "пр. Мира, 3");
        MainActivity activity = launch();
        // The page screen is started from the background reply, so the test waits for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("FragmentHTML", page.getStringExtra("TAG"));
        SlaveActivity screen = open(SlaveActivity.class, page);
        WebViewFragment html = fragment(screen, "FragmentHTML");
        assertTrue(shadowOf(html.webView).getLastLoadDataWithBaseURL().data.contains("Договор приостановлен"));

        // A wrong hash makes the server answer with an ordinary error, which is shown as a dialog.
        storeContract(101, "wrong", "ул. Садовая, 12, кв. 4");
        mainScreen();
        Dialog dialog = nextDialog(null);
        assertTrue(texts(dialog).contains("Договор не найден"));
    }

    @Test
    public void balanceWaitsThirtySecondsThenReloads() throws Exception {
        storeContract101();
        // The last load was 10 s ago and the pause is 30 s, so the toast asks to wait 30 − 10 = 20
        // seconds.
        App.prefs.edit().putLong("balance_datetime", System.currentTimeMillis() - 10000).apply();
        MainFragment main = mainScreen();
        main.balanceButton.performClick();
        assertEquals(string(R.string.activity_main_wait, 20), ShadowToast.getTextOfLatestToast());

        // 31 s ago is past the pause, so this click loads; the toast_get_balance toast marks the
        // finished request.
        App.prefs.edit().putLong("balance_datetime", System.currentTimeMillis() - 31000).apply();
        main.balanceButton.performClick();
        waitFor(() -> string(R.string.toast_get_balance).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.activity_main_balance, 350.75), main.balanceButton.getText().toString());

        // Stamp 0 is always old enough, so the click loads, and the wrong hash makes that load
        // fail with a dialog.
        App.prefs.edit().putString("hash", "wrong").putLong("balance_datetime", 0).apply();
        main.balanceButton.performClick();
        assertTrue(texts(nextDialog(null)).contains("Договор не найден"));
    }

    @Test
    public void optionSwitchWaitsThenConfirmsAndFlips() throws Exception {
        storeContract101();
        // The option was switched 5 s ago, so the wait is 30 − 5 = 25 seconds; the fresh balance
        // stamp keeps a start-up request out of the way.
        App.prefs.edit().putBoolean("option", false).putLong("option_datetime", System.currentTimeMillis() - 5000)
                .putLong("balance_datetime", System.currentTimeMillis()).apply();
        MainFragment main = mainScreen();
        main.optionButton.performClick();
        assertEquals(string(R.string.activity_main_wait, 25), ShadowToast.getTextOfLatestToast());

        // Clearing the stamp lets the next click through to the yes/no confirmation.
        App.prefs.edit().putLong("option_datetime", 0).apply();
        main.optionButton.performClick();
        Dialog dialog = nextDialog(null);
        Button yes = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        Button no = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(string(R.string.dialog_yes_button), yes.getText().toString());
        assertEquals(string(R.string.dialog_no_button), no.getText().toString());
        // Confirming sends the switch; preferences, server, button and stamp must all show the new
        // state afterwards.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> App.prefs.getBoolean("option", false));
        assertTrue(server.contract(101).getBoolean("option"));
        assertEquals(R.drawable.radio_progress_on, optionDrawable(main));
        assertTrue(App.prefs.getLong("option_datetime", 0) > 0);
    }

    @Test
    public void serversRefusalWithAStateKeepsThatState() throws Exception {
        storeContract101();
        // The server already has the option on while the app's cache says off.
        server.contract(101).put("option", true);
        App.prefs.edit().putBoolean("option", false).putLong("balance_datetime", System.currentTimeMillis()).apply();
        MainFragment main = mainScreen();
        main.optionButton.performClick();
        Dialog confirm = nextDialog(null);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The confirm dialog is passed so the error dialog that follows is not mistaken for it.
        Dialog error = nextDialog(confirm);
        assertTrue(texts(error).contains("Опция уже в этом состоянии"));
        // The refusal carries the server's state, which the app adopts in place of its own cached
        // one.
        assertTrue(App.prefs.getBoolean("option", false));
        assertEquals(R.drawable.radio_progress_on, optionDrawable(main));
    }

    @Test
    public void passwordReminderIsAskedForAfterConfirming() throws Exception {
        storeContract101();
        // A fresh balance stamp keeps the start-up request from showing up in the server's request
        // log.
        App.prefs.edit().putLong("balance_datetime", System.currentTimeMillis()).apply();
        MainActivity activity = launch();
        activity.findViewById(R.id.fragment_information_opera_up).performClick();
        Dialog dialog = nextDialog(null);
        // Cancelling the first confirmation sends nothing, so only the second, confirmed try
        // reaches the server and the count is 1.
        dialog.cancel();
        activity.findViewById(R.id.fragment_information_opera_up).performClick();
        press(nextDialog(dialog), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> string(R.string.toast_set_reminder).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.contract(101).getInt("reminders"));
        assertEquals(1, Collections.frequency(server.requests, "remindPassword"));

        // With a wrong hash the confirmed reminder fails, and its error dialog follows the confirm
        // dialog.
        App.prefs.edit().putString("hash", "wrong").apply();
        Dialog previous = dialog();
        activity.findViewById(R.id.fragment_information_opera_up).performClick();
        Dialog confirm = nextDialog(previous);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(texts(nextDialog(confirm)).contains("Договор не найден"));
    }
}
