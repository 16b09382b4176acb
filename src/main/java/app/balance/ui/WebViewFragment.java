package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends androidx.fragment.app.q_2 {
    public WebView webView;

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427378, container, false);
        Bundle arguments = this.f;
        String htmlData = arguments != null ? arguments.getString("html", "") : "";

        WebView webViewInstance = (WebView) rootView.findViewById(2131231195);
        this.webView = webViewInstance;
        webViewInstance.getSettings().setJavaScriptEnabled(true);
        this.webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        return rootView;
    }

    @Override
    public final void D() {
        this.D = true;
        this.webView.onPause();
    }

    @Override
    public final void y() {
        this.webView.destroy();
        this.D = true;
    }

    @Override
    public final void E() {
        this.webView.onResume();
        this.D = true;
    }
}
