/*
 * Shows HTML passed in the "html" argument inside a WebView with JavaScript turned on. It forwards
 * pause, resume and destroy to that WebView.
 */
package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ru.zalvafen.rta.redbutton.R;

public class WebViewFragment extends Fragment {
    public WebView webView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_html, container, false);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key give an empty page.
        String htmlData = arguments != null ? arguments.getString("html", "") : "";

        this.webView = rootView.findViewById(R.id.webview_html);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL makes the WebView use about:blank as the page's base, and the null
        // history URL leaves history unset.
        this.webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public final void onDestroy() {
        // The WebView is torn down before the fragment's own destroy runs. These lifecycle methods
        // rely on onCreateView having already set webView.
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        this.webView.onResume();
        super.onResume();
    }
}
