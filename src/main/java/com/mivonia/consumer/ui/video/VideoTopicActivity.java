/*
 * Plays one video, chosen by the name passed in the intent, through a MediaPlayer on a
 * SurfaceView, and shows its title, description and citation around it. onCreate runs in a fixed
 * order: the local video list is parsed from JSON, views are bound, the name is matched to a video
 * ID, and only then is playback requested, since each step reads what the one before set. Playback
 * credentials come from StorageUtil or a REST call, the catalog returns the video's MP4 sources,
 * and the source matched to the smallest reported size is streamed. VideoControllerView drives
 * play, pause and seek through the MediaPlayerControl methods, and the fullview flag is shared by
 * toggleFullScreen and onBackPressed.
 */
package com.mivonia.consumer.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.VideoResponse;
import com.mivonia.consumer.ui.model.VideokeyResponse;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.VideoControllerView;
import com.mivonia.consumer.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoTopicActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, View.OnClickListener {

    private static final String TAG = "VideoTopicActivity";
    private MediaPlayer mediaPlayer;
    private VideoControllerView controller;
    /**
     * Empty until setValues finds a matching name; getVideoUrl asks the catalog for whatever value
     * it holds at that moment.
     */
    private String VideoID = "";
    private List<VideoResponse> mVideosFraResponseList;
    private LinearLayout container;
    private ProgressBar progressBar;
    private LinearLayout upperview;
    private ScrollView lowerview;
    private View upperdummy;
    private View lowerdummy;
    private View leftdummy;
    private View rightdummy;
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    private Button button1;
    private Button button2;
    private String videoUrl;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume.
     */
    private int pos;
    /**
     * Set only in onPrepared; onPause and onResume leave the player alone until then, because
     * MediaPlayer does not allow pause or start before preparation ends.
     */
    private boolean prepared;
    private LinearLayout videolayout;
    private View title;
    /**
     * True while the video fills the screen; read by isFullScreen and onBackPressed.
     */
    boolean fullview;
    StorageUtil mStore;
    private ConsumerApplication application;
    private TextView videoName;
    private TextView videoClose;
    private TextView videoDescTopic;
    private TextView mLCitationText;
    private String videosname="";
    private String videodescstr="";
    private String mLCitation;
    private List<VideoResponse> mVideosFraTempMediaList;




    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_play);

        // Must run before setValues, which searches the list filled here.
        getVideojsondata();
        initialization();
        wifiSettingsButtonListener();
        // Must run after initialization, since it writes to views bound there, and before
        // setVideoViews, since it sets VideoID.
        setValues();
        setVideoViews();
        setview();
    }




    @SuppressLint("SetTextI18n")
    private void initialization(){
        mStore=StorageUtil.getInstance(getApplicationContext());
        application=(ConsumerApplication)getApplication();
        // One player per activity, reused until onDestroy or stopPlaying releases it and sets the
        // field to null; the control methods that touch it check for null for that reason.
        mediaPlayer = new MediaPlayer();
        controller = new VideoControllerView(this);
        upperview = (LinearLayout) findViewById(R.id.mLlShortCuts);
        lowerview = (ScrollView) findViewById(R.id.desc_layout);
        upperdummy = findViewById(R.id.upperdummy);
        lowerdummy = findViewById(R.id.lowerdummy);
        leftdummy = findViewById(R.id.left);
        rightdummy = findViewById(R.id.right);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        container = (LinearLayout) findViewById(R.id.video_container);
        videolayout = (LinearLayout) findViewById(R.id.videolayout);
        mErrorPage = (LinearLayout) findViewById(R.id.mErrorPage);
        errtextview2=(TextView) findViewById(R.id.errtextview2);
         videoName=(TextView)findViewById(R.id.txt_title);
        videoClose=(TextView)findViewById(R.id.txt_close);
        videoClose.setOnClickListener(this);
        videoDescTopic=(TextView)findViewById(R.id.txt_description);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        title = findViewById(R.id.tile);
        mLCitationText=(TextView)findViewById(R.id.mLCitationText);

        SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = mSurfaceView.getHolder();
        // The activity receives surface callbacks, so the player gets its display in
        // surfaceCreated and drops it in surfaceDestroyed.
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @SuppressLint("NewApi")
    public void setview() {
        // Height 0 lets the weights alone decide the sizes: landscape gives the video area and
        // shortcut bar a 6:2 ratio, three times the bar's height, while portrait uses 2:0.5, four
        // times.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);

            // Landscape: the video area takes most of the height
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            param.weight = 6.0f;
            videolayout.setLayoutParams(param);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 2.0f;
            upperview.setLayoutParams(param1);
            title.setVisibility(View.VISIBLE);
        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            param.weight = 2.0f;
            videolayout.setLayoutParams(param);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 0.5f;
            upperview.setLayoutParams(param1);
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the orientation-dependent weights on each configuration change that reaches
        // the activity.
        setview();
        super.onConfigurationChanged(newConfig);
    }

    private void setValues(){
        // Precondition: the starting intent carries extras; a missing "videoName" value leaves the
        // title, video ID and description unset.
        videosname = getIntent().getExtras().getString("videoName");
        if(videosname!=null){
            // The name match ignores case, and since the loop does not stop at a match, the last
            // entry with that name wins. Index i is valid for both lists because they are the same
            // list object.
            for(int i=0;i<mVideosFraTempMediaList.size();i++){
                if(mVideosFraTempMediaList.get(i).getName().equalsIgnoreCase(videosname)){
                    VideoID=mVideosFraTempMediaList.get(i).getVideoId();
                    // The citation is read only when a description exists, so an entry with a
                    // citation but no description shows neither.
                    if(mVideosFraResponseList.get(i).getVasontDescription()!=null){
                        videodescstr=mVideosFraResponseList.get(i).getVasontDescription();
                        mLCitation=mVideosFraResponseList.get(i).getCitation();
                    }
                }
            }
            videoName.setText(videosname);
        }
        if(mLCitation!=null){
            // Citation and description hold HTML markup and are rendered through Html.fromHtml.
            mLCitationText.setText(Html.fromHtml(mLCitation));
        }
        // An empty or missing description hides the view so it takes no space.
        if(videodescstr!=null &&!"".equalsIgnoreCase(videodescstr)){
            videoDescTopic.setVisibility(View.VISIBLE);
            videoDescTopic.setText(Html.fromHtml(videodescstr));
        }
        else{
            videoDescTopic.setVisibility(View.GONE);
        }
    }

    private void wifiSettingsButtonListener() {
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConsumerApplication.openWifiSettings();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setVideoViews() {
        try {
            // With no network the error page is raised above the video and the citation is hidden;
            // nothing is requested, and the progress bar stays visible behind the page.
            if (application.isNetworkAvailable()) {
                callVideoKeyApi();
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                mLCitationText.setVisibility(View.GONE);
                errtextview2.setText(R.string.not_connected);
            }
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }

    private void callVideoKeyApi(){
        // Account ID and policy key are cached as a pair, with the empty string meaning not
        // stored. Both empty triggers a fetch and both present reuses them; if only one is stored,
        // neither branch runs and no video is requested.
        if (mStore.getString("videoAccId").equals("") && mStore.getString("videoPolicyKey").equals("")) {
            RetrofitRestClient client = new RetrofitRestClient();
            Call<VideokeyResponse> keyCall = client.urlInfoRetrofit(com.mivonia.consumer.config.Configuration.BASE_URL)
                    .getvideoKeyResponse("merck-manuals/v1/videokey");
            keyCall.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    // A null body, as Retrofit gives for an error status, ends here with no
                    // message and the progress bar left visible.
                    VideokeyResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        String accountId = apiResponse.getAccountId();
                        String policyKey = apiResponse.getPolicyKey();
                        // The keys are stored before use, so later launches skip this request.
                        mStore.setString("videoAccId", accountId);
                        mStore.setString("videoPolicyKey", policyKey);
                        getVideoUrl(accountId, policyKey);
                    }
                }
                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    Toast.makeText(VideoTopicActivity.this, "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (!mStore.getString("videoAccId").equals("") && !mStore.getString("videoPolicyKey").equals("")) {
            String accountId = mStore.getString("videoAccId");
            String policyKey = mStore.getString("videoPolicyKey");
            getVideoUrl(accountId, policyKey);
        }
    }

    private void getVideoUrl(final String accountId, final String policyKey){

        EventEmitter emitter = new EventEmitterImpl();
        // A fresh emitter and catalog are built for each request from the current credentials.
        Catalog catalog = new Catalog(emitter, accountId, policyKey);
        catalog.findVideoByID(VideoID, new VideoListener() {
            @Override public void onVideo(Video video) {
                mErrorPage.setVisibility(View.GONE);
                Source videoSource;
                Set<Source> mp4Sources;
                // Only the MP4 delivery type is considered; each source's "size" property is read
                // as an Integer.
                final SourceCollection mp4SourceCollection =
                        video.getSourceCollections().get(DeliveryType.MP4);
                mp4Sources = mp4SourceCollection.getSources();
                int sourceCount = mp4Sources.size();
                int idx=0;
                List<Integer> qualities = new ArrayList<>();
                for (int i = 0; i < sourceCount; i++){
                    // The sources sit in a Set, so they are reached by index through toArray,
                    // which keeps the same order across calls while the set is unchanged.
                    videoSource = (Source) mp4Sources.toArray()[i];
                    Integer size = (Integer) videoSource.getProperties().get("size");
                    qualities.add(size);
                }
               // The ascending sort puts the smallest size at index 0; for sizes [900, 300, 600]
               // the sorted list is [300, 600, 900] and the next loop stops at source index 1. If
               // no source matches, idx stays 0 and the first source is used.
               Collections.sort(qualities);

            // pick the source with the smallest file size
            for(int i=0;i<qualities.size();i++){
                if((Integer) ((Source) mp4Sources.toArray()[i]).getProperties().get("size")==qualities.get(0)){
                    idx=i;
                     break;
                }
            }
                videoSource = (Source) mp4Sources.toArray()[idx];
                videoUrl = videoSource.getUrl();
                // Preparation is asynchronous; onPrepared starts playback once the player is
                // ready.
                videopl(videoUrl);

            }

            @Override
            public void onError(String error){

                // Missing network only changes the message shown; the checks below still run.
                if(!application.isNetworkAvailable()){
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }

                // Errors naming missing or invalid credentials clear the cached pair and call
                // callVideoKeyApi again, which then sees both values empty and fetches new keys.
                if(error.contains("missing")||error.contains("invalid")){
                    mStore.setString("videoAccId","");
                    mStore.setString("videoPolicyKey","");
                    callVideoKeyApi();
                }
                // Any non-empty error also shows a not-available message and calls onBackPressed,
                // which leaves fullscreen if it is on and otherwise stops the player and closes
                // the activity, even right after a credential refetch has started.
                if((!error.isEmpty())&&getApplicationContext()!=null){
                    Toast.makeText(getApplicationContext(), getString(R.string.videoTxt)+" "+ videosname+" "+getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                Log.w(TAG, error);
            }

        });
    }
    private void videopl(String url) {
        if (mediaPlayer == null) {
            // After stopPlaying or onDestroy the field is null, so no stream is started.
            return;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            // Failures while setting the source or preparing are only logged, and the progress bar
            // stays visible.
            Log.w("EXCEPTION", e);
        }
    }


    private void getVideojsondata() {
        try {
            // Video metadata is read from <files>/<VERSION2>/Json/<VIDEOS>.json under the app
            // files directory.
            File videoFilesPath = new File(ConsumerApplication.filesDirectory, com.mivonia.consumer.config.Configuration.VERSION2);
            if (!videoFilesPath.exists()) {
                // The read below still runs when the folder is missing; only an IOException from
                // it falls back to an empty list.
                getFragmentManager().popBackStack();
            }
            File folderPath = new File(videoFilesPath.getAbsolutePath(),"Json");
            File filePath=new File(folderPath.getAbsolutePath(), com.mivonia.consumer.config.Configuration.VIDEOS+".json");
            String data=HomeActivity.readFile(filePath.getAbsolutePath());
            Gson videoGsonRes = new Gson();
            Type videoResType = new TypeToken<List<VideoResponse>>() {}.getType();
            mVideosFraResponseList = videoGsonRes.fromJson(data,videoResType);
            VideoUtils.checkVideoExist(mVideosFraResponseList);
            // Both fields refer to the same list.
            mVideosFraTempMediaList=mVideosFraResponseList;
        } catch (IOException ex) {
            Log.w("EXCEPTION", ex);
            mVideosFraResponseList = new ArrayList<>();
            // On failure both fields share one empty list, so setValues finds no match and VideoID
            // stays empty.
            mVideosFraTempMediaList = mVideosFraResponseList;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view shows the playback controller; returning false
        // leaves the event unhandled.
        controller.show();
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {if(mediaPlayer!=null) {
        // The surface exists only between surfaceCreated and surfaceDestroyed, so the player's
        // display is attached and detached in step with it.
        mediaPlayer.setDisplay(surfaceHolder);
    }}

    @Override
    protected void onResume(){
        super.onResume();
       // Only a prepared player is resumed, from the position stored by onPause; leaving at 42000
       // ms resumes at 42000 ms.
       if(mediaPlayer!=null && prepared){
        if(!mediaPlayer.isPlaying()){
            seekTo(pos);
            mediaPlayer.start();
        }}

    }

    @Override
    protected void onPause() {
       if(mediaPlayer!=null){
        if (mediaPlayer.isPlaying()) {
            // pos is updated only while playing; otherwise the value from the last save, initially
            // 0, is kept.
            pos=mediaPlayer.getCurrentPosition();
        }
        if (prepared) {
            mediaPlayer.pause();
        }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Releasing frees the player's resources, and nulling the field turns every later
            // control call into a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    private void stopPlaying() {
       if(mediaPlayer!=null){
        // Used before leaving through close or back; onDestroy then finds the field already null.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
       if(mediaPlayer!=null){
        mediaPlayer.setDisplay(null);}
    }



    @Override
    public void onPrepared(MediaPlayer mediaPlayer1) {
        // The controller gets this activity as its player, and the surface container as its
        // anchor, only once the media is prepared.
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        prepared = true;
        mediaPlayer.start();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Reports no buffering progress to the controller.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // A released player reports position 0, so the controller can still query it after
        // stopPlaying.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {if(mediaPlayer!=null){
        mediaPlayer.pause();}
    }

    @Override
    public void seekTo(int i) {if(mediaPlayer!=null) {
        mediaPlayer.seekTo(i);
    }}

    @Override
    public void start() {if(mediaPlayer!=null) {
        mediaPlayer.start();
    }}

    @Override
    public boolean isFullScreen() {
        return fullview;
    }

    @SuppressLint("NewApi")
    @Override
    public void toggleFullScreen() {
        Log.d(TAG, "toggleFullScreen");


        // Fullscreen is entered only when both the shortcut bar and the description are visible;
        // any other state restores the normal layout. The dummy views and black background frame
        // the video while the rest is hidden.
        if (lowerview.getVisibility() == View.VISIBLE && upperview.getVisibility() == View.VISIBLE) {
            lowerview.setVisibility(View.GONE);
            upperview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            container.setBackgroundColor((Color.BLACK));
            fullview = true;
        } else {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);

            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);

            container.setBackgroundColor((Color.WHITE));
            fullview = false;
        }
    }

    @Override
    public void onBackPressed() {

        // In fullscreen, back restores the normal layout instead of leaving; a second back stops
        // playback and closes.
        if (fullview) {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);

            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);

            container.setBackgroundColor((Color.WHITE));
            fullview = false;
        } else {
            stopPlaying();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Only videoClose registers this activity as its listener; button1 and button2 use their
        // own listeners set in wifiSettingsButtonListener.
        if(videoClose ==v){
            stopPlaying();
            finish();
        }

        else if(button1 ==v){
            ConsumerApplication.openWifiSettings();
        }
        else if(button2 ==v){
            finish();
        }

    }
}
