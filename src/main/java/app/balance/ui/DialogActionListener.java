/*
 * Dialog button handler for MainFragment whose mode decides what target holds. Modes 0 and 1 cast
 * it to FragmentActivity and any other mode casts it to View, which works because both implement
 * KeyEvent.Callback.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import compat.TaskRunnable;

import ru.zalvafen.rta.redbutton.App;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainFragment fragment;
    public final KeyEvent.Callback target;

    public DialogActionListener(MainFragment fragment, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                final FragmentActivity activity = (FragmentActivity) target;
                App.performStrongHaptic(fragment.requireView());
                dialog.dismiss();
                // Mode 0 closes the dialog first and then keeps the host window's soft keyboard
                // hidden.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;
            case 1:
                final FragmentActivity hostActivity = (FragmentActivity) target;
                App.performLightHaptic(fragment.requireView());
                // Mode 1 leaves the dialog open here and passes the fragment and activity to
                // TaskRunnable with code 14 on a new thread.
                new Thread(new TaskRunnable(fragment, 14, hostActivity)).start();
                break;
            default:
                final View view = (View) target;
                App.performLightHaptic(view);
                // Other modes start OptionRequestTask with code 1 on a new thread, also without
                // dismissing the dialog.
                new Thread(new OptionRequestTask(fragment, 1)).start();
                break;
        }
    }
}
