package com.lanmerex.keyboardthreed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Utils;

import java.util.Collections;

/** The device state a phone would have, which the host leaves to the tests. */
public final class Host {
    /** Clears what the app keeps in static fields between runs of one process. */
    public static void reset() {
        Utils.setStaticVariables(context());
        Utils.SuggestionWords.clear();
        Utils.isSearchOpen = false;
        Utils.deleteFlg = false;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the enabled input methods (ours or none) and the default one. */
    public static void inputMethods(boolean enabled, String defaultIme) {
        Context c = context();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        ServiceInfo si = new ServiceInfo();
        si.packageName = c.getPackageName();
        si.name = SimpleIME.class.getName();
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = si;
        shadowOf(imm).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(ri, false, null, null, 0, false))
                : Collections.emptyList());
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme);
    }

    public static String ourIme() {
        return new ComponentName(context(), SimpleIME.class).flattenToShortString();
    }

    /** Puts the app's process in front or behind another app, as the running-process list (only the own process since Android 5) reports it. */
    public static void foreground(boolean inFront) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context().getPackageName();
        info.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** Android 8 and later drop a notification that has no channel from an app that targets SDK 26 or more. */
    public static void assertShowsOnAndroid8(Notification n) {
        assertTrue(n.getChannelId() != null || context().getApplicationInfo().targetSdkVersion < 26);
    }
}
