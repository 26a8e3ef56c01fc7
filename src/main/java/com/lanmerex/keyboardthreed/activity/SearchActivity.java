/*
 * Shows a small full-width window pinned to the top with a text field and a Done button, and keeps
 * the soft keyboard visible. Utils.isSearchOpen tracks whether the screen is in the foreground,
 * and SearchAct exposes the live instance. The screen finishes whenever its window loses focus,
 * and the back and Done paths each clear the flag before closing.
 */
package com.lanmerex.keyboardthreed.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.utils.Utils;

@SuppressWarnings("deprecation")
public class SearchActivity extends Activity {

    /**
     * Static handle to the open instance; set in init and cleared on back and destroy.
     */
    public static Activity SearchAct;
    EditText text;

    @Override
    public void onBackPressed() {
        // The flag and handle are cleared before finishing, so nothing sees a closing screen as
        // still open.
        Utils.isSearchOpen = false;
        SearchAct = null;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so bindView must have run before back can be handled.
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        finish();
        this.moveTaskToBack(true);//For going to home screen
    }

    private void init() {
        // Changes the window's layout attributes in place to pin the window to the top at full
        // parent width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        Utils.isSearchOpen = true;
        SearchAct = this;
    }

    private void bindView() {
        text = (EditText) findViewById(R.id.edtTextForActivitySearch);
    }

    private void addListner() {

        findViewById(R.id.btnDoneForActivitySearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // toggleSoftInput flips the keyboard's current visibility with SHOW_FORCED, rather
                // than only hiding it, after the screen is finished.
                Utils.isSearchOpen = false;
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); //Keep the soft keyboard shown for the EditText
        // init marks the screen open, and bindView assigns the EditText that onBackPressed later
        // needs.
        init();
        bindView();
        addListner();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared on pause, destroy and back and set again on resume, so it is true
        // only while this screen is in the foreground.
        Utils.isSearchOpen = false;
        if (SearchAct == this)
            SearchAct = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.isSearchOpen = true;
    }

    @Override
    public void onPause() {
        Utils.isSearchOpen = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("FINISH", "FOCUS = " + hasFocus);
        // Any loss of focus, such as a dialog or another window taking over, closes the screen.
        if(!hasFocus) {
            finish();
        }
    }
}
