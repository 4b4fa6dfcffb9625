// Stand-in for ShareSDK's base of a platform's authorizer (extended by the project's
// cn.sharesdk.oasis.OasisAuthorizer): the platform it signs in to, and the pieces of its web sign-in.
package cn.sharesdk.framework;

import cn.sharesdk.framework.authorize.AuthorizeView;
import cn.sharesdk.framework.authorize.AuthorizeWebviewClient;

public abstract class ContextSettingsRepoDbService {
    private final Platform platform;

    protected ContextSettingsRepoDbService(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public abstract String getRedirectUri();

    public abstract String getAuthorizeUrl();

    public abstract AuthorizeWebviewClient getAuthorizeWebviewClient(AuthorizeView authorizeView);
}
