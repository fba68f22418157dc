/*
 * Lists ReadListInfoBean entries, each row showing a name and a count. A name is drawn white when
 * its slot in the public selectedStates array is true and black otherwise. Selection is changed
 * from outside by writing selectedStates, and getView reads it each time a row is drawn.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.ReadListInfoBean;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<ReadListInfoBean> beans;
	/**
	 * Its length is fixed at beans.size() when the adapter is constructed, and getView indexes it
	 * by position.
	 */
	public Boolean[] selectedStates;

	public ListViewAdapter(Context context, List<ReadListInfoBean> beans) {
		this.context = context;
		this.beans = beans;
		// No row starts selected; callers set entries to mark one.
		selectedStates = new Boolean[beans.size()];
		for (int i = 0; i < selectedStates.length; i++) {
			selectedStates[i] = false;
		}
	}

	@Override
	public int getCount() {
		return beans.size()>0 ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_main, null);
			// The row height comes from item_list_height and is set only when a row is first
			// inflated; recycled rows keep it.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(R.dimen.item_list_height));
			convertView.setLayoutParams(params);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_select_tv_title);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is reapplied on every bind, so a recycled row never keeps the previous row's
		// colour.
		holder.titleView.setTextColor(selectedStates[position] ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
		holder.titleView.setText(beans.get(position).itemName);
		holder.countView.setText(beans.get(position).itemCount);
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView countView;
		final ListViewAdapter adapter;

		ViewHolder(ListViewAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
