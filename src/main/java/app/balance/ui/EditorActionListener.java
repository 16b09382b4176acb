/*
 * Keyboard editor-action handler that turns a Done action into a button click and reports it as
 * consumed. Every other action falls through to return false, so the default handling still runs.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Makes the keyboard's Done action press a button; modes 0 and 1 expect an AlertDialog target,
 * any other mode an AppCompatButton.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final KeyEvent.Callback target;

    public EditorActionListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AppCompatButton) target).performClick();
                    return true;
                }
                break;
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) target).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return true;
                }
                break;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((AlertDialog) target).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return true;
                }
                break;
        }
        // Reached for any action other than Done, in every mode.
        return false;
    }
}
