/*
 * Handles taps on the main fragment's menu buttons, with each listener bound to one action by its
 * mode. Mode 0 and the default open the details or payments screen in SlaveActivity. Mode 1 asks
 * to confirm switching the option, mode 2 requests the balance on a new thread, mode 3 asks about
 * a password reminder, and mode 4 opens an amount dialog for a payment. Modes 1 and 2 each check a
 * 30-second cooldown against a timestamp kept in preferences before doing anything.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;
import java.util.Locale;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public final class MenuClickListener implements View.OnClickListener
{
    public final MainFragment fragment;
    public final int mode;

    public MenuClickListener(final MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (mode)
        {
            case 0:
            {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(fragment.requireActivity(), SlaveActivity.class);
                intent.putExtra("TAG", "FragmentDetails");
                fragment.startActivity(intent);
                break;
            }

            case 1:
            {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity());
                // The current state only chooses the wording of the confirmation message.
                boolean opt = App.prefs.getBoolean("option", false);
                long lastActionTimestamp = App.prefs.getLong("option_datetime", 0);
                long currentTimestamp = (new Date()).getTime();
                // Integer division truncates to whole seconds. For example, a change stamped
                // 12,400 ms ago gives 12 elapsed and 18 remaining.
                int elapsedSeconds = (int)((currentTimestamp - lastActionTimestamp) / 1000);
                // The upper bound of 30 lets a timestamp from the future fall through to the
                // dialog: it gives a negative elapsed time and more than 30 remaining. An unset
                // timestamp of 0 falls through as well.
                int remainingSeconds = 30 - elapsedSeconds;
                // The option may be switched again only 30 seconds after the last change
                if (lastActionTimestamp != 0 && remainingSeconds > 0 && remainingSeconds <= 30)
                {
                    // The toast reports the remaining whole seconds, such as 18.
                    Toast.makeText(fragment.requireContext(), String.format(Locale.getDefault(), fragment.getString(R.string.activity_main_wait), remainingSeconds), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    builder.setTitle(R.string.dialog_confirm_title);
                    builder.setCancelable(false);
                    builder.setMessage((String.format(Locale.getDefault(), fragment.getString(R.string.dialog_aon_message), opt?fragment.getString(R.string.dialog_aon_on):fragment.getString(R.string.dialog_aon_off))));
                    // Yes goes to DialogActionListener in mode 2 and no to ConfirmClickListener.
                    // The dialog cannot be cancelled, so one of these two buttons has to close it.
                    builder.setPositiveButton(R.string.dialog_yes_button, new DialogActionListener(fragment, view, 2));
                    builder.setNegativeButton(R.string.dialog_no_button, new ConfirmClickListener(2, view));
                    builder.show();
                }
                break;
            }

            case 2:
            {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.abc_fade_in);
                view.startAnimation(animation);
                // This is the same cooldown as mode 1, but keyed on balance_datetime, which
                // BalanceUpdateTask and OptionResponseTask stamp after a successful fetch.
                long lastActionTimestamp = App.prefs.getLong("balance_datetime", 0);
                long currentTimestamp = (new Date()).getTime();
                int elapsedSeconds = (int)((currentTimestamp - lastActionTimestamp) / 1000);
                int remainingSeconds = 30 - elapsedSeconds;
                // The balance may be requested again only 30 seconds after the last request
                if (lastActionTimestamp != 0 && remainingSeconds > 0 && remainingSeconds <= 30)
                {
                    Toast.makeText(fragment.requireContext(), String.format(Locale.getDefault(), fragment.getString(R.string.activity_main_wait), remainingSeconds), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    new Thread(new BalanceRequestTask(fragment, true, 1)).start();
                }
                break;
            }

            case 3:
            {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.abc_fade_in);
                view.startAnimation(animation);
                // getActivity is null once the fragment is detached, and then the tap ends after
                // the haptic and the animation.
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null)
                {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setCancelable(true);
                    // This dialog can be cancelled, and RemindDialogCancelListener handles that
                    // case.
                    DialogInterface.OnCancelListener onCancelListener = new RemindDialogCancelListener(fragment);
                    builder.setOnCancelListener(onCancelListener);
                    builder.setTitle(R.string.dialog_remind_my_password_title);
                    builder.setMessage(R.string.dialog_remind_my_password_message);
                    // Yes hands the activity to DialogActionListener in mode 1. No gives a strong
                    // haptic and dismisses through DialogClickListener mode 0.
                    builder.setPositiveButton(R.string.dialog_yes_button, new DialogActionListener(fragment, activity, 1));
                    builder.setNegativeButton(R.string.dialog_no_button, new DialogClickListener(fragment, 0));
                    builder.show();
                }
                break;
            }

            case 4:
            {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.abc_fade_in);
                view.startAnimation(animation);
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null)
                {
                    final EditText amountInput = new EditText(activity);
                    // Only digits and a comma can be typed, which matches the pattern
                    // PaymentClickListener checks; that pattern takes a comma as the decimal
                    // separator.
                    amountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
                    amountInput.setGravity(Gravity.CENTER_HORIZONTAL);
                    amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Mode 0 buzzes on every key press, the back key included.
                    amountInput.setOnKeyListener(new KeyHapticListener(0));
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setView(amountInput);
                    builder.setCancelable(true);
                    // Cancelling gives a strong haptic and hides the keyboard through mode 0,
                    // which casts the fragment to MainFragment.
                    DialogInterface.OnCancelListener onCancelListener = new DialogCancelListener(fragment, activity, 0);
                    builder.setOnCancelListener(onCancelListener);
                    builder.setTitle(R.string.dialog_payment_amount_title);
                    builder.setPositiveButton(R.string.dialog_payment_button, new PaymentClickListener(fragment, amountInput, activity));
                    builder.setNegativeButton(R.string.dialog_no_button, new DialogActionListener(fragment, activity, 0));
                    // The dialog is built with create rather than shown straight from the builder,
                    // so that its reference can be handed to the focus and editor listeners below.
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    amountInput.setOnFocusChangeListener(new FocusSoftInputListener(dialog, 0));
                    amountInput.setOnEditorActionListener(new EditorActionListener(dialog, 0));
                    // Focus is requested only after the focus listener is attached, so that
                    // listener sees this change.
                    amountInput.requestFocus();
                    // NaN means the balance is unknown, so it is fetched on a background thread.
                    // Otherwise the last known balance prefills the field, in Russian format: the
                    // comma that PaymentClickListener's check expects.
                    if (Double.isNaN(fragment.lastBalance))
                        new Thread(new PaymentAmountTask(fragment, 13, amountInput)).start();
                    else
                        amountInput.setText(String.format(new Locale("ru"), fragment.getString(R.string.dialog_payment_amount_default), fragment.lastBalance));
                }
                break;
            }

            default:
            {
                // Any mode outside 0 to 4 opens the payments screen.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(fragment.requireActivity(), SlaveActivity.class);
                intent.putExtra("TAG", "FragmentPayments");
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
