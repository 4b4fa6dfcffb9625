// Stand-in for the NIM IM SDK's AuthService: sign in and out of the IM service (see NimStandIn).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
