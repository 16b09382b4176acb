/*
 * Reacts to a dialog being cancelled by giving a strong haptic on the owning fragment's view and
 * forcing the soft keyboard hidden. Mode 0 casts the fragment to MainFragment, and any other mode
 * casts it to LoginFragment. The mode must therefore match the fragment's real type, or the cast
 * throws ClassCastException.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.zalvafen.rta.redbutton.App;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    public final Fragment fragment;
    public final FragmentActivity activity;
    public final int mode;

    public DialogCancelListener(Fragment fragment, FragmentActivity activity, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog)
    {
        switch (mode)
        {
            case 0:
                App.performStrongHaptic(((MainFragment)fragment).requireView());
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;

            default:
                App.performStrongHaptic(((LoginFragment)fragment).requireView());
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
