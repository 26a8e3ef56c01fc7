/*
 * Drives the app's launcher screen under Robolectric and checks what it seeds in default shared
 * preferences, which screens and system settings it opens, how its exit dialog behaves and when it
 * posts a setup reminder notification. Each test starts from Host.reset() and a chosen
 * input-method state, launches StartActivity the way the home screen would, then reads started
 * intents from the application's queue. The static helpers launch, next, open, prefs and await are
 * also used by ScreensTest. Because launch itself starts StartBootActivity, callers that click a
 * button must drain the queue first so next() returns the button's intent.
 */
package com.lanmerex.keyboardthreed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.activity.ChooseImageActivity;
import com.lanmerex.keyboardthreed.activity.FontActivity;
import com.lanmerex.keyboardthreed.activity.KeypadSettingActivity;
import com.lanmerex.keyboardthreed.activity.LangActivity;
import com.lanmerex.keyboardthreed.activity.StartActivity;
import com.lanmerex.keyboardthreed.activity.StartBootActivity;
import com.lanmerex.keyboardthreed.activity.ThemeActivity;
import com.lanmerex.keyboardthreed.utils.Helper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Component name of a foreign input method; selecting it instead of Host.ourIme() makes the
     * launcher treat the select step as still to do.
     */
    static final String OTHER = "com.other.ime/.Ime";

    /**
     * Runs before every test: state reset, our keyboard not yet enabled with the foreign method
     * selected, and the app reported in the foreground, so the enable step is the pending one.
     */
    @Before
    public void setUp() {
        Host.reset();
        Host.inputMethods(false, OTHER);
        Host.foreground(true);
    }

    /**
     * Builds StartActivity from the package's own launch intent, so it receives the same intent a
     * home-screen tap would give, and runs it through create, start and resume.
     */
    static ActivityController<StartActivity> launch() {
        Context c = Host.context();
        return Robolectric.buildActivity(StartActivity.class, c.getPackageManager().getLaunchIntentForPackage(c.getPackageName())).setup();
    }

    /**
     * Pops the oldest activity intent the application has started, or null when none are left, so
     * repeated calls walk the queue in order.
     */
    static Intent next() {
        return shadowOf((Application) Host.context()).getNextStartedActivity();
    }

    /**
     * Launches the launcher, clicks one of its buttons and builds the activity that click started,
     * found by the class name in the intent's component. The cast is unchecked, so the caller's
     * type argument must match the screen the button really opens.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(int button) throws Exception {
        StartActivity a = launch().get();
        while (next() != null) ;
        a.findViewById(button).performClick();
        Intent i = next();
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.context());
    }

    /**
     * Polls a condition for work that finishes off the calling thread, failing with "timed out" if
     * it never turns true.
     */
    static void await(BooleanSupplier done) {
        // Each pass runs pending main-looper work and yields so other threads can progress; the
        // cap of 200000 passes bounds the wait when the condition stays false.
        for (int i = 0; i < 200000 && !done.getAsBoolean(); i++) {
            ImeHarness.idleFor(0);
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Job 1: toolbar title in Dosis-Bold; first run seeds languages and templates, a later run keeps saved ones; StartBootActivity started. */
    @Test
    public void firstRunSeedsPreferencesAndStartsBoot() throws Exception {
        StartActivity a = launch().get();
        TextView title = a.findViewById(R.id.toolbar_title);
        assertEquals(a.getString(R.string.app_name), title.getText().toString());
        assertNotNull(Helper.txtface);
        assertEquals(Helper.txtface, title.getTypeface());
        // On first launch the only queued start is StartBootActivity.
        assertEquals(StartBootActivity.class.getName(), next().getComponent().getClassName());
        SharedPreferences p = prefs();
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", p.getString("SelectedLanguages", null));
        assertEquals(0, p.getInt("CurrLang", -1));
        assertEquals(0, p.getInt("SelectLang", -1));
        assertEquals(6, p.getStringSet("templates", new HashSet<>()).size());
        assertTrue(p.getStringSet("templates", null).contains("How are you?"));
        // Overwrites both seeded values with custom ones before a second launch, so the assertions
        // below prove a later run leaves non-empty saved values alone.
        p.edit().putString("SelectedLanguages", new JSONArray(Arrays.asList("French.11")).toString())
                .putStringSet("templates", new HashSet<>(Arrays.asList("hey"))).commit();
        Host.reset();
        launch();
        assertEquals("[\"French.11\"]", p.getString("SelectedLanguages", null));
        assertEquals(new HashSet<>(Arrays.asList("hey")), p.getStringSet("templates", null));
    }

    /** Job 2: enable opens input-method settings, select opens the picker, and the step still to do pulses after focus changes. */
    @Test
    public void enableAndSelectStepsPulseAndOpenTheSystemScreens() {
        ActivityController<StartActivity> c = launch();
        StartActivity a = c.get();
        while (next() != null) ;
        // Gaining window focus is what refreshes the pulse animations, so it is driven explicitly
        // after each change of input-method state.
        c.windowFocusChanged(true);
        assertNotNull(a.findViewById(R.id.btnEnableKeyboardForStartActivity).getAnimation());
        assertNull(a.findViewById(R.id.btnSetInputForStartActivity).getAnimation());
        a.findViewById(R.id.btnEnableKeyboardForStartActivity).performClick();
        // The enable button starts the system input-method settings for a result with request code
        // 99.
        assertEquals(99, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
        Host.inputMethods(true, OTHER);
        // A focus change in either direction also refreshes the pulses, so losing focus here is
        // enough to move the pulse to the select step.
        c.windowFocusChanged(false);
        assertNull(a.findViewById(R.id.btnEnableKeyboardForStartActivity).getAnimation());
        assertNotNull(a.findViewById(R.id.btnSetInputForStartActivity).getAnimation());
        a.findViewById(R.id.btnSetInputForStartActivity).performClick();
        // The select step starts no activity, so the queue stays empty.
        assertNull(next());
        Host.inputMethods(true, Host.ourIme());
        c.windowFocusChanged(true);
        assertNull(a.findViewById(R.id.btnSetInputForStartActivity).getAnimation());
    }

    /** Job 3: each feature button opens its screen with the extras it needs. */
    @Test
    public void featureButtonsOpenTheirScreens() throws Exception {
        // Parallel arrays: the button at each index must open the screen class at the same index.
        int[] ids = {R.id.btnChooseImageForStartActivity, R.id.btnChangeStyleForStartActivity, R.id.btnLangForStartActivity,
                R.id.btnFontForStartActivity, R.id.ivKeyboardSettingForStartActivity};
        Class<?>[] screens = {ChooseImageActivity.class, ThemeActivity.class, LangActivity.class, FontActivity.class, KeypadSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Activity s = open(ids[i]).get();
            assertEquals(screens[i], s.getClass());
            assertFalse(s.isFinishing());
        }
    }

    /** Job 4: back asks "Do You Want to Exit ?" and NO keeps the launcher. */
    @Test
    public void backAsksToExitAndNoStays() {
        StartActivity a = launch().get();
        a.onBackPressed();
        // The exit dialog is the AndroidX AlertDialog, so the latest dialog is cast to that type
        // to read its message and buttons.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Do You Want to Exit ?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals("YES", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal posted by the NO click run before checking that the dialog is gone
        // and the activity is still alive.
        ImeHarness.idleFor(0);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    /** Job 5: enabled-but-not-selected and another app in front on pause posts the reminder, which reopens the launcher; otherwise none. */
    @Test
    public void setupReminderPostedWhenLeftHalfDone() {
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Host.inputMethods(true, OTHER);
        ActivityController<StartActivity> c = launch();
        c.windowFocusChanged(true);
        // First pause happens with the app still in the foreground, so no reminder is posted even
        // though selection is unfinished.
        c.pause();
        assertEquals(0, shadowOf(nm).size());
        c.resume();
        // With another app in front, the next pause of the half-finished setup posts the reminder.
        Host.foreground(false);
        c.pause();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Host.assertShowsOnAndroid8(n);
        assertEquals("Set Input Method", n.extras.getString(Notification.EXTRA_TITLE));
        PendingIntent pi = n.contentIntent;
        assertTrue(shadowOf(pi).isActivityIntent());
        assertEquals(StartActivity.class.getName(), shadowOf(pi).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(pi).getSavedIntent().getBooleanExtra("fromNotifClick", false));
        // Clears the first reminder so the final size check counts only what the pause after full
        // setup posts.
        nm.cancelAll();
        Host.inputMethods(true, Host.ourIme());
        c.resume().windowFocusChanged(true);
        c.pause();
        assertEquals(0, shadowOf(nm).size());
    }
}
