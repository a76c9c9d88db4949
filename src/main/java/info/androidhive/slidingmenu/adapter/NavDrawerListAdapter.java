/*
 * Backs the drawer ListView with a plain String array. The count is the array length, each item is
 * a title, and each item id is its position. Rows use the platform simple_list_item_1 layout, and
 * a recycled row only gets its text reset.
 */
package info.androidhive.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The navigation drawer's rows, one title each.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;

	public NavDrawerListAdapter(Context context, String[] titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for layout parameters but not attached, because the
			// ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(titles[position]);
		return convertView;
	}
}
