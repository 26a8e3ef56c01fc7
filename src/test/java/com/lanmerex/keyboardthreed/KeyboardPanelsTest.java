/*
 * Checks the keyboard's panels and feedback through ImeHarness: the language list, emoji grids,
 * templates, voice input, shake-to-restore, key press feedback and look, and the option buttons.
 * Tests write settings to the default shared preferences before start().
 * keyPressFeedbackFollowsSettings calls start() again after changing one, so the tests rely on
 * settings being read when input starts. The system's audio service and the IME's privileged
 * operations are swapped for recording proxies built by service(). Those proxies append to calls,
 * which call() then searches by method name. tearDown puts AudioManager's original service back.
 */
package com.lanmerex.keyboardthreed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.lanmerex.keyboardthreed.activity.FontActivity;
import com.lanmerex.keyboardthreed.activity.KeypadSettingActivity;
import com.lanmerex.keyboardthreed.activity.ThemeActivity;
import com.lanmerex.keyboardthreed.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    /**
     * The harness of the latest start(); start() replaces it.
     */
    ImeHarness h;
    SharedPreferences prefs;
    /**
     * The AudioManager service as it was before the test, restored in tearDown so later tests do
     * not see a proxy.
     */
    Object audioService;
    /**
     * Each proxied method call in order, as {method name, argument array}.
     */
    final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears static keyboard state left by earlier tests in the same process.
        Host.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(Host.context());
        audioService = ReflectionHelpers.getStaticField(AudioManager.class, "sService");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", audioService);
    }

    void start() {
        h = new ImeHarness().start();
        // Draws the keyboard view once, which runs its drawing code before any tap. It then idles
        // 50 ms for the work that posts.
        h.view().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        ImeHarness.idleFor(50);
    }

    View find(int id) {
        // The panels live in the IME's window, so they are found from the keyboard view's root
        // rather than the activity.
        return h.view().getRootView().findViewById(id);
    }

    void click(View v) {
        v.performClick();
        // The 50 ms idle lets the UI updates posted by the click run before the test checks the
        // views.
        ImeHarness.idleFor(50);
    }

    void click(int id) {
        click(find(id));
    }

    void option(int id) {
        ViewGroup menu = (ViewGroup) find(R.id.customMenulay);
        // Clicks btnTheme at most twice until the wanted button is inside customMenulay, then
        // clicks it. If it never appears, click receives null and the test fails with an
        // exception.
        for (int i = 0; i < 2 && menu.findViewById(id) == null; i++) {
            click(R.id.btnTheme);
        }
        click(menu.findViewById(id));
    }

    GridView grid() {
        ViewGroup r2 = (ViewGroup) find(R.id.contents1);
        View last = r2.getChildAt(r2.getChildCount() - 1);
        // The emoji grid is the last child of contents1 while the panel is open. null means no
        // grid is there, which emojiPanelCommitsDeletesAndCloses uses to check that closing
        // removed it.
        return last instanceof GridView ? (GridView) last : null;
    }

    static void tapCell(AbsListView list, int i) {
        // Taps at (5, 5) inside a laid-out child for 10 ms; i indexes only the cells that are
        // currently laid out.
        ImeHarness.tapAt(list.getChildAt(i), 5, 5, 10);
    }

    /**
     * Polls for at most 5 s of wall-clock time, advancing the looper 10 ms per round and yielding
     * so that work on other threads can progress. A timeout does not fail here; the next assertion
     * does.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ImeHarness.idleFor(10);
            Thread.yield();
        }
        ImeHarness.idleFor(50);
    }

    static List<String> rows(ListView list, int textId) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every row from the adapter with no view to reuse, so rows beyond the visible
            // area are read too.
            r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return r;
    }

    /**
     * Builds a proxy that records every call. If the last argument is a CompletableFuture, the
     * proxy completes it with null so a caller waiting on it can go on. Primitive return types get
     * their zero value from a one-element array, for example false or 0, because returning null
     * there would throw on unboxing. All other calls return null.
     */
    @SuppressWarnings("unchecked")
    <T> T service(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(new Object[]{m.getName(), a});
            if (a != null && a.length > 0 && a[a.length - 1] instanceof CompletableFuture) {
                ((CompletableFuture<Object>) a[a.length - 1]).complete(null);
            }
            Class<?> r = m.getReturnType();
            return r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
        });
    }

    /**
     * Returns the arguments of the first recorded call with that name, or null if none was made;
     * previewSwitchWorksWithSoundOff relies on that null.
     */
    Object[] call(String name) {
        for (Object[] c : calls) {
            if (c[0].equals(name)) {
                return (Object[]) c[1];
            }
        }
        return null;
    }

    void shake(float dx) {
        // Lets 600 ms pass before each shake, so that successive shakes in one test are spread
        // apart in time.
        ImeHarness.idleFor(600);
        SensorManager sm = (SensorManager) Host.context().getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Three accelerometer readings: at rest with gravity on z, then dx on x, then at rest
        // again. shakeRestoresDeletedText passes 5 for a shake below the threshold and 20 for one
        // above it.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{0, 0, 9.8f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{dx, 0, 9.8f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[]{0, 0, 9.8f}).build());
        ImeHarness.idleFor(0);
    }

    static boolean sameIcon(Drawable icon, int res) {
        // Compares the resource id the drawable was created from, as Robolectric records it,
        // rather than its pixels.
        return shadowOf(icon).getCreatedFromResId() == res;
    }

    /** Job 16: options -> language lists the enabled languages; a tap switches the letters and saves CurrLang/SelectLang. */
    @Test
    public void languageListSwitchesKeyboardAndSavesChoice() {
        // Each entry is name.number. The test expects CurrLang to be the number after the dot of
        // the picked entry (31 for Russian) and SelectLang its position in the list (2).
        prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"English(AZERTY).1\",\"Russian.31\"]").commit();
        start();
        option(R.id.btnLanguage);
        assertEquals(View.VISIBLE, find(R.id.keyboardly).getVisibility());
        assertEquals(View.GONE, h.view().getVisibility());
        ListView list = (ListView) find(R.id.keyboardlang);
        assertEquals(Arrays.asList("English", "English(AZERTY)", "Russian"), rows(list, R.id.txtForKeypadLang));
        click(list.getChildAt(2).findViewById(R.id.txtForKeypadLang));
        assertEquals(View.GONE, find(R.id.keyboardly).getVisibility());
        assertEquals(View.VISIBLE, h.view().getVisibility());
        assertEquals(31, prefs.getInt("CurrLang", -1));
        assertEquals(2, prefs.getInt("SelectLang", -1));
        assertEquals("Russian", Utils.selectLangName);
        // Typing Cyrillic labels only works if the letter keys have switched to the Russian
        // layout.
        h.type("йц");
        assertEquals("йц", h.text());
    }

    /** Job 17: the emoji button shows the people grid and the 5 tabs; a tap commits; delete removes a pair; the button again closes. */
    @Test
    public void emojiPanelCommitsDeletesAndCloses() {
        start();
        click(R.id.btn_emoji);
        assertEquals(View.VISIBLE, find(R.id.rl_headertext).getVisibility());
        assertEquals(View.GONE, h.view().getVisibility());
        for (int id : new int[]{R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell, R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol}) {
            assertTrue(find(id).isShown());
        }
        // The people grid holds 133 emoji.
        assertEquals(133, grid().getAdapter().getCount());
        tapCell(grid(), 0);
        tapCell(grid(), 1);
        assertEquals("😀😁", h.text());
        // The delete removes a whole emoji, which is two UTF-16 chars, not just half of the pair.
        click(R.id.emojis_tab_1_delete);
        assertEquals("😀", h.text());
        click(R.id.btn_emoji);
        assertEquals(View.GONE, find(R.id.rl_headertext).getVisibility());
        assertEquals(View.VISIBLE, h.view().getVisibility());
        assertNull(grid());
        h.type("a");
        assertEquals("😀a", h.text());
    }

    /** Job 17 rule: each tab shows its own grid whose first cell commits that category's first emoji; delete takes a letter alone. */
    @Test
    public void emojiTabsCommitTheirOwnEmoji() {
        start();
        h.type("a");
        click(R.id.btn_emoji);
        int[] tabs = {R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell, R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol, R.id.emojis_tab_1_people};
        // sizes lines up with tabs by index. People comes last, so switching back to the first tab
        // is checked as well.
        int[] sizes = {110, 120, 70, 72, 133};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals(sizes[i], grid().getAdapter().getCount());
            tapCell(grid(), 0);
        }
        assertEquals("a🐀🔔🚀💓😀", h.text());
        // Six deletes remove the five emoji and the letter. The extra delete after that, on an
        // empty field, must leave it unchanged.
        for (int i = 0; i < 6; i++) {
            click(R.id.emojis_tab_1_delete);
        }
        assertEquals("", h.text());
        click(R.id.emojis_tab_1_delete);
        assertEquals("", h.text());
    }

    /** Job 18: the template button lists saved templates, typing filters by prefix, a tap replaces the prefix, no match saves a new one. */
    @Test
    public void templatesFilterReplaceAndAdd() {
        // A string set has no order, yet the list is expected sorted: "Good morning!" before
        // "Goodbye" because a space sorts before 'b'.
        prefs.edit().putStringSet("templates", new HashSet<>(Arrays.asList("Goodbye", "Good morning!", "How are you?"))).commit();
        start();
        click(R.id.btn_template);
        ListView list = (ListView) find(R.id.list_view);
        assertTrue(list.isShown());
        assertEquals(Arrays.asList("Good morning!", "Goodbye", "How are you?"), rows(list, R.id.txtTemplate));
        // The lower-case "go" still keeps both "Good…" entries, so the filter ignores case.
        h.type("go");
        // The filtered list arrives after a delay, hence the poll rather than a fixed idle.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Good morning!", "Goodbye"), rows(list, R.id.txtTemplate));
        click(list.getChildAt(0).findViewById(R.id.txtTemplate));
        // "go" is replaced by the template plus a space. The cursor lands at 14: 13 chars of "Good
        // morning!" plus the space.
        assertEquals("Good morning! ", h.text());
        assertEquals(14, h.edit.getSelectionStart());
        assertFalse(find(R.id.fl_template).isShown());
        click(R.id.btn_template);
        // "zq" matches nothing, so the add layout replaces the list.
        h.type("zq");
        until(() -> find(R.id.templateLayout).isShown());
        assertFalse(list.isShown());
        click(R.id.addTemplate);
        // Adding commits the typed text plus a space, saves it in the set, and closes the panel.
        assertEquals("Good morning! zq ", h.text());
        assertEquals(new HashSet<>(Arrays.asList("Goodbye", "Good morning!", "How are you?", "zq")), prefs.getStringSet("templates", null));
        assertFalse(find(R.id.fl_template).isShown());
    }

    /** Job 18 rule: a delete in the template panel shortens the filter, so the list comes back in place of "add". */
    @Test
    public void templateDeleteWidensFilterAgain() {
        prefs.edit().putStringSet("templates", new HashSet<>(Arrays.asList("Good morning!", "How are you?"))).commit();
        start();
        click(R.id.btn_template);
        ListView list = (ListView) find(R.id.list_view);
        // "gox" matches nothing; one delete leaves "go", which matches only "Good morning!".
        h.type("gox");
        until(() -> find(R.id.templateLayout).isShown());
        h.tap(-5);
        until(() -> list.isShown() && list.getAdapter().getCount() == 1);
        assertFalse(find(R.id.templateLayout).isShown());
        assertEquals(Arrays.asList("Good morning!"), rows(list, R.id.txtTemplate));
        click(list.getChildAt(0).findViewById(R.id.txtTemplate));
        assertEquals("Good morning! ", h.text());
    }

    /** Job 20: options -> voice; the toggle starts the recogniser and the first result is committed; reopening the panel or closing the keyboard releases the recogniser. */
    @Test
    public void voiceCommitsFirstResult() {
        start();
        h.type("a ");
        // "a " is typed first, so the committed result must follow the space.
        option(R.id.btnvoice);
        TextView said = (TextView) find(R.id.speacktext);
        click(R.id.toggleButton1);
        SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent asked = shadowOf(sr).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Up to 3 results are requested, but only the first is committed.
        assertEquals(3, asked.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        assertEquals("Listening...", said.getText().toString());
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good day", "good bay")));
        shadowOf(sr).triggerOnResults(b);
        assertEquals("a good day", h.text());
        assertEquals("Speak Now", said.getText().toString());
        option(R.id.btnvoice);
        assertTrue(shadowOf(sr).isDestroyed());
        // The latest recogniser after reopening the panel is the one onDestroy must release.
        sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        h.ime.onDestroy();
        assertTrue(shadowOf(sr).isDestroyed());
    }

    /** Job 20 rule: every recogniser error code shows its message in speacktext and releases the toggle. */
    @Test
    public void voiceErrorsShowTheirMessages() {
        start();
        option(R.id.btnvoice);
        click(R.id.toggleButton1);
        SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // 42 is not one of the listed codes and must give the fallback message; msgs lines up with
        // codes by index.
        int[] codes = {SpeechRecognizer.ERROR_NETWORK_TIMEOUT, SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_AUDIO,
                SpeechRecognizer.ERROR_SERVER, SpeechRecognizer.ERROR_CLIENT, SpeechRecognizer.ERROR_SPEECH_TIMEOUT,
                SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_RECOGNIZER_BUSY, SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, 42};
        String[] msgs = {"Network timeout", "Network error", "Audio recording error", "server not responding", "Couldn't Connect",
                "No speech input", "No match", "Service busy", "Insufficient permissions", "Please !Try Again"};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(sr).triggerOnError(codes[i]);
            assertEquals(msgs[i], ((TextView) find(R.id.speacktext)).getText().toString());
            assertFalse(((android.widget.ToggleButton) find(R.id.toggleButton1)).isChecked());
        }
        // Errors commit no text.
        assertEquals("", h.text());
    }

    /** Job 21: with an accelerometer, a shake after deleting puts the text back; no shake restores without a delete or below the threshold; the listener stops when input finishes. */
    @Test
    public void shakeRestoresDeletedText() {
        SensorManager sm = (SensorManager) Host.context().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer, so a default sensor exists for the IME to listen to.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start();
        h.type("hi yo");
        // A shake before any delete changes nothing.
        shake(20);
        assertEquals("hi yo", h.text());
        // Two deletes remove "yo", leaving "hi ".
        h.tap(-5);
        h.tap(-5);
        assertEquals("hi ", h.text());
        shake(5);
        assertEquals("hi ", h.text());
        shake(20);
        assertEquals("hi yo", h.text());
        // After the restore the cursor sits at 5, the end of "hi yo".
        assertEquals(5, h.edit.getSelectionStart());
        // A second shake after a restore does not restore again.
        shake(20);
        assertEquals("hi yo", h.text());
        h.ime.onFinishInput();
        // Finishing input must unregister the shake listener.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }

    /** Job 22: a key press shows the preview in the preview colour and font, clicks at the set volume; prevEnable off drops only the preview. */
    @Test
    public void keyPressFeedbackFollowsSettings() {
        // All nine previewtextcolor entries are green, so whichever entry the keyboard reads, the
        // preview must be green.
        prefs.edit().putInt("theme_no", 3).putFloat("soundLevel", 0.3f)
                .putString("previewtextcolor", "#00ff00,#00ff00,#00ff00,#00ff00,#00ff00,#00ff00,#00ff00,#00ff00,#00ff00")
                .putInt("CurrFontStyle", 1).commit();
        // IAudioService is a hidden class, so it is loaded by name. The proxy replaces
        // AudioManager's static service and records the click sound.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", service(ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.media.IAudioService")));
        start();
        Keyboard.Key q = h.key("q");
        long down = SystemClock.uptimeMillis();
        // Only the down event is sent, so the preview is checked while the key is still held.
        h.view().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, q.x + 5, q.y + 5, 0));
        ImeHarness.idleFor(10);
        PopupWindow popup = shadowOf((Application) Host.context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView shown = (TextView) popup.getContentView();
        assertEquals("q", shown.getText().toString());
        assertEquals(Color.GREEN, shown.getCurrentTextColor());
        assertSame(ReflectionHelpers.getField(h.view(), "fontstyle"), shown.getTypeface());
        Object[] sound = call("playSoundEffectVolume");
        // The click plays FX_KEYPRESS_SPACEBAR even for a letter, at the volume saved as
        // soundLevel.
        assertEquals(AudioManager.FX_KEYPRESS_SPACEBAR, sound[0]);
        assertEquals(0.3f, (Float) sound[1], 0f);
        h.view().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, q.x + 5, q.y + 5, 0));
        ImeHarness.idleFor(50);
        assertFalse(popup.isShowing());
        assertEquals("q", h.text());
        prefs.edit().putBoolean("prevEnable", false).commit();
        // Clears the calls recorded in the first session, so call() sees only the second one.
        calls.clear();
        start();
        h.tap(h.key("w"));
        // No new popup window is created once the preview is switched off.
        assertSame(popup, shadowOf((Application) Host.context()).getLatestPopupWindow());
        assertEquals(0.3f, (Float) call("playSoundEffectVolume")[1], 0f);
        assertEquals("w", h.text());
    }

    /** Job 22 rule: with the click sound off, the key preview switch still decides (fault: onPress reaches playKeyClick only when soundEnable). */
    @Test
    public void previewSwitchWorksWithSoundOff() {
        prefs.edit().putBoolean("prevEnable", false).putBoolean("soundEnable", false).commit();
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", service(ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.media.IAudioService")));
        start();
        PopupWindow before = shadowOf((Application) Host.context()).getLatestPopupWindow();
        h.tap(h.key("w"), 10);
        assertSame(before, shadowOf((Application) Host.context()).getLatestPopupWindow());
        // With soundEnable false, no sound call is recorded at all.
        assertNull(call("playSoundEffectVolume"));
        assertEquals("w", h.text());
    }

    /** Job 22: key height, key text colour, key font, the theme's special-key icons and the own photo follow the saved settings. */
    @Test
    public void keyboardLookFollowsSettings() throws Exception {
        // Saves theme 3, a 400-pixel keyboard, font style 1 and red key text.
        prefs.edit().putInt("theme_no", 3).putInt("keyboardHeight", 400).putInt("CurrFontStyle", 1)
                .putString("textcolor", "#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000").commit();
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF123456);
        // An 8x6 photo saved as keyboard_image.png in the files dir. Its width and pixel colour in
        // the background prove that this file was decoded and used.
        try (FileOutputStream out = new FileOutputStream(new File(Host.context().getFilesDir(), "keyboard_image.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start();
        assertEquals(400, h.keyboard().getHeight());
        assertEquals(94, h.key("q").height);
        // The space row lies below the row holding z.
        assertTrue(h.key(32).y > h.key("z").y);
        // The label paint (newpaint) and the hint paint (paint) must both take the saved colour.
        Paint label = ReflectionHelpers.getField(h.view(), "newpaint");
        Paint hint = ReflectionHelpers.getField(h.view(), "paint");
        assertEquals(Color.RED, label.getColor());
        assertEquals(Color.RED, hint.getColor());
        assertNotNull(label.getTypeface());
        assertSame(ReflectionHelpers.getField(h.view(), "fontstyle"), label.getTypeface());
        assertNotSame(android.graphics.Typeface.DEFAULT_BOLD, label.getTypeface());
        assertTrue(sameIcon(h.key(-1).icon, R.drawable.btn_shift_off3));
        assertTrue(sameIcon(h.key(-5).icon, R.drawable.btn_back3));
        assertTrue(sameIcon(h.key(-4).icon, R.drawable.btn_enter3));
        assertTrue(sameIcon(h.key(32).icon, R.drawable.btn_space3));
        Bitmap bg = ((BitmapDrawable) find(R.id.contents).getBackground()).getBitmap();
        assertEquals(8, bg.getWidth());
        assertEquals(0xFF123456, bg.getPixel(3, 3));
    }

    /** Job 22 rule: with the defaults the keys are a third of the screen high, drawn in the theme colour and bold font, over the theme background. */
    @Test
    public void keyboardLookDefaults() {
        // Makes BitmapFactory return null for data that is not a real image, instead of a
        // placeholder bitmap, so the background stays a non-bitmap drawable.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        start();
        int screen = Host.context().getResources().getDisplayMetrics().heightPixels;
        // Integer division: on a 1000-pixel-high screen the keyboard is 333 pixels high.
        assertEquals(screen / 3, h.keyboard().getHeight());
        Paint label = ReflectionHelpers.getField(h.view(), "newpaint");
        assertEquals(Color.parseColor(Utils.themeTextColor[0]), label.getColor());
        assertSame(android.graphics.Typeface.DEFAULT_BOLD, label.getTypeface());
        assertTrue(sameIcon(h.key(-1).icon, R.drawable.btn_shift_off));
        assertFalse(find(R.id.contents).getBackground() instanceof BitmapDrawable);
    }

    /** Job 23: the options popup's Theme, Settings and Fonts open their screens; the close button asks the system to hide the keyboard. */
    @Test
    public void optionButtonsOpenScreensAndCloseHides() {
        start();
        Application app = (Application) Host.context();
        // screens lines up with buttons by index.
        Class<?>[] screens = {ThemeActivity.class, KeypadSettingActivity.class, FontActivity.class};
        int[] buttons = {R.id.btnTheme, R.id.btnSetting, R.id.btnFonts};
        for (int i = 0; i < 3; i++) {
            option(buttons[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Starting an activity from the service context requires FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        InputMethodPrivilegedOperations ops = ReflectionHelpers.getField(h.ime, "mPrivOps");
        // Swaps the IME's privileged-operations binder for a recording proxy, so the hide request
        // is captured instead of sent.
        ops.set(service(IInputMethodPrivilegedOperations.class));
        click(R.id.closeImeButton);
        assertNotNull(call("hideMySoftInput"));
        // Closing the keyboard must also finish the SearchActivity.
        assertTrue(h.activity.get().isFinishing());
    }
}
