package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final LoginFragment owner;
    public final int index;

    public DialogButtonListener(LoginFragment loginFragment, int i) {
        this.index = i;
        this.owner = loginFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                int i = LoginFragment.DEFAULT_VALUE;
                App.performStrongHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
            case 1:
                int i2 = LoginFragment.DEFAULT_VALUE;
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
            default:
                int i3 = LoginFragment.DEFAULT_VALUE;
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
        }
    }
}
