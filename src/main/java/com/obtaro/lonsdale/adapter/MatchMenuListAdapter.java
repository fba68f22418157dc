/*
 * Backs a list menu of named entries with counts and highlights the selected entries. The selected
 * array runs parallel to items, with only the first entry selected at the start. getView colours
 * each name from that array and reuses row views through a ViewHolder kept in the view's tag.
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
 * List 的适配器
 */
public class MatchMenuListAdapter extends BaseAdapter {
    /**
     * One flag per item by index, sized from items at construction. It is public so callers can
     * change the selection, and getView reads it each time a row is drawn.
     */
    public Boolean[] selected;
    private Context context;
    private List<ReadListInfoBean> items;

    /**
     * 初始化构造
     * @param context 上下文
     * @param items List 显示的数据
     */
    public MatchMenuListAdapter(Context context, List<ReadListInfoBean> items) {
        this.context = context;
        this.items = items;
        // An empty list gives an empty array, so nothing is selected.
        selected = new Boolean[items.size()];
        for (int i = 0; i < selected.length; i++) {
            if (i == 0)
                selected[i] = true;
            else
                selected[i] = false;
        }
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view, and its holder is kept as the tag
        // for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.read_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.countView = (TextView) convertView.findViewById(R.id.countView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selected rows are altblue and the rest black. The colour is set on every call because
        // recycled rows keep their old colour.
        holder.nameView.setTextColor(selected[i] ? context.getResources().getColor(R.color.common_altblue) : context.getResources().getColor(R.color.common_black));
        holder.nameView.setText(items.get(i).itemName);
        holder.countView.setText(items.get(i).itemCount);
        return convertView;
    }

    /**
     * 列表项视图的持有类
     */
    static class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}
