// Stand-in for ShareSDK's Platform: one share target (WeChat, Moments, QQ, Weibo, Oasis). The client
// check asks the package manager for the target's app; share() is recorded by ShareStandIn, which
// then reports the outcome to the listener on the main thread. No other app is opened.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener platformActionListener;

    public abstract String getName();

    /** Package name of the app this platform shares through. */
    protected abstract String clientPackage();

    public boolean isClientValid() {
        return ShareStandIn.isClientInstalled(clientPackage());
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /**
     * Unlike ShareSDK, which sends the content to the platform's app or service, this only records
     * it in ShareStandIn and then reports the preset outcome (complete unless set otherwise). It
     * does so even when isClientValid is false, where ShareSDK reports an error for a missing
     * client.
     */
    public void share(ShareParams params) {
        ShareStandIn.share(this, params);
    }

    @Override
    public String toString() {
        return getName();
    }

    /** What to share; unset values read as null (shareType as 0). */
    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(ShareParams other) {
            values.putAll(other.values);
            Object list = other.values.get("imageUrlList");
            if (list instanceof List) {
                values.put("imageUrlList", new ArrayList<>((List<?>) list));
            }
        }

        private String string(String key) {
            Object value = values.get(key);
            return value == null ? null : value.toString();
        }

        public String getText() {
            return string("text");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getTitle() {
            return string("title");
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitleUrl() {
            return string("titleUrl");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public String getUrl() {
            return string("url");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getImageUrl() {
            return string("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImagePath() {
            return string("imagePath");
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getFilePath() {
            return string("filePath");
        }

        public void setFilePath(String filePath) {
            values.put("filePath", filePath);
        }

        @SuppressWarnings("unchecked")
        public List<String> getImageUrlList() {
            return (List<String>) values.get("imageUrlList");
        }

        public void setImageUrlList(List<String> imageUrlList) {
            values.put("imageUrlList", imageUrlList);
        }

        public String getComment() {
            return string("comment");
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public int getShareType() {
            Object value = values.get("shareType");
            return value == null ? 0 : (Integer) value;
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return "ShareParams" + values;
        }
    }
}
