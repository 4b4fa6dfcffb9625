/*
 * Robolectric tests that run the app's local database, API client, stored login and paged topic
 * and moment lists against a local server started through AppHost. Each test takes its objects
 * from the application's component, then waits on Deferred results by pumping the main looper
 * through AppHost.idle in bounded loops (await, failure, lastState). DAO work runs through io on a
 * worker thread, and suspend repository calls run through run on the IO dispatcher.
 * Session.loginInfo is static state that tests set or clear between calls, so the order of those
 * steps decides what the server sees.
 */
package com.netease.meowcam.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.MeowCamApp;
import com.netease.meowcam.api.JsonResponse;
import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.model.LoginInfo;
import com.netease.meowcam.model.ServerConfig;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.model.UserCenterResp;
import com.netease.meowcam.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.database.model.CaptureTime;
import app.database.model.LoadResult;
import app.database.model.LoadState;
import app.db.dao.BokehTask;
import app.di.AppComponent;
import app.dorlevik.MomentBoundaryCallback;
import app.log.CommonEvent;
import app.net.ApiException;
import app.net.CodedApiException;
import app.net.MeowApi;
import app.net.Session;
import app.repository.Listing;
import app.repository.LoginRepository;
import app.topic.ui.TopicBoundaryCallback;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import retrofit2.Response;

/** The local database, the API client with its envelope codes, the stored login, paged lists. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoreJobsTest {

    /** A version-1 "meowcam-db" is migrated to 16 by the app's migrations and every table serves its DAO. */
    @Test
    public void oldDatabaseMigratesAndServesDaos() throws Exception {
        // With lazy application loading, the app is not created until getApplication is called
        // below, so the version-1 file written here already exists when the app first opens its
        // database.
        AppHost.startServer();
        // This places the file where configValue later finds it through
        // app.getDatabasePath("meowcam-db"), so the app opens this file rather than creating a
        // fresh one.
        File file = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.netease.meowcam-dataDir")
                .resolve("databases").resolve("meowcam-db").toFile();
        Files.createDirectories(file.getParentFile().toPath());
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This is the version-1 bokeh_task schema, which has no eyeBig column; the later eyeBig
        // assertion checks the value the migrations give that column for an existing row.
        v1.execSQL("CREATE TABLE `bokeh_task` (`taskId` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT NOT NULL,"
                + " `lastModifyTime` INTEGER NOT NULL, `hasWatermark` INTEGER NOT NULL, `addTime` INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO bokeh_task (filePath, lastModifyTime, hasWatermark, addTime) VALUES ('/sdcard/a.jpg', 5, 1, 7)");
        // Marking the file as version 1 makes the database builder run every migration step up to
        // 16 on the row inserted above.
        v1.setVersion(1);
        v1.close();

        MeowCamApp app = (MeowCamApp) RuntimeEnvironment.getApplication();
        AppDatabase db = app.getComponent().databaseProvider.get();
        MeowApi api = app.getComponent().dataStoreProvider.get();
        // The topics are fetched before the IO block, and the non-empty check guards the later
        // get(0) on both the server list and the stored list.
        List<Topic> topics = await(api.getTopicList("", 20)).getData().getTopics();
        assertFalse(topics.isEmpty());
        // One timestamp is shared by both inserts and the query: rows at now-10000 and now against
        // a cutoff of now-5000 leave only the second row, so the count is 1.
        long now = System.currentTimeMillis();
        io(() -> {
            List<BokehTask> tasks = db.bokehTaskDao().getAllTasksList();
            assertEquals(1, tasks.size());
            assertEquals("/sdcard/a.jpg", tasks.get(0).filePath);
            assertTrue(tasks.get(0).hasWatermark);
            assertFalse(tasks.get(0).eyeBig);
            assertEquals(16, db.getOpenHelper().getReadableDatabase().getVersion());
            // Reflection calls every declared method of AppDatabase with no arguments, so each one
            // is treated as a DAO getter; a null result fails with the method's name.
            for (Method dao : AppDatabase.class.getDeclaredMethods()) {
                assertNotNull(dao.getName(), dao.invoke(db));
            }

            db.captureTimeDao().insert(new CaptureTime(now - 10_000, null));
            db.captureTimeDao().insert(new CaptureTime(now, null));
            assertEquals(1, db.captureTimeDao().countSince(now - 5_000));

            // JSON columns: topics from the server go into the topic table and come back whole.
            db.topicDao().insertAll(topics);
            // topicById returns a list, so the stored topic is its first element.
            Topic stored = db.topicDao().topicById(topics.get(0).getId()).get(0);
            assertEquals(topics.get(0).getTitle(), stored.getTitle());
            // tagStyles is compared with equals, so the stored JSON column must read back to an
            // equal value.
            assertEquals(topics.get(0).getTagStyles(), stored.getTagStyles());
            return null;
        });
    }

    /** Headers carry the session, the envelope is unwrapped, 1000 fails with its code, 2001 opens the login again. */
    @Test
    public void apiClientMapsEnvelopeAndForcesReLogin() throws Exception {
        AppHost.startServer();
        LoginInfo me = AppHost.signIn("demo-alice");
        MeowApi api = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent().dataStoreProvider.get();
        // The server knows the caller only by the sid cookie the header interceptor adds.
        JsonResponse<UserCenterResp> center = await(api.getUserCenter());
        assertEquals(200, center.getCode());
        assertEquals(me.getUserId(), center.getData().getUserCenter().getUserId());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // An unknown post id makes the server answer with code 30001; the Deferred fails with
            // a CodedApiException that carries that code.
            Throwable missing = failure(api.getPostDetail("no-such-post", 0));
            assertTrue(String.valueOf(missing), missing instanceof CodedApiException);
            assertEquals(30001, ((CodedApiException) missing).getCode());
            // Idling lets any event posted through the main looper reach the subscriber before the
            // check.
            AppHost.idle();
            assertTrue(events.codes.contains(30001));
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // A LoginActivity is started first so that AppHost.nextStarted has an activity from which
        // to read the next started intent.
        LoginActivity top = AppHost.start(LoginActivity.class, new Intent());
        // Clearing the static session sends the next request without the sid cookie, which the
        // server answers with the expired-login code.
        Session.loginInfo = null;
        Throwable expired = failure(api.getUserCenter());
        assertEquals("登录失效，请重新登录", expired.getMessage());
        Intent next = null;
        // The re-login intent may appear only after some looper turns, so the loop polls up to 40
        // idle rounds and stops at the first intent found.
        for (int i = 0; i < 40 && next == null; i++) {
            AppHost.idle();
            next = AppHost.nextStarted(top);
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_relogin", false));
    }

    /** HTTP and network failures get the app's own messages; other app error codes keep theirs; a Response-wrapped call gets the whole response. */
    @Test
    public void apiClientErrorPaths() throws Exception {
        // The server's base URL is used to build a path it does not serve, which produces the
        // HTTP-error message.
        String host = AppHost.startServer().baseUrl();
        MeowApi api = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent().dataStoreProvider.get();
        Response<JsonResponse<ServerConfig>> config = await(api.getConfig());
        assertEquals(200, config.code());
        assertNotNull(config.body().getData());
        assertEquals("页面不存在", failure(api.getFeedbackUnread(host + "no/such/page", "t")).getMessage());
        // Nothing listens on port 1 of the loopback address, so the call fails at connect time and
        // gets the network message.
        assertEquals("当前网络不佳，请稍后再试", failure(api.getFeedbackUnread("http://127.0.0.1:1/", "t")).getMessage());
        Throwable noPet = failure(api.getPetDetail("no-such-pet"));
        // The exact class is asserted, so this error must be a plain ApiException and not a
        // CodedApiException.
        assertEquals(ApiException.class, noPet.getClass());
        assertEquals("该内容不存在", noPet.getMessage());
        // An empty code makes the server reply with 40000, and the client keeps that code and the
        // server's message.
        Throwable badCode = failure(api.loginWithWeixin(""));
        assertEquals("登录失败", badCode.getMessage());
        assertEquals(40000, ((ApiException) badCode).getCode());
    }

    /** Signing in stores the login encrypted in the config row; it reads back into the Session and logout clears it. */
    @Test
    public void loginIsStoredEncryptedAndCleared() throws Exception {
        AppHost.startServer();
        LoginInfo me = AppHost.signIn("demo-bob");
        MeowCamApp app = (MeowCamApp) RuntimeEnvironment.getApplication();
        // This reads the raw config row without going through the app, to see exactly what is
        // stored.
        String stored = configValue(app);
        assertNotNull(stored);

        LoginRepository repo = app.getLoginRepository();
        // With the static session cleared, getLoginInfo has to produce the login from the stored
        // row.
        Session.loginInfo = null;
        LoginInfo read = run((s, c) -> repo.getLoginInfo(c));
        assertEquals(me.getSid(), read.getSid());
        // The stored text must not contain the sid in plain form, even though it reads back to the
        // same sid.
        assertFalse(stored.contains(me.getSid()));
        // The login read back is a working session.
        Session.loginInfo = read;
        MeowApi api = app.getComponent().dataStoreProvider.get();
        assertEquals(me.getUserId(), await(api.getUserCenter()).getData().getUserCenter().getUserId());

        // After clearLoginInfo, the session, the raw row and a fresh repository read must all be
        // null.
        run((s, c) -> repo.clearLoginInfo(c));
        assertNull(Session.loginInfo);
        assertNull(configValue(app));
        assertNull(run((s, c) -> repo.getLoginInfo(c)));
    }

    /** A paged list starts empty, its boundary callback loads the first page through PagingLoader, the end asks for more. */
    @Test
    public void topicListPagesThroughBoundaryCallbacks() throws Exception {
        AppHost.startServer();
        AppComponent component = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent();
        // The server's own list, fetched with a page size of 50, gives the order the paged list
        // must match.
        List<String> server = new ArrayList<>();
        for (Topic t : await(component.dataStoreProvider.get().getTopicList("", 50)).getData().getTopics()) {
            server.add(t.getId());
        }
        Listing<Topic> listing = component.topicRepositoryProvider.get().getTopicList(0);
        List<PagedList<Topic>> shown = new CopyOnWriteArrayList<>();
        List<LoadResult> states = new CopyOnWriteArrayList<>();
        // observeForever keeps each LiveData active without a lifecycle owner, and every emitted
        // list and state is recorded.
        listing.getPagedList().observeForever(shown::add);
        listing.getLoadState().observeForever(states::add);
        // The loop runs up to 80 rounds, until the latest paged list holds as many topics as the
        // server returned.
        for (int i = 0; i < 80 && (shown.isEmpty() || shown.get(shown.size() - 1).size() < server.size()); i++) {
            AppHost.idle();
        }
        PagedList<Topic> list = shown.get(shown.size() - 1);
        List<String> ids = new ArrayList<>();
        for (Topic t : list) {
            ids.add(t.getId());
        }
        assertEquals(server, ids);

        // Reaching the end asks the server for the page after the last topic, which is empty.
        list.loadAround(list.size() - 1);
        for (int i = 0; i < 80 && states.get(states.size() - 1).getState() != LoadState.NO_MORE; i++) {
            AppHost.idle();
        }
        List<LoadState> seen = new ArrayList<>();
        for (LoadResult r : states) {
            seen.add(r.getState());
        }
        // The first page gives loading then loaded, and loadAround at the end starts a second
        // loading; the final state must be NO_MORE.
        assertEquals(List.of(LoadState.LOADING, LoadState.LOADED, LoadState.LOADING), seen.subList(0, 3));
        assertEquals(LoadState.NO_MORE, seen.get(seen.size() - 1));
        assertEquals(server.size(), shown.get(shown.size() - 1).size());
    }

    /** A first page whose request fails is run again by the list's retry: topics, a pet's moments. */
    @Test
    public void failedFirstPagesAreRunAgainByRetry() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        AppComponent component = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent();
        AppDatabase db = component.databaseProvider.get();
        // The boundary callbacks launch their requests in this main-thread scope, so lastState
        // pumps the looper to let them finish.
        CoroutineScope main = CoroutineScopeKt.MainScope();

        TopicBoundaryCallback topics = new TopicBoundaryCallback(failingOnce(component, "getTopicList"), db, main, 20, 0, false);
        // With no items loaded, the callback requests the first page, and the proxy makes that
        // request fail.
        topics.onZeroItemsLoaded();
        assertEquals(LoadState.FAILED, lastState(topics.getNetworkState()));
        // The has-more check is invoked here as the topic list's retry, and it must produce a
        // LOADED state.
        topics.getHasMoreCheck().invoke();
        assertEquals(LoadState.LOADED, lastState(topics.getNetworkState()));

        // The signed-in user's first pet supplies the id whose moments are loaded.
        String petId = await(component.dataStoreProvider.get().getMinePetList()).getData().getPets().get(0).getId();
        MomentBoundaryCallback moments = new MomentBoundaryCallback(failingOnce(component, "getPetTimeline"), db, main, petId, Session.loginInfo.getUserId(), false);
        moments.onZeroItemsLoaded();
        assertEquals(LoadState.FAILED, lastState(moments.getNetworkState()));
        moments.retry();
        assertEquals(LoadState.LOADED, lastState(moments.getNetworkState()));
    }

    /** The app's API, whose first call of [method] fails as a dropped connection does. */
    private static MeowApi failingOnce(AppComponent component, String method) {
        MeowApi api = component.dataStoreProvider.get();
        AtomicBoolean failed = new AtomicBoolean();
        // The dynamic proxy forwards every call to the real API except the first call of the named
        // method. getAndSet(true) makes exactly one such call fail, even if calls come from
        // several threads. The failure is an already-failed Deferred holding an IOException, which
        // is what a dropped connection produces.
        return (MeowApi) Proxy.newProxyInstance(MeowApi.class.getClassLoader(), new Class<?>[]{MeowApi.class}, (proxy, m, args) -> {
            if (m.getName().equals(method) && !failed.getAndSet(true)) {
                CompletableDeferred<Object> call = CompletableDeferredKt.CompletableDeferred(null);
                call.completeExceptionally(new IOException("connection dropped"));
                return call;
            }
            return m.invoke(api, args);
        });
    }

    private static LoadState lastState(LiveData<LoadResult> state) {
        AppHost.idle();
        // After one idle round, the loop runs up to 80 more while the state is unset or LOADING,
        // so the result is the first settled state; the state must be set by then.
        for (int i = 0; i < 80 && (state.getValue() == null || state.getValue().getState() == LoadState.LOADING); i++) {
            AppHost.idle();
        }
        return state.getValue().getState();
    }

    /** Collects the error codes the API client posts (CommonEvent 29). */
    public static class Events {
        /**
         * A copy-on-write list lets the subscriber add codes from whichever thread posts while the
         * test thread reads them.
         */
        final List<Object> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(CommonEvent event) {
            // Only events of type 29 are kept; their data is the error code that the test compares
            // with 30001.
            if (event.type == 29) {
                codes.add(event.data);
            }
        }
    }

    private static String configValue(MeowCamApp app) {
        // The app's database file is opened directly on a separate read-write connection (flags
        // 0), which is closed in the finally block.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("meowcam-db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT value FROM config WHERE id = ?", new String[]{"utGx8zpq"})) {
            // A missing row gives null, which the login test reads as the stored login having been
            // cleared.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Runs DAO calls off the main thread, as the app does. */
    static <T> T io(Callable<T> work) throws Exception {
        // Each call gets its own single-thread executor, which is shut down afterwards so no
        // worker thread outlives the call.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(work).get();
        } catch (ExecutionException e) {
            // JUnit assertion failures are Errors, so they are rethrown unwrapped and reported as
            // assertion failures instead of as an ExecutionException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        } finally {
            io.shutdown();
        }
    }

    /**
     * The call gets up to 200 idle rounds to complete; if it is still unfinished, or it finished
     * with an exception, this raises an AssertionError carrying the cause, and otherwise it
     * returns the value.
     */
    static <T> T await(Deferred<T> call) {
        for (int i = 0; i < 200 && !call.isCompleted(); i++) {
            AppHost.idle();
        }
        assertTrue("call finished", call.isCompleted());
        Throwable t = call.getCompletionExceptionOrNull();
        if (t != null) {
            throw new AssertionError("call failed", t);
        }
        return call.getCompleted();
    }

    /**
     * This is the counterpart of await: it requires the call to end in an exception and returns
     * that exception for the caller's assertions.
     */
    static Throwable failure(Deferred<?> call) {
        for (int i = 0; i < 200 && !call.isCompleted(); i++) {
            AppHost.idle();
        }
        assertNotNull("call failed", call.getCompletionExceptionOrNull());
        return call.getCompletionExceptionOrNull();
    }

    /** Runs a suspend call of the app on the IO dispatcher, keeping the main looper going meanwhile. */
    static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        // The block runs on the IO dispatcher while await keeps turning the main looper, so
        // main-thread work that the block waits for can still run.
        return await(BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, block));
    }
}
