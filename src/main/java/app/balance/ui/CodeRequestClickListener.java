/*
 * Drives the first step of login. A click reads the typed phone, a worker thread asks the server
 * for a code, and the answer comes back to the UI thread, where answer() chooses between the code
 * dialog and an error dialog. The code dialog's OK button is taken over by
 * CodeVerifyClickListener, which receives the server's answer and so checks the typed code against
 * it. Error dialogs pass DialogButtonListener an index: 1 when the server reported the error, 2
 * when its answer could not be read.
 */
package app.balance.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

/**
 * The login button (its caller passes mode 4): asks the server to send a code to the typed phone,
 * then shows the code dialog, or the server's error.
 */
public final class CodeRequestClickListener implements View.OnClickListener {

    public final LoginFragment fragment;

    public CodeRequestClickListener(int mode, LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        App.performLightHaptic(view);
        // The phone and the activity are read on the UI thread before the worker starts, because
        // the worker must not touch views.
        final String phone = fragment.inputField.getText().toString();
        final FragmentActivity activity = fragment.requireActivity();
        new Thread(() -> {
            // Uri.encode keeps spaces, brackets or a plus sign typed into the field from breaking
            // the form parameter.
            final JSONObject response = App.requestJson("getCode", 20000, "phone=" + Uri.encode(phone));
            // The activity captured at click time is used here, so the reply still reaches it even
            // if the fragment was detached in the meantime.
            activity.runOnUiThread(() -> answer(activity, response));
        }).start();
    }

    private void answer(FragmentActivity activity, JSONObject response) {
        try {
            // A missing "result" or "message" key throws JSONException, which falls through to the
            // parse-error dialog with index 2.
            if (response.getString("result").equals("ok")) {
                showCodeDialog(activity, response);
            } else {
                showError(activity, response.getString("message"), 1);
            }
        } catch (JSONException ex) {
            showError(activity, ex.getMessage(), 2);
        }
    }

    private void showCodeDialog(FragmentActivity activity, JSONObject response) {
        final EditText codeInput = new EditText(activity);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setGravity(Gravity.CENTER_HORIZONTAL);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setOnKeyListener(new KeyHapticListener(2));
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setView(codeInput);
        builder.setCancelable(true);
        // Because the dialog is cancelable, a back press or an outside touch reaches
        // DialogCancelListener instead of either button.
        builder.setOnCancelListener(new DialogCancelListener(fragment, activity, 1));
        builder.setTitle(R.string.dialog_code_title);
        // Setting a listener here makes the dialog create its positive button; that listener is
        // replaced after show().
        builder.setPositiveButton(R.string.dialog_ok_button, new EmptyDialogClickListener());
        builder.setNegativeButton(R.string.dialog_no_button, new DialogButtonListener(fragment, 0));
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Replacing the positive button's listener after show keeps the dialog open on a wrong
        // code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CodeVerifyClickListener(fragment, response, codeInput, dialog, activity));
        codeInput.setOnFocusChangeListener(new FocusSoftInputListener(dialog, 1));
        codeInput.setOnEditorActionListener(new EditorActionListener(dialog, 1));
        // Focus is requested last, after the focus listener is attached, so that listener sees
        // this first focus change.
        codeInput.requestFocus();
    }

    private void showError(FragmentActivity activity, String message, int index) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.dialog_error_title);
        // The dialog cannot be cancelled, so it closes only through OK and DialogButtonListener
        // always receives the index.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok_button, new DialogButtonListener(fragment, index));
        builder.show();
    }
}
