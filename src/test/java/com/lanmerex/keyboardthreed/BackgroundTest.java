/*
 * Robolectric tests for background work: gathering suggestion words at boot, the photo reminder's
 * alarms and notification, and ad banners that stay hidden. Phone is a fake provider registered
 * for both contacts and the user dictionary; its contact names come from the static contacts
 * array, which tests can replace between boots. setUp prepares Host and the providers before each
 * test. boot walks from the launcher into StartBootActivity and returns only once
 * Utils.dictionaryisLoad is true, so word checks see the finished list.
 */
package com.lanmerex.keyboardthreed;

import static com.lanmerex.keyboardthreed.LauncherTest.await;
import static com.lanmerex.keyboardthreed.LauncherTest.launch;
import static com.lanmerex.keyboardthreed.LauncherTest.next;
import static com.lanmerex.keyboardthreed.LauncherTest.open;
import static com.lanmerex.keyboardthreed.LauncherTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.view.View;

import com.lanmerex.keyboardthreed.activity.ChooseImageActivity;
import com.lanmerex.keyboardthreed.activity.StartActivity;
import com.lanmerex.keyboardthreed.activity.StartBootActivity;
import com.lanmerex.keyboardthreed.receiverNservice.ShowNotification;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Static because Robolectric creates the provider instance, which reads this array each time
     * it is queried.
     */
    static String[] contacts;

    public static class Phone extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One provider serves both authorities, so it names its single column after whichever
            // table was queried.
            boolean people = ContactsContract.AUTHORITY.equals(uri.getAuthority());
            MatrixCursor c = new MatrixCursor(new String[]{people ? ContactsContract.Contacts.DISPLAY_NAME : UserDictionary.Words.WORD});
            // The dictionary words are mixed case so the tests can check that they are
            // lower-cased.
            for (String v : people ? contacts : new String[]{"Hello World", "Zebra", "ann"}) {
                c.addRow(new Object[]{v});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    AlarmManager alarms;

    @Before
    public void setUp() {
        Host.reset();
        Host.inputMethods(true, Host.ourIme());
        Host.foreground(true);
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Phone.class, UserDictionary.AUTHORITY);
        // The null entry is the nameless contact that boot must skip.
        contacts = new String[]{"Ann Lee", null, "Bob"};
        alarms = (AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE);
    }

    static StartBootActivity boot() {
        launch();
        Intent i = next();
        StartBootActivity b = Robolectric.buildActivity(StartBootActivity.class, i).setup().get();
        await(() -> Utils.dictionaryisLoad);
        return b;
    }

    /** Job 25: contacts (a nameless one skipped), user dictionary and wordlist.txt become lower-cased suggestion words without duplicates; no photo, no alarm. */
    @Test
    public void bootGathersSuggestionWords() throws Exception {
        StartBootActivity b = boot();
        assertTrue(b.isFinishing());
        List<String> w = Utils.SuggestionWords;
        for (String s : new String[]{"ann", "lee", "bob", "hello", "world", "zebra"}) {
            assertTrue(s, w.contains(s));
        }
        // Only the lower-cased form may be present.
        assertFalse(w.contains("Ann"));
        // A list with no duplicates has the same size as its set.
        assertEquals(new HashSet<>(w).size(), w.size());
        List<String> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(b.getAssets().open("wordlist.txt")))) {
            for (String l; (l = r.readLine()) != null; ) list.add(l);
        }
        assertTrue(w.containsAll(list));
        // No photo is set in this test, so boot schedules no alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // A second boot without contacts must rebuild the list rather than add to it: "bob"
        // disappears while the dictionary's "zebra" stays.
        contacts = new String[0];
        Host.reset();
        boot();
        assertTrue(Utils.SuggestionWords.contains("zebra"));
        assertFalse(Utils.SuggestionWords.contains("bob"));
    }

    /** Jobs 25, 26, 6: with an own photo boot schedules the reminder; it posts the notification that opens Choose Image and reschedules; back there reschedules a week on and returns to the launcher; with the daily reminder on, boot schedules it a day from now. */
    @Test
    public void photoReminderScheduledPostedAndReopensChooseImage() throws Exception {
        // A fixed reference time, saved as "CurrentMiliSeconds", that the first alarm must be
        // counted from.
        Calendar t = Calendar.getInstance();
        t.set(2030, Calendar.MARCH, 4, 15, 30, 0);
        t.set(Calendar.MILLISECOND, 0);
        prefs().edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", t.getTimeInMillis()).commit();
        boot();
        List<ShadowAlarmManager.ScheduledAlarm> list = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, list.size());
        ShadowAlarmManager.ScheduledAlarm a = list.get(0);
        assertWeekOnAtTen(t.getTimeInMillis(), a);
        assertTrue(shadowOf(a.operation).isServiceIntent());
        Intent service = shadowOf(a.operation).getSavedIntent();
        assertEquals(ShowNotification.class.getName(), service.getComponent().getClassName());

        // Creating the service is what posts the notification and reschedules the alarm.
        Robolectric.buildService(ShowNotification.class, service).create();
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(Utils.Noti_ID);
        Host.assertShowsOnAndroid8(n);
        assertEquals(Host.context().getString(R.string.photosetNotificationText), n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChooseImageActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("NotificationFlg", false));
        list = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, list.size());
        // The new alarm fires at the saved "tomorrowMili", within a second, and repeats daily.
        assertEquals(prefs().getLong("tomorrowMili", 0), list.get(0).triggerAtTime, 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, list.get(0).interval);

        // Set before returning from Choose Image so the test can check that back clears it.
        prefs().edit().putBoolean("fiveMinNoti", true).commit();
        ChooseImageActivity c = Robolectric.buildActivity(ChooseImageActivity.class, tap).setup().get();
        while (next() != null) ;
        c.onBackPressed();
        assertFalse(prefs().getBoolean("fiveMinNoti", true));
        list = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, list.size());
        assertWeekOnAtTen(prefs().getLong("CurrentMiliSeconds", 0), list.get(0));
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());

        prefs().edit().putBoolean("fiveMinNoti", true).commit();
        boot();
        a = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        // Allows a minute between the scheduling and this check.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, a.triggerAtTime, 60000);
    }

    static void assertWeekOnAtTen(long from, ShadowAlarmManager.ScheduledAlarm a) {
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        // A 6–8 day window is used instead of exactly 7 days because the trigger is moved to 10:00
        // on that day.
        assertTrue(a.triggerAtTime > from + 6 * AlarmManager.INTERVAL_DAY && a.triggerAtTime < from + 8 * AlarmManager.INTERVAL_DAY);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(a.triggerAtTime);
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));
    }

    /** Job 27: no ad is ever ready, so every screen's banner stays hidden and no video is shown. */
    @Test
    public void noBannerAndNoVideo() throws Exception {
        // An array so the anonymous listener can increment it.
        int[] shown = {0};
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String p) {
                shown[0]++;
            }

            public void onUnityAdsStart(String p) {
                shown[0]++;
            }

            public void onUnityAdsFinish(String p, UnityAds.FinishState r) {
                shown[0]++;
            }

            public void onUnityAdsError(UnityAds.UnityAdsError e, String m) {
                shown[0]++;
            }
        });
        // Each launch() opens a new start screen: one checks that no banner was added, the other
        // that the area is hidden.
        assertEquals(0, ((android.view.ViewGroup) launch().get().findViewById(R.id.banner_AdView)).getChildCount());
        assertEquals(View.GONE, launch().get().findViewById(R.id.banner_AdView).getVisibility());
        for (int id : new int[]{R.id.btnChooseImageForStartActivity, R.id.btnChangeStyleForStartActivity, R.id.btnLangForStartActivity,
                R.id.btnFontForStartActivity, R.id.ivKeyboardSettingForStartActivity}) {
            Activity s = open(id).get();
            assertEquals(View.GONE, s.findViewById(R.id.banner_AdView).getVisibility());
            if (s instanceof ChooseImageActivity) {
                // The gallery button is pressed twice; the counter must still be zero afterwards.
                s.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
                s.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
            }
        }
        // Every callback counts, so zero means no ad became ready, started, finished or failed.
        assertEquals(0, shown[0]);
    }
}
