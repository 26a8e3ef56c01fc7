/*
 * Runs as an Android input method: it inflates one of nine themed keyboard views, builds the
 * letter layout from parallel arrays of key XML (indexed by Utils.CurrentLang and chosen by the
 * layout mode Utils.flg_lang_change), and turns key codes from the keyboard view into text and
 * editor actions through the current InputConnection. onCreateInputView resets the per-show state,
 * binds buttons and listeners, and loads the layout; onStartInputView calls it on every start.
 * onKey is the central dispatcher for letters, shift, delete, Enter, symbol and number pages, the
 * emoji panel and the editor page's cursor and selection codes. Letter case is spread over caps,
 * capsonoffflg, newcapital, showingFirst and shiftonoffbtn, and every layout swap builds a new
 * MyKeyBoard and then reapplies the themed icons to its special keys. Emoji grids, the layout
 * chooser, voice input, the options popup and the template list share the r2 and optionMenus
 * containers and are toggled through emojiclick and setClick.
 */
package com.lanmerex.keyboardthreed.receiverNservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.accelerometer.AccelerometerListener;
import com.lanmerex.keyboardthreed.accelerometer.AccelerometerManager;
import com.lanmerex.keyboardthreed.activity.FontActivity;
import com.lanmerex.keyboardthreed.activity.KeypadSettingActivity;
import com.lanmerex.keyboardthreed.activity.SearchActivity;
import com.lanmerex.keyboardthreed.activity.ThemeActivity;
import com.lanmerex.keyboardthreed.adapter.EmojiAdapter;
import com.lanmerex.keyboardthreed.adapter.EmojiHeartAdapter;
import com.lanmerex.keyboardthreed.adapter.HorizontalAdapter;
import com.lanmerex.keyboardthreed.adapter.TemplateAdapter;
import com.lanmerex.keyboardthreed.customView.MyKeyBoard;
import com.lanmerex.keyboardthreed.customView.MyKeyboardView;
import com.lanmerex.keyboardthreed.utils.EmojiUtils;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.lanmerex.keyboardthreed.utils.VibratorCompatWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The service is its own keyboard action listener, speech recognition listener and shake listener,
 * so key presses, recognizer callbacks and accelerometer events all arrive in this one object and
 * share its fields.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, RecognitionListener, AccelerometerListener {

    /**
     * Gates the custom key preview in playKeyClick. It is static, so all instances share it;
     * onCreateInputView and the search, template and emoji paths set it back to true.
     */
    static boolean previewAllowed =true;
    /**
     * A constant true, so onKeyDown and onKeyUp always take the hardware-key translation and
     * meta-state path; only tmpShowSuggestion can still turn it off.
     */
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * onStartInputView rebuilds the whole view only while this is false; this class only ever
     * assigns it false.
     */
    boolean isPopup;
    /**
     * Set by the constructor to the newest instance; onTemplateItemClick writes through this
     * reference rather than through this.
     */
    public static InputMethodService ims;
    /**
     * When true, the default branch of onKey commits a typed letter in upper case; CapsOn clears
     * it, and its callers set it back.
     */
    private boolean caps = false;
    /**
     * Pixel height passed to every MyKeyBoard built here. initilizeHeight sets it, so it must run
     * before any layout is built.
     */
    int keybpardHeight = 0;
    /**
     * Created anew by addVoiceInput each time the voice panel opens; the old one is destroyed
     * first, and onDestroy releases the last.
     */
    private SpeechRecognizer speech = null;
    private Intent recognizerIntent;
    private ProgressBar progressBar;
    private TextView returnedText;
    private ToggleButton toggleButton;
    /**
     * The layout currently shown or about to be shown. It is replaced rather than edited on every
     * shift, page or mode change, so themed icons must be reapplied after each replacement.
     */
    private MyKeyBoard keyboard;
    /**
     * Mode 1 letter layouts. Every language array here and below has 46 entries, indices 0 to 45,
     * in the same order, so one Utils.CurrentLang value picks the matching entry in each; an index
     * outside that range throws when a layout is built.
     */
    int[] default3keyquerty = {R.xml.eng_default_querty3key0
            , R.xml.eng_default_querty3key1
            , R.xml.eng_default_querty3key2
            , R.xml.arabic_default_querty3key7
            , R.xml.bulgarian_default_querty3key4
            ,R.xml.catalan_default_querty3key12
            ,R.xml.croatian_default_querty3key17
            ,R.xml.czech_default_querty3key41
            ,R.xml.danish_default_querty3key13
            ,R.xml.dutch_default_querty3key23
            ,R.xml.dutch1_default_querty3key43
            ,R.xml.french_default_querty3key16
            ,R.xml.finnish_default_querty3key29
            ,R.xml.german_default_querty3key14
            ,R.xml.german_default_querty3key14
            ,R.xml.greek_default_querty3key3
            ,R.xml.hebrew_default_querty3key9
            ,R.xml.hindi_default_querty3key8
            ,R.xml.hun_default_querty3key21
            ,R.xml.indonesian_default_querty3key18
            ,R.xml.italian_default_querty3key19
            ,R.xml.japanese_default_querty3key39
            ,R.xml.korean_default_querty3key11
            ,R.xml.korean1_default_querty3key45
            ,R.xml.lithu_default_querty3key20
            ,R.xml.malay_default_querty3key22
            ,R.xml.norwe_default_querty3key24
            ,R.xml.persian_default_querty3key34
            ,R.xml.polish_default_querty3key25
            ,R.xml.portug_default_querty3key26
            ,R.xml.roman_default_querty3key27
            ,R.xml.russian_default_querty3key5
            ,R.xml.serbian_default_querty3key33
            ,R.xml.spanish_default_querty3key15
            ,R.xml.slovak_default_querty3key28
            ,R.xml.swedish_default_querty3key30
            ,R.xml.tagalog_default_querty3key31
            ,R.xml.thai_default_querty3key35
            ,R.xml.turkish_default_querty3key37
            ,R.xml.turkishfkey_default_querty3key42
            ,R.xml.ukrai_default_querty3key32
            ,R.xml.urdu_default_querty3key6
            ,R.xml.viet_default_querty3key40
            ,R.xml.chai1_default_querty3key36
            ,R.xml.chai2_default_querty3key38
            ,R.xml.chai3_default_querty3key44};

    /**
     * Mode 0 letter layouts, the mode that SetKeyBoardLayout1 and SetSelectKeyBoard store;
     * SelectQuery, SelectQuertyShiftOff and the -2830 and -2831 pages read them.
     */
    int[] defaultquerty = {R.xml.eng_default_querty0
            , R.xml.eng_default_querty1
            , R.xml.eng_default_querty2
            , R.xml.arabic_default_querty7
            , R.xml.bulgarian_default_querty4
            ,R.xml.catalan_default_querty12
            ,R.xml.croatian_default_querty17
            ,R.xml.czech_default_querty41
            ,R.xml.danish_default_querty13
            ,R.xml.dutch_default_querty23
            ,R.xml.dutch1_default_querty43
            ,R.xml.french_default_querty16
            ,R.xml.finnish_default_querty29
            ,R.xml.georgian_default_querty10
            ,R.xml.german_default_querty14
            ,R.xml.greek_default_querty3
            ,R.xml.hebrew_default_querty9
            ,R.xml.hindi_default_querty8
            ,R.xml.hun_default_querty21
            ,R.xml.indonesian_default_querty18
            ,R.xml.italian_default_querty19
            ,R.xml.japanese_default_querty39
            ,R.xml.korean_default_querty11
            ,R.xml.korean1_default_querty45
            ,R.xml.lithu_default_querty20
            ,R.xml.malay_default_querty22
            ,R.xml.norwe_default_querty24
            ,R.xml.persian_default_querty34
            ,R.xml.polish_default_querty25
            ,R.xml.portug_default_querty26
            ,R.xml.roman_default_querty27
            ,R.xml.russian_default_querty5
            ,R.xml.serbian_default_querty33
            ,R.xml.spanish_default_querty15
            ,R.xml.slovak_default_querty28
            ,R.xml.swedish_default_querty30
            ,R.xml.tagalog_default_querty31
            ,R.xml.thai_default_querty35
            ,R.xml.turkish_default_querty37
            ,R.xml.turkishfkey_default_querty42
            ,R.xml.ukrai_default_querty32
            ,R.xml.urdu_default_querty6
            ,R.xml.viet_default_querty40
            ,R.xml.chai1_default_querty36

            ,R.xml.chai2_default_querty38
            ,R.xml.chai3_default_querty44};

    /**
     * Mode 2 letter layouts. Only entry 0 differs from defaultquerty; every other entry reuses the
     * same XML.
     */
    int[] layout3simple = {R.xml.eng_gap_default_querty0
            , R.xml.eng_default_querty1
            , R.xml.eng_default_querty2
            , R.xml.arabic_default_querty7
            , R.xml.bulgarian_default_querty4
            , R.xml.catalan_default_querty12
            , R.xml.croatian_default_querty17
            , R.xml.czech_default_querty41
            , R.xml.danish_default_querty13
            , R.xml.dutch_default_querty23
            , R.xml.dutch1_default_querty43
            , R.xml.french_default_querty16
            , R.xml.finnish_default_querty29
            , R.xml.georgian_default_querty10
            , R.xml.german_default_querty14
            , R.xml.greek_default_querty3
            , R.xml.hebrew_default_querty9
            , R.xml.hindi_default_querty8
            , R.xml.hun_default_querty21
            , R.xml.indonesian_default_querty18
            , R.xml.italian_default_querty19
            , R.xml.japanese_default_querty39
            , R.xml.korean_default_querty11
            , R.xml.korean1_default_querty45
            , R.xml.lithu_default_querty20
            , R.xml.malay_default_querty22
            , R.xml.norwe_default_querty24
            , R.xml.persian_default_querty34
            , R.xml.polish_default_querty25
            , R.xml.portug_default_querty26
            , R.xml.roman_default_querty27
            , R.xml.russian_default_querty5
            , R.xml.serbian_default_querty33
            , R.xml.spanish_default_querty15
            , R.xml.slovak_default_querty28
            , R.xml.swedish_default_querty30
            , R.xml.tagalog_default_querty31
            , R.xml.thai_default_querty35
            , R.xml.turkish_default_querty37
            , R.xml.turkishfkey_default_querty42
            , R.xml.ukrai_default_querty32
            , R.xml.urdu_default_querty6
            , R.xml.viet_default_querty40
            , R.xml.chai1_default_querty36
            , R.xml.chai2_default_querty38
            , R.xml.chai3_default_querty44};

    /**
     * Mode 3 letter layouts; as with layout3simple, only entry 0 differs from defaultquerty.
     */
    int[] layout4simple = {R.xml.eng_right_default_querty0
            , R.xml.eng_default_querty1
            , R.xml.eng_default_querty2
            , R.xml.arabic_default_querty7
            , R.xml.bulgarian_default_querty4
            , R.xml.catalan_default_querty12
            , R.xml.croatian_default_querty17
            , R.xml.czech_default_querty41
            , R.xml.danish_default_querty13
            , R.xml.dutch_default_querty23
            , R.xml.dutch1_default_querty43
            , R.xml.french_default_querty16
            , R.xml.finnish_default_querty29
            , R.xml.georgian_default_querty10
            , R.xml.german_default_querty14
            , R.xml.greek_default_querty3
            , R.xml.hebrew_default_querty9
            , R.xml.hindi_default_querty8
            , R.xml.hun_default_querty21
            , R.xml.indonesian_default_querty18
            , R.xml.italian_default_querty19
            , R.xml.japanese_default_querty39
            , R.xml.korean_default_querty11
            , R.xml.korean1_default_querty45
            , R.xml.lithu_default_querty20
            , R.xml.malay_default_querty22
            , R.xml.norwe_default_querty24
            , R.xml.persian_default_querty34
            , R.xml.polish_default_querty25
            , R.xml.portug_default_querty26
            , R.xml.roman_default_querty27
            , R.xml.russian_default_querty5
            , R.xml.serbian_default_querty33
            , R.xml.spanish_default_querty15
            , R.xml.slovak_default_querty28
            , R.xml.swedish_default_querty30
            , R.xml.tagalog_default_querty31
            , R.xml.thai_default_querty35
            , R.xml.turkish_default_querty37
            , R.xml.turkishfkey_default_querty42
            , R.xml.ukrai_default_querty32
            , R.xml.urdu_default_querty6
            , R.xml.viet_default_querty40
            , R.xml.chai1_default_querty36
            , R.xml.chai2_default_querty38
            , R.xml.chai3_default_querty44};

    /**
     * Mode 4 letter layouts, again differing from defaultquerty only in entry 0.
     */
    int[] layout5simple = {R.xml.eng_left_default_querty0
            , R.xml.eng_default_querty1
            , R.xml.eng_default_querty2
            , R.xml.arabic_default_querty7
            , R.xml.bulgarian_default_querty4
            , R.xml.catalan_default_querty12
            , R.xml.croatian_default_querty17
            , R.xml.czech_default_querty41
            , R.xml.danish_default_querty13
            , R.xml.dutch_default_querty23
            , R.xml.dutch1_default_querty43
            , R.xml.french_default_querty16
            , R.xml.finnish_default_querty29
            , R.xml.georgian_default_querty10
            , R.xml.german_default_querty14
            , R.xml.greek_default_querty3
            , R.xml.hebrew_default_querty9
            , R.xml.hindi_default_querty8
            , R.xml.hun_default_querty21
            , R.xml.indonesian_default_querty18
            , R.xml.italian_default_querty19
            , R.xml.japanese_default_querty39
            , R.xml.korean_default_querty11
            , R.xml.korean1_default_querty45
            , R.xml.lithu_default_querty20
            , R.xml.malay_default_querty22
            , R.xml.norwe_default_querty24
            , R.xml.persian_default_querty34
            , R.xml.polish_default_querty25
            , R.xml.portug_default_querty26
            , R.xml.roman_default_querty27
            , R.xml.russian_default_querty5
            , R.xml.serbian_default_querty33
            , R.xml.spanish_default_querty15
            , R.xml.slovak_default_querty28
            , R.xml.swedish_default_querty30
            , R.xml.tagalog_default_querty31
            , R.xml.thai_default_querty35
            , R.xml.turkish_default_querty37
            , R.xml.turkishfkey_default_querty42
            , R.xml.ukrai_default_querty32
            , R.xml.urdu_default_querty6
            , R.xml.viet_default_querty40
            , R.xml.chai1_default_querty36
            , R.xml.chai2_default_querty38
            , R.xml.chai3_default_querty44};

    /**
     * The five special-key icon arrays hold one drawable per theme, nine entries indexed by
     * selectedTheme 0 to 8, the same range as the cases in onCreateInputView.
     */
    private int[] shiftOffKeys = {R.drawable.btn_shift_off, R.drawable.btn_shift_off1, R.drawable.btn_shift_off2, R.drawable.btn_shift_off3, R.drawable.btn_shift_off4, R.drawable.btn_shift_off5, R.drawable.btn_shift_off6, R.drawable.btn_shift_off7, R.drawable.btn_shift_off8};
    private int[] shiftOnKeys = {R.drawable.btn_shift_on, R.drawable.btn_shift_on1, R.drawable.btn_shift_on2, R.drawable.btn_shift_on3, R.drawable.btn_shift_on4, R.drawable.btn_shift_on5, R.drawable.btn_shift_on6, R.drawable.btn_shift_on7, R.drawable.btn_shift_on8};
    private int[] spaceKeys = {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2, R.drawable.btn_space3, R.drawable.btn_space4, R.drawable.btn_space5, R.drawable.btn_space6, R.drawable.btn_space7, R.drawable.btn_space8};
    private int[] enterKeys = {R.drawable.btn_enter, R.drawable.btn_enter1, R.drawable.btn_enter2, R.drawable.btn_enter3, R.drawable.btn_enter4, R.drawable.btn_enter5, R.drawable.btn_enter6, R.drawable.btn_enter7, R.drawable.btn_enter8};
    private int[] deleteKeys = {R.drawable.btn_back, R.drawable.btn_back1, R.drawable.btn_back2, R.drawable.btn_back3, R.drawable.btn_back4, R.drawable.btn_back5, R.drawable.btn_back6, R.drawable.btn_back7, R.drawable.btn_back8};

    ArrayList<Integer> listinputs = new ArrayList<>();
    /**
     * Themed icons for the special keys, loaded in onCreateInputView and reapplied by
     * commonkeyTask, SelectQuertyShiftOn and CapsOn after each keyboard swap.
     */
    Drawable shiftOffDrawable, shiftOnDrawable, deleteDrawable, enterDrawable, spaceDrawable;
    /**
     * Default shared preferences, fetched lazily in onCreateInputView; the layout setters and
     * addTemplate call prefs.edit(), so the view must have been built first.
     */
    SharedPreferences prefs;
    /**
     * Toggles between the options popup and the keyboard using setClick. When a panel is marked as
     * showing, it restores the keyboard and clears the menus; otherwise addoptionLayout builds the
     * popup and setClick is set, so the next press closes it.
     */
    View.OnClickListener OnClickTheme = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            templateAdded =false;
            emojiclick = false;
            Utils.wordExist = true;
            if (Text_options_pad.getVisibility() == View.VISIBLE) {
                Text_options_pad.setVisibility(View.GONE);
            }
            // The options pad is emptied on both paths, so no stale content remains when the
            // keyboard or popup comes back.
            Text_options_pad.removeAllViews();
            if (setClick) {
                // The editor page was showing, so the letter layout for the current mode and
                // language is reloaded instead of leaving the editor keys in place.
                if (editorisOpen == true) {
                    SelectQuery();
                    kv.setKeyboard(keyboard);
                    kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                }
                setClick = false;
                optionMenus.setVisibility(View.GONE);
                optionMenus.removeAllViews();
                keyboardly.setVisibility(View.GONE);
                kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                kv.setVisibility(View.VISIBLE);
                // removeView has no effect when emojigrid is not a child of r2, so this runs
                // whether or not an emoji grid is showing.
                r2.removeView(emojigrid);
                headertext.setVisibility(View.GONE);
            } else {
                // Opening path: addoptionLayout hides kv and fills optionMenus; isPopupOpen
                // records the popup as open.
                addoptionLayout();
                setClick = true;
                isPopupOpen = true;
            }
        }
    };
    /**
     * A shared editor; each writer reassigns it from prefs and commits synchronously before
     * returning.
     */
    SharedPreferences.Editor edit;
    /**
     * headertext is made visible only when the emoji panel opens; rl carries the background image,
     * r2 hosts the emoji grid, and kv is the keyboard view.
     */
    LinearLayout headertext;
    /**
     * Hidden and emptied whenever another panel opens; no view is added to it in this class.
     */
    RelativeLayout Text_options_pad;
    private RelativeLayout rl, r2;
    private MyKeyboardView kv;

    /**
     * 40 dp converted to pixels; the emoji grids are sized to kv's height minus this value.
     */
    int tmpHieght;
    /**
     * Root of the inflated input view; it stays null until the first onCreateInputView, and
     * onEvaluateInputViewShown checks for that.
     */
    View v;
    boolean isPopupOpen, isTemplateOpen;
    /**
     * Two-state shift toggle used only when Utils.isCapsOn is false: the first press loads the
     * one-shot capital layout, the second returns to lower case.
     */
    boolean shiftonoffbtn = false;
    ListView listview;
    LinearLayout mainMenu;
    /**
     * Toggle_selection is the editor page's selection mode, editorisOpen marks the editor key
     * layout as loaded, and emojiclick marks an emoji, layout or voice panel as showing, so the
     * next press of its button closes it.
     */
    boolean Toggle_selection = false, editorisOpen = false, emojiclick = false;
    /**
     * True while a panel has replaced the keyboard; OnClickTheme uses it to choose between closing
     * and opening, and the start of onKey clears it.
     */
    boolean setClick = false;
    EmojiAdapter adapter = null;
    EmojiHeartAdapter emojiHeartAdapter = null;
    /**
     * The one emoji grid in r2. Each tab detaches the old grid before building a new one, so at
     * most one grid is attached at a time.
     */
    GridView emojigrid = null;
    private AudioManager mAudioManager;
    TemplateAdapter templateAdapter;
    /**
     * Emoji tab buttons. setTabBg parses each button's tag as an integer and uses it to index the
     * theme's pressed and unpressed arrays, so the tags must be 0 to 4.
     */
    ArrayList<ImageButton> btnArray = new ArrayList<>();
    View view_addText;
    LinearLayout hindLayout;
    /**
     * Names for the current emoji grid, rebuilt with a per-category prefix by each tab method.
     */
    ArrayList<String> icons = new ArrayList<>();
    /**
     * Created in onCreateInputView; the editor page's cursor and selection codes clear it.
     */
    private Map<Keyboard.Key, View> mMiniKeyboardCache;
    private VibratorCompatWrapper mVibrator;
    /**
     * A negative value makes vibrate() use haptic feedback on kv; a value of zero or more vibrates
     * through mVibrator for that duration instead.
     */
    private long mKeypressVibrationDuration = -1L;
    /**
     * Pressed tab backgrounds: resid serves theme 0 and resid1 to resid8 serve themes 1 to 8, each
     * in tab order 0 to 4. The selector arrays below are the matching unpressed backgrounds.
     */
    private int[] resid = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0};
    private int[] resid1 = {R.drawable.emoji_presedtheme1, R.drawable.flower_presed1, R.drawable.bell_presed1, R.drawable.car_presed1, R.drawable.sign_presed1};
    private int[] resid2 = {R.drawable.emoji_presedtheme2, R.drawable.flower_presed2, R.drawable.bell_presed2, R.drawable.car_presed2, R.drawable.sign_presed2};
    private int[] resid3 = {R.drawable.emoji_presedtheme3, R.drawable.flower_presed3, R.drawable.bell_presed3, R.drawable.car_presed3, R.drawable.sign_presed3};
    private int[] resid4 = {R.drawable.emoji_presedtheme4, R.drawable.flower_presed4, R.drawable.bell_presed4, R.drawable.car_presed4, R.drawable.sign_presed4};
    private int[] resid5 = {R.drawable.emoji_presedtheme5, R.drawable.flower_presed5, R.drawable.bell_presed5, R.drawable.car_presed5, R.drawable.sign_presed5};
    private int[] resid6 = {R.drawable.emoji_presedtheme6, R.drawable.flower_presed6, R.drawable.bell_presed6, R.drawable.car_presed6, R.drawable.sign_presed6};
    private int[] resid7 = {R.drawable.emoji_presedtheme7, R.drawable.flower_presed7, R.drawable.bell_presed7, R.drawable.car_presed7, R.drawable.sign_presed7};
    private int[] resid8 = {R.drawable.emoji_presedtheme8, R.drawable.flower_presed8, R.drawable.bell_presed8, R.drawable.car_presed8, R.drawable.sign_presed8};
    private int[] selector4 = {R.drawable.emoji_unpresedtheme4, R.drawable.flower_unpresed4, R.drawable.bell_unpresed4, R.drawable.car_unpresed4, R.drawable.sign_unpresed4};
    private int[] selector = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0, R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};
    private int[] selector1 = {R.drawable.emoji_unpresedtheme1, R.drawable.flower_unpresed1, R.drawable.bell_unpresed1, R.drawable.car_unpresed1, R.drawable.sign_unpresed1};
    private int[] selector2 = {R.drawable.emoji_unpresedtheme2, R.drawable.flower_unpresed2, R.drawable.bell_unpresed2, R.drawable.car_unpresed2, R.drawable.sign_unpresed2};
    private int[] selector3 = {R.drawable.emoji_unpresedtheme3, R.drawable.flower_unpresed3, R.drawable.bell_unpresed3, R.drawable.car_unpresed3, R.drawable.sign_unpresed3};
    private int[] selector5 = {R.drawable.emoji_unpresedtheme5, R.drawable.flower_unpresed5, R.drawable.bell_unpresed5, R.drawable.car_unpresed5, R.drawable.sign_unpresed5};
    private int[] selector6 = {R.drawable.emoji_unpresedtheme6, R.drawable.flower_unpresed6, R.drawable.bell_unpresed6, R.drawable.car_unpresed6, R.drawable.sign_unpresed6};
    private int[] selector7 = {R.drawable.emoji_unpresedtheme7, R.drawable.flower_unpresed7, R.drawable.bell_unpresed7, R.drawable.car_unpresed7, R.drawable.sign_unpresed7};
    private int[] selector8 = {R.drawable.emoji_unpresedtheme8, R.drawable.flower_unpresed8, R.drawable.bell_unpresed8, R.drawable.car_unpresed8, R.drawable.sign_unpresed8};
    /**
     * Hosts the options popup, the layout chooser or the voice panel, one at a time; each builder
     * removes the old children first and sizes the container to kv's last measured height.
     */
    private RelativeLayout optionMenus;
    LinearLayout keyboardly;
    private RelativeLayout HeightLayout;
    private RelativeLayout templateLayout;
    /**
     * Theme number read from preferences; it picks the icon arrays and the layout inflated in
     * onCreateInputView.
     */
    int selectedTheme = 0;
    ListView SelectedLanglist;

    /**
     * Publishes the instance through the static ims as soon as the system constructs the service.
     */
    public SimpleIME() {
        ims = this;
    }

    /**
     * Builds the whole keyboard view: it resets panel, template and shake state, sizes the
     * keyboard, builds the letter layout for the stored mode and language, then inflates the
     * theme's view and binds its parts. initilizeHeight must run before SelectQuery because
     * MyKeyBoard takes keybpardHeight. onStartInputView calls this on every start, so each showing
     * begins with all panels closed and lower case.
     */
    @Override
    public View onCreateInputView() {
        tempTemplateList =null;
        tempTemplateList =new ArrayList<>();
        previewAllowed= true;

        templateAdded=false;
        initilizeHeight();
        editorisOpen = false;
        isPopupOpen = false;
        emojiclick = false;
        wordscomesfromdelete=false;
        shakeventflg=false;
        shakeWord="";
        Utils.wordExist = true;
        setClick = false;

        templateString="";

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // SelectQuery runs before the theme drawables below are loaded, so the icons commonkeyTask
        // sets here are the previous run's, or null on the first run; the loop after the switch
        // sets them again.
        SelectQuery();
        // The stored theme indexes the nine-entry icon arrays next; a value outside 0 to 8 throws
        // on that lookup, before the switch is reached.
        int tmp_theme_num = prefs.getInt("theme_no", 0);
        Utils.setStaticVariables(getApplicationContext());
        selectedTheme = tmp_theme_num;
        Utils.selectedThemeNo = selectedTheme;
        shiftOffDrawable = getResources().getDrawable(shiftOffKeys[selectedTheme]);
        shiftOnDrawable = getResources().getDrawable(shiftOnKeys[selectedTheme]);
        spaceDrawable = getResources().getDrawable(spaceKeys[selectedTheme]);
        enterDrawable = getResources().getDrawable(enterKeys[selectedTheme]);
        deleteDrawable = getResources().getDrawable(deleteKeys[selectedTheme]);
        // A fresh cache each time the view is rebuilt.
        mMiniKeyboardCache = new HashMap<Keyboard.Key, View>();
        Toggle_selection = false;
        Utils.setLangAdapter(this);
        checkflg = false;
        // Each case inflates its theme's own layout and then runs the same lookups, so every theme
        // layout must provide the same view ids. Every case also sets caps false, so a rebuilt
        // view starts in lower case.
        switch (selectedTheme) {
            case 0:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                // initArrayList must run after v is assigned, because it looks up most views
                // through this.v rather than through its argument.
                initArrayList(v);
                // The theme index is captured by the emoji tab listeners so that setTabBg uses
                // that theme's background arrays.
                allkeyboardclickEvent(0);
                break;
            case 1:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard1,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                initArrayList(v);
                allkeyboardclickEvent(1);
                break;
            case 2:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard2,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                initArrayList(v);
                allkeyboardclickEvent(2);
                break;
            case 3:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard3,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                initArrayList(v);
                allkeyboardclickEvent(3);
                break;
            case 4:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard4,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                initArrayList(v);
                allkeyboardclickEvent(4);
                break;
            case 5:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard5,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                initArrayList(v);
                allkeyboardclickEvent(5);
                break;
            case 6:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard6,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                initArrayList(v);
                allkeyboardclickEvent(6);
                break;
            case 7:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard7,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                initArrayList(v);
                allkeyboardclickEvent(7);
                break;
            case 8:
                caps = false;
                v = getLayoutInflater().inflate(R.layout.mykeyboard8,
                        null);
                headertext = (LinearLayout) v
                        .findViewById(R.id.rl_headertext);
                rl = (RelativeLayout) v.findViewById(R.id.contents);
                r2 = (RelativeLayout) v.findViewById(R.id.contents1);
                kv = (MyKeyboardView) v.findViewById(R.id.keyboard);
                keyboardly= (LinearLayout) v.findViewById(R.id.keyboardly);
                initArrayList(v);
                allkeyboardclickEvent(8);
                break;

            default:
                break;
        }

        // A user image in the app's files directory, one per orientation, replaces the theme
        // background. When the file is missing, decodeFile returns null and the layout's own
        // background stays.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String f = getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png";
            Bitmap b = BitmapFactory.decodeFile(f);
            if (b != null) {
                rl.setBackgroundDrawable(new BitmapDrawable(b));
            }
        }
        else{
            String f = getFilesDir().getAbsolutePath() + "/" + "keyboard_image_land.png";
            Bitmap b = BitmapFactory.decodeFile(f);
            if (b != null) {
                rl.setBackgroundDrawable(new BitmapDrawable(b));
            }
        }

        // Applies the themed icons to the special keys of the layout built by SelectQuery; only
        // codes[0] of each key is compared.
        for (Keyboard.Key key : keyboard.getKeys()) {
            switch (key.codes[0]) {
                case -978903:
                    key.icon = shiftOffDrawable;
                    break;
                case -2264:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterDrawable;
                    break;
                case 32:
                    key.icon = spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        // An empty BitmapDrawable replaces kv's own background before the keyboard is attached.
        kv.setBackgroundDrawable(new BitmapDrawable());
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        kv.invalidate();
        // The root view is also published through Utils.commonView.
        Utils.commonView = v;
        return v;
    }

    /**
     * Portrait height defaults to one third of the screen height and landscape to one half; a
     * value other than -1 in Utils.DynamicKeyboardHeight or DynamicKeyboardHeightLandScape
     * overrides it. Example: a 1920 px portrait screen with no override gives 640 px. Only the
     * landscape default is also copied into Utils.checkheight.
     */
    private void initilizeHeight() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Utils.DynamicKeyboardHeight == -1)

                keybpardHeight = metrics.heightPixels / 3;
            else
                keybpardHeight = Utils.DynamicKeyboardHeight;
        } else {
            if (Utils.DynamicKeyboardHeightLandScape == -1)

                Utils.checkheight = keybpardHeight = (metrics.heightPixels ) / 2;
            else
                keybpardHeight = Utils.DynamicKeyboardHeightLandScape;
        }
        // Converted once here and used by every emoji grid for its height.
        tmpHieght = Utils.DpToPx(getApplicationContext(), 40);
        // Set true on each rebuild; onKeyDown, onKeyUp and the '.' auto-capital rule in onKey read
        // it.
        tmpShowSuggestion=true;
    }
    /**
     * Binds the fixed buttons of the inflated view (close, layout 1 and 2, options, search, add
     * template, template list), fills btnArray with the emoji tabs, and gets the vibrator and
     * audio services. Most lookups go through this.v, and only the emoji tab buttons use the view
     * argument, so both must be the same root.
     */
    private void initArrayList(View view) {

        flTemplate = (FrameLayout) this.v.findViewById(R.id.fl_template);
        templateLayout=((RelativeLayout)this.v.findViewById(R.id.templateLayout));
        optionMenus = (RelativeLayout) this.v.findViewById(R.id.customMenulay);
        Text_options_pad = (RelativeLayout) this.v
                .findViewById(R.id.customText_option_pad);
        ((Button) this.v.findViewById(R.id.closeImeButton))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Hides the keyboard, ends the search screen if it is open, stops shake
                        // detection, and empties shakeWord so that a later shake cannot restore
                        // old text.
                        requestHideSelf(0);
                        templateAdded =false;
                        kv.closing();
                        if(SearchActivity.SearchAct!=null)
                            SearchActivity.SearchAct.finish();
                        if(AccelerometerManager.isListening())
                            AccelerometerManager.stopListening();
                        shakeWord="";

                    }
                });
        ((Button) this.v.findViewById(R.id.setKeyboardLay1Btn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetKeyBoardLayout1();
                    }
                });
        ((Button) this.v.findViewById(R.id.setKeyboardLay2Btn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetKeyBoardLayout2();
                    }
                });
        ((Button) this.v.findViewById(R.id.btnTheme))
                .setOnClickListener(OnClickTheme);
        // Replaced rather than appended to, so a rebuilt view never keeps tab buttons from an
        // earlier view.
        btnArray = null;
        btnArray = new ArrayList<>();
        btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_people));
        btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_flower));
        btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_bell));
        btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_car));
        btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_symbol));
        mVibrator = VibratorCompatWrapper.getInstance(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mainMenu = (LinearLayout) v.findViewById(R.id.mainMenuLay);

        ((Button) this.v.findViewById(R.id.btn_Search))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Hides the template panel, then starts the search screen in a new,
                        // cleared task unless Utils.isSearchOpen says it is already open.
                        previewAllowed=true;
                        flTemplate.setVisibility(View.GONE);
                        isTempleteVisible=false;
                        isPopupOpen = false;
                        if (!Utils.isSearchOpen) {
                            Intent activityIntent = new Intent(getApplicationContext(),
                                    SearchActivity.class);
                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activityIntent.putExtra("fontflg", true);
                            startActivity(activityIntent);
                        }
                    }
                });

        ((Button) this.v.findViewById(R.id.addTemplate))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Saves the text typed since the template panel opened as a template,
                        // minus one leading space. The whole Utils.TemplatsArray is written as a
                        // string set, so duplicates are stored once and the stored order is not
                        // kept; the list is then rebound and the panel closed.
                        if(templateString.startsWith(" "))
                            templateString=templateString.substring(1,templateString.length());
                        edit = prefs.edit();
                        HashSet<String> hasSet = new HashSet<String>();
                        Utils.TemplatsArray.add(templateString);
                        templateString="";
                        templateAdded =true;
                        previewAllowed=true;
                        templateLayout.setVisibility(View.GONE);
                        flTemplate.setVisibility(View.GONE);
                        isTempleteVisible=false;
                        lvTemplate.setVisibility(View.VISIBLE);
                        hasSet.addAll(Utils.TemplatsArray);
                        edit.putStringSet("templates", hasSet);
                        edit.commit();
                        templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
                        lvTemplate.setAdapter(templateAdapter);
                        lvTemplate.setTextFilterEnabled(true);
                        // Commits one space into the field after the template is saved.
                        getCurrentInputConnection().commitText(" ",1);
                        Toast.makeText(getApplicationContext(),"Successfully Template Added",Toast.LENGTH_LONG).show();
                    }
                });
        ((Button) this.v.findViewById(R.id.btn_template))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens the template panel over the letter keyboard: it clears the
                        // template flags and tempTemplateList, removes the emoji grid and other
                        // panels, then search_templates shows the list.
                        tempTemplateList =null;
                        tempTemplateList =new ArrayList<>();
                        previewAllowed=true;
                        setClick = false;
                        isPopupOpen=false;
                        templateAdded =false;
                        if (keyboardly.getVisibility() == View.VISIBLE) {
                            keyboardly.setVisibility(View.GONE);
                        }
                        r2.removeView(emojigrid);
                        r2.removeView(view_addText);
                        r2.removeView(listview);
                        headertext.setVisibility(View.GONE);
                        optionMenus.setVisibility(View.GONE);
                        search_templates();

                    }
                });
    }

    /**
     * index is the theme number; each listener captures it and passes it to setTabBg. The emoji
     * button goes through onKey with code -5000, so it shares that code's open and close toggle.
     */
    private void allkeyboardclickEvent(final int index) {

        v.findViewById(R.id.btn_emoji)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks the first tab as pressed before the toggle; caps is then cleared
                        // whether the panel opened or closed.
                        setTabBg(0,index);
                        onKey(-5000, new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
                        caps = false;
                    }
                });
        v.findViewById(R.id.emojis_tab_1_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Backspace inside the emoji panel, removing a whole surrogate pair when
                        // one precedes the cursor.
                        deleteemoji();
                    }
                });

        v.findViewById(R.id.emojis_tab_1_flower)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each category tab rebuilds and attaches its grid, then highlights
                        // itself; its tab index comes from the button's tag string, which must
                        // parse as an integer.
                        getFlower();
                        setTabBg(Integer.parseInt((String) v.getTag()),index);
                    }
                });

        v.findViewById(R.id.emojis_tab_1_car)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getcar();
                        setTabBg(Integer.parseInt((String) v.getTag()),index);
                    }
                });

        v.findViewById(R.id.emojis_tab_1_symbol)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getSymbols();

                        setTabBg(Integer.parseInt((String) v.getTag()),index);
                    }
                });
        v.findViewById(R.id.emojis_tab_1_bell)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getBell();
                        setTabBg(Integer.parseInt((String) v.getTag()),index);
                    }
                });
        v.findViewById(R.id.emojis_tab_1_people)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // initEmojiAdapter only builds the grid, so this tab attaches it to r2
                        // itself, after detaching the old one.
                        icons=null;
                        icons = new ArrayList<String>();
                        r2.removeView(emojigrid);
                        setTabBg(Integer.parseInt((String) v.getTag()),index);
                        initEmojiAdapter();
                        r2.addView(emojigrid);
                    }
                });
    }
    /**
     * Builds the layout chooser in optionMenus: a three-column grid with one numbered entry per
     * layout mode offered for the current language. The chooser takes kv's last measured height so
     * that it fills the keyboard's place; gridLayoutClick maps positions 0 to 4 to the layout
     * setters.
     */
    private void addLayout() {
        optionMenus.removeAllViews();

        LinearLayout back_ground = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 0, 10, 15);
        back_ground.setGravity(Gravity.CENTER);
        back_ground.setBackgroundResource(R.drawable.popup_box_bg);
        back_ground.setLayoutParams(layoutParams);
        GridView layoutGrid = new GridView(getApplicationContext());
        layoutGrid.setNumColumns(3);
        layoutGrid.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutGrid.setVerticalSpacing(15);
        ArrayList<String> layoutarray = new ArrayList<>();
        // Language 0 offers all five layouts, positions 0 to 4.
        if (Utils.CurrentLang == 0) {
            try {
                layoutarray.add("1");
                layoutarray.add("2");
                layoutarray.add("3");
                layoutarray.add("4");
                layoutarray.add("5");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Utils.CurrentLang == 3 || Utils.CurrentLang == 13
                || Utils.CurrentLang == 17 || Utils.CurrentLang == 21
                || Utils.CurrentLang == 22 || Utils.CurrentLang == 23
                || Utils.CurrentLang == 27 || Utils.CurrentLang == 32
                || Utils.CurrentLang == 37 || Utils.CurrentLang == 41
                || Utils.CurrentLang == 42 || Utils.CurrentLang == 43
                || Utils.CurrentLang == 44 || Utils.CurrentLang == 45) {
            try {
                layoutarray.add("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                layoutarray.add("1");
                layoutarray.add("2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(getApplicationContext(), layoutarray);
        layoutGrid.setAdapter(horizontalAdapter);
        back_ground.addView(layoutGrid);
        back_ground.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, kv.getHeight()));
        optionMenus.setBackgroundDrawable(null);
        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.addView(back_ground);

    }
    /**
     * Builds, but does not attach, an 8-column grid of the 133 names emoji1 to emoji133 with
     * adapter category 0. The height is kv's height minus tmpHieght; for example, kv at 640 px and
     * tmpHieght at 120 px give 520 px.
     */
    private void initEmojiAdapter() {
        icons=null;
        icons = new ArrayList<String>();
        for (int i = 1; i <= 133; i++) {
            icons.add("emoji" + i);
        }
        // The old grid is detached before the field is replaced; otherwise it would stay in r2
        // with no reference left to remove it.
        r2.removeView(emojigrid);
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setGravity(Gravity.CENTER);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight()- tmpHieght));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 0);
        emojigrid.setAdapter(adapter);
    }


    /**
     * Inflates the options popup, wires its buttons, then swaps it in for kv inside optionMenus.
     * Theme, settings and fonts start activities in a new task; language opens the language and
     * layout panel; edit loads the editor layout; layout and voice each toggle their own panel
     * through emojiclick.
     */
    private void addoptionLayout() {
        View optionView = getLayoutInflater().inflate(
                R.layout.simple_ime_poup, null);

        optionView.findViewById(R.id.btnTheme)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        isPopupOpen = false;
                        Intent activityIntent = new Intent(
                                getApplicationContext(),
                                ThemeActivity.class);

                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("flgbool", true);
                        startActivity(activityIntent);
                        optionMenus.removeAllViews();

                    }
                });
        optionView.findViewById(R.id.btnSetting)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        isPopupOpen = false;
                        Intent activityIntent = new Intent(
                                getApplicationContext(),
                                KeypadSettingActivity.class);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("backflg", true);
                        startActivity(activityIntent);
                        optionMenus.removeAllViews();

                    }
                });
        optionView.findViewById(R.id.btnFonts)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        isPopupOpen = false;
                        Intent activityIntent = new Intent(
                                getApplicationContext(),
                                FontActivity.class);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("fontflg", true);
                        startActivity(activityIntent);
                    }
                });

        optionView.findViewById(R.id.btnLanguage)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        isPopupOpen = false;
                        setkeyboardLayoutData();
                    }
                });
        optionView.findViewById(R.id.btnEdit)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Switches kv to the editor key layout. commonkeyTask must run after the
                        // assignment so its special keys get themed icons, and editorisOpen makes
                        // the panel close paths reload the letter layout later.
                        isPopupOpen = false;
                        if (mainMenu.getVisibility() == View.GONE) {
                            hindLayout.setVisibility(View.GONE);
                            mainMenu.setVisibility(View.VISIBLE);
                        }
                        if (keyboardly.getVisibility() == View.VISIBLE) {
                            keyboardly.setVisibility(View.GONE);
                        }

                        r2.removeView(emojigrid);
                        r2.removeView(view_addText);
                        r2.removeView(listview);
                        headertext.setVisibility(View.GONE);
                        optionMenus.setVisibility(View.GONE);
                        Text_options_pad.setVisibility(View.GONE);
                        kv.setVisibility(View.VISIBLE);
                        keyboard = new MyKeyBoard(getApplicationContext(), R.xml.editor,keybpardHeight,1);
                        commonkeyTask();
                        kv.setKeyboard(keyboard);
                        editorisOpen = true;
                    }
                });

        optionView.findViewById(R.id.btnLayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Second press: emojiclick is still set from the first press, so this
                        // closes the panel, restores kv and returns before anything is rebuilt.
                        if (emojiclick) {
                            emojiclick = false;
                            setClick=false;
                            if (keyboardly.getVisibility() == View.VISIBLE) {
                                keyboardly.setVisibility(View.GONE);
                            }
                            r2.removeView(emojigrid);
                            r2.removeView(view_addText);
                            r2.removeView(listview);
                            headertext.setVisibility(View.GONE);
                            optionMenus.setVisibility(View.GONE);
                            kv.setVisibility(View.VISIBLE);
                            Text_options_pad.setVisibility(View.GONE);
                            kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                            if(editorisOpen==true) {
                                SelectQuery();
                                kv.setKeyboard(keyboard);
                            }
                            return;
                        }
                        // First press: marks the panel as open, hides kv and everything in r2,
                        // then builds the layout chooser.
                        emojiclick = true;
                        setClick = true;
                        Utils.wordExist = true;
                        kv.setVisibility(View.GONE);
                        if (keyboardly.getVisibility() == View.VISIBLE) {
                            keyboardly.setVisibility(View.GONE);
                        }
                        r2.removeView(emojigrid);
                        r2.removeView(view_addText);
                        r2.removeView(listview);
                        headertext.setVisibility(View.GONE);
                        optionMenus.setVisibility(View.GONE);
                        Text_options_pad.setVisibility(View.GONE);
                        Text_options_pad.removeAllViews();
                        addLayout();

                    }
                });
        optionView.findViewById(R.id.btnvoice)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same close path as the layout button; isPopupOpen is cleared only on the
                        // opening path below.
                        if (emojiclick) {
                            emojiclick = false;
                            setClick=false;
                            if (keyboardly.getVisibility() == View.VISIBLE) {
                                keyboardly.setVisibility(View.GONE);
                            }
                            r2.removeView(emojigrid);
                            r2.removeView(view_addText);
                            r2.removeView(listview);
                            headertext.setVisibility(View.GONE);
                            optionMenus.setVisibility(View.GONE);
                            kv.setVisibility(View.VISIBLE);
                            Text_options_pad.setVisibility(View.GONE);
                            kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                            if(editorisOpen==true) {
                                SelectQuery();
                                kv.setKeyboard(keyboard);
                            }
                            return;
                        }
                        isPopupOpen = false;
                        emojiclick = true;
                        setClick = true;
                        Utils.wordExist = true;
                        kv.setVisibility(View.GONE);
                        if (keyboardly.getVisibility() == View.VISIBLE) {
                            keyboardly.setVisibility(View.GONE);
                        }
                        r2.removeView(emojigrid);
                        r2.removeView(view_addText);
                        r2.removeView(listview);
                        headertext.setVisibility(View.GONE);
                        optionMenus.setVisibility(View.GONE);
                        Text_options_pad.setVisibility(View.GONE);
                        Text_options_pad.removeAllViews();
                        // Builds a new recognizer and the voice panel inside optionMenus.
                        addVoiceInput();
                    }
                });

        // Hides kv and every other panel before the popup is shown. kv.getHeight() below still
        // returns the size from the last layout pass, because no layout runs inside this call.
        kv.setVisibility(View.GONE);

        if (Text_options_pad.getVisibility() == View.VISIBLE) {
            Text_options_pad.setVisibility(View.GONE);
        }
        Text_options_pad.removeAllViews();
        if (keyboardly.getVisibility() == View.VISIBLE) {
            keyboardly.setVisibility(View.GONE);
        }
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.removeAllViews();
        optionMenus.setGravity(Gravity.CENTER);

        optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, kv.getHeight()));
        optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        optionMenus.addView(optionView);

        isPopupOpen = true;

    }

    /**
     * Set by search_templates; addTemplate's listener uses it, so the template list must have been
     * opened before a template is saved.
     */
    ListView lvTemplate;
    /**
     * Builds the voice panel and a new SpeechRecognizer on every call, with this service as
     * listener; the previous recognizer is destroyed first. The request asks for English, the web
     * search model and at most 3 results, of which onResults uses the first.
     */
    private void addVoiceInput() {
        optionMenus.removeAllViews();

        LinearLayout back_ground = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.setMargins(10, 0, 10, 15);
        back_ground.setGravity(Gravity.CENTER);
        back_ground.setWeightSum(2);
        back_ground.setLayoutParams(layoutParams);
        back_ground.setOrientation(LinearLayout.VERTICAL);
        back_ground.setBackgroundResource(R.drawable.popup_box_bg);

        View voiceLayout = getLayoutInflater().inflate(R.layout.voice_input_layout, null);

        toggleButton = (ToggleButton) voiceLayout.findViewById(R.id.toggleButton1);
        toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Toggling on starts listening with recognizerIntent; toggling off stops it and
                // shows a wait message until onResults or onError replaces the text. recordflg
                // follows the off state.
                if (isChecked) {
                    returnedText.setText("Listening...");
                    recordflg = false;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                        speech.startListening(recognizerIntent);
                        toggleButton.setBackgroundResource(R.drawable.speak_presed);
                } else {
                    setClick=false;
                    returnedText.setText("Please Wait");
                    recordflg = true;
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.INVISIBLE);
                        speech.stopListening();
                        toggleButton.setBackgroundResource(R.drawable.speak_unpresed);
                }
            }
        });
        returnedText = (TextView) voiceLayout.findViewById(R.id.speacktext);
        // The text colour comes from the theme's entry in Utils.tmpthemeTextColor.
        returnedText.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        returnedText.setShadowLayer(5, 0, 0, Color.BLACK);
        returnedText.setGravity(Gravity.CENTER);
        returnedText.setTextSize(20f);
        progressBar = (ProgressBar) voiceLayout.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        if (speech != null)
            speech.destroy();
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        speech.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);


        // errmsg1 is filled before the recognizer can call back, because getErrorText reads it by
        // index.
        adderrmsg();

        back_ground.addView(voiceLayout);
        back_ground.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // The panel takes kv's last measured height, like the options popup.
        optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, kv.getHeight()));
        optionMenus.setBackgroundDrawable(null);
        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.addView(back_ground);

    }

    boolean recordflg = false;
    ArrayList<String> result = null;
    /**
     * Shows the template panel with the letter keyboard beneath it and binds a new filterable
     * TemplateAdapter over Utils.TemplatsArray; characters typed and deleted in onKey then filter
     * it through templateString.
     */
    private void search_templates() {

        flTemplate.setVisibility(View.VISIBLE);
        isTempleteVisible=true;
        isTemplateOpen=true;
        SelectQuery();
        kv.setKeyboard(keyboard);
        kv.setVisibility(View.VISIBLE);
        lvTemplate = (ListView) v.findViewById(R.id.list_view);
        templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
        lvTemplate.setAdapter(templateAdapter);
        lvTemplate.setTextFilterEnabled(true);

    }
    /**
     * Sets the pressed background on the active emoji tab and the normal one on the others.
     *
     * @param index
     *            tab index taken from the button tags
     * @param themeIndex
     *            selected theme number
     */
    private void setTabBg(int index, int themeIndex) {
        // Each theme branch runs the same loop over its own pair of arrays. Only a non-numeric tag
        // is caught; a tag outside 0 to 4 is not, and a theme number above 8 changes no
        // backgrounds.
        if (themeIndex == 0) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid[index]);
                    } else {
                        btn.setBackgroundResource(selector[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 1) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid1[index]);
                    } else {
                        btn.setBackgroundResource(selector1[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 2) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid2[index]);
                    } else {
                        btn.setBackgroundResource(selector2[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 3) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid3[index]);
                    } else {
                        btn.setBackgroundResource(selector3[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 4) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid4[index]);
                    } else {
                        btn.setBackgroundResource(selector4[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 5) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid5[index]);
                    } else {
                        btn.setBackgroundResource(selector5[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 6) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid6[index]);
                    } else {
                        btn.setBackgroundResource(selector6[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 7) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid7[index]);
                    } else {
                        btn.setBackgroundResource(selector7[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (themeIndex == 8) {
            try {
                for (ImageButton btn : btnArray) {
                    int position = Integer.parseInt((String) btn.getTag());
                    if (position == index) {
                        btn.setBackgroundResource(resid8[index]);
                    } else {
                        btn.setBackgroundResource(selector8[position]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reapplies the per-orientation background image whenever the system asks whether to show the
     * view, so a new picture or a rotation shows without a rebuild; v is null before the first
     * onCreateInputView. The superclass answer is returned unchanged.
     */
    @Override
    public boolean onEvaluateInputViewShown() {

        if (v != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                String f = getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png";
                Bitmap b = BitmapFactory.decodeFile(f);
                if (b != null) {
                    rl.setBackgroundDrawable(new BitmapDrawable(b));
                }
            } else {
                String f = getFilesDir().getAbsolutePath() + "/" + "keyboard_image_land.png";
                Bitmap b = BitmapFactory.decodeFile(f);
                if (b != null) {
                    rl.setBackgroundDrawable(new BitmapDrawable(b));
                }
            }
        }
        return super.onEvaluateInputViewShown();
    }

    /**
     * Deletes one char before the cursor, or two when the char before that is a high surrogate, so
     * an emoji stored as a surrogate pair goes in one press. Example: with "a" plus a pair before
     * the cursor, the char before is a low surrogate, so the last two chars are read, the first is
     * high, and 2 are deleted. Letters and control chars always delete one; the other checks only
     * log. An empty text before the cursor makes charAt throw, which is logged and deletes
     * nothing.
     */
    private void deleteemoji() {
        try {
            char a = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(a)) {
                Log.d("main", "isLetter");
            } else if (Character.isISOControl(a)) {
                Log.d("main", "isIsoCHar");
            } else {
                if (Character.isDigit(a)) {
                    Log.d("main", "isDigit");
                }
                if (Character.isHighSurrogate(a)) {
                    Log.d("main", "isHigh Surrigate");
                }
                Log.d("main", "isDefined");
                // Reads two chars; when only one exists it is the same char checked above, and a
                // lone high surrogate is then deleted with one char before it.
                if (Character.isHighSurrogate(getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0))) {
                    getCurrentInputConnection().deleteSurroundingText(2, 0);
                    return;
                }
            }
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        } catch (Exception e) {
            Log.d("main", "Exception deleting no char " + e);
        }
    }

    /**
     * Every category tab follows the same steps: detach the old grid, list names with the tab's
     * prefix, build an 8-column grid sized like initEmojiAdapter's, and attach it. Here there are
     * 120 names fg1 to fg120 with adapter category 2.
     */
    private void getBell() {
        icons=null;
        icons = new ArrayList<String>();
        r2.removeView(emojigrid);
        for (int i = 1; i <= 120; i++) {
            icons.add("fg" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kv.getHeight()-tmpHieght));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 2);
        emojigrid.setAdapter(adapter);
        r2.addView(emojigrid);
    }

    /**
     * 110 names fl1 to fl110 with adapter category 1.
     */
    private void getFlower() {
        icons=null;
        icons = new ArrayList<String>();
        r2.removeView(emojigrid);
        for (int i = 1; i <= 110; i++) {
            icons.add("fl" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kv.getHeight()-tmpHieght));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 1);
        emojigrid.setAdapter(adapter);
        r2.addView(emojigrid);
    }

    /**
     * 72 names sy1 to sy72 with adapter category 4.
     */
    private void getSymbols() {
        icons=null;
        icons = new ArrayList<String>();
        r2.removeView(emojigrid);
        for (int i = 1; i <= 72; i++) {
            icons.add("sy" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kv.getHeight()-tmpHieght));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 4);
        emojigrid.setAdapter(adapter);
        r2.addView(emojigrid);
    }

    /**
     * 70 names tr1 to tr70 with adapter category 3.
     */
    private void getcar() {
        icons=null;
        icons = new ArrayList<String>();
        r2.removeView(emojigrid);
        for (int i = 1; i <= 70; i++) {
            icons.add("tr" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kv.getHeight()-tmpHieght));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 3);
        emojigrid.setAdapter(adapter);
        r2.addView(emojigrid);
    }


    /**
     * The public clickevent methods commit the EmojiUtils string at a grid position from their
     * category's array; the position must be within that array.
     */
    public void clickevent(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.peopleEmoji[position],1);
    }

    public void clickeventHeartEmoji(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.heart_unicode[position],1);
    }

    public void clickeventcar(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.carEmoji[position],1);

    }

    public void clickeventfg(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.bellEmoji[position],1);
    }

    public void clickeventfl(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.flowerEmoji[position],1);
    }

    public void clickeventsymbol(int position) {
        getCurrentInputConnection().commitText(EmojiUtils.symbolEmoji[position],1);
    }

    /**
     * Order matters: getErrorText maps each recognizer error code to a fixed index in this list,
     * and index 9 is the fallback for codes it does not list.
     */
    private void adderrmsg() {

        errmsg1 =null;
        errmsg1 = new ArrayList<String>();
        errmsg1.add("Audio recording error");
        errmsg1.add("Couldn't Connect");
        errmsg1.add("Insufficient permissions");
        errmsg1.add("Network error");
        errmsg1.add("Network timeout");
        errmsg1.add("No match");
        errmsg1.add("Service busy");
        errmsg1.add("server not responding");
        errmsg1.add("No speech input");
        errmsg1.add("Please !Try Again");

    }
    /**
     * Example: ERROR_NETWORK_TIMEOUT returns entry 4, "Network timeout", and any unlisted code
     * returns entry 9. adderrmsg must have run first.
     */
    public String getErrorText(int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return errmsg1.get(4);
            case SpeechRecognizer.ERROR_NETWORK:
                return errmsg1.get(3);
            case SpeechRecognizer.ERROR_AUDIO:
                return errmsg1.get(0);
            case SpeechRecognizer.ERROR_SERVER:
                return errmsg1.get(7);
            case SpeechRecognizer.ERROR_CLIENT:
                return errmsg1.get(1);
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return errmsg1.get(8);
            case SpeechRecognizer.ERROR_NO_MATCH:
                return errmsg1.get(5);
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return errmsg1.get(6);
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return errmsg1.get(2);
            default:
                break;
        }
        return errmsg1.get(9);
    }

    /**
     * Position p selects layout mode p through SetKeyBoardLayout1 to SetKeyBoardLayout5, which
     * store modes 0 to 4; the chooser fades out and is cleared after the layout is applied. A
     * position outside 0 to 4 only clears emojiclick.
     */
    public void gridLayoutClick(int position) {
        emojiclick = false;
        switch (position) {
            case 0:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                optionMenus.removeAllViews();
                break;
            case 1:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout2();
                optionMenus.removeAllViews();
                break;
            case 2:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout3();
                optionMenus.removeAllViews();
                break;
            case 3:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout4();
                optionMenus.removeAllViews();
                break;
            case 4:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout5();
                optionMenus.removeAllViews();
                break;
            default:
                break;
        }
    }

    public ArrayList<String> errmsg1 = null;
    @Override
    public void onReadyForSpeech(Bundle params) {
    }
    /**
     * Makes the bar determinate with a maximum of 10 so that onRmsChanged can show the level.
     */
    @Override
    public void onBeginningOfSpeech() {
        progressBar.setIndeterminate(false);
        progressBar.setMax(10);
    }
    @Override
    public void onEvent(int eventType, Bundle params) {


    }
    /**
     * Shows the mapped error text and puts the toggle back to its idle look.
     */
    @Override
    public void onError(int errorCode) {
        // setChecked(false) fires the toggle listener only if the button was still on. That
        // listener stops listening and replaces the text, so the message is set after it.
        String errorMessage = getErrorText(errorCode);
        toggleButton.setChecked(false);
        returnedText.setText(errorMessage);
        toggleButton.setBackgroundResource(R.drawable.speakpressxml);
    }
    @Override
    public void onPartialResults(Bundle partialResults) {
    }
    /**
     * Commits the first recognition result, or an empty string when the list is empty; the voice
     * panel stays open for another attempt.
     */
    @Override
    public void onResults(Bundle results) {

        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Iterator<String> iterator = matches.iterator();
        String text = iterator.hasNext() ? iterator.next() : "";

        returnedText.setText("Speak Now");
        toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        getCurrentInputConnection().commitText(text,1);

    }
    /**
     * Truncates the level to an int. ProgressBar keeps progress within 0 to its maximum, so
     * negative levels show empty and levels above 10 show full.
     */
    @Override
    public void onRmsChanged(float rmsdB) {
        progressBar.setProgress((int) rmsdB);
    }
    @Override
    public void onBufferReceived(byte[] buffer) {
    }
    /**
     * Turning the toggle off here runs its listener, which stops listening, clears setClick and
     * shows "Please Wait" until a result or error arrives.
     */
    @Override
    public void onEndOfSpeech() {
        progressBar.setIndeterminate(true);
        toggleButton.setChecked(false);
    }

    /**
     * True while the one-shot capital layout from CapsOn is active (shift with caps lock off, or
     * code -978903). It keeps the auto-capital rules in delete, Enter and the -2830 and -2831
     * pages from acting.
     */
    boolean newcapital = false;
    /**
     * Shifted layouts for mode 1, used by SelectQuertyShiftOn; capsOn3key below holds mode 1's
     * CapsOn layouts.
     */
    int[] caps3key = {R.xml.caps_eng_default_querty3key0
            , R.xml.caps_eng_default_querty3key1
            , R.xml.caps_eng_default_querty3key2
            , R.xml.caps_arabic_default_querty3key7
            , R.xml.caps_bulgarian_default_querty3key4
            ,R.xml.caps_catalan_default_querty3key12
            ,R.xml.caps_croatian_default_querty3key17
            ,R.xml.caps_czech_default_querty3key41
            ,R.xml.caps_danish_default_querty3key13
            ,R.xml.caps_dutch_default_querty3key23
            ,R.xml.caps_dutch1_default_querty3key43
            ,R.xml.caps_french_default_querty3key16
            ,R.xml.caps_finnish_default_querty3key29
            ,R.xml.caps_german_default_querty3key14
            ,R.xml.caps_german_default_querty3key14
            ,R.xml.caps_greek_default_querty3key3
            ,R.xml.caps_hebrew_default_querty3key9
            ,R.xml.caps_hindi_default_querty3key8
            ,R.xml.caps_hun_default_querty3key21
            ,R.xml.caps_indonesian_default_querty3key18
            ,R.xml.caps_italian_default_querty3key19
            ,R.xml.caps_japanese_default_querty3key39
            ,R.xml.caps_korean_default_querty3key11
            ,R.xml.caps_korean1_default_querty3key45
            ,R.xml.caps_lithu_default_querty3key20
            ,R.xml.caps_malay_default_querty3key22
            ,R.xml.caps_norwe_default_querty3key24
            ,R.xml.caps_persian_default_querty3key34
            ,R.xml.caps_polish_default_querty3key25
            ,R.xml.caps_portug_default_querty3key26
            ,R.xml.caps_roman_default_querty3key27
            ,R.xml.caps_russian_default_querty3key5
            ,R.xml.caps_serbian_default_querty3key33
            ,R.xml.caps_spanish_default_querty3key15
            ,R.xml.caps_slovak_default_querty3key28
            ,R.xml.caps_swedish_default_querty3key30
            ,R.xml.caps_tagalog_default_querty3key31
            ,R.xml.caps_thai_default_querty3key35
            ,R.xml.caps_turkish_default_querty3key37
            ,R.xml.caps_turkishfkey_default_querty3key42
            ,R.xml.caps_ukrai_default_querty3key32
            ,R.xml.caps_urdu_default_querty3key6
            ,R.xml.caps_viet_default_querty3key40
            ,R.xml.caps_chai1_default_querty3key36
            ,R.xml.caps_chai2_default_querty3key38
            ,R.xml.caps_chai3_default_querty3key44
    };
    int[] capsOn3key = {R.xml.capson_eng_default_querty3key0
            , R.xml.capson_eng_default_querty3key1
            , R.xml.capson_eng_default_querty3key2
            , R.xml.capson_arabic_default_querty3key7
            , R.xml.capson_bulgarian_default_querty3key4
            ,R.xml.capson_catalan_default_querty3key12
            ,R.xml.capson_croatian_default_querty3key17
            ,R.xml.capson_czech_default_querty3key41
            ,R.xml.capson_danish_default_querty3key13
            ,R.xml.capson_dutch_default_querty3key23
            ,R.xml.capson_dutch1_default_querty3key43
            ,R.xml.capson_french_default_querty3key16
            ,R.xml.capson_finnish_default_querty3key29
            ,R.xml.capson_german_default_querty3key14
            ,R.xml.capson_german_default_querty3key14
            ,R.xml.capson_greek_default_querty3key3
            ,R.xml.capson_hebrew_default_querty3key9
            ,R.xml.capson_hindi_default_querty3key8
            ,R.xml.capson_hun_default_querty3key21
            ,R.xml.capson_indonesian_default_querty3key18
            ,R.xml.capson_italian_default_querty3key19
            ,R.xml.capson_japanese_default_querty3key39
            ,R.xml.capson_korean_default_querty3key11
            ,R.xml.capson_korean1_default_querty3key45
            ,R.xml.capson_lithu_default_querty3key20
            ,R.xml.capson_malay_default_querty3key22
            ,R.xml.capson_norwe_default_querty3key24
            ,R.xml.capson_persian_default_querty3key34
            ,R.xml.capson_polish_default_querty3key25
            ,R.xml.capson_portug_default_querty3key26
            ,R.xml.capson_roman_default_querty3key27
            ,R.xml.capson_russian_default_querty3key5
            ,R.xml.capson_serbian_default_querty3key33
            ,R.xml.capson_spanish_default_querty3key15
            ,R.xml.capson_slovak_default_querty3key28
            ,R.xml.capson_swedish_default_querty3key30
            ,R.xml.capson_tagalog_default_querty3key31
            ,R.xml.capson_thai_default_querty3key35
            ,R.xml.capson_turkish_default_querty3key37
            ,R.xml.capson_turkishfkey_default_querty3key42
            ,R.xml.capson_ukrai_default_querty3key32
            ,R.xml.capson_urdu_default_querty3key6
            ,R.xml.capson_viet_default_querty3key40
            ,R.xml.capson_chai1_default_querty3key36
            ,R.xml.capson_chai2_default_querty3key38
            ,R.xml.capson_chai3_default_querty3key44
    };

    /**
     * CapsOn layouts for mode 0; capsonlayout3, 4 and 5 serve modes 2 to 4.
     */
    int[] capsOnquerty = {R.xml.capson_eng_default_querty0
            , R.xml.capson_eng_default_querty1
            , R.xml.capson_eng_default_querty2
            , R.xml.capson_arabic_default_querty7
            , R.xml.capson_bulgarian_default_querty4
            ,R.xml.capson_catalan_default_querty12
            ,R.xml.capson_croatian_default_querty17
            ,R.xml.capson_czech_default_querty41
            ,R.xml.capson_danish_default_querty13
            ,R.xml.capson_dutch_default_querty23
            ,R.xml.capson_dutch1_default_querty43
            ,R.xml.capson_french_default_querty16
            ,R.xml.capson_finnish_default_querty29
            ,R.xml.capson_georgian_default_querty10
            ,R.xml.capson_german_default_querty14
            ,R.xml.capson_greek_default_querty3
            ,R.xml.capson_hebrew_default_querty9
            ,R.xml.capson_hindi_default_querty8
            ,R.xml.capson_hun_default_querty21
            ,R.xml.capson_indonesian_default_querty18
            ,R.xml.capson_italian_default_querty19
            ,R.xml.capson_japanese_default_querty39
            ,R.xml.capson_korean_default_querty11
            ,R.xml.capson_korean1_default_querty45
            ,R.xml.capson_lithu_default_querty20
            ,R.xml.capson_malay_default_querty22
            ,R.xml.capson_norwe_default_querty24
            ,R.xml.capson_persian_default_querty34
            ,R.xml.capson_polish_default_querty25
            ,R.xml.capson_portug_default_querty26
            ,R.xml.capson_roman_default_querty27
            ,R.xml.capson_russian_default_querty5
            ,R.xml.capson_serbian_default_querty33
            ,R.xml.capson_spanish_default_querty15
            ,R.xml.capson_slovak_default_querty28
            ,R.xml.capson_swedish_default_querty30
            ,R.xml.capson_tagalog_default_querty31
            ,R.xml.capson_thai_default_querty35
            ,R.xml.capson_turkish_default_querty37
            ,R.xml.capson_turkishfkey_default_querty42
            ,R.xml.capson_ukrai_default_querty32
            ,R.xml.capson_urdu_default_querty6
            ,R.xml.capson_viet_default_querty40
            ,R.xml.capson_chai1_default_querty36
            ,R.xml.capson_chai2_default_querty38
            ,R.xml.capson_chai3_default_querty44
    };

    /**
     * SelectQuertyShiftOn layouts for mode 0; capslayout3, 4 and 5 serve modes 2 to 4.
     */
    int[] capsquerty = {R.xml.caps_eng_default_querty0
            , R.xml.caps_eng_default_querty1
            , R.xml.caps_eng_default_querty2
            , R.xml.caps_arabic_default_querty7
            , R.xml.caps_bulgarian_default_querty4
            , R.xml.caps_catalan_default_querty12
            , R.xml.caps_croatian_default_querty17
            , R.xml.caps_czech_default_querty41
            , R.xml.caps_danish_default_querty13
            , R.xml.caps_dutch_default_querty23
            , R.xml.caps_dutch1_default_querty43
            , R.xml.caps_french_default_querty16
            , R.xml.caps_finnish_default_querty29
            , R.xml.caps_georgian_default_querty10
            , R.xml.caps_german_default_querty14
            , R.xml.caps_greek_default_querty3
            , R.xml.caps_hebrew_default_querty9
            , R.xml.caps_hindi_default_querty8
            , R.xml.caps_hun_default_querty21
            , R.xml.caps_indonesian_default_querty18
            , R.xml.caps_italian_default_querty19
            , R.xml.caps_japanese_default_querty39
            , R.xml.caps_korean_default_querty11
            , R.xml.caps_korean1_default_querty45
            , R.xml.caps_lithu_default_querty20
            , R.xml.caps_malay_default_querty22
            , R.xml.caps_norwe_default_querty24
            , R.xml.caps_persian_default_querty34
            , R.xml.caps_polish_default_querty25
            , R.xml.caps_portug_default_querty26
            , R.xml.caps_roman_default_querty27
            , R.xml.caps_russian_default_querty5
            , R.xml.caps_serbian_default_querty33
            , R.xml.caps_spanish_default_querty15
            , R.xml.caps_slovak_default_querty28
            , R.xml.caps_swedish_default_querty30
            , R.xml.caps_tagalog_default_querty31
            , R.xml.caps_thai_default_querty35
            , R.xml.caps_turkish_default_querty37
            , R.xml.caps_turkishfkey_default_querty42
            , R.xml.caps_ukrai_default_querty32
            , R.xml.caps_urdu_default_querty6
            , R.xml.caps_viet_default_querty40
            , R.xml.caps_chai1_default_querty36
            , R.xml.caps_chai2_default_querty38
            , R.xml.caps_chai3_default_querty44};

   int[] capslayout3 = {R.xml.caps_eng_gap_default_querty0
            , R.xml.caps_eng_default_querty1
            , R.xml.caps_eng_default_querty2
            , R.xml.caps_arabic_default_querty7
            , R.xml.caps_bulgarian_default_querty4
            , R.xml.caps_catalan_default_querty12
            , R.xml.caps_croatian_default_querty17
            , R.xml.caps_czech_default_querty41
            , R.xml.caps_danish_default_querty13
            , R.xml.caps_dutch_default_querty23
            , R.xml.caps_dutch1_default_querty43
            , R.xml.caps_french_default_querty16
            , R.xml.caps_finnish_default_querty29
            , R.xml.caps_georgian_default_querty10
            , R.xml.caps_german_default_querty14
            , R.xml.caps_greek_default_querty3
            , R.xml.caps_hebrew_default_querty9
            , R.xml.caps_hindi_default_querty8
            , R.xml.caps_hun_default_querty21
            , R.xml.caps_indonesian_default_querty18
            , R.xml.caps_italian_default_querty19
            , R.xml.caps_japanese_default_querty39
            , R.xml.caps_korean_default_querty11
            , R.xml.caps_korean1_default_querty45
            , R.xml.caps_lithu_default_querty20
            , R.xml.caps_malay_default_querty22
            , R.xml.caps_norwe_default_querty24
            , R.xml.caps_persian_default_querty34
            , R.xml.caps_polish_default_querty25
            , R.xml.caps_portug_default_querty26
            , R.xml.caps_roman_default_querty27
            , R.xml.caps_russian_default_querty5
            , R.xml.caps_serbian_default_querty33
            , R.xml.caps_spanish_default_querty15
            , R.xml.caps_slovak_default_querty28
            , R.xml.caps_swedish_default_querty30
            , R.xml.caps_tagalog_default_querty31
            , R.xml.caps_thai_default_querty35
            , R.xml.caps_turkish_default_querty37
            , R.xml.caps_turkishfkey_default_querty42
            , R.xml.caps_ukrai_default_querty32
            , R.xml.caps_urdu_default_querty6
            , R.xml.caps_viet_default_querty40
            , R.xml.caps_chai1_default_querty36
            , R.xml.caps_chai2_default_querty38
            , R.xml.caps_chai3_default_querty44};

    int[] capslayout4 = {R.xml.caps_eng_right_default_querty0
            , R.xml.caps_eng_default_querty1
            , R.xml.caps_eng_default_querty2
            , R.xml.caps_arabic_default_querty7
            , R.xml.caps_bulgarian_default_querty4
            , R.xml.caps_catalan_default_querty12
            , R.xml.caps_croatian_default_querty17
            , R.xml.caps_czech_default_querty41
            , R.xml.caps_danish_default_querty13
            , R.xml.caps_dutch_default_querty23
            , R.xml.caps_dutch1_default_querty43
            , R.xml.caps_french_default_querty16
            , R.xml.caps_finnish_default_querty29
            , R.xml.caps_georgian_default_querty10
            , R.xml.caps_german_default_querty14
            , R.xml.caps_greek_default_querty3
            , R.xml.caps_hebrew_default_querty9
            , R.xml.caps_hindi_default_querty8
            , R.xml.caps_hun_default_querty21
            , R.xml.caps_indonesian_default_querty18
            , R.xml.caps_italian_default_querty19
            , R.xml.caps_japanese_default_querty39
            , R.xml.caps_korean_default_querty11
            , R.xml.caps_korean1_default_querty45
            , R.xml.caps_lithu_default_querty20
            , R.xml.caps_malay_default_querty22
            , R.xml.caps_norwe_default_querty24
            , R.xml.caps_persian_default_querty34
            , R.xml.caps_polish_default_querty25
            , R.xml.caps_portug_default_querty26
            , R.xml.caps_roman_default_querty27
            , R.xml.caps_russian_default_querty5
            , R.xml.caps_serbian_default_querty33
            , R.xml.caps_spanish_default_querty15
            , R.xml.caps_slovak_default_querty28
            , R.xml.caps_swedish_default_querty30
            , R.xml.caps_tagalog_default_querty31
            , R.xml.caps_thai_default_querty35
            , R.xml.caps_turkish_default_querty37
            , R.xml.caps_turkishfkey_default_querty42
            , R.xml.caps_ukrai_default_querty32
            , R.xml.caps_urdu_default_querty6
            , R.xml.caps_viet_default_querty40
            , R.xml.caps_chai1_default_querty36
            , R.xml.caps_chai2_default_querty38
            , R.xml.caps_chai3_default_querty44
    };

    int[] capslayout5 = {R.xml.caps_eng_left_default_querty0
            , R.xml.caps_eng_default_querty1
            , R.xml.caps_eng_default_querty2
            , R.xml.caps_arabic_default_querty7
            , R.xml.caps_bulgarian_default_querty4
            , R.xml.caps_catalan_default_querty12
            , R.xml.caps_croatian_default_querty17
            , R.xml.caps_czech_default_querty41
            , R.xml.caps_danish_default_querty13
            , R.xml.caps_dutch_default_querty23
            , R.xml.caps_dutch1_default_querty43
            , R.xml.caps_french_default_querty16
            , R.xml.caps_finnish_default_querty29
            , R.xml.caps_georgian_default_querty10
            , R.xml.caps_german_default_querty14
            , R.xml.caps_greek_default_querty3
            , R.xml.caps_hebrew_default_querty9
            , R.xml.caps_hindi_default_querty8
            , R.xml.caps_hun_default_querty21
            , R.xml.caps_indonesian_default_querty18
            , R.xml.caps_italian_default_querty19
            , R.xml.caps_japanese_default_querty39
            , R.xml.caps_korean_default_querty11
            , R.xml.caps_korean1_default_querty45
            , R.xml.caps_lithu_default_querty20
            , R.xml.caps_malay_default_querty22
            , R.xml.caps_norwe_default_querty24
            , R.xml.caps_persian_default_querty34
            , R.xml.caps_polish_default_querty25
            , R.xml.caps_portug_default_querty26
            , R.xml.caps_roman_default_querty27
            , R.xml.caps_russian_default_querty5
            , R.xml.caps_serbian_default_querty33
            , R.xml.caps_spanish_default_querty15
            , R.xml.caps_slovak_default_querty28
            , R.xml.caps_swedish_default_querty30
            , R.xml.caps_tagalog_default_querty31
            , R.xml.caps_thai_default_querty35
            , R.xml.caps_turkish_default_querty37
            , R.xml.caps_turkishfkey_default_querty42
            , R.xml.caps_ukrai_default_querty32
            , R.xml.caps_urdu_default_querty6
            , R.xml.caps_viet_default_querty40
            , R.xml.caps_chai1_default_querty36
            , R.xml.caps_chai2_default_querty38
            , R.xml.caps_chai3_default_querty44};

    int[] capsonlayout3 = {R.xml.capson_eng_gap_default_querty0
            , R.xml.capson_eng_default_querty1
            , R.xml.capson_eng_default_querty2
            , R.xml.capson_arabic_default_querty7
            , R.xml.capson_bulgarian_default_querty4
            , R.xml.capson_catalan_default_querty12
            , R.xml.capson_croatian_default_querty17
            , R.xml.capson_czech_default_querty41
            , R.xml.capson_danish_default_querty13
            , R.xml.capson_dutch_default_querty23
            , R.xml.capson_dutch1_default_querty43
            , R.xml.capson_french_default_querty16
            , R.xml.capson_finnish_default_querty29
            , R.xml.capson_georgian_default_querty10
            , R.xml.capson_german_default_querty14
            , R.xml.capson_greek_default_querty3
            , R.xml.capson_hebrew_default_querty9
            , R.xml.capson_hindi_default_querty8
            , R.xml.capson_hun_default_querty21
            , R.xml.capson_indonesian_default_querty18
            , R.xml.capson_italian_default_querty19
            , R.xml.capson_japanese_default_querty39
            , R.xml.capson_korean_default_querty11
            , R.xml.capson_korean1_default_querty45
            , R.xml.capson_lithu_default_querty20
            , R.xml.capson_malay_default_querty22
            , R.xml.capson_norwe_default_querty24
            , R.xml.capson_persian_default_querty34
            , R.xml.capson_polish_default_querty25
            , R.xml.capson_portug_default_querty26
            , R.xml.capson_roman_default_querty27
            , R.xml.capson_russian_default_querty5
            , R.xml.capson_serbian_default_querty33
            , R.xml.capson_spanish_default_querty15
            , R.xml.capson_slovak_default_querty28
            , R.xml.capson_swedish_default_querty30
            , R.xml.capson_tagalog_default_querty31
            , R.xml.capson_thai_default_querty35
            , R.xml.capson_turkish_default_querty37
            , R.xml.capson_turkishfkey_default_querty42
            , R.xml.capson_ukrai_default_querty32
            , R.xml.capson_urdu_default_querty6
            , R.xml.capson_viet_default_querty40
            , R.xml.capson_chai1_default_querty36
            , R.xml.capson_chai2_default_querty38
            , R.xml.capson_chai3_default_querty44
    };

   int[] capsonlayout4 = {R.xml.capson_eng_right_default_querty0
            , R.xml.capson_eng_default_querty1
            , R.xml.capson_eng_default_querty2
            , R.xml.capson_arabic_default_querty7
            , R.xml.capson_bulgarian_default_querty4
            , R.xml.capson_catalan_default_querty12
            , R.xml.capson_croatian_default_querty17
            , R.xml.capson_czech_default_querty41
            , R.xml.capson_danish_default_querty13
            , R.xml.capson_dutch_default_querty23
            , R.xml.capson_dutch1_default_querty43
            , R.xml.capson_french_default_querty16
            , R.xml.capson_finnish_default_querty29
            , R.xml.capson_georgian_default_querty10
            , R.xml.capson_german_default_querty14
            , R.xml.capson_greek_default_querty3
            , R.xml.capson_hebrew_default_querty9
            , R.xml.capson_hindi_default_querty8
            , R.xml.capson_hun_default_querty21
            , R.xml.capson_indonesian_default_querty18
            , R.xml.capson_italian_default_querty19
            , R.xml.capson_japanese_default_querty39
            , R.xml.capson_korean_default_querty11
            , R.xml.capson_korean1_default_querty45
            , R.xml.capson_lithu_default_querty20
            , R.xml.capson_malay_default_querty22
            , R.xml.capson_norwe_default_querty24
            , R.xml.capson_persian_default_querty34
            , R.xml.capson_polish_default_querty25
            , R.xml.capson_portug_default_querty26
            , R.xml.capson_roman_default_querty27
            , R.xml.capson_russian_default_querty5
            , R.xml.capson_serbian_default_querty33
            , R.xml.capson_spanish_default_querty15
            , R.xml.capson_slovak_default_querty28
            , R.xml.capson_swedish_default_querty30
            , R.xml.capson_tagalog_default_querty31
            , R.xml.capson_thai_default_querty35
            , R.xml.capson_turkish_default_querty37
            , R.xml.capson_turkishfkey_default_querty42
            , R.xml.capson_ukrai_default_querty32
            , R.xml.capson_urdu_default_querty6
            , R.xml.capson_viet_default_querty40
            , R.xml.capson_chai1_default_querty36
            , R.xml.capson_chai2_default_querty38
            , R.xml.capson_chai3_default_querty44
    };

    int[] capsonlayout5 = {R.xml.capson_eng_left_default_querty0
            , R.xml.capson_eng_default_querty1
            , R.xml.capson_eng_default_querty2
            , R.xml.capson_arabic_default_querty7
            , R.xml.capson_bulgarian_default_querty4
            , R.xml.capson_catalan_default_querty12
            , R.xml.capson_croatian_default_querty17
            , R.xml.capson_czech_default_querty41
            , R.xml.capson_danish_default_querty13
            , R.xml.capson_dutch_default_querty23
            , R.xml.capson_dutch1_default_querty43
            , R.xml.capson_french_default_querty16
            , R.xml.capson_finnish_default_querty29
            , R.xml.capson_georgian_default_querty10
            , R.xml.capson_german_default_querty14
            , R.xml.capson_greek_default_querty3
            , R.xml.capson_hebrew_default_querty9
            , R.xml.capson_hindi_default_querty8
            , R.xml.capson_hun_default_querty21
            , R.xml.capson_indonesian_default_querty18
            , R.xml.capson_italian_default_querty19
            , R.xml.capson_japanese_default_querty39
            , R.xml.capson_korean_default_querty11
            , R.xml.capson_korean1_default_querty45
            , R.xml.capson_lithu_default_querty20
            , R.xml.capson_malay_default_querty22
            , R.xml.capson_norwe_default_querty24
            , R.xml.capson_persian_default_querty34
            , R.xml.capson_polish_default_querty25
            , R.xml.capson_portug_default_querty26
            , R.xml.capson_roman_default_querty27
            , R.xml.capson_russian_default_querty5
            , R.xml.capson_serbian_default_querty33
            , R.xml.capson_spanish_default_querty15
            , R.xml.capson_slovak_default_querty28
            , R.xml.capson_swedish_default_querty30
            , R.xml.capson_tagalog_default_querty31
            , R.xml.capson_thai_default_querty35
            , R.xml.capson_turkish_default_querty37
            , R.xml.capson_turkishfkey_default_querty42
            , R.xml.capson_ukrai_default_querty32
            , R.xml.capson_urdu_default_querty6
            , R.xml.capson_viet_default_querty40
            , R.xml.capson_chai1_default_querty36
            , R.xml.capson_chai2_default_querty38
            , R.xml.capson_chai3_default_querty44
    };
    /**
     * False means the next capital typed schedules a shift back through onKey. The default branch
     * sets it true when it schedules, so exactly one capital is typed before the layout reverts.
     */
    boolean capsonoffflg = false;
    /**
     * Loads the lower-case layout for the current mode and language into kv, then themes its
     * special keys. The icons change after setKeyboard, so invalidateAllKeys is needed to redraw
     * them. A mode outside 0 to 4 keeps the current keyboard and only rethemes it.
     */
    private void SelectQuertyShiftOff() {
        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(this, defaultquerty[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(this, default3keyquerty[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(this, layout3simple[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(this, layout4simple[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(this, layout5simple[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        }
        commonkeyTask();
        kv.invalidateAllKeys();

    }

    /**
     * Gives both shift codes (Keyboard.KEYCODE_SHIFT and -978903) the shift-off icon, both delete
     * codes the delete icon, Done the enter icon and code 32 the space icon, comparing only
     * codes[0]. It edits the keys of whatever the keyboard field holds, so it must follow each
     * reassignment; callers redraw kv themselves.
     */
    private void commonkeyTask() {
        for (Keyboard.Key key : keyboard.getKeys()) {
            switch (key.codes[0]) {
                case -978903:
                    key.icon = shiftOffDrawable;
                    break;
                case -2264:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterDrawable;
                    break;
                case 32:
                    key.icon = spaceDrawable;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same selection as SelectQuertyShiftOff, from the shifted arrays, and with the shift-on icon.
     * The next shift press under auto caps then returns to lower case.
     */
    private void SelectQuertyShiftOn() {
        showingFirst = false;
        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(this, capsquerty[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(this, caps3key[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(this, capslayout3[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(this, capslayout4[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(this, capslayout5[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        }

        // Same icon pass as commonkeyTask, except that the shift keys get the shift-on icon.
        for (Keyboard.Key key : keyboard.getKeys()) {
            switch (key.codes[0]) {
                case -978903:
                    key.icon = shiftOnDrawable;
                    break;
                case -2264:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftOnDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterDrawable;
                    break;
                case 32:
                    key.icon = spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        kv.invalidateAllKeys();
    }

    /**
     * True while a symbol or number page is shown, which keeps delete from reapplying
     * auto-capital; the letter pages and langlist clear it.
     */
    boolean checkflg = false;

    /**
     * Releases the shake listener and the recognizer when the service ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AccelerometerManager.isListening())
            AccelerometerManager.stopListening();
        if (speech != null)
            speech.destroy();
        shakeWord="";
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);

        // A fresh start (not a restart) clears the tracked hardware meta state.
        if (!restarting) {
            mMetaState = 0;
        }
        // Shake detection runs while the keyboard is shown. The close button, any hardware key
        // release, onFinishInput and onDestroy stop it again.
        if(AccelerometerManager.isSupported(this)) {
            AccelerometerManager.startListening(this);
        }
        Log.d("main", "start inpitview");
        // Since isPopup stays false, every start rebuilds the whole view through onCreateInputView
        // and resets panels and letter case.
        if (!isPopup) {
            Log.d("tag2", "PopupView");
            setInputView(onCreateInputView());
            isPopup = false;

        }
    }

    /**
     * Deletes as many chars before the cursor as Utils.tempTemplateItem holds, then commits the
     * chosen text plus a space and closes the panel. Example: if it holds "hel" and text is "hello
     * there", 3 chars go and "hello there " is committed. It goes through the static ims.
     */
    public void onTemplateItemClick(String text){
            previewAllowed=true;
        ims.getCurrentInputConnection().deleteSurroundingText(Utils.tempTemplateItem.length(),0);
        ims.getCurrentInputConnection().commitText(text+" ",1 );
        Utils.tempTemplateItem="";
        templateString="";
        flTemplate.setVisibility(View.GONE);
        isTempleteVisible=false;
        templateAdded =false;
    }

    /**
     * Stops shake detection when input ends, before the superclass runs.
     */
    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        if(AccelerometerManager.isListening())
            AccelerometerManager.stopListening();
        super.onFinishInput();
    }


    /**
     * Template state kept static and visible to other classes: flTemplate is the panel,
     * templateString is the text typed while it is visible (the filter, and what addTemplate
     * saves), and templateAdded marks a template just inserted, so that the next typed key resets
     * templateString.
     */
    static FrameLayout flTemplate;
    static boolean templateAdded = false;
    static String templateString = "";
    public static boolean isTempleteVisible = false;
    static ArrayList<String> tempTemplateList =null;
    @Override
    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The InputMethodService already takes care of the back
                // key for us, to dismiss the input method if it is shown.
                // However, our keyboard could be showing a pop-up window
                // that back should dismiss, so we first allow it to do that.

                if (event.getRepeatCount() == 0 && kv != null) {
                    if (kv.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                // Special handling of the delete key: if we currently are
                // composing text for the user, we want to modify that instead
                // of let the application to the delete itself.
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;
            default:
                // Alt+Space types the word "android".
                if (event.isAltPressed() && keyCode == KeyEvent.KEYCODE_SPACE) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (PROCESS_HARD_KEYS) {
                    // With tmpShowSuggestion off, hardware keys pass to the superclass
                    // untranslated.
                    if (tmpShowSuggestion) {
                        if (translateKeyDown(keyCode, event)) {
                            return true;
                        }
                    }
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the search screen exists and Utils.isSearchOpen is set, a hardware Back release is
        // forwarded to it; the down event is ignored.
        if(SearchActivity.SearchAct!=null){
        if (event.getKeyCode()== KeyEvent.KEYCODE_BACK){

            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {

            } else if (event.getAction() == KeyEvent.ACTION_UP ) {
                if (Utils.isSearchOpen)
                    SearchActivity.SearchAct.onBackPressed();
            }


        }}
        if(AccelerometerManager.isListening())
            AccelerometerManager.stopListening();
        shakeWord="";
        // If we want to do transformations on text being entered with a hard
        // keyboard, we need to process the up events to update the meta key
        // state we are tracking.
        if (PROCESS_HARD_KEYS) {
            if (tmpShowSuggestion) {
                mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,
                        keyCode, event);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends a down event and then an up event for one key code; onKeyDown has checked that the
     * connection is non-null before using it.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    // Implementation of KeyboardViewListener

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Dispatches key codes from kv, from translateKeyDown, and from internal calls that pass a
        // dummy 12-element code array. Every call first detaches the emoji grid and shows kv, so
        // even pure cursor codes end an open emoji panel. Negative codes pick pages, panels and
        // editor actions; the default branch commits primaryCode as one char.
        Log.d("tag1","N : "+primaryCode);
        InputConnection ic = getCurrentInputConnection();
        setClick = false;
        r2.removeView(emojigrid);
        kv.setVisibility(View.VISIBLE);
        if (headertext.getVisibility() == View.VISIBLE) {
            headertext.setVisibility(View.GONE);
        }

        // A delete that threw has set Utils.deleteFlg; the next key of any code is consumed here,
        // only redrawing kv and clearing the flag.
        if (Utils.deleteFlg == true) {
            kv.invalidateAllKeys();
            Utils.deleteFlg = false;
            return;
        }
        switch (primaryCode) {
            // Emoji toggle. A second call while emojiclick is set closes the panel and reloads
            // letters if the editor page was active. Opening hides the other panels, sets
            // Utils.tmp_flg to 0 (which setkeyboardLayoutData requires), attaches a new people
            // grid and hides kv.
            case -5000:
                previewAllowed=true;
                flTemplate.setVisibility(View.GONE);
                isTempleteVisible=false;
                templateAdded =false;
                if (emojiclick) {
                    if (Text_options_pad.getVisibility() == View.VISIBLE) {
                        Text_options_pad.removeAllViews();
                        Text_options_pad.setVisibility(View.GONE);
                    }
                    emojiclick = false;
                    setClick = false;
                    kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    if (editorisOpen == true) {
                        SelectQuery();
                        kv.setKeyboard(keyboard);
                    }
                    return;
                }
                emojiclick = true;
                setClick = true;
                Utils.wordExist = true;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                if (keyboardly.getVisibility() == View.VISIBLE) {
                    keyboardly.setVisibility(View.GONE);
                }
                if (optionMenus.getVisibility() == View.VISIBLE) {
                    optionMenus.setVisibility(View.GONE);
                }
                if (Text_options_pad.getVisibility() == View.VISIBLE) {
                    Text_options_pad.removeAllViews();
                    Text_options_pad.setVisibility(View.GONE);
                }
                headertext.setVisibility(View.VISIBLE);
                Utils.tmp_flg = 0;
                initEmojiAdapter();
                kv.setVisibility(View.GONE);
                r2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                r2.addView(emojigrid);
                break;
            case -2250:
                // Selects from 0 to the length of the field's extracted text.
                ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR).text.length());
                break;

            case -2251:
                // Sends a DPAD_UP down event only when the text before the cursor contains a line
                // break.
                if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().contains("\n"))
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                break;
            case -2252:
                // Selects all through the context menu and commits an empty string over it,
                // clearing the field. clearMetaKeyStates(5) clears META_SHIFT_ON (1) and
                // META_SYM_ON (4).
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.commitText("", 1);
                break;
            case -2253:
                // Sends DPAD_LEFT when any text precedes the cursor; exceptions from a missing
                // connection or text are swallowed.
                try {
                    if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length() > 0) {
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                        mMiniKeyboardCache.clear();
                    }
                } catch (Exception e) {
                }
                break;
            case -2254:
                // Toggles selection mode: turning it on sends only a SHIFT_LEFT down event to the
                // editor, and turning it off clears the shift and sym meta states.
                if (!Toggle_selection) {
                    Toggle_selection = true;
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                    Toast.makeText(getApplicationContext(), "Shift on", 100).show();
                } else if (Toggle_selection) {
                    Toggle_selection = false;
                    mMiniKeyboardCache.clear();
                    getCurrentInputConnection().clearMetaKeyStates(5);
                    Toast.makeText(getApplicationContext(), "Shift off", 100).show();
                }
                break;
            case -2255:
                // Sends DPAD_RIGHT unless the cursor is at the end, which is judged by comparing
                // the length of the text before the cursor with the field length. Example: field
                // "abc" with the cursor at 3 gives 3 against 3, so nothing is sent.
                String textBeforeCursor;
                try {
                    textBeforeCursor = ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString();
                    CharSequence fieldText = ic.getExtractedText(new ExtractedTextRequest(), 0).text;
                    if (textBeforeCursor.length() != fieldText.toString().length()) {
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                        mMiniKeyboardCache.clear();
                    }
                } catch (Exception e) {
                }
                break;
            case -2256:
                // Leaves the editor page: ends selection mode, closes every panel, and reloads the
                // letter layout for the current mode and language.
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                optionMenus.setVisibility(View.GONE);
                optionMenus.removeAllViews();
                Text_options_pad.setVisibility(View.GONE);
                Text_options_pad.removeAllViews();
                keyboardly.setVisibility(View.GONE);
                kv.setVisibility(View.VISIBLE);
                SelectQuery();
                kv.setKeyboard(keyboard);
                kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                editorisOpen = false;
                isPopupOpen = false;
                break;
            case -2257:
                // In selection mode, selects from the cursor back to the start (setSelection(size,
                // 0), e.g. 5 to 0 after "hello"); otherwise moves the cursor to 0.
                if (Toggle_selection) {
                    Toggle_selection = true;
                    String str = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                    int size = str.length();
                    if (size > 0) {
                        getCurrentInputConnection().setSelection(size, 0);
                    }
                } else {
                    getCurrentInputConnection().setSelection(0, 0);
                }
                mMiniKeyboardCache.clear();
                break;
            case -2258:
                try {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    mMiniKeyboardCache.clear();
                } catch (Exception e) {
                }
                break;
            case -2259:
                // In selection mode, selects from the current selection start to the end of the
                // field. Otherwise it moves the cursor to the end; the text after the cursor is
                // read up to 1024 chars, which bounds the move, and nothing happens when no text
                // follows the cursor.
                mMiniKeyboardCache.clear();
                if (Toggle_selection) {
                    Toggle_selection = true;
                    InputConnection selectionConnection = getCurrentInputConnection();
                    ExtractedText extracted = selectionConnection.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR);
                    selectionConnection.setSelection(extracted.selectionStart, extracted.text.length());
                } else {
                    if (null != getCurrentInputConnection()) {
                        CharSequence textAfterCursor =
                                getCurrentInputConnection().getTextAfterCursor(1024, 0);
                        // index becomes the length after plus the length before the cursor, e.g.
                        // "abcd" with the cursor at 1 gives 4, the end.
                        if (!TextUtils.isEmpty(textAfterCursor)) {

                            int index = textAfterCursor.length();
                            try {
                                CharSequence before_cursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                if (!TextUtils.isEmpty(before_cursor)) {
                                    index += before_cursor.length();
                                }
                                getCurrentInputConnection().setSelection(index, index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case -2260:
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                // -2260, -2261 and -2262 each end selection mode and run the matching context-menu
                // action (copy, cut or paste) in the editor.
                ic.performContextMenuAction(android.R.id.copy);
                break;
            case -2261:
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.performContextMenuAction(android.R.id.cut);
                break;

            case -2262:
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.performContextMenuAction(android.R.id.paste);
                break;

            case -2263: {
                // Sets a selection from the selection start plus 5 back to position 0; with the
                // cursor at 3 this calls setSelection(8, 0).
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                InputConnection moveConnection = getCurrentInputConnection();
                ExtractedText extractedText = moveConnection.getExtractedText(new ExtractedTextRequest(), 0);
                int selectionStart = extractedText.selectionStart;
                moveConnection.setSelection(selectionStart + 5, 0);
                mMiniKeyboardCache.clear();
                break;
            }
            case -2264:
                // Sends a hardware DEL down event so that the editor deletes, unlike
                // KEYCODE_DELETE, which deletes through the connection here.
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                break;
            case -99255:
                // Symbol and number pages each build a fixed, language-independent layout, theme
                // it and set checkflg. -99255, -978901 and -1762 load sym_querty; -978902 and
                // -97890 load sym_querty1; -9789001 and -9789020 load sym_querty2; -97255 and
                // -972550 load sym_querty3.
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -978902:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -978901:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -97255:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -97890:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -9789001:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty2, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -9789020:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty2, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -972550:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;
            case -1762:
                Utils.wordExist = true;
                checkflg = true;
                keyboard = new MyKeyBoard(this, R.xml.sym_querty, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                caps = false;
                break;
            case -1763:
                // Shifted number page chosen by layout mode; mode 1 has no case, so the current
                // keyboard is only rethemed and redrawn.
                checkflg = true;
                Utils.wordExist = true;
                if (Utils.flg_lang_change == 0)
                    keyboard = new MyKeyBoard(this, R.xml.numeric_shift_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 2)
                    keyboard = new MyKeyBoard(this, R.xml.layout3_numeric_shift_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 3)
                    keyboard = new MyKeyBoard(this, R.xml.right_numeric_shift_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 4)
                    keyboard = new MyKeyBoard(this, R.xml.left_numeric_shift_querty, keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                caps = false;
                break;
            case -6002:
                Utils.wordExist = true;
                checkflg = true;
                // Plain number page, the same for every mode.
                keyboard = new MyKeyBoard(this, R.xml.num_querty, keybpardHeight,1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                caps = false;
                break;
            case -6003:
                // Number page per layout mode; as with -1763, mode 1 keeps the current keyboard.
                checkflg = true;
                Utils.wordExist = true;
                if (Utils.flg_lang_change == 0)
                    keyboard = new MyKeyBoard(this, R.xml.numeric_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 2)
                    keyboard = new MyKeyBoard(this, R.xml.layout3_numeric_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 3)
                    keyboard = new MyKeyBoard(this, R.xml.right_numeric_querty, keybpardHeight, 1);
                else if (Utils.flg_lang_change == 4)
                    keyboard = new MyKeyBoard(this, R.xml.left_numeric_querty, keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                caps = false;
                break;
            case -2830:
                Utils.wordExist = true;
                checkflg = false;
                // For every layout except 0 this returns right after swapping in the letter
                // keyboard and its icons. The caps check below therefore runs only for layout 0.
                if (Utils.flg_lang_change != 0) {
                    if (Utils.flg_lang_change == 1) {
                        keyboard = new MyKeyBoard(this, default3keyquerty[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 2) {
                        keyboard = new MyKeyBoard(this, layout3simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 3) {
                        keyboard = new MyKeyBoard(this, layout4simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 4) {
                        keyboard = new MyKeyBoard(this, layout5simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    commonkeyTask();
                    return;
                }
                // Mode 0 continues here. A pending one-shot capital reloads the capital layout;
                // otherwise, an upper-case letter before the cursor under auto caps sends a shift,
                // which flips between layouts by showingFirst.
                keyboard = new MyKeyBoard(this, defaultquerty[Utils.CurrentLang],keybpardHeight,0);
                kv.setKeyboard(keyboard);

                commonkeyTask();
                kv.invalidateAllKeys();

                try {

                    if (newcapital) {
                        CapsOn();
                        capsonoffflg = true;
                        caps = true;
                    }
                    char a = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    if (Character.isLetter(a)) {
                        if (Character.isUpperCase(a) && !newcapital && Utils.isCapsOn) {
                            capsonoffflg = false;
                            caps = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                } catch (Exception e) {

                    // Nothing before the cursor makes charAt throw; for -2830 this only clears
                    // caps, while -2831 loads the shifted layout in the same case.
                    if (!newcapital) {
                        Log.e("unused2", "" + e.toString());
                        caps = false;
                        capsonoffflg = false;
                    }
                }
                break;
            // Same as -2830 apart from the exception branch.
            case -2831:
                Utils.wordExist = true;
                checkflg = false;
                if (Utils.flg_lang_change != 0) {
                    if (Utils.flg_lang_change == 1) {
                        keyboard = new MyKeyBoard(this, default3keyquerty[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 2) {
                        keyboard = new MyKeyBoard(this, layout3simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 3) {
                        keyboard = new MyKeyBoard(this, layout4simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    if (Utils.flg_lang_change == 4) {
                        keyboard = new MyKeyBoard(this, layout5simple[Utils.CurrentLang],keybpardHeight,0);
                        kv.setKeyboard(keyboard);
                    }
                    commonkeyTask();
                    return;
                }
                keyboard = new MyKeyBoard(this, defaultquerty[Utils.CurrentLang],keybpardHeight,0);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                try {

                    if (newcapital) {
                        CapsOn();
                        capsonoffflg = true;
                        caps = true;
                    }
                    char a = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    if (Character.isLetter(a)) {
                        if (Character.isUpperCase(a) && !newcapital && Utils.isCapsOn) {
                            capsonoffflg = false;
                            caps = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                } catch (Exception e) {

                    // An empty text before the cursor loads the shifted letter layout here, so
                    // typing at the start of a field begins with a capital.
                    if (!newcapital) {
                        caps = true;
                        capsonoffflg = false;
                        Log.e("KEYCODE_ALPHABETS1", "" + e.toString());
                        SelectQuertyShiftOn();
                    }
                }
                break;


            // Under Utils.isCapsOn, shift flips showingFirst and alternates between the shifted
            // and lower layouts, leaving capsonoffflg false after turning on, so that the next
            // capital reverts. Without it, shiftonoffbtn alternates between CapsOn's capital
            // layout and lower case. Example: showingFirst true gives caps true and
            // SelectQuertyShiftOn, which clears showingFirst, so the next shift turns caps off.
            // Every path returns.
            case Keyboard.KEYCODE_SHIFT:
                Utils.wordExist = true;
                if (Utils.isCapsOn) {
                    newcapital = false;
                    if (showingFirst) {
                        caps = true;
                        showingFirst = false;
                    } else {
                        caps = false;
                        showingFirst = true;
                    }
                    if (caps) {
                        Log.e("capsss", "" + caps);
                        SelectQuertyShiftOn();
                        capsonoffflg = false;
                        kv.invalidateAllKeys();
                        return;
                    } else {
                        Log.e("caps off", "" + caps);
                        SelectQuertyShiftOff();
                        capsonoffflg = true;
                        kv.invalidateAllKeys();
                        return;
                    }

                } else {
                    if (shiftonoffbtn) {
                        shiftonoffbtn = false;
                        SelectQuertyShiftOff();
                        caps = false;
                        capsonoffflg = true;
                        newcapital = false;
                        kv.invalidateAllKeys();
                        return;
                    } else {
                        Log.e("shiftonoffbtn", "" + caps);
                        shiftonoffbtn = true;
                        CapsOn();
                        caps = true;
                        capsonoffflg = true;
                        newcapital = true;
                        return;
                    }
                }
            // Loads the capital layout and sets newcapital whatever Utils.isCapsOn and
            // shiftonoffbtn hold.
            case -978903:
                Utils.wordExist = true;
                CapsOn();
                caps = true;
                capsonoffflg = true;
                newcapital = true;
                break;
            case Keyboard.KEYCODE_DONE:
                Utils.wordExist = true;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                // The action bits of imeOptions pick what Enter does. IME_FLAG_NO_ENTER_ACTION is
                // part of the mask, so a field carrying that flag matches no action case and gets
                // a plain Enter.
                int options = getCurrentInputEditorInfo().imeOptions;
                int action = options & (EditorInfo.IME_MASK_ACTION
                        | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                switch (action) {
                    case EditorInfo.IME_ACTION_GO:
                        // In the search screen, GO closes it and opens a web search for the
                        // URI-encoded field text in a new task; elsewhere the editor's GO action
                        // runs.
                        if (Utils.isSearchOpen) {
                            if (SearchActivity.SearchAct != null) {
                                SearchActivity.SearchAct.finish();
                            }
                            String addurl = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=";
                            addurl += Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(addurl));
                            startActivity(intent);
                        } else {
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:
                        // Plain Enter sends only a down event. Under auto caps, with no one-shot
                        // capital pending, the next line starts on the shifted layout.
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_ENTER));
                        if (!(newcapital) && (Utils.isCapsOn)) {
                            capsonoffflg = false;
                            caps = true;
                            word = "";
                            SelectQuertyShiftOn();
                        }
                        break;

                }
                break;
            // Deletes before the cursor while keeping related state up to date: a shake snapshot,
            // the template filter and auto-capital. An exception sets Utils.deleteFlg, so that the
            // next key does nothing.
            case Keyboard.KEYCODE_DELETE:
                Utils.wordExist = true;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                try {
                    // Acts only when the field holds at least one char; an empty field deletes
                    // nothing and leaves deleteFlg clear.
                    if (ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() >= 1) {
                        char a = ic.getTextBeforeCursor(1, 0).charAt(0);


                        // Every typed char clears shakeventflg, so a run of deletes takes one
                        // snapshot, before the first of them. Example: typing "hi there" and
                        // deleting twice leaves shakeWord as "hi there".
                        if (!shakeventflg)
                        {
                            wordscomesfromdelete = true;
                            shakeWord = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                            shakeventflg = true;
                        }


                        // While the template panel is visible, the filter text loses its last char
                        // and the list is shown again in place of the add view.
                        if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE) {
                            if (templateString.length() > 0) {

                                lvTemplate.setVisibility(View.VISIBLE);
                                templateLayout.setVisibility(View.GONE);
                                templateString = templateString.substring(0, templateString.length() - 1);
                                templateAdapter.getFilter().filter(templateString);
                            }
                        }
                        // A letter deletes one char. Then, only in fields without an enter action,
                        // outside symbol pages and with no one-shot capital, deleteText checks
                        // whether to shift again, given the field text after deletion and the char
                        // removed.
                        if (Character.isLetter(a)) {
                            Log.d("main", "isLetter");
                            ic.deleteSurroundingText(1, 0);
                            int actionMask = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION
                                    | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            switch (actionMask) {
                                case EditorInfo.IME_ACTION_GO:
                                case EditorInfo.IME_ACTION_SEARCH:
                                case EditorInfo.IME_ACTION_SEND:
                                case EditorInfo.IME_ACTION_NEXT:
                                case EditorInfo.IME_ACTION_DONE:
                                    break;
                                default:
                                    if (!(newcapital) && !(checkflg) && (Utils.isCapsOn)) {
                                        deleteText(ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString(), a);
                                    }
                                    break;

                            }
                            return;
                        } else if (Character.isHighSurrogate(ic.getTextBeforeCursor(2, 0).charAt(0))) {
                            Log.d("main", "isEmoji");
                            ic.deleteSurroundingText(2, 0);
                            return;
                        } else
                            ic.deleteSurroundingText(1, 0);
                    }

                } catch (Exception e) {
                    Utils.deleteFlg = true;
                    Log.d("main", "Exception deleting no char " + e);
                    break;
                }

                break;
            default:
                // Typed-character path: a template just inserted resets templateString; the char
                // is committed, upper-cased when caps is set, and at most one shift back is
                // scheduled.
                if (templateAdded) {
                    templateString="";
                    templateAdded =false;
                }
                // primaryCode is narrowed to a char, so only code points up to 0xFFFF commit
                // intact; higher values lose their upper bits.
                char code = (char) primaryCode;
                shakeventflg=false;
                if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                    ic.commitText(String.valueOf(code), 1);
                    if (!capsonoffflg) {
                        int timer = 0;
                        // Mode 1 without a one-shot capital waits 800 ms before shifting back;
                        // every other case posts with no delay, which still runs after this call
                        // returns.
                        if (Utils.flg_lang_change == 1 && !newcapital)
                            timer = 800;
                        capsonoffflg = true;

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Utils.isCapsOn is read when the runnable runs, not when it is
                                // posted.
                                if (Utils.isCapsOn) {
                                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                }
                            }
                        }, timer);
                    }
                    Log.d("tag", "SuggestionView : " + Utils.SuggestionView);
                    Log.d("tag", "tmpShowSuggestion : " + tmpShowSuggestion);
                    // While the template panel is visible, typed chars extend templateString and
                    // filter the list; otherwise the filter text is dropped.
                    if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE) {
                        templateString=templateString+code;
                        templateAdapter.getFilter().filter(templateString);
                    } else {
                        templateString="";
                    }
                } else {

                    ic.commitText(String.valueOf((char) primaryCode), 1);
                    if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE) {
                        templateString=templateString+(char) primaryCode;
                        templateAdapter.getFilter().filter(templateString);
                    } else {
                        templateString="";
                    }
                    int opt = getCurrentInputEditorInfo().imeOptions;
                    int act = opt & (EditorInfo.IME_MASK_ACTION
                            | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    switch (act) {
                        case EditorInfo.IME_ACTION_GO:
                        case EditorInfo.IME_ACTION_SEARCH:
                        case EditorInfo.IME_ACTION_SEND:
                        case EditorInfo.IME_ACTION_NEXT:
                        case EditorInfo.IME_ACTION_DONE:
                            break;
                        default:
                            // 46 is '.': in fields without an enter action, with auto caps and
                            // tmpShowSuggestion on, it loads the shifted layout for the next
                            // letter.
                            if (primaryCode == 46 && Utils.isCapsOn && tmpShowSuggestion) {
                                caps = true;
                                capsonoffflg = false;
                                SelectQuertyShiftOn();
                            }
                            break;
                    }
                    Log.d("tag", "SuggestionView : " + Utils.SuggestionView);
                    Log.d("tag", "tmpShowSuggestion : " + tmpShowSuggestion);
                }
                // Codes 97 to 122 are 'a' to 'z'; typing one sets capsonoffflg, so a following
                // capital schedules no shift.
                if (primaryCode >= 97 && primaryCode <= 122) {
                    capsonoffflg = true;
                }
                break;
        }

    }


    /**
     * Runs on each key press before onKey: preview, sound, and vibration when Utils.isVibrateOn is
     * set.
     */
    @Override
    public void onPress(int primaryCode) {
        playKeyClick(primaryCode);
        if (Utils.isVibrateOn) {
            vibrate();
        }
    }

    /**
     * The view's built-in preview is turned off on both paths; when previews are allowed,
     * kv.pressEvent receives the code instead. Sound plays the spacebar effect for every key at
     * Utils.mFxVolume.
     */
    private void playKeyClick(int primaryCode) {
        if (Utils.isPreviewEnabled && previewAllowed) {
            kv.setPreviewEnabled(false);
            kv.pressEvent(primaryCode);
        } else {
            kv.setPreviewEnabled(false);
        }
        if (Utils.isSoundOn) {

                mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, Utils.mFxVolume);

        }
    }

    /**
     * Dismisses kv's preview popup and redraws 22 ms after release, through a Handler on the
     * calling thread.
     */
    @Override
    public void onRelease(int primaryCode) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                kv.dismissPreviewPopUp();
                kv.invalidate();
            }
        }, 22);
    }

    /**
     * Uses haptic feedback on kv, ignoring the global haptic setting, while the stored duration is
     * negative; otherwise it vibrates for that duration. Both calls are skipped when their target
     * is null.
     */
    public void vibrate() {
        if (mKeypressVibrationDuration < 0) {
            if (kv != null) {
                kv.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        } else {
            if (mVibrator != null) {
                mVibrator.vibrate(mKeypressVibrationDuration);
            }
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }


    /**
     * shakeWord is the text before the cursor as taken at the first delete of a run,
     * wordscomesfromdelete marks that it came from delete, and shakeventflg keeps later deletes in
     * the run from overwriting it.
     */
    boolean shakeventflg = false;
    String shakeWord = "";
    boolean wordscomesfromdelete=false;
    /**
     * Restores the snapshot when shakeWord is set and the field contains a space: it deletes as
     * many chars before the cursor as the field holds, then commits the snapshot (or, when it did
     * not come from delete, the text up to the last space, a space, and shakeWord). Example: "hi
     * there" deleted to "hi th" restores "hi there".
     */
    @Override
    public void onShake(float force) {
        if (!shakeWord.equals("")) {
            try {
                CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                if (text.toString().contains(" ")) {
                    CharSequence textBefore = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    getCurrentInputConnection().deleteSurroundingText(text.toString().length(), 0);
                    String word=wordscomesfromdelete ? shakeWord :
                            textBefore.toString().contains(" ")?
                                    textBefore.toString().substring(0, textBefore.toString().lastIndexOf(" ")) + " " + shakeWord :shakeWord;
                    getCurrentInputConnection().commitText(word, 1);
                    wordscomesfromdelete =false;
                    shakeWord = "";
                    shakeventflg=false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the second layout button for the same language set that addLayout limits to one
     * layout, and shows it again for the others.
     */
    public void setButtonVisibity() {
        if(Utils.CurrentLang == 3 || Utils.CurrentLang == 13
                || Utils.CurrentLang == 17 || Utils.CurrentLang == 21
                || Utils.CurrentLang == 22 || Utils.CurrentLang == 23
                || Utils.CurrentLang == 27 || Utils.CurrentLang == 32
                || Utils.CurrentLang == 37 || Utils.CurrentLang == 41
                || Utils.CurrentLang == 42 || Utils.CurrentLang == 43
                || Utils.CurrentLang == 44 || Utils.CurrentLang == 45){
            v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        }else{
            if(v.findViewById(R.id.setKeyboardLay2Btn).getVisibility()== View.GONE)
                v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the template list for the add-template view when the panel is visible and the add view
     * is hidden.
     */
    public void templateAddFunction() {
        if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE
                && templateLayout.getVisibility() == View.GONE) {
            templateLayout.setVisibility(View.VISIBLE);
            lvTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the language and layout panel: it updates button visibility, binds the language list
     * and rechecks letter case, then, only when Utils.tmp_flg is 0, swaps keyboardly in for kv.
     * onKey(-5000) sets tmp_flg to 0.
     */
    private void setkeyboardLayoutData() {
        setButtonVisibity();
        langlist(v);
        if (optionMenus.getVisibility() == View.VISIBLE) {
            optionMenus.setVisibility(View.GONE);
        }
        if (Utils.tmp_flg == 0) {
            try {
                keyboardly.setVisibility(View.VISIBLE);
                keyboardly.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fadein));
                kv.setVisibility(View.GONE);
                r2.removeView(emojigrid);
                headertext.setVisibility(View.GONE);
                caps = false;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the lower-case letter layout for the current mode and language and themes it, without
     * attaching it to kv; callers set it on kv themselves. A mode outside 0 to 4 keeps the
     * previous keyboard.
     */
    private void SelectQuery() {
        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(this, defaultquerty[Utils.CurrentLang],keybpardHeight,0);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(this, default3keyquerty[Utils.CurrentLang],keybpardHeight,0);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(this, layout3simple[Utils.CurrentLang],keybpardHeight,0);
        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(this, layout4simple[Utils.CurrentLang],keybpardHeight,0);
        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(this, layout5simple[Utils.CurrentLang],keybpardHeight,0);
        }
        commonkeyTask();
    }
    /**
     * Binds Utils.mainAdapter when it is non-null, then aligns letter case. A pending one-shot
     * capital keeps caps on and returns; an upper-case letter before the cursor under auto caps
     * sends a shift; nothing before the cursor makes charAt throw, and that loads the shifted
     * layout.
     */
    private void langlist(View mInputView) {
        checkflg = false;
        SelectedLanglist = (ListView) mInputView.findViewById(R.id.keyboardlang);
        if (Utils.mainAdapter != null) {
            SelectedLanglist.setAdapter(Utils.mainAdapter);
        }
        char a;
        try {
            if (newcapital) {
                caps = true;
                capsonoffflg = true;
                return;
            }
            a = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(a)) {
                if (Character.isUpperCase(a) && Utils.isCapsOn) {
                    capsonoffflg = false;
                    caps = false;
                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            if (!newcapital) {
                caps = true;
                capsonoffflg = false;
                SelectQuertyShiftOn();
            }
        }
    }

    /**
     * Loads the one-shot capital layout for the current mode and gives the shift keys the on icon.
     * It clears caps itself; every caller in this class sets caps back to true afterwards.
     */
    public void CapsOn() {
        caps = false;
        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(this, capsOnquerty[Utils.CurrentLang], keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(this, capsOn3key[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(this, capsonlayout3[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(this, capsonlayout4[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(this, capsonlayout5[Utils.CurrentLang],keybpardHeight,0);
            kv.setKeyboard(keyboard);
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            switch (key.codes[0]) {
                case -978903:
                    key.icon = shiftOnDrawable;
                    break;
                case -2264:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftOnDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterDrawable;
                    break;
                case 32:
                    key.icon = spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        kv.invalidateAllKeys();
    }

    /**
     * Stores layout mode 0 in Utils and preferences, hides the language panel and shows kv.
     * newcapital has just been cleared, so the inner check runs: under auto caps a shift is sent,
     * which flips by showingFirst; otherwise the lower layout loads.
     */
    public void SetKeyBoardLayout1() {
        setClick = false;
        newcapital = false;
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change = 0;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Like SetKeyBoardLayout1, but first runs the -2830 letter page for the old mode, then stores
     * mode 1; the shift or SelectQuertyShiftOff that follows replaces that keyboard with one for
     * mode 1.
     */
    public void SetKeyBoardLayout2() {
        setClick = false;
        newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change = 1;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Stores mode 2 through the same steps; the onKey call at the start clears setClick.
     */
    public void SetKeyBoardLayout3() {
        newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change = 2;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Stores mode 3 through the same steps as SetKeyBoardLayout3.
     */
    public void SetKeyBoardLayout4() {
        newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change = 3;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Stores mode 4 through the same steps as SetKeyBoardLayout3.
     */
    public void SetKeyBoardLayout5() {
        newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change = 4;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Calls kv.init, then falls back to mode 0 through the same steps as SetKeyBoardLayout1.
     */
    public void SetSelectKeyBoard() {
        setClick = false;
        kv.init();
        newcapital = false;
        keyboardly.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojigrid);
        headertext.setVisibility(View.GONE);
        edit = prefs.edit();
        Utils.flg_lang_change=0;
        edit.putInt("layout", Utils.flg_lang_change);
        edit.commit();
        if (!newcapital) {
            if (Utils.isCapsOn) {
                capsonoffflg = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

            } else {
                SelectQuertyShiftOff();
            }
        }
        kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Shift parity under auto caps: true means the next KEYCODE_SHIFT loads the shifted layout;
     * SelectQuertyShiftOn clears it.
     */
    boolean showingFirst = true;
    String word = "";
    private StringBuilder mComposing = new StringBuilder();
    private boolean mCompletionOn;

    /**
     * After a deleted capital, an emptied field or a sentence end before the cursor ('.' and a
     * space, or a line break) shows the one-shot capital keyboard again, as '.' and Enter do,
     * unless it is showing already. A deleted lower-case letter keeps lower case, so a multi-tap
     * repeat keeps the case of the letter it replaces.
     */
    private void deleteText(String text, char charToRemove) {
        // Reads two chars after the deletion. String.valueOf turns a null result into "null",
        // which matches neither ending.
        String before = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(2, 0));
        if (!caps && Character.isUpperCase(charToRemove)
                && (text.isEmpty() || before.endsWith(". ") || before.endsWith("\n"))) {
            caps = true;
            capsonoffflg = false;
            SelectQuertyShiftOn();
        }
    }

    private CompletionInfo[] mCompletions;

    public boolean tmpShowSuggestion =true;

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Turns a hardware key into a char using the tracked meta state and passes it to onKey.
     * Combining accents are masked to their base code, and when mComposing ends in an accent,
     * getDeadChar merges the two. It returns false for keys with no char or when there is no
     * connection, leaving those to the superclass.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        // Clears one-shot meta states after each char, keeping locked ones.
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        onKey(c, null);

        return true;
    }

    /**
     * Hardware meta state, updated on key down in translateKeyDown and on key up in onKeyUp, and
     * zeroed on a non-restarting onStartInputView.
     */
    public long mMetaState;
}
