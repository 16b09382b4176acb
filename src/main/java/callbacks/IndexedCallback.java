/*
 * Handles the contracts screen's result for LoginFragment. Only RESULT_OK swaps the fragments; any
 * other code, such as the cancel a back press returns, leaves the login screen in place.
 */
package callbacks;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.balance.ui.LoginFragment;
import app.balance.ui.MainFragment;

import ru.zalvafen.rta.redbutton.R;

/**
 * LoginFragment's result from the contracts screen (its caller passes index 16): once a contract
 * is chosen, MainFragment takes the login screen's place.
 */
public final class IndexedCallback implements ActivityResultCallback<ActivityResult> {

    public final LoginFragment fragment;

    public IndexedCallback(int index, LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Bundle arguments = new Bundle();
            arguments.putBoolean("FragmentContract", true);
            final MainFragment mainFragment = new MainFragment();
            mainFragment.setArguments(arguments);
            // The parent manager is the one holding LoginFragment, so replace() removes it from
            // the same container; the tag is how the main screen is found again, as LoginTest
            // does.
            fragment.getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mainFragment, "FragmentContract")
                    .commit();
        }
    }
}
