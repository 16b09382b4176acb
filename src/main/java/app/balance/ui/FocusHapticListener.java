/*
 * Gives a key-press haptic when a view, such as LoginFragment's phone field, gains focus; losing
 * focus gives none.
 */
package app.balance.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;

public final class FocusHapticListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
