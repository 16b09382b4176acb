/*
 * Handles the pay button of the amount dialog. It checks the typed amount and, if the amount is
 * above zero, dismisses the dialog, hides the keyboard and launches the payment page as a Custom
 * Tabs view intent through the fragment's paymentLauncher. A text that fails the pattern, or a
 * zero amount, gives a strong haptic, hides the keyboard and shows a toast instead.
 */
package app.balance.ui;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public final class PaymentClickListener implements DialogInterface.OnClickListener
{
    public final EditText amountInput;
    public final MainFragment fragment;
    public final FragmentActivity activity;

    public PaymentClickListener(final MainFragment fragment, final EditText amountInput, final FragmentActivity activity)
    {
        this.fragment = fragment;
        this.amountInput = amountInput;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String amount = amountInput.getText().toString();
        double check = 0;
        // The pattern accepts digits with an optional comma followed by one or two decimals, such
        // as 150, 150,5 or 150,55. Texts like "150.", ",5" or "150,555" fail and leave check at 0.
        if (amount.matches("^\\d+(,\\d{1,2})?$"))
        {
            App.performLightHaptic(fragment.requireView());
            // The comma becomes a dot so that parseDouble can read the text, and 150,5 parses to
            // 150.5.
            amount = amount.replaceAll(",", ".");
            check = Double.parseDouble(amount);
        }
        // A text that matches but is zero, such as 0,00, also fails here, and it has already
        // received the light haptic.
        if (check > 0)
        {
            dialog.dismiss();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The amount is appended as Java prints a double, so 150 is sent as 150.0.
            Uri uri = Uri.parse("https://pay.provider.example/merchant/tinkoff1/?cid=" + App.getId() + "&amount=" + check + "&from=android");
            int colorPrimary = ResourcesCompat.getColor(fragment.getResources(), R.color.colorPrimary, null);
            // Opens the payment page in a Custom Tab
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right).toBundle());
            Bundle bundle = new Bundle();
            // ORing with 0xff000000 forces the toolbar colour to be opaque, so 0x336699 becomes
            // 0xff336699.
            bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorPrimary | 0xff000000);
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            // Custom Tabs treats the intent as a tab request only when a session extra is present,
            // so a null binder is added when no session exists.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION"))
            {
                Bundle bundle1 = new Bundle();
                bundle1.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle1);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            Bundle start = new Bundle();
            intent.putExtras(start);
            intent.putExtras(bundle);
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
            // On API 24 and up, the device's language tag, such as en-US, is sent as
            // Accept-Language unless the headers bundle already has one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                String languageTag = Locale.getDefault().toLanguageTag();
                if (!TextUtils.isEmpty(languageTag))
                {
                    Bundle bundle2;
                    if (intent.hasExtra("com.android.browser.headers"))
                    {
                        bundle2 = intent.getBundleExtra("com.android.browser.headers");
                    }
                    else
                    {
                        bundle2 = new Bundle();
                    }
                    if (!bundle2.containsKey("Accept-Language"))
                    {
                        bundle2.putString("Accept-Language", languageTag);
                        intent.putExtra("com.android.browser.headers", bundle2);
                    }
                }
            }
            ActivityOptions options = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            {
                options = ActivityOptions.makeBasic();
                options.setShareIdentityEnabled(false);
            }
            if (options != null)
            {
                options.toBundle();
            }
            intent.setData(uri);
            // Because the intent goes through paymentLauncher, the fragment receives an activity
            // result when the tab closes.
            fragment.paymentLauncher.launch(intent);
            return;
        }
        // Execution reaches this point for a text that fails the pattern or for a zero amount.
        App.performStrongHaptic(fragment.requireView());
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toast.makeText(activity, R.string.toast_payment_invalid, Toast.LENGTH_LONG).show();
    }
}
