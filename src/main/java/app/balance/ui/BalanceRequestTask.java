/*
 * A background job that makes one balance request with the stored contract's id and hash. It then
 * hands the raw answer, error answers included, to BalanceUpdateTask on the UI thread along with
 * the toast flag.
 */
package app.balance.ui;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;

/**
 * Runs off the UI thread: asks the server for the stored contract's balance and posts the answer to
 * the UI thread as a BalanceUpdateTask. Its callers pass mode 1, the balance request.
 */
public final class BalanceRequestTask implements Runnable {

    public final MainFragment fragment;
    /**
     * Passed through unchanged to BalanceUpdateTask, which receives it with the answer.
     */
    public final boolean showToast;

    public BalanceRequestTask(MainFragment fragment, boolean showToast, int mode) {
        this.fragment = fragment;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        final JSONObject response = App.requestJson("getBalance", 20000, "id=" + App.getId(), "hash=" + App.getHash());
        // This is read after the request returns, not before, so a fragment that was detached
        // during the wait gives null here.
        final FragmentActivity activity = fragment.getActivity();
        // Without an activity the response is dropped and the screen is not updated.
        if (activity != null) activity.runOnUiThread(new BalanceUpdateTask(fragment, response, showToast, activity));
    }
}
