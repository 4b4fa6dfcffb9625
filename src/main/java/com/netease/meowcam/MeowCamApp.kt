/*
 * Sets up process-wide state in onCreate. It publishes the Application for static access, installs
 * the crash handler ahead of the one found, and builds the AppComponent. It then initializes the
 * third-party SDKs, launches the config init in the background and starts watching the image
 * store. component must exist before loginRepository or androidInjector is used, so it is built
 * before anything else onCreate starts.
 */
package com.netease.meowcam

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.di.ActivityTracker
import app.di.AppComponent
import app.di.AppHolder
import app.di.AppMigrations
import app.chat.CustomAttachmentParser
import app.init.InitConfigsLambda
import app.init.MixPushClickHandler
import app.init.PhotoAlbumObserver
import app.log.CrashHandler
import app.log.FileLogger
import app.repository.LoginRepository
import app.util.common.isDebug
import com.mob.MobSDK
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.umeng.commonsdk.UMConfigure
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Application: builds the AppComponent that injects every screen, fragment and service, and
 * starts the SDKs, the async config init and the album observer.
 */
class MeowCamApp : Application(), HasAndroidInjector {

    lateinit var component: AppComponent
        private set

    /** Set when the album changed; the next resumed BaseActivity reads and resets it. */
    var configInited: Boolean = false

    /** Set by InitConfigsLambda once the login info is loaded. */
    var initDone: Boolean = false

    /**
     * Resolves the repository through the component's provider on every read. A read before
     * onCreate sets component throws UninitializedPropertyAccessException.
     */
    val loginRepository: LoginRepository
        get() = component.userRepositoryProvider.get()

    /**
     * Private lock handed to InitConfigsLambda. Nothing in this class synchronizes on it.
     */
    private val initLock = Object()

    override fun onCreate() {
        super.onCreate()
        // Set first so that code reached from the handlers and SDK calls below can find the
        // Application.
        AppHolder.app = this
        CrashHandler.instance.context = this
        // Hands crashes on to the handler found here, never back to itself (a second Application in one
        // process, as under a test host, would otherwise loop).
        Thread.getDefaultUncaughtExceptionHandler()?.takeIf { it !== CrashHandler.instance }
            ?.let { CrashHandler.instance.defaultHandler = it }
        // Installed only after the previous handler was saved, so crashes are still passed on to
        // it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
        // Debug builds keep their logs in FileLogger's day files (api/ and debug/), planted once.
        if (isDebug() && Timber.treeCount() == 0) Timber.plant(FileLogger())
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Built before the SDK calls and the init job so that anything they start can inject or
        // read loginRepository.
        component = AppComponent(AppMigrations(), this, null)

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobSDK.init(this)
        NIMClient.init(this, null, SDKOptions())
        NIMPushClient.registerMixPushMessageHandler(MixPushClickHandler(this))
        // The client's push handler and attachment parser are registered only after the client's
        // init call above.
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachmentParser)

        // The init job runs on the IO dispatcher, so onCreate returns before it finishes, and
        // initDone stays false until then.
        GlobalScope.launch(Dispatchers.IO, block = InitConfigsLambda(this, initLock, isDebug()))
        // notifyForDescendants is true, so changes to individual images are reported too. The
        // main-looper handler delivers the callbacks on the main thread. The observer is never
        // unregistered and lasts as long as the process.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
            PhotoAlbumObserver(this, Handler(Looper.getMainLooper()))
        )
    }

    /**
     * dagger.android asks the Application for this injector when an activity, fragment or service
     * injects itself.
     */
    override fun androidInjector(): AndroidInjector<Any> = component.injector()
}
