/*
 * Tests the video edit and preview screens with small files in the app's external files dir.
 * Before the edit screen opens, the edit test registers a 40 s duration and a single AVC track for
 * the file's path with Robolectric's media shadows. It then checks the kept-length label and the
 * cut file returned on confirm. The preview test taps the video container twice and checks the
 * player's play flag and the play icon.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.video.VideoEditActivity;
import com.netease.meowcam.ui.video.VideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Video preview and edit (trim). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest {

    /** A 40 s video keeps its first 30 s; "confirm" cuts them into a new file that goes back to the caller. */
    @Test
    public void editCutsTheKeptRangeIntoANewFile() throws Exception {
        AppHost.startServer();
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip" + System.nanoTime() + ".mp4");
        byte[] samples = new byte[4096];
        Files.write(video.toPath(), samples);
        // Duration and track are registered under the absolute path, the same string passed to
        // VideoEditActivity.start, so the shadows answer for that exact file. "40000" is in
        // milliseconds, i.e. 40 s.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        // The track is a 64×48 video/avc format whose sample data is the file's own 4096 zero
        // bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), MediaFormat.createVideoFormat("video/avc", 64, 48), samples);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditActivity.start(from, video.getAbsolutePath(), 1005);
        VideoEditActivity edit = AppHost.start(VideoEditActivity.class, AppHost.nextStarted(from));
        // Although the file reports 40000 ms, the label is expected to show 30.0 s selected.
        assertEquals("已选取30.0s", ((TextView) edit.findViewById(R.id.cutTime)).getText().toString());
        edit.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 20 && !edit.isFinishing(); i++) AppHost.idle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        String cut = VideoEditActivity.getVideoPath(Shadows.shadowOf(edit).getResultIntent());
        // The result path must differ from the source and point to a non-empty file, so returning
        // the input unchanged would fail.
        assertNotEquals(video.getAbsolutePath(), cut);
        assertTrue(new File(cut).length() > 0);
    }

    /** In the video preview a tap on the playing video pauses it and shows the play icon; a second tap plays it again. */
    @Test
    public void previewTapPausesAndResumes() throws Exception {
        AppHost.startServer();
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip" + System.nanoTime() + ".mp4");
        // No metadata or track is registered here; the preview gets only a file of 4096 zero
        // bytes.
        Files.write(video.toPath(), new byte[4096]);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPreviewActivity.start(from, video.getAbsolutePath());
        VideoPreviewActivity preview = AppHost.start(VideoPreviewActivity.class, AppHost.nextStarted(from));
        android.view.View icon = preview.findViewById(R.id.playIcon);
        // Playback is requested as soon as the preview starts, before any tap.
        assertTrue(preview.player.getPlayWhenReady());
        preview.findViewById(R.id.previewVideoContainer).performClick();
        // The first tap clears playWhenReady and shows the play icon at once, with no idle in
        // between.
        assertFalse(preview.player.getPlayWhenReady());
        assertEquals(android.view.View.VISIBLE, icon.getVisibility());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS); // the click interval
        preview.findViewById(R.id.previewVideoContainer).performClick();
        assertTrue(preview.player.getPlayWhenReady());
        assertEquals(android.view.View.GONE, icon.getVisibility());
    }
}
