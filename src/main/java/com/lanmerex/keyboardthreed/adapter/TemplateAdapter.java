/*
 * Shows a filterable list of text templates in rows that alternate between a drawable background
 * and white; tapping a row passes its text to the running SimpleIME instance. The filter keeps
 * templates whose lowercase text starts with the typed prefix, after dropping one leading space.
 * It stores that prefix in Utils.tempTemplateItem and swaps the displayed list when results are
 * published. When nothing matches, the service's templateAddFunction is called. labels stays the
 * full source list, while filteredData is what getCount, getItem and getView read.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater layoutInflater;
    Context context = null;
    ArrayList<String> labels = new ArrayList<>();
    public ItemFilter itemFilter;
    private ArrayList<String> filteredData = new ArrayList<>();

    public TemplateAdapter(Context context, ArrayList<String> templateList) {
        this.context = context;
        this.labels = templateList;
        // Until the first filter runs, filteredData and labels are the same list object, so the
        // caller's list is shown as is.
        filteredData = labels;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemFilter = new ItemFilter();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    @Override
    public String getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        android.widget.TextView txtTemplate;
        LinearLayout layoutTemplate;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;

        rowView = view;
        ViewHolder viewHolder;
        if (rowView == null) {
            viewHolder = new ViewHolder();

            rowView = layoutInflater.inflate(R.layout.item_view_template, null);
            // configure view holder

            viewHolder.txtTemplate = (TextView) rowView.findViewById(R.id.txtTemplate);
            viewHolder.layoutTemplate = (LinearLayout) rowView.findViewById(R.id.layoutTemplate);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        viewHolder.txtTemplate.setText(filteredData.get(i));
        // Stripes follow the displayed position, so after filtering they follow the filtered order
        // rather than the full list.
        if (i % 2 == 0) {
            viewHolder.layoutTemplate.setBackgroundResource(R.drawable.template_patti);
        } else {
            viewHolder.layoutTemplate.setBackgroundColor(Color.WHITE);
        }
        // getItem(i) is read when the row is clicked, from filteredData as it is at that moment.
        viewHolder.txtTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimpleIME) SimpleIME.ims).onTemplateItemClick(getItem(i));
            }
        });
        return rowView;
    }

    private class ItemFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The constraint must not be null, since toString is called on it directly; the prefix
            // is compared in lowercase, so matching ignores case.
            String filterString = constraint.toString().toLowerCase(Locale.US);
            // Only one leading space is dropped: " Hi" becomes "hi", while "  hi" becomes " hi"
            // and then matches only templates that start with a space.
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1, filterString.length());
            }
            // The cleaned, lowercased prefix is kept in the shared Utils field for use elsewhere.
            Utils.tempTemplateItem=filterString;
            FilterResults results = new FilterResults();

            // Every run filters the full labels list, not the previous result, so deleting
            // characters from the prefix brings back earlier matches.
            final ArrayList<String> list = labels;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always returns an ArrayList in values, so this cast holds for
            // results it produced.
            filteredData = (ArrayList<String>) results.values;
            // With zero matches the service's templateAddFunction is called, and then the list is
            // redrawn empty.
            if (filteredData.size() == 0) {
              ((SimpleIME) SimpleIME.ims).templateAddFunction();
            }
            notifyDataSetChanged();
        }
    }
}
