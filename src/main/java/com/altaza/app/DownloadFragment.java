/*
 * Builds its lists in onCreateView from the static catalogs in Commons and the fav_ids preference,
 * then lets the life and personal buttons swap the adapter. The field shown tracks which list
 * backs the ListView, so a row tap opens DetailPage with that row's fields through MainActivity's
 * navigation. Nothing is listed unless is_logged_in is YES and fav_ids is non-empty; otherwise an
 * error dialog explains why.
 */
package com.altaza.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdedor.course.baseclass.Adapter_Videolist;
import com.evdedor.course.baseclass.Commons;
import com.altaza.app.utills.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the user's favorite videos by matching fav_ids against two cached catalogs. Matches from
 * Commons.formList go to fm, which is shown first. Matches from Commons.formList1 go to fm1, which
 * the personal button shows, and the life button shows fm again. A row tap reads the list shown.
 */
public class DownloadFragment extends Fragment
{
	private View parentView;
	private String[] vidpath,favlist;
	private String[] vidname;
	public ArrayList <HashMap<String, String>> fm = new ArrayList <HashMap<String, String>>();
	public ArrayList <HashMap<String, String>> fm1 = new ArrayList <HashMap<String, String>>();
	/**
	 * Must point at the list behind the current adapter, because row taps index into it by
	 * position.
	 */
	private ArrayList <HashMap<String, String>> shown = fm;
	protected ArrayList<HashMap<String, String>> videolist;
	private ListView listv;
	private ListAdapter ladapt;
	private Button life, personal;
	private String strFavIds="";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.offline, container, false);
		// A view recreated from the back stack builds the lists again and shows fm.
		fm.clear();
		fm1.clear();
		shown = fm;
		// The default "NO" makes a missing flag count as logged out.
		if(SharedPrefUtils.getKeyValue("eenadu_preferences", "is_logged_in", "NO").equalsIgnoreCase("YES"))
		{
			life = (Button) parentView.findViewById(R.id.life);
			personal = (Button) parentView.findViewById(R.id.personal);
			listv = (ListView) parentView.findViewById(R.id.list);

	        life.setOnClickListener(lifeclick);
	        personal.setOnClickListener(personalclick);
			strFavIds=SharedPrefUtils.getKeyValue("eenadu_preferences", "fav_ids", "");
			if(!TextUtils.isEmpty(strFavIds))
			{
				// An id that repeats in fav_ids produces a repeated row in each list.
				favlist=strFavIds.split(",");
				for (int i = 0; i < favlist.length; i++) 
				{
					String myfav=favlist[i];
					
									// A linear scan per favorite that stops at the first catalog
									// row with the id, so duplicate rows in formList yield one
									// entry.
									for (int j = 0; j < Commons.formList.size(); j++) {
								if (Commons.formList.get(j).get("id").equals(myfav)) 
								{
									// Copies the seven fields into a new map, so fm holds its own
									// maps rather than the catalog's.
									HashMap<String, String> m_li = new HashMap<String, String>();
									m_li.put("id", Commons.formList.get(j).get("id"));
									m_li.put("title",Commons.formList.get(j).get("title"));
									m_li.put("description",Commons.formList.get(j).get("description"));
									m_li.put("path",Commons.formList.get(j).get("path"));
									m_li.put("category",Commons.formList.get(j).get("category"));
									m_li.put("thumbnail",Commons.formList.get(j).get("thumbnail"));
									m_li.put("download_url",Commons.formList.get(j).get("download_url"));
									fm.add(m_li);
									break;
								}
							}
									
								
					
				}
				for (int i = 0; i < favlist.length; i++) 
				{
					String myfav=favlist[i];
					
									// Unlike the first pass, this scan has no break, so every
									// formList1 row with the id is added.
									for (int j = 0; j < Commons.formList1.size(); j++) {
								if (Commons.formList1.get(j).get("id").equals(myfav)) 
								{
									HashMap<String, String> m_li1 = new HashMap<String, String>();
									m_li1.put("id", Commons.formList1.get(j).get("id"));
									m_li1.put("title",Commons.formList1.get(j).get("title"));
									m_li1.put("description",Commons.formList1.get(j).get("description"));
									m_li1.put("path",Commons.formList1.get(j).get("path"));
									m_li1.put("category",Commons.formList1.get(j).get("category"));
									m_li1.put("thumbnail",Commons.formList1.get(j).get("thumbnail"));
									m_li1.put("download_url",Commons.formList1.get(j).get("download_url"));
									fm1.add(m_li1);
								}
							}
									
								
					
				}
				listv = (ListView) parentView.findViewById(R.id.list);
				// Starts on fm, which matches the initial value of shown.
				ladapt = new Adapter_Videolist(getActivity(), fm);
				listv.setAdapter(ladapt);
				listv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
					{
						// Reads the list that is shown, fm or fm1.
						Bundle bundle = new Bundle();
						bundle.putString("id",shown.get(arg2).get("id"));
						bundle.putString("category",shown.get(arg2).get("category"));
						bundle.putString("title",shown.get(arg2).get("title"));
						bundle.putString("description",shown.get(arg2).get("description"));
						bundle.putString("path",shown.get(arg2).get("path"));
						bundle.putString("thumbnail",shown.get(arg2).get("thumbnail"));
						bundle.putString("download_url",shown.get(arg2).get("download_url"));
				        DetailPage dp = new DetailPage();
				        dp.setArguments(bundle);
						MainActivity.getMainScreenActivity().changeNavigationContentFragment(dp, true);

		            }
		        });
			}
			else
				Commons.showErrorDialog(getActivity(), "Sorry you have not bookmarked any video, please bookmark your favorite videos.");
		}
		else
			Commons.showErrorDialog(getActivity(), "Please Login to add Favorites.");

		return parentView;

	}

	/**
	 * Created with the fragment, before life, personal and listv are assigned. It reads them only
	 * on click, after onCreateView has found them.
	 */
	View.OnClickListener lifeclick = new View.OnClickListener(){
		@Override
		public void onClick(View v) 
		{
			life.setBackgroundResource(R.color.holo_orange_light);
            personal.setBackgroundResource(R.color.holo_orange_dark);
			shown = fm;
			listv.setAdapter(new Adapter_Videolist(getActivity(), fm));
		}
	};
	View.OnClickListener personalclick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			life.setBackgroundResource(R.color.holo_orange_dark);
            personal.setBackgroundResource(R.color.holo_orange_light);
			// Looks the list up again. It is the same view that onCreateView found.
			listv = (ListView) parentView.findViewById(R.id.list);
			ladapt = new Adapter_Videolist(getActivity(), fm1);
			// shown is switched together with the adapter so that row taps read fm1.
			shown = fm1;
			listv.setAdapter(ladapt);
		}
	};	
		
}
