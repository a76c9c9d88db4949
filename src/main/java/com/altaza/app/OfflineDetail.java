/*
 * Shows one downloaded video from the app's private "Guru-Shiksha" folder. onCreateView reads id,
 * title, description and path from the fragment arguments, fills the views and wires the buttons.
 * A single tap plays the file inline in the VideoView with a MediaController, while a double tap
 * opens VideoActivity with the full path. Both taps are gated by the shared flag, which is cleared
 * when playback starts and set again on completion or in onResume. The ringtone button copies the
 * file into the Ringtones folder with moveFile and then registers it through setRingtone;
 * favorite, share and download only show toasts here.
 */
package com.altaza.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
@TargetApi(11)
public class OfflineDetail extends Fragment {

    private File filepath;
    /**
     * True while a tap may start playback. Each tap handler clears it before acting, so a quick
     * repeated tap cannot start a second player or a second VideoActivity.
     */
    private boolean flag = true;
    private String title, description, pat, category, ids;
    private FrameLayout fram_player_view;
    private TextView titl, descc, sharetext;
    private MediaController mediacontroller;
    VideoView videoview;
    private TextView subtitl;
    private ImageView download, ring, share, favorite;
    private ProgressDialog progressDialog;
    /**
     * Target folder for ringtone copies. It ends with a separator because moveFile joins it to the
     * file name by plain string concatenation.
     */
    private String sdcardpath = "/sdcard/Ringtones/";
    DBHelper mydb;
    private String strFavIds = "";
    /**
     * Set only in onCreateView from the stored favorites list; the favorite button reads it but
     * never changes it.
     */
    private boolean isFavotite = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.details, container, false);
        mydb = new DBHelper(getActivity());
        Bundle bundle = this.getArguments();
        // The fragment must be created with arguments, as OfflineFragment does; otherwise
        // getArguments() returns null and these reads throw.
        ids = bundle.getString("id");
        title = bundle.getString("title");
        description = bundle.getString("description");
        pat = bundle.getString("path");
        category = bundle.getString("category");

        videoview = (VideoView) rootView.findViewById(R.id.video_player_view);
        titl = (TextView) rootView.findViewById(R.id.detail_heading);
        sharetext = (TextView) rootView.findViewById(R.id.sharetext);

        descc = (TextView) rootView.findViewById(R.id.desc);
        download = (ImageView) rootView.findViewById(R.id.download);
        ring = (ImageView) rootView.findViewById(R.id.ringtone);
        share = (ImageView) rootView.findViewById(R.id.share);
        favorite = (ImageView) rootView.findViewById(R.id.fav);
        fram_player_view = (FrameLayout) rootView.findViewById(R.id.fram_player_view);

        fram_player_view.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);

        // Favorites are stored as one comma-separated id string. For "12,7,30" and id "7", the
        // split yields three entries and the second one matches, so the filled icon is shown.
        // Matching ignores case.
        strFavIds = SharedPrefUtils.getKeyValue("eenadu_preferences", "fav_ids", "");
        String[] favlist = strFavIds.split(",");

        for (int i = 0; i < favlist.length; i++) {
            if (ids.equalsIgnoreCase(favlist[i])) {
                isFavotite = true;
                break;
            }
        }

        if (isFavotite) {
            favorite.setBackgroundResource(R.drawable.favorited);
        } else {
            favorite.setBackgroundResource(R.drawable.favourite_icon);
        }

        // Favorites cannot be changed offline, so the click only reports the state found above.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFavotite) {
                    Toast.makeText(getActivity(), "Please go online choose your Favorite video", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "This video has already added to your favorite.", Toast.LENGTH_LONG).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Please go to online and Share your video", Toast.LENGTH_LONG).show();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "This video is already downloaded", Toast.LENGTH_LONG).show();
            }
        });

        // Sharing is hidden in offline mode, so the share listener set above does not receive
        // clicks while the button is gone.
        share.setVisibility(View.GONE);
        sharetext.setVisibility(View.GONE);
        // getDir returns the app-private directory and creates it if it is missing; downloaded
        // videos are looked up there under the name held in pat.
        ContextWrapper cacheDir = new ContextWrapper(getActivity());
        File internaldirectory = cacheDir.getDir("Guru-Shiksha",
                Context.MODE_PRIVATE);
        filepath = internaldirectory.getAbsoluteFile();

        titl.setText(title);
        descc.setText(description);

        videoview.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(
                    getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // A double tap hands the full file path to VideoActivity instead of playing
                    // inline. flag stays false until onResume. A downloaded file needs no
                    // connection.
                    if (flag) {
                        flag = false;
                        try {

                            NetworkHelper network = new NetworkHelper(
                                    getActivity());
                            if (network.isOnline() || new File(filepath, pat).exists()) {

                                Intent intent = new Intent(getActivity(),
                                        VideoActivity.class);
                                // VideoActivity receives a plain file path, not a URI with a
                                // scheme, under the "Url" extra.
                                intent.putExtra("Url", filepath + "/" + pat);
                                startActivity(intent);

                            } else {
                                Commons.showDialog(getActivity(),
                                        "Please Check your Internet Connection");
                            }

                        } catch (Exception e1) {
                            Log.e("Error", e1.getMessage());
                            e1.printStackTrace();
                        }
                    }
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Log.d("TEST 2", "onSingleTapConfirmed");

                    // While a video is playing, a single tap only brings the controller back.
                    // Playback is set up only when nothing is playing and flag is still true.
                    if (videoview.isPlaying()) {
                        if (mediacontroller != null) {

                            if (!mediacontroller.isShowing()) {
                                mediacontroller.show();
                            }
                        }
                    } else if (flag) {
                        flag = false;
                        try {
                            NetworkHelper network = new NetworkHelper(
                                    getActivity());
                            // A downloaded file plays without a connection.
                            if (network.isOnline() || new File(filepath, pat).exists()) {
                                // Clears the play-button background so the video frames are
                                // visible; onCompletion puts it back.
                                videoview.setBackground(null);
                                // The dialog stays up until the player reports that it is
                                // prepared, where onPrepared dismisses it.
                                progressDialog = ProgressDialog.show(
                                        getActivity(), "", "Loading...", true);

                                mediacontroller = new MediaController(
                                        getActivity());
                                mediacontroller.setAnchorView(videoview);
                                videoview.setMediaController(mediacontroller);

                                videoview.setVideoURI(Uri.parse(filepath + "/"
                                        + pat));
                                videoview.requestFocus();

                                videoview
                                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(
                                                    MediaPlayer mp) {
                                                progressDialog.dismiss();
                                                videoview.start();
                                                // 9999999 ms is about 2.8 hours, so the controller
                                                // stays visible for practically the whole clip
                                                // instead of hiding after the default few seconds.
                                                mediacontroller.show(9999999);

                                            }
                                        });

                                videoview
                                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {

                                                videoview
                                                        .setBackgroundResource(R.drawable.playvideo);
                                                mediacontroller.hide();
                                                // Re-arms tap handling so the same clip can be
                                                // played again from the start.
                                                flag = true;
                                            }
                                        });
                            } else {
                                // When there is neither a connection nor the file, flag stays
                                // false, so later taps do nothing until onResume sets it back.
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                Commons.showDialog(getActivity(),
                                        "Please Check your Internet Connection");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    return super.onSingleTapConfirmed(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector. It waits out the double-tap timeout before
                // reporting a single tap, so one gesture never triggers both handlers. Returning
                // true consumes all touches, so the VideoView's own touch handling never sees
                // them.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        ring.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The file is copied into the public Ringtones folder so the media store can index
                // it. A failed copy is logged and leaves no file there, so setRingtone reports the
                // failure.
                moveFile(filepath + "/", pat, sdcardpath);
                String string = setRingtone(sdcardpath, pat);
                Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
            }
        });
        return rootView;

    }

    @SuppressLint("NewApi")
    private String setRingtone(String filepath, String filename) {
        try {
            File ringtoneFile = new File(filepath, filename);
            String mimeType = "";
            if (filename.endsWith(".mp4")) {
                mimeType = "video/*";
            } else if (filename.endsWith(".mp3")) {
                mimeType = "audio/*";
            }
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(ringtoneFile.getAbsolutePath());
            // Duration and artist come from the file's own metadata and may be null when the file
            // lacks those tags.
            String duration = metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String artist = metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Released once both values are read, since the media store steps below do not need
            // it.
            metaRetriever.release();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA,
                    ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, filename);
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
            values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
                    .getAbsolutePath());
            // Removes any earlier row for the same path first, so pressing the ringtone button
            // repeatedly leaves one entry instead of duplicates.
            getActivity().getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{ringtoneFile.getAbsolutePath()});
            // newUri is the content URI of the inserted row, and the next call points the system
            // default ringtone at it.
            Uri newUri = getActivity().getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
                    RingtoneManager.TYPE_RINGTONE, newUri);
            return "Ringtone set successfully";
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "Ringtone error";

    }

    /**
     * Copies inputPath+inputFile to outputPath+inputFile in 1 KB chunks. The source stays in
     * place, and a failed copy deletes the target. Both paths must end with a separator.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure shows up as the FileNotFoundException from opening the target below.
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file, and each pass writes only the bytes actually read. A
            // 2500-byte file is copied as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are nulled after closing so the finally block does not close them a
            // second time.
            in.close();
            in = null;

            out.flush();
            out.close();
            out = null;

        } catch (FileNotFoundException fnfe1) {
            // Removes a partly written copy, or an earlier copy left at the target, so setRingtone
            // finds no file and reports an error.
            new File(outputPath + inputFile).delete();
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            new File(outputPath + inputFile).delete();
            Log.e("tag", e.getMessage());
        } finally {
            // Closes whatever the try left open after an exception; errors from these closes are
            // ignored.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example back from VideoActivity, allows taps to start
        // playback again.
        flag = true;
    }
}
