// Stand-in for ShareSDK's AuthorizeWebviewClient: the WebViewClient of a platform's web sign-in page.
package cn.sharesdk.framework.authorize;

import android.webkit.WebViewClient;

public class AuthorizeWebviewClient extends WebViewClient {
}
