/*
 * Lists the videos stored in the local database and opens one in OfflineDetail when it is tapped.
 * onCreateView loads all rows through DBHelper.getAllCotacts, each a map keyed by title,
 * description, path and id, and binds them to the list with Adapter_Videolist. The same list backs
 * the click handler, so positions line up with the adapter. An empty result shows an error dialog,
 * but the screen is still built. Two buttons toggle which one of them is highlighted.
 */
package com.altaza.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdedor.course.baseclass.Adapter_Videolist;
import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineFragment extends Fragment {

    private View parentView;
    ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
    private ListView listv;
    private ProgressDialog pDialog;
    private DBHelper mydb;
    private ArrayList<HashMap<String, String>> videoDetail_array;
    private HashMap<String, String> m_li2;
    private ArrayList localinfo;
    protected ArrayList<HashMap<String, String>> videolist;
    private HashMap<String, String> m_li;
    private ListAdapter ladapt;
    private Button life, personal, relationship, mostpopuler, todays;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        mydb = new DBHelper(getActivity());
        // Loaded once per view creation. Videos downloaded afterwards appear only when the view is
        // created again.
        videoDetail_array = mydb.getAllCotacts();

        if (videoDetail_array.size() == 0) {
            Commons.showErrorDialog(getActivity(),
                    "Sorry you have no Offline videos, please log in and download your favorite videos");
        }
        parentView = inflater.inflate(R.layout.offline, container, false);
        videolist = new ArrayList<>();

        life = (Button) parentView.findViewById(R.id.life);
        personal = (Button) parentView.findViewById(R.id.personal);


        life.setOnClickListener(lifeclick);
        personal.setOnClickListener(personalclick);


        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please Wait...");
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        listv = (ListView) parentView.findViewById(R.id.list);
        ladapt = new Adapter_Videolist(getActivity(), videoDetail_array);

        listv.setAdapter(ladapt);
        pDialog.dismiss();

        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view,
                                    final int position, long l) {
                // Only title, description, path and id are passed; these are the keys
                // OfflineDetail reads, apart from category, which it gets as null.
                Bundle bundle = new Bundle();
                bundle.putString("title",
                        videoDetail_array.get(position).get("title"));
                bundle.putString("description",
                        videoDetail_array.get(position).get("description"));
                bundle.putString("path", videoDetail_array.get(position)
                        .get("path"));
                // position indexes videoDetail_array directly, which holds because the adapter was
                // built from this same list and it is not changed afterwards.
                bundle.putString("id", videoDetail_array.get(position).get("id"));
                OfflineDetail dp = new OfflineDetail();
                dp.setArguments(bundle);
                MainActivity.getMainScreenActivity()
                        .changeNavigationContentFragment(dp, true);
            }
        });

        return parentView;
    }

    View.OnClickListener lifeclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The pressed button gets the light color and the other gets the dark one, so exactly
            // one of the two visible buttons looks selected.
            life.setBackgroundResource(R.color.holo_orange_light);
            personal.setBackgroundResource(R.color.holo_orange_dark);
            // relationship is never bound to a view in this fragment
            if (relationship != null) {
                relationship.setBackgroundResource(R.color.holo_orange_dark);
            }
        }
    };

    View.OnClickListener personalclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            life.setBackgroundResource(R.color.holo_orange_dark);
            personal.setBackgroundResource(R.color.holo_orange_light);
            if (relationship != null) {
                relationship.setBackgroundResource(R.color.holo_orange_dark);
            }
        }
    };
    View.OnTouchListener touchListner =new View.OnTouchListener()
    {

        @Override
        public boolean onTouch(View v, MotionEvent event){
            return false;
        }
    };
}
