package app.di;

import android.app.Application;
import android.content.Context;

import com.netease.meowcam.base.BaseIntentService;
import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.im.NimNotificationDispatchActivity;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.album.PhotoPreviewActivity;
import com.netease.meowcam.ui.album.PhotoReorganizeService;
import com.netease.meowcam.ui.album.PhotoReorganizeViewModel;
import com.netease.meowcam.ui.cattime.DorleVikGuestActivity;
import com.netease.meowcam.ui.cattime.DorleVikGuideActivity;
import com.netease.meowcam.ui.cattime.UploadPhotoActivity;
import com.netease.meowcam.ui.cattime.UploadVideoActivity;
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity;
import com.netease.meowcam.ui.cattime.manage.CatManageActivity;
import com.netease.meowcam.ui.cattime.manage.CatSelectActivity;
import com.netease.meowcam.ui.cattime.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.cattime.manage.profile.CatProfileActivity;
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity;
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity;
import com.netease.meowcam.ui.common.CropAvatarActivity;
import com.netease.meowcam.ui.common.WebViewActivity;
import com.netease.meowcam.ui.community.DiscussionDetailActivity;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.netease.meowcam.ui.feedback.FeedbackActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.im.ChatActivity;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.im.FollowApplyListActivity;
import com.netease.meowcam.ui.im.follow.FollowingPetActivity;
import com.netease.meowcam.ui.im.show_cat.ShowCatActivity;
import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity;
import com.netease.meowcam.ui.launchscreen.LaunchScreenFragment;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.main.BokehService;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;
import com.netease.meowcam.ui.retouch.RetouchSaveActivity;
import com.netease.meowcam.ui.retouch.ShareStickerActivity;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.netease.meowcam.ui.topic.TopicDetailActivity;
import com.netease.meowcam.ui.topic.TopicListActivity;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.netease.meowcam.ui.video.VideoEditActivity;
import com.netease.meowcam.ui.video.VideoPreviewActivity;
import com.netease.meowcam.wxapi.WXEntryActivity;

import app.appwidget.AppWidgetUpdateManager;
import app.appwidget.WidgetGuideDialog;
import app.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.base.BaseFragment;
import app.dialog.BottomBtnDialog;
import app.dialog.BottomTipsDialog;
import app.im.PushReportFactory;
import app.im.PushReportViewModel;
import app.im.YunxinService;
import app.log.ImageLoader;
import app.log.LogConfigHolder;
import app.net.InjectedApi;
import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LocalRepository;
import app.repository.LocalRepositoryProvider;
import app.repository.LoginRepository;
import app.repository.UploadMediaFactory;
import app.repository.UploadMediaRepository;
import app.repository.UserRepositoryFactory;
import app.album.ui.PhotoReorganizeViewModelFactory;
import app.album.ui.ShowDayGuideHelper;
import app.ui.album.ShowDayGuideHelperProvider;
import app.dorlevik.DorleVikViewModel;
import app.ui.cattime.DorleVikViewModelProvider;
import app.dorlevik.CommentDialog;
import app.dorlevik.MediaUploadViewModel;
import app.ui.cattime.MediaUploadViewModelProvider;
import app.dorlevik.RepoDbFactory;
import app.ui.cattime.RepoDbFactoryProvider;
import app.dorlevik.TimelineFragment;
import app.dorlevik.UploadPhotosViewModel;
import app.ui.cattime.UploadPhotosViewModelProvider;
import app.dorlevik.follow.CacheRepoDbFactory;
import app.ui.cattime.follow.CacheRepoDbFactoryProvider;
import app.ui.cattime.manage.PetListFragment;
import app.dorlevik.petlist.PetListViewModel;
import app.ui.cattime.manage.PetListViewModelProvider;
import app.dorlevik.create.PetRepository;
import app.ui.cattime.manage.create.PetRepositoryProvider;
import app.dorlevik.breed.BreedListFragment;
import app.dorlevik.breed.CatEditFragment;
import app.dorlevik.breed.CatProfileViewModel;
import app.ui.cattime.manage.profile.CatProfileViewModelProvider;
import app.dorlevik.review.MomentCommentFragment;
import app.dorlevik.review.PhotoReviewViewModel;
import app.ui.cattime.review.PhotoReviewViewModelProvider;
import app.crop.ui.WebViewModel;
import app.ui.common.WebViewModelProvider;
import app.share.dialog.ShareDialog;
import app.share.dialog.ShareUrlDialog;
import app.share.dialog.ShareViewModel;
import app.ui.common.share.ShareViewModelProvider;
import app.topic.detail.CommunityFragment;
import app.topic.detail.DiscussionFragment;
import app.topic.detail.TopicDetailFragment;
import app.emoji.produce.EmojiCustomizeFragment;
import app.emoji.produce.EmojiListFragment;
import app.emoji.produce.EmojiProduceViewModel;
import app.ui.emoji.EmojiProduceViewModelProvider;
import app.data.factory.FeedbackViewModel;
import app.data.factory.SourceFactory;
import app.dorlevik.home.DorleVikFragment;
import app.dorlevik.home.HomeViewModel;
import app.ui.home.HomeViewModelProvider;
import app.dorlevik.home.TodayFragment;
import app.dorlevik.home.TodayViewModel;
import app.ui.home.TodayViewModelProvider;
import app.chat.BackupFactory;
import app.ui.im.BackupFactoryProvider;
import app.chat.BackupSettingsFactory;
import app.ui.im.BackupSettingsFactoryProvider;
import app.chat.RepoDbBackupFactory;
import app.ui.im.RepoDbBackupFactoryProvider;
import app.follow.pet.boundary.HistoryFactory;
import app.ui.im.follow.HistoryFactoryProvider;
import app.cat.follow.CatFollowFragment;
import app.cat.follow.JournalFactory;
import app.ui.im.showcat.JournalFactoryProvider;
import app.cache.factory.NoticeFragment;
import app.cache.factory.PageCacheFactory;
import app.ui.im.usercenter.PageCacheFactoryProvider;
import app.cache.factory.UserCenterGuestFragment;
import app.cache.factory.UserPostListFragment;
import app.launchscreen.LaunchScreenViewModel;
import app.ui.launchscreen.LaunchScreenViewModelProvider;
import app.login.ui.LoginViewModel;
import app.ui.login.LoginViewModelProvider;
import app.ui.main.AiViewModel;
import app.ui.main.AiViewModelProvider;
import app.ui.main.BokehViewModel;
import app.ui.main.BokehViewModelProvider;
import app.ui.main.CameraRepositoryProvider;
import app.ui.main.MainViewModel;
import app.ui.main.PreviewFragment;
import app.ui.main.PreviewViewModel;
import app.ui.main.PreviewViewModelProvider;
import app.retouch.ContextAwareComponent;
import app.ui.retouch.ContextAwareComponentProvider;
import app.retouch.EditorFactory;
import app.ui.retouch.EditorFactoryProvider;
import app.retouch.RetouchViewModel;
import app.ui.retouch.RetouchViewModelProvider;
import app.ui.setting.AboutAppFragment;
import app.ui.setting.AvatarEditFragment;
import app.ui.setting.SettingViewModel;
import app.ui.setting.SettingViewModelProvider;
import app.ui.setting.UserEditFragment;
import app.topic.ui.TopicDescriptionFragment;
import app.topic.ui.TopicPostFragment;
import app.topic.ui.TopicSquareFragment;
import app.topic.ui.TopicViewModel;
import app.ui.topic.TopicViewModelProvider;
import app.post.detail.PostViewModel;
import app.ui.topic.post.PostViewModelProvider;
import app.util.factory.VideoProcessor;
import app.ui.video.VideoProcessorProvider;

import lib.collect.MapHelper;
import lib.util.Checks;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds every binding of the app, built once in the constructor, and the member injectors that
 * copy those bindings into activities, fragments, dialogs, services and two plain classes. The
 * injector classes nested below are inner classes that read the provider fields of the enclosing
 * instance, so every field they read must already be assigned when their a method runs.
 */
public final class AppComponent {
    public b4.a.a<Object> appInjectorProvider;

    public b4.a.a<Object> contextProvider2;

    public b4.a.a<Object> photoAlbumActivityInjectorProvider;

    public b4.a.a<Object> photoRetouchingActivityInjectorProvider;

    public b4.a.a<Object> settingActivityInjectorProvider;

    public b4.a.a<Object> webViewActivityInjectorProvider;

    public b4.a.a<Object> feedbackActivityInjectorProvider;

    public b4.a.a<Object> launchScreenActivityInjectorProvider;

    public b4.a.a<Object> loginActivityInjectorProvider;

    public b4.a.a<Object> wxEntryActivityInjectorProvider;

    public b4.a.a<Object> catCreateActivityInjectorProvider;

    public b4.a.a<Object> cropAvatarActivityInjectorProvider;

    public b4.a.a<Object> uploadPhotoActivityInjectorProvider;

    public b4.a.a<Object> catSelectActivityInjectorProvider;

    public b4.a.a<Object> catManageActivityInjectorProvider;

    public b4.a.a<Object> photoPreviewActivityInjectorProvider;

    public b4.a.a<Object> dorleVikGuideActivityInjectorProvider;

    public b4.a.a<Object> catPhotoReviewActivityInjectorProvider;

    public b4.a.a<Object> catProfileActivityInjectorProvider;

    public b4.a.a<Object> shareStickerActivityInjectorProvider;

    public b4.a.a<Object> emojiProduceActivityInjectorProvider;

    public b4.a.a<Object> nimNotificationDispatchActivityInjectorProvider;

    public b4.a.a<Object> videoEditActivityInjectorProvider;

    public b4.a.a<Object> uploadVideoActivityInjectorProvider;

    public b4.a.a<Object> homeActivityInjectorProvider;

    public b4.a.a<Object> videoPreviewActivityInjectorProvider;

    public b4.a.a<Object> postIssueActivityInjectorProvider;

    public b4.a.a<Object> postDetailActivityInjectorProvider;

    public b4.a.a<Object> postReplyActivityInjectorProvider;

    public b4.a.a<Object> topicListActivityInjectorProvider;

    public b4.a.a<Object> topicDetailActivityInjectorProvider;

    public b4.a.a<Object> chatListActivityInjectorProvider;

    public b4.a.a<Object> chatActivityInjectorProvider;

    public b4.a.a<Object> retouchSaveActivityInjectorProvider;

    public b4.a.a<Object> momentCommentReplyActivityInjectorProvider;

    public b4.a.a<Object> followApplyListActivityInjectorProvider;

    public b4.a.a<Object> petFollowerActivityInjectorProvider;

    public b4.a.a<Object> followingPetActivityInjectorProvider;

    public b4.a.a<Object> dorleVikGuestActivityInjectorProvider;

    public b4.a.a<Object> showCatActivityInjectorProvider;

    public b4.a.a<Object> discussionDetailActivityInjectorProvider;

    public b4.a.a<Object> baseFragmentInjectorProvider;

    public b4.a.a<Object> baseDialogFragmentInjectorProvider;

    public b4.a.a<Object> previewFragmentInjectorProvider;

    public b4.a.a<Object> launchScreenFragmentInjectorProvider;

    public b4.a.a<Object> catEditFragmentInjectorProvider;

    public b4.a.a<Object> breedListFragmentInjectorProvider;

    public b4.a.a<Object> timelineFragmentInjectorProvider;

    public b4.a.a<Object> shareDialogInjectorProvider;

    public b4.a.a<Object> emojiListFragmentInjectorProvider;

    public b4.a.a<Object> widgetGuideDialogInjectorProvider;

    public b4.a.a<Object> emojiCustomizeFragmentInjectorProvider;

    public b4.a.a<Object> todayFragmentInjectorProvider;

    public b4.a.a<Object> dorleVikFragmentInjectorProvider;

    public b4.a.a<Object> aboutAppFragmentInjectorProvider;

    public b4.a.a<Object> userEditFragmentInjectorProvider;

    public b4.a.a<Object> avatarEditFragmentInjectorProvider;

    public b4.a.a<Object> topicSquareFragmentInjectorProvider;

    public b4.a.a<Object> topicPostFragmentInjectorProvider;

    public b4.a.a<Object> topicDescriptionFragmentInjectorProvider;

    public b4.a.a<Object> shareUrlDialogInjectorProvider;

    public b4.a.a<Object> momentCommentFragmentInjectorProvider;

    public b4.a.a<Object> commentDialogInjectorProvider;

    public b4.a.a<Object> bottomTipsDialogInjectorProvider;

    public b4.a.a<Object> noticeFragmentInjectorProvider;

    public b4.a.a<Object> userPostListFragmentInjectorProvider;

    public b4.a.a<Object> catFollowFragmentInjectorProvider;

    public b4.a.a<Object> petListFragmentInjectorProvider;

    public b4.a.a<Object> userCenterGuestFragmentInjectorProvider;

    public b4.a.a<Object> communityFragmentInjectorProvider;

    public b4.a.a<Object> discussionFragmentInjectorProvider;

    public b4.a.a<Object> topicDetailFragmentInjectorProvider;

    public b4.a.a<Object> bottomBtnDialogInjectorProvider;

    public b4.a.a<Object> baseIntentServiceInjectorProvider;

    public b4.a.a<Object> bokehServiceInjectorProvider;

    public b4.a.a<Object> photoReorganizeServiceInjectorProvider;

    public b4.a.a<Object> injectedApiInjectorProvider;

    public b4.a.a<Object> appWidgetUpdateManagerInjectorProvider;

    public b4.a.a<Application> applicationProvider;

    public b4.a.a<Context> contextProvider;

    public b4.a.a<AppDatabase> databaseProvider;

    public b4.a.a<MeowApi> dataStoreProvider;

    public b4.a.a<FileUploader> preferencesProvider;

    public b4.a.a<UploadMediaRepository> imageCacheProvider;

    public b4.a.a<YunxinService> networkProvider;

    public b4.a.a<LoginRepository> userRepositoryProvider;

    public b4.a.a<MainViewModel> cameraRepositoryProvider;

    public b4.a.a<ShowDayGuideHelper> albumRepositoryProvider;

    public b4.a.a<RetouchViewModel> loginRepositoryProvider;

    public b4.a.a<FeedbackViewModel> feedbackViewModelProvider;

    public b4.a.a<AiViewModel> aiViewModelProvider;

    public b4.a.a<BokehViewModel> bokehViewModelProvider;

    public b4.a.a<WebViewModel> webViewModelProvider;

    public b4.a.a<PhotoReorganizeViewModel> photoReorganizeViewModelProvider;

    public b4.a.a<LaunchScreenViewModel> launchScreenViewModelProvider;

    public b4.a.a<LoginViewModel> loginViewModelProvider;

    public b4.a.a<PetRepository> petRepositoryProvider;

    public b4.a.a<SettingViewModel> settingViewModelProvider;

    public b4.a.a<UploadPhotosViewModel> uploadPhotosViewModelProvider;

    public b4.a.a<PetListViewModel> petListViewModelProvider;

    public b4.a.a<CatProfileViewModel> catProfileViewModelProvider;

    public b4.a.a<DorleVikViewModel> dorleVikViewModelProvider;

    public b4.a.a<PhotoReviewViewModel> photoReviewViewModelProvider;

    public b4.a.a<ShareViewModel> shareViewModelProvider;

    public b4.a.a<ContextAwareComponent> contextAwareComponentProvider;

    public b4.a.a<EmojiProduceViewModel> emojiProduceViewModelProvider;

    public b4.a.a<PushReportViewModel> pushReportViewModelProvider;

    public b4.a.a<VideoProcessor> videoProcessorProvider;

    public b4.a.a<MediaUploadViewModel> mediaUploadViewModelProvider;

    public b4.a.a<HomeViewModel> homeViewModelProvider;

    public b4.a.a<TodayViewModel> todayViewModelProvider;

    public b4.a.a<LocalRepository> localRepositoryProvider;

    public b4.a.a<PostViewModel> postRepositoryProvider;

    public b4.a.a<TopicViewModel> topicRepositoryProvider;

    public b4.a.a<BackupFactory> backupFactoryProvider;

    public b4.a.a<BackupSettingsFactory> backupSettingsFactoryProvider;

    public b4.a.a<EditorFactory> editorFactoryProvider;

    public b4.a.a<RepoDbFactory> repoDbFactoryProvider;

    public b4.a.a<RepoDbBackupFactory> repoDbBackupFactoryProvider;

    public b4.a.a<CacheRepoDbFactory> cacheRepoDbFactoryProvider;

    public b4.a.a<HistoryFactory> historyFactoryProvider;

    public b4.a.a<PageCacheFactory> pageCacheFactoryProvider;

    public b4.a.a<JournalFactory> journalFactoryProvider;

    public b4.a.a<Map<Class<? extends z3.o.s>, b4.a.a<z3.o.s>>> injectorMapProvider;

    public b4.a.a<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Assignment order is a rule here. Each provider receives the provider fields it depends on as
     * constructor arguments at this moment, so a field has to be assigned before the first line
     * that passes it; passing it earlier hands over null. For example, imageCacheProvider is built
     * from contextProvider, dataStoreProvider, preferencesProvider and databaseProvider, and
     * userRepositoryProvider is then built from imageCacheProvider and networkProvider, so those
     * four must stay above both.
     */
    public AppComponent(AppMigrations appMigrations, Application instanceParam, AppInjectorProvider appInjector) {

        // Runs before any field is set, so no provider is ever built around a null Application.
        Checks.checkNotNull(instanceParam, "instance cannot be null");

        this.applicationProvider = new a4.b.c(instanceParam);
        // Needs applicationProvider from the line above. Most providers that follow are handed
        // contextProvider, so it has to be assigned this early.
        this.contextProvider = a4.b.b.a(new ApplicationContextProvider(appMigrations, this.applicationProvider));
        // Each injector provider from here down to appWidgetUpdateManagerInjectorProvider receives
        // this component while every field assigned after it is still null. None of them may read
        // a provider field until the constructor has returned.
        this.appInjectorProvider = new AppInjectorProvider(this);
        this.contextProvider2 = new ContextProvider2(this);
        this.photoAlbumActivityInjectorProvider = new PhotoAlbumActivityInjectorProvider(this);
        this.photoRetouchingActivityInjectorProvider = new PhotoRetouchingActivityInjectorProvider(this);
        this.settingActivityInjectorProvider = new SettingActivityInjectorProvider(this);
        this.webViewActivityInjectorProvider = new WebViewActivityInjectorProvider(this);
        this.feedbackActivityInjectorProvider = new FeedbackActivityInjectorProvider(this);
        this.launchScreenActivityInjectorProvider = new LaunchScreenActivityInjectorProvider(this);
        this.loginActivityInjectorProvider = new LoginActivityInjectorProvider(this);
        this.wxEntryActivityInjectorProvider = new WxEntryActivityInjectorProvider(this);
        this.catCreateActivityInjectorProvider = new CatCreateActivityInjectorProvider(this);
        this.cropAvatarActivityInjectorProvider = new CropAvatarActivityInjectorProvider(this);
        this.uploadPhotoActivityInjectorProvider = new UploadPhotoActivityInjectorProvider(this);
        this.catSelectActivityInjectorProvider = new CatSelectActivityInjectorProvider(this);
        this.catManageActivityInjectorProvider = new CatManageActivityInjectorProvider(this);
        this.photoPreviewActivityInjectorProvider = new PhotoPreviewActivityInjectorProvider(this);
        this.dorleVikGuideActivityInjectorProvider = new DorleVikGuideActivityInjectorProvider(this);
        this.catPhotoReviewActivityInjectorProvider = new CatPhotoReviewActivityInjectorProvider(this);
        this.catProfileActivityInjectorProvider = new CatProfileActivityInjectorProvider(this);
        this.shareStickerActivityInjectorProvider = new ShareStickerActivityInjectorProvider(this);
        this.emojiProduceActivityInjectorProvider = new EmojiProduceActivityInjectorProvider(this);
        this.nimNotificationDispatchActivityInjectorProvider = new NimNotificationDispatchActivityInjectorProvider(this);
        this.videoEditActivityInjectorProvider = new VideoEditActivityInjectorProvider(this);
        this.uploadVideoActivityInjectorProvider = new UploadVideoActivityInjectorProvider(this);
        this.homeActivityInjectorProvider = new HomeActivityInjectorProvider(this);
        this.videoPreviewActivityInjectorProvider = new VideoPreviewActivityInjectorProvider(this);
        this.postIssueActivityInjectorProvider = new PostIssueActivityInjectorProvider(this);
        this.postDetailActivityInjectorProvider = new PostDetailActivityInjectorProvider(this);
        this.postReplyActivityInjectorProvider = new PostReplyActivityInjectorProvider(this);
        this.topicListActivityInjectorProvider = new TopicListActivityInjectorProvider(this);
        this.topicDetailActivityInjectorProvider = new TopicDetailActivityInjectorProvider(this);
        this.chatListActivityInjectorProvider = new ChatListActivityInjectorProvider(this);
        this.chatActivityInjectorProvider = new ChatActivityInjectorProvider(this);
        this.retouchSaveActivityInjectorProvider = new RetouchSaveActivityInjectorProvider(this);
        this.momentCommentReplyActivityInjectorProvider = new MomentCommentReplyActivityInjectorProvider(this);
        this.followApplyListActivityInjectorProvider = new FollowApplyListActivityInjectorProvider(this);
        this.petFollowerActivityInjectorProvider = new PetFollowerActivityInjectorProvider(this);
        this.followingPetActivityInjectorProvider = new FollowingPetActivityInjectorProvider(this);
        this.dorleVikGuestActivityInjectorProvider = new DorleVikGuestActivityInjectorProvider(this);
        this.showCatActivityInjectorProvider = new ShowCatActivityInjectorProvider(this);
        this.discussionDetailActivityInjectorProvider = new DiscussionDetailActivityInjectorProvider(this);
        this.baseFragmentInjectorProvider = new BaseFragmentInjectorProvider(this);
        this.baseDialogFragmentInjectorProvider = new BaseDialogFragmentInjectorProvider(this);
        this.previewFragmentInjectorProvider = new PreviewFragmentInjectorProvider(this);
        this.launchScreenFragmentInjectorProvider = new LaunchScreenFragmentInjectorProvider(this);
        this.catEditFragmentInjectorProvider = new CatEditFragmentInjectorProvider(this);
        this.breedListFragmentInjectorProvider = new BreedListFragmentInjectorProvider(this);
        this.timelineFragmentInjectorProvider = new TimelineFragmentInjectorProvider(this);
        this.shareDialogInjectorProvider = new ShareDialogInjectorProvider(this);
        this.emojiListFragmentInjectorProvider = new EmojiListFragmentInjectorProvider(this);
        this.widgetGuideDialogInjectorProvider = new WidgetGuideDialogInjectorProvider(this);
        this.emojiCustomizeFragmentInjectorProvider = new EmojiCustomizeFragmentInjectorProvider(this);
        this.todayFragmentInjectorProvider = new TodayFragmentInjectorProvider(this);
        this.dorleVikFragmentInjectorProvider = new DorleVikFragmentInjectorProvider(this);
        this.aboutAppFragmentInjectorProvider = new AboutAppFragmentInjectorProvider(this);
        this.userEditFragmentInjectorProvider = new UserEditFragmentInjectorProvider(this);
        this.avatarEditFragmentInjectorProvider = new AvatarEditFragmentInjectorProvider(this);
        this.topicSquareFragmentInjectorProvider = new TopicSquareFragmentInjectorProvider(this);
        this.topicPostFragmentInjectorProvider = new TopicPostFragmentInjectorProvider(this);
        this.topicDescriptionFragmentInjectorProvider = new TopicDescriptionFragmentInjectorProvider(this);
        this.shareUrlDialogInjectorProvider = new ShareUrlDialogInjectorProvider(this);
        this.momentCommentFragmentInjectorProvider = new MomentCommentFragmentInjectorProvider(this);
        this.commentDialogInjectorProvider = new CommentDialogInjectorProvider(this);
        this.bottomTipsDialogInjectorProvider = new BottomTipsDialogInjectorProvider(this);
        this.noticeFragmentInjectorProvider = new NoticeFragmentInjectorProvider(this);
        this.userPostListFragmentInjectorProvider = new UserPostListFragmentInjectorProvider(this);
        this.catFollowFragmentInjectorProvider = new CatFollowFragmentInjectorProvider(this);
        this.petListFragmentInjectorProvider = new PetListFragmentInjectorProvider(this);
        this.userCenterGuestFragmentInjectorProvider = new UserCenterGuestFragmentInjectorProvider(this);
        this.communityFragmentInjectorProvider = new CommunityFragmentInjectorProvider(this);
        this.discussionFragmentInjectorProvider = new DiscussionFragmentInjectorProvider(this);
        this.topicDetailFragmentInjectorProvider = new TopicDetailFragmentInjectorProvider(this);
        this.bottomBtnDialogInjectorProvider = new BottomBtnDialogInjectorProvider(this);
        this.baseIntentServiceInjectorProvider = new BaseIntentServiceInjectorProvider(this);
        this.bokehServiceInjectorProvider = new BokehServiceInjectorProvider(this);
        this.photoReorganizeServiceInjectorProvider = new PhotoReorganizeServiceInjectorProvider(this);
        this.injectedApiInjectorProvider = new InjectedApiInjectorProvider(this);
        this.appWidgetUpdateManagerInjectorProvider = new AppWidgetUpdateManagerInjectorProvider(this);
        // The shared dependencies start here. databaseProvider, dataStoreProvider,
        // preferencesProvider, imageCacheProvider, networkProvider, userRepositoryProvider and
        // localRepositoryProvider are wrapped in a4.b.b.a, as contextProvider and
        // viewModelFactoryProvider are. The providers that go into the view-model map are passed
        // unwrapped.
        this.databaseProvider = a4.b.b.a(new DatabaseProvider(appMigrations, this.applicationProvider));
        // Typed MeowApi. It is passed to almost every provider below and read directly by the
        // AppWidgetUpdateManager injector, so it must stay ahead of all of them.
        this.dataStoreProvider = a4.b.b.a(new ApiServiceProvider(appMigrations, this.contextProvider));
        // Typed FileUploader and built only from appMigrations. It takes no other provider, so it
        // could come earlier, but it must stay above imageCacheProvider, which takes it.
        this.preferencesProvider = a4.b.b.a(new LogConfigProvider(appMigrations));
        // Typed UploadMediaRepository. All four arguments must already be assigned, which is why
        // this follows databaseProvider, dataStoreProvider and preferencesProvider.
        this.imageCacheProvider = a4.b.b.a(new UploadMediaFactory(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider));
        // Typed YunxinService and built from the Application and dataStoreProvider. It is passed
        // to userRepositoryProvider, loginViewModelProvider, settingViewModelProvider,
        // homeViewModelProvider, backupFactoryProvider and backupSettingsFactoryProvider, so it
        // must come before all of them.
        this.networkProvider = a4.b.b.a(new AppRepositoryProvider(appMigrations, this.applicationProvider, this.dataStoreProvider));
        // Typed LoginRepository and built from imageCacheProvider and networkProvider. The
        // InjectedApi member injector reads it into loginRepository.
        this.userRepositoryProvider = a4.b.b.a(new UserRepositoryFactory(this.contextProvider, this.databaseProvider, this.imageCacheProvider, this.networkProvider));
        // LogConfigHolder.InstanceHolder.INSTANCE is a static field. This provider and every other
        // one given that argument below all receive whatever object the field holds at this point.
        this.cameraRepositoryProvider = new CameraRepositoryProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        // Typed ShowDayGuideHelper, and registered under ShowDayGuideHelper.class in the
        // view-model map.
        this.albumRepositoryProvider = new ShowDayGuideHelperProvider(this.contextProvider, this.databaseProvider);
        // This field is named loginRepositoryProvider but is typed RetouchViewModel. It is
        // registered under RetouchViewModel.class in the view-model map.
        this.loginRepositoryProvider = new RetouchViewModelProvider(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider);
        // The FeedbackViewModel provider is SourceFactory, built from dataStoreProvider alone.
        this.feedbackViewModelProvider = new SourceFactory(this.dataStoreProvider);
        this.aiViewModelProvider = new AiViewModelProvider(this.contextProvider, this.dataStoreProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        this.bokehViewModelProvider = new BokehViewModelProvider(this.contextProvider, this.databaseProvider, this.dataStoreProvider);
        this.webViewModelProvider = new WebViewModelProvider(this.dataStoreProvider);
        this.photoReorganizeViewModelProvider = new PhotoReorganizeViewModelFactory(this.dataStoreProvider, this.contextProvider, this.databaseProvider);
        this.launchScreenViewModelProvider = new LaunchScreenViewModelProvider(this.dataStoreProvider, this.contextProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        this.loginViewModelProvider = new LoginViewModelProvider(this.contextProvider, this.dataStoreProvider, this.userRepositoryProvider, this.databaseProvider, this.networkProvider);
        this.petRepositoryProvider = new PetRepositoryProvider(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.userRepositoryProvider, this.databaseProvider);
        this.settingViewModelProvider = new SettingViewModelProvider(this.contextProvider, this.userRepositoryProvider, this.networkProvider, this.databaseProvider, this.dataStoreProvider, this.preferencesProvider);
        this.uploadPhotosViewModelProvider = new UploadPhotosViewModelProvider(this.imageCacheProvider, this.dataStoreProvider);
        this.petListViewModelProvider = new PetListViewModelProvider(this.dataStoreProvider);
        this.catProfileViewModelProvider = new CatProfileViewModelProvider(this.contextProvider, this.dataStoreProvider, this.preferencesProvider);
        this.dorleVikViewModelProvider = new DorleVikViewModelProvider(this.contextProvider, this.imageCacheProvider, this.dataStoreProvider, this.databaseProvider);
        this.photoReviewViewModelProvider = new PhotoReviewViewModelProvider(this.dataStoreProvider);
        this.shareViewModelProvider = new ShareViewModelProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider, this.preferencesProvider);
        this.contextAwareComponentProvider = new ContextAwareComponentProvider(this.contextProvider);
        this.emojiProduceViewModelProvider = new EmojiProduceViewModelProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider);
        this.pushReportViewModelProvider = new PushReportFactory(this.dataStoreProvider);
        this.videoProcessorProvider = new VideoProcessorProvider(this.contextProvider);
        this.mediaUploadViewModelProvider = new MediaUploadViewModelProvider(this.dataStoreProvider, this.imageCacheProvider);
        this.homeViewModelProvider = new HomeViewModelProvider(this.contextProvider, this.dataStoreProvider, LogConfigHolder.InstanceHolder.INSTANCE, this.networkProvider);
        this.todayViewModelProvider = new TodayViewModelProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        // Built before postRepositoryProvider, which is the only provider here that takes it.
        this.localRepositoryProvider = a4.b.b.a(new LocalRepositoryProvider(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE));
        // Typed PostViewModel and registered under PostViewModel.class. It must follow
        // localRepositoryProvider, which it takes as its first argument.
        this.postRepositoryProvider = new PostViewModelProvider(this.localRepositoryProvider, this.dataStoreProvider, this.databaseProvider);
        // Typed TopicViewModel and registered under TopicViewModel.class in the map below.
        this.topicRepositoryProvider = new TopicViewModelProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider);
        // The only factory built from six dependencies, including networkProvider and
        // userRepositoryProvider. Both must already be assigned at this point.
        this.backupFactoryProvider = new BackupFactoryProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider, this.networkProvider, this.userRepositoryProvider, this.preferencesProvider);
        this.backupSettingsFactoryProvider = new BackupSettingsFactoryProvider(this.networkProvider);
        this.editorFactoryProvider = new EditorFactoryProvider(this.contextProvider, this.databaseProvider, this.dataStoreProvider);
        // RepoDbFactory and the four factories after RepoDbBackupFactory are all built from just
        // dataStoreProvider and databaseProvider.
        this.repoDbFactoryProvider = new RepoDbFactoryProvider(this.dataStoreProvider, this.databaseProvider);
        this.repoDbBackupFactoryProvider = new RepoDbBackupFactoryProvider(this.dataStoreProvider, this.databaseProvider);
        this.cacheRepoDbFactoryProvider = new CacheRepoDbFactoryProvider(this.dataStoreProvider, this.databaseProvider);
        this.historyFactoryProvider = new HistoryFactoryProvider(this.dataStoreProvider, this.databaseProvider);
        this.pageCacheFactoryProvider = new PageCacheFactoryProvider(this.dataStoreProvider, this.databaseProvider);
        this.journalFactoryProvider = new JournalFactoryProvider(this.dataStoreProvider, this.databaseProvider);

        // View model class -> provider map backing the view model factory
        LinkedHashMap map = Checks.newLinkedHashMap(37);
        // The 37 passed to newLinkedHashMap equals the entries this map ends up with: 36
        // checkedPut calls plus the PreviewViewModel put further down. Each key must be paired
        // with a provider of the same type. Here cameraRepositoryProvider is typed MainViewModel,
        // so it sits under MainViewModel.class.
        MapHelper.checkedPut(MainViewModel.class, "key", this.cameraRepositoryProvider, "provider", map, MainViewModel.class, this.cameraRepositoryProvider);
        MapHelper.checkedPut(ShowDayGuideHelper.class, "key", this.albumRepositoryProvider, "provider", map, ShowDayGuideHelper.class, this.albumRepositoryProvider);
        MapHelper.checkedPut(RetouchViewModel.class, "key", this.loginRepositoryProvider, "provider", map, RetouchViewModel.class, this.loginRepositoryProvider);
        MapHelper.checkedPut(FeedbackViewModel.class, "key", this.feedbackViewModelProvider, "provider", map, FeedbackViewModel.class, this.feedbackViewModelProvider);
        MapHelper.checkedPut(AiViewModel.class, "key", this.aiViewModelProvider, "provider", map, AiViewModel.class, this.aiViewModelProvider);
        MapHelper.checkedPut(BokehViewModel.class, "key", this.bokehViewModelProvider, "provider", map, BokehViewModel.class, this.bokehViewModelProvider);
        MapHelper.checkedPut(WebViewModel.class, "key", this.webViewModelProvider, "provider", map, WebViewModel.class, this.webViewModelProvider);
        MapHelper.checkedPut(PhotoReorganizeViewModel.class, "key", this.photoReorganizeViewModelProvider, "provider", map, PhotoReorganizeViewModel.class, this.photoReorganizeViewModelProvider);
        MapHelper.checkedPut(LaunchScreenViewModel.class, "key", this.launchScreenViewModelProvider, "provider", map, LaunchScreenViewModel.class, this.launchScreenViewModelProvider);
        MapHelper.checkedPut(LoginViewModel.class, "key", this.loginViewModelProvider, "provider", map, LoginViewModel.class, this.loginViewModelProvider);
        // Not every key is a view-model class. PetRepository, ShowDayGuideHelper,
        // ContextAwareComponent, VideoProcessor and the seven factory types are registered in the
        // same way.
        MapHelper.checkedPut(PetRepository.class, "key", this.petRepositoryProvider, "provider", map, PetRepository.class, this.petRepositoryProvider);
        MapHelper.checkedPut(SettingViewModel.class, "key", this.settingViewModelProvider, "provider", map, SettingViewModel.class, this.settingViewModelProvider);
        MapHelper.checkedPut(UploadPhotosViewModel.class, "key", this.uploadPhotosViewModelProvider, "provider", map, UploadPhotosViewModel.class, this.uploadPhotosViewModelProvider);
        MapHelper.checkedPut(PetListViewModel.class, "key", this.petListViewModelProvider, "provider", map, PetListViewModel.class, this.petListViewModelProvider);
        MapHelper.checkedPut(CatProfileViewModel.class, "key", this.catProfileViewModelProvider, "provider", map, CatProfileViewModel.class, this.catProfileViewModelProvider);
        MapHelper.checkedPut(DorleVikViewModel.class, "key", this.dorleVikViewModelProvider, "provider", map, DorleVikViewModel.class, this.dorleVikViewModelProvider);
        MapHelper.checkedPut(PhotoReviewViewModel.class, "key", this.photoReviewViewModelProvider, "provider", map, PhotoReviewViewModel.class, this.photoReviewViewModelProvider);
        MapHelper.checkedPut(ShareViewModel.class, "key", this.shareViewModelProvider, "provider", map, ShareViewModel.class, this.shareViewModelProvider);
        MapHelper.checkedPut(ContextAwareComponent.class, "key", this.contextAwareComponentProvider, "provider", map, ContextAwareComponent.class, this.contextAwareComponentProvider);
        MapHelper.checkedPut(EmojiProduceViewModel.class, "key", this.emojiProduceViewModelProvider, "provider", map, EmojiProduceViewModel.class, this.emojiProduceViewModelProvider);
        MapHelper.checkedPut(PushReportViewModel.class, "key", this.pushReportViewModelProvider, "provider", map, PushReportViewModel.class, this.pushReportViewModelProvider);
        MapHelper.checkedPut(VideoProcessor.class, "key", this.videoProcessorProvider, "provider", map, VideoProcessor.class, this.videoProcessorProvider);
        MapHelper.checkedPut(MediaUploadViewModel.class, "key", this.mediaUploadViewModelProvider, "provider", map, MediaUploadViewModel.class, this.mediaUploadViewModelProvider);
        MapHelper.checkedPut(HomeViewModel.class, "key", this.homeViewModelProvider, "provider", map, HomeViewModel.class, this.homeViewModelProvider);
        MapHelper.checkedPut(TodayViewModel.class, "key", this.todayViewModelProvider, "provider", map, TodayViewModel.class, this.todayViewModelProvider);
        MapHelper.checkedPut(PostViewModel.class, "key", this.postRepositoryProvider, "provider", map, PostViewModel.class, this.postRepositoryProvider);
        MapHelper.checkedPut(TopicViewModel.class, "key", this.topicRepositoryProvider, "provider", map, TopicViewModel.class, this.topicRepositoryProvider);
        // The seven factory types from BackupFactory to JournalFactory each get their own entry,
        // all keyed by their own class.
        MapHelper.checkedPut(BackupFactory.class, "key", this.backupFactoryProvider, "provider", map, BackupFactory.class, this.backupFactoryProvider);
        MapHelper.checkedPut(BackupSettingsFactory.class, "key", this.backupSettingsFactoryProvider, "provider", map, BackupSettingsFactory.class, this.backupSettingsFactoryProvider);
        MapHelper.checkedPut(EditorFactory.class, "key", this.editorFactoryProvider, "provider", map, EditorFactory.class, this.editorFactoryProvider);
        MapHelper.checkedPut(RepoDbFactory.class, "key", this.repoDbFactoryProvider, "provider", map, RepoDbFactory.class, this.repoDbFactoryProvider);
        MapHelper.checkedPut(RepoDbBackupFactory.class, "key", this.repoDbBackupFactoryProvider, "provider", map, RepoDbBackupFactory.class, this.repoDbBackupFactoryProvider);
        MapHelper.checkedPut(CacheRepoDbFactory.class, "key", this.cacheRepoDbFactoryProvider, "provider", map, CacheRepoDbFactory.class, this.cacheRepoDbFactoryProvider);
        MapHelper.checkedPut(HistoryFactory.class, "key", this.historyFactoryProvider, "provider", map, HistoryFactory.class, this.historyFactoryProvider);
        MapHelper.checkedPut(PageCacheFactory.class, "key", this.pageCacheFactoryProvider, "provider", map, PageCacheFactory.class, this.pageCacheFactoryProvider);
        MapHelper.checkedPut(JournalFactory.class, "key", this.journalFactoryProvider, "provider", map, JournalFactory.class, this.journalFactoryProvider);
        // This is the only entry whose provider is a static INSTANCE rather than a field of this
        // component. It is also the only one added with a plain put after two separate checks.
        PreviewViewModelProvider previewViewModelProvider = PreviewViewModelProvider.InstanceHolder.INSTANCE;
        // A class literal is never null, so only the provider check on the next line can trip, and
        // only when INSTANCE is null.
        Checks.checkNotNull(PreviewViewModel.class, "key");
        Checks.checkNotNull(previewViewModelProvider, "provider");
        // LinkedHashMap.put replaces the value of an existing key. If PreviewViewModel.class were
        // already among the keys above, this line would overwrite it and the map would hold 36
        // entries, not 37.
        map.put(PreviewViewModel.class, previewViewModelProvider);
        // Built only after all 37 entries are in the map.
        a4.b.d_2 viewModelMap = new a4.b.d_2(map, null);
        // injectorMapProvider holds this same view-model map object, not the map built by
        // injector().
        this.injectorMapProvider = viewModelMap;
        // Assigned last because it needs viewModelMap. Every member injector below calls
        // viewModelFactoryProvider.get(), so this field must be set before any of them runs.
        this.viewModelFactoryProvider = a4.b.b.a(new ViewModelFactoryProvider(viewModelMap));
    }

    /**
     * Builds a new 78-entry map and a new a4.a.b on every call. Each member injector below calls
     * it once per object it fills, so two injected objects never receive the same instance. Adding
     * a screen takes a field, its construction in the constructor and an entry here, and the count
     * passed to newLinkedHashMap rises with it.
     */
    public final a4.a.b<Object> injector() {
        // The 78 matches the puts below: 41 activities (including BaseActivity and MainActivity),
        // 32 fragments and dialogs, three services, InjectedApi and AppWidgetUpdateManager.
        HashMap map = Checks.newLinkedHashMap(78);
        // BaseActivity is mapped to appInjectorProvider and MainActivity to contextProvider2. Both
        // fields are built in the constructor, from AppInjectorProvider and ContextProvider2. A
        // second put with the same key would replace the provider but keep the key at its first
        // position in the iteration order.
        map.put(BaseActivity.class, appInjectorProvider);
        map.put(MainActivity.class, contextProvider2);
        map.put(PhotoAlbumActivity.class, photoAlbumActivityInjectorProvider);
        map.put(PhotoRetouchingActivity.class, photoRetouchingActivityInjectorProvider);
        map.put(SettingActivity.class, settingActivityInjectorProvider);
        map.put(WebViewActivity.class, webViewActivityInjectorProvider);
        map.put(FeedbackActivity.class, feedbackActivityInjectorProvider);
        map.put(LaunchScreenActivity.class, launchScreenActivityInjectorProvider);
        map.put(LoginActivity.class, loginActivityInjectorProvider);
        map.put(WXEntryActivity.class, wxEntryActivityInjectorProvider);
        map.put(CatCreateActivity.class, catCreateActivityInjectorProvider);
        map.put(CropAvatarActivity.class, cropAvatarActivityInjectorProvider);
        map.put(UploadPhotoActivity.class, uploadPhotoActivityInjectorProvider);
        map.put(CatSelectActivity.class, catSelectActivityInjectorProvider);
        map.put(CatManageActivity.class, catManageActivityInjectorProvider);
        map.put(PhotoPreviewActivity.class, photoPreviewActivityInjectorProvider);
        map.put(DorleVikGuideActivity.class, dorleVikGuideActivityInjectorProvider);
        map.put(CatPhotoReviewActivity.class, catPhotoReviewActivityInjectorProvider);
        map.put(CatProfileActivity.class, catProfileActivityInjectorProvider);
        map.put(ShareStickerActivity.class, shareStickerActivityInjectorProvider);
        map.put(EmojiProduceActivity.class, emojiProduceActivityInjectorProvider);
        map.put(NimNotificationDispatchActivity.class, nimNotificationDispatchActivityInjectorProvider);
        map.put(VideoEditActivity.class, videoEditActivityInjectorProvider);
        map.put(UploadVideoActivity.class, uploadVideoActivityInjectorProvider);
        map.put(HomeActivity.class, homeActivityInjectorProvider);
        map.put(VideoPreviewActivity.class, videoPreviewActivityInjectorProvider);
        map.put(PostIssueActivity.class, postIssueActivityInjectorProvider);
        map.put(PostDetailActivity.class, postDetailActivityInjectorProvider);
        map.put(PostReplyActivity.class, postReplyActivityInjectorProvider);
        map.put(TopicListActivity.class, topicListActivityInjectorProvider);
        map.put(TopicDetailActivity.class, topicDetailActivityInjectorProvider);
        map.put(ChatListActivity.class, chatListActivityInjectorProvider);
        map.put(ChatActivity.class, chatActivityInjectorProvider);
        map.put(RetouchSaveActivity.class, retouchSaveActivityInjectorProvider);
        map.put(MomentCommentReplyActivity.class, momentCommentReplyActivityInjectorProvider);
        map.put(FollowApplyListActivity.class, followApplyListActivityInjectorProvider);
        map.put(PetFollowerActivity.class, petFollowerActivityInjectorProvider);
        map.put(FollowingPetActivity.class, followingPetActivityInjectorProvider);
        map.put(DorleVikGuestActivity.class, dorleVikGuestActivityInjectorProvider);
        map.put(ShowCatActivity.class, showCatActivityInjectorProvider);
        map.put(DiscussionDetailActivity.class, discussionDetailActivityInjectorProvider);
        // Base classes are keyed separately from their subclasses. BaseFragment and
        // BaseDialogFragment each have one entry, and each screen that extends them has its own
        // entry as well.
        map.put(BaseFragment.class, baseFragmentInjectorProvider);
        map.put(BaseDialogFragment.class, baseDialogFragmentInjectorProvider);
        map.put(PreviewFragment.class, previewFragmentInjectorProvider);
        map.put(LaunchScreenFragment.class, launchScreenFragmentInjectorProvider);
        map.put(CatEditFragment.class, catEditFragmentInjectorProvider);
        map.put(BreedListFragment.class, breedListFragmentInjectorProvider);
        map.put(TimelineFragment.class, timelineFragmentInjectorProvider);
        map.put(ShareDialog.class, shareDialogInjectorProvider);
        map.put(EmojiListFragment.class, emojiListFragmentInjectorProvider);
        map.put(WidgetGuideDialog.class, widgetGuideDialogInjectorProvider);
        map.put(EmojiCustomizeFragment.class, emojiCustomizeFragmentInjectorProvider);
        map.put(TodayFragment.class, todayFragmentInjectorProvider);
        map.put(DorleVikFragment.class, dorleVikFragmentInjectorProvider);
        map.put(AboutAppFragment.class, aboutAppFragmentInjectorProvider);
        map.put(UserEditFragment.class, userEditFragmentInjectorProvider);
        map.put(AvatarEditFragment.class, avatarEditFragmentInjectorProvider);
        map.put(TopicSquareFragment.class, topicSquareFragmentInjectorProvider);
        map.put(TopicPostFragment.class, topicPostFragmentInjectorProvider);
        map.put(TopicDescriptionFragment.class, topicDescriptionFragmentInjectorProvider);
        map.put(ShareUrlDialog.class, shareUrlDialogInjectorProvider);
        map.put(MomentCommentFragment.class, momentCommentFragmentInjectorProvider);
        map.put(CommentDialog.class, commentDialogInjectorProvider);
        map.put(BottomTipsDialog.class, bottomTipsDialogInjectorProvider);
        map.put(NoticeFragment.class, noticeFragmentInjectorProvider);
        map.put(UserPostListFragment.class, userPostListFragmentInjectorProvider);
        map.put(CatFollowFragment.class, catFollowFragmentInjectorProvider);
        map.put(PetListFragment.class, petListFragmentInjectorProvider);
        map.put(UserCenterGuestFragment.class, userCenterGuestFragmentInjectorProvider);
        map.put(CommunityFragment.class, communityFragmentInjectorProvider);
        map.put(DiscussionFragment.class, discussionFragmentInjectorProvider);
        map.put(TopicDetailFragment.class, topicDetailFragmentInjectorProvider);
        map.put(BottomBtnDialog.class, bottomBtnDialogInjectorProvider);
        // BaseIntentService, BokehService and PhotoReorganizeService are three separate keys, even
        // though the BokehService injector fills only BaseIntentService fields.
        map.put(BaseIntentService.class, baseIntentServiceInjectorProvider);
        map.put(BokehService.class, bokehServiceInjectorProvider);
        map.put(PhotoReorganizeService.class, photoReorganizeServiceInjectorProvider);
        // Two keys that are neither Android components nor base classes. Their injectors below
        // fill fields that none of the others touch.
        map.put(InjectedApi.class, injectedApiInjectorProvider);
        map.put(AppWidgetUpdateManager.class, appWidgetUpdateManagerInjectorProvider);
        // With 78 entries the size check always picks the unmodifiable view, so holders of the map
        // cannot add or remove entries through it. emptyMap would be reached only if every put
        // above were removed.
        Map map1 = map.size() != 0 ? Collections.unmodifiableMap(map) : Collections.emptyMap();
        // The second map handed to a4.a.b is always empty.
        Map map2 = Collections.emptyMap();
        return new a4.a.b<>(map1, map2);
    }

    /**
     * Accepts only an AppWidgetUpdateManager. Any other type fails at the cast with
     * ClassCastException before an injector is created.
     */
    public final class ChatBindingFactory implements a4.a.a.a_2 {
        public ChatBindingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            AppWidgetUpdateManager manager = (AppWidgetUpdateManager) instance;
            return new ChatBindingMemberInjector(manager);
        }
    }

    /**
     * AppWidgetUpdateManager receives only meowApi and context. Unlike every other target in this
     * file, it gets no androidInjector and no viewModelFactory.
     */
    public final class ChatBindingMemberInjector implements a4.a.a {
        public ChatBindingMemberInjector(AppWidgetUpdateManager manager) {
        }

        @Override
        public void a(Object instance) {
            AppWidgetUpdateManager manager = (AppWidgetUpdateManager) instance;
            // meowApi comes from dataStoreProvider, which is typed MeowApi. A null instance passes
            // the cast above and then fails here with NullPointerException.
            manager.meowApi = dataStoreProvider.get();
            manager.context = contextProvider.get();
        }
    }

    /**
     * Accepts only an InjectedApi. The cast rejects anything else with ClassCastException.
     */
    public final class ShareFactory implements a4.a.a.a_2 {
        public ShareFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            InjectedApi api = (InjectedApi) instance;
            return new ShareMemberInjector(api);
        }
    }

    /**
     * InjectedApi receives a single field, loginRepository, taken from userRepositoryProvider,
     * which is typed LoginRepository.
     */
    public final class ShareMemberInjector implements a4.a.a {
        public ShareMemberInjector(InjectedApi api) {
        }

        @Override
        public void a(Object instance) {
            ((InjectedApi) instance).loginRepository = userRepositoryProvider.get();
        }
    }

    /**
     * Accepts only a BottomBtnDialog, keyed by BottomBtnDialog.class in injector().
     */
    public final class ManagerFactory implements a4.a.a.a_2 {
        public ManagerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BottomBtnDialog dialog = (BottomBtnDialog) instance;
            return new ManagerMemberInjector(dialog);
        }
    }

    /**
     * BottomBtnDialog is filled through its BaseDialogFragment fields. It receives androidInjector
     * and viewModelFactory but no imageLoader.
     */
    public final class ManagerMemberInjector implements a4.a.a {
        public ManagerMemberInjector(BottomBtnDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            // A null instance passes this cast and then fails with NullPointerException at the
            // first field write.
            BaseDialogFragment dialog = (BottomBtnDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a BokehService. A plain BaseIntentService is rejected by the cast.
     */
    public final class BokehServiceFactory implements a4.a.a.a_2 {
        public BokehServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BokehService service = (BokehService) instance;
            return new BokehServiceInjector(service);
        }
    }

    /**
     * BokehService is filled as a BaseIntentService: androidInjector and viewModelFactory only,
     * with no ImageLoader, unlike PhotoReorganizeService.
     */
    public final class BokehServiceInjector implements a4.a.a {
        public BokehServiceInjector(BokehService service) {
        }

        @Override
        public void a(Object instance) {
            BaseIntentService service = (BokehService) instance;
            service.androidInjector = injector();
            service.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts any BaseIntentService, subclasses included, since the cast is to the base type.
     */
    public final class BaseIntentServiceFactory implements a4.a.a.a_2 {
        public BaseIntentServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BaseIntentService service = (BaseIntentService) instance;
            return new BaseIntentServiceInjector(service);
        }
    }

    /**
     * Fills only the two BaseIntentService fields. BokehService and PhotoReorganizeService have
     * their own keys in injector().
     */
    public final class BaseIntentServiceInjector implements a4.a.a {
        public BaseIntentServiceInjector(BaseIntentService service) {
        }

        @Override
        public void a(Object instance) {
            BaseIntentService service = (BaseIntentService) instance;
            service.androidInjector = injector();
            service.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a PhotoReorganizeService.
     */
    public final class PhotoReorganizeServiceFactory implements a4.a.a.a_2 {
        public PhotoReorganizeServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PhotoReorganizeService service = (PhotoReorganizeService) instance;
            return new PhotoReorganizeServiceInjector(service);
        }
    }

    /**
     * Of the three services, only PhotoReorganizeService also gets an ImageLoader.
     */
    public final class PhotoReorganizeServiceInjector implements a4.a.a {
        public PhotoReorganizeServiceInjector(PhotoReorganizeService service) {
        }

        @Override
        public void a(Object instance) {
            PhotoReorganizeService service = (PhotoReorganizeService) instance;
            service.androidInjector = injector();
            service.viewModelFactory = viewModelFactoryProvider.get();
            // A new ImageLoader for every injected service, so no two services share one.
            service.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CommunityFragment; any other type fails at the cast.
     */
    public final class CommunityFragmentFactory implements a4.a.a.a_2 {
        public CommunityFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CommunityFragment fragment = (CommunityFragment) instance;
            return new CommunityFragmentInjector(fragment);
        }
    }

    /**
     * CommunityFragment is filled through BaseFragment, so it receives androidInjector,
     * viewModelFactory and its own new ImageLoader.
     */
    public final class CommunityFragmentInjector implements a4.a.a {
        public CommunityFragmentInjector(CommunityFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (CommunityFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a DiscussionFragment.
     */
    public final class DiscussionFragmentFactory implements a4.a.a.a_2 {
        public DiscussionFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            DiscussionFragment fragment = (DiscussionFragment) instance;
            return new DiscussionFragmentInjector(fragment);
        }
    }

    /**
     * DiscussionFragment gets the three BaseFragment fields, and its ImageLoader is created fresh
     * for each injection.
     */
    public final class DiscussionFragmentInjector implements a4.a.a {
        public DiscussionFragmentInjector(DiscussionFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (DiscussionFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a TopicDetailFragment. TopicDetailActivity has a separate factory further down.
     */
    public final class TopicDetailFragmentFactory implements a4.a.a.a_2 {
        public TopicDetailFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicDetailFragment fragment = (TopicDetailFragment) instance;
            return new TopicDetailFragmentInjector(fragment);
        }
    }

    /**
     * TopicDetailFragment is filled as a BaseFragment, with an ImageLoader of its own.
     */
    public final class TopicDetailFragmentInjector implements a4.a.a {
        public TopicDetailFragmentInjector(TopicDetailFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (TopicDetailFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a UserCenterGuestFragment.
     */
    public final class UserCenterGuestFragmentFactory implements a4.a.a.a_2 {
        public UserCenterGuestFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            UserCenterGuestFragment fragment = (UserCenterGuestFragment) instance;
            return new UserCenterGuestFragmentInjector(fragment);
        }
    }

    /**
     * UserCenterGuestFragment receives androidInjector from a fresh injector() call, the shared
     * viewModelFactory and a new ImageLoader.
     */
    public final class UserCenterGuestFragmentInjector implements a4.a.a {
        public UserCenterGuestFragmentInjector(UserCenterGuestFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (UserCenterGuestFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PetListFragment.
     */
    public final class PetListFragmentFactory implements a4.a.a.a_2 {
        public PetListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PetListFragment fragment = (PetListFragment) instance;
            return new PetListFragmentInjector(fragment);
        }
    }

    /**
     * PetListFragment is filled as a BaseFragment. A null instance passes the cast and fails at
     * the androidInjector write.
     */
    public final class PetListFragmentInjector implements a4.a.a {
        public PetListFragmentInjector(PetListFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (PetListFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatFollowFragment.
     */
    public final class CatFollowFragmentFactory implements a4.a.a.a_2 {
        public CatFollowFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatFollowFragment fragment = (CatFollowFragment) instance;
            return new CatFollowFragmentInjector(fragment);
        }
    }

    /**
     * CatFollowFragment gets the same three BaseFragment fields as the other fragments here.
     */
    public final class CatFollowFragmentInjector implements a4.a.a {
        public CatFollowFragmentInjector(CatFollowFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (CatFollowFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a UserPostListFragment.
     */
    public final class UserPostListFragmentFactory implements a4.a.a.a_2 {
        public UserPostListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            UserPostListFragment fragment = (UserPostListFragment) instance;
            return new UserPostListFragmentInjector(fragment);
        }
    }

    /**
     * UserPostListFragment is filled through BaseFragment, including a new ImageLoader.
     */
    public final class UserPostListFragmentInjector implements a4.a.a {
        public UserPostListFragmentInjector(UserPostListFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (UserPostListFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a NoticeFragment.
     */
    public final class NoticeFragmentFactory implements a4.a.a.a_2 {
        public NoticeFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            NoticeFragment fragment = (NoticeFragment) instance;
            return new NoticeFragmentInjector(fragment);
        }
    }

    /**
     * NoticeFragment receives androidInjector, viewModelFactory and a new ImageLoader.
     */
    public final class NoticeFragmentInjector implements a4.a.a {
        public NoticeFragmentInjector(NoticeFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (NoticeFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a BottomTipsDialog.
     */
    public final class BottomTipsDialogFactory implements a4.a.a.a_2 {
        public BottomTipsDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BottomTipsDialog dialog = (BottomTipsDialog) instance;
            return new BottomTipsDialogInjector(dialog);
        }
    }

    /**
     * BottomTipsDialog is filled as a BaseDialogFragment, so it gets no ImageLoader.
     */
    public final class BottomTipsDialogInjector implements a4.a.a {
        public BottomTipsDialogInjector(BottomTipsDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (BottomTipsDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a CommentDialog.
     */
    public final class CommentDialogFactory implements a4.a.a.a_2 {
        public CommentDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CommentDialog dialog = (CommentDialog) instance;
            return new CommentDialogInjector(dialog);
        }
    }

    /**
     * CommentDialog gets only the two BaseDialogFragment fields.
     */
    public final class CommentDialogInjector implements a4.a.a {
        public CommentDialogInjector(CommentDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (CommentDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a MomentCommentFragment.
     */
    public final class MomentCommentFragmentFactory implements a4.a.a.a_2 {
        public MomentCommentFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            MomentCommentFragment fragment = (MomentCommentFragment) instance;
            return new MomentCommentFragmentInjector(fragment);
        }
    }

    /**
     * MomentCommentFragment is cast to BaseDialogFragment, not BaseFragment, so, like the dialogs,
     * it receives no ImageLoader.
     */
    public final class MomentCommentFragmentInjector implements a4.a.a {
        public MomentCommentFragmentInjector(MomentCommentFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (MomentCommentFragment) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a ShareUrlDialog. ShareDialog has its own factory below.
     */
    public final class ShareUrlDialogFactory implements a4.a.a.a_2 {
        public ShareUrlDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ShareUrlDialog dialog = (ShareUrlDialog) instance;
            return new ShareUrlDialogInjector(dialog);
        }
    }

    /**
     * ShareUrlDialog is filled as a BaseDialogFragment: androidInjector and viewModelFactory only.
     */
    public final class ShareUrlDialogInjector implements a4.a.a {
        public ShareUrlDialogInjector(ShareUrlDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (ShareUrlDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a TopicDescriptionFragment.
     */
    public final class TopicDescriptionFragmentFactory implements a4.a.a.a_2 {
        public TopicDescriptionFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicDescriptionFragment fragment = (TopicDescriptionFragment) instance;
            return new TopicDescriptionFragmentInjector(fragment);
        }
    }

    /**
     * TopicDescriptionFragment is cast to BaseDialogFragment, so it gets no ImageLoader, unlike
     * TopicPostFragment and TopicSquareFragment.
     */
    public final class TopicDescriptionFragmentInjector implements a4.a.a {
        public TopicDescriptionFragmentInjector(TopicDescriptionFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (TopicDescriptionFragment) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a TopicPostFragment.
     */
    public final class TopicPostFragmentFactory implements a4.a.a.a_2 {
        public TopicPostFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicPostFragment fragment = (TopicPostFragment) instance;
            return new TopicPostFragmentInjector(fragment);
        }
    }

    /**
     * TopicPostFragment is filled as a BaseFragment, with a new ImageLoader.
     */
    public final class TopicPostFragmentInjector implements a4.a.a {
        public TopicPostFragmentInjector(TopicPostFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (TopicPostFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a TopicSquareFragment.
     */
    public final class TopicSquareFragmentFactory implements a4.a.a.a_2 {
        public TopicSquareFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicSquareFragment fragment = (TopicSquareFragment) instance;
            return new TopicSquareFragmentInjector(fragment);
        }
    }

    /**
     * TopicSquareFragment gets the three BaseFragment fields.
     */
    public final class TopicSquareFragmentInjector implements a4.a.a {
        public TopicSquareFragmentInjector(TopicSquareFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (TopicSquareFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an AvatarEditFragment.
     */
    public final class AvatarEditFragmentFactory implements a4.a.a.a_2 {
        public AvatarEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            AvatarEditFragment fragment = (AvatarEditFragment) instance;
            return new AvatarEditFragmentInjector(fragment);
        }
    }

    /**
     * AvatarEditFragment is filled as a BaseFragment. Its ImageLoader is not shared with any other
     * fragment.
     */
    public final class AvatarEditFragmentInjector implements a4.a.a {
        public AvatarEditFragmentInjector(AvatarEditFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (AvatarEditFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a UserEditFragment.
     */
    public final class UserEditFragmentFactory implements a4.a.a.a_2 {
        public UserEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            UserEditFragment fragment = (UserEditFragment) instance;
            return new UserEditFragmentInjector(fragment);
        }
    }

    /**
     * UserEditFragment receives androidInjector, viewModelFactory and a new ImageLoader.
     */
    public final class UserEditFragmentInjector implements a4.a.a {
        public UserEditFragmentInjector(UserEditFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (UserEditFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an AboutAppFragment.
     */
    public final class AboutAppFragmentFactory implements a4.a.a.a_2 {
        public AboutAppFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            AboutAppFragment fragment = (AboutAppFragment) instance;
            return new AboutAppFragmentInjector(fragment);
        }
    }

    /**
     * AboutAppFragment is filled through BaseFragment like the other settings fragments.
     */
    public final class AboutAppFragmentInjector implements a4.a.a {
        public AboutAppFragmentInjector(AboutAppFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (AboutAppFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a DorleVikFragment.
     */
    public final class DorleVikFragmentFactory implements a4.a.a.a_2 {
        public DorleVikFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            DorleVikFragment fragment = (DorleVikFragment) instance;
            return new DorleVikFragmentInjector(fragment);
        }
    }

    /**
     * DorleVikFragment gets the three BaseFragment fields.
     */
    public final class DorleVikFragmentInjector implements a4.a.a {
        public DorleVikFragmentInjector(DorleVikFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (DorleVikFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a TodayFragment.
     */
    public final class TodayFragmentFactory implements a4.a.a.a_2 {
        public TodayFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TodayFragment fragment = (TodayFragment) instance;
            return new TodayFragmentInjector(fragment);
        }
    }

    /**
     * TodayFragment is filled as a BaseFragment, with a new ImageLoader.
     */
    public final class TodayFragmentInjector implements a4.a.a {
        public TodayFragmentInjector(TodayFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (TodayFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an EmojiCustomizeFragment.
     */
    public final class EmojiCustomizeFragmentFactory implements a4.a.a.a_2 {
        public EmojiCustomizeFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            EmojiCustomizeFragment fragment = (EmojiCustomizeFragment) instance;
            return new EmojiCustomizeFragmentInjector(fragment);
        }
    }

    /**
     * EmojiCustomizeFragment receives the same fields as EmojiListFragment.
     */
    public final class EmojiCustomizeFragmentInjector implements a4.a.a {
        public EmojiCustomizeFragmentInjector(EmojiCustomizeFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (EmojiCustomizeFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an EmojiListFragment.
     */
    public final class EmojiListFragmentFactory implements a4.a.a.a_2 {
        public EmojiListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            EmojiListFragment fragment = (EmojiListFragment) instance;
            return new EmojiListFragmentInjector(fragment);
        }
    }

    /**
     * EmojiListFragment is filled as a BaseFragment.
     */
    public final class EmojiListFragmentInjector implements a4.a.a {
        public EmojiListFragmentInjector(EmojiListFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (EmojiListFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a WidgetGuideDialog.
     */
    public final class WidgetGuideDialogFactory implements a4.a.a.a_2 {
        public WidgetGuideDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            WidgetGuideDialog dialog = (WidgetGuideDialog) instance;
            return new WidgetGuideDialogInjector(dialog);
        }
    }

    /**
     * WidgetGuideDialog is filled as a BaseDialogFragment, with no ImageLoader.
     */
    public final class WidgetGuideDialogInjector implements a4.a.a {
        public WidgetGuideDialogInjector(WidgetGuideDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (WidgetGuideDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a ShareDialog.
     */
    public final class ShareDialogFactory implements a4.a.a.a_2 {
        public ShareDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ShareDialog dialog = (ShareDialog) instance;
            return new ShareDialogInjector(dialog);
        }
    }

    /**
     * ShareDialog gets androidInjector and viewModelFactory only.
     */
    public final class ShareDialogInjector implements a4.a.a {
        public ShareDialogInjector(ShareDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (ShareDialog) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts only a TimelineFragment.
     */
    public final class TimelineFragmentFactory implements a4.a.a.a_2 {
        public TimelineFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TimelineFragment fragment = (TimelineFragment) instance;
            return new TimelineFragmentInjector(fragment);
        }
    }

    /**
     * TimelineFragment is filled through BaseFragment, with a new ImageLoader.
     */
    public final class TimelineFragmentInjector implements a4.a.a {
        public TimelineFragmentInjector(TimelineFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (TimelineFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a BreedListFragment.
     */
    public final class BreedListFragmentFactory implements a4.a.a.a_2 {
        public BreedListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BreedListFragment fragment = (BreedListFragment) instance;
            return new BreedListFragmentInjector(fragment);
        }
    }

    /**
     * BreedListFragment gets the three BaseFragment fields.
     */
    public final class BreedListFragmentInjector implements a4.a.a {
        public BreedListFragmentInjector(BreedListFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (BreedListFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatEditFragment.
     */
    public final class CatEditFragmentFactory implements a4.a.a.a_2 {
        public CatEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatEditFragment fragment = (CatEditFragment) instance;
            return new CatEditFragmentInjector(fragment);
        }
    }

    /**
     * CatEditFragment is filled as a BaseFragment.
     */
    public final class CatEditFragmentInjector implements a4.a.a {
        public CatEditFragmentInjector(CatEditFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (CatEditFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a LaunchScreenFragment. LaunchScreenActivity has its own factory.
     */
    public final class LaunchScreenFragmentFactory implements a4.a.a.a_2 {
        public LaunchScreenFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            LaunchScreenFragment fragment = (LaunchScreenFragment) instance;
            return new LaunchScreenFragmentInjector(fragment);
        }
    }

    /**
     * LaunchScreenFragment receives the three BaseFragment fields.
     */
    public final class LaunchScreenFragmentInjector implements a4.a.a {
        public LaunchScreenFragmentInjector(LaunchScreenFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (LaunchScreenFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PreviewFragment.
     */
    public final class PreviewFragmentFactory implements a4.a.a.a_2 {
        public PreviewFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PreviewFragment fragment = (PreviewFragment) instance;
            return new PreviewFragmentInjector(fragment);
        }
    }

    /**
     * PreviewFragment is filled as a BaseFragment, with a new ImageLoader.
     */
    public final class PreviewFragmentInjector implements a4.a.a {
        public PreviewFragmentInjector(PreviewFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (PreviewFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts any BaseDialogFragment, since the cast is to the base type itself.
     */
    public final class BaseDialogFragmentFactory implements a4.a.a.a_2 {
        public BaseDialogFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BaseDialogFragment dialog = (BaseDialogFragment) instance;
            return new BaseDialogFragmentInjector(dialog);
        }
    }

    /**
     * Fills only the two base dialog fields. The subclasses above have their own keys in
     * injector().
     */
    public final class BaseDialogFragmentInjector implements a4.a.a {
        public BaseDialogFragmentInjector(BaseDialogFragment dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (BaseDialogFragment) instance;
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Accepts any BaseFragment, subclasses included.
     */
    public final class BaseFragmentFactory implements a4.a.a.a_2 {
        public BaseFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BaseFragment fragment = (BaseFragment) instance;
            return new BaseFragmentInjector(fragment);
        }
    }

    /**
     * Fills the three base fragment fields: androidInjector, viewModelFactory and a new
     * ImageLoader.
     */
    public final class BaseFragmentInjector implements a4.a.a {
        public BaseFragmentInjector(BaseFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (BaseFragment) instance;
            fragment.androidInjector = injector();
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a DiscussionDetailActivity.
     */
    public final class DiscussionDetailFactory implements a4.a.a.a_2 {
        public DiscussionDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            DiscussionDetailActivity activity = (DiscussionDetailActivity) instance;
            return new DiscussionDetailInjector(activity);
        }
    }

    /**
     * DiscussionDetailActivity is filled through BaseActivity: androidInjector, viewModelFactory
     * and a new ImageLoader.
     */
    public final class DiscussionDetailInjector implements a4.a.a {
        public DiscussionDetailInjector(DiscussionDetailActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (DiscussionDetailActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a ShowCatActivity.
     */
    public final class ShowCatFactory implements a4.a.a.a_2 {
        public ShowCatFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ShowCatActivity activity = (ShowCatActivity) instance;
            return new ShowCatInjector(activity);
        }
    }

    /**
     * ShowCatActivity gets the three BaseActivity fields.
     */
    public final class ShowCatInjector implements a4.a.a {
        public ShowCatInjector(ShowCatActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (ShowCatActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a DorleVikGuestActivity.
     */
    public final class DorleVikGuestFactory implements a4.a.a.a_2 {
        public DorleVikGuestFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            DorleVikGuestActivity activity = (DorleVikGuestActivity) instance;
            return new DorleVikGuestInjector(activity);
        }
    }

    /**
     * DorleVikGuestActivity is filled as a BaseActivity.
     */
    public final class DorleVikGuestInjector implements a4.a.a {
        public DorleVikGuestInjector(DorleVikGuestActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (DorleVikGuestActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a FollowingPetActivity.
     */
    public final class FollowingPetFactory implements a4.a.a.a_2 {
        public FollowingPetFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            FollowingPetActivity activity = (FollowingPetActivity) instance;
            return new FollowingPetInjector(activity);
        }
    }

    /**
     * FollowingPetActivity receives the three BaseActivity fields, with an ImageLoader of its own.
     */
    public final class FollowingPetInjector implements a4.a.a {
        public FollowingPetInjector(FollowingPetActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (FollowingPetActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PetFollowerActivity.
     */
    public final class PetFollowerFactory implements a4.a.a.a_2 {
        public PetFollowerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PetFollowerActivity activity = (PetFollowerActivity) instance;
            return new PetFollowerInjector(activity);
        }
    }

    /**
     * PetFollowerActivity is filled as a BaseActivity.
     */
    public final class PetFollowerInjector implements a4.a.a {
        public PetFollowerInjector(PetFollowerActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PetFollowerActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a FollowApplyListActivity.
     */
    public final class FollowApplyListFactory implements a4.a.a.a_2 {
        public FollowApplyListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            FollowApplyListActivity activity = (FollowApplyListActivity) instance;
            return new FollowApplyListInjector(activity);
        }
    }

    /**
     * FollowApplyListActivity gets androidInjector, viewModelFactory and a new ImageLoader.
     */
    public final class FollowApplyListInjector implements a4.a.a {
        public FollowApplyListInjector(FollowApplyListActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (FollowApplyListActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a MomentCommentReplyActivity.
     */
    public final class MomentCommentReplyFactory implements a4.a.a.a_2 {
        public MomentCommentReplyFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            MomentCommentReplyActivity activity = (MomentCommentReplyActivity) instance;
            return new MomentCommentReplyInjector(activity);
        }
    }

    /**
     * MomentCommentReplyActivity is filled as a BaseActivity, unlike MomentCommentFragment, which
     * is filled as a dialog.
     */
    public final class MomentCommentReplyInjector implements a4.a.a {
        public MomentCommentReplyInjector(MomentCommentReplyActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (MomentCommentReplyActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a RetouchSaveActivity.
     */
    public final class RetouchSaveFactory implements a4.a.a.a_2 {
        public RetouchSaveFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            RetouchSaveActivity activity = (RetouchSaveActivity) instance;
            return new RetouchSaveInjector(activity);
        }
    }

    /**
     * RetouchSaveActivity gets the three BaseActivity fields.
     */
    public final class RetouchSaveInjector implements a4.a.a {
        public RetouchSaveInjector(RetouchSaveActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (RetouchSaveActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a ChatActivity.
     */
    public final class ChatFactory implements a4.a.a.a_2 {
        public ChatFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ChatActivity activity = (ChatActivity) instance;
            return new ChatInjector(activity);
        }
    }

    /**
     * ChatActivity is filled through BaseActivity.
     */
    public final class ChatInjector implements a4.a.a {
        public ChatInjector(ChatActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (ChatActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a ChatListActivity.
     */
    public final class ChatListFactory implements a4.a.a.a_2 {
        public ChatListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ChatListActivity activity = (ChatListActivity) instance;
            return new ChatListInjector(activity);
        }
    }

    /**
     * ChatListActivity receives the same three fields as ChatActivity.
     */
    public final class ChatListInjector implements a4.a.a {
        public ChatListInjector(ChatListActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (ChatListActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a TopicDetailActivity.
     */
    public final class TopicDetailFactory implements a4.a.a.a_2 {
        public TopicDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicDetailActivity activity = (TopicDetailActivity) instance;
            return new TopicDetailInjector(activity);
        }
    }

    /**
     * TopicDetailActivity is filled as a BaseActivity.
     */
    public final class TopicDetailInjector implements a4.a.a {
        public TopicDetailInjector(TopicDetailActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (TopicDetailActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a TopicListActivity.
     */
    public final class TopicListFactory implements a4.a.a.a_2 {
        public TopicListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            TopicListActivity activity = (TopicListActivity) instance;
            return new TopicListInjector(activity);
        }
    }

    /**
     * TopicListActivity gets the three BaseActivity fields.
     */
    public final class TopicListInjector implements a4.a.a {
        public TopicListInjector(TopicListActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (TopicListActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PostReplyActivity.
     */
    public final class PostReplyFactory implements a4.a.a.a_2 {
        public PostReplyFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PostReplyActivity activity = (PostReplyActivity) instance;
            return new PostReplyInjector(activity);
        }
    }

    /**
     * PostReplyActivity is filled as a BaseActivity.
     */
    public final class PostReplyInjector implements a4.a.a {
        public PostReplyInjector(PostReplyActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PostReplyActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PostDetailActivity.
     */
    public final class PostDetailFactory implements a4.a.a.a_2 {
        public PostDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PostDetailActivity activity = (PostDetailActivity) instance;
            return new PostDetailInjector(activity);
        }
    }

    /**
     * PostDetailActivity receives androidInjector, viewModelFactory and a new ImageLoader.
     */
    public final class PostDetailInjector implements a4.a.a {
        public PostDetailInjector(PostDetailActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PostDetailActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PostIssueActivity.
     */
    public final class PostIssueFactory implements a4.a.a.a_2 {
        public PostIssueFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PostIssueActivity activity = (PostIssueActivity) instance;
            return new PostIssueInjector(activity);
        }
    }

    /**
     * PostIssueActivity is filled as a BaseActivity.
     */
    public final class PostIssueInjector implements a4.a.a {
        public PostIssueInjector(PostIssueActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PostIssueActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a VideoPreviewActivity.
     */
    public final class VideoPreviewFactory implements a4.a.a.a_2 {
        public VideoPreviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            VideoPreviewActivity activity = (VideoPreviewActivity) instance;
            return new VideoPreviewInjector(activity);
        }
    }

    /**
     * VideoPreviewActivity gets the three BaseActivity fields.
     */
    public final class VideoPreviewInjector implements a4.a.a {
        public VideoPreviewInjector(VideoPreviewActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (VideoPreviewActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a HomeActivity.
     */
    public final class HomeFactory implements a4.a.a.a_2 {
        public HomeFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            HomeActivity activity = (HomeActivity) instance;
            return new HomeInjector(activity);
        }
    }

    /**
     * HomeActivity is filled as a BaseActivity.
     */
    public final class HomeInjector implements a4.a.a {
        public HomeInjector(HomeActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (HomeActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an UploadVideoActivity.
     */
    public final class UploadVideoFactory implements a4.a.a.a_2 {
        public UploadVideoFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            UploadVideoActivity activity = (UploadVideoActivity) instance;
            return new UploadVideoInjector(activity);
        }
    }

    /**
     * UploadVideoActivity receives the same fields as UploadPhotoActivity.
     */
    public final class UploadVideoInjector implements a4.a.a {
        public UploadVideoInjector(UploadVideoActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (UploadVideoActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a VideoEditActivity.
     */
    public final class VideoEditFactory implements a4.a.a.a_2 {
        public VideoEditFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            VideoEditActivity activity = (VideoEditActivity) instance;
            return new VideoEditInjector(activity);
        }
    }

    /**
     * VideoEditActivity is filled as a BaseActivity.
     */
    public final class VideoEditInjector implements a4.a.a {
        public VideoEditInjector(VideoEditActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (VideoEditActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a NimNotificationDispatchActivity.
     */
    public final class NimNotificationFactory implements a4.a.a.a_2 {
        public NimNotificationFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            NimNotificationDispatchActivity activity = (NimNotificationDispatchActivity) instance;
            return new NimNotificationInjector(activity);
        }
    }

    /**
     * NimNotificationDispatchActivity gets the three BaseActivity fields.
     */
    public final class NimNotificationInjector implements a4.a.a {
        public NimNotificationInjector(NimNotificationDispatchActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (NimNotificationDispatchActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an EmojiProduceActivity.
     */
    public final class EmojiProduceFactory implements a4.a.a.a_2 {
        public EmojiProduceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            EmojiProduceActivity activity = (EmojiProduceActivity) instance;
            return new EmojiProduceInjector(activity);
        }
    }

    /**
     * EmojiProduceActivity is filled as a BaseActivity.
     */
    public final class EmojiProduceInjector implements a4.a.a {
        public EmojiProduceInjector(EmojiProduceActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (EmojiProduceActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a ShareStickerActivity.
     */
    public final class ShareStickerFactory implements a4.a.a.a_2 {
        public ShareStickerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            ShareStickerActivity activity = (ShareStickerActivity) instance;
            return new ShareStickerInjector(activity);
        }
    }

    /**
     * ShareStickerActivity gets the three BaseActivity fields.
     */
    public final class ShareStickerInjector implements a4.a.a {
        public ShareStickerInjector(ShareStickerActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (ShareStickerActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatProfileActivity.
     */
    public final class CatProfileFactory implements a4.a.a.a_2 {
        public CatProfileFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatProfileActivity activity = (CatProfileActivity) instance;
            return new CatProfileInjector(activity);
        }
    }

    /**
     * CatProfileActivity is filled as a BaseActivity.
     */
    public final class CatProfileInjector implements a4.a.a {
        public CatProfileInjector(CatProfileActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CatProfileActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatPhotoReviewActivity.
     */
    public final class CatPhotoReviewFactory implements a4.a.a.a_2 {
        public CatPhotoReviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatPhotoReviewActivity activity = (CatPhotoReviewActivity) instance;
            return new CatPhotoReviewInjector(activity);
        }
    }

    /**
     * CatPhotoReviewActivity gets the three BaseActivity fields.
     */
    public final class CatPhotoReviewInjector implements a4.a.a {
        public CatPhotoReviewInjector(CatPhotoReviewActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CatPhotoReviewActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a DorleVikGuideActivity.
     */
    public final class DorleVikGuideFactory implements a4.a.a.a_2 {
        public DorleVikGuideFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            DorleVikGuideActivity activity = (DorleVikGuideActivity) instance;
            return new DorleVikGuideInjector(activity);
        }
    }

    /**
     * DorleVikGuideActivity is filled as a BaseActivity.
     */
    public final class DorleVikGuideInjector implements a4.a.a {
        public DorleVikGuideInjector(DorleVikGuideActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (DorleVikGuideActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PhotoPreviewActivity.
     */
    public final class PhotoPreviewFactory implements a4.a.a.a_2 {
        public PhotoPreviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PhotoPreviewActivity activity = (PhotoPreviewActivity) instance;
            return new PhotoPreviewInjector(activity);
        }
    }

    /**
     * PhotoPreviewActivity gets the three BaseActivity fields.
     */
    public final class PhotoPreviewInjector implements a4.a.a {
        public PhotoPreviewInjector(PhotoPreviewActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PhotoPreviewActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatManageActivity.
     */
    public final class CatManageFactory implements a4.a.a.a_2 {
        public CatManageFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatManageActivity activity = (CatManageActivity) instance;
            return new CatManageInjector(activity);
        }
    }

    /**
     * CatManageActivity is filled as a BaseActivity.
     */
    public final class CatManageInjector implements a4.a.a {
        public CatManageInjector(CatManageActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CatManageActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatSelectActivity.
     */
    public final class CatSelectFactory implements a4.a.a.a_2 {
        public CatSelectFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatSelectActivity activity = (CatSelectActivity) instance;
            return new CatSelectInjector(activity);
        }
    }

    /**
     * CatSelectActivity gets the three BaseActivity fields.
     */
    public final class CatSelectInjector implements a4.a.a {
        public CatSelectInjector(CatSelectActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CatSelectActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only an UploadPhotoActivity.
     */
    public final class UploadPhotoFactory implements a4.a.a.a_2 {
        public UploadPhotoFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            UploadPhotoActivity activity = (UploadPhotoActivity) instance;
            return new UploadPhotoInjector(activity);
        }
    }

    /**
     * UploadPhotoActivity is filled as a BaseActivity.
     */
    public final class UploadPhotoInjector implements a4.a.a {
        public UploadPhotoInjector(UploadPhotoActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (UploadPhotoActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CropAvatarActivity.
     */
    public final class CropAvatarFactory implements a4.a.a.a_2 {
        public CropAvatarFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CropAvatarActivity activity = (CropAvatarActivity) instance;
            return new CropAvatarInjector(activity);
        }
    }

    /**
     * CropAvatarActivity gets the three BaseActivity fields.
     */
    public final class CropAvatarInjector implements a4.a.a {
        public CropAvatarInjector(CropAvatarActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CropAvatarActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a CatCreateActivity.
     */
    public final class CatCreateFactory implements a4.a.a.a_2 {
        public CatCreateFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            CatCreateActivity activity = (CatCreateActivity) instance;
            return new CatCreateInjector(activity);
        }
    }

    /**
     * CatCreateActivity is filled as a BaseActivity.
     */
    public final class CatCreateInjector implements a4.a.a {
        public CatCreateInjector(CatCreateActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (CatCreateActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a WXEntryActivity.
     */
    public final class WXEntryFactory implements a4.a.a.a_2 {
        public WXEntryFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            WXEntryActivity activity = (WXEntryActivity) instance;
            return new WXEntryInjector(activity);
        }
    }

    /**
     * WXEntryActivity gets the three BaseActivity fields.
     */
    public final class WXEntryInjector implements a4.a.a {
        public WXEntryInjector(WXEntryActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (WXEntryActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a LoginActivity.
     */
    public final class LoginFactory implements a4.a.a.a_2 {
        public LoginFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            LoginActivity activity = (LoginActivity) instance;
            return new LoginInjector(activity);
        }
    }

    /**
     * LoginActivity is filled as a BaseActivity.
     */
    public final class LoginInjector implements a4.a.a {
        public LoginInjector(LoginActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (LoginActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a LaunchScreenActivity.
     */
    public final class LaunchScreenFactory implements a4.a.a.a_2 {
        public LaunchScreenFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            LaunchScreenActivity activity = (LaunchScreenActivity) instance;
            return new LaunchScreenInjector(activity);
        }
    }

    /**
     * LaunchScreenActivity gets the three BaseActivity fields.
     */
    public final class LaunchScreenInjector implements a4.a.a {
        public LaunchScreenInjector(LaunchScreenActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (LaunchScreenActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a FeedbackActivity.
     */
    public final class FeedbackFactory implements a4.a.a.a_2 {
        public FeedbackFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            FeedbackActivity activity = (FeedbackActivity) instance;
            return new FeedbackInjector(activity);
        }
    }

    /**
     * FeedbackActivity is filled as a BaseActivity.
     */
    public final class FeedbackInjector implements a4.a.a {
        public FeedbackInjector(FeedbackActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (FeedbackActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a WebViewActivity.
     */
    public final class WebViewFactory implements a4.a.a.a_2 {
        public WebViewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            WebViewActivity activity = (WebViewActivity) instance;
            return new WebViewInjector(activity);
        }
    }

    /**
     * WebViewActivity gets the three BaseActivity fields.
     */
    public final class WebViewInjector implements a4.a.a {
        public WebViewInjector(WebViewActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (WebViewActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a SettingActivity.
     */
    public final class SettingFactory implements a4.a.a.a_2 {
        public SettingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            SettingActivity activity = (SettingActivity) instance;
            return new SettingInjector(activity);
        }
    }

    /**
     * SettingActivity is filled as a BaseActivity.
     */
    public final class SettingInjector implements a4.a.a {
        public SettingInjector(SettingActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (SettingActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PhotoRetouchingActivity.
     */
    public final class PhotoRetouchingFactory implements a4.a.a.a_2 {
        public PhotoRetouchingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PhotoRetouchingActivity activity = (PhotoRetouchingActivity) instance;
            return new PhotoRetouchingInjector(activity);
        }
    }

    /**
     * PhotoRetouchingActivity gets the three BaseActivity fields.
     */
    public final class PhotoRetouchingInjector implements a4.a.a {
        public PhotoRetouchingInjector(PhotoRetouchingActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PhotoRetouchingActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a PhotoAlbumActivity.
     */
    public final class PhotoAlbumFactory implements a4.a.a.a_2 {
        public PhotoAlbumFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            PhotoAlbumActivity activity = (PhotoAlbumActivity) instance;
            return new PhotoAlbumInjector(activity);
        }
    }

    /**
     * PhotoAlbumActivity is filled as a BaseActivity.
     */
    public final class PhotoAlbumInjector implements a4.a.a {
        public PhotoAlbumInjector(PhotoAlbumActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (PhotoAlbumActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts only a MainActivity. In injector(), MainActivity.class is mapped to
     * contextProvider2.
     */
    public final class MainFactory implements a4.a.a.a_2 {
        public MainFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            MainActivity activity = (MainActivity) instance;
            return new MainInjector(activity);
        }
    }

    /**
     * MainActivity gets the three BaseActivity fields, like every other activity here.
     */
    public final class MainInjector implements a4.a.a {
        public MainInjector(MainActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (MainActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Accepts any BaseActivity, subclasses included, since the cast is to the base type.
     */
    public final class BaseActivityFactory implements a4.a.a.a_2 {
        public BaseActivityFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public a4.a.a a(Object instance) {
            BaseActivity activity = (BaseActivity) instance;
            return new BaseActivityInjector(activity);
        }
    }

    /**
     * Fills only the three base activity fields. Each concrete activity above also has its own key
     * in injector().
     */
    public final class BaseActivityInjector implements a4.a.a {
        public BaseActivityInjector(BaseActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (BaseActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            // A new ImageLoader for each injected activity, so no two activities share one.
            activity.imageLoader = new ImageLoader();
        }
    }
}
