/*
 * Serves two buttons on MainActivity, chosen by action. Action 0 opens the phone dialer with a
 * fixed number filled in; any other value opens SlaveActivity. Both give a key-press haptic first.
 */
package app.balance.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.View;

import ru.zalvafen.rta.redbutton.MainActivity;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public final class DialOrSupportClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public DialOrSupportClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // ACTION_DIAL only fills in the dialer and the user must still place the call, so
                // no call permission is needed.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:88001234567")));
                return;
            }
            default: {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // The TAG extra carries a fragment name for SlaveActivity, the same key
                // CodeVerifyClickListener sets.
                Intent intent = new Intent(activity.getApplicationContext(), SlaveActivity.class);
                intent.putExtra("TAG", "FragmentBitrix24");
                activity.startActivity(intent);
                return;
            }
        }
    }
}
