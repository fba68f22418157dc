/*
 * Lists read categories in an AbsListView, each row showing a name and an article count, with the
 * name colored by a per-position flag. The flags live in the public selected array, which the
 * constructor sizes to the list with only the first entry set; getView reads the flag on every
 * bind.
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

import java.util.List;

/**
 * 分类列表适配器(AbsListView)
 *
 */
public class ReadCateListAdapter extends BaseAdapter {

    private List<ReadListInfoBean> items;
    public Boolean[] selected;
    private Context context;



    public ReadCateListAdapter(Context context, List<ReadListInfoBean> items) {
        this.context = context;
        this.items = items;
        // getView indexes this array by position, so it needs one entry per item; it is sized only
        // here, so the list must not grow after construction.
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
        // Both branches give the list size, so an empty list gives 0.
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
        // A new row is inflated and its two TextViews are kept in a holder stored as the view's
        // tag; a recycled row gets its holder back from the tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_read_category_list, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_category_name);
            holder.countView = (TextView) convertView.findViewById(R.id.txt_article_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selected rows use the primary color and the others deep gray. Both cases set the color
        // on every bind, so a recycled row never keeps the previous row's color.
        holder.nameView.setTextColor(selected[position]? this.context.getResources().
                getColor(R.color.commonColorPrimary): this.context.getResources().
                getColor(R.color.gray_deep));



        holder.nameView.setText(items.get(position).itemName);
        holder.countView.setText(items.get(position).itemCount);
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}
