/*
 * Shows a list of keyboard language and layout names in a ListView through LangAdapter, with a
 * styled toolbar and an optional ad banner. On first use, when the shared Utils.langueges list is
 * empty, it seeds that list with three English layouts and calls Utils.setLangAdapter before
 * building the screen's own list. Both back and the toolbar up arrow return to StartActivity and
 * close this screen.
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
import com.lanmerex.keyboardthreed.adapter.LangAdapter;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class LangActivity extends AppCompatActivity {

    ListView langlist;
    LinearLayout banner_AdView;
    /**
     * Built per instance. addLanguages only appends, so a second call would add every name again.
     */
    ArrayList<String> langArrayList = new ArrayList<>();

    /**
     * Adds 46 names, and their order sets each name's position in the list given to LangAdapter.
     */
    public void addLanguages() {
        langArrayList.add("English");
        langArrayList.add("English(AZERTY)");
        langArrayList.add("English(QWERTZ)");
        langArrayList.add("Arabic");
        langArrayList.add("Bulgarian");
        langArrayList.add("Catalan");
        langArrayList.add("Croatian");
        langArrayList.add("Czech");
        langArrayList.add("Danish");
        langArrayList.add("Dutch");
        langArrayList.add("Dutch(België)");
        langArrayList.add("French");
        langArrayList.add("Finnish");
        langArrayList.add("Georgian");
        langArrayList.add("German");
        langArrayList.add("Greek");
        langArrayList.add("Hebrew");
        langArrayList.add("Hindi");
        langArrayList.add("Hungarian");
        langArrayList.add("Indonesian");
        langArrayList.add("Italian");
        langArrayList.add("Japanese");
        langArrayList.add("Korean");
        langArrayList.add("Korean(한국어)");
        langArrayList.add("Lithuanian");
        langArrayList.add("Malay");
        langArrayList.add("Norwegian");
        langArrayList.add("Persian");
        langArrayList.add("Polish");
        langArrayList.add("Portuguese");
        langArrayList.add("Romanian");
        langArrayList.add("Russian");
        langArrayList.add("Serbian");
        langArrayList.add("Spanish");
        langArrayList.add("Slovak");
        langArrayList.add("Swedish");
        langArrayList.add("Tagalog");
        langArrayList.add("Thai");
        langArrayList.add("Turkish");
        langArrayList.add("Turkish(F key)");
        langArrayList.add("Ukrainian");
        langArrayList.add("Urdu");
        langArrayList.add("Vietnamese");
        langArrayList.add("倉頡");
        langArrayList.add("注音");
        langArrayList.add("速頡");
    }

    private void bindView() {
        langlist = (ListView) findViewById(R.id.lvLangForActivityLang);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Change Language");
        toolbar_title.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        bindView();

        // Entries use the form "name.index"; for example, "English(AZERTY).1" pairs the name with
        // its position in langArrayList. The seeding runs only when the list is empty, so existing
        // entries are kept.
        if (Utils.langueges.size() <= 0) {
            Utils.langueges.add("English" + "." + 0);
            Utils.langueges.add("English(AZERTY)" + "." + 1);
            Utils.langueges.add("English(QWERTZ)" + "." + 2);
            Utils.setLangAdapter(LangActivity.this);
        }

        addLanguages();

        // bindView must run before this line so that langlist is not null when the adapter is set.
        LangAdapter adapter = new LangAdapter(LangActivity.this, langArrayList);
        langlist.setAdapter(adapter);

        banner_AdView = (LinearLayout)findViewById(R.id.banner_AdView);
        LoadBanner();
    }

    /**
     * Shows the banner only when Unity Ads reports the banner placement ready; otherwise the
     * container is hidden.
     */
    public void LoadBanner(){
        if(UnityAds.isReady(Helper.AdsBannerId))
            Helper.showBannerAds(LangActivity.this, banner_AdView);
        else
            banner_AdView.setVisibility(View.GONE);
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

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing StartActivity in the task. finish
        // then makes sure this screen closes as well.
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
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
