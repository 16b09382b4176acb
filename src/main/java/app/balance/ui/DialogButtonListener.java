/*
 * Closes a dialog shown by LoginFragment after a haptic on the fragment's view. Index 0 gets a
 * strong haptic; index 1 and any other index get a light one.
 */
package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final LoginFragment owner;
    public final int index;

    public DialogButtonListener(LoginFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            // requireView throws IllegalStateException when the fragment has no view, so this must
            // only run while LoginFragment's view is alive.
            case 0:
                App.performStrongHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
            case 1:
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
            default:
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
        }
    }
}
