package ir.galvibex.app.page;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page of the backend; the adviser row's reserve button opens the adviser's calendar.
 */
public class WebviewShow extends Activity {

    private static String url_calender = "https://backend.example/api/v1/advisers/calendar/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if ("calender".equals(getIntent().getStringExtra("type"))) {
            webView.loadUrl(url_calender + getIntent().getStringExtra("adviser_id"));
        }
    }
}
