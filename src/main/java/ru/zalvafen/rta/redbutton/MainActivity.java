/*
 * Acts as the launcher activity. It shows the splash, chooses the main or login fragment from the
 * stored id and hash, wires two buttons and asks for notification permission on API 33+. When
 * opened from a notification, or handed a new intent carrying a title and body, it shows the
 * pushed message in a dialog. Every touch also hides the keyboard and clears focus.
 */
package ru.zalvafen.rta.redbutton;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.balance.ui.DecorDismissDialogListener;
import app.balance.ui.DialOrSupportClickListener;
import app.balance.ui.LoginFragment;
import app.balance.ui.MainFragment;
import app.balance.ui.SplashExitListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MainActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 912;
    public ActionBar actionBar;
    public AppCompatButton firstButton, secondButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On API 31+ the splash exit goes to SplashExitListener; older devices instead block the
        // main thread for 500 ms before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSplashScreen().setOnExitAnimationListener(new SplashExitListener(this));
        } else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Ignoring interrupts
            }
        }

        // Must come before super.onCreate and setContentView so the layout inflates with
        // Theme_Main.
        setTheme(R.style.Theme_Main);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        firstButton = findViewById(R.id.main_first_button);
        // One listener class serves both buttons, and the 0 or 1 passed in tells them apart.
        firstButton.setOnClickListener(new DialOrSupportClickListener(this, 0));

        secondButton = findViewById(R.id.main_second_button);
        secondButton.setOnClickListener(new DialOrSupportClickListener(this, 1));

        // A recreated activity keeps the fragment that the fragment manager restores.
        if (savedInstanceState == null) {
            // Needs both a positive id and a non-empty hash; for example, id 5 with an empty hash
            // still opens the login screen.
            if (App.getId() > 0 && !App.getHash().isEmpty()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new MainFragment(), "FragmentContract")
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new LoginFragment(), "FragmentLogin")
                        .commit();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The result comes back tagged with REQUEST_CODE. While the permission is not
                // granted, FMS drops incoming notifications.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_CODE);
            }
        }

        // Because && binds tighter than ||, either the "notification" extra alone or the
        // CLICK_ACTION action opens the dialog. Missing title or body extras leave that part of
        // the dialog empty.
        if (getIntent().hasExtra("notification") || getIntent().getAction() != null && getIntent().getAction().equals("ru.zalvafen.rta.redbutton.CLICK_ACTION")) {
            // The dialog cannot be cancelled, so only the OK button, handled by
            // DecorDismissDialogListener, closes it.
            new MaterialAlertDialogBuilder(this)
                    .setCancelable(false)
                    .setTitle(getIntent().getStringExtra("title"))
                    .setMessage(getIntent().getStringExtra("body"))
                    .setPositiveButton(R.string.ok, new DecorDismissDialogListener(this, 0))
                    .show();
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this path requires both title and body extras. getIntent() still
        // returns the original intent, because setIntent is not called here.
        if (intent.hasExtra("title") && intent.hasExtra("body")) {
            new MaterialAlertDialogBuilder(this)
                    .setCancelable(false)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("body"))
                    .setPositiveButton(R.string.ok, new DecorDismissDialogListener(this, 1))
                    .show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before normal dispatch on every touch, so tapping anywhere, even another field,
        // first hides the keyboard and drops focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        }
        return super.dispatchTouchEvent(event);
    }

}
