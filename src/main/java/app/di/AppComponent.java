/*
 * Builds the app's object graph by hand with Dagger's runtime types. The constructor turns the
 * Application into a chain of providers for shared services and view models. Services such as the
 * context, database, MeowApi, FileUploader, YunxinService and LoginRepository are wrapped in
 * DoubleCheck so each is built once, while most view model providers are left unwrapped. The view
 * model providers go into a class-keyed unmodifiable map that backs one shared ViewModelFactory.
 * injector() maps component classes to injector providers inside a DispatchingAndroidInjector. The
 * inner factory and member-injector pairs cast an incoming activity, fragment, dialog, service or
 * helper to its concrete type and fill its fields from injector() and the view model factory
 * provider, so they need the constructor to have finished.
 */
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
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity;
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity;
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity;
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity;
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity;
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity;
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity;
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity;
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
import app.repository.UploadPostRepository;
import app.repository.LocalRepositoryProvider;
import app.repository.LoginRepository;
import app.repository.UploadMediaFactory;
import app.repository.UploadMediaRepository;
import app.repository.UserRepositoryFactory;
import app.album.ui.PhotoReorganizeViewModelFactory;
import app.album.ui.ShowDayGuideHelper;
import app.album.ui.ContextDbFactory;
import app.dorlevik.DorleVikViewModel;
import app.dorlevik.ContextSettingsRepoDbFactory;
import app.dorlevik.CommentDialog;
import app.dorlevik.MediaUploadViewModel;
import app.dorlevik.RepoSettingsFactory;
import app.dorlevik.RepoDbFactory;
import app.dorlevik.TimelineFragment;
import app.dorlevik.UploadPhotosViewModel;
import app.dorlevik.SettingsRepoFactory;
import app.dorlevik.follow.CacheRepoDbFactory;
import app.dorlevik.petlist.PetListFragment;
import app.dorlevik.petlist.PetListViewModel;
import app.dorlevik.petlist.RemoteRepoFactory;
import app.dorlevik.create.PetRepository;
import app.dorlevik.create.RemoteUploadFactory;
import app.dorlevik.breed.BreedListFragment;
import app.dorlevik.breed.CatEditFragment;
import app.dorlevik.breed.CatProfileViewModel;
import app.dorlevik.breed.RemoteSyncFactory;
import app.dorlevik.review.MomentCommentFragment;
import app.dorlevik.review.PhotoReviewViewModel;
import app.dorlevik.review.LocalRepoFactory;
import app.crop.ui.WebViewModel;
import app.crop.ui.PhotoFactory;
import app.share.dialog.ShareDialog;
import app.share.dialog.ShareUrlDialog;
import app.share.dialog.ShareViewModel;
import app.share.dialog.PhotoEditFactory;
import app.topic.detail.CommunityFragment;
import app.topic.detail.DiscussionFragment;
import app.topic.detail.TopicDetailFragment;
import app.emoji.produce.EmojiCustomizeFragment;
import app.emoji.produce.EmojiListFragment;
import app.emoji.produce.EmojiProduceViewModel;
import app.emoji.produce.ContextRepoDbFactory;
import app.data.factory.FeedbackViewModel;
import app.data.factory.SourceFactory;
import app.dorlevik.home.DorleVikFragment;
import app.dorlevik.home.HomeViewModel;
import app.dorlevik.home.ContextRepoSettingsFactory;
import app.dorlevik.home.TodayFragment;
import app.dorlevik.home.TodayViewModel;
import app.dorlevik.home.ContextRepoDbSettingsFactory;
import app.chat.BackupFactory;
import app.chat.BackupSettingsFactory;
import app.chat.RepoDbBackupFactory;
import app.follow.pet.boundary.HistoryFactory;
import app.cat.follow.CatFollowFragment;
import app.cat.follow.JournalFactory;
import app.cache.factory.NoticeFragment;
import app.cache.factory.PageCacheFactory;
import app.cache.factory.UserCenterGuestFragment;
import app.cache.factory.UserPostListFragment;
import app.launchscreen.LaunchScreenViewModel;
import app.launchscreen.ListFactory;
import app.login.ui.LoginViewModel;
import app.login.ui.MediaFactory;
import app.ui.main.AiViewModel;
import app.ui.main.BokehViewModel;
import app.ui.main.ToolbarFactory;
import app.ui.main.ContentFactory;
import app.ui.main.MainViewModel;
import app.ui.main.PreviewFragment;
import app.ui.main.PreviewViewModel;
import app.ui.main.PreviewViewModelProvider;
import app.ui.main.CatFaceState;
import app.ui.main.EmptyFactory;
import app.retouch.ContextAwareComponent;
import app.retouch.ContextFactory;
import app.retouch.EditorFactory;
import app.retouch.RetouchViewModel;
import app.retouch.FilterFactory;
import app.ui.setting.AboutAppFragment;
import app.ui.setting.AvatarEditFragment;
import app.ui.setting.SettingViewModel;
import app.ui.setting.GalleryFactory;
import app.ui.setting.UserEditFragment;
import app.topic.ui.TopicDescriptionFragment;
import app.topic.ui.TopicPostFragment;
import app.topic.ui.TopicSquareFragment;
import app.topic.ui.TopicViewModel;
import app.ui.topic.TopicViewModelProvider;
import app.post.detail.PostViewModel;
import app.ui.topic.post.PostViewModelProvider;
import app.util.factory.VideoProcessor;
import app.util.factory.ServiceFactory;

import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import app.chat.NoticeViewModel;
import app.chat.ChatViewModel;
import app.retouch.ServiceContainer;
import app.dorlevik.MomentViewModel;
import app.chat.FollowApplyViewModel;
import app.dorlevik.follow.PetFollowerRepository;
import app.follow.pet.boundary.FollowPetRepository;
import app.cache.factory.UserCenterViewModel;
import app.cat.follow.ShowCatViewModel;

import lib.collect.MapHelper;
import lib.util.Checks;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppComponent {
    /**
     * Injector provider that injector() binds to BaseActivity.class. Like every Provider<Object>
     * field below it, it is created in the constructor with this component passed in, and is read
     * only when injector() builds its map.
     */
    public Provider<Object> appInjectorProvider;

    /**
     * Despite its name, this is the injector provider that injector() binds to MainActivity.class,
     * built from ContextProvider2. It has nothing to do with the Context supplied by
     * contextProvider.
     */
    public Provider<Object> contextProvider2;

    public Provider<Object> photoAlbumActivityInjectorProvider;

    public Provider<Object> photoRetouchingActivityInjectorProvider;

    public Provider<Object> settingActivityInjectorProvider;

    public Provider<Object> webViewActivityInjectorProvider;

    public Provider<Object> feedbackActivityInjectorProvider;

    public Provider<Object> launchScreenActivityInjectorProvider;

    public Provider<Object> loginActivityInjectorProvider;

    public Provider<Object> wxEntryActivityInjectorProvider;

    public Provider<Object> catCreateActivityInjectorProvider;

    public Provider<Object> cropAvatarActivityInjectorProvider;

    public Provider<Object> uploadPhotoActivityInjectorProvider;

    public Provider<Object> catSelectActivityInjectorProvider;

    public Provider<Object> catManageActivityInjectorProvider;

    public Provider<Object> photoPreviewActivityInjectorProvider;

    public Provider<Object> dorleVikGuideActivityInjectorProvider;

    public Provider<Object> catPhotoReviewActivityInjectorProvider;

    public Provider<Object> catProfileActivityInjectorProvider;

    public Provider<Object> shareStickerActivityInjectorProvider;

    public Provider<Object> emojiProduceActivityInjectorProvider;

    public Provider<Object> nimNotificationDispatchActivityInjectorProvider;

    public Provider<Object> videoEditActivityInjectorProvider;

    public Provider<Object> uploadVideoActivityInjectorProvider;

    public Provider<Object> homeActivityInjectorProvider;

    public Provider<Object> videoPreviewActivityInjectorProvider;

    public Provider<Object> postIssueActivityInjectorProvider;

    public Provider<Object> postDetailActivityInjectorProvider;

    public Provider<Object> postReplyActivityInjectorProvider;

    public Provider<Object> topicListActivityInjectorProvider;

    public Provider<Object> topicDetailActivityInjectorProvider;

    public Provider<Object> chatListActivityInjectorProvider;

    public Provider<Object> chatActivityInjectorProvider;

    public Provider<Object> retouchSaveActivityInjectorProvider;

    public Provider<Object> momentCommentReplyActivityInjectorProvider;

    public Provider<Object> followApplyListActivityInjectorProvider;

    public Provider<Object> petFollowerActivityInjectorProvider;

    public Provider<Object> followingPetActivityInjectorProvider;

    public Provider<Object> dorleVikGuestActivityInjectorProvider;

    public Provider<Object> showCatActivityInjectorProvider;

    public Provider<Object> discussionDetailActivityInjectorProvider;

    /**
     * The fragment, dialog-fragment and intent-service base classes get injector providers of
     * their own. The dispatching map keys each of them by that exact base class.
     */
    public Provider<Object> baseFragmentInjectorProvider;

    public Provider<Object> baseDialogFragmentInjectorProvider;

    public Provider<Object> previewFragmentInjectorProvider;

    public Provider<Object> launchScreenFragmentInjectorProvider;

    public Provider<Object> catEditFragmentInjectorProvider;

    public Provider<Object> breedListFragmentInjectorProvider;

    public Provider<Object> timelineFragmentInjectorProvider;

    public Provider<Object> shareDialogInjectorProvider;

    public Provider<Object> emojiListFragmentInjectorProvider;

    public Provider<Object> widgetGuideDialogInjectorProvider;

    public Provider<Object> emojiCustomizeFragmentInjectorProvider;

    public Provider<Object> todayFragmentInjectorProvider;

    public Provider<Object> dorleVikFragmentInjectorProvider;

    public Provider<Object> aboutAppFragmentInjectorProvider;

    public Provider<Object> userEditFragmentInjectorProvider;

    public Provider<Object> avatarEditFragmentInjectorProvider;

    public Provider<Object> topicSquareFragmentInjectorProvider;

    public Provider<Object> topicPostFragmentInjectorProvider;

    public Provider<Object> topicDescriptionFragmentInjectorProvider;

    public Provider<Object> shareUrlDialogInjectorProvider;

    public Provider<Object> momentCommentFragmentInjectorProvider;

    public Provider<Object> commentDialogInjectorProvider;

    public Provider<Object> bottomTipsDialogInjectorProvider;

    public Provider<Object> noticeFragmentInjectorProvider;

    public Provider<Object> userPostListFragmentInjectorProvider;

    public Provider<Object> catFollowFragmentInjectorProvider;

    public Provider<Object> petListFragmentInjectorProvider;

    public Provider<Object> userCenterGuestFragmentInjectorProvider;

    public Provider<Object> communityFragmentInjectorProvider;

    public Provider<Object> discussionFragmentInjectorProvider;

    public Provider<Object> topicDetailFragmentInjectorProvider;

    public Provider<Object> bottomBtnDialogInjectorProvider;

    /**
     * From here to appWidgetUpdateManagerInjectorProvider the injector providers serve services
     * and non-UI helpers rather than screens. injector() maps them the same way it maps
     * activities.
     */
    public Provider<Object> baseIntentServiceInjectorProvider;

    public Provider<Object> bokehServiceInjectorProvider;

    public Provider<Object> photoReorganizeServiceInjectorProvider;

    /**
     * Bound to InjectedApi.class in injector(). The member injector for InjectedApi writes only
     * its loginRepository field.
     */
    public Provider<Object> injectedApiInjectorProvider;

    /**
     * Bound to AppWidgetUpdateManager.class. That type receives the MeowApi and the context
     * instead of the dispatcher and view model factory.
     */
    public Provider<Object> appWidgetUpdateManagerInjectorProvider;

    /**
     * Wraps the Application passed to the constructor. InstanceFactory hands back that same object
     * on every get, and both the context provider and the database provider are built from it.
     */
    public Provider<Application> applicationProvider;

    /**
     * Memoized through DoubleCheck from ApplicationContextProvider and the Application. It is
     * assigned right after applicationProvider because most later providers and the
     * AppWidgetUpdateManager injector take it.
     */
    public Provider<Context> contextProvider;

    /**
     * Single AppDatabase, built lazily from appMigrations and the Application provider rather than
     * from contextProvider. Nearly every repository and view model provider below receives it.
     */
    public Provider<AppDatabase> databaseProvider;

    /**
     * Despite the name, this supplies the one MeowApi that ApiServiceProvider builds from the
     * memoized context. It is the most widely shared dependency here, and it is also written into
     * AppWidgetUpdateManager.apiService.
     */
    public Provider<MeowApi> dataStoreProvider;

    /**
     * Despite the name, this supplies a single FileUploader from LogConfigProvider, whose only
     * input is appMigrations. It feeds the upload-media, retouch, pet, setting, cat profile,
     * share, upload-post and notice providers.
     */
    public Provider<FileUploader> preferencesProvider;

    /**
     * Supplies a single UploadMediaRepository that combines the context, MeowApi, FileUploader and
     * database. It must exist before userRepositoryProvider and the upload-photos, DorleVik and
     * media-upload providers are built, because they capture it.
     */
    public Provider<UploadMediaRepository> imageCacheProvider;

    /**
     * Supplies a single YunxinService built from appMigrations, the Application and MeowApi. The
     * LoginRepository and the login, setting, home, notice and chat view model providers depend on
     * it.
     */
    public Provider<YunxinService> networkProvider;

    /**
     * Supplies one shared LoginRepository built from the context, database, upload-media
     * repository and YunxinService. Besides several view model providers, the InjectedApi member
     * injector writes it into InjectedApi.loginRepository.
     */
    public Provider<LoginRepository> userRepositoryProvider;

    /**
     * Unmemoized provider of MainViewModel, created by ContentFactory. The view model map keys it
     * by MainViewModel.class, whatever the field name suggests.
     */
    public Provider<MainViewModel> cameraRepositoryProvider;

    /**
     * Provider of ShowDayGuideHelper from ContextDbFactory, using only the context and the
     * database. It sits in the view model map under ShowDayGuideHelper.class.
     */
    public Provider<ShowDayGuideHelper> albumRepositoryProvider;

    /**
     * Provider of RetouchViewModel from FilterFactory, fed by the context, MeowApi, FileUploader
     * and database. It is registered under RetouchViewModel.class, not under anything
     * login-related.
     */
    public Provider<RetouchViewModel> loginRepositoryProvider;

    /**
     * FeedbackViewModel provider from SourceFactory, whose only input is the MeowApi provider.
     */
    public Provider<FeedbackViewModel> feedbackViewModelProvider;

    /**
     * AiViewModel provider from app.ui.main.ViewModelFactory. It is fed by the context, MeowApi
     * and the LogConfigHolder instance.
     */
    public Provider<AiViewModel> aiViewModelProvider;

    /**
     * BokehViewModel provider from ToolbarFactory, built over the context, database and MeowApi.
     */
    public Provider<BokehViewModel> bokehViewModelProvider;

    /**
     * WebViewModel provider from PhotoFactory, fed only by the MeowApi provider.
     */
    public Provider<WebViewModel> webViewModelProvider;

    /**
     * PhotoReorganizeViewModel provider. PhotoReorganizeViewModelFactory takes its arguments in
     * the order MeowApi, context, database, unlike most factories here, which take the context
     * first.
     */
    public Provider<PhotoReorganizeViewModel> photoReorganizeViewModelProvider;

    /**
     * LaunchScreenViewModel provider from ListFactory, fed by MeowApi, the context, the database
     * and the LogConfigHolder instance.
     */
    public Provider<LaunchScreenViewModel> launchScreenViewModelProvider;

    /**
     * LoginViewModel provider from MediaFactory. It draws on five shared services, among them
     * LoginRepository and YunxinService, so it can only be built after both exist.
     */
    public Provider<LoginViewModel> loginViewModelProvider;

    /**
     * PetRepository provider from RemoteUploadFactory. Although PetRepository is a repository
     * type, it is registered in the view model map under PetRepository.class alongside the view
     * models.
     */
    public Provider<PetRepository> petRepositoryProvider;

    /**
     * SettingViewModel provider from GalleryFactory, which takes six providers: context,
     * LoginRepository, YunxinService, database, MeowApi and FileUploader.
     */
    public Provider<SettingViewModel> settingViewModelProvider;

    /**
     * UploadPhotosViewModel provider from SettingsRepoFactory, built over the upload-media
     * repository and MeowApi.
     */
    public Provider<UploadPhotosViewModel> uploadPhotosViewModelProvider;

    /**
     * PetListViewModel provider from RemoteRepoFactory, using MeowApi alone.
     */
    public Provider<PetListViewModel> petListViewModelProvider;

    /**
     * CatProfileViewModel provider from RemoteSyncFactory, fed by the context, MeowApi and
     * FileUploader but not the database.
     */
    public Provider<CatProfileViewModel> catProfileViewModelProvider;

    /**
     * DorleVikViewModel provider from ContextSettingsRepoDbFactory, built over the context,
     * upload-media repository, MeowApi and database.
     */
    public Provider<DorleVikViewModel> dorleVikViewModelProvider;

    /**
     * PhotoReviewViewModel provider from LocalRepoFactory, using only MeowApi.
     */
    public Provider<PhotoReviewViewModel> photoReviewViewModelProvider;

    /**
     * ShareViewModel provider from PhotoEditFactory, fed by the context, MeowApi, database and
     * FileUploader.
     */
    public Provider<ShareViewModel> shareViewModelProvider;

    /**
     * ContextAwareComponent provider from ContextFactory, which needs only the context. It is
     * listed in the view model map exactly like the view models.
     */
    public Provider<ContextAwareComponent> contextAwareComponentProvider;

    /**
     * EmojiProduceViewModel provider from ContextRepoDbFactory, built over the context, MeowApi
     * and database.
     */
    public Provider<EmojiProduceViewModel> emojiProduceViewModelProvider;

    /**
     * PushReportViewModel provider from PushReportFactory, fed by MeowApi only.
     */
    public Provider<PushReportViewModel> pushReportViewModelProvider;

    /**
     * VideoProcessor provider from ServiceFactory, using only the context. It is registered in the
     * view model map under VideoProcessor.class.
     */
    public Provider<VideoProcessor> videoProcessorProvider;

    /**
     * MediaUploadViewModel provider from RepoSettingsFactory. Its arguments are MeowApi and then
     * the upload-media repository, the reverse of the order used for
     * uploadPhotosViewModelProvider.
     */
    public Provider<MediaUploadViewModel> mediaUploadViewModelProvider;

    /**
     * HomeViewModel provider from ContextRepoSettingsFactory, fed by the context, MeowApi, the
     * LogConfigHolder instance and YunxinService.
     */
    public Provider<HomeViewModel> homeViewModelProvider;

    /**
     * TodayViewModel provider from ContextRepoDbSettingsFactory, fed by the context, MeowApi,
     * database and the LogConfigHolder instance.
     */
    public Provider<TodayViewModel> todayViewModelProvider;

    /**
     * One shared UploadPostRepository, memoized with DoubleCheck. postRepositoryProvider is its
     * only consumer in this class, so the two are assigned next to each other.
     */
    public Provider<UploadPostRepository> localRepositoryProvider;

    /**
     * Despite the name, this provides PostViewModel through PostViewModelProvider, built from the
     * shared UploadPostRepository, MeowApi and database.
     */
    public Provider<PostViewModel> postRepositoryProvider;

    /**
     * Provides TopicViewModel through TopicViewModelProvider, built from the context, MeowApi and
     * database.
     */
    public Provider<TopicViewModel> topicRepositoryProvider;

    /**
     * Provides NoticeViewModel through BackupFactory. That factory receives six providers,
     * including LoginRepository, YunxinService and FileUploader.
     */
    public Provider<NoticeViewModel> backupFactoryProvider;

    /**
     * Provides ChatViewModel through BackupSettingsFactory, whose only input is YunxinService.
     */
    public Provider<ChatViewModel> backupSettingsFactoryProvider;

    /**
     * Provides ServiceContainer through EditorFactory, built over the context, database and
     * MeowApi.
     */
    public Provider<ServiceContainer> editorFactoryProvider;

    /**
     * Provides MomentViewModel through RepoDbFactory, built from MeowApi and the database.
     */
    public Provider<MomentViewModel> repoDbFactoryProvider;

    /**
     * Provides FollowApplyViewModel through RepoDbBackupFactory, built from MeowApi and the
     * database.
     */
    public Provider<FollowApplyViewModel> repoDbBackupFactoryProvider;

    /**
     * Provides PetFollowerRepository through CacheRepoDbFactory, built from MeowApi and the
     * database.
     */
    public Provider<PetFollowerRepository> cacheRepoDbFactoryProvider;

    /**
     * Provides FollowPetRepository through HistoryFactory, built from MeowApi and the database.
     */
    public Provider<FollowPetRepository> historyFactoryProvider;

    /**
     * Provides UserCenterViewModel through PageCacheFactory, built from MeowApi and the database.
     */
    public Provider<UserCenterViewModel> pageCacheFactoryProvider;

    /**
     * Provides ShowCatViewModel through JournalFactory, built from MeowApi and the database.
     */
    public Provider<ShowCatViewModel> journalFactoryProvider;

    /**
     * Returns the same unmodifiable class-to-provider map on every get. It is the very provider
     * object handed to ViewModelFactoryProvider, so anything reading this field sees the bindings
     * the factory uses.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> injectorMapProvider;

    /**
     * Memoized, so every member injector in this class writes the same ViewModelFactory instance
     * into its target's viewModelFactory field.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Assigns every provider in dependency order. A provider's constructor receives the current
     * value of the fields it names, so moving an assignment above a field it reads would pass null
     * instead of a provider. The body builds providers and two maps only; services and view models
     * come into being when a provider is first asked.
     */
    public AppComponent(AppMigrations appMigrations, Application instanceParam, AppInjectorProvider appInjector) {

        // The Application is checked before InstanceFactory wraps it, because applicationProvider
        // feeds both the context provider and the database provider.
        Checks.checkNotNull(instanceParam, "instance cannot be null");

        this.applicationProvider = InstanceFactory.create(instanceParam);
        // Assigned first after the Application, so the many providers below that take
        // contextProvider receive a real provider. DoubleCheck builds the application context
        // once, on the first get.
        this.contextProvider = DoubleCheck.provider(new ApplicationContextProvider(appMigrations, this.applicationProvider));
        // Each injector provider from here down to the AppWidgetUpdateManager one receives this
        // component rather than individual services. They are only stored here; injector() places
        // them into the dispatching map when it runs.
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
        // The shared tier starts here. DatabaseProvider takes the Application provider, while
        // ApiServiceProvider takes the memoized context assigned above.
        this.databaseProvider = DoubleCheck.provider(new DatabaseProvider(appMigrations, this.applicationProvider));
        this.dataStoreProvider = DoubleCheck.provider(new ApiServiceProvider(appMigrations, this.contextProvider));
        // LogConfigProvider needs nothing but appMigrations, yet it must be assigned before the
        // next line, because UploadMediaFactory reads preferencesProvider when it is constructed.
        this.preferencesProvider = DoubleCheck.provider(new LogConfigProvider(appMigrations));
        // Must follow the three providers above. UploadMediaFactory captures contextProvider,
        // dataStoreProvider, preferencesProvider and databaseProvider as they stand when this line
        // runs.
        this.imageCacheProvider = DoubleCheck.provider(new UploadMediaFactory(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider));
        // Placed after dataStoreProvider, which AppRepositoryProvider receives. The
        // LoginRepository on the next line in turn needs this YunxinService provider.
        this.networkProvider = DoubleCheck.provider(new AppRepositoryProvider(appMigrations, this.applicationProvider, this.dataStoreProvider));
        // Last entry of the shared tier. It combines the upload-media repository and
        // YunxinService, so swapping this line with either of the two above would pass
        // UserRepositoryFactory a null provider.
        this.userRepositoryProvider = DoubleCheck.provider(new UserRepositoryFactory(this.contextProvider, this.databaseProvider, this.imageCacheProvider, this.networkProvider));
        // From here on, most view model providers are not wrapped in DoubleCheck, so each get goes
        // straight to the factory instead of returning a cached object.
        // LogConfigHolder.InstanceHolder.INSTANCE is passed as a static holder instance rather
        // than as a field of this component.
        this.cameraRepositoryProvider = new ContentFactory(this.contextProvider, this.dataStoreProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        this.albumRepositoryProvider = new ContextDbFactory(this.contextProvider, this.databaseProvider);
        this.loginRepositoryProvider = new FilterFactory(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider);
        this.feedbackViewModelProvider = new SourceFactory(this.dataStoreProvider);
        // Written with its package because the unqualified name ViewModelFactory in app.di refers
        // to the type of viewModelFactoryProvider, not this class.
        this.aiViewModelProvider = new app.ui.main.ViewModelFactory(this.contextProvider, this.dataStoreProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        this.bokehViewModelProvider = new ToolbarFactory(this.contextProvider, this.databaseProvider, this.dataStoreProvider);
        this.webViewModelProvider = new PhotoFactory(this.dataStoreProvider);
        this.photoReorganizeViewModelProvider = new PhotoReorganizeViewModelFactory(this.dataStoreProvider, this.contextProvider, this.databaseProvider);
        this.launchScreenViewModelProvider = new ListFactory(this.dataStoreProvider, this.contextProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        // Depends on userRepositoryProvider and networkProvider, both assigned in the shared tier
        // above.
        this.loginViewModelProvider = new MediaFactory(this.contextProvider, this.dataStoreProvider, this.userRepositoryProvider, this.databaseProvider, this.networkProvider);
        this.petRepositoryProvider = new RemoteUploadFactory(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.userRepositoryProvider, this.databaseProvider);
        this.settingViewModelProvider = new GalleryFactory(this.contextProvider, this.userRepositoryProvider, this.networkProvider, this.databaseProvider, this.dataStoreProvider, this.preferencesProvider);
        this.uploadPhotosViewModelProvider = new SettingsRepoFactory(this.imageCacheProvider, this.dataStoreProvider);
        this.petListViewModelProvider = new RemoteRepoFactory(this.dataStoreProvider);
        this.catProfileViewModelProvider = new RemoteSyncFactory(this.contextProvider, this.dataStoreProvider, this.preferencesProvider);
        this.dorleVikViewModelProvider = new ContextSettingsRepoDbFactory(this.contextProvider, this.imageCacheProvider, this.dataStoreProvider, this.databaseProvider);
        this.photoReviewViewModelProvider = new LocalRepoFactory(this.dataStoreProvider);
        this.shareViewModelProvider = new PhotoEditFactory(this.contextProvider, this.dataStoreProvider, this.databaseProvider, this.preferencesProvider);
        this.contextAwareComponentProvider = new ContextFactory(this.contextProvider);
        this.emojiProduceViewModelProvider = new ContextRepoDbFactory(this.contextProvider, this.dataStoreProvider, this.databaseProvider);
        this.pushReportViewModelProvider = new PushReportFactory(this.dataStoreProvider);
        this.videoProcessorProvider = new ServiceFactory(this.contextProvider);
        this.mediaUploadViewModelProvider = new RepoSettingsFactory(this.dataStoreProvider, this.imageCacheProvider);
        this.homeViewModelProvider = new ContextRepoSettingsFactory(this.contextProvider, this.dataStoreProvider, LogConfigHolder.InstanceHolder.INSTANCE, this.networkProvider);
        this.todayViewModelProvider = new ContextRepoDbSettingsFactory(this.contextProvider, this.dataStoreProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE);
        // Memoized, unlike the view model providers around it, so every PostViewModel built by
        // postRepositoryProvider shares one UploadPostRepository.
        this.localRepositoryProvider = DoubleCheck.provider(new LocalRepositoryProvider(this.contextProvider, this.dataStoreProvider, this.preferencesProvider, this.databaseProvider, LogConfigHolder.InstanceHolder.INSTANCE));
        // Must come after localRepositoryProvider, which it captures.
        this.postRepositoryProvider = new PostViewModelProvider(this.localRepositoryProvider, this.dataStoreProvider, this.databaseProvider);
        this.topicRepositoryProvider = new TopicViewModelProvider(this.contextProvider, this.dataStoreProvider, this.databaseProvider);
        // BackupFactory captures six providers. All of them come from the shared tier, which is
        // why it is safe to assign it this late.
        this.backupFactoryProvider = new BackupFactory(this.contextProvider, this.dataStoreProvider, this.databaseProvider, this.networkProvider, this.userRepositoryProvider, this.preferencesProvider);
        this.backupSettingsFactoryProvider = new BackupSettingsFactory(this.networkProvider);
        this.editorFactoryProvider = new EditorFactory(this.contextProvider, this.databaseProvider, this.dataStoreProvider);
        // These six providers each take MeowApi and then the database, and nothing else.
        this.repoDbFactoryProvider = new RepoDbFactory(this.dataStoreProvider, this.databaseProvider);
        this.repoDbBackupFactoryProvider = new RepoDbBackupFactory(this.dataStoreProvider, this.databaseProvider);
        this.cacheRepoDbFactoryProvider = new CacheRepoDbFactory(this.dataStoreProvider, this.databaseProvider);
        this.historyFactoryProvider = new HistoryFactory(this.dataStoreProvider, this.databaseProvider);
        this.pageCacheFactoryProvider = new PageCacheFactory(this.dataStoreProvider, this.databaseProvider);
        this.journalFactoryProvider = new JournalFactory(this.dataStoreProvider, this.databaseProvider);

        // View model class -> provider map backing the view model factory
        LinkedHashMap map = Checks.newLinkedHashMap(37);
        // Each checkedPut call receives the key and provider twice: once next to the labels key
        // and provider, and once on its own. This is the same pattern the PreviewViewModel entry
        // below spells out as two Checks.checkNotNull calls and a put. Each key is the class that
        // its provider builds; for example, MainViewModel.class is paired with
        // cameraRepositoryProvider.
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
        // Types with repository, helper or processor names, such as PetRepository,
        // ShowDayGuideHelper, ContextAwareComponent and VideoProcessor, are keyed by their own
        // class in this same map.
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
        // Example: HomeViewModel.class maps to homeViewModelProvider. On each get, that provider
        // draws the memoized context and MeowApi, the LogConfigHolder instance and the memoized
        // YunxinService.
        MapHelper.checkedPut(HomeViewModel.class, "key", this.homeViewModelProvider, "provider", map, HomeViewModel.class, this.homeViewModelProvider);
        MapHelper.checkedPut(TodayViewModel.class, "key", this.todayViewModelProvider, "provider", map, TodayViewModel.class, this.todayViewModelProvider);
        // postRepositoryProvider is stored under PostViewModel.class, the type it provides, not
        // the type its field name suggests.
        MapHelper.checkedPut(PostViewModel.class, "key", this.postRepositoryProvider, "provider", map, PostViewModel.class, this.postRepositoryProvider);
        MapHelper.checkedPut(TopicViewModel.class, "key", this.topicRepositoryProvider, "provider", map, TopicViewModel.class, this.topicRepositoryProvider);
        // Likewise, backupFactoryProvider is stored under NoticeViewModel.class and
        // backupSettingsFactoryProvider under ChatViewModel.class.
        MapHelper.checkedPut(NoticeViewModel.class, "key", this.backupFactoryProvider, "provider", map, NoticeViewModel.class, this.backupFactoryProvider);
        MapHelper.checkedPut(ChatViewModel.class, "key", this.backupSettingsFactoryProvider, "provider", map, ChatViewModel.class, this.backupSettingsFactoryProvider);
        MapHelper.checkedPut(ServiceContainer.class, "key", this.editorFactoryProvider, "provider", map, ServiceContainer.class, this.editorFactoryProvider);
        MapHelper.checkedPut(MomentViewModel.class, "key", this.repoDbFactoryProvider, "provider", map, MomentViewModel.class, this.repoDbFactoryProvider);
        MapHelper.checkedPut(FollowApplyViewModel.class, "key", this.repoDbBackupFactoryProvider, "provider", map, FollowApplyViewModel.class, this.repoDbBackupFactoryProvider);
        MapHelper.checkedPut(PetFollowerRepository.class, "key", this.cacheRepoDbFactoryProvider, "provider", map, PetFollowerRepository.class, this.cacheRepoDbFactoryProvider);
        MapHelper.checkedPut(FollowPetRepository.class, "key", this.historyFactoryProvider, "provider", map, FollowPetRepository.class, this.historyFactoryProvider);
        MapHelper.checkedPut(UserCenterViewModel.class, "key", this.pageCacheFactoryProvider, "provider", map, UserCenterViewModel.class, this.pageCacheFactoryProvider);
        MapHelper.checkedPut(ShowCatViewModel.class, "key", this.journalFactoryProvider, "provider", map, ShowCatViewModel.class, this.journalFactoryProvider);
        // PreviewViewModel has no field of its own. Its provider is the singleton
        // PreviewViewModelProvider.InstanceHolder.INSTANCE, checked and put by hand below.
        PreviewViewModelProvider previewViewModelProvider = PreviewViewModelProvider.InstanceHolder.INSTANCE;
        Checks.checkNotNull(PreviewViewModel.class, "key");
        Checks.checkNotNull(previewViewModelProvider, "provider");
        // A plain put, so a second entry for PreviewViewModel.class would replace the first. No
        // earlier line uses that key.
        map.put(PreviewViewModel.class, previewViewModelProvider);
        // MainActivity gets its cat-face state through the same factory.
        map.put(CatFaceState.class, EmptyFactory.InstanceHolder.INSTANCE);
        // Wrapped unmodifiable, so bindings cannot be added or removed through injectorMapProvider
        // after construction. Insertion order is kept. Example: the map holds 38 entries, 36 from
        // checkedPut plus PreviewViewModel and CatFaceState.
        Provider viewModelMap = InstanceFactory.create(Collections.unmodifiableMap(map));
        // The same provider object is kept in this field and passed to ViewModelFactoryProvider on
        // the next line.
        this.injectorMapProvider = viewModelMap;
        // Assigned last because ViewModelFactoryProvider takes the finished map provider.
        // DoubleCheck makes every injected viewModelFactory the same instance.
        this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    }

    /**
     * Builds a new DispatchingAndroidInjector on each call from a fresh map of component class to
     * injector provider, reading the injector fields set by the constructor. Every member injector
     * below calls it, so each injected object gets its own dispatcher, while the providers behind
     * it are shared.
     */
    public final DispatchingAndroidInjector<Object> injector() {
        // Filled with 78 entries, one for each Provider<Object> injector field, each keyed by the
        // class that provider serves.
        HashMap map = Checks.newLinkedHashMap(78);
        // Base types have keys of their own. dagger.android looks factories up by the instance's
        // runtime class name, so a subclass with no key here is not matched by the BaseActivity
        // entry.
        map.put(BaseActivity.class, appInjectorProvider);
        // MainActivity maps to contextProvider2, the injector provider created from
        // ContextProvider2.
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
        // Fragment, dialog and dialog-fragment classes follow, each with an exact-class key like
        // the activities above.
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
        // Services and the non-UI types InjectedApi and AppWidgetUpdateManager are dispatched
        // through the same map as the screens.
        map.put(BaseIntentService.class, baseIntentServiceInjectorProvider);
        map.put(BokehService.class, bokehServiceInjectorProvider);
        map.put(PhotoReorganizeService.class, photoReorganizeServiceInjectorProvider);
        map.put(InjectedApi.class, injectedApiInjectorProvider);
        map.put(AppWidgetUpdateManager.class, appWidgetUpdateManagerInjectorProvider);
        // With 78 puts above, the size is not zero here, so the unmodifiable wrapper is the branch
        // taken.
        Map map1 = map.size() != 0 ? Collections.unmodifiableMap(map) : Collections.emptyMap();
        // No string-keyed factories: DispatchingAndroidInjector receives the class-keyed map first
        // and this empty map second.
        Map map2 = Collections.emptyMap();
        // The injector returned here is what the member injectors below store in each
        // androidInjector field.
        return DispatchingAndroidInjector_Factory.newInstance(map1, map2);
    }

    /**
     * Injector factory for AppWidgetUpdateManager. Its a method casts the incoming object, so any
     * other type fails with ClassCastException, and then returns a ChatBindingMemberInjector for
     * it.
     */
    public final class ChatBindingFactory extends InjectorFactory {
        public ChatBindingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            AppWidgetUpdateManager manager = (AppWidgetUpdateManager) instance;
            return new ChatBindingMemberInjector(manager);
        }
    }

    /**
     * Fills an AppWidgetUpdateManager. Unlike the UI types, it receives no dispatcher and no view
     * model factory, only the shared MeowApi and the application context.
     */
    public final class ChatBindingMemberInjector extends MemberInjector {
        public ChatBindingMemberInjector(AppWidgetUpdateManager manager) {
        }

        @Override
        public void a(Object instance) {
            AppWidgetUpdateManager manager = (AppWidgetUpdateManager) instance;
            // dataStoreProvider is memoized, so every AppWidgetUpdateManager injected here gets
            // the same MeowApi.
            manager.apiService = dataStoreProvider.get();
            // contextProvider yields the application context, not an activity, so the manager's
            // context outlives any screen.
            manager.context = contextProvider.get();
        }
    }

    /**
     * Despite its name, this factory handles InjectedApi. The cast in a rejects any other type,
     * and the result is a ShareMemberInjector.
     */
    public final class ShareFactory extends InjectorFactory {
        public ShareFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            InjectedApi api = (InjectedApi) instance;
            return new ShareMemberInjector(api);
        }
    }

    /**
     * Writes only InjectedApi.loginRepository, taking the one LoginRepository memoized by
     * userRepositoryProvider. InjectedApi therefore shares that repository with the login, pet,
     * setting and notice view model providers.
     */
    public final class ShareMemberInjector extends MemberInjector {
        public ShareMemberInjector(InjectedApi api) {
        }

        @Override
        public void a(Object instance) {
            ((InjectedApi) instance).loginRepository = userRepositoryProvider.get();
        }
    }

    /**
     * Handles BottomBtnDialog: a casts the object and wraps it in a ManagerMemberInjector.
     */
    public final class ManagerFactory extends InjectorFactory {
        public ManagerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BottomBtnDialog dialog = (BottomBtnDialog) instance;
            return new ManagerMemberInjector(dialog);
        }
    }

    /**
     * Assigns through a BaseDialogFragment variable, so only the two fields that type declares are
     * set. There is no ImageLoader, unlike the fragment and activity injectors.
     */
    public final class ManagerMemberInjector extends MemberInjector {
        public ManagerMemberInjector(BottomBtnDialog dialog) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (BottomBtnDialog) instance;
            // injector() rebuilds the whole class map on each call, so every dialog gets its own
            // DispatchingAndroidInjector backed by the shared injector providers.
            dialog.androidInjector = injector();
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Handles BokehService by casting it in a and returning a BokehServiceInjector.
     */
    public final class BokehServiceFactory extends InjectorFactory {
        public BokehServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BokehService service = (BokehService) instance;
            return new BokehServiceInjector(service);
        }
    }

    /**
     * Treats BokehService as a BaseIntentService, which the assignment requires it to extend. It
     * sets the dispatcher and the shared view model factory declared there.
     */
    public final class BokehServiceInjector extends MemberInjector {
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
     * Handles BaseIntentService. a casts to the base type, so an instance of any subclass also
     * passes the cast.
     */
    public final class BaseIntentServiceFactory extends InjectorFactory {
        public BaseIntentServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BaseIntentService service = (BaseIntentService) instance;
            return new BaseIntentServiceInjector(service);
        }
    }

    /**
     * Sets the same two service fields as BokehServiceInjector. The service gets no ImageLoader.
     */
    public final class BaseIntentServiceInjector extends MemberInjector {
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
     * Handles PhotoReorganizeService. The cast in a fails fast on any other object before a member
     * injector is built.
     */
    public final class PhotoReorganizeServiceFactory extends InjectorFactory {
        public PhotoReorganizeServiceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PhotoReorganizeService service = (PhotoReorganizeService) instance;
            return new PhotoReorganizeServiceInjector(service);
        }
    }

    /**
     * Besides the two service fields, this gives PhotoReorganizeService its own new ImageLoader.
     * It is the only service injector shown that sets one.
     */
    public final class PhotoReorganizeServiceInjector extends MemberInjector {
        public PhotoReorganizeServiceInjector(PhotoReorganizeService service) {
        }

        @Override
        public void a(Object instance) {
            PhotoReorganizeService service = (PhotoReorganizeService) instance;
            service.androidInjector = injector();
            service.viewModelFactory = viewModelFactoryProvider.get();
            // ImageLoader is created with new rather than taken from a provider, so each injected
            // object holds a separate loader.
            service.imageLoader = new ImageLoader();
        }
    }

    /**
     * Casts to CommunityFragment in a and hands back a CommunityFragmentInjector. A wrong type
     * throws ClassCastException before any field is written.
     */
    public final class CommunityFragmentFactory extends InjectorFactory {
        public CommunityFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CommunityFragment fragment = (CommunityFragment) instance;
            return new CommunityFragmentInjector(fragment);
        }
    }

    /**
     * Writes the three BaseFragment fields in order: a dispatcher from injector(), the memoized
     * ViewModelFactory, then a new ImageLoader.
     */
    public final class CommunityFragmentInjector extends MemberInjector {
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
     * a accepts only objects that can be cast to DiscussionFragment and wraps them in a
     * DiscussionFragmentInjector.
     */
    public final class DiscussionFragmentFactory extends InjectorFactory {
        public DiscussionFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            DiscussionFragment fragment = (DiscussionFragment) instance;
            return new DiscussionFragmentInjector(fragment);
        }
    }

    /**
     * Treats DiscussionFragment as a BaseFragment. Its viewModelFactory is the same instance every
     * other injected component receives.
     */
    public final class DiscussionFragmentInjector extends MemberInjector {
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
     * Factory for TopicDetailFragment. This is separate from the TopicDetailActivity factory
     * further down; each casts to its own class.
     */
    public final class TopicDetailFragmentFactory extends InjectorFactory {
        public TopicDetailFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicDetailFragment fragment = (TopicDetailFragment) instance;
            return new TopicDetailFragmentInjector(fragment);
        }
    }

    /**
     * Fills TopicDetailFragment through its BaseFragment fields. Its ImageLoader is a fresh
     * object, not shared with the activity that hosts it.
     */
    public final class TopicDetailFragmentInjector extends MemberInjector {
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
     * Casts the incoming object to UserCenterGuestFragment and returns its member injector.
     */
    public final class UserCenterGuestFragmentFactory extends InjectorFactory {
        public UserCenterGuestFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            UserCenterGuestFragment fragment = (UserCenterGuestFragment) instance;
            return new UserCenterGuestFragmentInjector(fragment);
        }
    }

    /**
     * The factory it receives holds a UserCenterViewModel binding, built from MeowApi and the
     * database by PageCacheFactory.
     */
    public final class UserCenterGuestFragmentInjector extends MemberInjector {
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
     * Handles PetListFragment; any other object fails the cast in a.
     */
    public final class PetListFragmentFactory extends InjectorFactory {
        public PetListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PetListFragment fragment = (PetListFragment) instance;
            return new PetListFragmentInjector(fragment);
        }
    }

    /**
     * Its viewModelFactory carries the PetListViewModel entry, whose provider uses MeowApi alone.
     */
    public final class PetListFragmentInjector extends MemberInjector {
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
     * Casts to CatFollowFragment and wraps it in a CatFollowFragmentInjector.
     */
    public final class CatFollowFragmentFactory extends InjectorFactory {
        public CatFollowFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatFollowFragment fragment = (CatFollowFragment) instance;
            return new CatFollowFragmentInjector(fragment);
        }
    }

    /**
     * Sets the dispatcher, the shared view model factory and a private ImageLoader on
     * CatFollowFragment.
     */
    public final class CatFollowFragmentInjector extends MemberInjector {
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
     * Factory for UserPostListFragment; the cast in a is its only check on the input.
     */
    public final class UserPostListFragmentFactory extends InjectorFactory {
        public UserPostListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            UserPostListFragment fragment = (UserPostListFragment) instance;
            return new UserPostListFragmentInjector(fragment);
        }
    }

    /**
     * Fills UserPostListFragment with the same three BaseFragment fields as every plain fragment
     * here.
     */
    public final class UserPostListFragmentInjector extends MemberInjector {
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
     * Handles NoticeFragment by casting it and returning a NoticeFragmentInjector.
     */
    public final class NoticeFragmentFactory extends InjectorFactory {
        public NoticeFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            NoticeFragment fragment = (NoticeFragment) instance;
            return new NoticeFragmentInjector(fragment);
        }
    }

    /**
     * The view model factory given to NoticeFragment includes the NoticeViewModel binding, which
     * draws six shared providers on each get.
     */
    public final class NoticeFragmentInjector extends MemberInjector {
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
     * Casts to BottomTipsDialog and returns its injector.
     */
    public final class BottomTipsDialogFactory extends InjectorFactory {
        public BottomTipsDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BottomTipsDialog dialog = (BottomTipsDialog) instance;
            return new BottomTipsDialogInjector(dialog);
        }
    }

    /**
     * Viewed as a BaseDialogFragment, BottomTipsDialog gets a dispatcher and the shared view model
     * factory but no ImageLoader.
     */
    public final class BottomTipsDialogInjector extends MemberInjector {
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
     * Handles CommentDialog; any other object fails the cast in a.
     */
    public final class CommentDialogFactory extends InjectorFactory {
        public CommentDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CommentDialog dialog = (CommentDialog) instance;
            return new CommentDialogInjector(dialog);
        }
    }

    /**
     * Sets only the two BaseDialogFragment fields on CommentDialog.
     */
    public final class CommentDialogInjector extends MemberInjector {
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
     * Casts to MomentCommentFragment and returns a MomentCommentFragmentInjector.
     */
    public final class MomentCommentFragmentFactory extends InjectorFactory {
        public MomentCommentFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            MomentCommentFragment fragment = (MomentCommentFragment) instance;
            return new MomentCommentFragmentInjector(fragment);
        }
    }

    /**
     * The assignment to a BaseDialogFragment variable compiles only because MomentCommentFragment
     * extends BaseDialogFragment. Despite its name, it therefore gets the dialog fields and no
     * ImageLoader.
     */
    public final class MomentCommentFragmentInjector extends MemberInjector {
        public MomentCommentFragmentInjector(MomentCommentFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseDialogFragment dialog = (MomentCommentFragment) instance;
            dialog.androidInjector = injector();
            // The factory set here holds the MomentViewModel binding built from MeowApi and the
            // database.
            dialog.viewModelFactory = viewModelFactoryProvider.get();
        }
    }

    /**
     * Handles ShareUrlDialog by casting it in a.
     */
    public final class ShareUrlDialogFactory extends InjectorFactory {
        public ShareUrlDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ShareUrlDialog dialog = (ShareUrlDialog) instance;
            return new ShareUrlDialogInjector(dialog);
        }
    }

    /**
     * ShareUrlDialog receives a new dispatcher and the memoized ViewModelFactory only.
     */
    public final class ShareUrlDialogInjector extends MemberInjector {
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
     * Casts to TopicDescriptionFragment and returns its injector.
     */
    public final class TopicDescriptionFragmentFactory extends InjectorFactory {
        public TopicDescriptionFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicDescriptionFragment fragment = (TopicDescriptionFragment) instance;
            return new TopicDescriptionFragmentInjector(fragment);
        }
    }

    /**
     * Like MomentCommentFragment, TopicDescriptionFragment is assigned to a BaseDialogFragment
     * variable, so it extends that type and gets two fields rather than three.
     */
    public final class TopicDescriptionFragmentInjector extends MemberInjector {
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
     * Handles TopicPostFragment; a wrong type fails the cast before injection.
     */
    public final class TopicPostFragmentFactory extends InjectorFactory {
        public TopicPostFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicPostFragment fragment = (TopicPostFragment) instance;
            return new TopicPostFragmentInjector(fragment);
        }
    }

    /**
     * Fills TopicPostFragment as a plain BaseFragment, including a new ImageLoader.
     */
    public final class TopicPostFragmentInjector extends MemberInjector {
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
     * Casts to TopicSquareFragment and wraps it in a TopicSquareFragmentInjector.
     */
    public final class TopicSquareFragmentFactory extends InjectorFactory {
        public TopicSquareFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicSquareFragment fragment = (TopicSquareFragment) instance;
            return new TopicSquareFragmentInjector(fragment);
        }
    }

    /**
     * The view model factory assigned here contains the TopicViewModel binding, built from the
     * context, MeowApi and database.
     */
    public final class TopicSquareFragmentInjector extends MemberInjector {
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
     * Handles AvatarEditFragment by casting it in a.
     */
    public final class AvatarEditFragmentFactory extends InjectorFactory {
        public AvatarEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            AvatarEditFragment fragment = (AvatarEditFragment) instance;
            return new AvatarEditFragmentInjector(fragment);
        }
    }

    /**
     * Sets the three BaseFragment fields on AvatarEditFragment, with a new ImageLoader of its own.
     */
    public final class AvatarEditFragmentInjector extends MemberInjector {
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
     * Casts to UserEditFragment and returns its member injector.
     */
    public final class UserEditFragmentFactory extends InjectorFactory {
        public UserEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            UserEditFragment fragment = (UserEditFragment) instance;
            return new UserEditFragmentInjector(fragment);
        }
    }

    /**
     * UserEditFragment gets the shared factory, whose SettingViewModel binding reaches
     * LoginRepository and YunxinService.
     */
    public final class UserEditFragmentInjector extends MemberInjector {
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
     * Handles AboutAppFragment; other types fail the cast in a.
     */
    public final class AboutAppFragmentFactory extends InjectorFactory {
        public AboutAppFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            AboutAppFragment fragment = (AboutAppFragment) instance;
            return new AboutAppFragmentInjector(fragment);
        }
    }

    /**
     * Fills AboutAppFragment with the same three fields as the other plain fragments.
     */
    public final class AboutAppFragmentInjector extends MemberInjector {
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
    public final class DorleVikFragmentFactory extends InjectorFactory {
        public DorleVikFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            // A mismatched object fails this cast with ClassCastException, so the member injector
            // is never built for it.
            DorleVikFragment fragment = (DorleVikFragment) instance;
            return new DorleVikFragmentInjector(fragment);
        }
    }

    /**
     * DorleVikFragment gets the three BaseFragment fields.
     */
    public final class DorleVikFragmentInjector extends MemberInjector {
        public DorleVikFragmentInjector(DorleVikFragment fragment) {
        }

        @Override
        public void a(Object instance) {
            BaseFragment fragment = (DorleVikFragment) instance;
            fragment.androidInjector = injector();
            // The factory set here carries the DorleVikViewModel binding, built over the
            // upload-media repository.
            fragment.viewModelFactory = viewModelFactoryProvider.get();
            // A new ImageLoader for each fragment, so no loader is shared with other injected
            // screens.
            fragment.imageLoader = new ImageLoader();
        }
    }

    /**
     * Handles TodayFragment by casting it and returning a TodayFragmentInjector.
     */
    public final class TodayFragmentFactory extends InjectorFactory {
        public TodayFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TodayFragment fragment = (TodayFragment) instance;
            return new TodayFragmentInjector(fragment);
        }
    }

    /**
     * The view model factory given to TodayFragment includes TodayViewModel, which takes the
     * LogConfigHolder instance.
     */
    public final class TodayFragmentInjector extends MemberInjector {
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
     * Casts to EmojiCustomizeFragment and wraps it in its injector.
     */
    public final class EmojiCustomizeFragmentFactory extends InjectorFactory {
        public EmojiCustomizeFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            EmojiCustomizeFragment fragment = (EmojiCustomizeFragment) instance;
            return new EmojiCustomizeFragmentInjector(fragment);
        }
    }

    /**
     * Fills EmojiCustomizeFragment through the BaseFragment fields, including a private
     * ImageLoader.
     */
    public final class EmojiCustomizeFragmentInjector extends MemberInjector {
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
     * Handles EmojiListFragment; the cast in a is its only input check.
     */
    public final class EmojiListFragmentFactory extends InjectorFactory {
        public EmojiListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            EmojiListFragment fragment = (EmojiListFragment) instance;
            return new EmojiListFragmentInjector(fragment);
        }
    }

    /**
     * EmojiListFragment shares the memoized ViewModelFactory, which holds the
     * EmojiProduceViewModel binding.
     */
    public final class EmojiListFragmentInjector extends MemberInjector {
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
     * Casts to WidgetGuideDialog and returns a WidgetGuideDialogInjector.
     */
    public final class WidgetGuideDialogFactory extends InjectorFactory {
        public WidgetGuideDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            WidgetGuideDialog dialog = (WidgetGuideDialog) instance;
            return new WidgetGuideDialogInjector(dialog);
        }
    }

    /**
     * WidgetGuideDialog is filled as a BaseDialogFragment, with two fields and no ImageLoader.
     */
    public final class WidgetGuideDialogInjector extends MemberInjector {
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
     * Handles ShareDialog by casting it in a.
     */
    public final class ShareDialogFactory extends InjectorFactory {
        public ShareDialogFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ShareDialog dialog = (ShareDialog) instance;
            return new ShareDialogInjector(dialog);
        }
    }

    /**
     * The factory ShareDialog receives includes the ShareViewModel binding, fed by the context,
     * MeowApi, database and FileUploader.
     */
    public final class ShareDialogInjector extends MemberInjector {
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
     * Casts to TimelineFragment and returns its injector.
     */
    public final class TimelineFragmentFactory extends InjectorFactory {
        public TimelineFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TimelineFragment fragment = (TimelineFragment) instance;
            return new TimelineFragmentInjector(fragment);
        }
    }

    /**
     * Fills TimelineFragment with a fresh dispatcher, the shared factory and a new ImageLoader.
     */
    public final class TimelineFragmentInjector extends MemberInjector {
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
     * Handles BreedListFragment; any other object fails the cast.
     */
    public final class BreedListFragmentFactory extends InjectorFactory {
        public BreedListFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BreedListFragment fragment = (BreedListFragment) instance;
            return new BreedListFragmentInjector(fragment);
        }
    }

    /**
     * Sets the three BaseFragment fields on BreedListFragment.
     */
    public final class BreedListFragmentInjector extends MemberInjector {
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
     * Casts to CatEditFragment and wraps it in a CatEditFragmentInjector.
     */
    public final class CatEditFragmentFactory extends InjectorFactory {
        public CatEditFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatEditFragment fragment = (CatEditFragment) instance;
            return new CatEditFragmentInjector(fragment);
        }
    }

    /**
     * CatEditFragment gets the shared view model factory, whose CatProfileViewModel binding uses
     * FileUploader.
     */
    public final class CatEditFragmentInjector extends MemberInjector {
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
     * Handles LaunchScreenFragment, which is distinct from the LaunchScreenActivity factory
     * further down.
     */
    public final class LaunchScreenFragmentFactory extends InjectorFactory {
        public LaunchScreenFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            LaunchScreenFragment fragment = (LaunchScreenFragment) instance;
            return new LaunchScreenFragmentInjector(fragment);
        }
    }

    /**
     * The factory set here holds LaunchScreenViewModel, built from MeowApi, the context, the
     * database and the LogConfigHolder instance.
     */
    public final class LaunchScreenFragmentInjector extends MemberInjector {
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
     * Casts to PreviewFragment and returns a PreviewFragmentInjector.
     */
    public final class PreviewFragmentFactory extends InjectorFactory {
        public PreviewFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PreviewFragment fragment = (PreviewFragment) instance;
            return new PreviewFragmentInjector(fragment);
        }
    }

    /**
     * The view model factory assigned to PreviewFragment includes the PreviewViewModel entry that
     * the constructor adds by hand from PreviewViewModelProvider.
     */
    public final class PreviewFragmentInjector extends MemberInjector {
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
     * Casts to BaseDialogFragment itself, so an instance of any subclass passes the cast in a.
     */
    public final class BaseDialogFragmentFactory extends InjectorFactory {
        public BaseDialogFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BaseDialogFragment dialog = (BaseDialogFragment) instance;
            return new BaseDialogFragmentInjector(dialog);
        }
    }

    /**
     * Sets only the two fields declared on BaseDialogFragment.
     */
    public final class BaseDialogFragmentInjector extends MemberInjector {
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
     * Casts to BaseFragment itself, so an instance of any subclass passes the cast in a.
     */
    public final class BaseFragmentFactory extends InjectorFactory {
        public BaseFragmentFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BaseFragment fragment = (BaseFragment) instance;
            return new BaseFragmentInjector(fragment);
        }
    }

    /**
     * Sets the three fields declared on BaseFragment: dispatcher, shared ViewModelFactory and a
     * new ImageLoader.
     */
    public final class BaseFragmentInjector extends MemberInjector {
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
     * Handles DiscussionDetailActivity by casting it and returning a DiscussionDetailInjector.
     */
    public final class DiscussionDetailFactory extends InjectorFactory {
        public DiscussionDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            DiscussionDetailActivity activity = (DiscussionDetailActivity) instance;
            return new DiscussionDetailInjector(activity);
        }
    }

    /**
     * From here on, the activity injectors assign through a BaseActivity variable, so each sets
     * that type's three fields: dispatcher, shared factory and a new ImageLoader.
     */
    public final class DiscussionDetailInjector extends MemberInjector {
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
     * Casts to ShowCatActivity and wraps it in a ShowCatInjector.
     */
    public final class ShowCatFactory extends InjectorFactory {
        public ShowCatFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ShowCatActivity activity = (ShowCatActivity) instance;
            return new ShowCatInjector(activity);
        }
    }

    /**
     * The factory given to ShowCatActivity holds the ShowCatViewModel binding built by
     * JournalFactory.
     */
    public final class ShowCatInjector extends MemberInjector {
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
    public final class DorleVikGuestFactory extends InjectorFactory {
        public DorleVikGuestFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            // The cast is the only check; an object of another type throws ClassCastException
            // here.
            DorleVikGuestActivity activity = (DorleVikGuestActivity) instance;
            return new DorleVikGuestInjector(activity);
        }
    }

    /**
     * DorleVikGuestActivity is filled as a BaseActivity.
     */
    public final class DorleVikGuestInjector extends MemberInjector {
        public DorleVikGuestInjector(DorleVikGuestActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (DorleVikGuestActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            // Each guest activity instance receives its own ImageLoader.
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Handles FollowingPetActivity; other types fail the cast in a.
     */
    public final class FollowingPetFactory extends InjectorFactory {
        public FollowingPetFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            FollowingPetActivity activity = (FollowingPetActivity) instance;
            return new FollowingPetInjector(activity);
        }
    }

    /**
     * FollowingPetActivity gets the shared factory, which includes the FollowPetRepository
     * binding.
     */
    public final class FollowingPetInjector extends MemberInjector {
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
     * Casts to PetFollowerActivity and returns its injector.
     */
    public final class PetFollowerFactory extends InjectorFactory {
        public PetFollowerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PetFollowerActivity activity = (PetFollowerActivity) instance;
            return new PetFollowerInjector(activity);
        }
    }

    /**
     * The factory assigned here carries the PetFollowerRepository binding from CacheRepoDbFactory.
     */
    public final class PetFollowerInjector extends MemberInjector {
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
     * Handles FollowApplyListActivity by casting it in a.
     */
    public final class FollowApplyListFactory extends InjectorFactory {
        public FollowApplyListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            FollowApplyListActivity activity = (FollowApplyListActivity) instance;
            return new FollowApplyListInjector(activity);
        }
    }

    /**
     * FollowApplyListActivity receives the memoized factory, which holds the FollowApplyViewModel
     * binding.
     */
    public final class FollowApplyListInjector extends MemberInjector {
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
     * Casts to MomentCommentReplyActivity and wraps it in its injector.
     */
    public final class MomentCommentReplyFactory extends InjectorFactory {
        public MomentCommentReplyFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            MomentCommentReplyActivity activity = (MomentCommentReplyActivity) instance;
            return new MomentCommentReplyInjector(activity);
        }
    }

    /**
     * Fills MomentCommentReplyActivity as a BaseActivity with three fields.
     */
    public final class MomentCommentReplyInjector extends MemberInjector {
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
     * Handles RetouchSaveActivity; a wrong type fails the cast.
     */
    public final class RetouchSaveFactory extends InjectorFactory {
        public RetouchSaveFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            RetouchSaveActivity activity = (RetouchSaveActivity) instance;
            return new RetouchSaveInjector(activity);
        }
    }

    /**
     * RetouchSaveActivity gets a dispatcher, the shared factory and a private ImageLoader.
     */
    public final class RetouchSaveInjector extends MemberInjector {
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
     * Casts to ChatActivity and returns a ChatInjector.
     */
    public final class ChatFactory extends InjectorFactory {
        public ChatFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ChatActivity activity = (ChatActivity) instance;
            return new ChatInjector(activity);
        }
    }

    /**
     * The factory set on ChatActivity holds ChatViewModel, whose provider takes YunxinService
     * alone.
     */
    public final class ChatInjector extends MemberInjector {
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
     * Handles ChatListActivity by casting it in a.
     */
    public final class ChatListFactory extends InjectorFactory {
        public ChatListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ChatListActivity activity = (ChatListActivity) instance;
            return new ChatListInjector(activity);
        }
    }

    /**
     * Sets the three BaseActivity fields on ChatListActivity.
     */
    public final class ChatListInjector extends MemberInjector {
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
     * Casts to TopicDetailActivity; the fragment of the same topic has its own factory above.
     */
    public final class TopicDetailFactory extends InjectorFactory {
        public TopicDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicDetailActivity activity = (TopicDetailActivity) instance;
            return new TopicDetailInjector(activity);
        }
    }

    /**
     * TopicDetailActivity gets its own dispatcher, which its fragments can use through the shared
     * injector providers.
     */
    public final class TopicDetailInjector extends MemberInjector {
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
     * Handles TopicListActivity by casting it and returning its injector.
     */
    public final class TopicListFactory extends InjectorFactory {
        public TopicListFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            TopicListActivity activity = (TopicListActivity) instance;
            return new TopicListInjector(activity);
        }
    }

    /**
     * Fills TopicListActivity; its factory holds the TopicViewModel binding.
     */
    public final class TopicListInjector extends MemberInjector {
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
     * Casts to PostReplyActivity and wraps it in a PostReplyInjector.
     */
    public final class PostReplyFactory extends InjectorFactory {
        public PostReplyFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PostReplyActivity activity = (PostReplyActivity) instance;
            return new PostReplyInjector(activity);
        }
    }

    /**
     * Sets the dispatcher, shared factory and a new ImageLoader on PostReplyActivity.
     */
    public final class PostReplyInjector extends MemberInjector {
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
     * Handles PostDetailActivity; any other object fails the cast.
     */
    public final class PostDetailFactory extends InjectorFactory {
        public PostDetailFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PostDetailActivity activity = (PostDetailActivity) instance;
            return new PostDetailInjector(activity);
        }
    }

    /**
     * The factory assigned here includes PostViewModel, which shares the one memoized
     * UploadPostRepository.
     */
    public final class PostDetailInjector extends MemberInjector {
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
     * Casts to PostIssueActivity and returns its injector.
     */
    public final class PostIssueFactory extends InjectorFactory {
        public PostIssueFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PostIssueActivity activity = (PostIssueActivity) instance;
            return new PostIssueInjector(activity);
        }
    }

    /**
     * Fills PostIssueActivity with the three BaseActivity fields.
     */
    public final class PostIssueInjector extends MemberInjector {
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
     * Handles VideoPreviewActivity by casting it in a.
     */
    public final class VideoPreviewFactory extends InjectorFactory {
        public VideoPreviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            VideoPreviewActivity activity = (VideoPreviewActivity) instance;
            return new VideoPreviewInjector(activity);
        }
    }

    /**
     * VideoPreviewActivity receives the shared factory, whose VideoProcessor binding needs only
     * the context.
     */
    public final class VideoPreviewInjector extends MemberInjector {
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
     * Casts to HomeActivity and returns a HomeInjector.
     */
    public final class HomeFactory extends InjectorFactory {
        public HomeFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            HomeActivity activity = (HomeActivity) instance;
            return new HomeInjector(activity);
        }
    }

    /**
     * The factory set on HomeActivity holds HomeViewModel, fed by the context, MeowApi, the
     * LogConfigHolder instance and YunxinService.
     */
    public final class HomeInjector extends MemberInjector {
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
     * Handles UploadVideoActivity; a wrong type fails the cast.
     */
    public final class UploadVideoFactory extends InjectorFactory {
        public UploadVideoFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            UploadVideoActivity activity = (UploadVideoActivity) instance;
            return new UploadVideoInjector(activity);
        }
    }

    /**
     * UploadVideoActivity's factory includes MediaUploadViewModel, built over MeowApi and the
     * upload-media repository.
     */
    public final class UploadVideoInjector extends MemberInjector {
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
     * Casts to VideoEditActivity and wraps it in a VideoEditInjector.
     */
    public final class VideoEditFactory extends InjectorFactory {
        public VideoEditFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            VideoEditActivity activity = (VideoEditActivity) instance;
            return new VideoEditInjector(activity);
        }
    }

    /**
     * Sets the three BaseActivity fields on VideoEditActivity.
     */
    public final class VideoEditInjector extends MemberInjector {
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
     * Handles NimNotificationDispatchActivity by casting it in a.
     */
    public final class NimNotificationFactory extends InjectorFactory {
        public NimNotificationFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            NimNotificationDispatchActivity activity = (NimNotificationDispatchActivity) instance;
            return new NimNotificationInjector(activity);
        }
    }

    /**
     * NimNotificationDispatchActivity is filled like any screen, with its own ImageLoader; its
     * factory includes PushReportViewModel.
     */
    public final class NimNotificationInjector extends MemberInjector {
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
     * Casts to EmojiProduceActivity and returns its injector.
     */
    public final class EmojiProduceFactory extends InjectorFactory {
        public EmojiProduceFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            EmojiProduceActivity activity = (EmojiProduceActivity) instance;
            return new EmojiProduceInjector(activity);
        }
    }

    /**
     * The factory given to EmojiProduceActivity holds the EmojiProduceViewModel binding.
     */
    public final class EmojiProduceInjector extends MemberInjector {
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
     * Handles ShareStickerActivity; other types fail the cast.
     */
    public final class ShareStickerFactory extends InjectorFactory {
        public ShareStickerFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            ShareStickerActivity activity = (ShareStickerActivity) instance;
            return new ShareStickerInjector(activity);
        }
    }

    /**
     * Sets a dispatcher, the shared factory and a new ImageLoader on ShareStickerActivity.
     */
    public final class ShareStickerInjector extends MemberInjector {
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
     * Casts to CatProfileActivity and wraps it in a CatProfileInjector.
     */
    public final class CatProfileFactory extends InjectorFactory {
        public CatProfileFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatProfileActivity activity = (CatProfileActivity) instance;
            return new CatProfileInjector(activity);
        }
    }

    /**
     * The factory assigned here includes CatProfileViewModel, fed by the context, MeowApi and
     * FileUploader.
     */
    public final class CatProfileInjector extends MemberInjector {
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
     * Handles CatPhotoReviewActivity by casting it in a.
     */
    public final class CatPhotoReviewFactory extends InjectorFactory {
        public CatPhotoReviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatPhotoReviewActivity activity = (CatPhotoReviewActivity) instance;
            return new CatPhotoReviewInjector(activity);
        }
    }

    /**
     * CatPhotoReviewActivity's factory holds PhotoReviewViewModel, whose provider uses only
     * MeowApi.
     */
    public final class CatPhotoReviewInjector extends MemberInjector {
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
    public final class DorleVikGuideFactory extends InjectorFactory {
        public DorleVikGuideFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            // Any object that is not a DorleVikGuideActivity throws ClassCastException here,
            // before an injector exists.
            DorleVikGuideActivity activity = (DorleVikGuideActivity) instance;
            return new DorleVikGuideInjector(activity);
        }
    }

    /**
     * DorleVikGuideActivity is filled as a BaseActivity.
     */
    public final class DorleVikGuideInjector extends MemberInjector {
        public DorleVikGuideInjector(DorleVikGuideActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (DorleVikGuideActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            // The guide activity gets a fresh ImageLoader, separate from every other screen's.
            activity.imageLoader = new ImageLoader();
        }
    }

    /**
     * Casts to PhotoPreviewActivity and returns a PhotoPreviewInjector.
     */
    public final class PhotoPreviewFactory extends InjectorFactory {
        public PhotoPreviewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PhotoPreviewActivity activity = (PhotoPreviewActivity) instance;
            return new PhotoPreviewInjector(activity);
        }
    }

    /**
     * Sets the three BaseActivity fields on PhotoPreviewActivity.
     */
    public final class PhotoPreviewInjector extends MemberInjector {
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
     * Handles CatManageActivity; a wrong type fails the cast.
     */
    public final class CatManageFactory extends InjectorFactory {
        public CatManageFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatManageActivity activity = (CatManageActivity) instance;
            return new CatManageInjector(activity);
        }
    }

    /**
     * Fills CatManageActivity with a dispatcher, the shared factory and a private ImageLoader.
     */
    public final class CatManageInjector extends MemberInjector {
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
     * Casts to CatSelectActivity and wraps it in its injector.
     */
    public final class CatSelectFactory extends InjectorFactory {
        public CatSelectFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatSelectActivity activity = (CatSelectActivity) instance;
            return new CatSelectInjector(activity);
        }
    }

    /**
     * CatSelectActivity gets the memoized factory shared by every injected component.
     */
    public final class CatSelectInjector extends MemberInjector {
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
     * Handles UploadPhotoActivity by casting it in a.
     */
    public final class UploadPhotoFactory extends InjectorFactory {
        public UploadPhotoFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            UploadPhotoActivity activity = (UploadPhotoActivity) instance;
            return new UploadPhotoInjector(activity);
        }
    }

    /**
     * The factory set on UploadPhotoActivity holds UploadPhotosViewModel, built over the
     * upload-media repository and MeowApi.
     */
    public final class UploadPhotoInjector extends MemberInjector {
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
     * Casts to CropAvatarActivity and returns a CropAvatarInjector.
     */
    public final class CropAvatarFactory extends InjectorFactory {
        public CropAvatarFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CropAvatarActivity activity = (CropAvatarActivity) instance;
            return new CropAvatarInjector(activity);
        }
    }

    /**
     * Sets the three BaseActivity fields on CropAvatarActivity.
     */
    public final class CropAvatarInjector extends MemberInjector {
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
     * Handles CatCreateActivity; other types fail the cast.
     */
    public final class CatCreateFactory extends InjectorFactory {
        public CatCreateFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            CatCreateActivity activity = (CatCreateActivity) instance;
            return new CatCreateInjector(activity);
        }
    }

    /**
     * CatCreateActivity's factory includes the PetRepository binding from RemoteUploadFactory.
     */
    public final class CatCreateInjector extends MemberInjector {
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
     * Casts to WXEntryActivity and wraps it in a WXEntryInjector.
     */
    public final class WXEntryFactory extends InjectorFactory {
        public WXEntryFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            WXEntryActivity activity = (WXEntryActivity) instance;
            return new WXEntryInjector(activity);
        }
    }

    /**
     * Fills WXEntryActivity like any other screen, as a BaseActivity with three fields.
     */
    public final class WXEntryInjector extends MemberInjector {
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
     * Handles LoginActivity by casting it in a.
     */
    public final class LoginFactory extends InjectorFactory {
        public LoginFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            LoginActivity activity = (LoginActivity) instance;
            return new LoginInjector(activity);
        }
    }

    /**
     * The factory set on LoginActivity holds LoginViewModel, which reaches the shared
     * LoginRepository and YunxinService.
     */
    public final class LoginInjector extends MemberInjector {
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
     * Casts to LaunchScreenActivity; LaunchScreenFragment has a separate factory above.
     */
    public final class LaunchScreenFactory extends InjectorFactory {
        public LaunchScreenFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            LaunchScreenActivity activity = (LaunchScreenActivity) instance;
            return new LaunchScreenInjector(activity);
        }
    }

    /**
     * LaunchScreenActivity receives its own dispatcher, and its factory holds the
     * LaunchScreenViewModel binding.
     */
    public final class LaunchScreenInjector extends MemberInjector {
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
     * Handles FeedbackActivity; a wrong type fails the cast.
     */
    public final class FeedbackFactory extends InjectorFactory {
        public FeedbackFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            FeedbackActivity activity = (FeedbackActivity) instance;
            return new FeedbackInjector(activity);
        }
    }

    /**
     * The factory assigned here includes FeedbackViewModel, whose provider needs only MeowApi.
     */
    public final class FeedbackInjector extends MemberInjector {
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
     * Casts to WebViewActivity and returns a WebViewInjector.
     */
    public final class WebViewFactory extends InjectorFactory {
        public WebViewFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            WebViewActivity activity = (WebViewActivity) instance;
            return new WebViewInjector(activity);
        }
    }

    /**
     * WebViewActivity's factory holds WebViewModel, built by PhotoFactory from MeowApi.
     */
    public final class WebViewInjector extends MemberInjector {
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
     * Handles SettingActivity by casting it in a.
     */
    public final class SettingFactory extends InjectorFactory {
        public SettingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            SettingActivity activity = (SettingActivity) instance;
            return new SettingInjector(activity);
        }
    }

    /**
     * The factory set here includes SettingViewModel, fed by six shared providers.
     */
    public final class SettingInjector extends MemberInjector {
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
     * Casts to PhotoRetouchingActivity and wraps it in its injector.
     */
    public final class PhotoRetouchingFactory extends InjectorFactory {
        public PhotoRetouchingFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PhotoRetouchingActivity activity = (PhotoRetouchingActivity) instance;
            return new PhotoRetouchingInjector(activity);
        }
    }

    /**
     * PhotoRetouchingActivity's factory holds RetouchViewModel, reached through
     * loginRepositoryProvider despite that name.
     */
    public final class PhotoRetouchingInjector extends MemberInjector {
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
     * Handles PhotoAlbumActivity; other types fail the cast.
     */
    public final class PhotoAlbumFactory extends InjectorFactory {
        public PhotoAlbumFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            PhotoAlbumActivity activity = (PhotoAlbumActivity) instance;
            return new PhotoAlbumInjector(activity);
        }
    }

    /**
     * The factory given to PhotoAlbumActivity includes the ShowDayGuideHelper and
     * PhotoReorganizeViewModel bindings.
     */
    public final class PhotoAlbumInjector extends MemberInjector {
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
     * Casts to MainActivity and returns a MainInjector.
     */
    public final class MainFactory extends InjectorFactory {
        public MainFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            MainActivity activity = (MainActivity) instance;
            return new MainInjector(activity);
        }
    }

    /**
     * MainActivity's factory holds MainViewModel, through cameraRepositoryProvider, plus the
     * CatFaceState entry.
     */
    public final class MainInjector extends MemberInjector {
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
     * Casts to BaseActivity itself, so an instance of any subclass passes the cast in a.
     */
    public final class BaseActivityFactory extends InjectorFactory {
        public BaseActivityFactory(AppInjectorProvider appInjector) {
        }

        @Override
        public AndroidInjector a(Object instance) {
            BaseActivity activity = (BaseActivity) instance;
            return new BaseActivityInjector(activity);
        }
    }

    /**
     * Sets the three fields declared on BaseActivity. Every activity injector above writes the
     * same fields in the same order.
     */
    public final class BaseActivityInjector extends MemberInjector {
        public BaseActivityInjector(BaseActivity activity) {
        }

        @Override
        public void a(Object instance) {
            BaseActivity activity = (BaseActivity) instance;
            activity.androidInjector = injector();
            activity.viewModelFactory = viewModelFactoryProvider.get();
            activity.imageLoader = new ImageLoader();
        }
    }
}
