/*
 * Runs the keyboard settings screen: five on/off options, a sound volume slider, portrait and
 * landscape height sliders with five steps each, and pickers for the key text and preview text
 * colors of the selected theme. Every change is written at once to a static field in Utils and
 * committed to the default SharedPreferences. onCreate must call init first for the screen-based
 * default heights and the preferences editor, then bind views and set their starting values, and
 * only then attach listeners. Because listeners come last, setting the sliders' starting positions
 * writes nothing. A color pick goes from a label click, through openDialog and its onOk callback,
 * into displayColor.
 */
package com.lanmerex.keyboardthreed.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;
import com.unity3d.ads.UnityAds;

@SuppressWarnings("deprecation")
public class KeypadSettingActivity extends AppCompatActivity {

    CheckBox suggestionOnOffchk,soundOnOffchk,vibrateOnOffchk,previewOnOffchk,capsOnOffchk;
    LinearLayout banner_AdView;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    Slider heightSeeker,landheightSeeker,soundVolume;
    View textColorview,previewTextColorview;
    /**
     * color seeds the color picker and holds the last color chosen. The two default heights are
     * set from the display in init.
     */
    int color = Color.YELLOW, defaultKeyboardHeight = 0, defaultKeyboardHeightland = 0;
    /**
     * Set from the "backflg" intent extra; when true, leaving this screen also opens
     * StartActivity.
     */
    boolean flg=false;
    /**
     * landscapeKeyboardHeight holds the display width in pixels and screenHieght holds the display
     * height, both read once in init.
     */
    int landscapeKeyboardHeight = 0, screenHieght = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Setting");
        toolbar_title.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // init must run before the view setup, because FindViewByIDs reads defaultKeyboardHeight
        // and the listeners write through edit.
        init();
        findViewByID();
        FindViewByIDs();
        addListner();
        banner_AdView = (LinearLayout)findViewById(R.id.banner_AdView);
        LoadBanner();
    }

    /**
     * Shows the banner only when Unity Ads reports the banner placement ready; otherwise the
     * container is hidden. banner_AdView must be assigned first.
     */
    public void LoadBanner(){
        if(UnityAds.isReady(Helper.AdsBannerId))
            Helper.showBannerAds(KeypadSettingActivity.this, banner_AdView);
        else
            banner_AdView.setVisibility(View.GONE);
    }

    private void FindViewByIDs() {
        heightSeeker = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
        // Range 0 to 4 gives five steps, matching cases 0 to 4 in the height listener.
        heightSeeker.setValueRange(0, 4, true);
        // -1 means no portrait height is set yet. The height is then seeded to
        // defaultKeyboardHeight plus Utils.DpToPx of 20 dp, and the slider goes to step 1.
        // Otherwise the slider returns to the saved step.
        if (Utils.DynamicKeyboardHeight == -1) {
            try {
                Utils.DynamicKeyboardHeight = defaultKeyboardHeight
                        + Utils.DpToPx(getApplicationContext(), 20);
                heightSeeker.setValue(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                heightSeeker.setValue(Utils.progressDefault, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        landheightSeeker = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
        landheightSeeker.setValueRange(0, 4, true);
        // A saved step is restored only when a landscape height exists and differs from the
        // default-plus-20 dp value. In every other case the height is reset to that value and the
        // slider goes to the middle step, 2.
        if (Utils.DynamicKeyboardHeightLandScape != -1
                && Utils.DynamicKeyboardHeightLandScape != defaultKeyboardHeightland
                + Utils.DpToPx(getApplicationContext(), 20)) {
            landheightSeeker.setValue(Utils.progressDefaultLand, true);
        } else {
            Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                    + Utils.DpToPx(getApplicationContext(), 20);
            landheightSeeker.setValue(2, true);
        }

        this.textColorview = findViewById(R.id.textColorview);
        this.previewTextColorview = findViewById(R.id.previewColorview);

        // The background is swapped for the roundrect drawable and then cast to GradientDrawable
        // so its fill can show the theme's current text color. The cast relies on that resource
        // being a shape drawable.
        this.textColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable bgShape = (GradientDrawable)this.textColorview.getBackground();
        bgShape.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

        this.previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        bgShape = (GradientDrawable)this.previewTextColorview.getBackground();
        bgShape.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));

        findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from Utils.themeTextColor, while the swatch and
                // displayColor use Utils.tmpthemeTextColor. false turns off the alpha control, and
                // true sends the result to the text color.
                color= Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]);
                openDialog(false,true);
            }
        });

        findViewById(R.id.tvChoosePreviewKeyColorForSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color= Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]);
                openDialog(false,false);
            }
        });
    }

    private void findViewByID() {
        capsOnOffchk = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
        previewOnOffchk = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
        vibrateOnOffchk = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
        soundOnOffchk = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
        suggestionOnOffchk = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
        soundVolume= (Slider) findViewById(R.id.sbSoundVolumeForSetting);

        // Each checkbox starts from its Utils flag. The volume slider spans 0 to 100 and starts at
        // Utils.progress.
        suggestionOnOffchk.setChecked(Utils.SuggestionView);
        soundOnOffchk.setChecked(Utils.isSoundOn);
        vibrateOnOffchk.setChecked(Utils.isVibrateOn);
        previewOnOffchk.setChecked(Utils.isPreviewEnabled);
        capsOnOffchk.setChecked(Utils.isCapsOn);
        soundVolume.setValueRange(0,100,true);
        soundVolume.setValue(Utils.progress, true);
    }

    /**
     * Turns color into "#rrggbb" by formatting it as eight hex digits and keeping the last six,
     * which drops alpha. For example, 0xFFFF0000 becomes "Current color: ffff0000" and then
     * "#ff0000". The whole color array for all themes is then saved as one comma-joined string,
     * and the swatch is repainted.
     */
    public void displayColor(boolean isTextcolor){
        String color_code;

        if(isTextcolor){
            color_code = String.format("Current color: %08x", color);
            Utils.tmpthemeTextColor[Utils.selectedThemeNo] = "#" + color_code.substring(color_code.length() - 6);
            StringBuilder themeTxtColor = new StringBuilder();

            for (String txtColor : Utils.tmpthemeTextColor) {
                try {
                    // Every entry gets a trailing comma, the last one included, so two themes give
                    // "#ff0000,#00ff00,".
                    themeTxtColor.append(txtColor).append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // commit writes synchronously, so the value is stored before the swatch updates.
            edit.putString("textcolor", themeTxtColor.toString());
            edit.commit();
            GradientDrawable bgShape = (GradientDrawable)this.textColorview.getBackground();
            bgShape.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

        }else{

            // Same conversion as the text branch, but for the preview color, saved under
            // "previewtextcolor".
            color_code = String.format("Current color: %08x", color);
            Utils.tmppreviewTextColor[Utils.selectedThemeNo] = "#" + color_code.substring(color_code.length() - 6);
            StringBuilder previewtxtcolor = new StringBuilder();

            for (String previewColor : Utils.tmppreviewTextColor) {
                try {
                    previewtxtcolor.append(previewColor).append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            edit.putString("previewtextcolor", previewtxtcolor.toString());
            edit.commit();
            GradientDrawable bgShape = (GradientDrawable)this.previewTextColorview.getBackground();
            bgShape.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
        }

    }

    @Override
    public void onBackPressed() {
        // With flg set, StartActivity is opened in a new task. super.onBackPressed still runs
        // afterwards and closes this screen either way.
        if(flg){
            Intent i = new Intent(getApplicationContext(), StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        super.onBackPressed();
    }
    private void init() {
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Defaults follow the orientation at the time this runs. On a 1080x1920 portrait display,
        // the portrait default is 1920/3 = 640 px and the landscape default is 1080/2 = 540 px.
        defaultKeyboardHeight = metrics.heightPixels / 3;
        defaultKeyboardHeightland = metrics.widthPixels / 2;

        landscapeKeyboardHeight = metrics.widthPixels;
        screenHieght = metrics.heightPixels;
        prefs = PreferenceManager.getDefaultSharedPreferences(KeypadSettingActivity.this);
        edit = prefs.edit();
        try{
            // When the intent has no extras, getExtras returns null and the call throws. The catch
            // then leaves flg false.
            flg=getIntent().getExtras().getBoolean("backflg");
        }catch (Exception e){
            flg=false;
            e.printStackTrace();
        }
    }


    private void addListner() {
        findViewById(R.id.tvSuggetionKeyPressForSetting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the label row flips the checkbox, commits it under its own key and
                // mirrors it into Utils. The other four rows work the same way with their own
                // keys.
                suggestionOnOffchk.setChecked(!suggestionOnOffchk.isChecked());
                edit.putBoolean("suggestionEnable", suggestionOnOffchk.isChecked());
                edit.commit();
                Utils.SuggestionView = suggestionOnOffchk.isChecked();
            }
        });

        findViewById(R.id.tvSoundKeyPressForSetting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundOnOffchk.setChecked(!soundOnOffchk.isChecked());
                edit.putBoolean("soundEnable", soundOnOffchk.isChecked());
                edit.commit();
                Utils.isSoundOn = soundOnOffchk.isChecked();
            }
        });

        findViewById(R.id.tvVibrateKeyPressForSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateOnOffchk.setChecked(!vibrateOnOffchk.isChecked());
                edit.putBoolean("vibEnable", vibrateOnOffchk.isChecked());
                edit.commit();
                Utils.isVibrateOn = vibrateOnOffchk.isChecked();
            }
        });

        findViewById(R.id.tvPopupKeyPressForSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewOnOffchk.setChecked(!previewOnOffchk.isChecked());
                edit.putBoolean("prevEnable", previewOnOffchk.isChecked());
                edit.commit();
                Utils.isPreviewEnabled = previewOnOffchk.isChecked();
            }
        });

        findViewById(R.id.tvAutoCapitalizationForSetting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                capsOnOffchk.setChecked(!capsOnOffchk.isChecked());
                edit.putBoolean("capsEnable", capsOnOffchk.isChecked());
                edit.commit();
                Utils.isCapsOn = capsOnOffchk.isChecked();
            }
        });

        soundVolume.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldValuePos, float newValuePos, int oldValueInt, int newValueInt) {
                // The slider's integer 0 to 100 becomes a 0.0 to 1.0 volume; for example, 75 gives
                // 0.75. Both forms are saved, "progress" for the slider and "soundLevel" for
                // playback.
                Utils.progress =newValueInt;
                float volume = Utils.progress / 100f;

                Utils.mFxVolume=volume;

                edit.putInt("progress",Utils.progress);
                edit.putFloat("soundLevel", volume);
                edit.commit();
            }
        });

        heightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldValuePos, float newValuePos, int oldValueInt, int newValueInt) {
                // Step 1 uses the one-third default. Step 0 uses (screen height minus 140 dp) /
                // 2.5. Steps 2 to 4 use screen height minus 350, 280 and 240 dp, so the keyboard
                // grows with each step. For example, with screenHieght 1920 and DpToPx(140) = 420,
                // step 0 gives 1500 / 2.5 = 600 px.
                switch (newValueInt) {
                    case 0:
                        Utils.DynamicKeyboardHeight = (int) ((screenHieght - Utils
                                .DpToPx(getApplicationContext(), 140)) / 2.5);
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 350);
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 280);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 240);
                        break;
                    default:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }

                // The step is saved next to the pixel height so FindViewByIDs can put the slider
                // back at the same step.
                Utils.progressDefault = newValueInt;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", newValueInt);
                edit.commit();
            }
        });

        landheightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldValuePos, float newValuePos, int oldValueInt, int newValueInt) {
                // Steps 0 to 2 stay near the half-width default: minus 20 dp, minus 15 dp, and the
                // default itself. Steps 3 and 4 use the full captured width minus 135 or 115 dp.
                // With a 540 px default, step 2 gives 540.
                switch (newValueInt) {
                    case 0:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                - Utils.DpToPx(getApplicationContext(), 20);
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                - Utils.DpToPx(getApplicationContext(), 15) * newValueInt;
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight
                                - Utils.DpToPx(getApplicationContext(), 135);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight
                                - Utils.DpToPx(getApplicationContext(), 115);
                        break;
                    default:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                }

                // Stored the same way as portrait, under "keyboardHeightLand" and
                // "progressDefaultLand".
                Utils.progressDefaultLand = newValueInt;
                edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", newValueInt);
                edit.commit();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens a color picker seeded with the color field. Cancel changes nothing. OK stores the
     * choice and lets displayColor persist it to the text or preview array, chosen by isTextColor.
     */
    public void openDialog(boolean supportsAlpha, final boolean isTextColor) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(KeypadSettingActivity.this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                // The callback's parameter hides the field of the same name, so the outer instance
                // is named to update the field that displayColor reads.
                KeypadSettingActivity.this.color =color;
                displayColor(isTextColor);
            }
        });
        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same flg rule as
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
