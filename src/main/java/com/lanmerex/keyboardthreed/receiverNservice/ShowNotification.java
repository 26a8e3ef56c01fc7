/*
 * A started service that posts a reminder notification which opens ChooseImageActivity, vibrates,
 * and schedules itself again. All the work happens in onCreate. Each time the service is started
 * it builds the notification, sets a repeating alarm whose PendingIntent restarts this same
 * service, saves the next due time under "tomorrowMili", and then stops itself. A stopped service
 * is created anew on its next start, so each alarm delivery repeats the whole cycle.
 */
package com.lanmerex.keyboardthreed.receiverNservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.activity.ChooseImageActivity;
import com.lanmerex.keyboardthreed.utils.Utils;

public class ShowNotification extends Service {
    public ShowNotification() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent notificationIntent = new Intent(this, ChooseImageActivity.class);
        // Adds the boolean extra "NotificationFlg" to the launch intent so the activity receives
        // it when opened from this notification.
        notificationIntent.putExtra("NotificationFlg", true);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 but replaces its extras
        // with the ones from this intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.photosetNotificationText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting under the fixed Utils.Noti_ID replaces any earlier reminder instead of adding a
        // second one.
        manager.notify(Utils.Noti_ID, notification);

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 400 ms on top of the vibration already requested by DEFAULT_ALL.
        v.vibrate(400);

        // Schedule the next reminder and remember when it is due
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(),
                0,
                new Intent(getApplicationContext(), ShowNotification.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // The PendingIntent matches the one from earlier runs (same service, request code 0), so
        // cancelling first leaves only the schedule set below.
        alarmManager.cancel(pendingIntent);
        // The first trigger is one interval from now, and it then repeats every interval.
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()+ Utils.iferaseNoficationThenCallMilliSecond,
                Utils.iferaseNoficationThenCallMilliSecond,
                pendingIntent);

        // currentTimeMillis is read again here, so the stored time can differ from the alarm's
        // first trigger by a few milliseconds.
        editor.putLong("tomorrowMili",System.currentTimeMillis()+ Utils.iferaseNoficationThenCallMilliSecond);
        editor.apply();

        // Stops this service once its work is done, so the next alarm delivery runs onCreate
        // again.
        stopService(new Intent(getApplicationContext(),ShowNotification.class));

        Log.i("ShowNotification","Notification created");
    }
}
