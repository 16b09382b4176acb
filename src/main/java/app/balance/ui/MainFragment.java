/*
 * Main account screen that builds its controls from values cached in App.prefs and, when hosted by
 * a MainActivity, slides them into place. It starts a background option request when the cached
 * balance is more than 30 seconds old. Clicks go to MenuClickListener with one code per control,
 * pull-to-refresh goes to RefreshAction, and results from the two launched activities go to
 * ActivityResultHandler. The options menu either opens the contracts screen or logs out, which
 * wipes every stored preference and swaps in LoginFragment.
 */
package app.balance.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import swipe.RefreshAction;

import java.util.Date;
import java.util.Locale;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.MainActivity;
import ru.zalvafen.rta.redbutton.R;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public class MainFragment extends Fragment {

    // Activity launcher
    public final ActivityResultLauncher
            paymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0)),
            contractLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));

    /**
     * NaN stands for no known balance, and logout sets it back to NaN.
     */
    public double lastBalance = Double.NaN;

    public AppCompatButton balanceButton;
    public AppCompatTextView titleView;
    public AppCompatImageButton optionButton;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Support fragment menu option
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main, container, false);

        refreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorRefresh, R.color.colorAccent);
        // RefreshAction gets code 5 and the inflated root view, because the fragment's own view is
        // not set until onCreateView returns.
        refreshLayout.setOnRefreshListener(new RefreshAction(this, 5, contentView));

        titleView = contentView.findViewById(R.id.fragment_information_title_title);
        // The stored title is inserted into the title format string, or an empty string when no
        // title is saved.
        titleView.setText(String.format(Locale.getDefault(), getString(R.string.fragment_main_title), App.prefs.getString("title", "")));
        // Each control gets its own MenuClickListener code: 0 title, 1 option, 2 balance, 3 up, 4
        // left, 5 right.
        titleView.setOnClickListener(new MenuClickListener(this, 0));

        optionButton = contentView.findViewById(R.id.fragment_information_title_option);
        optionButton.setOnClickListener(new MenuClickListener(this, 1));
        // The option button keeps its layout visibility unless an option flag is stored; a true
        // flag picks the on drawable and false picks the off drawable.
        if (App.prefs.contains("option")) {
            if (App.prefs.getBoolean("option", false)) {
                optionButton.setBackgroundResource(R.drawable.radio_progress_on);
            } else {
                optionButton.setBackgroundResource(R.drawable.radio_progress_off);
            }
            // Both drawables must be AnimationDrawable, because the background is cast and started
            // right after the button is shown.
            optionButton.setVisibility(View.VISIBLE);
            ((AnimationDrawable) optionButton.getBackground()).start();
        }

        balanceButton = contentView.findViewById(R.id.fragment_information_title_balance);
        balanceButton.setOnClickListener(new MenuClickListener(this, 2));
        if (App.prefs.contains("balance")) {
            // The Float.MIN_VALUE default is never used here, since the contains check ensures a
            // value is stored.
            balanceButton.setText(String.format(Locale.getDefault(), getString(R.string.activity_main_balance), App.prefs.getFloat("balance", Float.MIN_VALUE)));
        }

        final AppCompatButton upButton = contentView.findViewById(R.id.fragment_information_opera_up);
        upButton.setOnClickListener(new MenuClickListener(this, 3));

        final AppCompatButton leftButton = contentView.findViewById(R.id.fragment_information_opera_left);
        leftButton.setOnClickListener(new MenuClickListener(this, 4));

        final AppCompatButton rightButton = contentView.findViewById(R.id.fragment_information_opera_right);
        rightButton.setOnClickListener(new MenuClickListener(this, 5));

        // Without an activity, the action bar setup and entrance animations are skipped and the
        // controls keep their layout state.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // When the activity has no action bar, this setup is skipped but the animations below
            // still run.
            if (activity.actionBar != null) {
                activity.actionBar.setDisplayShowHomeEnabled(true);
                // Passing DISPLAY_USE_LOGO as both value and mask turns on only the logo flag and
                // leaves the other display options unchanged.
                activity.actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);
                activity.actionBar.setDisplayShowTitleEnabled(true);
                activity.invalidateOptionsMenu();
                activity.actionBar.setTitle(" " + getString(R.string.activity_main_title));
            }
            final DisplayMetrics display = new DisplayMetrics();
            final float transX, transY;
            final long animDuration;
            activity.getWindowManager().getDefaultDisplay().getMetrics(display);
            // A FragmentContract argument shortens every entrance animation from 1000 ms to 750
            // ms.
            if (getArguments() != null && getArguments().containsKey("FragmentContract")) {
                animDuration = 750;
            } else {
                animDuration = 1000;
            }

            // Side controls start half a screen width away and move back by the same amount, e.g.
            // 540 px on a 1080 px wide display, so they end at zero translation.
            transX = display.widthPixels / 2f;

            activity.firstButton.setAlpha(0f);
            activity.firstButton.setTranslationX(-transX);
            // ViewPropertyAnimator starts on its own at the next frame, so no start call is
            // needed.
            activity.firstButton.animate().alpha(1f).translationXBy(transX).setDuration(animDuration);

            activity.secondButton.setAlpha(0f);
            activity.secondButton.setTranslationX(transX);
            activity.secondButton.animate().alpha(1f).translationXBy(-transX).setDuration(animDuration);

            titleView.setAlpha(0f);
            // The title travels a full screen width in the same time, so it moves twice as fast as
            // the side buttons.
            titleView.setTranslationX(-(float) display.widthPixels);
            titleView.animate().alpha(1f).translationXBy(display.widthPixels).setDuration(animDuration);

            optionButton.setAlpha(0f);
            optionButton.setScaleX(2f);
            optionButton.setScaleY(2f);
            optionButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animDuration);

            // The vertical offset is a fixed 250 pixels whatever the screen size.
            transY = 250f;

            balanceButton.setAlpha(0f);
            balanceButton.setTranslationY(-transY);
            balanceButton.animate().alpha(1f).translationYBy(transY).setDuration(animDuration);

            upButton.setAlpha(0f);
            upButton.setTranslationY(-transY);
            upButton.animate().alpha(1f).translationYBy(transY).setDuration(animDuration);

            leftButton.setAlpha(0f);
            leftButton.setTranslationX(-transX);
            leftButton.animate().alpha(1f).translationXBy(transX).setDuration(animDuration);

            rightButton.setAlpha(0f);
            rightButton.setTranslationX(transX);
            rightButton.animate().alpha(1f).translationXBy(-transX).setDuration(animDuration);
        }

        final long dateTime = App.prefs.getLong("balance_datetime", 0);
        final Date currentDateTime = new Date();
        // diffInSeconds is the time left in a 30 second freshness window. A balance saved 10 s ago
        // leaves 20 and skips the request, while one saved 45 s ago gives -15 and triggers it.
        final int diffInSeconds = 30 - (int) ((currentDateTime.getTime() - dateTime) / 1000);
        // A missing timestamp, an expired window (exactly 30 s old gives 0) or a timestamp in the
        // future (giving more than 30) each start OptionRequestTask with code 0.
        if (dateTime == 0 || diffInSeconds <= 0 || diffInSeconds > 30) {
            new Thread(new OptionRequestTask(this, 0)).start();
        }

        return contentView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        // The paid services item shows only when a non-empty phone is stored.
        menu.findItem(R.id.action_vault_paid_services).setVisible(!App.prefs.getString("phone", "").isEmpty());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        final View view = requireView();
        // Haptic feedback fires for every selected item, including ones this switch doesn't
        // handle.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

        switch (item.getItemId()) {
            case R.id.action_vault_paid_services:
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    final Intent intent = new Intent(activity, SlaveActivity.class);
                    intent.putExtra("TAG", "FragmentContracts");
                    intent.putExtra("phone", App.prefs.getString("phone", ""));
                    intent.putExtra("phone_hash", App.prefs.getString("phone_hash", ""));
                    // The contracts screen is opened with the stored phone and phone_hash, and its
                    // result comes back through ActivityResultHandler mode 1.
                    contractLauncher.launch(intent);
                }
                break;
            case R.id.action_vault_logout:
                // Logout erases every preference, not only the account keys, and then resets the
                // in-memory balance.
                App.prefs.edit().clear().apply();
                lastBalance = Double.NaN;

                final Bundle loginArgs = new Bundle();
                loginArgs.putBoolean("FragmentLogin", true);
                final Fragment loginFragment = new LoginFragment();
                loginFragment.setArguments(loginArgs);

                final FragmentManager manager = requireActivity().getSupportFragmentManager();
                final FragmentTransaction transaction = manager.beginTransaction();
                // The login fragment replaces this one under the FragmentLogin tag and also
                // carries a FragmentLogin argument.
                transaction.replace(R.id.container, loginFragment, "FragmentLogin");
                transaction.commit();
                break;
        }
        // False is returned for every item, whether it was handled or not.
        return false;
    }
}
