package com.netease.meowcam;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.log.CommonEvent;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import app.net.Session;
import com.netease.meowcam.model.LoginInfo;
import com.netease.meowcam.ui.login.LoginActivity;
import org.greenrobot.eventbus.EventBus;
import stubs.server.BackendServer;

/**
 * The host's part of running the app under Robolectric: the backend stand-in on this machine, the app's own
 * test_host and test_upload_host settings pointed at it before the (lazy) Application is created, screens started and followed,
 * and PNGs of what they show. Test classes using it carry @LazyApplication(LazyLoad.ON).
 */
public final class AppHost {
    private static BackendServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the backend stand-in once and writes its address into the app's cache dir as test_host. */
    public static synchronized BackendServer startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Robolectric keeps an earlier test's activities, still subscribed to the static EventBus: end them.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        started.clear();
        // Like a device without Play services: nothing answers the advertising-id service.
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method unbindable = ShadowInstrumentation.class.getDeclaredMethod("declareActionUnbindable", String.class);
        unbindable.setAccessible(true);
        unbindable.invoke(instrumentation, "com.google.android.gms.ads.identifier.service.START");
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.netease.meowcam-dataDir");
        Path cache = dataDir.resolve("cache");
        Files.createDirectories(cache);
        Files.write(cache.resolve("test_host"), server.apiUrl().getBytes(StandardCharsets.UTF_8));
        Files.write(cache.resolve("test_upload_host"), server.baseUrl().getBytes(StandardCharsets.UTF_8));
        return server;
    }

    /** Starts the activity that [intent] names and brings it to the resumed state. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /** Recreates a screen that start() started, as a rotation does, and returns the new instance. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not started by AppHost: " + activity);
    }

    /** The backend stand-in that startServer() started (null before), leaving the screens started since as they are. */
    public static BackendServer server() {
        return server;
    }

    /** Signs in as the backend's demo user [code] the way WeChat's answer does: LoginActivity gets CommonEvent(6, code). */
    public static LoginInfo signIn(String code) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        EventBus.getDefault().post(new CommonEvent(6, code));
        for (int i = 0; i < 80 && (Session.loginInfo == null || !login.isFinishing()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            idle();
        }
        if (Session.loginInfo == null) {
            throw new AssertionError("sign-in with " + code + " did not finish");
        }
        return Session.loginInfo;
    }

    /** FileDownloader's service answers its bind in this process (as on a device, where it runs beside the app). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void answerFileDownloader(Application app) {
        for (Class c : new Class[]{FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class}) {
            Intent intent = new Intent(app, c);
            Service service = (Service) Robolectric.buildService(c, intent).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, c),
                    service.onBind(intent));
        }
        // On a device the service's snapshot flow lives in its own process; here the process is shared, so the
        // app's gate takes the flow back (the service's handler took it on create) and hears its downloads again.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Runs what is due on the main looper, waiting a little for background work (network, disk). */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activity started next by [from], or null. */
    public static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Writes a PNG of what [activity] shows to the screens folder and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow(), name);
    }

    /** Writes a PNG of what [window] (an activity's or a dialog's) shows to the screens folder and returns the file. */
    public static File screenshot(android.view.Window window, String name) throws Exception {
        View root = window.getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("meowcam.screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
