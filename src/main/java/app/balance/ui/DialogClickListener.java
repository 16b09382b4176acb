/*
 * Closes a dialog from one of its buttons after haptic feedback on the main fragment's view. Mode
 * 0 gives a strong haptic and every other mode a light one. The modes 1 to 7 passed by the result
 * tasks all end in the same light-haptic dismissal, either through a numbered case or through the
 * default.
 */
package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final MainFragment fragment;
    public final int mode;

    public DialogClickListener(MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            case 0:
                // requireView throws IllegalStateException if the fragment's view is gone by the
                // time the button is pressed.
                App.performStrongHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 1:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 2:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 3:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 4:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 5:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            case 6:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;

            default:
                App.performLightHaptic(fragment.requireView());
                dialog.dismiss();
                break;
        }
    }
}
