/*
 * Lists share targets in an AbsListView as FontImageView icons, taking each icon's text from the
 * item list and its background from the row's position. Rows are recycled through a ViewHolder
 * kept in the view's tag. The constructor sizes the public selected array to the list and sets
 * only the first entry.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.view.FontImageView;

import java.util.List;

/**
 * 分享列表适配器(AbsListView)
 *
 */
public class ReadShareIconListAdapter extends BaseAdapter {

    private List<ReadListInfoBean> items;
    public Boolean[] selected;
    private Context context;

    public ReadShareIconListAdapter(Context context, List<ReadListInfoBean> items) {
        this.context = context;
        this.items = items;
        // One flag per item, the first true and the rest false; the array is sized only here, at
        // construction.
        this.selected = new Boolean[items.size()];
        for (int i = 0; i < this.selected.length; i++) {
            if (i == 0) {
                this.selected[i] = true;
            } else {
                this.selected[i] = false;
            }

        }
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated and get a holder as their tag; recycled rows reuse that holder and
        // its cached FontImageView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_read_category_icon_list, null);
            holder = new ViewHolder();
            holder.iconView = (FontImageView) convertView.findViewById(R.id.item_read_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each bind replaces the icon text with the current item's icon value, so a recycled row
        // shows its own item's icon text.
        holder.iconView.setText(items.get(position).icon);

        // The background is fixed by position, in the article screen's order: QQ, Weibo, WeChat,
        // moments. Positions 4 and above set none, and a reused view keeps its old background.
        switch (position) {
            case 0:
                holder.iconView.setBackgroundResource(R.drawable.icon_qq);
                break;
            case 1:
                holder.iconView.setBackgroundResource(R.drawable.icon_sina);
                break;
            case 2:
                holder.iconView.setBackgroundResource(R.drawable.icon_wechat);
                break;
            case 3:
                holder.iconView.setBackgroundResource(R.drawable.icon_qzone);
                break;

        }
        return convertView;
    }

    static class ViewHolder {
        FontImageView iconView;
    }
}
