/*
 * Builds a checklist of languages whose checked set lives in the shared Utils.langueges list, as
 * strings of the form name, dot, row position. Tapping a row's label or its checkbox adds or
 * removes that row's entry, but never removes the last remaining one. The last entry in the list
 * then becomes the current language, and the whole list is saved as JSON together with the current
 * code and index. Touches on the checkbox are handed to the label and consumed, so a tap on the
 * box runs the label's click handler. Each bind recomputes the checked state from Utils.langueges.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

import org.json.JSONArray;

public class LangAdapter extends BaseAdapter {

    ArrayList<String> LangName;
    Context context = null;
    private final LayoutInflater layoutInflater;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;


    public LangAdapter(Context context, ArrayList<String> langName) {
        this.context = context;
        LangName = langName;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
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
        protected TextView txtFontName;
        protected CheckBox cbSelectFont;
        /**
         * This is the position last bound to this holder; getView sets it before reading the row
         * text.
         */
        int position;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        View rowView = view;
        // A new row is inflated and tagged with a fresh holder; a recycled row keeps the holder it
        // already has.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.item_view_fonts, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.txtFontName = (TextView) rowView.findViewById(R.id.txtFontName);
            viewHolder.cbSelectFont = (CheckBox) rowView.findViewById(R.id.cbSelectFont);
            rowView.setTag(viewHolder);
        }


        // fill data
        final ViewHolder finalViewHolder = (ViewHolder) rowView.getTag();
        finalViewHolder.position = i;
        finalViewHolder.txtFontName.setText(LangName.get(finalViewHolder.position));
        finalViewHolder.txtFontName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        finalViewHolder.txtFontName.setTypeface(Helper.txtface);
        // The membership key is the item text, a dot and the row position, matching the format
        // added by the click handlers; "French" at position 2 is looked up as "French.2".
        if (Utils.langueges.contains(getItem(i) + "." + finalViewHolder.position))
            finalViewHolder.cbSelectFont.setChecked(true);
        else
            finalViewHolder.cbSelectFont.setChecked(false);
        // Returning true consumes the touch on the box. Forwarding the event to the label makes
        // the label register the tap and run its click listener.
        finalViewHolder.cbSelectFont.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                finalViewHolder.txtFontName.onTouchEvent(event);
                return true;
            }
        });
        finalViewHolder.txtFontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's handler flips the box itself, because a tap on the text does not
                // change the checkbox.
                if (finalViewHolder.cbSelectFont.isChecked())
                    finalViewHolder.cbSelectFont.setChecked(false);
                else
                    finalViewHolder.cbSelectFont.setChecked(true);
                Utils.flg_lang_change = 0;
                if (finalViewHolder.cbSelectFont.isChecked()) {
                    Utils.langueges.add(LangName.get(i) + "." + i);
                } else if (!finalViewHolder.cbSelectFont.isChecked()) {

                    // This keeps at least one language. When only one entry is left, unchecking is
                    // undone by re-checking the box, and the list stays as it is.
                    if (Utils.langueges.size() > 1)
                        Utils.langueges.remove(LangName.get(i) + "." + i);
                    else
                        finalViewHolder.cbSelectFont.setChecked(true);
                }
                // Called after the list has changed and before the current language is taken from
                // it.
                Utils.setLangAdapter(context);
                if (Utils.langueges.size() == 1) {

                    Utils.flg_lang_change = 0;
                }
                // The current language is the last entry of Utils.langueges, taken as the number
                // after its last dot. For the list ["English.0","French.2"], the code is 2 and
                // selectedLang becomes 1.
                String currentLanguageName = Utils.langueges.get((Utils.langueges.size() - 1)).substring(Utils.langueges.get((Utils.langueges.size() - 1)).lastIndexOf(".") + 1, Utils.langueges.get((Utils.langueges.size() - 1)).length());
                Utils.CurrentLang = Integer.parseInt(currentLanguageName);
                // selectedLang indexes Utils.langueges, not LangName, so it can differ from the
                // tapped row's position.
                Utils.selectedLang = Utils.langueges.size() - 1;
                setSelectLangName(Utils.langueges.get((Utils.langueges.size() - 1)));
                Utils.flg_lang_change = 0;
                // flg_lang_change has just been set to 0, so the "layout" key is stored as 0 on
                // every click.
                edit.putInt("layout", Utils.flg_lang_change);
                // The whole selection is saved as a JSON string array, e.g.
                // ["English.0","French.2"], and replaces the previous value.
                edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
                edit.putInt("CurrLang", Integer.parseInt(currentLanguageName));
                edit.putInt("SelectLang", Utils.selectedLang);
                edit.commit();
            }
        });

        // This follows the same steps as the label handler but does not flip the box first; it
        // reads the box state as it stands after the click.
        finalViewHolder.cbSelectFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.flg_lang_change = 0;
                if (finalViewHolder.cbSelectFont.isChecked()) {
                    Utils.langueges.add(LangName.get(i) + "." + i);
                } else if (!finalViewHolder.cbSelectFont.isChecked()) {

                    if (Utils.langueges.size() > 1)
                        Utils.langueges.remove(LangName.get(i) + "." + i);
                    else
                        finalViewHolder.cbSelectFont.setChecked(true);
                }
                Utils.setLangAdapter(context);
                if (Utils.langueges.size() == 1) {

                    Utils.flg_lang_change = 0;
                }
                String currentLanguageName = Utils.langueges.get((Utils.langueges.size() - 1)).substring(Utils.langueges.get((Utils.langueges.size() - 1)).lastIndexOf(".") + 1, Utils.langueges.get((Utils.langueges.size() - 1)).length());
                Utils.CurrentLang = Integer.parseInt(currentLanguageName);
                Utils.selectedLang = Utils.langueges.size() - 1;
                setSelectLangName(Utils.langueges.get((Utils.langueges.size() - 1)));
                Utils.flg_lang_change = 0;
                edit.putInt("layout", Utils.flg_lang_change);
                edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
                edit.putInt("CurrLang", Integer.parseInt(currentLanguageName));
                edit.putInt("SelectLang", Utils.selectedLang);
                edit.commit();
            }
        });

        return rowView;
    }

    /**
     * Uses the text before the first "(" if there is one, otherwise before the first dot;
     * "Tamil.5" gives "Tamil".
     */
    private void setSelectLangName(String lang) {
        if (lang.contains("(")) {
            Utils.selectLangName = lang.substring(0, lang.indexOf("(", 0));
        } else {
            Utils.selectLangName = lang.substring(0, lang.indexOf(".", 0));
        }
    }
}
