/*
 * Robolectric tests that drive the app's upload paths against the local server started by AppHost,
 * checking what reaches the server. Each test signs in as a demo user and registers a listener
 * that records callbacks as short strings. It then calls AppHost.idle() until a terminal event
 * appears and compares the whole event list. After that it reads the result back through MeowApi,
 * downloads the stored images, or inspects the local database. The helpers at the end build
 * single-colour JPEGs, compare colours within JPEG error, and fetch and decode images by URL.
 */
package com.netease.meowcam.core;

import static com.netease.meowcam.core.CoreJobsTest.await;
import static com.netease.meowcam.core.CoreJobsTest.io;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.MeowCamApp;
import com.netease.meowcam.model.AddPostResp;
import com.netease.meowcam.model.LoginInfo;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.database.model.CloudPhoto;
import app.database.model.UploadMedia;
import app.di.AppComponent;
import app.net.MeowApi;
import app.post.detail.PostViewModel;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import kotlin.Unit;

/** Media to cat time and posts to a topic, uploaded to the file store and published. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadJobsTest {

    /** Queued photos get an FP token, go to the file store (a GIF as it is), land on the pet's timeline and are recorded as cloud photos. */
    @Test
    public void queuedPhotoReachesThePetsTimeline() throws Exception {
        AppHost.startServer();
        LoginInfo me = AppHost.signIn("demo-alice");
        AppComponent component = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent();
        MeowApi api = component.dataStoreProvider.get();
        // The signed-in user must already own at least one pet; the first one in the list receives
        // the upload.
        String petId = await(api.getMinePetList()).getData().getPets().get(0).getId();
        // Over 500 KB (its bottom rows are noise), so it is compressed before its upload.
        File photo = photo("cat.jpg", 0xff336699, 2400, 1800, 300);
        File gif = CoreHelpersTest.gif(RuntimeEnvironment.getApplication(), "cat.gif", new int[]{0xffff0000, 0xff0000ff}, new int[]{100, 100});

        UploadMediaRepository repo = component.imageCacheProvider.get();
        // A CopyOnWriteArrayList lets the listener append while the polling loop below streams
        // over the list, with no ConcurrentModificationException.
        List<String> events = new CopyOnWriteArrayList<>();
        repo.getListeners().add(new UploadMediaRepository.UploadListener() {
            public void onUploadIncomplete(int count, boolean makePublish) {
                events.add("failed " + count);
            }

            public void onUploadComplete(int count) {
                events.add("done " + count);
            }

            public void onUploadProgress(int uploaded, int total, boolean makePublish) {
                events.add(uploaded + "/" + total);
            }
        });
        String desc = "nap " + UUID.randomUUID();
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath(), gif.getPath()));
        repo.enqueueUploads(Collections.singletonList(new UploadMedia(Collections.singletonList(petId), "", desc, paths,
                1, 0L, "", "", 0, 0)), false);
        // Polls for at most 200 idle passes and stops at the first "done" or "failed". If neither
        // arrives, the loop simply ends and the exact-list assertion below fails, showing the
        // partial events.
        for (int i = 0; i < 200 && events.stream().noneMatch(e -> e.startsWith("done") || e.startsWith("failed")); i++) {
            AppHost.idle();
        }
        // Progress starts at 0/2 and rises by one per file, and the single queued entry yields
        // exactly one "done 1"; any retry or failure event makes the list unequal.
        assertEquals(List.of("0/2", "1/2", "2/2", "done 1"), events);

        // Matching on the random description ignores moments left on the timeline by earlier runs.
        TimelineMoment moment = await(api.getPetTimeline(petId, null, 1, 20)).getData().getMoments().stream()
                .filter(m -> desc.equals(m.getDesc())).findFirst().orElse(null);
        assertNotNull(moment);
        assertEquals(2, moment.getPhotos().size());
        Bitmap uploaded = download(moment.getPhotos().get(0).getUrl());
        // The centre pixel (1200, 900 for a 2400x1800 source) lies in the solid area above the
        // bottom 300 noise rows, so it should survive recompression near the original colour.
        assertNear(0xff336699, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2));
        try (InputStream in = new URL(moment.getPhotos().get(1).getUrl()).openStream()) {
            // A byte-for-byte comparison proves the GIF was stored unchanged, not re-encoded.
            assertArrayEquals(Files.readAllBytes(gif.toPath()), in.readAllBytes());
        }
        List<CloudPhoto> cloud = io(() -> component.databaseProvider.get().cloudPhotoDao().getCloudPhotoFromUserId(me.getUserId()));
        // Cloud photo records are keyed by the local path that was queued, so each source file
        // must be found by its exact path.
        assertTrue(cloud.stream().anyMatch(c -> c.photoPath.equals(photo.getPath())));
        assertTrue(cloud.stream().anyMatch(c -> c.photoPath.equals(gif.getPath())));
    }

    /** A post with text and a photo is published to its topic with the photo watermarked, reporting progress. */
    @Test
    public void postIsPublishedWithWatermarkedPhoto() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-bob");
        AppComponent component = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent();
        PostViewModel posts = component.postRepositoryProvider.get();
        List<String> events = new CopyOnWriteArrayList<>();
        // One-element array so the anonymous listener can hand the publish response back to the
        // test.
        AddPostResp[] published = new AddPostResp[1];
        posts.addListener(new UploadPostRepository.UploadListener() {
            public void onProgress(double progress, int uploaded, int total, boolean notifyFlag, UploadPostRepository.PageType pageType) {
                events.add(uploaded + "/" + total);
            }

            public void onPostPublished(AddPostResp data, UploadPostRepository.PageType pageType) {
                published[0] = data;
                events.add("published " + pageType);
            }

            public void onUploadFailed(UploadPostRepository.PageType pageType) {
                events.add("failed");
            }
        });
        File photo = photo("post.jpg", 0xff00aa00, 600, 600, 0);
        String text = "sleepy " + UUID.randomUUID();
        posts.issuePost("1", text, "晒晒我家猫", List.of(new PostIssueActivity.VideoItem(photo.getPath(), "image/jpeg", 0, 0L, "")),
                null, UploadPostRepository.PageType.HOME_TOPIC, false, p -> Unit.INSTANCE);
        waitForEnd(events);
        // Exactly two progress events are expected, then the publish event tagged with the page
        // type that was passed to issuePost.
        assertEquals(List.of("0/2", "1/2", "published HOME_TOPIC"), events);

        MeowApi api = component.dataStoreProvider.get();
        Post post = await(api.getNewPosts("1", "", 50)).getData().getPosts().stream()
                .filter(p -> text.equals(p.getText())).findFirst().orElse(null);
        assertNotNull(post);
        assertEquals(published[0].getPostId(), post.getId());
        Bitmap uploaded = download(post.getImages().get(0).getUrl());
        // The photo itself is untouched at the top left; the watermark sits at the bottom right.
        assertNear(0xff00aa00, uploaded.getPixel(5, 5));
        int w = uploaded.getWidth();
        int h = uploaded.getHeight();
        boolean marked = false;
        // Scans the bottom-right quarter on every second pixel in both directions, stopping at the
        // first hit. A pixel counts as marked when its red channel exceeds 0x80. The photo's own
        // colour 0xff00aa00 has red (0xff00aa00 >> 16 & 0xff) = 0x00, so only the watermark can
        // produce such a pixel.
        for (int x = w * 3 / 4; x < w && !marked; x += 2) {
            for (int y = h * 3 / 4; y < h && !marked; y += 2) {
                marked = (uploaded.getPixel(x, y) >> 16 & 0xff) > 0x80;
            }
        }
        assertTrue("watermark at the bottom right", marked);
    }

    /** A publish or a photo that fails keeps the post for the retry, which reuses the uploaded photo even when its file is gone. */
    @Test
    public void failedPostIsRetriedWithItsUploadedPhoto() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-bob");
        PostViewModel posts = ((MeowCamApp) RuntimeEnvironment.getApplication()).getComponent().postRepositoryProvider.get();
        UploadPostRepository repo = posts.getUploadRepository();
        List<String> events = new CopyOnWriteArrayList<>();
        posts.addListener(new UploadPostRepository.UploadListener() {
            public void onProgress(double progress, int uploaded, int total, boolean notifyFlag, UploadPostRepository.PageType pageType) {
                events.add(uploaded + "/" + total);
            }

            public void onPostPublished(AddPostResp data, UploadPostRepository.PageType pageType) {
                events.add("published " + data.getTopicId());
            }

            public void onUploadFailed(UploadPostRepository.PageType pageType) {
                events.add("failed " + pageType);
            }
        });
        File photo = photo("retry.jpg", 0xff0000cc, 400, 400, 0);
        // The unknown topic id makes the publish step fail after the photo upload, so the post
        // should stay on the repository as its current post.
        posts.issuePost("no-such-topic", "again", "", List.of(new PostIssueActivity.VideoItem(photo.getPath(), "image/jpeg", 0, 0L, "")),
                null, UploadPostRepository.PageType.DISCUSSION_DETAIL, false, p -> Unit.INSTANCE);
        waitForEnd(events);
        assertEquals(List.of("0/2", "1/2", "failed DISCUSSION_DETAIL"), events);
        Post failed = repo.getCurrentPost();
        assertNotNull(failed);

        events.clear();
        // Deleting the source file means the retry can succeed only by reusing the photo URL kept
        // from the first attempt.
        assertTrue(photo.delete());
        failed.setTopicId("2");
        // The retry reuses the repository's stored page type, so the failed post keeps its origin.
        repo.startUpload(failed, true, repo.getPageType());
        waitForEnd(events);
        assertEquals(List.of("0/2", "1/2", "published 2"), events);
        // A successful publish clears the current post.
        assertNull(repo.getCurrentPost());

        // A photo that cannot be uploaded keeps the post, with the others, from being published.
        events.clear();
        File broken = new File(photo.getParentFile(), "broken.jpg");
        // Three bytes are not a decodable JPEG, so this item is expected to fail the upload.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        posts.issuePost("2", "half", "", List.of(new PostIssueActivity.VideoItem(photo("ok.jpg", 0xff00cc00, 400, 400, 0).getPath(), "image/jpeg", 0, 0L, ""),
                new PostIssueActivity.VideoItem(broken.getPath(), "image/jpeg", 0, 0L, "")),
                null, UploadPostRepository.PageType.DISCUSSION_DETAIL, false, p -> Unit.INSTANCE);
        waitForEnd(events);
        // With two photos the total is 3. The failure arrives after one step, and no publish event
        // follows.
        assertEquals(List.of("0/3", "1/3", "failed DISCUSSION_DETAIL"), events);
        assertNotNull(repo.getCurrentPost());
    }

    /**
     * Ends on "failed" or "published", the terminal events of the post listener, or after 200 idle
     * passes; the caller's assertion then reports what was seen.
     */
    private static void waitForEnd(List<String> events) {
        for (int i = 0; i < 200 && events.stream().noneMatch(e -> e.startsWith("failed") || e.startsWith("published")); i++) {
            AppHost.idle();
        }
    }

    /** A JPEG of one colour, its bottom [noisyRows] rows random noise. */
    private static File photo(String name, int color, int width, int height, int noisyRows) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The fixed seed gives the same noise on every run. OR-ing 0xff000000 forces each noise
        // pixel opaque. For cat.jpg, 2400 * 300 = 720000 random pixels make the file hard to
        // compress.
        int[] noise = new Random(1).ints(width * noisyRows).map(c -> c | 0xff000000).toArray();
        // Overwrites rows height - noisyRows through height - 1; with noisyRows 0 nothing is
        // written and the image stays a single colour.
        bitmap.setPixels(noise, 0, width, 0, height - noisyRows, width, noisyRows);
        // The file is named only by name, so a second call with the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Colours equal within JPEG noise. */
    static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not checked. Each channel must
        // differ by under 8, so 0x33 against 0x39 (6) passes and 0x33 against 0x3b (8) fails.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }

    private static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, so this turns an unreadable
            // download into a failure naming the URL.
            assertNotNull("image at " + url, bitmap);
            return bitmap;
        }
    }
}
