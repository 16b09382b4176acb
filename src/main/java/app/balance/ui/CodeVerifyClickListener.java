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

    public CodeVerifyClickListener(LoginFragment loginFragment, JSONObject jSONObject, EditText editText, AlertDialog codeDialog, FragmentActivity hostActivity) {
        this.fragment = loginFragment;
        this.response = jSONObject;
        this.codeInput = editText;
        this.dialog = codeDialog;
        this.activity = hostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        byte attemptCount = this.fragment.attempts;
        JSONObject jSONObject = this.response;
        EditText editText = this.codeInput;
        AlertDialog codeDialog = this.dialog;
        FragmentActivity hostActivity = this.activity;
        LoginFragment loginFragment = this.fragment;
        if (attemptCount < 3) {
            App.performLightHaptic(v);
            try {
                if (jSONObject.getString("code").equals(editText.getText().toString())) {
                    codeDialog.dismiss();
                    Intent intent = new Intent(hostActivity, (Class<?>) SlaveActivity.class);
                    intent.putExtra("TAG", "FragmentContracts");
                    intent.putExtra("phone", jSONObject.getString("phone"));
                    intent.putExtra("phone_hash", jSONObject.getString("hash"));
                    loginFragment.resultLauncher.launch(intent);
                    return;
                }
                loginFragment.attempts = (byte) (loginFragment.attempts + 1);
                Toast.makeText(loginFragment.requireContext(), loginFragment.getString(R.string.toast_code_wrong), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
            }
        } else {
            App.performStrongHaptic(v);
            Toast.makeText(loginFragment.requireContext(), loginFragment.getString(R.string.toast_code_attempts), Toast.LENGTH_SHORT).show();
        }
    }
}
