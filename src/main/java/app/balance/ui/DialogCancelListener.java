package app.balance.ui;

import android.content.DialogInterface;
import android.view.WindowManager;

import ru.zalvafen.rta.redbutton.App;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    public final androidx.fragment.app.q_2 fragment;
    public final androidx.fragment.app.u_2 activity;
    public final int mode;

    public DialogCancelListener(androidx.fragment.app.q_2 fragment, androidx.fragment.app.u_2 activity, int mode)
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
                // Mode 0 requires a MainFragment and any other mode a LoginFragment, or the cast
                // throws ClassCastException.
                App.performStrongHaptic(((MainFragment)fragment).P());
                // Hides the soft keyboard that the input dialog may have opened.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;

            default:
                App.performStrongHaptic(((LoginFragment)fragment).P());
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
