/*
 * Handles a button press on a dialog shown from GradientDividerListFragment. It gives a light
 * haptic tick on the fragment's root view and closes the dialog, whatever index it was built with.
 */
package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class CheckDialogClickListener implements DialogInterface.OnClickListener {
    public final GradientDividerListFragment owner;
    public final int index;

    public CheckDialogClickListener(GradientDividerListFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches act the same. requireView throws IllegalStateException if the fragment's
        // view is already gone when the button is pressed.
        switch (this.index) {
            case 0:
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
