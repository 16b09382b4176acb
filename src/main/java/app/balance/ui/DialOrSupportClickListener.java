package app.balance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.View;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.MainActivity;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public final class DialOrSupportClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public DialOrSupportClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Context mainActivity = this.activity;
        switch (action) {
            case 0: {
                int i = MainActivity.REQUEST_CODE;
                SharedPreferences preferences = App.prefs;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                mainActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:88001234567")));
                return;
            }
            default: {
                int i2 = MainActivity.REQUEST_CODE;
                SharedPreferences preferences = App.prefs;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(mainActivity.getApplicationContext(), (Class<?>) SlaveActivity.class);
                intent.putExtra("TAG", "FragmentBitrix24");
                mainActivity.startActivity(intent);
                return;
            }
        }
    }
}
