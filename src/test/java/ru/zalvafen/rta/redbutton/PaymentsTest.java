/*
 * Drives MainActivity's contract screen under Robolectric against the server that ServerTestBase
 * starts. It covers the amount dialog and the payment page it opens, the payments and details
 * lists, switching to another contract, and logging out. Each test starts from contract 101 in
 * preferences with its balance time set to now. Later steps change preferences, such as a zeroed
 * balance time or a wrong hash, to steer the next request, and read server.requests to count what
 * the app sent.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.balance.ui.MainFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentsTest extends ServerTestBase {

    /**
     * Every test here starts from this state. The balance time is written before launch so the
     * screen starts with it already stored.
     */
    static MainActivity mainScreenWithFreshCache() {
        storeContract101();
        App.prefs.edit().putLong("balance_datetime", System.currentTimeMillis()).apply();
        return launch();
    }

    /**
     * The amount field is found as whatever holds focus in the dialog's window. If nothing is
     * focused, findFocus gives null and the caller's getText throws a NullPointerException.
     */
    static EditText amountInput(Dialog dialog) {
        return (EditText) dialog.getWindow().getDecorView().findFocus();
    }

    /** Opens the list screen that the intent names and waits for its rows or its error dialog. */
    static ListFragment list(Intent intent) throws Exception {
        SlaveActivity screen = open(SlaveActivity.class, intent);
        // The fragment is looked up by the intent's TAG extra, the same key the details test later
        // reads from the restarted screen's intent.
        ListFragment list = fragment(screen, intent.getStringExtra("TAG"));
        // Either outcome ends the wait: an adapter means rows arrived, and a showing dialog means
        // the request failed. If neither comes, waitFor's ten-second limit fails the test.
        waitFor(() -> list.getListAdapter() != null || (dialog() != null && dialog().isShowing()));
        return list;
    }

    @Test
    public void paymentPageOpensWithTheBalanceAndTheBalanceReloadsAfter() throws Exception {
        MainActivity activity = mainScreenWithFreshCache();
        // The left button on the contract screen opens the amount dialog.
        activity.findViewById(R.id.fragment_information_opera_left).performClick();
        Dialog dialog = nextDialog(null);
        // The field shows the amount with a decimal comma. Waiting on this exact text also waits
        // for the server's answer to reach the dialog.
        waitFor(() -> amountInput(dialog).getText().toString().equals("350,75"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The comma typed in the field becomes a point in the amount parameter, and the contract
        // id goes in cid.
        assertEquals("https://pay.provider.example/merchant/tinkoff1/?cid=101&amount=350.75&from=android", page.getDataString());

        // With the balance time zeroed, a new nonzero time after the page returns proves the
        // balance was fetched again.
        App.prefs.edit().putLong("balance_datetime", 0).apply();
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitFor(() -> App.prefs.getLong("balance_datetime", 0) > 0);
        // There is one getBalance from before the payment and one reload after it. A cancelled
        // result is enough to set off the reload.
        assertEquals(2, Collections.frequency(server.requests, "getBalance"));

        activity.findViewById(R.id.fragment_information_opera_left).performClick();
        // Passing the old dialog makes nextDialog wait for a new one, and the new dialog must show
        // the same amount again.
        assertEquals("350,75", amountInput(nextDialog(dialog)).getText().toString());
    }

    @Test
    public void malformedOrZeroAmountToastsAndOpensNothing() throws Exception {
        MainActivity activity = mainScreenWithFreshCache();
        ((MainFragment) fragment(activity, "FragmentContract")).lastBalance = 0;
        // Each input must be refused the same way: a point instead of a comma, an empty text, and
        // a zero written with a comma.
        for (String amount : new String[]{"150.5", "", "0,00"}) {
            // The previous dialog is kept so that nextDialog waits for the one this click opens
            // rather than returning the old one.
            Dialog before = dialog();
            activity.findViewById(R.id.fragment_information_opera_left).performClick();
            Dialog dialog = nextDialog(before);
            amountInput(dialog).setText(amount);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(string(R.string.toast_payment_invalid), ShadowToast.getTextOfLatestToast());
            // A null here means no payment page was started for this input.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void paymentsListLoadsOrShowsItsError() throws Exception {
        MainActivity activity = mainScreenWithFreshCache();
        // The right button starts the payments list as a plain activity, not for a result.
        activity.findViewById(R.id.fragment_information_opera_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListView rows = list(intent).getListView();
        assertEquals(2, rows.getAdapter().getCount());
        // getView with a null convertView builds row 1 fresh. texts ends every TextView's text
        // with a newline, so the expected string ends in one.
        String row = texts(rows.getAdapter().getView(1, null, rows));
        // The row's first text is a string resource, used by its raw id as it stands and formatted
        // with 2. The amount follows the default locale's %.2f format.
        assertEquals(string(2131820760, 2) + "\n01.12.2026\n" + String.format("%.2f ₽", 600.5) + "\n", row);

        // A wrong hash makes the server's contract lookup fail, so reopening the same intent takes
        // the error path.
        App.prefs.edit().putString("hash", "wrong").apply();
        ListFragment failed = list(intent);
        // On failure no adapter is set, and the server's message is shown in a dialog instead.
        assertNull(failed.getListAdapter());
        assertTrue(texts(dialog()).contains("Договор не найден"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button dismisses the error dialog. dialog() still returns it afterwards, so
        // isShowing tells the two states apart.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void detailsListShowsTheContractAndBackRestartsIt() throws Exception {
        // Clicking the contract title starts the details list.
        MainActivity activity = mainScreenWithFreshCache();
        ((MainFragment) fragment(activity, "FragmentContract")).titleView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListFragment details = list(intent);
        SlaveActivity screen = (SlaveActivity) details.requireActivity();
        // The action bar title is built from the stored contract title, and the subtitle from the
        // contract id.
        assertEquals(string(R.string.title_details, "ул. Садовая, 12, кв. 4"), screen.getSupportActionBar().getTitle());
        assertEquals(string(R.string.contract_id, 101), screen.getSupportActionBar().getSubtitle());
        ListView rows = details.getListView();
        assertEquals("Тариф\nДомашний 100 — 100 Мбит/с\n", texts(rows.getAdapter().getView(0, null, rows)));
        // Back on the details screen finishes it and starts a new screen with the same
        // FragmentDetails tag, which is the restart the test name refers to.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("FragmentDetails", shadowOf(screen).getNextStartedActivity().getStringExtra("TAG"));

        // The same wrong-hash path as in the payments test, run here on the details intent.
        App.prefs.edit().putString("hash", "wrong").apply();
        assertNull(list(intent).getListAdapter());
        assertTrue(texts(dialog()).contains("Договор не найден"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void paidServicesPickAnotherContract() throws Exception {
        MainActivity withoutPhone = mainScreenWithFreshCache();
        // With no phone stored the paid-services item is hidden. A second launch is then used to
        // check the menu once a phone and its hash are stored.
        assertFalse(shadowOf(withoutPhone).getOptionsMenu().findItem(R.id.action_vault_paid_services).isVisible());

        App.prefs.edit().putString("phone", "79001234567").putString("phone_hash", "a3f9c2e1").apply();
        MainActivity activity = launch();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_vault_paid_services).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_vault_paid_services);
        // The contracts list is started for a result and carries the stored phone hash as an
        // extra.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("a3f9c2e1", intent.getStringExtra("phone_hash"));
        // Reuses LoginTest's helper to load the contract rows from that intent.
        ListView rows = LoginTest.contracts(intent);
        // Row 0's image view, found by its raw id as it stands, must have been created from
        // star_on.
        ImageView star = rows.getAdapter().getView(0, null, rows).findViewById(2131231066);
        assertEquals(android.R.drawable.star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Clicking row 1 switches the stored id to 102 before any result reaches the main screen.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals(102, App.getId());

        // Delivering RESULT_OK refreshes the main screen: the title becomes contract 102's, and a
        // getOption request follows.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        MainFragment main = fragment(activity, "FragmentContract");
        assertEquals("пр. Мира, 3", main.titleView.getText().toString());
        waitFor(() -> server.requests.contains("getOption"));
    }

    @Test
    public void logoutClearsTheContractAndShowsLogin() {
        MainActivity activity = mainScreenWithFreshCache();
        shadowOf(activity).clickMenuItem(R.id.action_vault_logout);
        // Idling the looper runs the work the logout posts. Afterwards the id is 0, the stored
        // title is gone, the contract fragment is removed, and the login form's phone field is
        // shown.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, App.getId());
        assertFalse(App.prefs.contains("title"));
        assertNull(fragment(activity, "FragmentContract"));
        assertTrue(activity.findViewById(R.id.phone).isShown());
    }
}
