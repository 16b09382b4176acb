/*
 * Focus listener that tells an AlertDialog's window to keep the soft keyboard visible once a field
 * gains focus; losing focus changes nothing.
 */
package app.balance.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class FocusSoftInputListener implements View.OnFocusChangeListener {

    public final int mode;
    public final AlertDialog dialog;

    public FocusSoftInputListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            default:
                if (hasFocus) {
                    // When the dialog has no window, this check skips both the keyboard mode and
                    // the haptic.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        // Only the default mode adds a virtual-key haptic; mode 0 sets the
                        // keyboard mode without one.
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                }
                break;
            case 0:
                if (hasFocus) {
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
                break;
        }
    }
}
