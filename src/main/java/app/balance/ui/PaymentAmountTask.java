/*
 * Sends the same request as the balance refresh, but the answer feeds the payment dialog instead
 * of the main screen. An ok answer is written both into the dialog's amount field and into the
 * fragment's lastBalance, so the two agree.
 */
package app.balance.ui;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

/**
 * Runs off the UI thread when the payment dialog opens with no balance known (its callers pass mode
 * 13): fetches the balance, keeps it as the fragment's last balance and prefills the amount with it.
 * On an error answer the field stays empty for the subscriber to fill.
 */
public final class PaymentAmountTask implements Runnable {

    public final MainFragment fragment;
    public final EditText amountInput;

    public PaymentAmountTask(MainFragment fragment, int mode, EditText amountInput) {
        this.fragment = fragment;
        this.amountInput = amountInput;
    }

    @Override
    public final void run() {
        final JSONObject response = App.requestJson("getBalance", 20000, "id=" + App.getId(), "hash=" + App.getHash());
        // A detached fragment gives null here; the answer is then dropped and the field stays as
        // it was.
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(() -> {
            try {
                // A non-ok result or a missing key leaves the field empty, because the
                // JSONException below is swallowed.
                if (response.getString("result").equals("ok")) {
                    fragment.lastBalance = response.getDouble("balance");
                    // Russian format: the comma that PaymentClickListener's check expects.
                    amountInput.setText(String.format(new Locale("ru"), fragment.getString(R.string.dialog_payment_amount_default), fragment.lastBalance));
                }
            } catch (JSONException ignored) {}
        });
    }
}
