/*
 * One runnable serves three list screens. run() picks the request by mode on a worker thread.
 * show() then, on the UI thread, turns the answer's array into adapter rows, with the adapter kind
 * also chosen by mode. Errors go through showError(), whose OK listener depends on the mode too.
 * The fragment passed in must therefore match the mode: mode 18 casts it to DetailFragment, and
 * every mode other than 17 and 18 casts it to GradientDividerListFragment.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

/**
 * Loads a list screen's rows from the server off the UI thread, then shows them on it: mode 17 the
 * phone's contracts (ContractListFragment), 18 the contract's details (DetailFragment) and
 * any other mode its payments (GradientDividerListFragment). A failed load shows an error dialog.
 */
public final class ListLoadTask implements Runnable {

    /**
     * One value decides the request, adapter kind, JSON key, row type and error listener, so all
     * five always stay paired.
     */
    public final int mode;
    public final ListFragment fragment;

    public ListLoadTask(int mode, ListFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final JSONObject response;
        switch (mode) {
            case 17:
                // The phone and its hash come from the screen's arguments; a missing key is sent
                // as an empty string, not null.
                final Bundle arguments = fragment.requireArguments();
                response = App.requestJson("getContracts", 20000,
                        "phone=" + Uri.encode(arguments.getString("phone", "")),
                        "phone_hash=" + Uri.encode(arguments.getString("phone_hash", "")));
                break;
            case 18:
                response = App.requestJson("getDetails", 20000, "id=" + App.getId(), "hash=" + App.getHash());
                break;
            default:
                response = App.requestJson("getPayments", 20000, "id=" + App.getId(), "hash=" + App.getHash());
                break;
        }
        // This is read only after the request has returned, so a screen closed during the wait
        // shows up as null here and nothing is posted.
        final FragmentActivity activity = fragment.getActivity();
        // Without an activity the screen is gone and the rows are dropped.
        if (activity != null) activity.runOnUiThread(() -> show(activity, response));
    }

    private void show(FragmentActivity activity, JSONObject response) {
        // Modes map to adapter kinds 17→0, 18→1 and anything else→2; for example, mode 18 gives
        // kind 1 and reads the "details" array below.
        final MixedListAdapter adapter = new MixedListAdapter(activity, mode == 17 ? 0 : mode == 18 ? 1 : 2);
        try {
            // The adapter is installed only when every row parses; one bad row throws, and the
            // screen gets the error dialog with index 1 instead of a partial list.
            if (response.getString("result").equals("ok")) {
                final JSONArray rows = response.getJSONArray(mode == 17 ? "contracts" : mode == 18 ? "details" : "payments");
                // An empty array still reaches setListAdapter, so the ListFragment hides its
                // progress indicator and shows an empty list.
                for (int i = 0; i < rows.length(); i++) {
                    final JSONObject row = rows.getJSONObject(i);
                    switch (mode) {
                        case 17:
                            adapter.items.add(new ListEntry(row.getInt("id"), row.getString("hash"), row.getString("title"),
                                    row.getString("city"), row.getString("state"), row.getString("zone")));
                            break;
                        case 18:
                            adapter.items.add(new TextItem(row.getString("title"), row.getString("html")));
                            break;
                        default:
                            adapter.items.add(new PaymentItem(row.getInt("id"), row.getString("date"), row.getDouble("amount")));
                            break;
                    }
                }
                fragment.setListAdapter(adapter);
            } else {
                // Index 0 marks an error the server reported, and 1 below marks an answer that
                // could not be parsed; the chosen listener receives the index.
                showError(activity, response.getString("message"), 0);
            }
        } catch (JSONException ex) {
            showError(activity, ex.getMessage(), 1);
        }
    }

    private void showError(FragmentActivity activity, String message, int index) {
        final DialogInterface.OnClickListener listener;
        switch (mode) {
            case 17:
                listener = new ConfirmClickListener(index, fragment);
                break;
            case 18:
                listener = new DismissClickListener((DetailFragment) fragment, index);
                break;
            default:
                listener = new CheckDialogClickListener((GradientDividerListFragment) fragment, index);
                break;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.dialog_error_title);
        // The dialog cannot be cancelled, so the listener always runs when the dialog closes.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok_button, listener);
        builder.show();
    }
}
