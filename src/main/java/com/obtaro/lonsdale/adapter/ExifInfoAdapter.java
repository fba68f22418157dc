/*
 * Lists name/value pairs in a ListView, each pair stored as one string split at its first
 * semicolon. Rows are inflated once and then recycled through a ViewHolder kept in the view's tag.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

import java.util.List;

public class ExifInfoAdapter extends BaseAdapter {
	private Context context;
	private List<String> infoList;

	public ExifInfoAdapter(Context context, List<String> infoList) {
		this.context = context;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		// Returns the list size, or 0 for an empty list.
		return infoList.size()>0 ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views are cached in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exif_info_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_exif_item_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_exif_item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每项格式为 “名称;值”
		String item = infoList.get(position);
		// Every item must contain ';'; otherwise indexOf returns -1 and substring(0, -1) throws.
		int index = item.indexOf(";");
		String name = item.substring(0, index);
		// Splits at the first semicolon only: "A;b;c" gives name "A" and value "b;c".
		String value = item.substring(index+1, item.length());
		// "ISO;" yields an empty value, which is shown as "None".
		value = TextUtils.isEmpty(value) ? "None" : value;
		holder.nameView.setText(name);
		holder.valueView.setText(value);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView valueView;
		final ExifInfoAdapter adapter;

		ViewHolder(ExifInfoAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
