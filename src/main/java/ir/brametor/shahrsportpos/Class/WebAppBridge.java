/*
 * Exposes stored tokens from the TokenManagerHelper singleton to JavaScript in a WebView.
 */
package ir.brametor.shahrsportpos.Class;

import android.content.Context;
import android.webkit.JavascriptInterface;

import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;

public class WebAppBridge {
    Context context ;
    TokenManagerHelper tokenManagerHelper ;
    public WebAppBridge(Context context){
        this.context = context;
        tokenManagerHelper = TokenManagerHelper.getInstance(this.context);
    }
    /**
     * Without this annotation the method could not be called from JavaScript on API 17 and above.
     */
    @JavascriptInterface
    public String getRefreshToken() {
        return tokenManagerHelper.getRefreshToken();
    }

    @JavascriptInterface
    public String getAccessToken(String  refreshToken) {
        return tokenManagerHelper.getAccessToken();
    }
}
