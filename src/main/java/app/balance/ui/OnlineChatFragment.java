package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ru.zalvafen.rta.redbutton.R;

public class OnlineChatFragment extends androidx.fragment.app.q_2
{
    public WebView webView;

    public ValueCallback filePathCallback;

    // Hands the file picked for the page's file chooser back to the WebView
    public final androidx.activity.result.e_2 resultLauncher = M((androidx.activity.result.c_2) result -> {
        androidx.activity.result.b_2 activityResult = (androidx.activity.result.b_2) result;
        // -1 is Activity.RESULT_OK; any other result, including a cancel, answers the page with
        // null.
        if (activityResult.i == -1)
        {
            ValueCallback filePathCallback = OnlineChatFragment.this.filePathCallback;
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(activityResult.l().getData());
        }
        else
        {
            ValueCallback filePathCallback = OnlineChatFragment.this.filePathCallback;
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(null);
        }
        // Clearing the callback after every result means a later result is never delivered to a
        // chooser that was already answered.
        OnlineChatFragment.this.filePathCallback = null;
    }, new c.b_2());

    public OnlineChatFragment()
    {
    }

    public void D()
    {
        super.D();
        // The WebView is paused after the superclass call and resumed before it; both expect the
        // view to have been created already.
        webView.onPause();
    }

    public void E()
    {
        webView.onResume();
        super.E();
    }

    public View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        webView.setWebChromeClient(new FileChooserClient(OnlineChatFragment.this));
        webView.loadUrl("https://chat.provider.example/online/android");
        return view;
    }

    public void y()
    {
        // The WebView is destroyed before the superclass call.
        webView.destroy();
        super.y();
    }
}
