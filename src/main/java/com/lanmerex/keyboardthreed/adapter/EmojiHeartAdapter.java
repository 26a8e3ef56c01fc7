/*
 * Supplies cells for the heart emoji grid in the same way as EmojiAdapter: each entry is a
 * drawable resource name that is resolved by name and set as the cell's background. Releasing a
 * touch on a cell passes its position to SimpleIME.ims.clickeventHeartEmoji, but only when the
 * constructor value is 0. Views are reused through a ViewHolder kept in the tag.
 */
package com.lanmerex.keyboardthreed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.SimpleIME;

import java.util.ArrayList;

public class EmojiHeartAdapter extends BaseAdapter {
    ArrayList<String> iconArrayList = null;

    Context context;
    private final LayoutInflater layoutInflater;

    static class ViewHolder {
        RelativeLayout layoutForEmoji;
    }

    ImageView imgForEmoji;
    /**
     * Only 0 triggers the heart handler; any other value leaves cells inert on release.
     */
    int items = 0;


    public EmojiHeartAdapter(Context c, ArrayList<String> layoutlist, int value) {
        this.context = c;
        this.iconArrayList = layoutlist;
        items = value;
        layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return iconArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return iconArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * pResourcename is unused; the name is looked up as a drawable in this package, and a missing
     * name yields 0.
     */
    public int getResId(String pVariableName, Class<?> pResourcename) {

        int ResourceId = context.getResources().getIdentifier(pVariableName, "drawable", context.getPackageName());
        return ResourceId;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_view_emoji, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        imgForEmoji = (ImageView) view.findViewById(R.id.imgForEmoji);
        holder.layoutForEmoji = (RelativeLayout) view.findViewById(R.id.layoutForEmoji);
        holder.layoutForEmoji.setBackgroundColor(Color.TRANSPARENT);
        imgForEmoji.setBackgroundResource(getResId(iconArrayList.get(position), Drawable.class));

        // A new listener on each bind captures the current position for reused views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:

                        // With items set to 0, a release on cell 5 calls clickeventHeartEmoji(5).
                        if (items == 0)
                            ((SimpleIME) SimpleIME.ims).clickeventHeartEmoji(position);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the later ACTION_UP coming to this
                // view.
                return true;
            }
        });

        return view;

    }


}
