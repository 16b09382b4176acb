/*
 * Gives a virtual-key haptic when a key goes down in the attached view, so a press and its release
 * buzz only once. Mode 1 skips the back key, while mode 0 and any other mode react to every key.
 */
package app.balance.ui;

import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;

public final class KeyHapticListener implements View.OnKeyListener
{
    public final int mode;

    public KeyHapticListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        switch (mode)
        {
            case 0:
                if (event.getAction() == KeyEvent.ACTION_DOWN) v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;

            case 1:
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK) v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;

            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the key as usual.
        return false;
    }
}
