package com.lanmerex.keyboardthreed;

import static com.lanmerex.keyboardthreed.LauncherTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.lanmerex.keyboardthreed.customView.MyKeyBoard;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {
    static final int PLAIN = R.xml.eng_default_querty0, CAPS = R.xml.caps_eng_default_querty0, LOCK = R.xml.capson_eng_default_querty0;
    ImeHarness h;

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Job 13: shift gives one capital then plain letters; the caps page's -978903 locks caps until shift returns to plain. */
    @Test
    public void shiftGivesOneCapitalThenLocksCaps() {
        open(false);
        h.tap(-1);
        shows(CAPS);
        h.type("H");
        shows(PLAIN);
        h.type("i");
        h.tap(-1);
        h.tap(-978903);
        shows(LOCK);
        h.type("OK");
        shows(LOCK);
        h.tap(-1);
        shows(PLAIN);
        h.type("s");
        assertEquals("HiOKs", h.text());
    }

    /** Job 13: auto capital after deleting a capital back to an empty field or to a sentence or line start (not a lower-case letter), after ". ", after Enter; none in a field with an editor action. */
    @Test
    public void autoCapitalAtEachSentenceStart() {
        open(true);
        h.type("a");
        h.tap(-5);
        shows(PLAIN);
        h.tap(-1);
        h.type("Hi");
        h.tap(-5);
        h.tap(-5);
        shows(CAPS);
        h.type("H");
        shows(PLAIN);
        h.type("i.");
        shows(CAPS);
        h.type(" O");
        shows(PLAIN);
        h.tap(-5);
        shows(CAPS);
        h.type("Ok");
        h.tap(-4);
        shows(CAPS);
        h.type("A");
        shows(PLAIN);
        h.tap(-5);
        shows(CAPS);
        assertEquals("Hi. Ok\n", h.text());
        h = new ImeHarness().start(EditorInfo.IME_ACTION_SEARCH);
        h.tap(-1);
        h.type("A.");
        shows(PLAIN);
        h.tap(-5);
        h.tap(-5);
        shows(PLAIN);
    }

    /** Job 13 rule: with auto capitalisation off (capsEnable false) shift toggles caps lock, and '.', Enter and deleting back never shift. */
    @Test
    public void autoCapsOffMakesShiftACapsLockToggle() {
        prefs().edit().putBoolean("capsEnable", false).commit();
        Host.reset();
        open(true);
        h.type("a.");
        h.tap(-4);
        shows(PLAIN);
        h.tap(-1);
        shows(LOCK);
        h.type("BC");
        shows(LOCK);
        h.tap(-1);
        shows(PLAIN);
        h.type("d");
        assertEquals("a.\nBCd", h.text());
        for (int i = 0; i < 3; i++) {
            h.tap(-5);
        }
        shows(PLAIN);
    }

    /** Job 14: ?123, the shifted numeric page, sym, the four symbol pages as a ring both ways, typing on them, and ABC back to letters. */
    @Test
    public void numberAndSymbolPagesFormARing() {
        open(false);
        h.tap(-6003);
        shows(R.xml.numeric_querty);
        h.type("1");
        h.tap(-1763);
        shows(R.xml.numeric_shift_querty);
        h.tap(-1762);
        shows(R.xml.sym_querty);
        int[] ring = {R.xml.sym_querty1, R.xml.sym_querty2, R.xml.sym_querty3, R.xml.sym_querty};
        int[] next = {-978902, -9789001, -97255, -978901}, back = {-972550, -9789020, -97890, -99255};
        for (int i = 0; i < 4; i++) {
            h.tap(next[i]);
            shows(ring[i]);
        }
        for (int i = 0; i < 4; i++) {
            h.tap(back[i]);
            shows(ring[(6 - i) % 4]);
        }
        h.type("€");
        h.tap(-2830);
        shows(PLAIN);
        h.type("a");
        assertEquals("1€a", h.text());
    }

    /** Job 14: long-press on the 33-key letter layout types the key's corner hint instead of its letter. */
    @Test
    public void longPressTypesTheCornerHint() {
        open(false);
        h.view().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(33, h.keyboard().getKeys().size());
        h.tap(h.key("q"), 1000);
        h.tap(h.key("a"), 1000);
        h.type("s");
        assertEquals("1@s", h.text());
    }

    /** Job 15 (and 22's icons): the picker offers 5 English layouts; each pick is saved as "layout" and shows its letters, its ?123 page, and after ABC its letters with the theme icons; other languages get 2 or 1. */
    @Test
    public void layoutPickerSwitchesAndSavesTheLayout() {
        open(false);
        int[][] letters = {{PLAIN, CAPS}, {R.xml.eng_default_querty3key0, R.xml.caps_eng_default_querty3key0},
                {R.xml.eng_gap_default_querty0, R.xml.caps_eng_gap_default_querty0},
                {R.xml.eng_right_default_querty0, R.xml.caps_eng_right_default_querty0},
                {R.xml.eng_left_default_querty0, R.xml.caps_eng_left_default_querty0}};
        int[] numbers = {R.xml.numeric_querty, R.xml.num_querty, R.xml.layout3_numeric_querty, R.xml.right_numeric_querty, R.xml.left_numeric_querty};
        for (int p = 4; p >= 0; p--) {
            pickLayout(5, p);
            assertEquals(p, prefs().getInt("layout", -1));
            shows(letters[p]);
            h.tap(p == 1 ? -6002 : -6003);
            shows(numbers[p]);
            h.tap(p == 1 ? -2831 : -2830);
            shows(letters[p]);
            for (Keyboard.Key k : h.keyboard().getKeys()) {
                int c = k.codes[0];
                if (c == -1 || c == -978903) {
                    assertNotNull(k.icon);
                } else if (c == -5 || c == -4 || c == 32) {
                    assertSame(ReflectionHelpers.getField(h.ime, c == -5 ? "deleteDrawable" : c == -4 ? "enterDrawable" : "spaceDrawable"), k.icon);
                }
            }
        }
        prefs().edit().putInt("CurrLang", 4).commit();
        Host.reset();
        open(false);
        pickLayout(2, 1);
        assertEquals(1, prefs().getInt("layout", -1));
        shows(R.xml.bulgarian_default_querty3key4, R.xml.caps_bulgarian_default_querty3key4);
        prefs().edit().putInt("CurrLang", 3).commit();
        Host.reset();
        open(false);
        pickLayout(1, 0);
        shows(R.xml.arabic_default_querty7, R.xml.caps_arabic_default_querty7);
    }

    /** Job 15 rule: on the multi-tap layout taps within 800 ms cycle a key's letters (wrapping) in the case of the first, also in an empty field; a pause or another key starts a new letter. */
    @Test
    public void multiTapCyclesLettersUntilAPause() {
        prefs().edit().putInt("layout", 1).commit();
        Host.reset();
        open(false);
        tap("abc", 2);
        assertEquals("b", h.text());
        ImeHarness.idleFor(1000);
        tap("abc", 1);
        tap("def", 4);
        tap("abc", 3);
        ImeHarness.idleFor(1000);
        h.type(". ");
        tap("ABC", 2);
        assertEquals("badc. B", h.text());
    }

    /** Job 19: options -> edit shows the editor keys; arrows, home, select, cut, paste, select all, copy, delete and clear act on the field; ABC returns to letters. */
    @Test
    public void editorKeysActOnTheField() {
        open(true);
        option(R.id.btnEdit);
        shows(R.xml.editor);
        List<Integer> sent = new ArrayList<>();
        h.edit.setOnKeyListener((v, c, e) -> (c == KeyEvent.KEYCODE_DPAD_LEFT || c == KeyEvent.KEYCODE_DPAD_RIGHT) && sent.add(c));
        h.edit.setText("ab\ncd");
        h.edit.setSelection(5);
        h.tap(-2255);
        h.tap(-2251);
        assertEquals(0, line());
        h.tap(-2258);
        assertEquals(1, line());
        h.tap(-2257);
        h.tap(-2253);
        h.tap(-2255);
        h.edit.setSelection(1);
        h.tap(-2253);
        assertEquals(List.of(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT), sent);
        h.tap(-2254);
        h.tap(-2257);
        h.tap(-2261);
        assertEquals("b\ncd", h.text());
        h.tap(-2262);
        assertEquals("ab\ncd", h.text());
        h.tap(-2250);
        h.tap(-2260);
        assertEquals("ab\ncd", clip());
        h.edit.setSelection(3);
        h.tap(-2264);
        assertEquals("abcd", h.text());
        h.tap(-2252);
        assertEquals("", h.text());
        h.tap(-2256);
        shows(PLAIN);
    }

    /** Job 19: End moves the cursor to the end of the field from anywhere in it. */
    @Test
    public void editorEndMovesToTheEnd() {
        open(false);
        option(R.id.btnEdit);
        h.edit.setText("hello");
        h.edit.setSelection(1);
        h.tap(-2259);
        assertEquals(5, h.edit.getSelectionStart());
    }

    /** Jobs 12-16: every keyboard SimpleIME's language arrays name (46 each) loads as a MyKeyBoard with 4 rows, 5 for languages 21, 37 and 44; a key typing its label's first character has a one-character label. */
    @Test
    public void everyLanguageKeyboardLoadsWithItsRows() throws Exception {
        Context c = Host.context();
        SimpleIME ime = new SimpleIME();
        int arrays = 0;
        for (Field f : SimpleIME.class.getDeclaredFields()) {
            if (f.getType() != int[].class) {
                continue;
            }
            f.setAccessible(true);
            int[] ids = (int[]) f.get(ime);
            if (!"xml".equals(c.getResources().getResourceTypeName(ids[0]))) {
                continue;
            }
            arrays++;
            assertEquals(f.getName(), 46, ids.length);
            for (int i = 0; i < ids.length; i++) {
                Utils.CurrentLang = i;
                Set<Integer> rows = new HashSet<>();
                for (Keyboard.Key k : new MyKeyBoard(c, ids[i], 1000, 0).getKeys()) {
                    rows.add(k.y);
                    if (k.label != null && k.codes.length == 1 && k.codes[0] == k.label.charAt(0)) {
                        assertEquals(c.getResources().getResourceEntryName(ids[i]) + " types only the first of " + k.label,
                                1, Character.codePointCount(k.label, 0, k.label.length()));
                    }
                }
                assertEquals(f.getName() + "[" + i + "] " + c.getResources().getResourceEntryName(ids[i]),
                        i == 21 || i == 37 || i == 44 ? 5 : 4, rows.size());
            }
        }
        assertEquals(15, arrays);
    }

    void open(boolean multiLine) {
        h = new ImeHarness();
        if (multiLine) {
            h.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        h.start();
    }


    void option(int id) {
        View v = ReflectionHelpers.getField(h.ime, "v");
        v.findViewById(R.id.mainMenuLay).findViewById(R.id.btnTheme).performClick();
        v.findViewById(R.id.customMenulay).findViewById(id).performClick();
        ImeHarness.idleFor(100);
    }

    void pickLayout(int offered, int position) {
        option(R.id.btnLayout);
        View v = ReflectionHelpers.getField(h.ime, "v");
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) v.findViewById(R.id.customMenulay)).getChildAt(0)).getChildAt(0);
        assertEquals(offered, grid.getAdapter().getCount());
        grid.getChildAt(position).findViewById(R.id.btnHorizontalItem).performClick();
        ImeHarness.idleFor(0);
    }

    void tap(String label, int times) {
        for (int i = 0; i < times; i++) {
            h.tap(h.key(label));
        }
    }

    int line() {
        return h.edit.getLayout().getLineForOffset(h.edit.getSelectionStart());
    }

    String clip() {
        ClipboardManager cm = (ClipboardManager) Host.context().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String layout(Keyboard k) {
        StringBuilder s = new StringBuilder();
        for (Keyboard.Key key : k.getKeys()) {
            s.append(key.codes[0]).append('@').append(key.x).append('/').append(key.width).append(' ');
        }
        return s.toString();
    }

    void shows(int... xml) {
        String now = layout(h.keyboard());
        for (int id : xml) {
            if (now.equals(layout(new Keyboard(Host.context(), id)))) {
                return;
            }
        }
        fail("keyboard is not " + Host.context().getResources().getResourceEntryName(xml[0]) + ": " + now);
    }
}
