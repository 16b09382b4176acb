/*
 * Dialog button handler that gives haptic feedback and dismisses the dialog; the mode set at
 * construction decides how target is cast and how strong the haptic is.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zalvafen.rta.redbutton.App;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;

    public ConfirmClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 1 take the same path: target is cast to ContractListFragment and its root
        // view gets a light haptic. Any other mode expects target to be a View and gives a strong
        // haptic.
        switch (mode) {
            default:
                final View view = (View) target;
                App.performStrongHaptic(view);
                dialog.dismiss();
                break;
            case 0:
                final Fragment listFragment = (ContractListFragment) target;
                App.performLightHaptic(listFragment.requireView());
                dialog.dismiss();
                break;
            case 1:
                final Fragment fragment = (ContractListFragment) target;
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;
        }
    }
}
