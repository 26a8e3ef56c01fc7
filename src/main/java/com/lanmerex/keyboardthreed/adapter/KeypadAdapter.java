/*
 * Shows language entries as tappable rows, where each entry string holds a display label, then a
 * dot, then a numeric language code. Tapping a row's label does several things in order: it stores
 * the row index and the parsed code in the shared Utils fields, derives a short language name, and
 * asks the running SimpleIME instance to switch keyboards. It then saves the code and index to
 * default shared preferences and redraws the list, so the highlight follows the selection.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {

    /**
     * Every entry needs a dot followed by an integer. Both getView and the click handler cut the
     * string at the last dot, so an entry with no dot makes substring throw, and a non-numeric
     * tail makes parseInt throw.
     */
    ArrayList<String> LangName;
    Context context = null;
    private final LayoutInflater layoutInflater;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;


    public KeypadAdapter(Context context, ArrayList<String> langName) {
        this.context = context;
        LangName = langName;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is created here and reused for every click; each click puts its values and
        // commits.
        edit = prefs.edit();
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return LangName.size();
    }

    @Override
    public String getItem(int i) {
        return LangName.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        protected android.widget.TextView txtForKeypadLang;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;

        rowView = view;
        ViewHolder viewHolder;
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // in the tag, which is read back below.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.item_view_keypad, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.txtForKeypadLang = (TextView) rowView.findViewById(R.id.txtForKeypadLang);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The label is the text before the last dot, so an entry "Hindi.3" shows "Hindi".
        holder.txtForKeypadLang.setText(LangName.get(i).substring(0, LangName.get(i).lastIndexOf(".")));
        // Only the row whose position equals Utils.selectedLang gets the selected background.
        rowView.setBackgroundResource((Utils.selectedLang == i) ? R.drawable.patti_bg_selected : R.drawable.patti_bg_unselected);
        holder.txtForKeypadLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.selectedLang = i;
                // The code is the text after the last dot, so "Hindi.3" sets CurrentLang to 3.
                Utils.CurrentLang = Integer.parseInt(LangName.get(i).substring(LangName.get(i).lastIndexOf(".") + 1, LangName.get(i).length()));
                setSelectLangName(LangName.get(i).toString());
                ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
                edit.putInt("CurrLang", Utils.CurrentLang);
                edit.putInt("SelectLang", Utils.selectedLang);
                // commit writes synchronously, so the stored values are in place before the list
                // is redrawn.
                edit.commit();
                // Rebinding every row moves the selected background to the tapped row.
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * Takes the text before the first "(" if there is one, otherwise before the first dot;
     * "English (US).0" gives "English " with its trailing space, and "Tamil.5" gives "Tamil".
     */
    private void setSelectLangName(String lang) {
        if (lang.contains("(")) {
            Utils.selectLangName = lang.substring(0, lang.indexOf("(", 0));
        } else {
            Utils.selectLangName = lang.substring(0, lang.indexOf(".", 0));
        }
    }
}
