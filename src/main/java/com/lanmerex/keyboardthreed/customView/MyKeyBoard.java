/*
 * A keyboard that reports the fixed height chosen by its caller and re-lays its keys to fill that
 * height. The constructor derives a row height and a vertical gap from the total, then passes the
 * row height to setKeyHeight. That method resizes every key and moves each lower row down by a
 * step of row height plus gap. getHeight returns the caller's height rather than one computed from
 * the keys.
 */
package com.lanmerex.keyboardthreed.customView;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

import com.lanmerex.keyboardthreed.utils.Utils;

public class MyKeyBoard extends Keyboard {
    int keyboardHeight;
    int lastHeight;
    int margin;
    int mKeyHeight;
    int mVerticleGap;
    int set = 0;

    /**
     * With set 0 the height is split over four rows, five for languages 21, 37 and 44; any other
     * set uses four rows.
     */
    public MyKeyBoard(Context context, int xmlLayoutResId, int keyboardHeight, int set) {
        super(context, xmlLayoutResId);
        this.set = set;
        this.keyboardHeight = keyboardHeight;
        if (set == 0) {
            try {
                if (Utils.CurrentLang != 21 && Utils.CurrentLang != 37 && Utils.CurrentLang != 44) {
                    this.mKeyHeight = this.keyboardHeight / 4;
                } else {
                    this.mKeyHeight = this.keyboardHeight / 5;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.mKeyHeight = this.keyboardHeight / 4;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The gap is one eleventh of the row height, and two thirds of the gap, truncated, is
        // taken off the key. Example: 800 over four rows gives 200, gap 200/11 = 18, 18/1.5 = 12,
        // key height 188.
        this.mKeyHeight -= (int)((this.mVerticleGap = this.mKeyHeight / 11) / 1.5);
        // Read before setKeyHeight runs, so it holds the layout's original key height plus gap.
        this.lastHeight = this.getKeyHeight() + this.getVerticalGap();
        this.setKeyHeight(this.mKeyHeight);
    }

    @Override
    public int getHeight() {
        return this.keyboardHeight;
    }

    @Override
    public void setKeyHeight(int height) {
        int lastRowY = 0;
        for (Key key : this.getKeys()) {
            try {
                key.height = height;
                // Keys at y 0 stay in the top row. Lower rows are stacked with the constructor's
                // key height, not the argument: with 188 and 18 the second row lands at y 206 and
                // the third at 412.
                if (key.y != 0) {
                    try {
                        // a key further down than the previous one starts a new row
                        if (key.y - lastRowY > 0) {
                            try {
                                Log.d("main", "k.y: " + key.y);
                                this.margin += this.mKeyHeight + this.mVerticleGap;
                                lastRowY = key.y;
                            }
                            catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        key.y = this.margin;
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        super.setKeyHeight(height);
    }
}
