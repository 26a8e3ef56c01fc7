/*
 * Runs startup work in a short-lived activity that closes itself and opens and closes without
 * transition animation. It clears Utils.dictionaryisLoad, reloads static settings and, when a
 * photo is set, schedules a repeating alarm for the ShowNotification service. A worker thread adds
 * contact name parts and user dictionary words to Utils.SuggestionWords. Back on the UI thread it
 * starts DictionaryLoad and finishes. DictionaryLoad appends the bundled word list, removes
 * duplicates and then sets Utils.dictionaryisLoad to true, which is how other code can tell the
 * list is complete.
 */
package com.lanmerex.keyboardthreed.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import com.lanmerex.keyboardthreed.receiverNservice.ShowNotification;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class StartBootActivity extends Activity {

    /**
     * Static reference to the latest instance, assigned after the alarm setup.
     */
    public static StartBootActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false from here until DictionaryLoad.onPostExecute, while SuggestionWords is being
        // rebuilt.
        Utils.dictionaryisLoad = false;

        Utils.setStaticVariables(this.getApplicationContext());
        if (Utils.isPhotoSet) {
            try {

                // The true branch repeats at a fixed gap: with an interval of N ms, it first fires
                // at now + N and then every N. It also stops any running ShowNotification service.
                // The false branch schedules a daily alarm instead.
                if (Utils.fiveminNofication) {
                    try {
                        // The same request code 0 and the same service intent match the earlier
                        // alarm, so cancel removes it and alarms do not stack across launches.
                        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.cancel(pintent);
                        // The first alarm comes one interval from now and then repeats at that
                        // interval.
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond, Utils.iferaseNoficationThenCallMilliSecond, pintent);
                        stopService(new Intent(getApplicationContext(), ShowNotification.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.cancel(pintent);
                        Calendar calendar = Calendar.getInstance();
                        // The sum is read as an absolute epoch time. Hour, minute and second are
                        // then replaced while the milliseconds are kept. If the result is already
                        // past, the first alarm fires at once and then daily.
                        calendar.setTimeInMillis(Utils.sevendayMillisecond + Utils.afterthisdayShowNotificationForPotrait);
                        calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
                        calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
                        calendar.set(Calendar.SECOND, Utils.SecondNotification);
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        act = this;
        try {
            // The content provider queries run off the UI thread. If getMobileData throws, the
            // error is printed and the dictionary load still starts. The activity finishes only
            // after that, and the task keeps running afterwards as an inner object of this
            // activity.
            Thread thread = new Thread(() -> {
                try {
                    getMobileData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    new DictionaryLoad().execute("load");
                    finish();
                });
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private class DictionaryLoad extends AsyncTask<String, String, String> {
        private final String resp = "load";

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            // Runs on a background thread and appends without checking for duplicates;
            // onPostExecute removes them.
            AddDictionaryWord();
            return resp;
        }


        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread. Passing the list through a HashSet drops repeats but also
            // loses order; for example a, b, a becomes two entries in hash order.
            Utils.dictionaryisLoad = true;

            // Remove duplicate suggestions
            Set<String> set = new HashSet<String>();
            set.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(set);

        }

        @Override
        public void onProgressUpdate(String... text) {
        }
    }

    /**
     * Configures the global image loader the same way StartActivity.initImageLoader does.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);


    }


    /**
     * Each line of the wordlist.txt asset is added exactly as read, without lowercasing. An
     * IOException stops reading, and the words already added stay.
     */
    public void AddDictionaryWord() {


        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
            String mLine;
            while ((mLine = br.readLine()) != null) {
                Utils.SuggestionWords.add(mLine);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Contact display names are split on single spaces, and each part is lowercased and added if
     * not yet present; for example "Ann Lee" gives "ann" and "lee". Two spaces in a row leave an
     * empty part, which is added as an empty word. contains scans the whole list, so each check
     * grows with its size.
     */
    public void getMobileData() {

        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                // A contact without a display name adds no word.
                if (name == null) continue;
                if (name.contains(" ")) {
                    String[] names = name.split(" ");
                    if (names.length > 0) {
                        for (int i = 0; i < names.length; i++) {

                            if (!Utils.SuggestionWords.contains(names[i].toLowerCase())) {
                                Utils.SuggestionWords.add(names[i].toLowerCase());
                            }

                        }
                    }
                } else {
                    if (!Utils.SuggestionWords.contains(name.toLowerCase())) {
                        Utils.SuggestionWords.add(name.toLowerCase());
                    }
                }

            }


            // User dictionary words go through the same split, lowercase and skip-if-present
            // steps.
            Cursor cWord = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null,
                    null, null, null);
            while (cWord.moveToNext()) {
                // The per-row catch skips only that row, for example one whose word is null.
                try {
                    String word = cWord.getString(cWord.getColumnIndex(UserDictionary.Words.WORD));
                    if (word.contains(" ")) {
                        try {


                            String[] names = word.split(" ");
                            if (names.length > 0) {
                                for (int i = 0; i < names.length; i++) {
                                    try {
                                        if (!Utils.SuggestionWords.contains(names[i].toLowerCase())) {
                                            try {
                                                Utils.SuggestionWords.add(names[i].toLowerCase());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (!Utils.SuggestionWords.contains(word.toLowerCase())) {
                            try {
                                Utils.SuggestionWords.add(word.toLowerCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            cWord.close();

        } else {
            // With no contacts, the user dictionary is still read the same way, so its words load
            // either way.
            Cursor cWord = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null,
                    null, null, null);
            while (cWord.moveToNext()) {
                try {
                    String word = cWord.getString(cWord.getColumnIndex(UserDictionary.Words.WORD));
                    if (word.contains(" ")) {
                        String[] names = word.split(" ");
                        try {
                            if (names.length > 0) {
                                for (int i = 0; i < names.length; i++) {
                                    if (!Utils.SuggestionWords.contains(names[i].toLowerCase())) {
                                        try {
                                            Utils.SuggestionWords.add(names[i].toLowerCase());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (!Utils.SuggestionWords.contains(word.toLowerCase())) {
                            try {
                                Utils.SuggestionWords.add(word.toLowerCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            cWord.close();
        }
        cursor.close();

    }

    /**
     * Suppressing the transition on pause and resume lets this activity open and close without
     * animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
