// Stand-in for ShareSDK Oasis's fixed sign-in parameters: the app id and the app's package,
// written out as a URL query string.
package cn.sharesdk.oasis;

import android.content.Context;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthParams {
    private final Map<String, String> values;

    private AuthParams(Map<String, String> values) {
        this.values = values;
    }

    public String toQueryString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            try {
                out.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder(Context context) {
            values.put("app_id", null);
            values.put("package_name", context == null ? null : context.getPackageName());
        }

        public Builder setAppId(String appId) {
            values.put("app_id", appId);
            return this;
        }

        public AuthParams build() {
            return new AuthParams(new LinkedHashMap<>(values));
        }
    }
}
