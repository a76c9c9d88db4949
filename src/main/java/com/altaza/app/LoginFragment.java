/*
 * Logs a user in from a mobile number and a password. A click on the login button checks that both
 * fields hold text. It then runs a one-shot AsyncTask, built by initialize, that passes both
 * values to ServerUtilities.register in "login" mode off the main thread. On a JSON reply, the
 * reply and fields read from it are saved through SharedPrefUtils and MainActivity is started. A
 * reply of "false" or bad JSON shows an alert, and the register button opens a RegisterFragment
 * instead.
 */
package com.altaza.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evdedor.course.baseclass.Commons;
import com.altaza.app.utills.SharedPrefUtils;

import info.androidhive.slidingmenu.model.KeyValue;

import org.json.JSONException;
import org.json.JSONObject;


public class LoginFragment extends Fragment {
	private View parentView;
	EditText etPwd, etMobno;
	String pwd, mobno;
	final AlertDialogManager alert = new AlertDialogManager();
	/**
	 * An AsyncTask runs only once, so this holds a fresh task until it finishes. onPostExecute
	 * sets it to null, and the next click builds another.
	 */
	private AsyncTask<Void, Void, String> LoginTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.login, container, false);
		etPwd = (EditText)parentView.findViewById(R.id.login_password);
		etMobno = (EditText)parentView.findViewById(R.id.login_mobile);
		Button reg = (Button) parentView.findViewById(R.id.btnReg);

		initialize();
		
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getActionBar().setTitle("Register");
				MainActivity.getMainScreenActivity().changeNavigationContentFragment(new RegisterFragment(),true);
			}
		});
		
		Button login = (Button) parentView.findViewById(R.id.btnLogin);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwd = etPwd.getText().toString();
				mobno = etMobno.getText().toString();
				// Fields holding only spaces count as empty, but pwd and mobno keep the untrimmed
				// text.
				if (pwd.trim().equals("") || mobno.trim().equals("")) {
					alert.showAlertDialog(getActivity(), "Mandatory field missing",
							"Please enter mandatory fields", false);
				} else {
					if (LoginTask == null)
						initialize();
					LoginTask.execute(null, null, null);
				}
			}
		});
		

		return parentView;
	}
	private void initialize() {
		LoginTask = new AsyncTask<Void, Void, String>() {
				// Belongs to this task instance and is created in onPreExecute on the main thread.
				ProgressDialog pDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute(); 
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false); 
				pDialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Reads pwd and mobno, which the click handler sets just before execute. Empty
				// strings fill the other arguments.
				String result = ServerUtilities.register(getActivity(), "", "",
						pwd, mobno, "", "login", "", "");
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a reply equal to "false", in any case, counts as rejection. Every other
				// reply that parses as JSON is stored as the login response.
				if(!result.equalsIgnoreCase("false"))
				{
					try {
						JSONObject jsonObject = new JSONObject(result);

						KeyValue keyValue = new KeyValue("login_response", result, 104);
						SharedPrefUtils.setValue("eenadu_preferences", keyValue);

						// Set only once the reply parses as JSON, so a non-JSON reply leaves the
						// user logged out.
						alert.showAlertDialog(getActivity(), "Login",
								" You have login successfully", true);

						KeyValue keyValue1 = new KeyValue("is_logged_in", "YES", 104);
						SharedPrefUtils.setValue("eenadu_preferences", keyValue1);

						// optString gives an empty string when the key is absent, so user_id and
						// fav_ids are then stored as empty values instead of raising an error.
						String strId = jsonObject.optString("id");

						KeyValue keyValue2 = new KeyValue("user_id", strId, 104);

						SharedPrefUtils.setValue("eenadu_preferences", keyValue2);

						String strFavIds = jsonObject.optString("favourite");

						KeyValue keyValue3 = new KeyValue("fav_ids", strFavIds, 104);

						SharedPrefUtils.setValue("eenadu_preferences", keyValue3);

						// Tells the adapter kept in Commons that its data changed once the new
						// values are stored.
						Commons.adapter.notifyDataSetChanged();

						Intent i = new Intent(getActivity(), MainActivity.class);
						// CLEAR_TOP finishes any activities above an existing MainActivity in the
						// task instead of stacking a new one on top.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} catch (JSONException e) {
						e.printStackTrace();
						alert.showAlertDialog(getActivity(), "Login",
								"Login Error",
								false);
					}
				} else {
					alert.showAlertDialog(getActivity(), "Login",
							"Invalid mobile number or password.", false);
				}
				// The dialog closes after every reply, and clearing LoginTask lets the next click
				// build a new task.
				if(pDialog!=null)
					pDialog.dismiss();
				LoginTask = null;
			}
		};
	}
	

}
