/*
 * Supplies the buttons of a horizontal strip used to pick a keyboard layout. The list's strings
 * only set the number of items; each button's image comes from its position, where positions 0 to
 * 4 map to drawables lay1 to lay5. Clicking a button passes its position to
 * SimpleIME.ims.gridLayoutClick, and views are reused through a ViewHolder kept in the tag.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {
    /**
     * Only the size of this list is used; the string values are never shown on the buttons.
     */
    ArrayList<String> ButtonName;
    Context context = null;
    private final LayoutInflater layoutInflater;
    static class ViewHolder {
        protected Button btnHorizontalItem;

    }

    public HorizontalAdapter(Context c, ArrayList<String> sButtonName) {
        this.context = c;
        this.ButtonName = sButtonName;
        layoutInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return ButtonName.size();
    }

    @Override
    public String getItem(int position) {
        return ButtonName.get(position);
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
            view = layoutInflater.inflate(R.layout.item_view_horizontal, null);
            holder = new ViewHolder();

            holder.btnHorizontalItem = (Button) view
                    .findViewById(R.id.btnHorizontalItem);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The background is picked by index alone, for example position 3 gets lay4.
        switch (position) {
            case 0:

                holder.btnHorizontalItem.setBackgroundResource(R.drawable.lay1);

                break;
            case 1:

                holder.btnHorizontalItem.setBackgroundResource(R.drawable.lay2);

                break;
            case 2:

                holder.btnHorizontalItem.setBackgroundResource(R.drawable.lay3);

                break;
            case 3:

                holder.btnHorizontalItem.setBackgroundResource(R.drawable.lay4);

                break;
            case 4:

                holder.btnHorizontalItem.setBackgroundResource(R.drawable.lay5);

                break;
            // Positions above 4 set no background, so they keep whatever the inflated layout or a
            // reused view already has.
            default:
                break;
        }

        // Reset on every bind so that a reused button sends its current position.
        holder.btnHorizontalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((SimpleIME) SimpleIME.ims).gridLayoutClick(position);
            }
        });

        return view;

    }
}
