/*
 * Gives feedback on cancel and nothing more; the fragment is kept only to find a view for the
 * haptic call.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.view.View;

import ru.zalvafen.rta.redbutton.App;

/**
 * Strong haptic when the dialog is cancelled, such as by back press or an outside touch.
 */
public final class RemindDialogCancelListener implements DialogInterface.OnCancelListener {

    public final MainFragment fragment;

    public RemindDialogCancelListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // requireView() throws if the fragment's view is gone, so the fragment must still be
        // showing when the dialog is cancelled.
        final View view = fragment.requireView();
        App.performStrongHaptic(view);
    }
}
