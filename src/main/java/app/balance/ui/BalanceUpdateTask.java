/*
 * Applies a balance reply to the main fragment, and must run on the UI thread because it updates
 * views and shows dialogs. On result "ok" it shows the balance, stores it with the current time
 * and may toast. On "error" it shows the server message in a dialog that cannot be cancelled. A
 * missing or mistyped field shows the parse error instead, and any other result value does
 * nothing.
 */
package app.balance.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public final class BalanceUpdateTask implements Runnable
{
    public final boolean showToast;

    public final JSONObject response;

    public final MainFragment fragment;

    public final FragmentActivity activity;

    public BalanceUpdateTask(MainFragment fragment, JSONObject response, boolean showToast, FragmentActivity activity)
    {
        this.fragment = fragment;
        this.response = response;
        this.showToast = showToast;
        this.activity = activity;
    }

    public final void run()
    {
        Throwable th;
        try
        {
            if (response.getString("result").equals("ok"))
            {
                fragment.balanceButton.setText(String.format(Locale.getDefault(), fragment.getString(R.string.activity_main_balance), response.getDouble("balance")));
                // The saved time starts the 30-second wait that the menu's balance button
                // enforces, and the float cast may round the stored balance slightly.
                App.prefs.edit().putFloat("balance", (float)response.getDouble("balance")).putLong("balance_datetime", (new Date()).getTime()).apply();
                // Without showToast the update ends here with no visible confirmation.
                if (!showToast) return;
                Toast.makeText(activity, R.string.toast_get_balance, Toast.LENGTH_SHORT).show();
            }
            else if (response.getString("result").equals("error"))
            {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(R.string.dialog_error_title);
                builder.setCancelable(false);
                builder.setMessage(response.getString("message"));
                builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 1));
                builder.show();
            }
        }
        catch (JSONException ex)
        {
            th = ex;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(R.string.dialog_error_title);
            builder.setCancelable(false);
            builder.setMessage(th.getMessage());
            // The ok button of both dialogs gives a light haptic and dismisses through
            // DialogClickListener.
            builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 2));
            builder.show();
        }
    }
}
