/*
 * Routes the result of an activity launched from the main fragment into background work, chosen by
 * the mode set at construction. Mode 0 starts a balance request whatever the result. Any other
 * mode acts only on RESULT_OK: it clears the cached balance, retitles the screen from the stored
 * title and starts an option request.
 */
package app.balance.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Locale;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult>
{
    public final MainFragment fragment;
    public final int mode;

    public ActivityResultHandler(final MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result)
    {
        switch (mode)
        {
            case 0:
                new Thread(new BalanceRequestTask(fragment, false, 1)).start();
                break;

            default:
                if (result.getResultCode() == Activity.RESULT_OK)
                {
                    // NaN makes the payment dialog fetch the balance again instead of prefilling a
                    // stale one.
                    fragment.lastBalance = Double.NaN;
                    fragment.titleView.setText(String.format(Locale.getDefault(), fragment.getString(R.string.fragment_main_title), App.prefs.getString("title", "")));
                    new Thread(new OptionRequestTask(fragment, 0)).start();
                }
                break;
        }
    }
}
