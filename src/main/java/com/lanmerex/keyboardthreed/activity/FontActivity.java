/*
 * Lists font names for the keyboard keys and shows a banner ad when one is ready. Names come from
 * the asset paths in Utils.fontFromAsset, so each row's position equals its font style index, and
 * FontsAdapter handles the choice. Both hardware back and the toolbar's up button go through
 * onBackPressed, which reopens StartActivity first when the screen was opened with "fontflg".
 */
package com.lanmerex.keyboardthreed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.adapter.FontsAdapter;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

/**
 * Lists the key fonts: row 0 the system bold, row i the asset Utils.fontFromAsset[i], named after
 * its file. A tap in FontsAdapter saves "CurrFontStyle".
 */
public class FontActivity extends AppCompatActivity {

    LinearLayout banner_AdView;
    /**
     * fontflg is true when the keyboard opened this screen, so back has to reopen StartActivity.
     */
    boolean tmpflg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Set Font");
        textView.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        tmpflg = getIntent().getBooleanExtra("fontflg", false);

        ArrayList<String> fontNames = new ArrayList<>();
        fontNames.add("Default");
        // Starts at 1 because row 0, "Default", is already added; this keeps list index equal to
        // style index.
        for (int i = 1; i < Utils.fontFromAsset.length; i++) {
            String name = Utils.fontFromAsset[i];
            // Takes the file name without folder or extension: "fonts/Serif.ttf" has '/' at 5 and
            // '.' at 11, giving "Serif".
            fontNames.add(name.substring(name.lastIndexOf('/') + 1, name.lastIndexOf('.')));
        }
        ((ListView) findViewById(R.id.lvFontForActivityFont)).setAdapter(new FontsAdapter(this, fontNames));

        banner_AdView = (LinearLayout) findViewById(R.id.banner_AdView);
        LoadBanner();
    }

    public void LoadBanner() {
        // With no ad ready, the banner area is removed from layout instead of staying as empty
        // space.
        if (UnityAds.isReady(Helper.AdsBannerId)) {
            Helper.showBannerAds(this, banner_AdView);
        } else {
            banner_AdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // StartActivity is started before this screen closes, so the user lands back on the main
        // screen.
        if (tmpflg) {
            startActivity(new Intent(getApplicationContext(), StartActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
