/*
 * Shows a list of ReadListInfoBean rows, each inflated from item_content and filled with the
 * item's name, icon glyph and both text colors. Rows are recycled through a ViewHolder stored in
 * the view's tag, so each layout is only searched for its child views once. The constructor also
 * builds the public selectedFlags array with one entry per item, but getView does not read it.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.view.FontImageView;

import java.util.List;

public class MyCenterTopViewListAdapter  extends BaseAdapter  {
    private Context context;
    /**
     * Sized to the item count at construction time; the length stays fixed if the list later grows
     * or shrinks.
     */
    public Boolean[] selectedFlags;
    private List<ReadListInfoBean> items;



    public MyCenterTopViewListAdapter(Context context, List<ReadListInfoBean> items) {
        this.context = context;
        this.items = items;
        // items must be non-null here; an empty list gives a zero-length array. Only index 0
        // starts selected, so three items give [true, false, false].
        selectedFlags = new Boolean[items.size()];
        for (int i = 0; i < selectedFlags.length; i++) {
            if (i == 0) {
                selectedFlags[i] = true;
            } else {
                selectedFlags[i] = false;
            }
        }
    }

    @Override
    public int getCount() {
        // Size is never negative, so this returns items.size() in every case.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means nothing can be recycled, so a new row is inflated and its holder is
        // attached. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_content, null);
            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) view.findViewById(R.id.content_title);
            viewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_message);
            viewHolder.iconView = (FontImageView) view.findViewById(R.id.ft_bottom_id);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Name, icon and both colors are rewritten on every call, so a recycled row does not keep
        // these values from its previous item.
        viewHolder.nameView.setText(items.get(i).itemName);
        viewHolder.iconView.setText(items.get(i).icon);
        viewHolder.iconView.setTextColor(items.get(i).iconColor);
        viewHolder.nameView.setTextColor(items.get(i).itemNameColor);

        return view;
    }

    private class ViewHolder {
        TextView nameView;
        TextView subtitleView;
        FontImageView iconView;

    }

}
