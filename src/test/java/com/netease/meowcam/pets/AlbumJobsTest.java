/*
 * Robolectric tests that drive the photo album end to end against the local server started by
 * AppHost: deleting selected photos, previewing and uploading them to a pet's timeline,
 * single-photo and avatar picking, auto reorganize, and liking a post from the preview. Tests seed
 * photos through albumPhoto, which moves a generated image into the Pictures directory and adds it
 * to the static FakeMediaStore.photos list, so the album's media query lists it. openFromCamera,
 * select, shown and holderOf read the grid through the activity's adapter. Loading and server
 * calls finish asynchronously, so each wait is a loop of AppHost.idle calls bounded at 20 or 40
 * rounds, followed by an assertion that reports a timeout.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.camera.CameraStandIn;
import com.netease.meowcam.camera.CameraStandIn.FakeMediaStore;
import android.widget.TextView;

import com.netease.meowcam.model.Post;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.album.PhotoPreviewActivity;
import com.netease.meowcam.ui.album.PhotoReorganizeService;
import com.netease.meowcam.ui.common.CropAvatarActivity;
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.common.AppUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.database.model.DetectedCatPhoto;
import app.net.StoragePaths;

/** The local album / picker, auto-reorganize, photo preview. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {

    /** The album as the camera opens it; "选择" two photos, "删除" and confirm: gone from the grid, disk and media store; picking another folder shows only its photo. */
    @Test
    @Config(shadows = CameraStandIn.Scanner.class)
    public void selectedPhotosAreDeleted() throws Exception {
        AppHost.startServer();
        // a, b and kept land in the Pictures folder; other stays in its own directory and is
        // registered only on the next line, so the album sees two folders.
        File a = albumPhoto("del-a"), b = albumPhoto("del-b"), kept = albumPhoto("kept");
        File other = UploadJobsTest.photo("other");
        FakeMediaStore.photos.add(other);
        PhotoAlbumActivity album = openFromCamera();
        // Selection mode must be on before select() taps the per-photo buttons.
        album.findViewById(R.id.select).performClick();
        select(album, a);
        select(album, b);
        album.findViewById(R.id.albumDelete).performClick();
        // Idling first lets the confirm dialog appear, so getLatestDialog returns it rather than
        // an older one.
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Stops once a is no longer listed and the loading view is hidden, or after 40 rounds;
        // both are checked so the assertions run only after the reload has finished.
        for (int i = 0; i < 40 && (shown(album).contains(a.getPath()) || album.findViewById(R.id.loading).getVisibility() == View.VISIBLE); i++) AppHost.idle();
        assertFalse(a.exists() || b.exists());
        assertFalse(shown(album).contains(a.getPath()) || shown(album).contains(b.getPath()));
        assertFalse(FakeMediaStore.photos.contains(a) || FakeMediaStore.photos.contains(b));
        // Checks that only the selected photos went away, and that the default view lists both
        // folders.
        assertTrue(shown(album).containsAll(List.of(kept.getPath(), other.getPath())));
        album.findViewById(R.id.albumTitle).performClick();
        AppHost.idle();
        // Linear search for the folder row whose path equals other's directory; if none matches,
        // get(row) runs past the end and throws, failing the test.
        int row = 0;
        while (!album.folderAdapter.getFolderData().get(row).getFolderPath().equals(other.getParent())) row++;
        ((RecyclerView) album.findViewById(R.id.folderList)).findViewHolderForAdapterPosition(row).itemView.performClick();
        // kept disappearing from the grid signals that the switch to the other folder has loaded.
        for (int i = 0; i < 20 && shown(album).contains(kept.getPath()); i++) AppHost.idle();
        assertTrue(shown(album).contains(other.getPath()) && !shown(album).contains(kept.getPath()));
    }

    /** Signed in with a cat, "上传到喵时光", select two photos, "预览" shows them full screen, its "确定" hands both to the upload screen, which puts them on the cat's timeline. */
    @Test
    public void selectedPhotosPreviewAndUploadToCatTime() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        // The pet id is read while Alice is signed in, so it is her first pet.
        String petId = PetManageJobsTest.firstPetId();
        File a = albumPhoto("up-a"), b = albumPhoto("up-b");
        PhotoAlbumActivity album = openFromCamera();
        album.findViewById(R.id.actionUpload).performClick();
        select(album, a);
        select(album, b);
        album.findViewById(R.id.albumPreview).performClick();
        // The album only records the preview intent; the test launches PhotoPreviewActivity with
        // it itself.
        Intent previewIntent = AppHost.nextStarted(album);
        PhotoPreviewActivity preview = AppHost.start(PhotoPreviewActivity.class, previewIntent);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.index)).getText().toString());
        preview.findViewById(R.id.confirm).performClick();
        AppHost.idle();
        // Robolectric does not pass results between activities, so the preview's result code and
        // intent are handed back to the album by hand; only then does the album start the upload
        // screen.
        Shadows.shadowOf(album).receiveResult(previewIntent, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
        Intent uploadIntent = AppHost.nextStarted(album);
        assertEquals(UploadPhotoActivity.class.getName(), uploadIntent.getComponent().getClassName());
        // Compared as sets because the order of the paths is not asserted.
        assertEquals(Set.of(a.getPath(), b.getPath()), Set.copyOf(uploadIntent.getStringArrayListExtra("photos")));
        UploadPhotoActivity upload = AppHost.start(UploadPhotoActivity.class, uploadIntent);
        // The upload screen first starts a pet chooser; answering RESULT_OK with pet_ids holding
        // the one pet selects Alice's cat.
        Shadows.shadowOf(upload).receiveResult(AppHost.nextStarted(upload), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pet_ids", new ArrayList<>(List.of(petId))));
        for (int i = 0; i < 20 && upload.findViewById(R.id.editLayout) == null; i++) AppHost.idle();
        // nanoTime makes the description unique, so the timeline search matches only this post
        // even if earlier runs left moments behind.
        String desc = "album" + System.nanoTime();
        upload.findViewById(R.id.editLayout).performClick();
        ((EditText) upload.findViewById(R.id.inputContent)).setText(desc);
        upload.findViewById(R.id.send).performClick();
        upload.findViewById(R.id.done).performClick();
        String timeline = "";
        // Polls the server timeline for up to 40 rounds until the new description shows up.
        for (int i = 0; i < 40 && !timeline.contains(desc); i++) {
            AppHost.idle();
            timeline = PetManageJobsTest.get("pet/timeline?pet_id=" + petId + "&limit=100");
        }
        int uploaded = 0;
        JSONArray moments = new JSONObject(timeline).getJSONObject("data").getJSONArray("moments");
        // Sums photo_total_num over every moment with this description, so one moment with 2
        // photos and two moments with 1 photo each both give 2.
        for (int i = 0; i < moments.length(); i++) {
            if (moments.getJSONObject(i).getString("desc").equals(desc)) uploaded += moments.getJSONObject(i).getInt("photo_total_num");
        }
        // The raw timeline is the failure message, to show what the server returned.
        assertEquals(timeline, 2, uploaded);
    }

    /** The album the way the camera's latest-photo thumbnail opens it, with its grid loaded. */
    private static PhotoAlbumActivity openFromCamera() {
        // A plain set-up Activity acts as the caller, so the album is started with request code
        // 1002 through its public starter.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAlbumActivity.startActivityForResult(camera, 1002);
        // The starter only records the intent on camera; nextStarted takes it and AppHost.start
        // launches the album.
        PhotoAlbumActivity album = AppHost.start(PhotoAlbumActivity.class, AppHost.nextStarted(camera));
        // Returns after 20 rounds even if the grid is still empty; callers then fail at their own
        // waits.
        for (int i = 0; i < 20 && shown(album).isEmpty(); i++) AppHost.idle();
        return album;
    }

    /** Taps [photo]'s select button in the grid. */
    private static void select(PhotoAlbumActivity album, File photo) {
        RecyclerView grid = album.findViewById(R.id.albumList);
        // If the photo never gets a laid-out row, the next line throws NullPointerException,
        // failing the test.
        for (int i = 0; i < 20 && holderOf(grid, photo) == null; i++) AppHost.idle();
        holderOf(grid, photo).itemView.findViewById(R.id.selectBtn).performClick();
        AppHost.idle();
    }

    /** The paths the grid lists. */
    private static List<String> shown(PhotoAlbumActivity album) {
        List<String> paths = new ArrayList<>();
        // Reads the adapter's data, not the views, so photos scrolled out of view still count.
        for (PhotoAlbumActivity.PhotoItem item : PhotoAlbumActivity.adapterOf(album).getPhotoData()) paths.add(item.getPath());
        return paths;
    }

    /** The one-photo picker (avatar) shows the album's photos; selecting one returns its path. */
    @Test
    public void pickerReturnsTheSelectedPhoto() throws Exception {
        AppHost.startServer();
        File photo = albumPhoto("pick");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1001 opens the picker in its one-photo mode, where tapping a photo finishes
        // the album with a result.
        PhotoAlbumActivity.startForResult(from, 1001);
        PhotoAlbumActivity album = AppHost.start(PhotoAlbumActivity.class, AppHost.nextStarted(from));
        RecyclerView grid = album.findViewById(R.id.albumList);
        for (int i = 0; i < 20 && holderOf(grid, photo) == null; i++) AppHost.idle();
        holderOf(grid, photo).itemView.findViewById(R.id.selectBtn).performClick();
        AppHost.idle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(album).getResultCode());
        assertEquals(List.of(photo.getPath()), PhotoAlbumActivity.getResultPaths(Shadows.shadowOf(album).getResultIntent()));
    }

    /** The avatar picker ("crop_avatar") hands the picked photo to the round crop and returns the cropped file. */
    @Test
    public void avatarPickGoesThroughTheCrop() throws Exception {
        AppHost.startServer();
        File photo = albumPhoto("avatar");
        // The crop_avatar target and a limit of 1 are set on a hand-built intent rather than
        // through a starter method.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class)
                .putExtra("target", "crop_avatar").putExtra("max_select_count", 1);
        PhotoAlbumActivity album = AppHost.start(PhotoAlbumActivity.class, intent);
        RecyclerView grid = album.findViewById(R.id.albumList);
        for (int i = 0; i < 20 && holderOf(grid, photo) == null; i++) AppHost.idle();
        holderOf(grid, photo).itemView.findViewById(R.id.selectBtn).performClick();
        AppHost.idle();
        // In this mode a pick starts CropAvatarActivity with the photo's path instead of returning
        // at once.
        Intent crop = AppHost.nextStarted(album);
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("image_file_url"));
        // The crop's answer is supplied by the test; the album must pass that path through
        // unchanged as its own result.
        Shadows.shadowOf(album).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image_file_url", "/cache/crop/1_crop_tmp.png"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(album).getResultCode());
        assertEquals(List.of("/cache/crop/1_crop_tmp.png"), PhotoAlbumActivity.getResultPaths(Shadows.shadowOf(album).getResultIntent()));
    }

    /** "整理" runs auto reorganize; a cat photo from another folder is filed into the Pictures album. */
    @Test
    public void reorganizeFilesCatPhotosIntoPictures() throws Exception {
        AppHost.startServer();
        // A plain photo in Pictures that the reorganize must leave alone.
        albumPhoto("plain");
        File cat = UploadJobsTest.photo("cat");
        // A 64 by 64 white image with a 32 by 32 square drawn by the default Paint, saved as JPEG
        // at quality 95 over the generated cat file.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawRect(16, 16, 48, 48, new Paint());
        try (FileOutputStream out = new FileOutputStream(cat)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        FakeMediaStore.photos.add(cat);
        PhotoAlbumActivity album = AppHost.start(PhotoAlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class));
        PhotoAlbumActivity.startAutoReorganize(album);
        // startAutoReorganize only records the service intent; the test builds the service and
        // runs onStartCommand with flags 0 and start id 1 itself.
        Intent run = Shadows.shadowOf(album.getApplication()).getNextStartedService();
        Robolectric.buildService(PhotoReorganizeService.class, run).create().startCommand(0, 1);
        // finished stays null until the run reports, so the loop waits for up to 40 rounds.
        for (int i = 0; i < 40 && PhotoReorganizeService.finished.getValue() == null; i++) AppHost.idle();
        assertEquals(Integer.valueOf(1), PhotoReorganizeService.finished.getValue());
        List<String> filed = new ArrayList<>();
        // The DAO is queried on a separate thread and joined before asserting, so filed is
        // complete when it is read.
        Thread read = new Thread(() -> PhotoAlbumActivity.showDayGuideHelper(album).getDatabase().detectedCatPhotoDao().getAll()
                .forEach(p -> filed.add(((DetectedCatPhoto) p).path)));
        read.start();
        read.join();
        // Exact equality: only the cat photo from the other folder was filed, not the plain one.
        assertEquals(List.of(cat.getPath()), filed);
    }

    /** A post's photo opens full screen; the like button likes the post on the server and shows the new count. */
    @Test
    public void previewLikesThePost() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-bob");
        // Creates a post with one image whose URL is built from the test_upload_host value, then
        // parses the returned post into Post.
        String answer = PetManageJobsTest.post("topic/post/add", "topic_title=naps&text=look&images="
                + PetManageJobsTest.host("test_upload_host") + "a.png");
        Post post = AppUtilsKt.fromJson(new JSONObject(answer).getJSONObject("data").getJSONObject("post").toString(), Post.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview at image index 0 from a topic detail with request code 2002.
        PhotoPreviewActivity.start(from, post, 0, "from_topic_detail", 2002, null);
        PhotoPreviewActivity preview = AppHost.start(PhotoPreviewActivity.class, AppHost.nextStarted(from));
        preview.findViewById(R.id.likeArea).performClick();
        TextView count = preview.findViewById(R.id.likeCount);
        // Waits for the like count to show 1 after the server answers.
        for (int i = 0; i < 20 && !count.getText().toString().equals("1"); i++) AppHost.idle();
        assertEquals("1", count.getText().toString());
        String detail = PetManageJobsTest.get("topic/post/detail?post_id=" + post.getId());
        // Confirms the like reached the server, not just the view.
        assertEquals(1, new JSONObject(detail).getJSONObject("data").getJSONObject("post").getInt("is_liked"));
    }

    /** The grid row that shows [photo], or null. */
    static RecyclerView.ViewHolder holderOf(RecyclerView grid, File photo) {
        List<PhotoAlbumActivity.PhotoItem> items = PhotoAlbumActivity.adapterOf((PhotoAlbumActivity) grid.getContext()).getPhotoData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath().equals(photo.getPath())) {
                // The adapter may hold extra rows before the photos; the difference shifts the
                // index, so with one extra row a photo at index 3 sits at position 4.
                int offset = grid.getAdapter().getItemCount() - items.size();
                // Null while that position is not laid out, which is what the waiting loops poll
                // for.
                return grid.findViewHolderForAdapterPosition(i + offset);
            }
        }
        return null;
    }

    /** A photo in the app's Pictures album, listed by the media store; storage permission granted. */
    static File albumPhoto(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read and write storage are granted on every call, before the album checks them.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers FakeMediaStore under MediaStore.AUTHORITY, so the album's media queries reach
        // it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File dir = new File(StoragePaths.INSTANCE.getPicturesDirectory());
        dir.mkdirs();
        File src = UploadJobsTest.photo(name);
        File file = new File(dir, src.getName());
        // Moves the generated file into the Pictures directory under the same name.
        src.renameTo(file);
        FakeMediaStore.photos.add(file);
        return file;
    }
}
