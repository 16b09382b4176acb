/*
 * Lets a WebView in OnlineChatFragment pick files. It stores the WebView's callback on the
 * fragment and launches the system chooser intent through the fragment's result launcher.
 */
package app.balance.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class FileChooserClient extends WebChromeClient {
    public final OnlineChatFragment owner;

    public FileChooserClient(OnlineChatFragment onlineChatFragment) {
        this.owner = onlineChatFragment;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier request that is still waiting is answered with null first, so the WebView is
        // never left holding an unanswered callback.
        ValueCallback existingCallback = owner.filePathCallback;
        if (existingCallback != null) {
            existingCallback.onReceiveValue(null);
        }

        owner.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();

        try {
            owner.resultLauncher.launch(intent);
            // Returning true tells the WebView the callback will be answered later. If no app can
            // handle the chooser, the stored callback is cleared and false is returned instead.
            return true;
        } catch (ActivityNotFoundException e) {
            owner.filePathCallback = null;
            return false;
        }
    }
}
