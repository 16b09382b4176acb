/*
 * Dialog button handler that gives a light haptic on the DetailFragment's root view and dismisses
 * the dialog; both mode branches do the same thing.
 */
package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DetailFragment fragment;

    public DismissClickListener(DetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default:
                // requireView throws IllegalStateException if the fragment has no view when the
                // button is clicked.
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;
            case 0:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;
        }
    }
}
