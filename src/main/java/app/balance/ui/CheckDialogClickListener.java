package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;

public final class CheckDialogClickListener implements DialogInterface.OnClickListener {
    public final GradientDividerListFragment owner;
    public final int index;

    public CheckDialogClickListener(GradientDividerListFragment gradientDividerListFragment, int i) {
        this.index = i;
        this.owner = gradientDividerListFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                int i = GradientDividerListFragment.DEFAULT_VALUE;
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
            default:
                int i2 = GradientDividerListFragment.DEFAULT_VALUE;
                App.performLightHaptic(this.owner.requireView());
                dialog.dismiss();
                return;
        }
    }
}
