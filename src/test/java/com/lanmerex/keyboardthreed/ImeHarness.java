/*
 * Drives a real SimpleIME against the EditText of a real SearchActivity inside Robolectric.
 * Construction builds the activity and the service, and begin links them through an input
 * connection and shows the keyboard window. The tap helpers then send touch down/up pairs to the
 * keyboard view at key centres. view() reads the service's kv field, so key lookups and taps
 * depend on start having shown the window. Each lookup reads the view's current keyboard, so it
 * follows page switches. Each step ends by running the main looper, so posted work has finished
 * before a test asserts.
 */
package com.lanmerex.keyboardthreed;

import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.lanmerex.keyboardthreed.activity.SearchActivity;
import com.lanmerex.keyboardthreed.customView.MyKeyboardView;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** Binds the real SimpleIME to the real editor of SearchActivity and taps its keys. */
public final class ImeHarness {
    /**
     * setup() creates, starts and resumes the activity, so each harness has its own fresh
     * SearchActivity and editor.
     */
    public final ActivityController<SearchActivity> activity = Robolectric.buildActivity(SearchActivity.class).setup();
    public final EditText edit = activity.get().findViewById(R.id.edtTextForActivitySearch);
    /**
     * setupService runs the service's onCreate, giving each harness its own SimpleIME instance.
     */
    public final SimpleIME ime = Robolectric.setupService(SimpleIME.class);
    public final EditorInfo info = new EditorInfo();

    /** Starts input in the editor with the given imeOptions and shows the keyboard window. */
    public ImeHarness start(int imeOptions) {
        return begin(imeOptions);
    }

    /** Starts input with the editor's own settings from its layout, as the real editor hands them to the keyboard. */
    public ImeHarness startAsLaidOut() {
        return begin(null);
    }

    /**
     * With null, imeOptions keep the value that onCreateInputConnection wrote from the layout;
     * otherwise the override is applied after that call, because the call fills info and would
     * overwrite an earlier value.
     */
    private ImeHarness begin(Integer imeOptions) {
        activity.windowFocusChanged(true);
        edit.requestFocus();
        InputConnection ic = edit.onCreateInputConnection(info);
        if (imeOptions != null) {
            info.imeOptions = imeOptions;
        }
        // Input is bound and started through the InputMethod interface, in the same order the
        // system uses: bind, then start.
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        im.startInput(ic, info);
        // Gives the IME window a window token through reflection so that showWindow can show it in
        // the test.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        idleFor(0);
        return this;
    }

    public ImeHarness start() {
        return start(EditorInfo.IME_ACTION_NONE);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due; 0 runs only what is
     * due now.
     */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public MyKeyboardView view() {
        return ReflectionHelpers.getField(ime, "kv");
    }

    public Keyboard keyboard() {
        return view().getKeyboard();
    }

    /**
     * Matches only a key's first code, and the first matching key wins; no match fails the test
     * with the code.
     */
    public Keyboard.Key key(int code) {
        for (Keyboard.Key k : keyboard().getKeys()) {
            if (k.codes[0] == code) {
                return k;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /**
     * Keys without a label, such as icon keys, are skipped, so those keys must be looked up by
     * code.
     */
    public Keyboard.Key key(String label) {
        for (Keyboard.Key k : keyboard().getKeys()) {
            if (k.label != null && label.contentEquals(k.label)) {
                return k;
            }
        }
        throw new AssertionError("no key " + label);
    }

    public void tap(Keyboard.Key k, long holdMs) {
        // Taps the key's centre: a key at x 0 with width 100 is hit at x 50.
        tapAt(view(), k.x + k.width / 2f, k.y + k.height / 2f, holdMs);
    }

    public void tap(Keyboard.Key k) {
        // 30 ms is the default hold, used where a plain tap is wanted rather than a long press.
        tap(k, 30);
    }

    public void tap(int code) {
        tap(key(code));
    }

    /** Taps the key of each character in turn. */
    public void type(String labels) {
        for (char c : labels.toCharArray()) {
            // Space is looked up by code 32 because the space key carries an icon, not a text
            // label.
            tap(c == ' ' ? key(32) : key(String.valueOf(c)));
        }
    }

    public static void tapAt(View v, float x, float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        // Down and up share one downTime, and the looper advances holdMs between them. The view
        // therefore sees a press lasting holdMs, and the final idle runs the work the release
        // posts.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(holdMs);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleFor(0);
    }

    public String text() {
        return edit.getText().toString();
    }
}
