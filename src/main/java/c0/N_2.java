package c0;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.zalvafen.rta.redbutton.R;

/**
 * MaterialAlertDialogBuilder under the short names that the app's dialogs call it by.
 */
public final class N_2 extends MaterialAlertDialogBuilder {

    public N_2(Context context) {
        super(context);
    }

    public final void k(int titleId) {
        setTitle(titleId);
    }

    public final void g(boolean cancelable) {
        setCancelable(cancelable);
    }

    public final void h(CharSequence message) {
        setMessage(message);
    }

    public final void j(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    /** The negative button, which every dialog labels alike. */
    public final void i(DialogInterface.OnClickListener listener) {
        setNegativeButton(R.string.dialog_no_button, listener);
    }

    public final AlertDialog d() {
        return create();
    }

    public final void l() {
        show();
    }
}
