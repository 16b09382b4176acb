/*
 * Applies an option reply to the main fragment on the UI thread, with the behaviour chosen by
 * mode. Mode 0 handles a read: it stops the pull-to-refresh spinner, shows the option button with
 * an animated background for the state, and stores the balance, its time and the option. Mode 1
 * handles a switch: on ok it flips the stored state and stamps option_datetime, which starts the
 * menu's 30-second cooldown. Any other mode only toasts or reports the server message. In modes 0
 * and 1, an error whose response field holds an HTML page opens that page in SlaveActivity instead
 * of a dialog.
 */
package app.balance.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public final class OptionResponseTask implements Runnable
{
    public final int mode;
    public final JSONObject response;
    public final MainFragment fragment;
    public final FragmentActivity activity;

    public OptionResponseTask(final MainFragment fragment, final JSONObject response, final FragmentActivity activity, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.response = response;
        this.activity = activity;
    }

    public final void run()
    {
        switch (mode)
        {
            case 0:
                // The spinner is stopped before parsing, so it stops even when the reply is
                // malformed.
                fragment.refreshLayout.setRefreshing(false);
                try
                {
                    if (response.getString("result").equals("ok"))
                    {
                        boolean opt = response.getBoolean("option");
                        fragment.optionButton.setVisibility(View.VISIBLE);
                        // Both backgrounds must be AnimationDrawable, because the cast that
                        // follows starts the animation after every swap.
                        if (opt) fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_on);
                        else fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_off);
                        ((AnimationDrawable)fragment.optionButton.getBackground()).start();
                        fragment.balanceButton.setText(String.format(Locale.getDefault(), fragment.getString(R.string.activity_main_balance), response.getDouble("balance")));
                        // balance_datetime starts the menu's 30-second balance cooldown, and the
                        // stored option chooses the wording of its confirmation message.
                        App.prefs.edit().putFloat("balance", (float)response.getDouble("balance")).putLong("balance_datetime", (new Date()).getTime()).putBoolean("option", opt).apply();
                    }
                    else if (response.getString("result").equals("error"))
                    {
                        // Only a response string that begins with exactly "<html>", in lower case,
                        // counts as a page. Anything else falls through to the message dialog.
                        if (response.has("response") && response.getString("response").startsWith("<html>"))
                        {
                            Intent intent = new Intent(activity, SlaveActivity.class);
                            intent.putExtra("TAG", "FragmentHTML");
                            intent.putExtra("html", response.getString("response"));
                            fragment.startActivity(intent);
                        }
                        else
                        {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setTitle(R.string.dialog_error_title);
                            builder.setCancelable(false);
                            // A missing message field throws JSONException here, and the catch
                            // then shows the parse error instead.
                            builder.setMessage(response.getString("message"));
                            builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 3));
                            builder.show();
                        }
                    }
                }
                catch (JSONException ex)
                {
                    // The catch also covers a reply with no result field and shows the exception
                    // text.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle(R.string.dialog_error_title);
                    builder.setCancelable(false);
                    builder.setMessage(ex.getMessage());
                    builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 4));
                    builder.show();
                }
                break;

            case 1:
                try
                {
                    // The state is read before the check, so both the ok and the error branch
                    // start from the stored value.
                    boolean opt = App.prefs.getBoolean("option", false);
                    if (response.getString("result").equals("ok"))
                    {
                        // On ok the stored state is inverted locally, so false becomes true. This
                        // matches the state=1 that OptionRequestTask sent for a stored false.
                        opt = !opt;
                        if (opt) fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_on);
                        else fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_off);
                        ((AnimationDrawable)fragment.optionButton.getBackground()).start();
                        // Stamping option_datetime starts the 30-second wait that
                        // MenuClickListener enforces before the next switch.
                        App.prefs.edit().putLong("option_datetime", (new Date()).getTime()).putBoolean("option", opt).apply();
                    }
                    else if (response.getString("result").equals("error"))
                    {
                        // An error may still report the real state, which is then stored, stamped
                        // and drawn. Without an option field, the stored state, the stamp and the
                        // button all stay as they were.
                        if (response.has("option"))
                        {
                            opt = response.getBoolean("option");
                            App.prefs.edit().putLong("option_datetime", (new Date()).getTime()).putBoolean("option", opt).apply();
                            if (opt) fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_on);
                            else fragment.optionButton.setBackgroundResource(R.drawable.radio_progress_off);
                            ((AnimationDrawable)fragment.optionButton.getBackground()).start();
                        }
                        if (response.has("response") && response.getString("response").startsWith("<html>"))
                        {
                            Intent intent = new Intent(activity, SlaveActivity.class);
                            intent.putExtra("TAG", "FragmentHTML");
                            intent.putExtra("html", response.getString("response"));
                            fragment.startActivity(intent);
                        }
                        else
                        {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setTitle(R.string.dialog_error_title);
                            builder.setCancelable(false);
                            builder.setMessage(response.getString("message"));
                            builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 6));
                            builder.show();
                        }
                    }
                }
                catch (JSONException ex)
                {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle(R.string.dialog_error_title);
                    builder.setCancelable(false);
                    builder.setMessage(ex.getMessage());
                    builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 7));
                    builder.show();
                }
                break;

            default:
                try
                {
                    // Unlike modes 0 and 1, a malformed reply here is swallowed by the catch and
                    // nothing is shown.
                    if (response.getString("result").equals("ok"))
                    {
                        Toast.makeText(activity, R.string.toast_set_reminder, Toast.LENGTH_LONG).show();
                    }
                    else if (response.getString("result").equals("error"))
                    {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setTitle(R.string.dialog_error_title);
                        builder.setCancelable(false);
                        builder.setMessage(response.getString("message"));
                        builder.setPositiveButton(R.string.dialog_ok_button, new DialogClickListener(fragment, 5));
                        builder.show();
                    }
                }
                catch (JSONException ignored) {}
                break;
        }
    }
}
