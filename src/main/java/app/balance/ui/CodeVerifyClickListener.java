/*
 * Checks the one-time code typed into a dialog against the "code" value of a server response held
 * by this listener. On a match it closes the dialog and starts SlaveActivity through the
 * fragment's result launcher, passing the phone and hash from the same response. On a mismatch it
 * raises the fragment's attempts counter and shows a toast. The counter is a LoginFragment field,
 * so every listener built for that fragment shares it.
 */
package app.balance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;
import ru.zalvafen.rta.redbutton.SlaveActivity;

public final class CodeVerifyClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final FragmentActivity activity;
    public final EditText codeInput;
    public final AlertDialog dialog;
    public final JSONObject response;

    public CodeVerifyClickListener(LoginFragment fragment, JSONObject response, EditText codeInput, AlertDialog dialog, FragmentActivity activity) {
        this.fragment = fragment;
        this.response = response;
        this.codeInput = codeInput;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Three wrong tries are allowed: attempts goes 0, 1, 2, 3. From then on every press gives
        // a strong haptic and the attempts toast without checking the code.
        if (fragment.attempts < 3) {
            App.performLightHaptic(v);
            try {
                // A JSONException from a missing key ends the press silently, with no toast and no
                // attempt counted.
                if (response.getString("code").equals(codeInput.getText().toString())) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, SlaveActivity.class);
                    intent.putExtra("TAG", "FragmentContracts");
                    intent.putExtra("phone", response.getString("phone"));
                    intent.putExtra("phone_hash", response.getString("hash"));
                    fragment.resultLauncher.launch(intent);
                    return;
                }
                // The cast back to byte is needed because the field is a byte. Since this line
                // only runs while attempts is below 3, the value never passes 3.
                fragment.attempts = (byte) (fragment.attempts + 1);
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_code_wrong), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
            }
        } else {
            App.performStrongHaptic(v);
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_code_attempts), Toast.LENGTH_SHORT).show();
        }
    }
}
