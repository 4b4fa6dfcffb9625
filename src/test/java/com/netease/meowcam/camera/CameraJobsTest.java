package com.netease.meowcam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.main.CallPetMenuView;
import com.netease.meowcam.appwidget.MediumAppWidget;
import com.netease.meowcam.appwidget.LargeAppWidget;
import com.netease.meowcam.ui.main.BokehService;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import app.net.Session;
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.main.FilterPanelView;
import com.netease.meowcam.ui.main.GPUImageVideoView;
import com.netease.meowcam.model.Filter;
import android.widget.TextView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;
import app.ui.main.PreviewFragment;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.log.PreferencesKt;
import app.net.StoragePaths;
import app.util.common.AppUtilsKt;

/** The camera screen's jobs, run through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = {CameraStandIn.Device.class,
        CameraStandIn.Session.class, CameraStandIn.Renderer.class, CameraStandIn.Scanner.class, CameraStandIn.GlThread.class,
        CameraStandIn.Egl.class, CameraStandIn.Encoder.class, CameraStandIn.WidgetHost.class})
public class CameraJobsTest {

    @Before
    public void clearStandIns() {
        CameraStandIn.requests.clear();
        CameraStandIn.rendered.clear();
        CameraStandIn.onStill = null;
    }

    /** The back camera previews; a tap meters focus there; 1:1 squares the preview; switch opens the front lens. */
    @Test
    public void previewFocusRatioAndSwitch() throws Exception {
        MainActivity camera = openCamera();
        assertEquals("0", camera.cameraController.cameraId);
        CaptureRequest preview = last();
        assertEquals(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) preview.get(CaptureRequest.CONTROL_AF_MODE));

        View gesture = camera.findViewById(R.id.gestureLayout);
        touch(gesture, MotionEvent.ACTION_DOWN, 100, 120);
        touch(gesture, MotionEvent.ACTION_UP, 100, 120);
        AppHost.idle();
        CaptureRequest focus = last();
        assertEquals(CameraMetadata.CONTROL_AF_TRIGGER_START, (int) focus.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(1, focus.get(CaptureRequest.CONTROL_AF_REGIONS).length);

        camera.findViewById(R.id.ratio).performClick();
        AppHost.idle();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ratioLayout1).performClick();
        AppHost.idle();
        View gpu = camera.findViewById(R.id.gpuImageView);
        assertEquals(0, (int) PreferencesKt.getPreference(camera, "camera_ratio", 1));
        assertEquals(gpu.getWidth(), gpu.getHeight());

        camera.findViewById(R.id.switchCamera).performClick();
        AppHost.idle();
        assertEquals("1", camera.cameraController.cameraId);
        assertNotNull(camera.cameraController.cameraDevice);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.groupCaptureAnimPanel).getVisibility());
    }

    /**
     * A tap on the shutter takes a still, renders it with the panel's filter and saves it to the camera folder
     * with the watermark, and the backend collects it; a second shot right after does the same; with the watermark
     * switch off the photo is saved without it.
     */
    @Test
    public void shutterSavesTheFilteredPhoto() throws Exception {
        MainActivity camera = openCamera();
        int captures = PreferencesKt.getPreference(camera, "capture_times", 0);
        int collected = collectedImages();
        File saved = shoot(camera);
        assertEquals(1, watermarks());
        assertTrue(saved.getPath(), saved.getParent().equals(StoragePaths.cameraDirectory));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), o);
        View gpu = camera.findViewById(R.id.gpuImageView);
        // The 1200x1600 still (after the sensor's 90 degrees) is cropped to the preview's ratio.
        assertEquals(gpu.getWidth() * 1f / gpu.getHeight(), o.outWidth * 1f / o.outHeight, 0.02f);
        assertFalse(CameraStandIn.rendered.isEmpty());
        assertEquals(captures + 1, (int) PreferencesKt.getPreference(camera, "capture_times", 0));

        shootAgain(camera, 2);
        assertEquals(1, watermarks());
        for (int i = 0; i < 40 && collectedImages() < collected + 2; i++) AppHost.idle();
        assertEquals(collected + 2, collectedImages());

        PreferencesKt.putPreference(camera, "watermark_switch", false);
        shootAgain(camera, 3);
        assertEquals(0, watermarks());
    }

    /** Another shot once the shutter is back, with the renderer's list cleared: the camera folder then holds [photos]. */
    static void shootAgain(MainActivity camera, int photos) {
        runFor(300);
        CameraStandIn.rendered.clear();
        tapShutter(camera);
        for (int i = 0; i < 40 && (photos().length < photos || camera.getSaving()); i++) AppHost.idle();
        assertEquals(photos, photos().length);
    }

    /** The preview of a shot: edit opens retouch on it, share opens the share sheet, save stores a copy and closes it. */
    @Test
    public void previewEditsSharesAndSaves() throws Exception {
        MainActivity camera = openCamera();
        PreviewFragment preview = shootToPreview(camera);
        String shot = preview.getArguments().getString("preview_url");
        assertTrue(new File(shot).exists());

        preview.requireView().findViewById(R.id.edit).performClick();
        Intent edit = AppHost.nextStarted(camera);
        assertEquals(PhotoRetouchingActivity.class.getName(), edit.getComponent().getClassName());

        preview.requireView().findViewById(R.id.share).performClick();
        for (int i = 0; i < 20 && camera.getSupportFragmentManager().findFragmentByTag("share") == null; i++) {
            AppHost.idle();
        }
        assertNotNull(camera.getSupportFragmentManager().findFragmentByTag("share"));
        String saved = preview.getSavedPath();
        assertTrue(saved.startsWith(StoragePaths.cameraDirectory));
        assertTrue(new File(saved).exists());

        ((androidx.fragment.app.DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("share")).dismiss();
        preview.requireView().findViewById(R.id.save).performClick();
        runFor(3000);
        assertNull(previewOf(camera));
    }

    /** Back on an unsaved photo's preview closes it and the camera previews again. */
    @Test
    public void previewBackReturnsToTheCamera() throws Exception {
        MainActivity camera = openCamera();
        PreviewFragment preview = shootToPreview(camera);
        int before = CameraStandIn.requests.size();
        preview.requireView().findViewById(R.id.back).performClick();
        runFor(1000);
        assertNull(previewOf(camera));
        assertEquals(View.GONE, camera.findViewById(R.id.captureView).getVisibility());
        assertTrue(CameraStandIn.requests.size() > before);
    }

    /** The filter panel: a tapped filter goes onto the preview, a swipe picks the next, a long press collects it. */
    @Test
    public void filterPanelPicksSwipesAndCollects() throws Exception {
        MainActivity camera = openCamera();
        FilterPanelView panel = openFilterPanel(camera);
        assertTrue(panel.getCategoryAdapter().getCategories().size() >= 2);
        int warm = clickFilter(panel, "warm");
        assertEquals("warm", camera.getLastFilter().getFilterKey());
        assertEquals("暖阳", ((TextView) camera.findViewById(R.id.filterName)).getText().toString());
        assertFalse(((GPUImageVideoView) camera.findViewById(R.id.gpuImageView)).getFilter().getClass() == GPUImageFilter.class);
        assertTrue(PreferencesKt.getPreference(camera, "user_select_filter_data", "").contains("warm"));

        View gesture = camera.findViewById(R.id.gestureLayout);
        FilterPanelView.hide(panel);
        runFor(500);
        touch(gesture, MotionEvent.ACTION_DOWN, 250, 200);
        touch(gesture, MotionEvent.ACTION_UP, 50, 205);
        AppHost.idle();
        assertEquals(panel.getFilterAdapter().getFilters().get(warm + 1).getFilterKey(), camera.getLastFilter().getFilterKey());

        camera.findViewById(R.id.chooseFilterLayout).performClick();
        runFor(500);
        filterItem(panel, warm).performLongClick();
        for (int i = 0; i < 20 && !collected(camera, "warm"); i++) {
            AppHost.idle();
        }
        assertTrue(collected(camera, "warm"));
        assertTrue(panel.getFilterAdapter().getFilters().get(warm).isFavorite());
    }

    /** A changed server catalogue lights the filter button's dot; opening the panel clears it and shows the new filters; a tap downloads one. */
    @Test
    public void newServerFiltersLightTheDot() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The catalogue of the last sync was the bundled one.
        PreferencesKt.putPreference(app, "server_filter_data_info",
                new String(readAll(app.getAssets().open("filter/filter_data.json")), "UTF-8"));
        MainActivity camera = openCamera();
        for (int i = 0; i < 40 && !PreferencesKt.getPreference(app, "server_filter_data_info", "").contains("warm_sun"); i++) {
            AppHost.idle();
        }
        AppHost.idle();
        assertTrue(PreferencesKt.getPreference(app, "home_filter_has_update", false));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.redPoint).getVisibility());
        camera.finish();

        MainActivity next = openCamera();
        FilterPanelView panel = openFilterPanel(next);
        assertEquals(View.GONE, next.findViewById(R.id.redPoint).getVisibility());
        assertFalse(PreferencesKt.getPreference(app, "home_filter_has_update", true));
        Filter fresh = null;
        for (Filter f : panel.getFilterAdapter().getFilters()) {
            if ("warm_sun".equals(f.getFilterKey())) fresh = f;
        }
        // Not on the device yet: shown with its download mark; a tap downloads it and, once unzipped, applies it.
        assertEquals(0, fresh.getType());
        clickFilter(panel, "warm_sun");
        for (int i = 0; i < 40 && fresh.getType() != 1; i++) {
            AppHost.idle();
        }
        assertEquals(1, fresh.getType());
        assertEquals("warm_sun", next.getLastFilter().getFilterKey());
    }

    /** In group capture, picking a lure plays its video big and moves the camera into the small window; "none" restores it. */
    @Test
    public void groupCaptureLurePlaysInTheSecondPreview() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity camera = openCamera();
        camera.findViewById(R.id.switchCamera).performClick();
        runFor(500);
        assertTrue(camera.cameraController.isFrontCamera());
        camera.findViewById(R.id.anim2).performClick();
        runFor(500);
        com.google.android.exoplayer2.ui.PlayerView player = camera.findViewById(R.id.playerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertNotNull(player.getPlayer());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.gpuImageView2Container).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.gpuImageView).getVisibility());
        assertEquals(1, camera.getCaptureMode());

        camera.findViewById(R.id.noAnim).performClick();
        runFor(500);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.gpuImageView).getVisibility());
        assertNull(player.getPlayer());
    }

    /**
     * A first start shows the consent dialog; agree does nothing until the box is ticked, then stores the
     * consent and the camera asks for its permission; refused, it shows the permission guide.
     */
    @Test
    public void refusedCameraShowsThePermissionGuide() throws Exception {
        MainActivity camera = firstStart();
        android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof app.ui.main.PrivacyDialog);
        consent.findViewById(R.id.agree).performClick();
        runFor(400);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.agreeLottie).performClick();
        consent.findViewById(R.id.agree).performClick();
        AppHost.idle();
        assertFalse(consent.isShowing());
        assertTrue(PreferencesKt.getPreference(camera, "privacy_agreed", false));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(camera).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        camera.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        AppHost.idle();
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof app.ui.main.PermissionGuideDialog);
        assertTrue(guide.isShowing());
    }

    /** The consent dialog's titles are links to their pages in the web view; exit closes the camera, consent not given. */
    @Test
    public void consentLinksOpenTheirPagesAndExitCloses() throws Exception {
        MainActivity camera = firstStart();
        android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.content2);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.getText().length(), android.text.style.ClickableSpan.class);
        assertEquals(4, links.length);
        links[0].onClick(content);
        Intent page = AppHost.nextStarted(camera);
        assertEquals(com.netease.meowcam.ui.common.WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://service.example/policy/agreement.html", page.getStringExtra("home_url"));
        consent.findViewById(R.id.exit).performClick();
        AppHost.idle();
        assertFalse(consent.isShowing());
        assertTrue(camera.isFinishing());
        assertFalse(PreferencesKt.getPreference(camera, "privacy_agreed", false));
    }

    /** The camera as a new install starts it: no consent given yet. */
    static MainActivity firstStart() throws Exception {
        AppHost.startServer();
        AppHost.answerFileDownloader(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(caller);
        return AppHost.start(MainActivity.class, AppHost.nextStarted(caller));
    }

    /**
     * On a first start, after an upgrade, the call-pet guide and the new-voices bubble show; the first tap on the
     * button hides both for good and opens its sound list; a tapped sound plays and is marked playing.
     */
    @Test
    public void callPetMenuPlaysTheTappedSound() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesKt.putPreference(app, "last_version_code", AppUtilsKt.getVersionCode(app) + 1);
        MainActivity camera = openCamera();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.callPetGuide).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.callPetAddNewGuide).getVisibility());
        CallPetMenuView callPet = camera.findViewById(R.id.callPetMenu);
        callPet.findViewById(R.id.menu).performClick();
        runFor(500);
        assertTrue(callPet.isExpanded());
        assertTrue(PreferencesKt.getPreference(camera, "call_pet_menu_clicked", false));
        assertEquals(View.GONE, camera.findViewById(R.id.callPetGuide).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.callPetAddNewGuide).getVisibility());
        androidx.recyclerview.widget.RecyclerView list = callPet.findViewById(R.id.voiceList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(300);
        CallPetMenuView.CallPetVoice voice = callPet.getSelectedVoice();
        assertNotNull(voice);
        assertTrue(voice.isPlaying());
        MainActivity again = openCamera();
        assertEquals(View.GONE, again.findViewById(R.id.callPetGuide).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.callPetAddNewGuide).getVisibility());
    }

    /** The settings popup switches auto-save and focus capture, and "more" opens the settings screen. */
    @Test
    public void settingsPopupSwitchesAndOpensSettings() throws Exception {
        MainActivity camera = openCamera();
        camera.findViewById(R.id.setting).performClick();
        AppHost.idle();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.autoSaveText).performClick();
        popup.findViewById(R.id.focusCaptureText).performClick();
        AppHost.idle();
        assertFalse(PreferencesKt.getPreference(camera, "auto_save_switch", true));
        assertTrue(PreferencesKt.getPreference(camera, "focus_capture_switch", false));
        popup.findViewById(R.id.moreSettingText).performClick();
        AppHost.idle();
        assertEquals(SettingActivity.class.getName(), AppHost.nextStarted(camera).getComponent().getClassName());
    }

    /** The server's camera activity banner lights the settings dot and sits in the settings popup; a tap opens its page. */
    @Test
    public void activityBannerInTheSettingsPopupOpensItsPage() throws Exception {
        MainActivity camera = openCamera();
        for (int i = 0; i < 20 && PreferencesKt.getPreference(camera, "activity_banner_data", "").isEmpty(); i++) {
            AppHost.idle();
        }
        AppHost.idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.settingRedPoint).getVisibility());
        camera.findViewById(R.id.setting).performClick();
        AppHost.idle();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.activityGroup).getVisibility());
        assertEquals("相机活动", ((TextView) popup.findViewById(R.id.activityDesc2)).getText().toString());
        popup.findViewById(R.id.activityText).performClick();
        AppHost.idle();
        Intent page = AppHost.nextStarted(camera);
        assertEquals(com.netease.meowcam.ui.common.WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(PreferencesKt.getPreference(camera, "activity_banner_data", "").contains("\"isClicked\":true"));
    }

    /** The latest-photo button opens the album for a result. */
    @Test
    public void latestPhotoOpensTheAlbum() throws Exception {
        MainActivity camera = openCamera();
        camera.findViewById(R.id.latestPhotoLayout).performClick();
        AppHost.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult album =
                Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1002, album.requestCode);
    }

    /** The cat-time entry opens the guide when signed out, and home for a user with pets. */
    @Test
    public void catTimeEntryOpensGuideOrHome() throws Exception {
        MainActivity camera = openCamera();
        Session.loginInfo = null;
        camera.findViewById(R.id.dorleVikLayout).performClick();
        AppHost.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult guide =
                Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(DorleVikGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(1004, guide.requestCode);

        assertTrue(AppHost.signIn("demo-alice").getHasPets());
        camera.findViewById(R.id.dorleVikLayout).performClick();
        AppHost.idle();
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(camera).getComponent().getClassName());
    }

    /** Startup stores the server's switches, QR url and filter catalogue; a forced update sends the user to its url. */
    @Test
    public void serverConfigStoredAndForcedUpdateOpensItsUrl() throws Exception {
        MainActivity camera = openCamera();
        for (int i = 0; i < 40 && PreferencesKt.getPreference(camera, "server_filter_data_info", "").isEmpty(); i++) {
            AppHost.idle();
        }
        assertTrue(PreferencesKt.getPreference(camera, "server_filter_data_info", "").contains("warm_sun"));
        assertTrue(PreferencesKt.getPreference(camera, "group_qr_code_url", "").contains("qrcode"));
        assertFalse(PreferencesKt.getPreference(camera, "switches_config", "").isEmpty());

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof app.ui.main.UpdateDialog);
        // The app is 1.0, the server asks for an update of anything up to 2.0: no "later".
        assertEquals(View.GONE, dialog.findViewById(R.id.laterUpdate).getVisibility());
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(AppHost.startServer().baseUrl()));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(camera.getPackageManager()).addResolveInfoForIntent(browse, browser);
        dialog.findViewById(R.id.update).performClick();
        AppHost.idle();
        assertEquals(browse.getData(), AppHost.nextStarted(camera).getData());
        assertTrue(camera.isFinishing());
    }

    /** A long press on the shutter records a video; releasing it opens the video's preview. */
    @Test
    public void longPressRecordsAVideoAndOpensItsPreview() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity camera = openCamera();
        View shutter = camera.findViewById(R.id.takePicture);
        touch(shutter, MotionEvent.ACTION_DOWN, 5, 5);
        runFor(1500);
        assertTrue(camera.recording);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.recordDuration).getVisibility());
        touch(shutter, MotionEvent.ACTION_UP, 5, 5);
        runFor(500);
        assertFalse(camera.recording);
        PreviewFragment preview = previewOf(camera);
        assertNotNull(preview);
        assertTrue(preview.isVideo());
        assertTrue(new File(preview.getArguments().getString("preview_url")).exists());
        assertTrue(preview.getArguments().getLong("video_duration") >= 1000);
    }

    /** Held past the longest video, the recording ends by itself; lifting the finger then takes no photo. */
    @Test
    public void liftAfterTheLongestVideoTakesNoPhoto() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity camera = openCamera();
        com.netease.meowcam.ui.main.CameraShootView shutter = camera.findViewById(R.id.takePicture);
        shutter.setMaxDuration(2000);
        touch(shutter, MotionEvent.ACTION_DOWN, 5, 5);
        runFor(3000);
        assertFalse(camera.recording);
        touch(shutter, MotionEvent.ACTION_UP, 5, 5);
        runFor(500);
        assertTrue(camera.cameraController.photoCallbacks.isEmpty());
        assertFalse(camera.getCapturing());
        assertTrue(previewOf(camera).isVideo());
    }

    /** With auto-capture on, a cat face held steady in the preview frames takes the photo by itself. */
    @Test
    public void steadyCatFaceTakesThePhoto() throws Exception {
        MainActivity camera = openCamera();
        long start = System.currentTimeMillis() - 1000;
        camera.findViewById(R.id.autoCapture).performClick();
        assertTrue(PreferencesKt.getPreference(camera, "auto_take_switch", false));
        answerStills(camera);
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg(320, 240), 0, jpeg(320, 240).length).copy(Bitmap.Config.ARGB_8888, false);
        java.nio.ByteBuffer rgba = java.nio.ByteBuffer.allocateDirect(320 * 240 * 4);
        GPUImageVideoView preview = camera.findViewById(R.id.gpuImageView);
        // The preview renderer hands each drawn frame to the frame callback (here, the same frame again and again).
        for (int i = 0; i < 30 && !camera.getCapturing() && !camera.getSaving(); i++) {
            rgba.clear();
            frame.copyPixelsToBuffer(rgba);
            rgba.position(0);
            preview.getFrameCallback().onFrame(rgba, 320, 240);
            AppHost.idle();
        }
        assertNotNull(savedSince(camera, start));
    }

    /** The magic-emoji entry picks a cat photo in the album and opens the animated GIF made from it. */
    @Test
    public void magicEmojiTurnsACatPhotoIntoAGif() throws Exception {
        MainActivity camera = openCamera();
        camera.findViewById(R.id.catEmojiLayout).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult album =
                Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = new File(camera.getCacheDir(), "cat.jpg");
        java.nio.file.Files.write(photo.toPath(), jpeg(400, 300));
        Intent picked = new Intent().putStringArrayListExtra("select_photos",
                new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        Shadows.shadowOf(camera).receiveResult(album.intent, Activity.RESULT_OK, picked);
        PreviewFragment preview = null;
        for (int i = 0; i < 60 && preview == null; i++) {
            AppHost.idle();
            preview = previewOf(camera);
        }
        assertNotNull(preview);
        File gif = new File(preview.getArguments().getString("preview_url"));
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(gif.toPath()), 6);
        assertEquals("GIF89a", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
    }

    /**
     * With bokeh on, a saved photo is queued to the background service, which blurs its background, adds the
     * watermark, rewrites it and has the backend collect it.
     */
    @Test
    public void bokehServiceRewritesTheSavedPhoto() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, BokehService.class);
        org.robolectric.android.controller.ServiceController<BokehService> service =
                Robolectric.buildService(BokehService.class, bind).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BokehService.class), service.get().onBind(bind));
        PreferencesKt.putPreference(app, "bokeh_switch", true);
        MainActivity camera = openCamera();
        File photo = shoot(camera);
        Intent queued = null;
        for (int round = 0; round < 20 && queued == null; round++) {
            AppHost.idle();
            for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null; i = Shadows.shadowOf(app).getNextStartedService()) {
                if (i.getIntExtra("task_type", 0) == 1002) queued = i;
            }
        }
        assertNotNull(queued);
        assertEquals(1, bokehTasks(service.get()));
        long taken = photo.lastModified();
        // The shot is saved plain: the service adds the watermark after the blur, once.
        assertEquals(0, watermarks());
        int collected = collectedImages();
        CameraStandIn.rendered.clear();
        service.withIntent(queued).startCommand(0, 2);
        // Its depth step waits for the server's answer or the local model, with timeouts: the clock runs on.
        for (int i = 0; i < 100 && bokehTasks(service.get()) > 0; i++) {
            runFor(200);
        }
        assertEquals(0, bokehTasks(service.get()));
        boolean blurred = false;
        for (GPUImageFilter f : CameraStandIn.rendered) {
            if (f instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup) {
                for (GPUImageFilter part : ((jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup) f).getFilters()) {
                    blurred |= part instanceof app.image.optimise.OptimiseFilter;
                }
            }
        }
        assertTrue(blurred);
        assertEquals(1, watermarks());
        assertTrue(photo.lastModified() >= taken);
        for (int i = 0; i < 40 && collectedImages() == collected; i++) AppHost.idle();
        assertEquals(collected + 1, collectedImages());
    }

    /** The medium and large widgets show the signed-in user's newest pet photo (its text) and cache the slide show. */
    @Test
    public void widgetsShowThePetPhotos() throws Exception {
        MainActivity camera = openCamera();
        AppHost.signIn("demo-alice");
        app.net.MeowApi api = camera.mViewModel.getApiService();
        String petId = await(api.getMinePetList()).getData().getPets().get(0).getId();
        String desc = "widget " + System.nanoTime();
        await(api.uploadPetPhotos(java.util.Collections.singletonList(petId), java.util.Collections.singletonList(
                "{\"url\":\"" + AppHost.startServer().baseUrl() + "res/img/widget.png\",\"width\":4,\"height\":4}"), desc));
        PreferencesKt.putPreference(RuntimeEnvironment.getApplication(), "app_widget_data", "");
        // The app's one widget manager is made on first use; a test JVM has a new Application per test.
        java.lang.reflect.Field shared = app.appwidget.AppWidgetUpdateManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int medium = Shadows.shadowOf(manager).createWidget(MediumAppWidget.class, R.layout.layout_medium_app_widget);
        int large = Shadows.shadowOf(manager).createWidget(LargeAppWidget.class, R.layout.layout_large_app_widget);
        for (int i = 0; i < 40 && !(desc.equals(widgetText(manager, large, R.id.desc)) && desc.equals(widgetText(manager, medium, R.id.desc))); i++) {
            AppHost.idle();
        }
        assertEquals(desc, widgetText(manager, medium, R.id.desc));
        assertEquals(desc, widgetText(manager, large, R.id.desc));
        assertTrue(PreferencesKt.getPreference(RuntimeEnvironment.getApplication(), "app_widget_data", "").contains(desc));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The stand-in sensor answers each still request with a 1600x1200 JPEG. */
    static void answerStills(MainActivity camera) {
        byte[] jpeg = jpeg(1600, 1200);
        CameraStandIn.onStill = request -> {
            if (request.get(CaptureRequest.CONTROL_AF_TRIGGER) == null && !camera.cameraController.photoCallbacks.isEmpty()) {
                camera.cameraController.photoCallbacks.remove(0).onImageData(jpeg);
            }
        };
    }

    /** Taps the shutter (the stand-in sensor answers). */
    static void tapShutter(MainActivity camera) {
        answerStills(camera);
        View shutter = camera.findViewById(R.id.takePicture);
        touch(shutter, MotionEvent.ACTION_DOWN, 5, 5);
        touch(shutter, MotionEvent.ACTION_UP, 5, 5);
        AppHost.idle();
    }

    /** Takes a photo with auto-save on and returns the new file of the camera folder. */
    static File shoot(MainActivity camera) throws Exception {
        long start = System.currentTimeMillis() - 1000;
        tapShutter(camera);
        return savedSince(camera, start);
    }

    /** The photo the camera saved to its folder since start. */
    static File savedSince(MainActivity camera, long start) {
        File dir = new File(StoragePaths.cameraDirectory);
        File newest = null;
        for (int i = 0; i < 40 && newest == null; i++) {
            AppHost.idle();
            File[] files = dir.listFiles();
            for (int j = 0; files != null && j < files.length && !camera.getSaving(); j++) {
                if (files[j].lastModified() >= start && files[j].getName().endsWith(".jpg")) newest = files[j];
            }
        }
        assertNotNull("no photo saved", newest);
        return newest;
    }

    /** Takes a photo with auto-save off: the preview opens on it. */
    static PreviewFragment shootToPreview(MainActivity camera) {
        PreferencesKt.putPreference(camera, "auto_save_switch", false);
        tapShutter(camera);
        PreviewFragment preview = null;
        for (int i = 0; i < 40 && preview == null; i++) {
            AppHost.idle();
            preview = previewOf(camera);
        }
        assertNotNull("no preview", preview);
        return preview;
    }

    static PreviewFragment previewOf(MainActivity camera) {
        for (androidx.fragment.app.Fragment f : camera.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreviewFragment) return (PreviewFragment) f;
        }
        return null;
    }

    static FilterPanelView openFilterPanel(MainActivity camera) {
        FilterPanelView panel = camera.getFilterPanel();
        for (int i = 0; i < 20 && panel.getFilterAdapter() == null; i++) {
            AppHost.idle();
        }
        camera.findViewById(R.id.chooseFilterLayout).performClick();
        runFor(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    /** The strip's item view at position (scrolled into view). */
    static View filterItem(FilterPanelView panel, int position) {
        panel.getFilterList().scrollToPosition(position);
        runFor(200);
        return panel.getFilterList().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the filter with this key in the strip and returns its position. */
    static int clickFilter(FilterPanelView panel, String key) {
        java.util.List<Filter> filters = panel.getFilterAdapter().getFilters();
        int position = -1;
        for (int i = 0; i < filters.size() && position < 0; i++) {
            if (key.equals(filters.get(i).getFilterKey())) position = i;
        }
        assertTrue(key, position >= 0);
        View item = filterItem(panel, position);
        item.performClick();
        runFor(500);
        return position;
    }


    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream input = in) {
            return input.readAllBytes();
        }
    }

    static String widgetText(android.appwidget.AppWidgetManager manager, int id, int viewId) {
        TextView text = Shadows.shadowOf(manager).getViewFor(id).findViewById(viewId);
        return text == null ? null : text.getText().toString();
    }

    /** The answer of a server call (Retrofit's Deferred), waiting for it. */
    static <T> T await(kotlinx.coroutines.Deferred<T> call) {
        for (int i = 0; i < 40 && !call.isCompleted(); i++) {
            AppHost.idle();
        }
        return call.getCompleted();
    }

    /** The bokeh tasks waiting in the database (read off the main thread, as Room wants). */
    static int bokehTasks(BokehService service) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(
                () -> service.getMViewModel().getDb().bokehTaskDao().getAllTasksList().size()).get();
    }

    /** The photos in the camera folder. */
    static File[] photos() {
        return new File(StoragePaths.cameraDirectory).listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    /** The watermark layers (normal blends) among the filters rendered, inside groups too. */
    static int watermarks() {
        int n = 0;
        java.util.List<GPUImageFilter> all = new java.util.ArrayList<>(CameraStandIn.rendered);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup) {
                all.addAll(((jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup) all.get(i)).getFilters());
            }
            if (all.get(i).getClass() == jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter.class) n++;
        }
        return n;
    }

    /** The photos the backend stand-in has collected (its store's count). */
    static int collectedImages() throws Exception {
        java.lang.reflect.Field store = stubs.server.BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(AppHost.server());
        java.lang.reflect.Field count = data.getClass().getDeclaredField("collectedImages");
        count.setAccessible(true);
        return count.getInt(data);
    }

    static boolean collected(MainActivity camera, String key) {
        android.database.Cursor c = camera.mViewModel.getDb().getOpenHelper().getReadableDatabase()
                .query("SELECT * FROM collect_filter");
        boolean found = false;
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                if (key.equals(c.getString(i))) found = true;
            }
        }
        c.close();
        return found;
    }

    /** Runs the main looper's clock on (animations) for ms milliseconds. */
    static void runFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.idle();
        }
    }

    /** A sharp landscape JPEG as a sensor gives it: finely striped grey background, a brown "cat" in the middle. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(170, 170, 170));
        for (int y = 0; y < height; y += 4) {
            canvas.drawRect(0, y, width, y + 2, paint);
        }
        paint.setColor(Color.rgb(90, 60, 30));
        canvas.drawRect(width / 3f, height / 3f, width * 2 / 3f, height * 2 / 3f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static CaptureRequest last() {
        return CameraStandIn.requests.get(CameraStandIn.requests.size() - 1);
    }

    /**
     * Opens the camera screen the way the app does (MainActivity.start) on a device with a back and a front
     * camera, the camera and storage permissions granted and the first-run privacy consent already given: the
     * app stores it as the boolean preference "privacy_agreed" (PrivacyDialogAction), read by MainActivity.
     */
    static MainActivity openCamera() throws Exception {
        return openCamera(null);
    }

    static MainActivity openCamera(Intent extras) throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesKt.putPreference(app, "privacy_agreed", true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        if (manager.getCameraIdList().length == 0) {
            Shadows.shadowOf(manager).addCamera("0", lens(CameraCharacteristics.LENS_FACING_BACK));
            Shadows.shadowOf(manager).addCamera("1", lens(CameraCharacteristics.LENS_FACING_FRONT));
        }
        AppHost.answerFileDownloader(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(caller);
        Intent intent = AppHost.nextStarted(caller);
        if (extras != null) intent.putExtras(extras);
        MainActivity camera = AppHost.start(MainActivity.class, intent);
        for (int i = 0; i < 20 && (camera.cameraController == null || camera.cameraController.captureSession == null); i++) {
            AppHost.idle();
        }
        return camera;
    }

    /** A camera as Camera2 describes it: 1600x1200 JPEG stills, 1280x960 previews, EV -12..12, AF/AE regions. */
    static CameraCharacteristics lens(int facing) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadows.shadowOf(chars);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_BACK ? 90 : 270);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{1, 4});
        // 0x21 is the HAL's BLOB format, which Camera2 lists as ImageFormat.JPEG.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(1600, 1200)).addOutputSize(new Size(1280, 960)).build());
        return chars;
    }
}
