/*
 * Runs on a background thread, sends one JSON request about the option, and posts the reply to the
 * UI thread as an OptionResponseTask with the same meaning of mode. Mode 0 reads the option and
 * sends the stored token with the request. Any other mode asks to set the option to the opposite
 * of the stored state.
 */
package app.balance.ui;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;

public final class OptionRequestTask implements Runnable
{
    public final int mode;
    public final MainFragment fragment;

    public OptionRequestTask(MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void run()
    {
        switch (mode)
        {
            case 0:
                final JSONObject response = App.requestJson("getOption", 20000,
                        "id=" + App.getId(),
                        "hash=" + App.getHash(),
                        "token=" + App.prefs.getString("token", ""));
                // If the fragment detached while the request was running, getActivity is null and
                // the reply is dropped.
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) activity.runOnUiThread(new OptionResponseTask(fragment, response, activity, 0));
                break;

            default:
                // The stored state is inverted to build the request, so a stored true sends
                // state=0. The stored value itself changes only when the reply is handled.
                boolean opt = App.prefs.getBoolean("option", false);
                final JSONObject response2 = App.requestJson("setOption", 60000,
                        "id=" + App.getId(),
                        "hash=" + App.getHash(),
                        "state=" + ((opt)?"0":"1"));
                final FragmentActivity activity2 = fragment.getActivity();
                // OptionResponseTask mode 1 flips the stored state when the reply is ok.
                if (activity2 != null) activity2.runOnUiThread(new OptionResponseTask(fragment, response2, activity2, 1));
                break;
        }
    }
}
