// Stand-in for ShareSDK's AuthorizeView: the web sign-in page of a platform. Only named as a
// parameter type; the stand-in shows no sign-in page.
package cn.sharesdk.framework.authorize;

public class AuthorizeView {
}
