/*
 * Lists font names, each with a checkbox that is checked only for the row whose index equals
 * Utils.CurrentFontStyle. Position 0 uses the system default typeface; any other position loads
 * Utils.fontFromAsset[position] from assets, so that array must line up index for index with the
 * names list. Tapping a name or its checkbox saves the position under "CurrFontStyle" in the
 * default preferences, mirrors it into Utils.CurrentFontStyle, resets Utils.flg_lang_change to 0
 * and calls notifyDataSetChanged, so that the visible rows redraw with only the new choice
 * checked.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {
    /**
     * Overwritten on each bind with the typeface of whichever row was bound last.
     */
    Typeface typeface;
    ArrayList<String> fontsName;

    Context context = null;
    private final LayoutInflater layoutInflater;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    static class ViewHolder {
        protected TextView txtFontName;
        protected CheckBox cbSelectFont;

    }

    public FontsAdapter(Context c, ArrayList<String> alFonts) {
        this.context = c;
        fontsName = alFonts;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        edit = prefs.edit();
        layoutInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return fontsName.size();
    }

    @Override
    public String getItem(int position) {
        return fontsName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_view_fonts, null);
            holder = new ViewHolder();
            holder.txtFontName = (TextView) view
                    .findViewById(R.id.txtFontName);

            holder.cbSelectFont = (CheckBox) view
                    .findViewById(R.id.cbSelectFont);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (position == 0) {
            holder.txtFontName.setTypeface(Typeface.DEFAULT);
        } else {
            // A new Typeface is created from assets on every bind; for example, position 2 loads
            // the file named by fontFromAsset[2].
            typeface = Typeface.createFromAsset(context.getAssets(), Utils.fontFromAsset[position]);
            holder.txtFontName.setTypeface(typeface);
        }

        holder.txtFontName.setText(fontsName.get(position));
        holder.txtFontName.setTextColor(context.getResources().getColor(R.color.colorPrimary));


        // Recomputed on every bind because views are reused; a recycled row would otherwise keep
        // its old checked state.
        holder.cbSelectFont.setChecked((Utils.CurrentFontStyle == position));

        // Touches on the box are handed to the name's onTouchEvent and consumed here, so the box's
        // own touch handling does not run and taps act through the name's click handling instead.
        holder.cbSelectFont.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                holder.txtFontName.onTouchEvent(motionEvent);
                return true;
            }
        });

        holder.txtFontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggle is only momentary: notifyDataSetChanged below rebinds the rows, and
                // the row then shows checked because its position now equals CurrentFontStyle.
                holder.cbSelectFont.setChecked(!holder.cbSelectFont.isChecked());
                Utils.flg_lang_change = 0;
                edit.putInt("CurrFontStyle", position);
                // commit writes synchronously on the UI thread, so the saved index is on disk
                // before the list redraws.
                edit.commit();
                Utils.CurrentFontStyle = position;
                notifyDataSetChanged();
            }
        });

        // Follows the same save path as the name's listener, but without the manual toggle.
        holder.cbSelectFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.flg_lang_change = 0;
                edit.putInt("CurrFontStyle", position);
                edit.commit();
                Utils.CurrentFontStyle = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
