/*
 * Robolectric tests that drive the keyboard service through a harness and check the text that ends
 * up in its edit field. Soft keys are tapped by code: -5 removes the character before the cursor
 * and -4 acts as Enter. Hardware keys go to the service's onKeyDown and onKeyUp as down/up pairs.
 * setUp gives each test a fresh harness, while the Enter test builds one harness per field setup.
 */
package com.lanmerex.keyboardthreed;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.lanmerex.keyboardthreed.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    ImeHarness h;

    @Before
    public void setUp() {
        Host.reset();
        h = new ImeHarness().start();
    }

    @Test
    public void lettersSpaceAndDeleteReachTheEditor() {
        h.type("hi yo");
        // After "hi yo", one delete drops the trailing "o", leaving "hi y".
        h.tap(-5);
        assertEquals("hi y", h.text());
    }

    /** Job 12: Enter runs the field's Go/Next/Search/Send/Done action; without one (or with IME_FLAG_NO_ENTER_ACTION) it types a new line. */
    @Test
    public void enterRunsTheEditorActionOrTypesANewLine() {
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE};
        for (int action : actions) {
            // A new harness for each action, so the listener and the action given to start are set
            // up before start is called.
            ImeHarness e = new ImeHarness();
            List<Integer> done = new ArrayList<>();
            e.edit.setOnEditorActionListener((view, id, event) -> done.add(id));
            e.start(action);
            Utils.isSearchOpen = false;
            e.type("ok");
            e.tap(-4);
            // The listener must see exactly one call carrying this action id, and Enter must add
            // no newline to the text.
            assertEquals(Collections.singletonList(action), done);
            assertEquals("ok", e.text());
        }
        // Neither NONE nor GO with IME_FLAG_NO_ENTER_ACTION gives Enter an action to run, so in
        // this multi-line field Enter has to insert "\n".
        for (int options : new int[]{EditorInfo.IME_ACTION_NONE, EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION}) {
            ImeHarness e = new ImeHarness();
            e.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            e.start(options);
            e.type("ok");
            e.tap(-4);
            assertEquals("ok\n", e.text());
        }
    }

    /** Job 12: delete does nothing in an empty field (the next key still types) and removes a whole emoji pair, a digit, a letter. */
    @Test
    public void deleteRemovesOneCharacterOrAWholeEmoji() {
        // Delete on the empty field does nothing, and the "k" typed next shows the keyboard still
        // types.
        h.tap(-5);
        h.type("k");
        assertEquals("k", h.text());
        // "ab1" is three UTF-16 units and the emoji is two more, so 5 puts the cursor at the end.
        // One delete must then remove both surrogate halves to leave "ab1".
        h.edit.setText("ab1\uD83D\uDE00");
        h.edit.setSelection(5);
        h.tap(-5);
        assertEquals("ab1", h.text());
        h.tap(-5);
        h.tap(-5);
        assertEquals("a", h.text());
    }

    /** Job 24: hardware keys go through translateKeyDown into onKey: letters, shift+letter, and '.' turning on the capital for the next letter. */
    @Test
    public void hardwareKeysGoThroughTheKeyHandling() {
        hardware(KeyEvent.KEYCODE_H);
        hardware(KeyEvent.KEYCODE_I);
        // Shift is held down only across the A key, so only that letter comes out capital.
        KeyEvent shift = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
        h.ime.onKeyDown(shift.getKeyCode(), shift);
        hardware(KeyEvent.KEYCODE_A);
        h.ime.onKeyUp(shift.getKeyCode(), KeyEvent.changeAction(shift, KeyEvent.ACTION_UP));
        hardware(KeyEvent.KEYCODE_PERIOD);
        hardware(KeyEvent.KEYCODE_SPACE);
        hardware(KeyEvent.KEYCODE_W);
        hardware(KeyEvent.KEYCODE_E);
        // h and i type as they are and shift+A gives "A". Then '.' and space make the next w a
        // capital "W", while e stays small.
        assertEquals("hiA. We", h.text());
    }

    /**
     * Sends one press and release of the given key code through the service, then idles the
     * harness before the next key.
     */
    void hardware(int code) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        h.ime.onKeyDown(code, down);
        h.ime.onKeyUp(code, KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        ImeHarness.idleFor(0);
    }
}
