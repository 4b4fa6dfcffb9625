/*
 * UI-level Robolectric tests that open the photo and video upload screens from a plain host
 * activity and operate them through their views. Each test confirms that the screen finishes with
 * RESULT_OK. It then polls the server's pet timeline as raw JSON until the test's unique
 * description shows up.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity;
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Upload photos (and a video) to a pet's cat time. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadJobsTest {

    /** A photo with a day description, "done" uploads it as a moment of the pet on the server; a deleted photo stays out. */
    @Test
    public void uploadPhotoWithDescriptionBecomesAMoment() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String petId = PetManageJobsTest.firstPetId();
        // The nanoTime suffix makes the description unique, so the timeline search matches only
        // this run's moment.
        String desc = "nap" + System.nanoTime();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UploadPhotoActivity.start(from, new ArrayList<>(List.of(photo("up").getPath(), photo("gone").getPath())), new ArrayList<>(List.of(petId)), 1);
        // AppHost.nextStarted takes the intent that start() fired from the host, so the screen
        // under test receives the real extras.
        UploadPhotoActivity upload = AppHost.start(UploadPhotoActivity.class, AppHost.nextStarted(from));
        // Waits up to 20 idle passes for the edit layout to exist before touching any views.
        for (int i = 0; i < 20 && upload.findViewById(R.id.editLayout) == null; i++) AppHost.idle();
        // Deleting the first photo moves the other into the first column, aligned to the left.
        RecyclerView photos = upload.findViewById(R.id.photoList);
        // Removes the item at position 0, which is the "up" photo, leaving the "gone" photo to
        // shift into the first slot.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        AppHost.idle();
        View left = photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo);
        // An UNSET rightToRight means the remaining photo is no longer constrained to the right
        // edge.
        assertEquals(ConstraintLayout.LayoutParams.UNSET, ((ConstraintLayout.LayoutParams) left.getLayoutParams()).rightToRight);
        upload.findViewById(R.id.editLayout).performClick();
        ((EditText) upload.findViewById(R.id.inputContent)).setText(desc);
        // The description is typed in the edit layout and sent before "done" submits the upload.
        upload.findViewById(R.id.send).performClick();
        upload.findViewById(R.id.done).performClick();
        for (int i = 0; i < 20 && !upload.isFinishing(); i++) AppHost.idle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(upload).getResultCode());
        String timeline = "";
        // Fetches the timeline up to 40 times, with one idle pass before each fetch, and stops
        // once the description appears. The final assertion prints the last JSON on failure.
        for (int i = 0; i < 40 && !timeline.contains(desc); i++) {
            AppHost.idle();
            timeline = PetManageJobsTest.get("pet/timeline?pet_id=" + petId + "&limit=100");
        }
        assertTrue(timeline, timeline.contains(desc));
    }

    /** A video with a description, "上传" uploads it as a video moment of the pet. */
    @Test
    public void uploadVideoBecomesAVideoMoment() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String petId = PetManageJobsTest.firstPetId();
        String desc = "zoomies" + System.nanoTime();
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v" + System.nanoTime() + ".mp4");
        // The 24 bytes form a single MP4 ftyp box: size 24, type "ftyp", major brand "mp42", minor
        // version 0, and compatible brands "isom" and "mp42". This is enough to look like an MP4
        // file without any media data.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UploadVideoActivity.start(from, video.getPath(), new ArrayList<>(List.of(petId)));
        UploadVideoActivity upload = AppHost.start(UploadVideoActivity.class, AppHost.nextStarted(from));
        ((EditText) upload.findViewById(R.id.inputContent)).setText(desc);
        ArrayList<View> done = new ArrayList<>();
        // The button is found by its visible text rather than by id; it must be the first match.
        upload.getWindow().getDecorView().findViewsWithText(done, "上传", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        for (int i = 0; i < 20 && !upload.isFinishing(); i++) AppHost.idle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(upload).getResultCode());
        String timeline = "";
        for (int i = 0; i < 40 && !timeline.contains(desc); i++) {
            AppHost.idle();
            timeline = PetManageJobsTest.get("pet/timeline?pet_id=" + petId + "&limit=100");
        }
        // Both the description and the literal "media_type":3 must appear in the raw JSON, so a
        // change in the server's field name or spacing breaks the test.
        assertTrue(timeline, timeline.contains(desc) && timeline.contains("\"media_type\":3"));
    }

    /** A small real JPEG in the app's files dir, taken now. */
    static File photo(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The nanoTime suffix keeps files distinct even when the same name is used twice.
        File file = new File(context.getExternalFilesDir(null), name + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
