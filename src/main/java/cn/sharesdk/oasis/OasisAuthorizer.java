/*
 * Provides an authorizer for a platform, kept as one lazily created shared instance. Its redirect
 * URI comes from cached info, and it supplies no authorize URL or webview client. It builds
 * requests by pairing app-id-based auth parameters with fixed location values.
 */
package cn.sharesdk.oasis;

import cn.sharesdk.framework.ContextSettingsRepoDbService;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.authorize.AuthorizeView;
import cn.sharesdk.framework.authorize.AuthorizeWebviewClient;
import cn.sharesdk.framework.utils.DataCache;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.framework.settings.SdkSettings;

import com.mob.MobSDK;

public class OasisAuthorizer extends ContextSettingsRepoDbService {

	public static OasisAuthorizer instance;

	public DataCache helper = new DataCache();
	public SdkSettings config = SdkSettings.getInstance();


	public OasisAuthorizer(Platform platform) {
		super(platform);
	}

	/**
	 * Only the first call's platform is used. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static OasisAuthorizer getInstance(Platform platform){
		if(instance == null){
			instance = new OasisAuthorizer(platform);
		}
		return instance;
	}

	@Override
	public String getRedirectUri() {
		// Reads the cached info on each call, so updates to the cache show up here.
		return helper.getInfo().redirectUri;
	}

	@Override
	public String getAuthorizeUrl() {
		return null;
	}

	@Override
	public AuthorizeWebviewClient getAuthorizeWebviewClient(AuthorizeView authorizeView) {
		return null;
	}

	public OasisRequest createRequest(final String appId) {
		SSDKLog.getInstance().d("AndyOn", "appId==" + appId);

		// The builder takes the SDK's global context, so the SDK must be initialised before this
		// runs.
		AuthParams authParams = new AuthParams.Builder(MobSDK.getContext())
				.setAppId(appId)
				.build();

		SSDKLog.getInstance().d("AndyOn", "fixParam==" +authParams.toQueryString());

		// No location is reported; both coordinates are fixed at zero.
		ChangableParam changableParam = new ChangableParam() {
			@Override
			public double getLatitude() {
				return 0;
			}

			@Override
			public double getLongitude() {
				return 0;
			}
		};
		
		return new OasisRequest(authParams, changableParam);
	}

}
