/*
 * A pull-to-refresh hook: it gives key-press feedback, then runs OptionRequestTask in mode 0 on a
 * new thread so the network wait stays off the UI thread.
 */
package swipe;

import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.balance.ui.MainFragment;
import app.balance.ui.OptionRequestTask;

/**
 * Pull to refresh on the main screen (its caller passes mode 5): reloads the option state and
 * balance; OptionResponseTask stops the spinner.
 */
public final class RefreshAction implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This fragment is passed on to OptionRequestTask, the step that updates the screen.
     */
    public final MainFragment fragment;
    public final View view;

    public RefreshAction(MainFragment fragment, int mode, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        new Thread(new OptionRequestTask(fragment, 0)).start();
    }
}
