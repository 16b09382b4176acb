/*
 * One blocking request followed by a hand-off: whatever the answer says, it goes to
 * OptionResponseTask in mode 2 on the UI thread.
 */
package compat;

import androidx.fragment.app.FragmentActivity;

import app.balance.ui.MainFragment;
import app.balance.ui.OptionResponseTask;

import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;

/**
 * Runs off the UI thread (its caller passes mode 14): asks the server to send the stored
 * contract's password reminder and posts the answer to OptionResponseTask's reminder mode.
 */
public final class TaskRunnable implements Runnable {

    public final MainFragment fragment;
    public final FragmentActivity activity;

    public TaskRunnable(MainFragment fragment, int mode, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final JSONObject response = App.requestJson("remindPassword", 20000, "id=" + App.getId(), "hash=" + App.getHash());
        // This posts to the activity captured at construction, not to the fragment's current one,
        // so the answer is delivered even if the fragment was detached meanwhile.
        activity.runOnUiThread(new OptionResponseTask(fragment, response, activity, 2));
    }
}
