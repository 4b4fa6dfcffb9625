/*
 * Exercises the photo retouch screen end to end under Robolectric with native graphics. Each test
 * starts the server, makes solid-colour JPEGs with photo, opens PhotoRetouchingActivity through
 * open as the album does, and drives its tabs with clicks and synthetic touches. All waiting goes
 * through frames inside bounded loops that stop as soon as the awaited state shows up; when a loop
 * runs out, the assert after it fails. The static helpers are shared with EmojiJobsTest. saveEmoji
 * leaves the share intent in the static lastShareIntent, so the caller can open the share screen
 * next.
 */
package com.netease.meowcam.retouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.camera.CameraStandIn;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.netease.meowcam.ui.retouch.PetGPUImageView;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;
import com.netease.meowcam.ui.retouch.RetouchFilterView;
import com.netease.meowcam.ui.retouch.RetouchSaveActivity;
import com.netease.meowcam.ui.retouch.ShareStickerActivity;
import com.netease.meowcam.ui.retouch.crop.RetouchCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import app.log.PreferencesKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The retouch screen's jobs, started the way the camera preview and the album start it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = {CameraStandIn.Renderer.class, CameraStandIn.Scanner.class})
public class RetouchJobsTest {

    /** The album opens three photos in the pager; deleting the shown one removes its file and its page, and the pager stays where it was. */
    @Test
    public void pagerShowsTheAlbumPhotosAndDeleteRemovesTheShownOne() throws Exception {
        AppHost.startServer();
        File first = photo("a.jpg", Color.RED);
        File second = photo("b.jpg", Color.BLUE);
        File third = photo("c.jpg", Color.GREEN);
        // first is the starting page and all three photos are handed in, so the pager holds three
        // pages and the counter starts at 1/3.
        PhotoRetouchingActivity screen = open(first, Arrays.asList(first, second, third));
        ViewPager pager = screen.findViewById(R.id.imageViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) screen.findViewById(R.id.index)).getText().toString());

        // Deleting the second photo keeps the pager on the photo that took its place.
        pager.setCurrentItem(1);
        // Lets the page change settle before delete acts on the shown page.
        AppHost.idle();
        delete(screen, second);
        assertTrue(first.exists() && third.exists());
        // Index 1 now holds third, the photo after the deleted one, so the counter reads 2/2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.index)).getText().toString());

        // Back to the first page; after it is deleted only third remains, at index 0, so the
        // counter reads 1/1.
        pager.setCurrentItem(0);
        AppHost.idle();
        delete(screen, first);
        assertTrue(third.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.index)).getText().toString());
    }

    /** Taps delete, confirms, and waits until [shown] is gone from the disk. */
    private static void delete(PhotoRetouchingActivity screen, File shown) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // the button takes one tap per 300 ms
        screen.findViewById(R.id.delete).performClick();
        AppHost.idle();
        // The latest dialog is the confirmation the click opened; the idle above lets it appear
        // first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Deletion finishes asynchronously, so the file is polled up to 40 times. One more idle
        // then lets the pager and counter update before the caller checks them.
        for (int i = 0; i < 40 && shown.exists(); i++) {
            AppHost.idle();
        }
        AppHost.idle();
        assertFalse(shown.exists());
    }

    /** Save renders the edited photo into a new file and opens the save screen, which uploads it to the user's cat. */
    @Test
    public void saveWritesThePhotoAndTheSaveScreenUploadsItToTheCat() throws Exception {
        AppHost.startServer();
        // Signed in so that the save screen has a cat to upload to.
        AppHost.signIn("demo-alice");
        File source = photo("s.jpg", Color.GREEN);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        // Confirming 清新 marks the photo as modified before save is pressed.
        PetGPUImageView pet = pickFilter(screen, "清新");
        screen.findViewById(R.id.save).performClick();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            // Each round forces a pre-draw pass before frames advance; after 60 rounds the class
            // check below fails on a null intent.
            pet.getViewTreeObserver().dispatchOnPreDraw(); // the screen draws its next frame
            frames();
            next = AppHost.nextStarted(screen);
        }
        assertEquals(RetouchSaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("image_path"));
        assertTrue(saved.exists());
        assertFalse(saved.equals(source));
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        // Reads only the header, so outWidth gives the saved width without decoding pixels; 400
        // matches photo's default width, so the save kept full size.
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(saved.getPath(), o);
        assertEquals(400, o.outWidth);
        // 101 is the same id filterPresetIsConfirmedOnThePhoto asserts for 清新.
        assertEquals(Arrays.asList(101), next.getIntegerArrayListExtra("filter_ids"));

        RetouchSaveActivity saveScreen = AppHost.start(RetouchSaveActivity.class, next);
        ViewPager cards = saveScreen.findViewById(R.id.cardViewPager);
        // Cards become pager children only after layout, so this waits up to 20 frames for the
        // first one.
        for (int i = 0; i < 20 && cards.getChildCount() == 0; i++) frames();
        TextView card = cards.getChildAt(0).findViewById(R.id.content);
        assertTrue(card.getText().length() > 1);
        // A width above two text heights rules out a card so narrow that each character wraps onto
        // its own line; for example, 14 px text needs a card wider than 28 px.
        assertTrue(card.getWidth() > 2 * card.getTextSize()); // the card's text is laid out on its line, not a column
        saveScreen.findViewById(R.id.uploadPhoto).performClick();
        // Polls the toast text itself, up to 40 frames, because the upload finishes
        // asynchronously.
        for (int i = 0; i < 40 && !"已上传到喵时光".equals(toastText()); i++) {
            frames();
        }
        assertEquals("已上传到喵时光", toastText());
    }

    /** The text of the last toast, plain or with the app's own toast view. */
    static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        // For a toast with its own view, the text of its first direct TextView child is returned;
        // deeper views are not searched.
        if (toast.getView() instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) toast.getView();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return ((TextView) group.getChildAt(i)).getText().toString();
                }
            }
        }
        // Falls back to the text Robolectric records for plain toasts.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picking a preset in the filter panel and confirming it puts it on the photo and records its id. */
    @Test
    public void filterPresetIsConfirmedOnThePhoto() throws Exception {
        AppHost.startServer();
        File source = photo("f.jpg", Color.YELLOW);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = pickFilter(screen, "清新");
        // The modify flag, recorded id 101, the panel's current filter name and a visible save
        // button together show that the confirm took effect.
        assertEquals(Boolean.TRUE, pet.getImageModifyStatus().getValue());
        assertTrue(pet.getFilterIdList().contains(101));
        assertEquals("清新", ((RetouchFilterView) screen.findViewById(R.id.retouchFilterTab)).getCurrFilter().getName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save).getVisibility());
    }

    /** Picking 亮度 in the edit panel and dragging its slider up brightens the photo's filter group. */
    @Test
    public void adjustSliderBrightensThePhoto() throws Exception {
        AppHost.startServer();
        File source = photo("b.jpg", Color.GRAY);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = brighten(screen);
        Float brightness = null;
        // Each GPUImageBrightnessFilter in the group has its private brightness field read by
        // reflection; if there are several, the last one wins.
        for (GPUImageFilter f : filters(pet)) {
            if (f instanceof GPUImageBrightnessFilter) {
                java.lang.reflect.Field field = GPUImageBrightnessFilter.class.getDeclaredField("brightness");
                field.setAccessible(true);
                brightness = field.getFloat(f);
            }
        }
        // GPUImage brightness is neutral at 0, so above 0.1 shows the 90% drag raised it; the
        // message prints null when the group held no brightness filter.
        assertTrue("brightness " + brightness, brightness != null && brightness > 0.1f);
        assertEquals(Boolean.TRUE, pet.getImageModifyStatus().getValue());
    }

    /** Turning the photo -90 degrees and cropping it 3:4 puts a portrait 3:4 picture, turned, into the editing view. */
    @Test
    public void cropRotatesAndCropsThePhoto() throws Exception {
        AppHost.startServer();
        // For Color.RED, photo paints the right half blue, so the orientation can still be seen
        // after rotating.
        File source = photo("c.jpg", Color.RED); // red left half, blue right half
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = openTab(screen, R.id.retouchCrop);
        Bitmap before = pet.getOriginBitmap();
        RetouchCropView crop = screen.findViewById(R.id.retouchCropTab);
        // The crop view must report isReady before the rotate and ratio buttons are used.
        for (int i = 0; i < 40 && !crop.isReady; i++) {
            frames();
        }
        screen.findViewById(R.id.rotate).performClick();
        frames();
        screen.findViewById(R.id.crop34).performClick();
        frames();
        screen.findViewById(R.id.cropDone).performClick();
        // Done replaces the origin bitmap with a new object, so an identity check against before
        // tells when the crop has landed.
        for (int i = 0; i < 40 && pet.getOriginBitmap() == before; i++) {
            frames();
        }
        Bitmap cropped = pet.getOriginBitmap();
        // 400x300 turned -90 degrees becomes 300x400, which is already 3:4 (0.75); the 0.02
        // tolerance covers rounding of pixel sizes.
        assertEquals(0.75f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        // turned counter-clockwise: the right (blue) half is now on top, the left (red) one below
        int top = cropped.getPixel(cropped.getWidth() / 2, 2);
        // Samples the middle column two pixels in from the top and the bottom edge, to stay clear
        // of blending at the borders.
        int bottom = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3);
        // Thresholds of 200 and 60 allow for JPEG colour bleed while still telling blue from red.
        assertTrue(Color.blue(top) > 200 && Color.red(top) < 60);
        assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 60);
    }

    /** The sticker catalogue the camera fetched at start fills the panel; a picked sticker is confirmed onto the photo. */
    @Test
    public void serverStickerIsPutOnThePhoto() throws Exception {
        AppHost.startServer();
        // startCamera runs first so that the server_sticker_data_info preference is filled before
        // the panel opens.
        startCamera();
        File source = photo("k.jpg", Color.MAGENTA);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = openTab(screen, R.id.retouchSticker);
        RecyclerView categories = screen.findViewById(R.id.stickerCategoryList);
        // Index 1 is clicked below, so at least two categories must be laid out.
        for (int i = 0; i < 20 && categories.getChildCount() < 2; i++) {
            frames();
        }
        categories.getChildAt(1).performClick(); // the first server category after "最近"
        frames();
        RecyclerView stickers = shownStickerList(screen.findViewById(R.id.stickerViewPager));
        // Adds the first sticker of the visible category page.
        stickers.getChildAt(0).performClick();
        com.netease.meowcam.ui.retouch.sticker.StickerView layer = screen.findViewById(R.id.stickerView);
        for (int i = 0; i < 40 && layer.getStickerCount() == 0; i++) {
            frames();
        }
        assertEquals(1, layer.getStickerCount());
        screen.findViewById(R.id.stickerDone).performClick();
        // After done, the sticker id list is polled until it is no longer empty.
        for (int i = 0; i < 40 && pet.getStickerIdList().isEmpty(); i++) {
            frames();
        }
        // The id is recorded as the string "101", not as a number.
        assertEquals(Arrays.asList("101"), pet.getStickerIdList());
        assertEquals(Boolean.TRUE, pet.getImageModifyStatus().getValue());
    }

    /** A text typed in the text panel is drawn into the photo where it stood on screen, on a wide and a tall photo. */
    @Test
    public void typedTextIsDrawnIntoThePhotoWhereItStood() throws Exception {
        AppHost.startServer();
        // Runs twice, once on a wide 640x360 photo and once on a tall 300x480 photo, so the fit is
        // checked with bars above and below as well as at the sides.
        for (int[] size : new int[][] {{640, 360}, {300, 480}}) {
            File source = photo("t.jpg", Color.BLACK, size[0], size[1]);
            PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
            PetGPUImageView pet = openTab(screen, R.id.retouchText);
            Bitmap before = pet.getOriginBitmap();
            com.netease.meowcam.ui.retouch.sticker.StickerView layer = screen.findViewById(R.id.stickerTextView);
            android.widget.EditText edit = layer.findViewById(R.id.textEditView);
            // Waits up to 60 frames for the text editor to become visible.
            for (int i = 0; i < 60 && !edit.isShown(); i++) {
                frames();
            }
            screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout(); // the next frame's layout
            assertTrue(edit.isShown());
            edit.setText("Purr 42");
            screen.findViewById(R.id.editTextComplete).performClick();
            // Complete adds the text sticker synchronously, so the count is checked before any
            // frame advances.
            assertEquals(1, layer.getStickerCount());
            frames();
            layer.reset();
            // where the text stands on screen, in the photo's pixels (the photo is fitted into the view)
            View stickers = layer.findViewById(R.id.stickerLayout);
            // Renders only the sticker layout into a bitmap; bounds against transparent then gives
            // the text's box in view pixels.
            Bitmap shown = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
            stickers.draw(new Canvas(shown));
            android.graphics.Rect onScreen = bounds(shown, Color.TRANSPARENT);
            View image = layer.findViewById(R.id.sourceImageView);
            // The centre fit uses the smaller ratio. For example, a 640x360 photo in a 1080x1500
            // view scales by min(1.6875, 4.17) = 1.6875, is 607.5 px tall, and sits (1500 - 607.5)
            // / 2 = 446.25 px down.
            float scale = Math.min(image.getWidth() / (float) size[0], image.getHeight() / (float) size[1]);
            float left = (image.getWidth() - size[0] * scale) / 2, top = (image.getHeight() - size[1] * scale) / 2;
            // Each screen edge is shifted by the bar offset and divided by the scale to give photo
            // pixels.
            android.graphics.RectF expected = new android.graphics.RectF((onScreen.left - left) / scale, (onScreen.top - top) / scale,
                    (onScreen.right - left) / scale, (onScreen.bottom - top) / scale);

            screen.findViewById(R.id.textDone).performClick();
            // Waits for done to swap in a new origin bitmap, judged by identity.
            for (int i = 0; i < 40 && pet.getOriginBitmap() == before; i++) {
                frames();
            }
            // On the black photo, every pixel not close to black belongs to the drawn text.
            android.graphics.Rect inPhoto = bounds(pet.getOriginBitmap(), Color.BLACK);
            // Slack is 3% of the photo width: 19.2 px for 640, 9 px for 300.
            float slack = size[0] * 0.03f;
            String where = "on screen " + expected + ", in the photo " + inPhoto;
            assertEquals(where, expected.left, inPhoto.left, slack);
            assertEquals(where, expected.top, inPhoto.top, slack);
            assertEquals(where, expected.right, inPhoto.right, slack);
            assertEquals(where, expected.bottom, inPhoto.bottom, slack);
            assertEquals(Boolean.TRUE, pet.getImageModifyStatus().getValue());
            // Closes this size's screen before the next iteration opens another one.
            screen.finish();
        }
    }

    /** The box of the pixels that are not (nearly) the background colour. */
    static android.graphics.Rect bounds(Bitmap bitmap, int background) {
        // Starts from an empty Rect; union with each 1x1 pixel grows it, so a bitmap with no
        // differing pixel returns an empty box.
        android.graphics.Rect box = new android.graphics.Rect();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Sums the absolute per-channel differences over ARGB, and only a sum above 96
                // counts as foreground; a pixel 30 off in each of R, G and B (sum 90) still counts
                // as background, which keeps JPEG noise out of the box.
                if (Math.abs(Color.alpha(p) - Color.alpha(background)) + Math.abs(Color.red(p) - Color.red(background))
                        + Math.abs(Color.green(p) - Color.green(background)) + Math.abs(Color.blue(p) - Color.blue(background)) > 96) {
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box;
    }

    /** The 表情 tab opens the emoji maker on the photo; save turns it into a GIF and opens the share screen with it. */
    @Test
    public void emojiMakerSavesThePhotoAsGif() throws Exception {
        AppHost.startServer();
        File source = photo("e.jpg", Color.BLUE);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        // This tab starts the maker as a new activity, so the intent is taken from the screen's
        // starts after one frame.
        screen.findViewById(R.id.retouchEmoji).performClick();
        frames();
        Intent makerIntent = AppHost.nextStarted(screen);
        assertEquals(EmojiProduceActivity.class.getName(), makerIntent.getComponent().getClassName());
        EmojiProduceActivity maker = AppHost.start(EmojiProduceActivity.class, makerIntent);
        File gif = saveEmoji(maker);
        byte[] head = Arrays.copyOf(java.nio.file.Files.readAllBytes(gif.toPath()), 6);
        assertEquals("GIF89a", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** The share screen of a made emoji saves the original photo once and shares the GIF to other apps. */
    @Test
    public void shareScreenSavesTheOriginalAndSharesTheGif() throws Exception {
        AppHost.startServer();
        File source = photo("o.jpg", Color.GREEN);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain caller with the photo path and a null final argument.
        EmojiProduceActivity.start(caller, source.getPath(), null);
        File gif = saveEmoji(AppHost.start(EmojiProduceActivity.class, AppHost.nextStarted(caller)));
        // a device whose mounted external storage holds the DCIM/Camera folder the app saved into
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(gif.getParentFile().getParentFile().getParentFile().toPath());
        // Storage is reported mounted at the root set above, three parents up from the GIF; going
        // up from the GIF gives Camera, then DCIM, then the root.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShareStickerActivity share = AppHost.start(ShareStickerActivity.class, lastShareIntent);

        View saveOrigin = share.findViewById(R.id.saveOriginEmoji);
        TextView label = share.findViewById(R.id.saveOriginEmojiText);
        saveOrigin.performClick();
        // The button disables itself once the save is done, so the loop waits on isEnabled (up to
        // 40 frames) instead of a fixed time.
        for (int i = 0; i < 40 && saveOrigin.isEnabled(); i++) {
            frames();
        }
        assertEquals("已保存表情大图", label.getText().toString());
        assertFalse(saveOrigin.isEnabled());

        // another app on the device takes shared pictures
        android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
        chat.activityInfo = new android.content.pm.ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        org.robolectric.Shadows.shadowOf(share.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
        share.findViewById(R.id.shareOther).performClick();
        frames();
        Intent chooser;
        do {
            // Other starts may be queued before the chooser, so intents are popped until one is
            // ACTION_CHOOSER or the queue is empty; on empty, the check below throws.
            chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Matching only the file name at the end of the stream URI ties the shared item to the
        // saved GIF without depending on the URI's scheme.
        assertTrue(String.valueOf(sent.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(gif.getName()));
    }

    /** Clicks the maker's save and returns the GIF the share screen is opened with. */
    static File saveEmoji(EmojiProduceActivity maker) {
        // Lets one second of frames pass first, so the maker has settled before save is pressed.
        for (int i = 0; i < 10; i++) {
            frames();
        }
        maker.findViewById(R.id.save).performClick();
        Intent share = null;
        // Allows up to 80 frames because the GIF is encoded before the share screen starts.
        for (int i = 0; i < 80 && share == null; i++) {
            frames();
            share = AppHost.nextStarted(maker);
        }
        assertEquals(ShareStickerActivity.class.getName(), share.getComponent().getClassName());
        lastShareIntent = share;
        return new File(share.getStringExtra("image_path"));
    }

    // Static, so it keeps the last saveEmoji result until the next call replaces it.
    static Intent lastShareIntent;

    /** The sticker grid of the page the pager shows. */
    static RecyclerView shownStickerList(ViewPager pager) {
        // Makes a single pass with no waiting. A page counts as shown when its left edge minus the
        // pager's scrollX is zero and its list already holds rows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) page.getLayoutParams();
            RecyclerView list = page.findViewById(R.id.stickerList);
            if (list != null && list.getChildCount() > 0 && page.getLeft() - pager.getScrollX() == 0) {
                return list;
            }
        }
        throw new AssertionError("no sticker page shown");
    }

    /** Starts the camera as the app does after consent; its start syncs the sticker and emoji catalogues. */
    static void startCamera() {
        android.app.Application context = RuntimeEnvironment.getApplication();
        // Consent is stored before MainActivity starts, as the doc above requires.
        PreferencesKt.putPreference(context, "privacy_agreed", true);
        AppHost.answerFileDownloader(context);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.netease.meowcam.ui.main.MainActivity.start(caller);
        AppHost.start(com.netease.meowcam.ui.main.MainActivity.class, AppHost.nextStarted(caller));
        // Polls until server_sticker_data_info is no longer empty, for at most 40 frames; after
        // that the method returns without failing.
        for (int i = 0; i < 40 && "".equals(PreferencesKt.getPreference(context, "server_sticker_data_info", "")); i++) {
            frames();
        }
    }

    /** The blur panel finds the cat, puts the background blur on the photo and confirms the blurred picture. */
    @Test
    public void blurFindsTheCatAndBlursTheBackground() throws Exception {
        AppHost.startServer();
        File source = photo("cat.jpg", Color.LTGRAY);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = openTab(screen, R.id.retouchBlur);
        boolean blurOn = false;
        // The blur counts as on once an OptimiseFilter is in the group; the |= keeps a hit across
        // the inner loop.
        for (int i = 0; i < 60 && !blurOn; i++) {
            frames();
            for (GPUImageFilter f : filters(pet)) {
                blurOn |= f instanceof app.image.optimise.OptimiseFilter;
            }
        }
        assertTrue(blurOn);
        Bitmap before = pet.getOriginBitmap();
        screen.findViewById(R.id.blurDone).performClick();
        // Waits for done to swap in a new origin bitmap, judged by identity.
        for (int i = 0; i < 40 && pet.getOriginBitmap() == before; i++) {
            frames();
        }
        assertTrue(pet.getOriginBitmap() != before);
        assertEquals(Boolean.TRUE, pet.getImageModifyStatus().getValue());
    }

    /** 亮眼 finds the cat's face, the slider strengthens the effect and done puts the beautified picture on the photo. */
    @Test
    public void lightEyeBeautifiesTheCatFace() throws Exception {
        AppHost.startServer();
        File source = photo("face.jpg", Color.LTGRAY);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        // The beauty tab is opened first, before its lightEye entry is clicked.
        screen.findViewById(R.id.retouchBeauty).performClick();
        frames();
        PetGPUImageView pet = openTab(screen, R.id.lightEye);
        boolean layerOn = false;
        // Waits up to 60 frames for an EffectLayer to join the filter group, which is the sign
        // that the face was found.
        for (int i = 0; i < 60 && !layerOn; i++) {
            frames();
            for (GPUImageFilter f : filters(pet)) {
                layerOn |= f instanceof app.beauty.eye.EffectLayer;
            }
        }
        assertTrue(layerOn);
        // Drags the slider to 0.8 of its width.
        drag(screen.findViewById(R.id.beautySeekBar), 0.8f);
        frames();
        Bitmap before = pet.getOriginBitmap();
        screen.findViewById(R.id.beautyDone).performClick();
        for (int i = 0; i < 40 && pet.getOriginBitmap() == before; i++) {
            frames();
        }
        assertTrue(pet.getOriginBitmap() != before);
        // Done records 有 under "beauty" in the adjust event map.
        assertEquals("有", pet.getAdjustEventMap().get("beauty"));
    }

    /** The server's retouch banner shows on the screen and its click opens the linked topic. */
    @Test
    public void bannerShowsAndOpensItsTopic() throws Exception {
        AppHost.startServer();
        File source = photo("n.jpg", Color.YELLOW);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        View banner = screen.findViewById(R.id.topicBanner);
        // The banner becomes visible only after the screen has its data, so this waits up to 20
        // frames.
        for (int i = 0; i < 20 && banner.getVisibility() != View.VISIBLE; i++) {
            frames();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("晒修图作品", ((TextView) screen.findViewById(R.id.bannerTitle)).getText().toString());
        screen.findViewById(R.id.topicBannerView).performClick();
        frames();
        Intent topic = AppHost.nextStarted(screen);
        assertEquals(com.netease.meowcam.ui.topic.TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
    }

    /** Opens the edit panel, drags 亮度 up and confirms. */
    static PetGPUImageView brighten(PhotoRetouchingActivity screen) {
        PetGPUImageView pet = openTab(screen, R.id.retouchAdjust);
        RecyclerView options = screen.findViewById(R.id.adjustList);
        for (int i = 0; i < 20 && options.getChildCount() == 0; i++) {
            frames();
        }
        // The first adjust option is taken to be 亮度.
        options.getChildAt(0).performClick();
        frames();
        // The seekBar is looked up inside the adjust panel, so this drags that panel's slider.
        drag(screen.findViewById(R.id.retouchAdjustTab).findViewById(R.id.seekBar), 0.9f);
        frames();
        screen.findViewById(R.id.adjustDone).performClick();
        // Five frames let the confirmed brightness apply before the caller inspects the filters.
        for (int i = 0; i < 5; i++) {
            frames();
        }
        return pet;
    }

    /** On an edited photo, double-tap zooms in 4x and back, and holding compare shows the original. */
    @Test
    public void doubleTapZoomsAndCompareShowsTheOriginal() throws Exception {
        AppHost.startServer();
        File source = photo("z.jpg", Color.GRAY);
        PhotoRetouchingActivity screen = open(source, Arrays.asList(source));
        PetGPUImageView pet = brighten(screen);
        // PinchZoomView's matrix is private and is read by reflection. The same object is checked
        // after each tap, so it shows every later change.
        java.lang.reflect.Field field = app.retouch.PinchZoomView.class.getDeclaredField("matrix");
        field.setAccessible(true);
        android.graphics.Matrix zoom = (android.graphics.Matrix) field.get(pet);
        doubleTap(pet);
        // mapRadius(1) of a uniformly scaled matrix equals its scale, so it reads 4 after one
        // double tap and 1 after the second.
        assertEquals(4f, zoom.mapRadius(1f), 0.01f);
        doubleTap(pet);
        assertEquals(1f, zoom.mapRadius(1f), 0.01f);

        View compare = screen.findViewById(R.id.retouchCompare);
        assertEquals(View.VISIBLE, compare.getVisibility());
        long t = android.os.SystemClock.uptimeMillis();
        // While compare is held, originImageView shows and the GPU view is gone; the UP below
        // brings the GPU view back.
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, pet.findViewById(R.id.originImageView).getVisibility());
        assertEquals(View.GONE, pet.findViewById(R.id.gpuImageView).getVisibility());
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, pet.findViewById(R.id.gpuImageView).getVisibility());
    }

    /** Two quick taps in the middle of the view, then the zoom animation's time. */
    static void doubleTap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Each tap is a DOWN and an UP 30 ms apart, followed by 100 ms before the next, which
        // keeps both taps inside the double-tap window.
        for (int i = 0; i < 2; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, x, y, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Eight frames (800 ms) let the zoom animation finish.
        for (int i = 0; i < 8; i++) {
            frames();
        }
    }

    /** The filters now on the photo's GPU view. */
    static List<GPUImageFilter> filters(PetGPUImageView pet) {
        GPUImageView view = pet.findViewById(R.id.gpuImageView);
        // The cast assumes the GPU view's filter is a GPUImageFilterGroup.
        return ((GPUImageFilterGroup) view.getFilter()).getFilters();
    }

    /** A finger put on the slider's middle and dragged to fraction of its width. */
    static void drag(View bar, float fraction) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Presses at the middle, then moves and lifts at the given fraction of the width at 50 and
        // 100 ms; for example, 0.9 on a 500 px bar ends at x 450.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
    }

    /** Clicks a tab of the main strip and waits until the photo is in the editing view. */
    static PetGPUImageView openTab(PhotoRetouchingActivity screen, int tabId) {
        screen.findViewById(tabId).performClick();
        PetGPUImageView pet = screen.findViewById(R.id.petImageView);
        // Waits up to 40 frames for the editing view to hold an origin bitmap, and returns even if
        // none appears.
        for (int i = 0; i < 40 && pet.getOriginBitmap() == null; i++) {
            frames();
        }
        return pet;
    }

    /** Opens the filter panel, picks the preset called name and confirms it. */
    static PetGPUImageView pickFilter(PhotoRetouchingActivity screen, String name) {
        PetGPUImageView pet = openTab(screen, R.id.retouchFilter);
        RecyclerView list = screen.findViewById(R.id.filterList);
        View item = null;
        // Each frame, scans the visible rows for the label equal to name; if none appears within
        // 20 frames, item stays null and the click below throws.
        for (int i = 0; i < 20 && item == null; i++) {
            frames();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView label = list.getChildAt(c).findViewById(R.id.filterName);
                if (label != null && name.contentEquals(label.getText())) {
                    item = list.getChildAt(c);
                }
            }
        }
        item.performClick();
        // Waits for the preview to apply before confirming with done.
        for (int i = 0; i < 20 && pet.getImageModifyStatus().getValue() != Boolean.TRUE; i++) {
            frames();
        }
        screen.findViewById(R.id.filterDone).performClick();
        for (int i = 0; i < 5; i++) {
            frames();
        }
        return pet;
    }

    /** Lets 100 ms of screen time pass (frames, delayed posts) and background work run. */
    static void frames() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppHost.idle();
    }

    /** Starts the retouch screen on the first photo as the album does (all pages handed in). */
    static PhotoRetouchingActivity open(File source, java.util.List<File> pages) {
        glesDevice();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<PhotoRetouchingActivity.MediaItem> media = new java.util.ArrayList<>();
        for (File f : pages) {
            // Every page is handed in as a MediaItem of type 1 with the file's path.
            media.add(new PhotoRetouchingActivity.MediaItem(1, f.getPath()));
        }
        // The page list and the flag after it are passed only for more than one photo; a single
        // photo gets null and false.
        PhotoRetouchingActivity.start(caller, new PhotoRetouchingActivity.Source(source.getPath(), 1),
                pages.size() > 1 ? media : null, null, pages.size() > 1, null);
        Intent intent = AppHost.nextStarted(caller);
        return AppHost.start(PhotoRetouchingActivity.class, intent);
    }

    /** The device offers OpenGL ES 2.0 (GPUImage asks before it builds its views). */
    static void glesDevice() {
        android.content.pm.ConfigurationInfo info = new android.content.pm.ConfigurationInfo();
        // The version packs the major number into the high 16 bits and the minor into the low 16,
        // so 0x20000 means 2.0.
        info.reqGlEsVersion = 0x20000;
        android.app.ActivityManager am = (android.app.ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(am).setDeviceConfigurationInfo(info);
    }

    /** A 400x300 JPEG photo of one colour (red: its right half blue; light grey: a white cat in the middle). */
    static File photo(String name, int color) throws Exception {
        return photo(name, color, 400, 300);
    }

    static File photo(String name, int color, int width, int height) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photos");
        dir.mkdirs();
        // The nanoTime prefix keeps names unique, so photos made with the same name in one run do
        // not overwrite each other.
        File file = new File(dir, System.nanoTime() + name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        // The circle centred at (200,160) with radius 90 assumes the 400x300 default size.
        if (color == Color.LTGRAY) { // a white cat in the middle of a grey floor
            android.graphics.Paint cat = new android.graphics.Paint();
            cat.setColor(Color.WHITE);
            canvas.drawCircle(200, 160, 90, cat);
        }
        // The blue right half, from x 200 to 400, assumes the default width of 400.
        if (color == Color.RED) {
            android.graphics.Paint blue = new android.graphics.Paint();
            blue.setColor(Color.BLUE);
            canvas.drawRect(200, 0, 400, 300, blue);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 95; the colour thresholds in the tests allow for the slight
            // bleed this leaves.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
