/*
 * Static state and helpers shared by every screen and the keyboard in the process, so a write in
 * one is seen by the others. setStaticVariables copies saved preferences into those fields, using
 * defaults for keys that were never saved. The other helpers install a bundled background as both
 * keyboard images, convert dp to pixels and choose a bitmap sample size.
 */
package com.lanmerex.keyboardthreed.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.adapter.KeypadAdapter;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * State shared by the screens and the keyboard. setStaticVariables reloads the saved settings
 * under the keys their writers use.
 */
public class Utils {
    public static final int NOTIFICATION_ID = 1;
    public static final int Noti_ID = 2;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the long literal keeps the product from
     * overflowing int.
     */
    public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    /**
     * Repeat interval of the photo reminder (ShowNotification): one day.
     */
    public static final long iferaseNoficationThenCallMilliSecond = 24L * 60 * 60 * 1000;
    public static final int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
    /**
     * When the photo reminder was last handled ("CurrentMiliSeconds"); the next one is due seven
     * days later.
     */
    public static long afterthisdayShowNotificationForPotrait = System.currentTimeMillis();
    public static boolean fiveminNofication = false;

    /**
     * Entry 0 is unused: font style 0 is the system bold.
     */
    public static String[] fontFromAsset = {"", "fonts/Serif.ttf", "fonts/Italic.ttf", "fonts/Mono.ttf", "fonts/Light.ttf", "fonts/Condensed.ttf"};
    public static String[] themeTextColor = {"#fcfcfc", "#ffffff", "#dddddd", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#fcfcfc"};
    /**
     * Cloned so each array is separate: readColors overwrites the tmp arrays and keeps the theme
     * arrays as the fallback.
     */
    public static String[] previewTextColor = themeTextColor.clone();
    public static String[] tmpthemeTextColor = themeTextColor.clone();
    public static String[] tmppreviewTextColor = previewTextColor.clone();

    public static ArrayList<String> langueges = new ArrayList<>();
    public static ArrayList<String> TemplatsArray = new ArrayList<>();
    public static ArrayList<String> SuggestionWords = new ArrayList<>();
    public static KeypadAdapter mainAdapter;
    public static View commonView;

    public static int CurrentLang = 0, selectedLang = 0, flg_lang_change = 0, selectedThemeNo = 0, CurrentFontStyle = 0;
    public static String selectLangName = "English", tempTemplateItem = "";
    public static boolean SuggestionView = true, isSoundOn = true, isVibrateOn = false, isPreviewEnabled = true, isCapsOn = true;
    public static int progress = 50;
    public static float mFxVolume = 0.5f;
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1, progressDefault = 1, progressDefaultLand = 2;
    public static int h, w, checkheight, tmp_flg;
    public static boolean isPhotoSet, isSearchOpen, deleteFlg, dictionaryisLoad, wordExist = true;

    public static void setStaticVariables(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // If parsing fails, the exception skips clear(), so the previous language list stays
            // as it was.
            JSONArray a = new JSONArray(p.getString("SelectedLanguages", "[]"));
            langueges.clear();
            for (int i = 0; i < a.length(); i++) {
                langueges.add(a.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CurrentLang = p.getInt("CurrLang", 0);
        selectedLang = p.getInt("SelectLang", 0);
        Set<String> t = p.getStringSet("templates", null);
        TemplatsArray.clear();
        if (t != null) {
            // A saved string set has no order, so the TreeSet sorts the templates alphabetically
            // before they are listed.
            TemplatsArray.addAll(new TreeSet<>(t));
        }
        selectedThemeNo = p.getInt("theme_no", 0);
        readColors(p.getString("textcolor", null), themeTextColor, tmpthemeTextColor);
        readColors(p.getString("previewtextcolor", null), previewTextColor, tmppreviewTextColor);
        SuggestionView = p.getBoolean("suggestionEnable", true);
        isSoundOn = p.getBoolean("soundEnable", true);
        isVibrateOn = p.getBoolean("vibEnable", false);
        isPreviewEnabled = p.getBoolean("prevEnable", true);
        isCapsOn = p.getBoolean("capsEnable", true);
        progress = p.getInt("progress", 50);
        // Without a saved "soundLevel", the volume follows progress; the default 50 gives 0.5.
        mFxVolume = p.getFloat("soundLevel", progress / 100f);
        DynamicKeyboardHeight = p.getInt("keyboardHeight", -1);
        progressDefault = p.getInt("progressDefault", 1);
        DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", -1);
        progressDefaultLand = p.getInt("progressDefaultLand", 2);
        CurrentFontStyle = p.getInt("CurrFontStyle", 0);
        flg_lang_change = p.getInt("layout", 0);
        fiveminNofication = p.getBoolean("fiveMinNoti", false);
        afterthisdayShowNotificationForPotrait = p.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        isPhotoSet = p.getBoolean("isPhotoSet", false);
    }

    /**
     * saved is the comma-joined "#rrggbb" list KeypadSettingActivity writes, one per theme.
     */
    private static void readColors(String saved, String[] theme, String[] user) {
        // For saved "#111111,red", entry 0 becomes "#111111" and entry 1 falls back to its theme
        // color because it lacks '#'. Entries past the saved list also fall back. An empty saved
        // string splits to one "" entry, so every entry falls back.
        String[] c = saved == null ? new String[0] : saved.split(",");
        for (int i = 0; i < user.length; i++) {
            user[i] = i < c.length && c[i].startsWith("#") ? c[i] : theme[i];
        }
    }

    public static void setLangAdapter(Context context) {
        mainAdapter = new KeypadAdapter(context, langueges);
    }

    /**
     * Writes background n (assets background/, sorted) as both keyboard images.
     */
    public static void setPhoto(Context context, int n) throws IOException {
        String[] names = context.getAssets().list("background");
        // Sorting gives a fixed order for n to index; an n outside the list throws
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(names);
        InputStream in = context.getAssets().open("background/" + names[n]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The asset is read into memory once so the same bytes can be written to both files.
        for (int r; (r = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, r);
        }
        in.close();
        for (String f : new String[]{"keyboard_image.png", "keyboard_image_land.png"}) {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), f));
            bytes.writeTo(out);
            out.close();
        }
    }

    public static void ADDTempWordAsType() {
        // Appends every time it is called, so calling it twice adds each phrase twice.
        TemplatsArray.addAll(Arrays.asList("Good morning!", "How are you?", "I am on my way.", "Call me later.", "See you soon!", "Thank you!"));
    }

    public static int DpToPx(Context context, int dp) {
        // At density 2.75, 10 dp is 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles while the halved image still covers the request. For 4000×3000 and a
            // 1000×700 request, 2 and 4 pass (750 ≥ 700, 1000 ≥ 1000) and 8 fails (375 < 700),
            // giving 4. A non-positive request gives 1.
            while (options.outHeight / (size * 2) >= reqHeight && options.outWidth / (size * 2) >= reqWidth) {
                size *= 2;
            }
        }
        return size;
    }
}
