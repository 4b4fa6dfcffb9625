/*
 * Covers creating a pet, changing its breed, picking pets and opening a pet from the manage list,
 * each driven under Robolectric after AppHost starts the backend and signs in. Its static helpers
 * are shared by the other test classes. rowNamed finds a list row by its text. get and post call
 * the backend directly with the signed-in session cookie, so tests can set up data and check what
 * the app sent, and firstPetId builds on get.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity;
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity;
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dorlevik.breed.BreedListFragment;
import app.net.Session;

/** Create a pet, edit its profile, pick pets; manage my cats. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PetManageJobsTest {

    /** Name, birthday and gender filled in, Next creates the pet on the server and returns its id. */
    @Test
    public void createPetSendsItAndReturnsItsId() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        // nanoTime modulo 100000 keeps at most five digits, e.g. 123456789 gives "Kit56789", a
        // short name unlikely to repeat across runs.
        String name = "Kit" + System.nanoTime() % 100000;
        CatCreateActivity create = AppHost.start(CatCreateActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.nickname)).setText(name);
        // Each field opens a picker dialog that confirmLatestPicker confirms at its default value.
        // The confirm has to follow each click, since it always acts on the most recent dialog.
        create.findViewById(R.id.birthday).performClick();
        confirmLatestPicker();
        create.findViewById(R.id.gender).performClick();
        confirmLatestPicker();
        assertTrue(create.findViewById(R.id.next).isEnabled());
        create.findViewById(R.id.next).performClick();
        for (int i = 0; i < 40 && !create.isFinishing(); i++) AppHost.idle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        String id = CatCreateActivity.Companion.getCatId(Shadows.shadowOf(create).getResultIntent());
        String mine = get("pet/mine_list");
        assertTrue(mine, mine.contains("\"" + name + "\"") && mine.contains(id));
    }

    /** The profile's breed list shows pet/cate_info; picking a breed and confirming saves it to the pet. */
    @Test
    public void breedPickedInProfileIsSavedToThePet() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String petId = firstPetId();
        // The breed is chosen from the pet's current cate so that the save always changes it. With
        // cate 3 the test picks the breed it expects to be saved as 1; otherwise it picks the one
        // it expects to be saved as 3.
        String breed = get("pet/detail?id=" + petId).contains("\"cate\":3") ? "中华田园猫" : "布偶猫";
        CatProfileActivity profile = AppHost.start(CatProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CatProfileActivity.class).putExtra("pet_id", petId));
        profile.findViewById(R.id.itemBreed).performClick();
        for (int i = 0; i < 20 && rowNamed(profile, breed) == null; i++) AppHost.idle();
        rowNamed(profile, breed).performClick();
        profile.findViewById(R.id.confirm).performClick();
        String cate = breed.equals("布偶猫") ? "\"cate\":3" : "\"cate\":1";
        String detail = "";
        // The save is checked on the server, polled up to 20 times with an idle before each read.
        for (int i = 0; i < 20 && !detail.contains(cate); i++) {
            AppHost.idle();
            detail = get("pet/detail?id=" + petId);
        }
        assertTrue(detail, detail.contains(cate));
        for (int i = 0; i < 20 && !profile.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof BreedListFragment); i++) AppHost.idle();
        assertTrue(profile.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BreedListFragment));
    }

    /** The pick-pets screen lists my pets; tapping one and confirming returns its id as "pet_ids". */
    @Test
    public void pickPetsReturnsTheTappedPet() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String petId = firstPetId();
        CatCreateActivity from = AppHost.start(CatCreateActivity.class, new Intent());
        CatSelectActivity.Companion.startCatSelect(from, null, 1002);
        CatSelectActivity select = AppHost.start(CatSelectActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 20 && rowNamed(select, "Mimi") == null; i++) AppHost.idle();
        rowNamed(select, "Mimi").performClick();
        AppHost.idle();
        select.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        assertEquals(List.of(petId), CatSelectActivity.Companion.getPetIds(Shadows.shadowOf(select).getResultIntent()));
    }

    /** My cats' manage list shows my pet; tapping it opens that pet's profile. */
    @Test
    public void manageListOpensThePetsProfile() throws Exception {
        AppHost.startServer();
        String me = AppHost.signIn("demo-alice").getUserId();
        String petId = firstPetId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CatManageActivity.start(from, me, "Alice");
        CatManageActivity manage = AppHost.start(CatManageActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 20 && rowNamed(manage, "Mimi") == null; i++) AppHost.idle();
        rowNamed(manage, "Mimi").performClick();
        // The profile is not launched; the test only reads the intent the tap started and checks
        // its target class and its pet_id extra.
        Intent next = AppHost.nextStarted(manage);
        assertEquals(CatProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(petId, next.getStringExtra("pet_id"));
    }

    /** The clickable list row (RecyclerView child) that shows [text], or null. */
    static View rowNamed(Activity activity, String text) {
        return rowNamed(activity.getWindow().getDecorView(), text);
    }

    static View rowNamed(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains [text], ignoring case, so a
        // longer text that holds it also matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Climbs from each match toward the root and returns the first ancestor whose parent
            // is a RecyclerView, which is the row itself. The climb ends when the parent is no
            // longer a View, so a match outside any list adds nothing and the next match is tried.
            for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof RecyclerView) return row;
            }
        }
        return null;
    }

    static String firstPetId() throws Exception {
        String mine = get("pet/mine_list");
        // Searches only after the "pets" key and takes the first id there, quoted or not, up to
        // the next quote or comma: {"id":"p7",...} gives p7 and {"id":12,...} gives 12. If the
        // answer has no "pets" key, indexOf returns -1 and substring throws.
        Matcher m = Pattern.compile("\"id\":\"?([^\",]+)").matcher(mine.substring(mine.indexOf("\"pets\"")));
        assertTrue(mine, m.find());
        return m.group(1);
    }

    private static void confirmLatestPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        AppHost.idle();
    }

    /** The backend address the app was given (its cache dir's test_host / test_upload_host setting). */
    static String host(String setting) throws Exception {
        // The setting's file is read whole as UTF-8 and trimmed, so a trailing newline doesn't end
        // up in the address.
        String url = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), setting).toPath()),
                StandardCharsets.UTF_8).trim();
        // Ensures a trailing slash so a path such as pet/mine_list can be appended directly: "x"
        // becomes "x/", while "x/" stays as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host("test_host") + path).openConnection();
        // The session id from Session.loginInfo goes in as the sid cookie, so these calls act as
        // the signed-in user and need signIn to have run first.
        c.setRequestProperty("Cookie", "sid=" + Session.loginInfo.getSid());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an HTTP error status, so a failed call fails the test instead
        // of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host("test_host") + path).openConnection();
        c.setRequestProperty("Cookie", "sid=" + Session.loginInfo.getSid());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
