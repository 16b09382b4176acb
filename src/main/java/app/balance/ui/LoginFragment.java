/*
 * Shows the phone-entry login screen. It wires haptics, the keyboard action and the request button
 * to the phone field, then slides the field, the login button and two MainActivity buttons in from
 * off screen. Its attempts counter and result launcher are shared state used by
 * CodeVerifyClickListener, which counts wrong codes here and starts SlaveActivity through the
 * launcher. Results come back to an IndexedCallback.
 */
package app.balance.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.IndexedCallback;
import ru.zalvafen.rta.redbutton.MainActivity;
import ru.zalvafen.rta.redbutton.R;

public class LoginFragment extends Fragment {
    /**
     * Wrong-code count, starting at 0. CodeVerifyClickListener stops checking codes once it
     * reaches 3.
     */
    public byte attempts;
    public EditText inputField;
    public final ActivityResultLauncher resultLauncher;

    public LoginFragment() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // Registration happens in the constructor because AndroidX only lets a fragment register
        // for results before it is created. Moving it into onCreateView would break that rule.
        IndexedCallback resultCallback = new IndexedCallback(16, this);
        this.resultLauncher = registerForActivityResult(contract, resultCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        AppCompatButton button = rootView.findViewById(R.id.login_button);
        TextInputLayout inputLayout = rootView.findViewById(R.id.phone_layout);
        this.inputField = rootView.findViewById(R.id.phone);

        // Keyboard action, key and focus listeners each add behavior to the phone field; the
        // editor listener is also given the login button.
        this.inputField.setOnEditorActionListener(new EditorActionListener(button, 2));
        this.inputField.setOnKeyListener(new KeyHapticListener(1));
        this.inputField.setOnFocusChangeListener(new FocusHapticListener());

        button.setOnClickListener(new CodeRequestClickListener(4, this));

        // The host must be a MainActivity or this cast throws ClassCastException. A null activity
        // skips the action bar and animation setup, leaving the views where the layout put them.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            ActionBar actBar = activity.actionBar;
            if (actBar != null) {
                actBar.setDisplayHomeAsUpEnabled(false);
                // Clears only the use-logo flag, because the mask limits which display options
                // change.
                activity.actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
                activity.actionBar.setDisplayShowHomeEnabled(false);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Bundle arguments = getArguments();
            // The animation lasts 750 ms when the arguments carry the FragmentLogin key, and 1000
            // ms otherwise.
            long animDuration = 1000;
            if (arguments != null && arguments.containsKey("FragmentLogin")) {
                animDuration = 750;
            }

            float halfWidth = metrics.widthPixels / 2.0f;
            float halfHeight = metrics.heightPixels / 2.0f;

            // Each view starts invisible and half a screen away, then moves by the same amount
            // back to its place. On a 1080 px wide screen, firstButton starts at -540 and slides
            // 540 px right while fading in.
            activity.firstButton.setAlpha(0f);
            activity.firstButton.setTranslationX(-halfWidth);
            activity.firstButton.animate().alpha(1f).translationXBy(halfWidth).setDuration(animDuration);

            activity.secondButton.setAlpha(0f);
            activity.secondButton.setTranslationX(halfWidth);
            activity.secondButton.animate().alpha(1f).translationXBy(-halfWidth).setDuration(animDuration);

            inputLayout.setAlpha(0f);
            inputLayout.setTranslationY(-halfHeight);
            inputLayout.animate().alpha(1f).translationYBy(halfHeight).setDuration(animDuration);

            button.setAlpha(0f);
            button.setTranslationY(halfHeight);
            button.animate().alpha(1f).translationYBy(-halfHeight).setDuration(animDuration);
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);
    }
}
