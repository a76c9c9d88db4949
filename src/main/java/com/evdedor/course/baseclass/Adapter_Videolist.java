/*
 * Supplies a list view with one row per map in the list given to the constructor, showing the
 * map's "title" text and a thumbnail that ImageLoader fetches from the server's thumbnail folder
 * using the map's "thumbnail" value. The list is held by reference, so rows reflect whatever the
 * caller's list holds when the view next redraws.
 */
package com.evdedor.course.baseclass;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaza.app.R;
import com.altaza.app.ServerUtilities;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Videolist extends BaseAdapter {

    private Context context;
    private int positionselected = 0;
    /**
     * Each map is read only for the keys "title" and "thumbnail"; getCount returns its size, which
     * bounds the positions getView receives.
     */
    private ArrayList<HashMap<String,String>> array_video;
    ImageLoader imageLoader;

    public Adapter_Videolist(FragmentActivity activity, ArrayList<HashMap<String, String>> formList) {

        context = activity;
        array_video = formList;
    }

    @Override
    public int getCount() {
        return array_video.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        positionselected=getSelectedPosition();
        imageLoader = new ImageLoader(context);
        View rowView = inflater.inflate(R.layout.employee_list1, parent,false);
        TextView head = (TextView)rowView.findViewById(R.id.heading);
        ImageView img = (ImageView)rowView.findViewById(R.id.list_image);
        // The image URL is the server base, the fixed thumbnails path and the row's "thumbnail"
        // value; for example, a value of a.jpg gives SERVER_URL + "/media/app/thumbnails/a.jpg".
        imageLoader.DisplayImage(ServerUtilities.SERVER_URL + "/media/app/thumbnails/"+array_video.get(position).get("thumbnail"), img);
        Log.d("Imagepath", "http://cdn.example/admin/images/"+array_video.get(position).get("thumbnail"));
        head.setText(array_video.get(position).get("title"));


        return rowView;
    }
    /**
     * Only stores the number; getView reads it back but draws every row the same way whatever it
     * holds.
     */
    public void setSelectedPosition(int number){
        positionselected = number;
    }

    public int getSelectedPosition()
    {
        return positionselected;
    }

}
