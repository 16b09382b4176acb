package app.balance.ui;

import android.app.Activity;

import java.util.Locale;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public final class ActivityResultHandler implements androidx.activity.result.c_2
{
    public final MainFragment fragment;
    public final int mode;

    public ActivityResultHandler(final MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object result)
    {
        switch (mode)
        {
            case 0:
                // Mode 0 starts this thread whatever the result code is.
                new Thread(new l1.l_2(fragment, false, 1)).start();
                break;

            default:
                if (((androidx.activity.result.b_2)result).i == Activity.RESULT_OK)
                {
                    // NaN marks the balance as unknown, so the next payment dialog fetches it
                    // instead of prefilling an old amount.
                    fragment.lastBalance = Double.NaN;
                    fragment.titleView.setText(String.format(Locale.getDefault(), fragment.r(R.string.fragment_main_title), App.prefs.getString("title", "")));
                    new Thread(new OptionRequestTask(fragment, 0)).start();
                }
                break;
        }
    }
}
