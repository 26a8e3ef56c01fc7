/*
 * Drives the keyboard's settings screens under Robolectric and checks what each one saves to
 * default shared preferences and app files. Screens are reached through LauncherTest.open, so each
 * starts from the launcher button a user would press, and results are fed back through shadowed
 * activity results. The image tests check the crop output against the keyboard's width-to-height
 * ratio per orientation, the list tests rebuild rows to read the current check state, and the
 * settings test resets Utils statics before reloading them with Utils.setStaticVariables. The
 * search test uses ImeHarness to type and press keys on the input method itself.
 */
package com.lanmerex.keyboardthreed;

import static com.lanmerex.keyboardthreed.LauncherTest.await;
import static com.lanmerex.keyboardthreed.LauncherTest.next;
import static com.lanmerex.keyboardthreed.LauncherTest.open;
import static com.lanmerex.keyboardthreed.LauncherTest.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanmerex.keyboardthreed.activity.ChooseImageActivity;
import com.lanmerex.keyboardthreed.activity.CropActivity;
import com.lanmerex.keyboardthreed.activity.SearchActivity;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.Slider;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * App files directory where the crop and theme screens write keyboard_image.png and
     * keyboard_image_land.png.
     */
    File files;

    @Before
    public void setUp() {
        // Our keyboard enabled and selected, so the launcher sees setup done and posts no
        // reminder.
        Host.reset();
        Host.inputMethods(true, Host.ourIme());
        Host.foreground(true);
        files = Host.context().getFilesDir();
    }

    /**
     * Clicks the gallery button, answers its ACTION_PICK with a content uri as RESULT_OK, and
     * builds the CropActivity the chooser starts in response.
     */
    static ActivityController<CropActivity> pick(ChooseImageActivity c) {
        c.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
        Intent pickIntent = next();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Feeding the result through the shadow calls the chooser's onActivityResult, which is
        // what starts the crop screen read by next() below.
        shadowOf(c).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return Robolectric.buildActivity(CropActivity.class, next()).setup();
    }

    /**
     * Checks the image has the keyboard's ratio within one pixel: height must be width times kbH
     * over kbW, e.g. width 100 with a 480 by 240 keyboard needs height 50.
     */
    static void assertKeyboardShape(Bitmap b, float kbW, float kbH) {
        assertEquals(b.getWidth() * kbH / kbW, b.getHeight(), 1);
    }

    /** Job 6: gallery photo -> crop Done saves the keyboard-shaped image per orientation, isPhotoSet, preview; crop back keeps the old one. */
    @Test
    public void galleryPhotoCroppedToKeyboardForBothOrientations() throws Exception {
        ChooseImageActivity c = LauncherTest.<ChooseImageActivity>open(R.id.btnChooseImageForStartActivity).get();
        assertNotNull(c.findViewById(R.id.ivSelKeyboardForImgChoose).getBackground());
        ActivityController<CropActivity> crop = pick(c);
        // Done writes the cropped image and finishes with RESULT_OK; the portrait file is read
        // back below.
        crop.get().findViewById(R.id.btnDoneForCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        assertTrue(crop.get().isFinishing());
        assertTrue(prefs().getBoolean("isPhotoSet", false));
        // Portrait keyboards are as wide as the shorter screen side and landscape ones as the
        // longer, hence min and max in the two shape checks.
        int sw = c.getResources().getDisplayMetrics().widthPixels, sh = c.getResources().getDisplayMetrics().heightPixels;
        Bitmap port = BitmapFactory.decodeFile(new File(files, "keyboard_image.png").getPath());
        assertEquals(100, port.getWidth());
        assertKeyboardShape(port, Math.min(sw, sh), c.getResources().getDimension(R.dimen.keyboard_height));
        // Hands the crop result back to the chooser so it refreshes its preview from the new file.
        shadowOf(c).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);
        ImageView preview = c.findViewById(R.id.ivSelImageForImgChoose);
        assertEquals(port.getHeight(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());

        // Switching to landscape makes the next crop request carry flg=true and save to the _land
        // file.
        c.findViewById(R.id.btnLandscapeForImgChoose).performClick();
        crop = pick(c);
        assertTrue(crop.getIntent().getBooleanExtra("flg", false));
        crop.get().findViewById(R.id.btnDoneForCrop).performClick();
        Bitmap land = BitmapFactory.decodeFile(new File(files, "keyboard_image_land.png").getPath());
        assertKeyboardShape(land, Math.max(sw, sh), c.getResources().getDimension(R.dimen.land_keyboard_height));
        shadowOf(c).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);
        assertEquals(land.getWidth(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        // Returning to portrait reloads the portrait file, so the preview height matches it again.
        c.findViewById(R.id.btnPotraitForImgChoose).performClick();
        assertEquals(port.getHeight(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());

        // Three marker bytes stand in the portrait file so a cancelled crop can be shown to leave
        // it byte for byte unchanged.
        byte[] old = {1, 2, 3};
        Files.write(new File(files, "keyboard_image.png").toPath(), old);
        crop = pick(c);
        crop.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop.get()).getResultCode());
        assertArrayEquals(old, Files.readAllBytes(new File(files, "keyboard_image.png").toPath()));
    }

    /** Job 6: the screen asks for the camera, again after a denial only while the system still prompts; the camera writes through the app's FileProvider uri and its photo goes to the crop screen; a missing photo leaves the screen open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoGoesToCrop() throws Exception {
        // Native graphics mode is declared for this test, so the JPEG written below is decoded
        // from real pixel data.
        ChooseImageActivity c = LauncherTest.<ChooseImageActivity>open(R.id.btnChooseImageForStartActivity).get();
        // The chooser asks for the camera permission as soon as it opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(c).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial while the system would not show a rationale must not repeat the request, so the
        // same request object stays last.
        c.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        assertSame(asked, shadowOf(c).getLastRequestedPermission());
        // Once a rationale is due, the same denial triggers a fresh request.
        shadowOf(c.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        c.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        assertNotSame(asked, shadowOf(c).getLastRequestedPermission());
        c.findViewById(R.id.btnCameraForImageChooseAct).performClick();
        Intent cam = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The capture intent's output uri must use the app's FileProvider authority so the camera
        // can write into the app's file.
        assertEquals("com.lanmerex.keyboardthreed.provider", ((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // With the capture file deleted, a successful camera result has no photo to crop and must
        // leave the chooser open.
        ChooseImageActivity.mFileTemp.delete();
        shadowOf(c).receiveResult(cam, Activity.RESULT_OK, null);
        assertFalse(c.isFinishing());
        while (next() != null) ;
        // Writes an 800 by 600 JPEG where the camera would, so the next result finds a real photo
        // and forwards it to crop.
        try (FileOutputStream out = new FileOutputStream(ChooseImageActivity.mFileTemp)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(c).receiveResult(cam, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(CropActivity.class, crop).setup().get().isFinishing());
    }

    /** Job 7: a theme tap saves theme_no, writes its background as keyboard image unless an own photo is set, and returns "selected". */
    @Test
    public void themeTapSavesThemeAndBackground() throws Exception {
        byte[] bg3;
        // Reads the raw bytes of the theme background asset so the written keyboard images can be
        // compared byte for byte.
        try (InputStream in = Host.context().getAssets().open("background/bg_3.png")) {
            bg3 = in.readAllBytes();
        }
        // The first pass has no own photo, so the tap writes the background; before the second
        // pass isPhotoSet is set true, so tap 5 must leave the images from the first pass
        // untouched.
        for (int tap : new int[]{3, 5}) {
            Activity t = open(R.id.btnChangeStyleForStartActivity).get();
            ListView lv = t.findViewById(R.id.lvThemeForActivityTheme);
            assertEquals(9, lv.getAdapter().getCount());
            // Position and id are both the tapped index; the screen saves it as theme_no and
            // returns it as the selected extra.
            lv.performItemClick(null, tap, tap);
            // The theme screen finishes only after its background work ends, so the test waits for
            // that before reading files and prefs.
            await(t::isFinishing);
            assertEquals(tap, prefs().getInt("theme_no", -1));
            assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
            assertEquals(tap, shadowOf(t).getResultIntent().getIntExtra("selected", -1));
            assertArrayEquals(bg3, Files.readAllBytes(new File(files, "keyboard_image.png").toPath()));
            assertArrayEquals(bg3, Files.readAllBytes(new File(files, "keyboard_image_land.png").toPath()));
            // Set after the first pass's checks so it governs only the second tap.
            prefs().edit().putBoolean("isPhotoSet", true).commit();
            Host.reset();
        }
    }

    /**
     * Builds a fresh row view with no view to recycle, so it reflects the adapter's current state
     * after each click.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String saved() {
        return prefs().getString("SelectedLanguages", null);
    }

    /** Job 8: checking a language adds "Name.index" to SelectedLanguages, unchecking removes it, the last one stays. */
    @Test
    public void languageChecksEditTheEnabledList() throws Exception {
        ListView lv = LauncherTest.<Activity>open(R.id.btnLangForStartActivity).get().findViewById(R.id.lvLangForActivityLang);
        // Forty-six languages are listed; row 11 is French, matching the "French.11" entry format
        // of name, dot and list index.
        assertEquals(46, lv.getAdapter().getCount());
        View french = row(lv, 11);
        french.findViewById(R.id.txtFontName).performClick();
        assertEquals(new JSONArray("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\",\"French.11\"]").toString(), saved());
        // Checking a language makes it current: CurrLang holds its list index 11 and SelectLang
        // its position 3 in the four saved entries.
        assertEquals(11, prefs().getInt("CurrLang", -1));
        assertEquals(3, prefs().getInt("SelectLang", -1));
        // The same row view is clicked again, so its own check box must clear too.
        french.findViewById(R.id.txtFontName).performClick();
        assertFalse(((Checkable) french.findViewById(R.id.cbSelectFont)).isChecked());
        assertFalse(saved().contains("French"));
        // After French is removed, CurrLang falls back to 2, the index of the last entry still
        // saved.
        assertEquals(2, prefs().getInt("CurrLang", -1));
        // Unchecks rows 2, 1 and 0 in turn; the final click on row 0 must be refused because it
        // would empty the list.
        for (int i = 2; i >= 0; i--) {
            row(lv, i).findViewById(R.id.txtFontName).performClick();
        }
        assertEquals("[\"English.0\"]", saved());
        assertTrue(((Checkable) row(lv, 0).findViewById(R.id.cbSelectFont)).isChecked());
    }

    /** Job 9: a font row tap saves CurrFontStyle and moves the check mark to it. */
    @Test
    public void fontTapSavesStyle() throws Exception {
        ListView lv = LauncherTest.<Activity>open(R.id.btnFontForStartActivity).get().findViewById(R.id.lvFontForActivityFont);
        ListAdapter a = lv.getAdapter();
        // One row per font in Utils.fontFromAsset; row 0 starts checked as the default style.
        assertEquals(Utils.fontFromAsset.length, a.getCount());
        assertTrue(((Checkable) row(lv, 0).findViewById(R.id.cbSelectFont)).isChecked());
        // Row 2 is rebuilt after the click so its check box shows the saved state, not the clicked
        // view's.
        row(lv, 2).findViewById(R.id.txtFontName).performClick();
        assertEquals(2, prefs().getInt("CurrFontStyle", -1));
        assertTrue(((Checkable) row(lv, 2).findViewById(R.id.cbSelectFont)).isChecked());
        assertFalse(((Checkable) row(lv, 0).findViewById(R.id.cbSelectFont)).isChecked());
    }

    /** Job 10: every toggle, slider and colour pick is saved and read back by Utils.setStaticVariables. */
    @Test
    public void keypadSettingsSavedAndReadBack() throws Exception {
        Activity s = open(R.id.ivKeyboardSettingForStartActivity).get();
        // One click on each toggle flips its saved setting; the reload below expects each flipped
        // value.
        for (int id : new int[]{R.id.tvSuggetionKeyPressForSetting, R.id.tvSoundKeyPressForSetting, R.id.tvVibrateKeyPressForSetting,
                R.id.tvPopupKeyPressForSetting, R.id.tvAutoCapitalizationForSetting}) {
            s.findViewById(id).performClick();
        }
        ((Slider) s.findViewById(R.id.sbSoundVolumeForSetting)).setValue(30, false);
        ((Slider) s.findViewById(R.id.sbPortraitHeightForSetting)).setValue(3, false);
        ((Slider) s.findViewById(R.id.sbLanscapeHeightForSetting)).setValue(0, false);
        // Each pair is the button that opens a colour dialog and the swatch view that must show
        // the chosen colour afterwards.
        int[][] pickers = {{R.id.tvChooseKeyColorForSetting, R.id.textColorview}, {R.id.tvChoosePreviewKeyColorForSetting, R.id.previewColorview}};
        for (int[] p : pickers) {
            s.findViewById(p[0]).performClick();
            ImeHarness.idleFor(0);
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            View sv = d.findViewById(R.id.ambilwarna_viewSatBri);
            // The touch is outside the saturation-brightness box; the assertion below expects the
            // resulting pick to be pure red.
            sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, -10, 0));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ImeHarness.idleFor(0);
            // The swatch's GradientDrawable colour is read back to confirm the positive button
            // applied the pick.
            assertEquals(Color.RED, ((GradientDrawable) s.findViewById(p[1]).getBackground()).getColor().getDefaultColor());
        }
        float density = s.getResources().getDisplayMetrics().density;
        int sw = s.getResources().getDisplayMetrics().widthPixels, sh = s.getResources().getDisplayMetrics().heightPixels;
        // Statics are set to the opposite of the saved toggles and to sentinels, so every asserted
        // value must come from setStaticVariables reading preferences.
        Utils.SuggestionView = Utils.isSoundOn = Utils.isPreviewEnabled = Utils.isCapsOn = true;
        Utils.isVibrateOn = false;
        Utils.progress = Utils.DynamicKeyboardHeight = Utils.DynamicKeyboardHeightLandScape = Utils.progressDefault = Utils.progressDefaultLand = -1;
        Utils.mFxVolume = 1;
        Utils.tmpthemeTextColor[0] = Utils.tmppreviewTextColor[0] = "";
        Utils.setStaticVariables(Host.context());
        assertFalse(Utils.SuggestionView || Utils.isSoundOn || Utils.isPreviewEnabled || Utils.isCapsOn);
        assertTrue(Utils.isVibrateOn);
        assertEquals(30, Utils.progress);
        // Volume is the saved progress over 100: 30 becomes 0.3.
        assertEquals(0.3f, Utils.mFxVolume, 1e-6);
        assertEquals(3, Utils.progressDefault);
        // Portrait height for saved step 3 is the screen height minus 280 dp, e.g. 800 px at
        // density 1 gives 520.
        assertEquals(sh - Math.round(280 * density), Utils.DynamicKeyboardHeight);
        assertEquals(0, Utils.progressDefaultLand);
        // Landscape height for saved step 0 is half the screen width minus 20 dp, e.g. 1280 px at
        // density 1 gives 620.
        assertEquals(sw / 2 - Math.round(20 * density), Utils.DynamicKeyboardHeightLandScape);
        assertEquals("#ff0000", Utils.tmpthemeTextColor[0]);
        assertEquals("#ff0000", Utils.tmppreviewTextColor[0]);
        // Only the first slot of each colour array is loaded from the pick; the second still
        // matches the theme default.
        assertEquals(Utils.themeTextColor[1], Utils.tmpthemeTextColor[1]);
    }

    /** Job 11: Done closes the search box; the keyboard's search button reopens it; Enter there (the box's own Go) opens a web search for the typed text, also for an empty box. */
    @Test
    public void searchBoxDoneAndGoWebSearch() {
        // Starts the keyboard through the harness; with search set up, its search activity is the
        // first one opened.
        ImeHarness h = new ImeHarness().startAsLaidOut();
        h.activity.get().findViewById(R.id.btnDoneForActivitySearch).performClick();
        assertFalse(Utils.isSearchOpen);
        assertTrue(h.activity.get().isFinishing());
        // Text is typed into the harness's own editor, which becomes the search query.
        h.type("hi yo");
        // With the search box closed this key press starts nothing.
        h.tap(-4);
        assertEquals(null, next());
        // The search button is found from the keyboard view's root, so it is pressed as the user
        // would press it.
        h.view().getRootView().findViewById(R.id.btn_Search).performClick();
        Intent open = next();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        // The search screen is started from the input method, not an activity, hence the new-task
        // flag.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertTrue(Utils.isSearchOpen);
        // With the box open, the same key press opens a web view intent carrying the typed text as
        // q and closes the box.
        h.tap(-4);
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("hi yo", web.getData().getQueryParameter("q"));
        assertTrue(search.isFinishing());
        // Clearing the editor checks that an empty query still opens a search with an empty q.
        h.edit.setText("");
        search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        h.tap(-4);
        assertEquals("", next().getData().getQueryParameter("q"));
        assertTrue(search.isFinishing());
    }
}
