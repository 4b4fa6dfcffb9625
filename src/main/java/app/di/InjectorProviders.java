/*
 * Every class here has the same shape: a final AppComponent field set by a package-private
 * constructor, and a get() that uses Java's qualified inner-class creation, appComponent.new
 * X(null), to build one of the component's inner factory classes. Because each factory is an inner
 * class, it is bound to the component this provider holds. get() stores nothing, so a provider
 * carries no state beyond its component, and calls may come in any order. The result is typed as
 * Object, which lets all the providers share the one Provider<Object> type.
 */
package app.di;

import javax.inject.Provider;

// The providers of the member-injector factories that AppComponent puts into its injector map, one
// per injected class; each hands out a new factory on every get(). The A0Factory..YFactory and
// Component*Factory files beside this one are older copies that name factories AppComponent does
// not have, and stay out of the build.

/**
 * Gives the injector map a new MainFactory for MainActivity on every get().
 */
final class ContextProvider2 implements Provider<Object> {
    private final AppComponent appComponent;

    ContextProvider2(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh MainFactory through the qualified new, with the component as
        // its enclosing instance and null as its only argument.
        return appComponent.new MainFactory(null);
    }
}

/**
 * Gives the injector map a new PhotoAlbumFactory for PhotoAlbumActivity on every get().
 */
final class PhotoAlbumActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    PhotoAlbumActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PhotoAlbumFactory(null);
    }
}

/**
 * Gives the injector map a new PhotoRetouchingFactory for PhotoRetouchingActivity on every get().
 */
final class PhotoRetouchingActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every PhotoRetouchingFactory made here belongs to
     * the same AppComponent.
     */
    private final AppComponent appComponent;

    PhotoRetouchingActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PhotoRetouchingFactory(null);
    }
}

/**
 * Gives the injector map a new SettingFactory for SettingActivity on every get().
 */
final class SettingActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    SettingActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new SettingFactory(null);
    }
}

/**
 * Gives the injector map a new WebViewFactory for WebViewActivity on every get().
 */
final class WebViewActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    WebViewActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct WebViewFactory objects, typed as
        // Object for the map's Provider<Object> values.
        return appComponent.new WebViewFactory(null);
    }
}

/**
 * Gives the injector map a new FeedbackFactory for FeedbackActivity on every get().
 */
final class FeedbackActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    FeedbackActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * FeedbackFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new FeedbackFactory(null);
    }
}

/**
 * Gives the injector map a new LaunchScreenFactory for LaunchScreenActivity on every get().
 */
final class LaunchScreenActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    LaunchScreenActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new LaunchScreenFactory(null);
    }
}

/**
 * Gives the injector map a new LoginFactory for LoginActivity on every get().
 */
final class LoginActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    LoginActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh LoginFactory through the qualified new, with the component as
        // its enclosing instance and null as its only argument.
        return appComponent.new LoginFactory(null);
    }
}

/**
 * Gives the injector map a new WXEntryFactory for WXEntryActivity on every get().
 */
final class WxEntryActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every WXEntryFactory made here belongs to the same
     * AppComponent.
     */
    private final AppComponent appComponent;

    WxEntryActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new WXEntryFactory(null);
    }
}

/**
 * Gives the injector map a new CatCreateFactory for CatCreateActivity on every get().
 */
final class CatCreateActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    CatCreateActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new CatCreateFactory(null);
    }
}

/**
 * Gives the injector map a new CropAvatarFactory for CropAvatarActivity on every get().
 */
final class CropAvatarActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CropAvatarActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct CropAvatarFactory objects, typed
        // as Object for the map's Provider<Object> values.
        return appComponent.new CropAvatarFactory(null);
    }
}

/**
 * Gives the injector map a new UploadPhotoFactory for UploadPhotoActivity on every get().
 */
final class UploadPhotoActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    UploadPhotoActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as an
     * UploadPhotoFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new UploadPhotoFactory(null);
    }
}

/**
 * Gives the injector map a new CatSelectFactory for CatSelectActivity on every get().
 */
final class CatSelectActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CatSelectActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new CatSelectFactory(null);
    }
}

/**
 * Gives the injector map a new CatManageFactory for CatManageActivity on every get().
 */
final class CatManageActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CatManageActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh CatManageFactory through the qualified new, with the component
        // as its enclosing instance and null as its only argument.
        return appComponent.new CatManageFactory(null);
    }
}

/**
 * Gives the injector map a new PhotoPreviewFactory for PhotoPreviewActivity on every get().
 */
final class PhotoPreviewActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every PhotoPreviewFactory made here belongs to the
     * same AppComponent.
     */
    private final AppComponent appComponent;

    PhotoPreviewActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PhotoPreviewFactory(null);
    }
}

/**
 * Gives the injector map a new DorleVikGuideFactory for DorleVikGuideActivity on every get().
 */
final class DorleVikGuideActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    DorleVikGuideActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new DorleVikGuideFactory(null);
    }
}

/**
 * Gives the injector map a new CatPhotoReviewFactory for CatPhotoReviewActivity on every get().
 */
final class CatPhotoReviewActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CatPhotoReviewActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct CatPhotoReviewFactory objects,
        // typed as Object for the map's Provider<Object> values.
        return appComponent.new CatPhotoReviewFactory(null);
    }
}

/**
 * Gives the injector map a new CatProfileFactory for CatProfileActivity on every get().
 */
final class CatProfileActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CatProfileActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * CatProfileFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new CatProfileFactory(null);
    }
}

/**
 * Gives the injector map a new ShareStickerFactory for ShareStickerActivity on every get().
 */
final class ShareStickerActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    ShareStickerActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new ShareStickerFactory(null);
    }
}

/**
 * Gives the injector map a new EmojiProduceFactory for EmojiProduceActivity on every get().
 */
final class EmojiProduceActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    EmojiProduceActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh EmojiProduceFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new EmojiProduceFactory(null);
    }
}

/**
 * Gives the injector map a new NimNotificationFactory for NimNotificationDispatchActivity on every get().
 */
final class NimNotificationDispatchActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every NimNotificationFactory made here belongs to
     * the same AppComponent.
     */
    private final AppComponent appComponent;

    NimNotificationDispatchActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new NimNotificationFactory(null);
    }
}

/**
 * Gives the injector map a new VideoEditFactory for VideoEditActivity on every get().
 */
final class VideoEditActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    VideoEditActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new VideoEditFactory(null);
    }
}

/**
 * Gives the injector map a new UploadVideoFactory for UploadVideoActivity on every get().
 */
final class UploadVideoActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    UploadVideoActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct UploadVideoFactory objects, typed
        // as Object for the map's Provider<Object> values.
        return appComponent.new UploadVideoFactory(null);
    }
}

/**
 * Gives the injector map a new HomeFactory for HomeActivity on every get().
 */
final class HomeActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    HomeActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * HomeFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new HomeFactory(null);
    }
}

/**
 * Gives the injector map a new VideoPreviewFactory for VideoPreviewActivity on every get().
 */
final class VideoPreviewActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    VideoPreviewActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new VideoPreviewFactory(null);
    }
}

/**
 * Gives the injector map a new PostIssueFactory for PostIssueActivity on every get().
 */
final class PostIssueActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    PostIssueActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh PostIssueFactory through the qualified new, with the component
        // as its enclosing instance and null as its only argument.
        return appComponent.new PostIssueFactory(null);
    }
}

/**
 * Gives the injector map a new PostDetailFactory for PostDetailActivity on every get().
 */
final class PostDetailActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every PostDetailFactory made here belongs to the
     * same AppComponent.
     */
    private final AppComponent appComponent;

    PostDetailActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PostDetailFactory(null);
    }
}

/**
 * Gives the injector map a new PostReplyFactory for PostReplyActivity on every get().
 */
final class PostReplyActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    PostReplyActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PostReplyFactory(null);
    }
}

/**
 * Gives the injector map a new TopicListFactory for TopicListActivity on every get().
 */
final class TopicListActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    TopicListActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct TopicListFactory objects, typed
        // as Object for the map's Provider<Object> values.
        return appComponent.new TopicListFactory(null);
    }
}

/**
 * Gives the injector map a new TopicDetailFactory for TopicDetailActivity on every get().
 */
final class TopicDetailActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    TopicDetailActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * TopicDetailFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new TopicDetailFactory(null);
    }
}

/**
 * Gives the injector map a new ChatListFactory for ChatListActivity on every get().
 */
final class ChatListActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    ChatListActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new ChatListFactory(null);
    }
}

/**
 * Gives the injector map a new ChatFactory for ChatActivity on every get().
 */
final class ChatActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    ChatActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh ChatFactory through the qualified new, with the component as
        // its enclosing instance and null as its only argument.
        return appComponent.new ChatFactory(null);
    }
}

/**
 * Gives the injector map a new RetouchSaveFactory for RetouchSaveActivity on every get().
 */
final class RetouchSaveActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every RetouchSaveFactory made here belongs to the
     * same AppComponent.
     */
    private final AppComponent appComponent;

    RetouchSaveActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new RetouchSaveFactory(null);
    }
}

/**
 * Gives the injector map a new MomentCommentReplyFactory for MomentCommentReplyActivity on every get().
 */
final class MomentCommentReplyActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    MomentCommentReplyActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new MomentCommentReplyFactory(null);
    }
}

/**
 * Gives the injector map a new FollowApplyListFactory for FollowApplyListActivity on every get().
 */
final class FollowApplyListActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    FollowApplyListActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct FollowApplyListFactory objects,
        // typed as Object for the map's Provider<Object> values.
        return appComponent.new FollowApplyListFactory(null);
    }
}

/**
 * Gives the injector map a new PetFollowerFactory for PetFollowerActivity on every get().
 */
final class PetFollowerActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    PetFollowerActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * PetFollowerFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new PetFollowerFactory(null);
    }
}

/**
 * Gives the injector map a new FollowingPetFactory for FollowingPetActivity on every get().
 */
final class FollowingPetActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    FollowingPetActivityInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new FollowingPetFactory(null);
    }
}

/**
 * Gives the injector map a new DorleVikGuestFactory for DorleVikGuestActivity on every get().
 */
final class DorleVikGuestActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    DorleVikGuestActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh DorleVikGuestFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new DorleVikGuestFactory(null);
    }
}

/**
 * Gives the injector map a new ShowCatFactory for ShowCatActivity on every get().
 */
final class ShowCatActivityInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every ShowCatFactory made here belongs to the same
     * AppComponent.
     */
    private final AppComponent appComponent;

    ShowCatActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new ShowCatFactory(null);
    }
}

/**
 * Gives the injector map a new DiscussionDetailFactory for DiscussionDetailActivity on every get().
 */
final class DiscussionDetailActivityInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    DiscussionDetailActivityInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new DiscussionDetailFactory(null);
    }
}

/**
 * Gives the injector map a new BaseFragmentFactory for BaseFragment on every get().
 */
final class BaseFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    BaseFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct BaseFragmentFactory objects,
        // typed as Object for the map's Provider<Object> values.
        return appComponent.new BaseFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new BaseDialogFragmentFactory for BaseDialogFragment on every get().
 */
final class BaseDialogFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    BaseDialogFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * BaseDialogFragmentFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new BaseDialogFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new PreviewFragmentFactory for PreviewFragment on every get().
 */
final class PreviewFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    PreviewFragmentInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PreviewFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new LaunchScreenFragmentFactory for LaunchScreenFragment on every get().
 */
final class LaunchScreenFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    LaunchScreenFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh LaunchScreenFragmentFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new LaunchScreenFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new CatEditFragmentFactory for CatEditFragment on every get().
 */
final class CatEditFragmentInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every CatEditFragmentFactory made here belongs to
     * the same AppComponent.
     */
    private final AppComponent appComponent;

    CatEditFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new CatEditFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new BreedListFragmentFactory for BreedListFragment on every get().
 */
final class BreedListFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    BreedListFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new BreedListFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TimelineFragmentFactory for TimelineFragment on every get().
 */
final class TimelineFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    TimelineFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct TimelineFragmentFactory objects,
        // typed as Object for the map's Provider<Object> values.
        return appComponent.new TimelineFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new ShareDialogFactory for ShareDialog on every get().
 */
final class ShareDialogInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    ShareDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * ShareDialogFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new ShareDialogFactory(null);
    }
}

/**
 * Gives the injector map a new EmojiListFragmentFactory for EmojiListFragment on every get().
 */
final class EmojiListFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    EmojiListFragmentInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new EmojiListFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new WidgetGuideDialogFactory for WidgetGuideDialog on every get().
 */
final class WidgetGuideDialogInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    WidgetGuideDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh WidgetGuideDialogFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new WidgetGuideDialogFactory(null);
    }
}

/**
 * Gives the injector map a new EmojiCustomizeFragmentFactory for EmojiCustomizeFragment on every get().
 */
final class EmojiCustomizeFragmentInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every EmojiCustomizeFragmentFactory made here
     * belongs to the same AppComponent.
     */
    private final AppComponent appComponent;

    EmojiCustomizeFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new EmojiCustomizeFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TodayFragmentFactory for TodayFragment on every get().
 */
final class TodayFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    TodayFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new TodayFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new DorleVikFragmentFactory for DorleVikFragment on every get().
 */
final class DorleVikFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    DorleVikFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct DorleVikFragmentFactory objects,
        // typed as Object for the map's Provider<Object> values.
        return appComponent.new DorleVikFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new AboutAppFragmentFactory for AboutAppFragment on every get().
 */
final class AboutAppFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    AboutAppFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as an
     * AboutAppFragmentFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new AboutAppFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new UserEditFragmentFactory for UserEditFragment on every get().
 */
final class UserEditFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    UserEditFragmentInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new UserEditFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new AvatarEditFragmentFactory for AvatarEditFragment on every get().
 */
final class AvatarEditFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    AvatarEditFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh AvatarEditFragmentFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new AvatarEditFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TopicSquareFragmentFactory for TopicSquareFragment on every get().
 */
final class TopicSquareFragmentInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every TopicSquareFragmentFactory made here belongs
     * to the same AppComponent.
     */
    private final AppComponent appComponent;

    TopicSquareFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new TopicSquareFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TopicPostFragmentFactory for TopicPostFragment on every get().
 */
final class TopicPostFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    TopicPostFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new TopicPostFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TopicDescriptionFragmentFactory for TopicDescriptionFragment on every get().
 */
final class TopicDescriptionFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    TopicDescriptionFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct TopicDescriptionFragmentFactory
        // objects, typed as Object for the map's Provider<Object> values.
        return appComponent.new TopicDescriptionFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new ShareUrlDialogFactory for ShareUrlDialog on every get().
 */
final class ShareUrlDialogInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    ShareUrlDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * ShareUrlDialogFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new ShareUrlDialogFactory(null);
    }
}

/**
 * Gives the injector map a new MomentCommentFragmentFactory for MomentCommentFragment on every get().
 */
final class MomentCommentFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    MomentCommentFragmentInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new MomentCommentFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new CommentDialogFactory for CommentDialog on every get().
 */
final class CommentDialogInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CommentDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh CommentDialogFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new CommentDialogFactory(null);
    }
}

/**
 * Gives the injector map a new BottomTipsDialogFactory for BottomTipsDialog on every get().
 */
final class BottomTipsDialogInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every BottomTipsDialogFactory made here belongs to
     * the same AppComponent.
     */
    private final AppComponent appComponent;

    BottomTipsDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new BottomTipsDialogFactory(null);
    }
}

/**
 * Gives the injector map a new NoticeFragmentFactory for NoticeFragment on every get().
 */
final class NoticeFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    NoticeFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new NoticeFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new UserPostListFragmentFactory for UserPostListFragment on every get().
 */
final class UserPostListFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    UserPostListFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct UserPostListFragmentFactory
        // objects, typed as Object for the map's Provider<Object> values.
        return appComponent.new UserPostListFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new CatFollowFragmentFactory for CatFollowFragment on every get().
 */
final class CatFollowFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    CatFollowFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * CatFollowFragmentFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new CatFollowFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new PetListFragmentFactory for PetListFragment on every get().
 */
final class PetListFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    PetListFragmentInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PetListFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new UserCenterGuestFragmentFactory for UserCenterGuestFragment on every get().
 */
final class UserCenterGuestFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    UserCenterGuestFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh UserCenterGuestFragmentFactory through the qualified new, with
        // the component as its enclosing instance and null as its only argument.
        return appComponent.new UserCenterGuestFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new CommunityFragmentFactory for CommunityFragment on every get().
 */
final class CommunityFragmentInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every CommunityFragmentFactory made here belongs
     * to the same AppComponent.
     */
    private final AppComponent appComponent;

    CommunityFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new CommunityFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new DiscussionFragmentFactory for DiscussionFragment on every get().
 */
final class DiscussionFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    DiscussionFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new DiscussionFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new TopicDetailFragmentFactory for TopicDetailFragment on every get().
 */
final class TopicDetailFragmentInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    TopicDetailFragmentInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct TopicDetailFragmentFactory
        // objects, typed as Object for the map's Provider<Object> values.
        return appComponent.new TopicDetailFragmentFactory(null);
    }
}

/**
 * Gives the injector map a new ManagerFactory for BottomBtnDialog on every get().
 */
final class BottomBtnDialogInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    BottomBtnDialogInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Implements javax.inject.Provider.get; the static type is Object, so using the result as a
     * ManagerFactory needs a cast.
     */
    @Override
    public Object get() {
        return appComponent.new ManagerFactory(null);
    }
}

/**
 * Gives the injector map a new BaseIntentServiceFactory for BaseIntentService on every get().
 */
final class BaseIntentServiceInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    BaseIntentServiceInjectorProvider(AppComponent appComponent) {
        // Stores the component the map was built with; get() reads it on every call and never
        // replaces it.
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new BaseIntentServiceFactory(null);
    }
}

/**
 * Gives the injector map a new BokehServiceFactory for BokehService on every get().
 */
final class BokehServiceInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    BokehServiceInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Each call builds a fresh BokehServiceFactory through the qualified new, with the
        // component as its enclosing instance and null as its only argument.
        return appComponent.new BokehServiceFactory(null);
    }
}

/**
 * Gives the injector map a new PhotoReorganizeServiceFactory for PhotoReorganizeService on every get().
 */
final class PhotoReorganizeServiceInjectorProvider implements Provider<Object> {
    /**
     * Final and set only in the constructor, so every PhotoReorganizeServiceFactory made here
     * belongs to the same AppComponent.
     */
    private final AppComponent appComponent;

    PhotoReorganizeServiceInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new PhotoReorganizeServiceFactory(null);
    }
}

/**
 * Gives the injector map a new ShareFactory for InjectedApi on every get().
 */
final class InjectedApiInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    /**
     * Package-private, so only app.di code builds it; a null component would make get() throw
     * NullPointerException at the qualified new.
     */
    InjectedApiInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new ShareFactory(null);
    }
}

/**
 * Gives the injector map a new ChatBindingFactory for AppWidgetUpdateManager on every get().
 */
final class AppWidgetUpdateManagerInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    AppWidgetUpdateManagerInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        // Nothing is cached: two get() calls return two distinct ChatBindingFactory objects, typed
        // as Object for the map's Provider<Object> values.
        return appComponent.new ChatBindingFactory(null);
    }
}
