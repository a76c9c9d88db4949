/*
 * Holds app-wide state in static fields: shared list views, the drawer adapter, several lists of
 * string maps that screens fill and read, and a first-expansion flag. It also builds the app's
 * error dialog from the error_dialog layout in two variants, one that finishes the calling
 * activity on OK and one that returns to MainActivity. Keyboard hiding and a "null"-string filter
 * complete the helpers. A lazily created shared instance carries two further lists with getters,
 * setters and clear methods.
 */
package com.evdedor.course.baseclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altaza.app.MainActivity;
import com.altaza.app.R;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Commons {

    public static ListView mDrawerList;
    public static NavDrawerListAdapter adapter;
    public static String base64string;
    public static ArrayList<HashMap<String, String>> contact_arraylist = new ArrayList<HashMap<String, String>>();
    /**
     * Set by showErrorDialog and read later by its OK handler, so each call replaces the context
     * that any still-open error dialog will start MainActivity from.
     */
    private static Context con;
	private static boolean isExpandedForFirstTime = false;
    private static EditText sgid,pwd;
    private static Dialog dialog;
    private static InputMethodManager inputManager;
    private static Commons sharedInstance = null;
    public ArrayList<HashMap<String, String>> arrayList_Car_HM = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> formList=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> formList1=new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> arrayList_Comp_HM = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> contact_detail=new ArrayList<HashMap<String, String>>();
    public static ListView lv_contacts;
    /**
     * Creates the shared instance on the first call with a non-null context and returns that same
     * instance afterwards, whatever context is passed; a first call with null returns null.
     */
    public static Commons getInstance(Context context) {

        if (sharedInstance == null && context != null) {
            sharedInstance = new Commons();
        }
        return sharedInstance;
    }

    public Commons() {

    }



    /**
     * The context must be an Activity: the OK handler casts the button's tag, which is that
     * context, to Activity so it can finish it after dismissing the dialog.
     */
    public static void showDialog(Context context, String errorMSg) {
        final Dialog dia = new Dialog(context);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.error_dialog);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView dialogHeader = (TextView) dia.findViewById(R.id.txtHeaderErrorDialog);
        TextView dialogMsg = (TextView) dia.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) dia.findViewById(R.id.btn_ok_dialog);
        dialogHeader.setText(context.getString(R.string.app_name));
        dialogMsg.setText(errorMSg);
        btn_ok.setTag(context);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                ((Activity) v.getTag()).finish();
            }
        });
        dia.show();
    }

    /**
     * Pressing OK dismisses the dialog and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if
     * MainActivity is already in the task the activities above it are closed.
     */
    public static void showErrorDialog(Context context, String errorMSg) {
        con = context;
        final Dialog dia = new Dialog(context);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.error_dialog);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView dialogHeader = (TextView) dia.findViewById(R.id.txtHeaderErrorDialog);
        TextView dialogMsg = (TextView) dia.findViewById(R.id.txt_errorMSG);
        Button btn_ok = (Button) dia.findViewById(R.id.btn_ok_dialog);
        btn_ok.setText("OK");
        dialogHeader.setText(context.getString(R.string.app_name));
        dialogMsg.setText(errorMSg);
        btn_ok.setTag(context);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Intent i = new Intent(con,MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                con.startActivity(i);
            }
        });
        dia.show();
    }
    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in
     * context. With no view in focus there is nothing to hide.
     */
    public static void hideKeyboard(View view,FragmentActivity context)
    {
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = context.getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * Turns the literal text "null" into an empty string and returns any other text unchanged;
     * value must not be null, because equals is called on it.
     */
    public static String convertNullStr(String value){
        String result = "";
        if(!value.equals("null"))
            result = value;
        return result;
    }

    public ArrayList<HashMap<String, String>> getArrayList_Car_HM() {
        return arrayList_Car_HM;
    }

    public void setArrayList_Car_HM(ArrayList<HashMap<String, String>> arrayList_Car_HM) {
        // Stores the caller's list itself, not a copy, so later changes on either side are shared.
        this.arrayList_Car_HM = arrayList_Car_HM;
    }
    public ArrayList<HashMap<String, String>> getArrayList_Comp_HM() {
        return arrayList_Comp_HM;
    }

    public void setArrayList_Comp_HM(ArrayList<HashMap<String, String>> arrayList_Comp_HM) {
        this.arrayList_Comp_HM = arrayList_Comp_HM;
    }


    /**
     * Clears the current list in place, so any caller still holding the list from
     * getArrayList_Car_HM sees it empty too.
     */
    public void rest_arrayList_Car_HM(){
        arrayList_Car_HM.clear();
    }

    /**
     * Clears in place, the same way as rest_arrayList_Car_HM.
     */
    public void rest_arrayList_Comp_HM(){
        arrayList_Comp_HM.clear();
    }
	
	public static boolean isExpandedForFirstTime() {
		return isExpandedForFirstTime;
	}

	/**
	 * The flag is static, so every caller shares it for the life of the process.
	 */
	public static void setExpandedForFirstTime(boolean isExpandedForFirstTime) {
		Commons.isExpandedForFirstTime = isExpandedForFirstTime;
	}
}
