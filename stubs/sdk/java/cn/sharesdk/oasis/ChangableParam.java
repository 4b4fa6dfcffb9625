// Stand-in for ShareSDK Oasis's per-request parameters (the location sent with a sign-in request).
package cn.sharesdk.oasis;

public interface ChangableParam {
    double getLatitude();

    double getLongitude();
}
