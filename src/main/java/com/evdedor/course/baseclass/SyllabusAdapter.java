/*
 * Shows an array of strings in a list, one per row, in the syllabus_title text view of the given
 * row layout, reusing recycled rows through a holder stored in the row's tag.
 */
package com.evdedor.course.baseclass;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaza.app.R;

public class SyllabusAdapter extends ArrayAdapter<String> {
	private Context context;
	private int layoutResourceId;
	private String data[] = null;

	/**
	 * The context must be a FragmentActivity, because getView casts it to get a layout inflater.
	 */
	public SyllabusAdapter(Context context, int layoutResourceId,
						   String[] productData) {
		super(context, layoutResourceId, productData);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = productData;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((FragmentActivity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.listItemText = (TextView) row.findViewById(R.id.syllabus_title);

			row.setTag(holder);

		} else {
			// A recycled row already carries its holder, so the text view lookup is skipped and
			// only the text changes.
			holder = (ViewHolder) row.getTag();

		}

		holder.listItemText.setText(data[position]);

		return row;

	}

	static class ViewHolder {
		ImageView listItemImage;
		TextView listItemText;
	}
}
