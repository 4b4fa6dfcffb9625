// Stand-in for ShareSDK Oasis's sign-in request: the fixed parameters and the per-request ones.
package cn.sharesdk.oasis;

public class OasisRequest {
    private final AuthParams authParams;
    private final ChangableParam changableParam;

    public OasisRequest(AuthParams authParams, ChangableParam changableParam) {
        this.authParams = authParams;
        this.changableParam = changableParam;
    }

    public AuthParams getAuthParams() {
        return authParams;
    }

    public ChangableParam getChangableParam() {
        return changableParam;
    }
}
