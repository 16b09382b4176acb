package app.balance.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.IndexedCallback;
import compat.BarController;
import compat.CompatHostActivity;
import contracts.ResultContract;
import ru.zalvafen.rta.redbutton.MainActivity;

public class LoginFragment extends androidx.fragment.app.q_2 {
    public static final int DEFAULT_VALUE = 0;
    public byte attempts;
    public EditText inputField;
    public final androidx.activity.result.e_2 resultLauncher;

    public LoginFragment() {
        ResultContract contract = new ResultContract();
        IndexedCallback resultCallback = new IndexedCallback(16, this);
        this.resultLauncher = M(resultCallback, contract);
    }

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427377, container, false);
        AppCompatButton button = (AppCompatButton) rootView.findViewById(2131230886);
        TextInputLayout inputLayout = (TextInputLayout) rootView.findViewById(2131231059);
        this.inputField = (EditText) rootView.findViewById(2131231058);

        this.inputField.setOnEditorActionListener(new EditorActionListener(button, 2));
        this.inputField.setOnKeyListener(new KeyHapticListener(1));
        this.inputField.setOnFocusChangeListener(new FocusHapticListener());

        button.setOnClickListener(new com.google.android.material.datepicker.m_2(4, this));

        MainActivity activity = (MainActivity) i();
        if (activity != null) {
            BarController actBar = activity.actionBar;
            if (actBar != null) {
                actBar.setHomeAsUpEnabled(false);
                activity.actionBar.setDisplayFlags(0, 1);
                activity.actionBar.setHomeEnabled(false);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Bundle arguments = this.f;
            long animDuration = 1000;
            if (arguments != null && arguments.containsKey("FragmentLogin")) {
                animDuration = 750;
            }

            float halfWidth = metrics.widthPixels / 2.0f;
            float halfHeight = metrics.heightPixels / 2.0f;

            activity.firstButton.setAlpha(0f);
            View firstBtnView = activity.firstButton;
            firstBtnView.setTranslationX(-halfWidth);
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
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        if (!this.B) {
            this.B = true;
            androidx.fragment.app.t_2 host = this.s;
            if (host != null && this.k && !this.y_3) {
                ((CompatHostActivity) host.f).delegate().invalidateMenu();
            }
        }
    }
}
