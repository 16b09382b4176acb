/*
 * Hosts a web chat page in a WebView and passes files picked for the page's uploads back to it.
 * FileChooserClient receives this fragment as its WebChromeClient. The launcher below answers
 * filePathCallback with the picked file's URI, or null, and then clears it. The WebView follows
 * the fragment's lifecycle: it is paused and resumed with the fragment and destroyed in onDestroy.
 */
package app.balance.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import ru.zalvafen.rta.redbutton.R;

public class OnlineChatFragment extends Fragment
{
    public WebView webView;

    /**
     * This is the pending callback of the page's file chooser, and it is null between picks
     * because the launcher clears it after every result.
     */
    public ValueCallback filePathCallback;

    // Hands the file picked for the page's file chooser back to the WebView
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Any result but RESULT_OK, a cancel included, answers the page with null.
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            ValueCallback filePathCallback = OnlineChatFragment.this.filePathCallback;
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(new Uri[]{result.getData().getData()});
        }
        else
        {
            ValueCallback filePathCallback = OnlineChatFragment.this.filePathCallback;
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(null);
        }
        // Clearing the callback after every result means a callback is never answered twice.
        OnlineChatFragment.this.filePathCallback = null;
    });

    public OnlineChatFragment()
    {
    }

    public void onPause()
    {
        super.onPause();
        webView.onPause();
    }

    public void onResume()
    {
        // The WebView resumes before the fragment does, which is the reverse of the pause order.
        webView.onResume();
        super.onResume();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // A bare WebView offers no file chooser, so the page's file inputs rely on this client.
        webView.setWebChromeClient(new FileChooserClient(OnlineChatFragment.this));
        webView.loadUrl("https://chat.provider.example/online/android");
        return view;
    }

    public void onDestroy()
    {
        // This step, like onPause and onResume, requires that onCreateView has run and set
        // webView.
        webView.destroy();
        super.onDestroy();
    }
}
