/*
 * Supplies cells for an emoji grid in which each list entry is a drawable resource name, looked up
 * by name when the cell is bound and set as the image's background. Releasing a touch on a cell
 * sends its position to the running keyboard service, SimpleIME.ims, through one of five click
 * methods chosen by the value passed to the constructor. Inflated views are reused through a
 * ViewHolder stored in the view's tag.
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

public class EmojiAdapter extends BaseAdapter {
    /**
     * Entries must be drawable resource names in this app's package, not file paths.
     */
    ArrayList<String> iconArrayList = null;

    Context context;
    private final LayoutInflater layoutInflater;
    static class ViewHolder {
        RelativeLayout layoutForEmoji;
    }
    /**
     * Overwritten on every bind, so it only ever refers to the most recently bound cell's image.
     */
    ImageView imgForEmoji;
    /**
     * Accepted values are 0 to 4; any other value makes a touch release do nothing.
     */
    int items = 0;

    public EmojiAdapter(Context c, ArrayList<String> layoutlist, int value) {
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
     * The second argument is ignored; the lookup uses only the name, the "drawable" type and the
     * app package, and yields 0 when no such drawable exists.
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
        // The holder's field is reassigned on every bind, so it always refers to this view's own
        // layout.
        holder.layoutForEmoji = (RelativeLayout) view.findViewById(R.id.layoutForEmoji);
        holder.layoutForEmoji.setBackgroundColor(Color.TRANSPARENT);
        imgForEmoji.setBackgroundResource(getResId(iconArrayList.get(position), Drawable.class));

        // The listener is replaced on each bind, so a reused view reports its current position
        // rather than an earlier one.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:

                        // the items value picks which emoji category the keyboard service handles
                        if (items == 0)
                            ((SimpleIME) SimpleIME.ims).clickevent(position);
                        else if (items == 1)
                            ((SimpleIME) SimpleIME.ims).clickeventfl(position);
                        else if (items == 2)
                            ((SimpleIME) SimpleIME.ims).clickeventfg(position);
                        else if (items == 3)
                            ((SimpleIME) SimpleIME.ims).clickeventcar(position);
                        else if(items == 4)
                            ((SimpleIME) SimpleIME.ims).clickeventsymbol(position);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                // Consuming every event, including ACTION_DOWN, makes the view keep receiving the
                // gesture until ACTION_UP arrives.
                return true;
            }
        });

        return view;

    }


}
