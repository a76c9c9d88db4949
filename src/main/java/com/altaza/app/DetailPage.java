/*
 * Shows one video from its fragment arguments and lets the user stream it inline or in an external
 * player, share it, mark it as a favorite, or download it. onCreateView reads the bundle, builds
 * the stream URL, checks the saved fav_ids list to pick the favorite icon, wires the handlers and
 * embeds a VideoFragment. A favorite tap runs an AsyncTask that posts to the server and, on status
 * 1, appends the id to fav_ids. A download tap runs downloadTask, which copies the file into a
 * private app directory with notification progress and, on HTTP 200, records the video through
 * DBHelper.
 */
package com.altaza.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evdedor.course.baseclass.Commons;
import com.evdedor.course.baseclass.DBHelper;
import com.evdedor.course.baseclass.NetworkHelper;
import com.altaza.app.utills.SharedPrefUtils;
import com.altaza.app.utills.StringUtils;

import info.androidhive.slidingmenu.model.KeyValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView fills the fields from the arguments. The click handlers and both AsyncTasks read
 * them later, so they see the values from the latest view creation.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class DetailPage extends Fragment {
	VideoView videoview;
	private MediaController mediacontroller;
	private TextView titl, descc;
	private ImageView ring;
	private ImageView favorite,download;
	/**
	 * Video id from the arguments. It is matched against fav_ids, sent with the favorite request
	 * and passed to insertContact after a download.
	 */
	private String ids;
	private String download_url;
	private String title;
	private String description;
	/**
	 * Path as received in the arguments. It is appended to the uploads URL to form path, handed to
	 * VideoFragment, and shared as text.
	 */
	private String pat;
	private ImageView shareme;
	private FrameLayout fram_player_view;
	/**
	 * Full stream URL, SERVER_URL + "/media/guru-shiksha/uploads/" + pat. For pat "a.mp4" it ends
	 * in /uploads/a.mp4. Both tap handlers use it.
	 */
	private String path;
	private VideoFragment videoFragment;
	private String category;
	private String thumbnail;
	private ProgressDialog progressDialog;
	/**
	 * An AsyncTask instance can execute only once, so a new one is built before each run.
	 * onPostExecute sets this to null when the task finishes.
	 */
	private AsyncTask<Void, Void, String> favoriteTask;
	
	private TextView subtitl;
	
	/**
	 * Gates playback. A tap acts only while this is true and clears it at once. Completion of inline
	 * playback sets it back, and so does a tap that found no connection or failed.
	 */
	private boolean flag=true;
	final AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Empty means no logged-in user, and then both favorite and download refuse with a toast.
	 */
	private String strUserId="";
	private String strFavIds="";
	/**
	 * Becomes true when ids is found in fav_ids or a favorite request succeeds. After that a
	 * favorite tap only shows a toast.
	 */
	private boolean isFavotite=false;
	
	DBHelper mydb;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.details, container, false);
		// Helper that downloadTask uses to record a finished download.
		mydb = new DBHelper(getActivity());
		videoview = (VideoView) rootView.findViewById(R.id.video_player_view);
		titl = (TextView) rootView.findViewById(R.id.detail_heading);
		descc = (TextView) rootView.findViewById(R.id.desc);
		favorite = (ImageView) rootView.findViewById(R.id.fav);
		download = (ImageView) rootView.findViewById(R.id.download);
		shareme = (ImageView) rootView.findViewById(R.id.share);
		ring = (ImageView) rootView.findViewById(R.id.ringtone);
		fram_player_view=(FrameLayout) rootView.findViewById(R.id.fram_player_view);
		Bundle bundle = this.getArguments();
		initialize();
		ids = bundle.getString("id");
		title = bundle.getString("title");
		description = bundle.getString("description");
		pat = bundle.getString("path");
		category = bundle.getString("category");
		thumbnail = bundle.getString("thumbnail");
		download_url = bundle.getString("download_url");
		path = ServerUtilities.SERVER_URL + "/media/guru-shiksha/uploads/"+pat;

		titl.setText(title);
		descc.setText(description);
		// fav_ids is a comma-joined id list. For "12,40" and id "40", the loop finds a
		// case-insensitive match and marks the video as a favorite.
		strFavIds=SharedPrefUtils.getKeyValue("eenadu_preferences", "fav_ids", "");
		strUserId=SharedPrefUtils.getKeyValue("eenadu_preferences", "user_id", "");
		String[] favlist=strFavIds.split(",");
		for (int i = 0; i < favlist.length; i++) {
			if(ids.equalsIgnoreCase(favlist[i]))
			{
				isFavotite=true;
				break;	
			}
		}
		
		if(isFavotite)
			favorite.setBackgroundResource(R.drawable.favorited);
		else
			favorite.setBackgroundResource(R.drawable.favourite_icon);
		
		favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks login first, then whether the video is already a favorite. Only after
				// both checks pass is a task built and run.
				if(!TextUtils.isEmpty(strUserId))
				{
					if(!isFavotite)
					{
					// A fresh task each time, because an AsyncTask that has already executed
					// throws if executed again.
					initialize();
					favoriteTask.execute(null, null, null);
					}
					else
					Toast.makeText(getActivity(), "This video has already added to your favorite.", Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(getActivity(), "To add in Favorites you need to Login first", Toast.LENGTH_LONG).show();
			}
		});
		
		ring.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "Please download the Video and set Ringtone from Offline", Toast.LENGTH_LONG).show();

				
			}
		});
		
		
		// Taps on the video go through a GestureDetector. A confirmed single tap streams inline,
		// and a double tap hands the URL to an external player. onSingleTapConfirmed fires only
		// when no second tap follows, so one gesture does not trigger both.
		videoview.setOnTouchListener(new View.OnTouchListener() {
			private GestureDetector gestureDetector = new GestureDetector(getActivity(), 
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							
						    // The gate is cleared before the network check. In this handler only
						    // the offline path and the exception path set it back.
						    if(flag){
						    	flag=false;
						    	try {
									NetworkHelper network = new NetworkHelper(getActivity());
									if (network.isOnline()) {
										
										Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(path));
										intent.setDataAndType(Uri.parse(path), "video/*");
										startActivity(intent);
										}
									else {
										flag=true;
										Commons.showDialog(getActivity(), "Please Check your Internet Connection");						
									}
										} catch (Exception e1) {
											flag=true;
											Log.e("Error", e1.getMessage());
											e1.printStackTrace();
										}
						    	}
							return super.onDoubleTap(e);
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							Log.d("TEST 2", "onSingleTapConfirmed");

							if(flag){
								flag=false;
								try {
									NetworkHelper network = new NetworkHelper(getActivity());
									if (network.isOnline()) {
										// Removes the background drawable. onCompletion puts the
										// playvideo drawable back.
										videoview.setBackground(null);
										 // The dialog stays up until onPrepared dismisses it, just
										 // before playback starts.
										 progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", false);
										mediacontroller = new MediaController(getActivity());
										mediacontroller.setAnchorView(videoview);
										videoview.setMediaController(mediacontroller);
										videoview.setVideoURI(Uri.parse(path));
										videoview.requestFocus();
										videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
											public void onPrepared(MediaPlayer mp) {
												progressDialog.dismiss();
												videoview.start();
												// The timeout is in milliseconds. This long value
												// keeps the controls up during playback instead of
												// letting them hide after the default few seconds.
												mediacontroller.show(9999999);
											}
										});
										videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											
											@Override
											public void onCompletion(MediaPlayer mp) {
												// Restores the play image, hides the controls and
												// reopens the gate, so the next single tap starts
												// playback again.
												videoview.setBackgroundResource(R.drawable.playvideo);
												mediacontroller.hide();
												flag=true;
											}
										});
										}
									else {
										flag=true;
										// progressDialog may still be null here, or may hold the
										// dialog from an earlier playback.
										if (progressDialog != null)
											progressDialog.dismiss();
										Commons.showDialog(getActivity(), "Please Check your Internet Connection");						
									}
										} catch (Exception e1) {
											flag=true;
											Log.e("Error", e1.getMessage());
											e1.printStackTrace();
										}
								}  
							 return super.onSingleTapConfirmed(e);
						}
			});

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true claims the down event. Without it the detector would not receive
				// the later events of the gesture and could not recognise taps.
				return true;
			}

		});

		shareme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,description);
				// Shares the relative path as given in the arguments, not the full stream URL,
				// with the description as the subject.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, pat);

				try {
				  startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
				catch (ActivityNotFoundException ex) {
				  Log.d("Sample Error", "ERROR--->>"+ ex.toString());
				}
			}
		});
		
		download.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ){
				
				if(!TextUtils.isEmpty(strUserId)){
					String f = download_url;
				    // Takes the text after the last '/', so ".../videos/clip.mp4" gives
				    // "clip.mp4". A URL with no '/' gives the whole string, because lastIndexOf
				    // returns -1.
				    String fileName = f.substring(f.lastIndexOf('/')+1, f.length());
				    System.out.println("file name is :"+fileName);
				new downloadTask(download_url,fileName,description).execute("");
				}
				else
					Toast.makeText(getActivity(), "To download the video you need to Login first", Toast.LENGTH_LONG).show();
			}
		});
		
		
		
		// Held by this fragment's child fragment manager, so it goes with this fragment, and a
		// recreated view replaces the player instead of adding another.
		videoFragment=VideoFragment.newInstance(pat);
		getChildFragmentManager().beginTransaction().replace(R.id.fram_player_view, videoFragment).commit();  
		return rootView;

	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
		super.onConfigurationChanged(newConfig);  
	} 

	/**
	 * Builds a new favoriteTask that reads ids and strUserId when it runs. The task posts a
	 * "favorite" action through ServerUtilities.register, and on success it updates preferences
	 * and the icon.
	 */
	public void initialize()
	{
		favoriteTask = new AsyncTask<Void,Void,String> (){
			ProgressDialog pDialog;
			private String vid;
			private String uid;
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

				// Runs off the main thread. onPostExecute treats "Fail" as failure and otherwise
				// parses the result as JSON with a status field.
				String result=ServerUtilities.register(getActivity(), "", "", "","","", "favorite",ids,strUserId);
				return result;
			}


			@Override
			protected void onPostExecute(String result) {

				// "Fail", a status other than 1, and unparsable JSON all end in the same
				// Webservice Error alert. Only status 1 changes any state.
				if(!result.equalsIgnoreCase("Fail") )
				{
					try {
						JSONObject obj = new JSONObject(result);

						int success = StringUtils.getInt(obj.optString("status"));
						if (success == 1) {

							// Rereads the stored list rather than the field read at view creation,
							// so ids saved since then are kept. Appending to an empty list gives
							// ",40", whose split yields an empty first element.
							String strFavIds=SharedPrefUtils.getKeyValue("eenadu_preferences", "fav_ids", "");
							KeyValue keyValue3=new KeyValue("fav_ids",strFavIds+","+ids, 104);
							SharedPrefUtils.setValue("eenadu_preferences",keyValue3);
							alert.showAlertDialog(getActivity(), "Favorites", " You have added to your Favorites successfully", true);
							isFavotite=true;
							favorite.setBackgroundResource(R.drawable.favorited);
						} else {
							alert.showAlertDialog(getActivity(), "Favorites", "Webservice Error", false);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						alert.showAlertDialog(getActivity(), "Favorites", "Webservice Error", false);
					}
				}
				else
					alert.showAlertDialog(getActivity(), "Favorites", "Webservice Error", false);

				// The dialog is dismissed and the task cleared on every outcome, success or error.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				favoriteTask = null;
			}
		};
	}

	//notification--
	private class downloadTask extends AsyncTask<String, Integer, Integer>{
		String urlstring="";
		String fileName="";
		String description="";
		private NotificationManager mNotifyManager;
		private NotificationCompat.Builder mBuilder;
		/**
		 * Every download uses this one fixed notification id, so all downloads update the same
		 * notification entry and a later one replaces an earlier one's.
		 */
		private int id = 55;

		downloadTask(String url,String fileName,String description){
			urlstring = url;
			this.fileName=fileName;
			this.description=description;
		}

		@SuppressLint("NewApi")

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(getActivity());
			mBuilder.setContentTitle("Guru-Shiksha")
			.setContentText("Downloading file...")
			.setSmallIcon(R.drawable.downloadicon);
			// A determinate bar with max 100, matching the percent values that doInBackground
			// publishes.
			mBuilder.setProgress(100, 0, false);
			mNotifyManager.notify(id, mBuilder.build());	
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mBuilder.setProgress(100, progress[0], false);
			mNotifyManager.notify(id, mBuilder.build());
			super.onProgressUpdate(progress);
		}
		@SuppressLint("NewApi") @Override
		protected Integer doInBackground(String... details) {
			// Stays 0 if the request throws. Otherwise it holds the HTTP status code.
			int result=0;
			URL url = null;
			try {
				url = new URL(urlstring);

			} catch (MalformedURLException e) {
				// This is outside the try below, so a malformed URL propagates as an unchecked
				// exception instead of becoming result 0.
				throw new IllegalArgumentException("invalid url: ");
			}
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// No request body, so the request stays a GET.
				connection.setDoOutput(false);
				connection.connect();
				// The response code becomes the task result. Any code other than 200 is returned
				// without saving, and 0 means the connection or the transfer threw.
				result=connection.getResponseCode();
				// expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return connection.getResponseCode();
				}
				else
				{
					// The file gets the name taken from the URL. FileOutputStream truncates any
					// existing file of that name.
					ContextWrapper cw = new ContextWrapper(getActivity());
					// app data directory that holds the downloaded videos
					File internaldirectory = cw.getDir("Guru-Shiksha", Context.MODE_PRIVATE);
					File filepath=new File(internaldirectory, fileName);
					System.out.println("file path :"+filepath);
					FileOutputStream fileOutput = new FileOutputStream(filepath);
					output = fileOutput;
					InputStream inputStream = connection.getInputStream();
					input = inputStream;
					// getContentLength returns -1 when the server sends no length.
					int totalSize = connection.getContentLength();
					int downloadedSize = 0;
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					// read returns -1 at end of stream, which ends the loop. For a non-empty
					// buffer it blocks rather than returning 0.
					while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
						// update progress bar when the length is known
						int percent = (int)(downloadedSize*100L/totalSize);
						if (totalSize > 0) publishProgress(percent);
					}
					fileOutput.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result=0;
			} finally {
				try {
					// Closes whatever was opened, even if the copy threw. Close errors are ignored
					// so that disconnect still runs.
					if (output != null) output.close();
					if (input != null) input.close();
				}
				catch (IOException ignored) { }
				if (connection != null) connection.disconnect();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			try 
			{
				// Only a 200 result records the download. The title, category and thumbnail come
				// from the fragment's fields, and fileName comes from this task.
				if(result==HttpURLConnection.HTTP_OK){
					mBuilder.setContentText("Download complete");
					mydb.insertContact(ids, title, description, fileName,category, thumbnail);
					System.out.println("result code is success :"+result);
				}
				else{
					mBuilder.setContentText("Error in downloading");
					System.out.println("result code is failure :"+result);
				}
				// A max of 0 removes the progress bar and leaves only the final text.
				mBuilder.setProgress(0, 0, false);
				mNotifyManager.notify(id, mBuilder.build()); 
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
