/*
 * The four fields are read and checked on each tap of the register button. The values are stored
 * in this fragment's fields, which RegisterTask later reads on its background thread. The task
 * shows a progress dialog, posts through ServerUtilities.register, then chooses a failure or
 * success alert on the main thread. On success it moves the content frame to LoginFragment through
 * MainActivity's static instance.
 */
package com.altaza.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * Registration screen. It checks that every field is filled, sends them to the server with the
 * action "register" and opens the login screen once the server accepts them.
 */
public class RegisterFragment extends Fragment {
	private View parentView;
	EditText etName, etEmail, etMobno, etPwd;
	/**
	 * Overwritten on every tap and read by RegisterTask when it runs, so they always hold the
	 * values from the latest tap.
	 */
	String name, email, mobno, pwd;
	final AlertDialogManager alert = new AlertDialogManager();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.register, container, false);
		etName = (EditText) parentView.findViewById(R.id.reg_name);
		etEmail = (EditText) parentView.findViewById(R.id.reg_email);
		etMobno = (EditText) parentView.findViewById(R.id.reg_mobile);
		etPwd = (EditText) parentView.findViewById(R.id.reg_password);
		Button register = (Button) parentView.findViewById(R.id.btnRegister);

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = etName.getText().toString();
				email = etEmail.getText().toString();
				mobno = etMobno.getText().toString();
				pwd = etPwd.getText().toString();
				// Trimming makes whitespace-only input count as missing: a name of "   " shows the
				// alert, and no request is sent.
				if (name.trim().equals("") || email.trim().equals("") || mobno.trim().equals("")
						|| pwd.trim().equals("")) {
					alert.showAlertDialog(getActivity(), "Mandatory field missing",
							"Please enter mandatory fields", false);
				} else {
					// A new task is created for each tap because an AsyncTask instance can be
					// executed only once.
					new RegisterTask().execute();
				}
			}
		});
		return parentView;
	}

	private class RegisterTask extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before the request starts, and dismissed first thing in
			// onPostExecute.
			pDialog = ProgressDialog.show(getActivity(), "", "Please wait...", false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The arguments follow register's order, so the password goes before the mobile
			// number. Address, video id and user id are empty because they are not used for this
			// action.
			return ServerUtilities.register(getActivity(), name, email, pwd, mobno, "",
					"register", "", "");
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// ServerUtilities.register returns "Fail" on a non-200 status or an exception. A reply
			// body equal to "false" in any letter case is treated as a failure too, and any other
			// body counts as success.
			if (result.equalsIgnoreCase("false") || result.equalsIgnoreCase("Fail")) {
				alert.showAlertDialog(getActivity(), "Register",
						"Registration failed. The mobile number may be registered already.", false);
			} else {
				alert.showAlertDialog(getActivity(), "Register",
						"You have registered successfully, please login.", true);
				getActivity().getActionBar().setTitle("Login");
				// The swap is not added to the back stack, so Back from the login screen does not
				// return to the registration form.
				MainActivity.getMainScreenActivity().changeNavigationContentFragment(new LoginFragment(), false);
			}
		}
	}
}
