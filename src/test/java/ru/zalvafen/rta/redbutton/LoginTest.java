/*
 * Walks the login flow: phone entry, code dialog, contract list and the hand-back to MainActivity,
 * plus three ways it can fail. The static helpers reach into the dialogs the app builds, so they
 * depend on how those dialogs are built. The code field is the view that holds focus, and the
 * positive button's listener is a CodeVerifyClickListener carrying the server's answer.
 */
package ru.zalvafen.rta.redbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.balance.ui.CodeVerifyClickListener;
import app.balance.ui.ContractListFragment;
import app.balance.ui.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    /** Types the phone on the login screen, presses its button and returns the dialog shown. */
    static AlertDialog requestCode(MainActivity activity, String phone) throws Exception {
        // The dialog showing before the click is given to nextDialog, so an older dialog is not
        // taken for the one the reply opens.
        Dialog before = dialog();
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.login_button).performClick();
        return (AlertDialog) nextDialog(before);
    }

    static EditText codeInput(AlertDialog dialog) {
        // CodeRequestClickListener requests focus on its number field, so the focused view in the
        // dialog is that field.
        return (EditText) dialog.getWindow().getDecorView().findFocus();
    }

    /** The code the server sent, which the app checks the typed one against. */
    static String sentCode(AlertDialog dialog) throws Exception {
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The expected code is read from the answer held by the listener that replaced the OK
        // button's default after show().
        return ((CodeVerifyClickListener) shadowOf(ok).getOnClickListener()).response.getString("code");
    }

    /** Opens the contracts screen that the launcher's intent names and waits for its rows. */
    static ListView contracts(Intent intent) throws Exception {
        SlaveActivity screen = open(SlaveActivity.class, intent);
        ContractListFragment list = fragment(screen, "FragmentContracts");
        // Rows load on a worker thread, so the adapter stays null until ListLoadTask sets it.
        waitFor(() -> list.getListAdapter() != null);
        return list.getListView();
    }

    @Test
    public void rightCodeLeadsThroughTheContractsToTheMainScreen() throws Exception {
        MainActivity activity = launch();
        // The phone is typed with spaces, brackets and a dash; the intent below carries only
        // digits, so the app normalises it before requesting the code.
        AlertDialog dialog = requestCode(activity, "8 (900) 123-45-67");
        codeInput(dialog).setText(sentCode(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The contracts screen is started for a result, which IndexedCallback handles once it
        // returns.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("79001234567", intent.getStringExtra("phone"));
        assertEquals("a3f9c2e1", intent.getStringExtra("phone_hash"));

        ListView list = contracts(intent);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the first row stores its id, hash and phone, then finishes the screen with
        // RESULT_OK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SlaveActivity screen = (SlaveActivity) list.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(101, App.getId());
        assertEquals("c101f00d", App.getHash());
        assertEquals("79001234567", App.prefs.getString("phone", ""));

        // The result is delivered by hand as the finished screen would return it; IndexedCallback
        // then replaces the login fragment.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> fragment(activity, "FragmentContract") != null);
        MainFragment main = fragment(activity, "FragmentContract");
        // replace() removed the login fragment, so its tag no longer finds anything.
        assertNull(fragment(activity, "FragmentLogin"));
        assertTrue(main.titleView.isShown());
        assertEquals("ул. Садовая, 12, кв. 4", main.titleView.getText().toString());
    }

    @Test
    public void wrongCodesToastAndTheFourthTryIsRefused() throws Exception {
        MainActivity activity = launch();
        AlertDialog dialog = requestCode(activity, "79001234567");
        codeInput(dialog).setText("x");
        // Each of the three wrong tries gives the same toast and leaves the dialog open.
        for (int i = 0; i < 3; i++) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(string(2131820593), ShadowToast.getTextOfLatestToast());
        }
        // Even the right code is refused on the fourth try: a different toast appears, the dialog
        // stays open and no contracts screen starts.
        codeInput(dialog).setText(sentCode(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(string(2131820592), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unknownPhoneShowsTheServersError() throws Exception {
        // The dialog shows the server's own message text, not a generic one.
        AlertDialog dialog = requestCode(launch(), "79990000000");
        assertTrue(texts(dialog).contains("Номер не найден"));
        // The error dialog cannot be cancelled, so pressing OK is the way to close it.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedContractsLoadShowsAnErrorDialog() throws Exception {
        // The contracts screen is opened directly with a bad phone hash, skipping the login dialog
        // entirely.
        Intent intent = new Intent().putExtra("TAG", "FragmentContracts")
                .putExtra("phone", "79001234567").putExtra("phone_hash", "wrong");
        SlaveActivity screen = open(SlaveActivity.class, intent);
        AlertDialog dialog = (AlertDialog) nextDialog(null);
        assertTrue(texts(dialog).contains("Неверный ключ телефона"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // A failed load never installs an adapter, matching ListLoadTask's error branch.
        assertNull(((ContractListFragment) fragment(screen, "FragmentContracts")).getListAdapter());
    }
}
