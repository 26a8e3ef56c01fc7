/*
 * Serves as the keyboard app's home screen. On first run it seeds default languages and templates
 * into shared preferences, then starts StartBootActivity to build the suggestion words, and routes
 * each menu button to a feature screen. A click stores a code in ActivityIntent and requests a
 * video ad, then PassIntent turns that code into the screen to open. Each window focus change
 * rechecks whether this app's input method is enabled and chosen as default, and pulses the button
 * for the next missing step. It also stores both flags, which onPause, onStop and onDestroy read
 * to post a reminder notification. When ads are allowed, it listens to Unity Ads and shows a
 * banner once that placement is ready.
 */
package com.lanmerex.keyboardthreed.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.generalflow.bridge.GeneralBaseActivity;
import com.generalflow.bridge.GeneralSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class StartActivity extends GeneralBaseActivity implements OnClickListener, IUnityAdsListener {
    /**
     * Points at temp_photo.jpeg; init picks external storage when it is mounted, otherwise the
     * app's internal files directory.
     */
    public static File mFileTemp;
    /**
     * Static reference to the latest StartActivity instance, assigned in init.
     */
    public static Activity act;
    /**
     * Destination code from 1 to 6, set by onClick and read by PassIntent; any other value,
     * including the initial 0, opens nothing.
     */
    int ActivityIntent;
    ImageLoader imageLoader;
    /**
     * Both flags stay false until the first onWindowFocusChanged, so no reminder can fire before
     * then.
     */
    boolean isKeyboardEnabled = false;
    boolean isKeyboardSet = false;
    SharedPreferences prefs;
    Editor edit;
    LinearLayout BtnSetting;
    /**
     * Path of keyboard_image.png in the internal files directory, built in addListner.
     */
    File file;
    LinearLayout enableKeyboardbtn, setInputMethodbtn;

    /**
     * Banner container; LoadBanner hides it with GONE when the banner placement is not ready.
     */
    LinearLayout banner_AdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The typeface is stored in the shared Helper.txtface before the toolbar title uses it.
        Helper.txtface = Typeface.createFromAsset(getApplicationContext().getAssets(), Helper.FontStylsh);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.app_name);
        textView.setTypeface(Helper.txtface);
        // setSupportActionBar must run before getSupportActionBar, or the next call would find no
        // action bar; the built-in title is hidden because the custom TextView shows it.
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        init();
        // bindView fills enableKeyboardbtn and setInputMethodbtn, which addListner uses later, so
        // this order must stay.
        bindView();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Loads the saved languages and templates first, so a new process does not seed over them.
        Utils.setStaticVariables(getApplicationContext());
        // With no saved languages, three layouts are seeded, each written as a name, a dot and an
        // index, such as "English(AZERTY).1". The list is saved as a JSON array string under
        // SelectedLanguages, and CurrLang and SelectLang both point at index 0. Nothing is written
        // unless every put runs, because apply comes last.
        if (Utils.langueges.size() <= 0) {
            try {
                Utils.langueges.add("English.0");
                Utils.langueges.add("English(AZERTY).1");
                Utils.langueges.add("English(QWERTZ).2");


                edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
                edit.putInt("CurrLang", 0);
                edit.putInt("SelectLang", 0);
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Templates are built by Utils.ADDTempWordAsType and saved as a string set, so their order
        // is lost and duplicates collapse into one entry.
        if (Utils.TemplatsArray.size() <= 0) {
            try {
                Utils.ADDTempWordAsType();
                edit = prefs.edit();
                Set<String> set = new HashSet<String>();
                set.addAll(Utils.TemplatsArray);
                edit.putStringSet("templates", set);
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Loads the suggestion words and schedules the photo reminder from the seeded settings.
        startActivity(new Intent(this, StartBootActivity.class));
        addListner();
        registerPButton(((TextView) findViewById(R.id.txtPortal)));

        banner_AdView = findViewById(R.id.banner_AdView);
        // The listener is added before initialize so the ready callback can reach onUnityAdsReady.
        // If the SDK is already initialized, no new ready event is waited for and the banner is
        // loaded at once.
        if (GeneralSDK.getInstance().shouldShowAds()) {
            UnityAds.addListener(this);
            if (!UnityAds.isInitialized()) {
                Log.e("isInitialized", "isInitialized");
                UnityAds.initialize(this, Helper.AdsGameId, false);
            } else {
                LoadBanner();
            }
        }


    }


    /**
     * Maps the code to a screen: 1 image chooser, 2 themes (request 6), 3 languages, 4 fonts, 5
     * keypad settings, 6 the system input method settings (request 99). Each feature screen gets a
     * false flag extra under its own key.
     */
    private void PassIntent() {
        if (ActivityIntent == 1) {
            Intent intent = new Intent(getApplicationContext(), ChooseImageActivity.class);
            intent.putExtra("NotificationFlg", false);
            startActivity(intent);

        } else if (ActivityIntent == 2) {
            Intent intent1 = new Intent(getApplicationContext(), ThemeActivity.class);
            intent1.putExtra("flgbool", false);
            startActivityForResult(intent1, 6);

        } else if (ActivityIntent == 3) {
            Intent intent2 = new Intent(StartActivity.this, LangActivity.class);
            startActivity(intent2);


        } else if (ActivityIntent == 4) {
            Intent intent = new Intent(getApplicationContext(), FontActivity.class);
            intent.putExtra("fontflg", false);
            startActivity(intent);

        } else if (ActivityIntent == 5) {
            Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
            intent.putExtra("backflg", false);
            startActivity(intent);

        } else if (ActivityIntent == 6) {
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 99);

        }
    }

    /**
     * Renders the whole enabled input method list as one string and looks for this package name in
     * it. Any enabled input method from this package therefore counts, matched by substring.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imeManager.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    /**
     * Compares this app's SimpleIME component with the system default input method setting. A
     * setting that cannot be parsed becomes null, and equals then returns false.
     */
    private boolean KeyboardIsSet() {
        ComponentName appComponentName = new ComponentName(getApplicationContext(), SimpleIME.class);
        String setId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName setComponentName = ComponentName.unflattenFromString(setId);
        return appComponentName.equals(setComponentName);
    }


    /**
     * Sets thread priority to NORM_PRIORITY - 2, which is 3, keeps one size per image in the
     * memory cache, names disk files by MD5 and loads in LIFO order, so the latest request is
     * served first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful results are swallowed except for the theme screen (request 6)
        if (resultCode != Activity.RESULT_OK || requestCode == 6) {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Asks before leaving; YES finishes every activity in the task and ends the process, while NO
     * only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do You Want to Exit ?");
        builder.setPositiveButton("YES", (dialog, id) -> {
            finishAffinity();
            System.exit(0);
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        builder.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * The set-input button opens the system picker directly. The five feature buttons each set a
     * code, request a video ad and navigate right after that call returns.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSetInputForStartActivity:
                InputMethodManager imeM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imeM != null) {
                    imeM.showInputMethodPicker();
                } else {
                    Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.btnChooseImageForStartActivity:
                ActivityIntent = 1;
                Helper.showVideoAds(this);
                PassIntent();
                break;
            case R.id.btnLangForStartActivity:
                ActivityIntent = 3;
                Helper.showVideoAds(this);
                PassIntent();
                break;
            case R.id.btnChangeStyleForStartActivity:
                ActivityIntent = 2;
                Helper.showVideoAds(this);
                PassIntent();
                break;

            case R.id.ivKeyboardSettingForStartActivity:
                ActivityIntent = 5;
                Helper.showVideoAds(this);
                PassIntent();
                break;

            case R.id.btnFontForStartActivity:
                ActivityIntent = 4;
                Helper.showVideoAds(this);
                PassIntent();
                break;
            // Among the registered views only enableKeyboardbtn reaches this branch, and it opens
            // the input method settings without an ad.
            default:
                ActivityIntent = 6;
                PassIntent();
                break;

        }
    }

    /**
     * Screen height and width, in pixels of the default display, are stored in Utils.h and
     * Utils.w.
     */
    private void init() {
        initImageLoader(getApplicationContext());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            mFileTemp = new File(this.getFilesDir(), "temp_photo.jpeg");
        }

        act = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.h = metrics.heightPixels;
        Utils.w = metrics.widthPixels;
    }

    private void bindView() {
        enableKeyboardbtn = ((LinearLayout) findViewById(R.id.btnEnableKeyboardForStartActivity));
        setInputMethodbtn = ((LinearLayout) findViewById(R.id.btnSetInputForStartActivity));

    }

    private void addListner() {
        enableKeyboardbtn.setOnClickListener(this);
        enableKeyboardbtn.setOnClickListener(this);
        setInputMethodbtn.setOnClickListener(this);
        findViewById(R.id.btnChooseImageForStartActivity).setOnClickListener(this);
        findViewById(R.id.btnLangForStartActivity).setOnClickListener(this);
        findViewById(R.id.btnChangeStyleForStartActivity).setOnClickListener(this);
        BtnSetting = ((LinearLayout) findViewById(R.id.ivKeyboardSettingForStartActivity));
        BtnSetting.setOnClickListener(this);
        findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);
        // Builds the path as the absolute files directory followed by "/keyboard_image.png".
        StringBuilder sb = new StringBuilder(this.getFilesDir().getAbsolutePath());
        sb.append("/keyboard_image.png");
        file = new File(sb.toString());


    }

    /**
     * Posts the reminder when the keyboard is enabled but not the default, whichever app is in
     * front.
     */
    @Override
    public void onDestroy() {
        if ((isKeyboardEnabled && !isKeyboardSet)) {
            sendNotification();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity;
        // From API 21 on, getRunningTasks no longer reports other apps, and the process list holds
        // only this app's own process. Its name counts as in front only while its importance is
        // foreground.
        if (Build.VERSION.SDK_INT > 20) {
            // Only the first listed process is read; its name equals the package name by default,
            // so the check below passes while the app stays in front.
            ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
            runningActivity = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? process.processName : "";
        } else {
            runningActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }

        // The reminder fires only when the front name is not this package and the keyboard is
        // enabled but not set. On API 21 and later a non-foreground importance yields "", which
        // never matches, so leaving the app triggers it.
        if (!runningActivity.equals(getApplicationContext().getPackageName()) && isKeyboardEnabled && !isKeyboardSet) {
            sendNotification();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Repeats the onPause check, so one exit can call sendNotification twice; the fixed
     * notification id makes the second call replace the first.
     */
    @Override
    public void onStop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity;
        if (Build.VERSION.SDK_INT > 20) {
            ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
            runningActivity = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? process.processName : "";
        } else {
            runningActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        if (!runningActivity.equals(getApplicationContext().getPackageName()) && isKeyboardEnabled && !isKeyboardSet) {
            sendNotification();
        }
        super.onStop();
    }

    /**
     * Runs on every focus change, so coming back from system settings refreshes both flags. With
     * the keyboard not enabled, the enable button pulses; with it enabled but not default, the
     * pulse moves to the set button; with both done, the set button stops.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        Animation bAnamation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        if (!isKeyboardEnabled) {
            enableKeyboardbtn.startAnimation(bAnamation);
        } else if (!isKeyboardSet) {
            enableKeyboardbtn.clearAnimation();
            setInputMethodbtn.startAnimation(bAnamation);
        } else {
            setInputMethodbtn.clearAnimation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * A tap reopens StartActivity with fromNotifClick set to true, and auto-cancel removes the
     * notification. The fixed Utils.NOTIFICATION_ID keeps a single reminder, and each call
     * vibrates for 600 ms.
     */
    public void sendNotification() {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setSmallIcon(R.mipmap.ic_launcher);
        Intent intentToFire = new Intent(getApplicationContext(), StartActivity.class);
        intentToFire.putExtra("fromNotifClick", true);
        nb.setContentIntent(PendingIntent.getActivity(this, 0, intentToFire, 0));
        nb.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        nb.setContentTitle("Set Input Method");
        nb.setContentText("error setting keyboard method...");
        nb.setSubText("Tap to set it now.");
        nb.setAutoCancel(true);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(Utils.NOTIFICATION_ID, nb.build());
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(600);
    }


    public void LoadBanner() {
        // The banner shows only when the banner placement is ready. Otherwise the container is
        // hidden so it takes no space.
        if (UnityAds.isReady(Helper.AdsBannerId)) {
            Helper.showBannerAds(this, banner_AdView);
        } else {
            banner_AdView.setVisibility(View.GONE);
        }
    }

    /**
     * Fires for any placement; LoadBanner checks the banner placement itself before showing
     * anything.
     */
    @Override
    public void onUnityAdsReady(String s) {
        LoadBanner();
    }

    /**
     * Start, finish and error events are ignored, so a failed banner leaves the container as
     * LoadBanner last set it.
     */
    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume, even when ads are not allowed.
        UnityAds.addListener(this);
    }

}
