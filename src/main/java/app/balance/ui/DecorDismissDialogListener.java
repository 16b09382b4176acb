package app.balance.ui;

import android.content.DialogInterface;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.MainActivity;

public final class DecorDismissDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public DecorDismissDialogListener(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                int i = MainActivity.REQUEST_CODE;
                App.performLightHaptic(this.activity.getWindow().getDecorView());
                dialog.dismiss();
                return;
            default:
                int i2 = MainActivity.REQUEST_CODE;
                App.performLightHaptic(this.activity.getWindow().getDecorView());
                dialog.dismiss();
                return;
        }
    }
}
