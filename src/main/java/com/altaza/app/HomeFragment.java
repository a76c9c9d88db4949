/*
 * Shows a video list under a header of category buttons and a banner, filled by one JSON download
 * that starts when the view is created and the device is online. When the task finishes, its
 * result handler files each JSON entry by category into shared lists in Commons or into this
 * fragment's own lists, then shows the first list. The buttons swap the list adapter and set flag.
 * The row click handler reads flag to pick the list that a tapped row came from, so flag and the
 * adapter must change together. A tap on a row or on the banner opens a DetailPage with that
 * entry's fields as arguments.
 */
package com.altaza.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdedor.course.baseclass.Adapter_Videolist;
import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.NetworkHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	private ListView listv;
	private ProgressDialog pDialog;

	/**
	 * Holds the list last handed to the adapter by parseSearchResponse. After a load it is the
	 * same object as Commons.formList, because getDetails returns that list.
	 */
	private ArrayList<HashMap<String, String>> videoDetail_array;
	private ListAdapter ladapt;

	protected ArrayList<HashMap<String, String>> videolist;
	private NetworkHelper network;

	private Button todays;
	private Button life;
	private Button relationship;
	private Button personal;
	/**
	 * Names the list whose rows the click handler reads: "latest" for Commons.formList and
	 * "mostpopuler" for Commons.formList1. The handler checks only these two values and does
	 * nothing for any other.
	 */
	private String flag = "latest";
	ArrayList<HashMap<String, String>> formList2 = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the last entry with category "Todays Special" seen by getDetails. It stays null until
	 * such an entry arrives, and the banner click ignores taps while it is null.
	 */
	private HashMap<String, String> m_li3;
	ArrayList<HashMap<String, String>> formList3 = new ArrayList<HashMap<String, String>>();
	private ImageView banner;

	private View parentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.home, container, false);
		network = new NetworkHelper(getActivity());
		listv = (ListView) parentView.findViewById(R.id.list);

		// The header becomes row 0 of the list, so each data row's position is one higher than its
		// index in the backing list.
		LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.home_header, null);
		listv.addHeaderView(linearLayout);

		todays = (Button) linearLayout.findViewById(R.id.first);

		life = (Button) linearLayout.findViewById(R.id.life);
		personal = (Button) linearLayout.findViewById(R.id.personal);
		relationship = (Button) linearLayout.findViewById(R.id.relationship);

		banner = (ImageView) linearLayout.findViewById(R.id.bann);

		todays.setOnClickListener(todaysclick);
		banner.setOnClickListener(bannerclick);

		life.setOnClickListener(lifeclick);
		personal.setOnClickListener(personalclick);
		relationship.setOnClickListener(relationshipclick);
		// The relationship button gets a listener but is hidden, so a tap cannot reach that
		// listener while it stays gone.
		relationship.setVisibility(View.GONE);

		// Offline, only a dialog is shown and no task runs, so the list keeps just its header.
		// pDialog is built only on this branch because only the task's handlers use it.
		if (network.isOnline()) {
			videolist = new ArrayList<HashMap<String, String>>();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setTitle("Please Wait...");
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			ProfileResult pr = new ProfileResult(getActivity());
			pr.execute();
		} else {
			Commons.showDialog(getActivity(), "Please Check your Internet Connection");
		}

		listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// position 0 is the header view
				int pos = arg2 - 1;
				// A tap on the header gives -1 here and is ignored.
				if (pos < 0) {
					return;
				}
				// Copies the entry's seven string fields into the arguments. For example, a tap at
				// list position 3 reads element 2 of the list that flag names.
				if (flag.equals("latest")) {

					Bundle args = new Bundle();

					args.putString("id", Commons.formList.get(pos).get("id"));
					args.putString("category",Commons.formList.get(pos).get("category"));
					args.putString("title", Commons.formList.get(pos).get("title"));
					args.putString("description",Commons.formList.get(pos).get("description"));
					args.putString("path", Commons.formList.get(pos).get("path"));
					args.putString("thumbnail", Commons.formList.get(pos).get("thumbnail"));
					args.putString("download_url", Commons.formList.get(pos).get("download_url"));

					DetailPage detailpage = new DetailPage();
					detailpage.setArguments(args);

					MainActivity.getMainScreenActivity().changeNavigationContentFragment(detailpage, true);
				} else if (flag.equals("mostpopuler")) {

					Bundle args = new Bundle();

					args.putString("id", Commons.formList1.get(pos).get("id"));
					args.putString("category",Commons.formList1.get(pos).get("category"));
					args.putString("title", Commons.formList1.get(pos).get("title"));
					args.putString("description",Commons.formList1.get(pos).get("description"));
					args.putString("path", Commons.formList1.get(pos).get("path"));
					args.putString("thumbnail", Commons.formList1.get(pos).get("thumbnail"));
					args.putString("download_url", Commons.formList1.get(pos).get("download_url"));

					DetailPage detailpage = new DetailPage();
					detailpage.setArguments(args);

					MainActivity.getMainScreenActivity().changeNavigationContentFragment(detailpage, true);
				} 

			}
		});


		return parentView;
	}

	/**
	 * Only recolors the todays button; it changes neither the list nor flag.
	 */
	View.OnClickListener todaysclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			todays.setBackgroundResource(R.color.holo_orange_light);

		}
	};
	View.OnClickListener bannerclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(m_li3!=null){

				Bundle args = new Bundle();
				args.putString("id",m_li3.get("id"));
				args.putString("category",m_li3.get("category"));
				args.putString("title",m_li3.get("title"));
				args.putString("description",m_li3.get("description"));
				args.putString("path",m_li3.get("path"));
				args.putString("thumbnail",m_li3.get("thumbnail"));
				args.putString("download_url", m_li3.get("download_url"));


				DetailPage detailpage=new DetailPage();
				detailpage.setArguments(args);

				MainActivity.getMainScreenActivity().changeNavigationContentFragment(detailpage, true);
			}
		}
	};
	/**
	 * Shows the "Ninda" entries again, the list shown after the first load, and sets flag so row
	 * taps read the same list.
	 */
	View.OnClickListener lifeclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			flag = "latest";

			life.setBackgroundResource(R.color.holo_orange_light);
			personal.setBackgroundResource(R.color.holo_orange_dark);
			relationship.setBackgroundResource(R.color.holo_orange_dark);

			ladapt = new Adapter_Videolist(getActivity(),Commons.formList);
			listv.setAdapter(ladapt);

		}
	};

	/**
	 * Shows the "Chinta" entries and sets flag so row taps index Commons.formList1.
	 */
	View.OnClickListener personalclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			flag = "mostpopuler";

			life.setBackgroundResource(R.color.holo_orange_dark);
			personal.setBackgroundResource(R.color.holo_orange_light);
			relationship.setBackgroundResource(R.color.holo_orange_dark);



			ladapt = new Adapter_Videolist(getActivity(),Commons.formList1);
			listv.setAdapter(ladapt);


		}
	};

	/**
	 * Shows formList3, the "Todays Special" entries, and leaves flag as it was.
	 */
	View.OnClickListener relationshipclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			life.setBackgroundResource(R.color.holo_orange_dark);
			personal.setBackgroundResource(R.color.holo_orange_dark);
			relationship.setBackgroundResource(R.color.holo_orange_light);


			ladapt = new Adapter_Videolist(getActivity(),formList3);
			listv.setAdapter(ladapt);

		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Extends ProfileAsyncTask, which supplies responseCode and the String result. This subclass
	 * shows the dialog before the work runs and parses the reply after it.
	 */
	public class ProfileResult extends ProfileAsyncTask {

		private Context con;
		private HashMap<String, String> m_li1;
		private HashMap<String, String> m_li2;

		public ProfileResult(Context con) {
			this.con = con;
		}

		@Override
		protected void onPreExecute() {
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Only a 200 response is parsed. Other codes are only logged. The dialog closes on
			// every outcome.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				Log.d("result", result);
				Log.d("result length", String.valueOf(result.length()));
				// A 200 reply whose body contains the text "Failure" anywhere counts as no data
				// and leaves the list as it was.
				if (result.contains("Failure")) {
					Log.d("Dialog from", "result No data");
				} else {

					parseSearchResponse(result);

				}
			}

			else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				Log.d("Dialog from", "responce 404");
			} else if (responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				Log.d("Dialog from", "responce 504");
			}
			pDialog.dismiss();

		}

		private void parseSearchResponse(String result) {
			// After the first load this list is Commons.formList itself, so clearing it also
			// empties that shared list. getDetails then clears and refills it.
			if (videoDetail_array != null) {
				videoDetail_array.clear();

			}

			videoDetail_array = getDetails(result);
			ladapt = new Adapter_Videolist(getActivity(), videoDetail_array);
			listv.setAdapter(ladapt);

		}

		/**
		 * Walks the JSON array once and files each object by its category. "Ninda" goes to
		 * Commons.formList, "Chinta" to Commons.formList1, "Relationship" to formList2, and
		 * "Todays Special" to formList3 and m_li3. Any other category is dropped.
		 */
		public ArrayList<HashMap<String, String>> getDetails(String responce) {

			Commons.formList.clear();
			Commons.formList1.clear();
			// Any parse failure, such as a body that is not an array or an object lacking one of
			// the seven keys, ends the loop. Entries filed before the failure stay in their lists,
			// and the partial Commons.formList is still returned.
			try {

				JSONArray m_jArry = new JSONArray(responce);
				for (int i = 0; i < m_jArry.length(); i++) {
					JSONObject jo_inside = m_jArry.getJSONObject(i);

					String id = jo_inside.getString("id");
					String title = jo_inside.getString("title");
					String description = jo_inside.getString("description");
					String path = jo_inside.getString("path");
					String category = jo_inside.getString("category");
					String thumbnail = jo_inside.getString("thumbnail");
					String download_url = jo_inside.getString("download_url");
					// Example: an array holding one "Ninda", one "Chinta" and two "Todays Special"
					// objects gives one row in each Commons list and two in formList3, with m_li3
					// set to the second special.
					if (category.equals("Ninda")) {

						HashMap<String, String> m_li = new HashMap<String, String>();
						m_li.put("id", id);
						m_li.put("title", title);
						m_li.put("description", description);
						m_li.put("path", path);
						m_li.put("category", category);
						m_li.put("thumbnail", thumbnail);
						m_li.put("download_url", download_url);
						Commons.formList.add(m_li);

					} else if (category.equals("Chinta")) {

						m_li1 = new HashMap<String, String>();
						m_li1.put("id", id);
						m_li1.put("title", title);
						m_li1.put("description", description);
						m_li1.put("path", path);
						m_li1.put("category", category);
						m_li1.put("thumbnail", thumbnail);
						m_li1.put("download_url", download_url);
						Commons.formList1.add(m_li1);

					} else if (category.equals("Relationship")) {

						m_li2 = new HashMap<String, String>();
						m_li2.put("id", id);
						m_li2.put("title", title);
						m_li2.put("description", description);
						m_li2.put("path", path);
						m_li2.put("category", category);
						m_li2.put("thumbnail", thumbnail);
						m_li2.put("download_url", download_url);
						formList2.add(m_li2);

					} else if (category.equals("Todays Special")) {

						m_li3 = new HashMap<String, String>();
						m_li3.put("id", id);
						m_li3.put("title", title);
						m_li3.put("description", description);
						m_li3.put("path", path);
						m_li3.put("category", category);
						m_li3.put("thumbnail", thumbnail);
						m_li3.put("download_url", download_url);
						formList3.add(m_li3);

					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Returning the shared list itself lets the "latest" click handler index the same rows
			// the adapter shows.
			return Commons.formList;
		}
	}

	/**
	 * Restores the todays button's dark shade.
	 */
	View.OnClickListener populer = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			todays.setBackgroundResource(R.color.holo_orange_dark);

		}
	};

	/**
	 * Returning false leaves the touch unconsumed, so the view's own touch handling still runs.
	 */
	View.OnTouchListener touchListner = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return false;

		}
	};
}
