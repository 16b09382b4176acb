/*
 * Closes a dialog shown by MainActivity after a light haptic tick. With no fragment view to use,
 * the haptic goes to the activity window's decor view.
 */
package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.MainActivity;

public final class DecorDismissDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public DecorDismissDialogListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The index only selects a branch, and both branches here do the same thing, so any index
        // gives the same result.
        switch (this.index) {
            case 0:
                App.performLightHaptic(this.activity.getWindow().getDecorView());
                dialog.dismiss();
                return;
            default:
                App.performLightHaptic(this.activity.getWindow().getDecorView());
                dialog.dismiss();
                return;
        }
    }
}
