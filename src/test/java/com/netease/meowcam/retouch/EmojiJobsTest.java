/*
 * Drives the emoji maker end to end under Robolectric with native graphics. The test starts the
 * server and the camera so the sticker catalogue is synced. It then opens the maker from a plain
 * activity the way home does, and walks the newbie guide, a photo pick, a server template, its own
 * text and sticker, the GIF save, the share screen and the magic emoji, in that order. Each step
 * waits by calling RetouchJobsTest.frames in bounded loops until a view count or a state changes,
 * so later steps rely on earlier ones having settled. The static helpers read list texts and the
 * pager's visible page.
 */
package com.netease.meowcam.retouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.camera.CameraStandIn;
import com.netease.meowcam.ui.emoji.EmojiEditView;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.netease.meowcam.ui.retouch.ShareStickerActivity;

import app.log.PreferencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The emoji maker's jobs, opened as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = {CameraStandIn.Renderer.class, CameraStandIn.Scanner.class})
public class EmojiJobsTest {

    /**
     * From home, the newbie guide leads to a picked photo; the server's template is downloaded and applied,
     * a text and a sticker of one's own are added, save makes the GIF the share screen shows, and the magic emoji
     * animates the cat.
     */
    @Test
    public void serverTemplateTextAndStickerOnAPickedPhotoAreSavedAsGif() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.signIn("demo-alice");
        RetouchJobsTest.startCamera(); // the app's start syncs the sticker catalogue
        // getNextStartedActivity pops one started intent per call, so the empty loop drains the
        // queue until it returns null, leaving only starts made after this point.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the camera's own starts (its permission request) are no part of this job
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers FakeMediaStore under the real MediaStore authority, so content queries to
        // MediaStore resolve to it; the photo file is added to its photos list next.
        Robolectric.setupContentProvider(CameraStandIn.FakeMediaStore.class, MediaStore.AUTHORITY);
        File photo = RetouchJobsTest.photo("p.jpg", Color.LTGRAY); // a white cat on a grey floor
        CameraStandIn.FakeMediaStore.photos.add(photo);
        // A bare activity stands in for home; companion.start launches from it, and
        // AppHost.nextStarted(home) picks the intent it started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiProduceActivity.companion.start(home);
        EmojiProduceActivity maker = AppHost.start(EmojiProduceActivity.class, AppHost.nextStarted(home));

        RecyclerView tags = maker.findViewById(R.id.emojiTagList);
        // Up to 40 frames of 100 ms each (4 s) for three tags to lay out; if fewer arrive, the
        // assert below fails with the names that did.
        for (int i = 0; i < 40 && tags.getChildCount() < 3; i++) {
            RetouchJobsTest.frames();
        }
        // texts reads each row's first non-empty text, so the tags must appear in exactly this
        // order.
        assertEquals(Arrays.asList("日常", "搞笑", "自定义"), texts(tags));
        assertTrue(maker.spotlightController != null); // the guide shows the photo tab first

        maker.findViewById(R.id.chosePhoto).performClick();
        RecyclerView photos = maker.findViewById(R.id.photoList);
        // The i < 3 term keeps the loop going for at least three frames even after rows appear,
        // giving the guide time to move to the photo list; it stops at 40 frames either way.
        for (int i = 0; i < 40 && (photos.getChildCount() == 0 || i < 3); i++) { // the guide moves on to the photos
            RetouchJobsTest.frames();
        }
        photos.getChildAt(0).performClick();
        RetouchJobsTest.frames();
        // The maker's file path must equal the added photo's path, which shows that the first row
        // was that photo.
        assertEquals(photo.getPath(), maker.getFilePath());

        // shownTemplates itself waits up to 40 frames for a visible page that holds a template
        // grid.
        RecyclerView templates = shownTemplates(maker.findViewById(R.id.emojiViewPager));
        for (int i = 0; i < 40 && templates.getChildCount() < 2; i++) {
            RetouchJobsTest.frames();
        }
        assertEquals(2, templates.getChildCount()); // 日常: 喵, 爱你
        templates.getChildAt(0).performClick(); // downloaded, unpacked and applied
        EmojiEditView editor = maker.findViewById(R.id.stickerView);
        // Allows 80 frames (8 s), twice the usual wait, because the template is downloaded and
        // unpacked before any sticker appears.
        for (int i = 0; i < 80 && editor.getStickerCount() == 0; i++) {
            RetouchJobsTest.frames();
        }
        assertEquals(1, editor.getStickerCount()); // the template's text "喵~"
        assertTrue(maker.spotlightController == null); // the guide ran to its end
        // The lookup defaults to false, so a true result means the preference was written when the
        // guide ended.
        assertTrue(PreferencesKt.getPreference((android.content.Context) app, "newbie_guide_from_home", false));

        // Picks the third tag by index, which relies on the order asserted above.
        tags.getChildAt(2).performClick(); // 自定义
        RetouchJobsTest.frames();
        maker.findViewById(R.id.textCard).performClick();
        RetouchJobsTest.frames();
        ((EditText) maker.findViewById(R.id.textEditView)).setText("好饿");
        maker.findViewById(R.id.editTextComplete).performClick();
        RetouchJobsTest.frames();
        // Two stickers: the template's text plus the typed one.
        assertEquals(2, editor.getStickerCount());
        maker.findViewById(R.id.stickerCard).performClick();
        RetouchJobsTest.frames();
        // shownStickerList does not wait; the frame above must have laid out the visible page with
        // rows, or it throws.
        RetouchJobsTest.shownStickerList(maker.findViewById(R.id.stickerViewPager)).getChildAt(0).performClick(); // 爱心
        // The loop runs while the count is still 2 and stops as soon as the new sticker is added.
        for (int i = 0; i < 40 && editor.getStickerCount() == 2; i++) {
            RetouchJobsTest.frames();
        }
        assertEquals(3, editor.getStickerCount());

        File gif = RetouchJobsTest.saveEmoji(maker);
        // Only the first six bytes are read for the check; the GIF89a signature is enough to tell
        // that the saved file is a GIF.
        byte[] head = Arrays.copyOf(java.nio.file.Files.readAllBytes(gif.toPath()), 6);
        assertEquals("GIF89a", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
        // lastShareIntent is set by saveEmoji, so this line must come after that call.
        ShareStickerActivity share = AppHost.start(ShareStickerActivity.class, RetouchJobsTest.lastShareIntent);
        android.widget.ImageView shown = share.findViewById(R.id.image);
        for (int i = 0; i < 40 && shown.getDrawable() == null; i++) {
            RetouchJobsTest.frames();
        }
        // Glide decodes a GIF into a GifDrawable, so this type shows that the share screen loaded
        // the file as an animation.
        assertTrue(shown.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);

        maker.findViewById(R.id.catEmojiLayout).performClick(); // 魔法表情
        android.content.Intent magic = null;
        // The start comes after asynchronous work, so nextStarted is polled once per frame, for at
        // most 60 frames.
        for (int i = 0; i < 60 && magic == null; i++) {
            RetouchJobsTest.frames();
            magic = AppHost.nextStarted(maker);
        }
        assertEquals(EmojiProduceActivity.class.getName(), magic.getComponent().getClassName());
        // The magic emoji's image_path extra must name a file that begins with the three-byte GIF
        // signature.
        byte[] magicHead = Arrays.copyOf(java.nio.file.Files.readAllBytes(new File(magic.getStringExtra("image_path")).toPath()), 3);
        assertEquals("GIF", new String(magicHead, java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** The texts of a list's items. */
    static List<String> texts(RecyclerView list) {
        // String.valueOf turns a row with no text into the string "null" instead of throwing.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.valueOf(firstText(list.getChildAt(i))));
        }
        return out;
    }

    /** The first non-empty text shown in a view. */
    static CharSequence firstText(View view) {
        // A TextView returns its text even when that text is empty; empty texts are only skipped
        // inside groups, in favour of later children.
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Searches depth first, in child order, so the first text met in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = firstText(group.getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        // Returns null when the view holds no TextView with text.
        return null;
    }

    /** The template grid of the page the pager shows. */
    static RecyclerView shownTemplates(ViewPager pager) {
        // Retries for up to 40 frames, because the pager may not have laid out its pages yet.
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // A page counts as shown when its left edge minus the pager's scroll is zero; for
                // example, with pages at 0 and 1080 and scrollX 1080, only the second matches.
                // Pages without an emojiList are skipped.
                if (page.getLeft() - pager.getScrollX() == 0 && page.findViewById(R.id.emojiList) != null) {
                    return page.findViewById(R.id.emojiList);
                }
            }
            RetouchJobsTest.frames();
        }
        // Fails the test when no visible template page appears within 40 frames.
        throw new AssertionError("no template page shown");
    }
}
