package net.duohuo.magappx.circle.show;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import net.duohuo.core.net.Net;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The originality terms at extra url; agreeing (the navigator action) sets {@link #isAgreeOriginal} and returns RESULT_OK.
 */
public class OriginalAgreementActivity extends MagBaseActivity {

    /** Whether the user agreed in the current editor (which resets it on opening). */
    public static boolean isAgreeOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_agreement);
        setTitle("原创声明");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ((WebView) findViewById(R.id.webview)).loadUrl(Net.serverUrl(url));
        }
        getNavigator().setActionText("同意", v -> {
            isAgreeOriginal = true;
            setResult(RESULT_OK);
            finish();
        });
    }
}
