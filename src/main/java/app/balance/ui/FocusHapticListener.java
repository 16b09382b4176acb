package app.balance.ui;

import android.content.SharedPreferences;
import android.view.HapticFeedbackConstants;
import android.view.View;

import ru.zalvafen.rta.redbutton.App;

public final class FocusHapticListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        int i = LoginFragment.DEFAULT_VALUE;
        if (hasFocus) {
            SharedPreferences preferences = App.prefs;
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
