/*
 * Hosts one fragment chosen by the "TAG" string extra. The same tag selects the action bar title
 * and subtitle and the fragment added under that tag. Extras such as phone, phone_hash and html
 * are copied from the launching intent into the fragment's arguments. Back is intercepted so that,
 * while the details fragment is visible, the activity relaunches itself with the same intent
 * instead of only closing. The up arrow always closes it.
 */
package ru.zalvafen.rta.redbutton;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.balance.ui.ContractListFragment;
import app.balance.ui.DetailFragment;
import app.balance.ui.GradientDividerListFragment;
import app.balance.ui.OnlineChatFragment;
import app.balance.ui.WebViewFragment;

import java.util.Locale;

public class SlaveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slave);

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // Enabled from the start, so it replaces the default back behaviour for the whole life of
        // the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentDetails");
                // Finishing and then starting getIntent() builds a new instance with the same TAG
                // and extras. Both transitions are set to zero, so no animation plays.
                if (fragment != null && fragment.isVisible()) {
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                } else {
                    // Any other fragment, or none visible, simply closes the activity.
                    finish();
                }
            }
        };
        dispatcher.addCallback(this, callback);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            // Shows the up arrow, whose android.R.id.home press onOptionsItemSelected handles.
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A tag with no case here keeps the default title.
            switch (getIntent().getStringExtra("TAG")) {
                case "FragmentBitrix24":
                    actionBar.setTitle(getString(R.string.support));
                    break;
                case "FragmentPayments":
                    actionBar.setTitle(getString(R.string.payment));
                    break;
                case "FragmentDetails":
                    // The title fills the details format with the stored "title" preference, or an
                    // empty string when it is absent. The subtitle fills the contract format with
                    // App.getId(), which is 0 when no id is stored.
                    actionBar.setTitle(String.format(Locale.getDefault(), getString(R.string.title_details), App.prefs.getString("title", "")));
                    actionBar.setSubtitle(String.format(Locale.getDefault(), getString(R.string.contract_id), App.getId()));
                    break;
                case "FragmentContracts":
                    // Reads the string through the action bar's themed context rather than through
                    // the activity.
                    actionBar.setTitle(actionBar.getThemedContext().getString(R.string.title_contracts));
                    String phone = App.prefs.getString("phone", "");
                    // A subtitle appears only when a phone number is stored; otherwise none is
                    // set.
                    if (!phone.isEmpty()) {
                        actionBar.setSubtitle(phone);
                    }
                    break;
                case "FragmentHTML":
                    actionBar.setTitle(actionBar.getThemedContext().getString(R.string.title_html));
                    break;
            }
        }

        // Each fragment is added under a tag equal to its case label. The back handler depends on
        // this to find "FragmentDetails". A recreated activity keeps the one that the fragment
        // manager restores.
        if (savedInstanceState != null) {
            return;
        }
        String TAG = getIntent().getStringExtra("TAG");
        // With no default case, an unknown tag leaves the container empty.
        switch (TAG) {
            case "FragmentBitrix24":
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new OnlineChatFragment(), "FragmentBitrix24")
                        .commit();
                break;
            case "FragmentPayments":
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new GradientDividerListFragment(), "FragmentPayments")
                        .commit();
                break;
            case "FragmentDetails":
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new DetailFragment(), "FragmentDetails")
                        .commit();
                break;
            case "FragmentContracts":
                // fragment and bundle are declared here and reused by the FragmentHTML case,
                // because switch cases share one scope; that case assigns both before using them.
                Fragment fragment = new ContractListFragment();
                Bundle bundle = new Bundle();
                // Extras missing from the intent are stored as null arguments.
                bundle.putString("phone", getIntent().getStringExtra("phone"));
                bundle.putString("phone_hash", getIntent().getStringExtra("phone_hash"));
                fragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "FragmentContracts")
                        .commit();
                break;
            case "FragmentHTML":
                fragment = new WebViewFragment();
                bundle = new Bundle();
                bundle.putString("html", getIntent().getStringExtra("html"));
                fragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "FragmentHTML")
                        .commit();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Plays a haptic tick on the window's decor view, then closes the activity. super
            // still runs, and its result is returned.
            getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
