/*
 * A keyboard view that paints its own key labels and small hint characters on top of the framework
 * drawing, and shows a single popup preview for pressed or long-pressed keys. init prepares two
 * paints from the chosen font style and theme colours, and onDraw draws with them while caching
 * the key list and the last key size. pressEvent and onLongPress read that cached list, so they
 * depend on at least one draw having happened. onTouchEvent uses the cached key size to close the
 * preview when the finger drifts. Most choices branch on Utils.CurrentLang and
 * Utils.selectedThemeNo.
 */
package com.lanmerex.keyboardthreed.customView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Utils;

import java.util.List;

public class MyKeyboardView
extends KeyboardView {
    Context context;
    int downPointX = 0;
    int downPointY = 0;
    Paint newpaint = new Paint();
    /**
     * One preview layout per theme, indexed by Utils.selectedThemeNo, so that index has to stay
     * within these nine entries.
     */
    int[] previewRes = new int[]{R.layout.preview, R.layout.preview1, R.layout.preview2, R.layout.preview3, R.layout.preview4, R.layout.preview5, R.layout.preview6, R.layout.preview7, R.layout.preview8};
    /**
     * The one preview window shared by both preview methods; it is null whenever no preview is
     * showing.
     */
    PopupWindow popup = null;
    /**
     * Font chosen in init; it stays null under font style 0 or when the asset fails to load.
     */
    Typeface fontstyle;

    /**
     * Hint characters given out in key order on a 33-key layout; with 26 entries, drawable keys
     * after the 26th get no hint.
     */
    String[] numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?"};
    Paint paint;
    /**
     * Cached by onDraw; pressEvent searches it for the key to preview and returns early while it
     * is still null.
     */
    List<Keyboard.Key> keys = null;
    /**
     * Size of the last key drawn, zero before the first draw; onTouchEvent uses it as the drag
     * distance that closes the preview.
     */
    int keywidth = 0;
    int KeyHeight = 0;

    String[] colorData = new String[]{"#FCFCFC", "#FFFFFFFF", "#DDDDDD", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC"};

    /**
     * Row y of the Done key, recorded in onDraw.
     */
    int y;
    /**
     * Same list as keys, cached by onDraw for the 33-key check in onLongPress.
     */
    List<Keyboard.Key> totalkey = null;

    public MyKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fontstyle = null;
        this.paint = new Paint();
        this.context = context;
        this.init();
    }

    public MyKeyboardView(Context context) {
        super(context, null);
        this.fontstyle = null;
        this.paint = new Paint();
        this.context = context;
        this.init();
    }

    /**
     * Languages whose 33-key layouts get small hint characters in onDraw, and whose long press
     * sends the key's first popup character instead of its own code.
     */
    private boolean hasSmallChar() {
        return Utils.CurrentLang == 0 ||
                Utils.CurrentLang == 1 ||
                Utils.CurrentLang == 2 ||
                Utils.CurrentLang == 5 ||
                Utils.CurrentLang == 6 ||
                Utils.CurrentLang == 7 ||
                Utils.CurrentLang == 9 ||
                Utils.CurrentLang == 13 ||
                Utils.CurrentLang == 15 ||
                Utils.CurrentLang == 18 ||
                Utils.CurrentLang == 19 ||
                Utils.CurrentLang == 20 ||
                Utils.CurrentLang == 22 ||
                Utils.CurrentLang == 24 ||
                Utils.CurrentLang == 25 ||
                Utils.CurrentLang == 28 ||
                Utils.CurrentLang == 29 ||
                Utils.CurrentLang == 30 ||
                Utils.CurrentLang == 34 ||
                Utils.CurrentLang == 36 ||
                Utils.CurrentLang == 41 ||
                Utils.CurrentLang == 42 ||
                Utils.CurrentLang == 43 ||
                Utils.CurrentLang == 45;
    }

    /**
     * Languages whose labels are drawn in the paint's current typeface; every other language gets
     * bold labels in onDraw and a bold preview.
     */
    private boolean isdrawText() {
        return Utils.CurrentLang == 0 ||
                Utils.CurrentLang == 1 ||
                Utils.CurrentLang == 2 ||
                Utils.CurrentLang == 5 ||
                Utils.CurrentLang == 6 ||
                Utils.CurrentLang == 7 ||
                Utils.CurrentLang == 8 ||
                Utils.CurrentLang == 9 ||
                Utils.CurrentLang == 10 ||
                Utils.CurrentLang == 11 ||
                Utils.CurrentLang == 12 ||
                Utils.CurrentLang == 18 ||
                Utils.CurrentLang == 19 ||
                Utils.CurrentLang == 20 ||
                Utils.CurrentLang == 24 ||
                Utils.CurrentLang == 25 ||
                Utils.CurrentLang == 26 ||
                Utils.CurrentLang == 28 ||
                Utils.CurrentLang == 29 ||
                Utils.CurrentLang == 30 ||
                Utils.CurrentLang == 33 ||
                Utils.CurrentLang == 34 ||
                Utils.CurrentLang == 35 ||
                Utils.CurrentLang == 36 ||
                Utils.CurrentLang == 42;
    }

    /**
     * Uses the temporary theme text colour when it differs, ignoring case, from the stored one,
     * otherwise the stored one. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse, so both arrays must hold valid colour strings at the selected index.
     */
    private void setKeyboardTextColor(Paint p1) {
        if (Utils.themeTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmpthemeTextColor[Utils.selectedThemeNo])) {
            p1.setColor(Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]));
        } else {
            p1.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        }
    }

    /**
     * Same choice as setKeyboardTextColor, made from the preview colour arrays and applied to the
     * preview text.
     */
    private void setPreviewTextColor(TextView p1) {
        if(Utils.previewTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmppreviewTextColor[Utils.selectedThemeNo]))
            p1.setTextColor(Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]));
        else
            p1.setTextColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
    }

    /**
     * Shows the character a long press will send, in the theme's preview layout near the key.
     */
    private void showLongPressPreviewPopup(Keyboard.Key key, char k) {
        Log.d("tag", "showLongPressPreviewPopup");
        // Clears any earlier preview first, so only one window is showing at a time.
        this.dismissPreviewPopUp();
        TextView previewTextView = (TextView) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.previewRes[Utils.selectedThemeNo], null, false);

        this.setPreviewTextColor(previewTextView);

        previewTextView.setText(k + "");
        // This list is exactly the one in isdrawText, negated: other languages get a bold default
        // face, and listed ones get fontstyle, which is null under font style 0.
        if(Utils.CurrentLang!=0 && Utils.CurrentLang!=1 && Utils.CurrentLang!=2 && Utils.CurrentLang!=5 && Utils.CurrentLang!=6 && Utils.CurrentLang!=7 && Utils.CurrentLang!=8 && Utils.CurrentLang!=9 && Utils.CurrentLang!=10 && Utils.CurrentLang!=11 && Utils.CurrentLang!=12 && Utils.CurrentLang!=18 && Utils.CurrentLang!=19 && Utils.CurrentLang!=20 && Utils.CurrentLang!=24 && Utils.CurrentLang!=25 && Utils.CurrentLang!=26 && Utils.CurrentLang!=28 && Utils.CurrentLang!=29 && Utils.CurrentLang!=30 && Utils.CurrentLang!=33 && Utils.CurrentLang!=34 && Utils.CurrentLang!=35 && Utils.CurrentLang!=36 && Utils.CurrentLang!=42) {
            previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            previewTextView.setTypeface(this.fontstyle);
        }
        // The dismiss above has set the field to null, so a fresh window is built each time. It is
        // 40 px wider and 30 px taller than the key, and made untouchable so it does not take the
        // finger's events.
        if (this.popup == null) {
            this.popup = new PopupWindow(previewTextView, key.width + 40, key.height + 30);
            this.popup.setTouchable(false);
        }
        // The left edge sits 10 px left of the key's left edge.
        int keyX = key.x - 10;
        int keyY;
        // In portrait the preview sits one key height above the key. In
        // landscape on a screen at least 480 wide, the offset depends on how the dynamic keyboard
        // height compares with Utils.checkheight. A value of -1 means no dynamic height is set.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyY = key.y - key.height;
        } else if (Utils.w >= 480) {
            // Worked case with key y 100 and height 60: a dynamic height above checkheight gives
            // 100 + 60/2.5 = 124. Equal to checkheight or unset gives the key bottom plus 20 dp,
            // and below it the key bottom plus 28 dp.
            keyY = Utils.DynamicKeyboardHeightLandScape == -1 ? key.y + key.height + Utils.DpToPx(this.context, 20) : (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight ? key.y + key.height + Utils.DpToPx(this.context, 28) : (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight ? (int) (key.y + key.height / 2.5) : key.y + key.height + Utils.DpToPx(this.context, 20)));
        } else {
            keyY = key.y - key.height;
        }
        // While SimpleIME reports the template as visible, the preview moves a further 100 dp
        // down.
        if (SimpleIME.isTempleteVisible) {
            keyY += Utils.DpToPx(this.context, 100);
        }
        // NO_GRAVITY places the popup at the raw x/y offsets within the window of Utils.commonView.
        this.popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, keyX, keyY);
    }

    /**
     * Shows the pressed key's own label in the theme's preview layout.
     */
    private void showPreviewPopup(Keyboard.Key key, int keyCode) {
        Log.d("tag", "showPreviewPopup");
        this.dismissPreviewPopUp();
        TextView previewTextView = (TextView) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.previewRes[Utils.selectedThemeNo], null, false);
        this.setPreviewTextColor(previewTextView);

        // Throws for a key with no label; pressEvent catches this, which ends its search.
        previewTextView.setText(key.label.toString());
        if(Utils.CurrentLang!=0 && Utils.CurrentLang!=1 && Utils.CurrentLang!=2 && Utils.CurrentLang!=5 && Utils.CurrentLang != 6 && Utils.CurrentLang != 7 && Utils.CurrentLang != 8 && Utils.CurrentLang != 9 && Utils.CurrentLang != 10 && Utils.CurrentLang != 11 && Utils.CurrentLang != 12 && Utils.CurrentLang != 18 && Utils.CurrentLang != 19 && Utils.CurrentLang != 20 && Utils.CurrentLang != 24 && Utils.CurrentLang != 25 && Utils.CurrentLang != 26 && Utils.CurrentLang != 28 && Utils.CurrentLang != 29 && Utils.CurrentLang != 30 && Utils.CurrentLang != 33 && Utils.CurrentLang != 34 && Utils.CurrentLang != 35 && Utils.CurrentLang != 36 && Utils.CurrentLang != 42) {
            previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            previewTextView.setTypeface(this.fontstyle);
        }
        if (this.popup == null) {
            // Only 10 px wider than the key, unlike the long-press window's 40.
            this.popup = new PopupWindow(previewTextView, key.width + 10, key.height + 30);
            this.popup.setTouchable(false);
            int keyX;
            int keyY;

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                keyX = key.x - 10;
                keyY = key.y - key.height;
            } else {
                // Landscape follows the same rules as the long-press preview; on a screen narrower
                // than 480 it falls back to one key height above the key.
                keyX = key.x - 10;
                keyY = Utils.w >= 480 ?
                        Utils.DynamicKeyboardHeightLandScape == -1 ?
                                key.y + key.height + Utils.DpToPx(this.context, 20) :
                                Utils.DynamicKeyboardHeightLandScape < Utils.checkheight ?
                                        key.y + key.height + Utils.DpToPx(this.context, 28) :
                                        Utils.DynamicKeyboardHeightLandScape > Utils.checkheight ?
                                                (int)(key.y + key.height / 2.5) :
                                                key.y + key.height + Utils.DpToPx(this.context, 20) :
                        key.y - key.height;
            }
            if (SimpleIME.isTempleteVisible) {
                keyY += Utils.DpToPx(this.context, 100);
            }
            this.popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, keyX, keyY);
        } else {
            this.dismissPreviewPopUp();
        }
    }

    /**
     * Can be called any number of times; afterwards the field is null, so the next preview builds
     * a new window.
     */
    public void dismissPreviewPopUp() {
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        } else {
            this.popup = null;
        }
    }

    /**
     * Font style 0 gives both paints the bold default face and leaves fontstyle null. Any other
     * style loads Utils.fontFromAsset at that index, and a failed load is only printed, leaving
     * the paints' earlier typeface.
     */
    public void init() {
        if (Utils.CurrentFontStyle == 0) {
            try {
                this.paint.setTypeface(Typeface.DEFAULT_BOLD);
                this.newpaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            try {
                this.fontstyle = Typeface.createFromAsset(this.getContext().getAssets(), Utils.fontFromAsset[Utils.CurrentFontStyle]);
                this.newpaint.setTypeface(this.fontstyle);
                this.paint.setTypeface(this.fontstyle);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // paint draws the small hint characters at a fixed size; newpaint draws the labels and
        // gets its size per key in onDraw.
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(this.getResources().getDimension(R.dimen.key_small_text_size));
        // Colours are read from the theme only here, so a theme change reaches these paints only
        // after init runs again.
        this.setKeyboardTextColor(this.paint);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.newpaint.setTextAlign(Paint.Align.CENTER);
        this.setKeyboardTextColor(this.newpaint);
        this.newpaint.setStrokeWidth(1.0f);
        this.newpaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The framework draws first, so the text below lands on top of the keys.
        super.onDraw(canvas);
        // Refreshed on every draw so pressEvent and onLongPress see the current layout.
        this.keys = this.getKeyboard().getKeys();
        this.totalkey = this.getKeyboard().getKeys();

        // Counts the keys that get drawn text, so the nth such key gets numbers[n]: the first gets
        // "1" and the eleventh "@".
        int numberCount = 0;
        for (Keyboard.Key key : this.keys) {
                try {
                    // Icon keys without a label are skipped and not counted.
                    if (key.label == null) continue;
                    int code = key.codes[0];
                    // Skips shift, delete and space (32). Done only records its row y.
                    if (code != -978903 && code != Keyboard.KEYCODE_SHIFT && code != 32 && code != Keyboard.KEYCODE_DELETE) {
                        if (code == Keyboard.KEYCODE_DONE) {
                            this.y = key.y;
                        } else {
                            this.keywidth = key.width;
                            this.KeyHeight = key.height;
                            // Hints appear only on a 33-key layout in a hasSmallChar language; the
                            // count check stops reading past the 26 hints.
                            if (this.keys.size() == 33 && this.hasSmallChar() && numberCount < this.numbers.length) {

                                // The hint sits key_small_text_x in from the key's right edge and
                                // key_small_text_y below its top.
                                canvas.drawText(this.numbers[numberCount], key.x + key.width - (int) this.getResources().getDimension(R.dimen.key_small_text_x), key.y + (int) this.getResources().getDimension(R.dimen.key_small_text_y), this.paint);
                            }
                            numberCount++;
                            // Languages outside isdrawText get their label drawn here in bold, and
                            // continue skips the second block. If a dimension lookup fails, the
                            // block below draws the label instead.
                            if (!this.isdrawText()) {
                                try
                                {
                                    if (key.label.toString().equals("?123"))
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.key123_text_size));
                                    }
                                    else if (key.label.toString().equals("sym"))
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.keysym_text_size));
                                    }
                                    else
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.key_text_size));
                                    }
                                    // The bold face stays set on newpaint after this key; the
                                    // block below does not reset it.
                                    this.newpaint.setTypeface(Typeface.DEFAULT_BOLD);

                                    // With centred alignment the text is centred on the key's
                                    // middle, and its baseline is the vertical middle plus
                                    // text_top_margin. A 100 by 60 key at x 0, y 0 draws at x 50,
                                    // y 30 plus the margin.
                                    canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + (int)this.getResources().getDimension(R.dimen.text_top_margin), this.newpaint);
                                    continue;
                                }
                                catch (Resources.NotFoundException notFoundException)
                                {
                                    notFoundException.printStackTrace();
                                }
                            }

                            // also reached when the bold label above could not be drawn
                            try
                            {

                                // The same three sizes as above; a lookup failure here is printed,
                                // and the label is still drawn at the paint's previous size.
                                if (key.label.toString().equals("?123"))
                                {
                                    try
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.key123_text_size));
                                    }
                                    catch (Resources.NotFoundException notFoundException)
                                    {
                                        notFoundException.printStackTrace();
                                    }
                                }
                                else if (key.label.toString().equals("sym"))
                                {
                                    try
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.keysym_text_size));
                                    }
                                    catch (Resources.NotFoundException notFoundException)
                                    {
                                        notFoundException.printStackTrace();
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        this.newpaint.setTextSize((int) this.getResources().getDimension(R.dimen.key_text_size));
                                    }
                                    catch (Resources.NotFoundException notFoundException)
                                    {
                                        notFoundException.printStackTrace();
                                    }
                                }

                                // Draws in newpaint's current typeface, which is the font from
                                // init unless an earlier key set it bold.
                                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + (int)this.getResources().getDimension(R.dimen.text_top_margin), this.newpaint);

                            }
                            catch (Resources.NotFoundException notFoundException)
                            {
                                try
                                {
                                    notFoundException.printStackTrace();
                                }
                                catch (Resources.NotFoundException notFoundException2)
                                {
                                    notFoundException2.printStackTrace();
                                }
                            }

                        }
                    }
                }
                catch (Resources.NotFoundException notFoundException)
                {
                    notFoundException.printStackTrace();
                }

        }
    }

    /**
     * A long press on a character key sends a character to the listener; shift, space, delete,
     * done and the other listed codes send nothing.
     */
    @Override
    public boolean onLongPress(Keyboard.Key key) {
        this.dismissPreviewPopUp();
        int code = key.codes[0];
        if (code != -978903 && code != -2264 && code != Keyboard.KEYCODE_SHIFT && code != 32 && code != -6003 && code != -6002 && code != -2831 && code != -2830 && code != Keyboard.KEYCODE_DELETE
                && code != Keyboard.KEYCODE_DONE) {
            // In a 33-key hasSmallChar layout the key's first popup character is sent, with a
            // preview when Utils.isPreviewEnabled. A missing or empty popup string throws and is
            // swallowed, so nothing is sent. Other layouts send the key's own first code.
            if (this.totalkey.size() == 33 && this.hasSmallChar()) {
                try {
                    char c = key.popupCharacters.charAt(0);
                    this.dismissPreviewPopUp();
                    if (Utils.isPreviewEnabled) {
                        this.showLongPressPreviewPopup(key, c);
                    }
                    // The char widens to its code value as the key code; no code array is passed.
                    this.getOnKeyboardActionListener().onKey(c, null);
                }
                catch (Exception exception) {}
            } else {
                this.getOnKeyboardActionListener().onKey(key.codes[0], null);
            }
        }
        // The result alternates through Utils.deleteFlg. When set, the flag is cleared and true
        // returned; otherwise it is set and false returned, so consecutive long presses answer
        // true and false in turn.
        if (Utils.deleteFlg) {
            Utils.deleteFlg = false;
            return true;
        }
        Utils.deleteFlg = true;
        return false;
    }

    /**
     * Example of the drag box: with key width 100 and the finger down at x 250, a move to x 351 or
     * 149 closes the preview.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN records the start point.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                int touchX = (int)motionEvent.getX();
                int touchY = (int)motionEvent.getY();
                // The preview closes once the finger moves beyond one key width or one key height
                // from where it went down, in any direction.
                if (touchX > this.downPointX + this.keywidth || touchX < this.downPointX - this.keywidth || touchY > this.downPointY + this.KeyHeight || touchY < this.downPointY - this.KeyHeight) {
                    this.dismissPreviewPopUp();
                }
            }
        } else {
            this.downPointX = (int)motionEvent.getX();
            this.downPointY = (int)motionEvent.getY();
        }
        // Every event still goes to the framework, so presses, repeats and long presses are
        // handled as usual.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Shows a preview for a pressed character key, found by its code in the list cached by onDraw.
     * The listed codes, such as shift, delete, space and done plus many custom negative codes, get
     * none.
     */
    public void pressEvent(int keyCode) {
        if (keyCode != Keyboard.KEYCODE_SHIFT && keyCode != Keyboard.KEYCODE_DELETE && keyCode != -978903 && keyCode != Keyboard.KEYCODE_DONE && keyCode != 32 && keyCode != -2830 && keyCode != -2831 && keyCode != -6002 && keyCode != -6003 && keyCode != -1762 && keyCode != -1763 && keyCode != -1764 && keyCode != -1765 && keyCode != -97890 && keyCode != -9789001 && keyCode != -972550 && keyCode != -978901 && keyCode != -978902 && keyCode != -9789020 && keyCode != -99255 && keyCode != -97255 && keyCode != -2250 && keyCode != -2251 && keyCode != -2252 && keyCode != -2264 && keyCode != -2253 && keyCode != -2254 && keyCode != -2255 && keyCode != -2256 && keyCode != -2257 && keyCode != -2258 && keyCode != -2259 && keyCode != -2260 && keyCode != -2261 && keyCode != -2262 && keyCode != -2263) {
            if (this.keys == null) return;

            try {
                Log.d("key", "pressEvent IF");
                // Every key with that code is previewed in turn; each call dismisses the last, so
                // the final match stays shown.
                for (Keyboard.Key key: keys) {
                    if (key.codes[0] == keyCode) {
                        this.showPreviewPopup(key, keyCode);
                    }
                }
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
