/*
 * Runs the app's non-UI helpers end to end in one Robolectric test with native graphics: stored
 * preferences, storage path checks, the component's ImageLoader against the local backend, file
 * and crash logging, GIF encode/decode/merge, blur detection and zip unpacking. Each stage builds
 * its own input (files in the app cache, bitmaps drawn in memory, a zip written on the spot) and
 * asserts on what the helper produced. The backend is started first because the image loads are
 * built on its base URL. Blocking loads go through io from CoreJobsTest, and the gif helper builds
 * the GIF files the decoder reads.
 */
package com.netease.meowcam.core;

import static com.netease.meowcam.core.CoreJobsTest.io;
import static com.netease.meowcam.core.UploadJobsTest.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.bumptech.glide.request.target.Target;
import com.netease.meowcam.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.log.CrashHandler;
import app.log.FileLogger;
import app.log.FileUtil;
import app.log.GifDecoder;
import app.log.GifEncoder;
import app.log.ImageBlurDetector;
import app.log.ImageLoader;
import app.log.LogConfigHolder;
import app.log.Logger;
import app.log.PreferencesKt;
import app.net.StoragePaths;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import timber.log.Timber;

/** The app's non-UI helpers do their work on real files, bitmaps and the backend's images. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreHelpersTest {

    /** Preferences, storage paths, ImageLoader, file and crash logs, GIF encode/decode/merge, blur check, zip unpack. */
    @Test
    public void helpersDoTheirWork() throws Exception {
        // Starts the local backend the image loads fetch from; resource paths are joined directly
        // onto its base URL.
        String host = AppHost.startServer().baseUrl();
        // Marks external storage as mounted in the shadow environment, so code that checks the
        // storage state sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();

        // Preferences: each type comes back as stored, anything else as its text.
        PreferencesKt.putPreference(app, "core_int", 7);
        PreferencesKt.putPreference(app, "core_flag", true);
        PreferencesKt.putPreference(app, "core_time", 12L);
        // A List is saved as its toString text, so it reads back as "[1, 2]" when fetched with a
        // String default.
        PreferencesKt.putPreference(app, "core_other", List.of(1, 2));
        // The casts unbox the generic result so it can be compared with primitives.
        assertEquals(7, (int) PreferencesKt.getPreference(app, "core_int", 0));
        assertTrue(PreferencesKt.getPreference(app, "core_flag", false));
        assertEquals(12L, (long) PreferencesKt.getPreference(app, "core_time", 0L));
        assertEquals("[1, 2]", PreferencesKt.getPreference(app, "core_other", ""));

        // Storage paths: camera shots are told apart from other files.
        assertTrue(StoragePaths.INSTANCE.isCameraFile(StoragePaths.INSTANCE.createCameraImagePath("jpg")));
        // A plain IMG_ name inside the camera directory is not counted as a camera shot, so the
        // check depends on the name pattern createCameraImagePath produces and not only on the
        // folder.
        assertFalse(StoragePaths.INSTANCE.isCameraFile(StoragePaths.cameraDirectory + "/IMG_1.jpg"));
        assertTrue(StoragePaths.INSTANCE.isMeowcamFile(StoragePaths.picturesDirectory + "/a.jpg"));

        // ImageLoader, as the component hands it out, fetches the backend's image at the asked size.
        ImageLoader loader = LogConfigHolder.InstanceHolder.INSTANCE.get();
        // Runs through io, so the synchronous load blocks a worker thread instead of the test's
        // main thread; a 48x48 request yields a 48-pixel-wide bitmap.
        Bitmap served = io(() -> loader.loadBitmapSync(app, host + "res/img/card/1.png", 48, 48, false, false, 0,
                RoundedCornersTransformation.CornerType.ALL));
        assertNotNull(served);
        assertEquals(48, served.getWidth());
        // Target.SIZE_ORIGINAL asks for the source dimensions, so 96 is the served image's own
        // width, twice the 48 requested above.
        Bitmap original = io(() -> loader.loadBitmapSync(app, host + "res/img/card/1.png", Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL, false, false, 0, RoundedCornersTransformation.CornerType.ALL));
        assertEquals(96, original.getWidth());

        // Logging: the planted FileLogger keeps the day's debug file; a crash is written to the crash folder.
        FileLogger fileLogger = (FileLogger) Timber.forest().stream().filter(t -> t instanceof FileLogger).findFirst().orElse(null);
        assertNotNull(fileLogger);
        String mark = UUID.randomUUID().toString();
        Logger.logInfo("core helper " + mark);
        // Expected path: the logger's directory, then debug/, then today's date as yyyy-MM-dd with
        // the .debug.log suffix.
        File day = new File(fileLogger.getLogDirectory(), "debug/" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".debug.log");
        // The write may land after logInfo returns, so this polls up to 40 times at 50 ms (about 2
        // s) until the file exists and holds the random mark.
        for (int i = 0; i < 40 && !(day.exists() && read(day).contains(mark)); i++) {
            Thread.sleep(50);
        }
        // The expected text includes the calling class as tag, a colon and two spaces, so the log
        // line format is checked as well as the message.
        assertTrue(read(day).contains("CoreHelpersTest:  core helper " + mark));
        CrashHandler crash = CrashHandler.Companion.getInstance();
        // The crash handler has to be the default uncaught-exception handler already, or the
        // failing thread below would never reach it.
        assertSame(crash, Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler before = crash.getDefaultHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Replaces the handler the crash handler hands exceptions on to, so the failing thread's
        // exception is recorded here; the finally puts the previous one back even if start or join
        // throws.
        crash.setDefaultHandler((t, e) -> handedOn.add(e));
        try {
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("crash " + mark);
            });
            failing.start();
            // join returns only after the thread dies, and the uncaught-exception handler runs on
            // that thread before it terminates, so handedOn is complete afterwards.
            failing.join();
        } finally {
            crash.setDefaultHandler(before);
        }
        assertEquals(1, handedOn.size());
        // Every crash- file is concatenated because the folder may hold more than one; only the
        // report containing the mark has to be there.
        File[] crashes = new File(CrashHandler.Companion.getLogDir()).listFiles((d, n) -> n.startsWith("crash-"));
        assertNotNull(crashes);
        String report = "";
        for (File f : crashes) {
            report += read(f);
        }
        assertTrue(report.contains("IllegalStateException: crash " + mark));
        assertTrue(report.contains("MODEL="));

        // GIF: two encoded frames decode back with their colours and delays; two GIFs merge on one timeline, in time order.
        File gif = gif(app, "two.gif", new int[]{Color.RED, Color.BLUE}, new int[]{100, 200});
        GifDecoder.GifImage two = GifDecoder.INSTANCE.decodeGif(app, gif.getPath(), 1);
        assertNotNull(two);
        assertEquals(2, two.getFrames().size());
        assertEquals(100, two.getFrames().get(0).getDelay());
        // Frame time is the sum of the earlier delays, so the second frame starts at 100.
        assertEquals(100L, two.getFrames().get(1).getTime());
        // assertNear rather than assertEquals, since GIF palette quantisation can shift a colour
        // slightly.
        assertNear(Color.RED, two.getFrames().get(0).getImage().getPixel(8, 8));
        assertNear(Color.BLUE, two.getFrames().get(1).getImage().getPixel(8, 8));
        GifDecoder.GifImage one = GifDecoder.INSTANCE.decodeGif(app, gif(app, "one.gif", new int[]{Color.GREEN}, new int[]{300}).getPath(), 1);
        // Merged frame boundaries are the union of the inputs' start times: two starts frames at 0
        // and 100, one only at 0, so there are two merged frames, the first lasting 100 ms, on a
        // 300 ms timeline.
        GifDecoder.GifImage merged = GifDecoder.INSTANCE.mergeGifs(16, 16, List.of(two, one), 300L);
        assertEquals(2, merged.getFrames().size());
        assertEquals(100, merged.getFrames().get(0).getDelay());
        assertEquals(300L, merged.getTime());
        GifDecoder.GifImage early = GifDecoder.INSTANCE.decodeGif(app, gif(app, "early.gif", new int[]{Color.GREEN, Color.RED}, new int[]{50, 250}).getPath(), 1);
        // Start times {0, 100} and {0, 50} merge into frames at 0, 50 and 100; the first two
        // delays are the 50 ms gaps and the last frame's delay comes out as 0.
        GifDecoder.GifImage interleaved = GifDecoder.INSTANCE.mergeGifs(16, 16, List.of(two, early), 300L);
        assertEquals(List.of(0L, 50L, 100L), interleaved.getFrames().stream().map(GifDecoder.GifFrame::getTime).collect(Collectors.toList()));
        assertEquals(List.of(50, 50, 0), interleaved.getFrames().stream().map(GifDecoder.GifFrame::getDelay).collect(Collectors.toList()));

        // Blur check: a flat picture is blurry, a sharp checkerboard is not.
        Bitmap flat = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A uniform grey bitmap has no pixel-to-pixel variation at all.
        flat.eraseColor(Color.GRAY);
        Bitmap sharp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // 3-pixel squares: the parity of x/3 + y/3 flips every 3 pixels, e.g. (0,0) black,
                // (3,0) white, (3,3) black, giving hard contrast at every square edge.
                sharp.setPixel(x, y, ((x / 3 + y / 3) % 2 == 0) ? Color.BLACK : Color.WHITE);
            }
        }
        assertTrue(ImageBlurDetector.INSTANCE.isBlurry(flat));
        assertFalse(ImageBlurDetector.INSTANCE.isBlurry(sharp));

        // Zip: entries lose their top folder, Mac metadata and escaping names are left out, the zip goes.
        File zip = new File(app.getCacheDir(), "pack.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // A normal file under the top folder pack/, a metadata entry under __MACOSX, and a
            // name whose .. segments point outside the output; each entry's content is its own
            // name, so an extracted file's text shows which entry it came from.
            for (String name : new String[]{"pack/a/b.txt", "__MACOSX/pack/._b.txt", "pack/../../evil.txt"}) {
                z.putNextEntry(new ZipEntry(name));
                z.write(name.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        File out = new File(app.getFilesDir(), "pack");
        // Unpacks via a temporary folder in the cache into filesDir/pack, with the last flag set
        // to true.
        FileUtil.INSTANCE.unzip(zip.getPath(), new File(app.getCacheDir(), "pack_tmp").getPath(), out.getPath(), true);
        assertEquals("pack/a/b.txt", read(new File(out, "a/b.txt")));
        // Only a is left in the output, so neither the metadata entry nor the escaping entry was
        // written there.
        assertEquals(List.of("a"), List.of(out.list()));
        assertFalse(new File(app.getFilesDir(), "evil.txt").exists());
        // The source zip is gone after unpacking.
        assertFalse(zip.exists());
    }

    /**
     * Encodes one 16x16 solid frame per colors entry, using delays at the same index (a shorter
     * delays array throws, extra delays are ignored), writes the GIF to the app cache under name,
     * replacing any earlier file, and returns that file.
     */
    static File gif(Context app, String name, int[] colors, int[] delays) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.setOutput(bytes);
        // The header goes out before any frame, and finish completes the stream before the
        // collected bytes are written to disk.
        encoder.writeHeader("GIF89a");
        for (int i = 0; i < colors.length; i++) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i]);
            encoder.addFrame(frame, delays[i]);
        }
        encoder.finish();
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    /**
     * Reads the whole file as UTF-8 text; used for the log, crash and unzipped files.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
