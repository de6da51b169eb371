/*
 * Plays one video on a SurfaceView through a shared static MediaPlayer, either from a downloaded
 * MP4 under the app's files directory or as a stream found in the Brightcove catalog, with a
 * VideoControllerView for the on-screen controls. onCreateView loads the local video JSON list,
 * binds the views, then setValues reads the fragment arguments to pick the source, fills title,
 * description and citation, loads the favorite and shortcut lists and builds the related-topic
 * location list. For streams, callVideoKeyApi obtains an account id and policy key (cached in
 * StorageUtil), getVideoUrl looks the video up, getVideoFromLoop picks an MP4 source, and
 * playVideo and videopl prepare the player asynchronously until onPrepared starts it. Lifecycle
 * methods pause, resume and release that player, and onDetach puts back a toolbar title chosen
 * from stored navigation keys.
 */
package com.mivonia.consumer.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavVideosFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.model.VideoResponse;
import com.mivonia.consumer.ui.model.VideokeyResponse;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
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

/**
 * Acts as its own surface callback, prepared listener and the controller's MediaPlayerControl, so
 * the SurfaceHolder, the player and the controller all call back into this one instance; as
 * DataTransfer it is handed to the location adapter, and its setvalues stops playback.
 */
public class VideoPlayFragment extends Fragment implements
        android.view.View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, DataTransfer {
    /**
     * Log tag used only by the surface callbacks.
     */
    private static final String videoPlayTAG = "FragmentCycle";
    /**
     * Static, so one player is shared by every instance: initialization releases whatever player
     * is already here before creating a new one, and stopPlaying and onDestroy set it to null,
     * which is why each control method checks for null first.
     */
    public static MediaPlayer videoPlayMediaPlayer;
    /**
     * Static views exposed through getters; they hold the views of the instance whose onCreateView
     * ran last and are null before any instance has run it.
     */
    static ImageView videoPlayNext;
    static RecyclerView locationRecyclerView;
    /**
     * Topic locations of the matched video entry, copied into the two parallel lists below by
     * setListView.
     */
    List<TopicLocations> multiLocation;
    /**
     * Row names for the location list; index i here pairs with index i in locationTopicIds.
     */
    ArrayList<String> locationTopicNames;
    ArrayList<String> locationTopicIds;
    private TextView mTvTitle;
    private ImageView videoPlayAbout;
    private LinearLayout videoPlayErrorPage;
    private Button videoPlayButton1;
    private Button videoPlayButton2;
    private TextView videoPlayErrtext;
    private ImageView videoPlayFavorite;
    private ImageView videoPlayPrevious;
    private LinearLayout videoPlayLocation;
    private TextView videoPlayCitationText;
    private TextView videoPlayTextView;
    private Toolbar videoPlayToolbarView;
    private RelativeLayout videoPlayCommonBottomBar;
    private RelativeLayout videoPlayHome_rel;
    /**
     * Toolbar text read in onAttach before this fragment replaces it with the video name; onDetach
     * compares it against empty and the about string to decide how to restore the title.
     */
    private String videoPlayParentTitle = "";
    private LinearLayout videoPlayContainer;
    private LinearLayout videoPlaylayout;
    private ScrollView videoPlayLowerview;

    private View videoPlayRootView;
    private ConsumerApplication videoPlayApplication;
    private ProgressBar videoPlayProgressBar;
    private TextView videoPlayDescTopic;
    private VideoControllerView videoPlayController;
    /**
     * True while toggleFullScreen has hidden the surrounding views; the back key and the previous
     * button leave full screen first instead of navigating away.
     */
    private boolean videoPlayFullview;
    private View upperdummy;
    private View lowerdummy;
    private View leftdummy;
    private View rightdummy;
    private String videoPlayName = "";
    private String videoPlayId = "";
    /**
     * Favorites are kept as three parallel lists, so the same index in category, topic name and id
     * lists is one favorite; setValues loads them and onClick writes them back.
     */
    private List<String> videoPlay_CategoryList;
    private List<String> videoPlay_TopicList;
    private List<String> videoPlay_UrlList;
    /**
     * Shortcut lists are parallel in the same way; unfavoriting this video also removes its
     * shortcut entry from all four at one index.
     */
    private List<String> videoPlayShortcut_TopicList;
    private List<String> videoPlayShortcut_UrlList;
    private List<String> videoPlayShortcut_SectionList;
    private List<String> videoPlayShortcut_ChapterList;
    /**
     * The in-memory favorite lists always hold the current video once setValues has run; true here
     * means the stored copy does not yet, so the next tap on the favorite icon saves it, and false
     * means the next tap removes it.
     */
    private boolean videoPlayAdded = false;
    private StorageUtil videoPlayStore;
    /**
     * Starts empty and becomes "AboutHomeFragment" after the About icon is tapped; the next button
     * acts only on that value or on "VideoPlayFragment".
     */
    private String videoPlayNextFragment = "";
    /**
     * First the "path" argument (a video id or a file path), then overwritten with the full local
     * MP4 path whenever a downloaded file is chosen.
     */
    private String videoPlayVideopath = "";
    /**
     * Both this list and mVideosFraTempMediaList point to one list object, so an index found in
     * one reads the same entry in the other.
     */
    private List<VideoResponse> mVideosFraResponseList;
    private List<VideoResponse> mVideosFraTempMediaList;
    private String videoPlayVideoURL = "";
    /**
     * Holds the strings "true" or "false" (or empty before a check); it chooses between local
     * playback and the catalog and sets the analytics flag in setValues.
     */
    private String videoPlayFilePresent = "";
   private String videoPlayVideoDesc = "";
    private String videoPlayCitation;
    private String videoPlayRelatedTopicName = "";
    private String videoPlayRelatedTopicID = "";
    /**
     * The "videoResponse" argument, which is either a VideoResponse or a String holding the video
     * name.
     */
    private Object obj;
    boolean videoPlayDestroy;
    SurfaceHolder videoPlayHolder;
    /**
     * Playback position in milliseconds saved by onPause and sought to by onResume; it stays 0
     * until a pause happens while playing.
     */
    int videoPlayPos;

    /**
     * Returns the next-button view of the last created instance, or null if none has been created.
     */
    public static ImageView getVideoPlayNext() {
        return videoPlayNext;
    }

    public static RecyclerView getLocationRecyclerView() {
        return locationRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        videoPlayRootView = inflater.inflate(R.layout.fragment_video_play, container, false);

        // Must come before setValues, which reads mVideosFraTempMediaList and
        // mVideosFraResponseList.
        getVideojsondata();

        // Binds every view and creates the player and StorageUtil; the listener setup, setValues
        // and setView below all dereference these fields.
        initialization();

        setOnClickListenerMethod();

        setValues();

        // Applies the orientation-specific weights once here; onConfigurationChanged calls it
        // again later.
        setView();

        setKeyListener();

        // Runs last so the tablet weight it sets on the location pane is not replaced by the other
        // layout steps.
        getDisplayforTab();

        return videoPlayRootView;
    }

    private void setValues() {
        // Needs non-null arguments carrying "videoResponse", "path" and "mVideoURL"; getArguments
        // returning null throws here.
        obj = getArguments().getSerializable("videoResponse");
        videoPlayVideopath = getArguments().getString("path");
        videoPlayVideoURL = getArguments().getString("mVideoURL");
        // Finds the JSON entry whose video id equals the "path" argument, ignoring case, and takes
        // its description, related topic and citation; with several matches the last one wins, and
        // the VideoResponse branch below overwrites these values anyway.
        for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
            if (mVideosFraTempMediaList.get(i).getVideoId().equalsIgnoreCase(videoPlayVideopath)) {
                videoPlayVideoDesc = mVideosFraResponseList.get(i).getVasontDescription();
                videoPlayRelatedTopicID = mVideosFraResponseList.get(i).getRelatedTopicId();
                videoPlayRelatedTopicName = mVideosFraResponseList.get(i).getRelatedTopicName();
                videoPlayCitation = mVideosFraResponseList.get(i).getCitation();
            }
        }
        // A VideoResponse argument carries its own metadata and tells whether the video is online,
        // so no file lookup by name is needed.
        if (obj instanceof VideoResponse) {
            VideoResponse model = (VideoResponse) obj;
            videoPlayName = model.getName();
            videoPlayId = model.getVideoId();
            videoPlayVideoDesc = model.getVasontDescription();
            videoPlayCitation = model.getCitation();
            videoPlayRelatedTopicName = model.getRelatedTopicName();
            videoPlayRelatedTopicID = model.getRelatedTopicId();

            if (model.isOnline()) {
                videoPlayFilePresent = "false";
                getVideoFromCatalog(videoPlayId);
            } else {
                videoPlayFilePresent = "true";
                // Offline model: the "path" argument is played unchanged as a local file path.
                playVideo(videoPlayVideopath, "PATH");
            }
            getLocationListData();
        } else {
            // The "searchType" branch and the String branch set the same three fields; if neither
            // applies, the name stays empty and the file flag stays empty, so the check below
            // falls through to the catalog.
            if (videoPlayVideoURL.equals("searchType")) {
                videoPlayName = (String) obj;
                videoPlayId = getArguments().getString("path");
                videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
            } else if (obj instanceof String) {
                videoPlayName = (String) obj;
                videoPlayId = getArguments().getString("path");
                videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
            }
            // This strips everything but word characters and whitespace, e.g. "Heart Attack (MI)"
            // becomes "Heart Attack MI" and the file "Heart Attack MI.mp4". It overwrites
            // videoPlayName itself, so the title, favorites and location lookup all use the
            // stripped name, and the location lookup strips stored names to match. getVideoFromCatalog
            // and getVideoUrl strip the same way, so all three
            // build the same path.
            videoPlayName = videoPlayName.replaceAll("[^\\w\\s]", "");
            // The download folder is created if absent before the path is built, so the path
            // always points into an existing directory.
            if (videoPlayFilePresent.equals("true")) {
                File videoPlayFile = new File(
                        ConsumerApplication.getFilesDirectory(),
                        "downloadvideos");
                if (!videoPlayFile.exists()) {
                    videoPlayFile.mkdirs();
                }
                videoPlayVideopath = videoPlayFile.getAbsolutePath() + "/"
                        + videoPlayName + ".mp4";
                playVideo(videoPlayVideopath, "PATH");
                // Local playback needs no network, so any not-connected page is hidden.
                videoPlayErrorPage.setVisibility(View.GONE);

            } else {
                videoPlayFilePresent = "false";
                getVideoFromCatalog(videoPlayId);
            }
            getLocationListData();
        }
        // The toolbar text view comes from the activity layout and may be missing; the exception
        // is only printed so the rest of the setup still runs.
        try {
            videoPlayTextView.setText(videoPlayName);
            videoPlayTextView.setContentDescription(videoPlayName+ getString(R.string.header));
            mTvTitle.setText(videoPlayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Html.fromHtml renders the markup in the description; with no description the view is
        // hidden rather than left blank.
        if(videoPlayVideoDesc!=null) {
            videoPlayDescTopic.setText(Html.fromHtml(videoPlayVideoDesc));
        }else {
            videoPlayDescTopic.setVisibility(View.GONE);
        }
        if(videoPlayCitation!=null) {
            videoPlayCitationText.setText(Html.fromHtml(videoPlayCitation));
        }

        // Loads the stored favorite lists; the contains check below uses the name as set above,
        // stripped or not depending on the branch.
        videoPlay_CategoryList = videoPlayStore
                .getListString("videosCategoryName_fav");
        videoPlay_TopicList = videoPlayStore
                .getListString("videosTopicName_fav");
        videoPlay_UrlList = videoPlayStore.getListString("videosTopicUrl_fav");

        // A video not yet favorited is appended to the in-memory lists only and videoPlayAdded
        // marks it as unsaved; an already favorited one just shows the active icon.
        if (!videoPlay_TopicList.contains(videoPlayName)) {
            videoPlayAdded = true;
            videoPlay_CategoryList.add(getString(R.string.animation));
            videoPlay_TopicList.add(videoPlayName);
            videoPlay_UrlList.add(videoPlayId);
        } else {
            videoPlayFavorite.setImageResource(R.drawable.favoriteactive);
        }

        // Loaded here so that removing this video from favorites can also remove its shortcut in
        // onClick.
        videoPlayShortcut_TopicList = videoPlayStore.getListString("medicalTopicName_shortcuts");
        videoPlayShortcut_UrlList = videoPlayStore .getListString("medicalTopicUrl_shortcuts");
        videoPlayShortcut_SectionList = videoPlayStore .getListString("medicalSectionName_shortcuts");
        videoPlayShortcut_ChapterList = videoPlayStore .getListString("medicalChapterName_shortcuts");

        // Same event either way; the last argument is "0" for a downloaded file and "1" for a
        // streamed video.
        if(videoPlayFilePresent.equalsIgnoreCase("true")){
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View",AnalyticsUtils.getInstance().getTitle(videoPlayName)
                    , "", "0");
        }
        else {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View",AnalyticsUtils.getInstance().getTitle(videoPlayName)
                    , "", "1");
        }
    }

    /**
     * Smallest width in dp is min(width, height) / density; for example 1600 x 2560 px at density
     * 2 gives 800 dp, which reaches 600, while 1080 x 1920 at density 2.625 gives about 411 dp and
     * leaves the layout unchanged.
     */
    private void getDisplayforTab() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        float density = metrics.density;
        float smallestWidth = Math.min(width / density, height / density);
        if (smallestWidth >= 600.0f) {
            // Height 0 with weight 0.2 lets the parent LinearLayout size the location pane by
            // weight.
            LinearLayout.LayoutParams videoPlayLayoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayLayoutParams.weight = 0.2f;
            videoPlayLocation.setLayoutParams(videoPlayLayoutParams);

            ((ViewGroup.MarginLayoutParams) videoPlayLocation.getLayoutParams()).leftMargin = (int)
                    (10 * getResources().getDisplayMetrics().density);
        }
    }

    /**
     * With a network, the key and catalog requests take over; without one, a downloaded copy under
     * the same stripped name is played if present, otherwise the error page is brought in front of
     * the video with the not-connected text.
     */
    private void getVideoFromCatalog(String id) {

        if (videoPlayApplication.isNetworkAvailable()) {
            callVideoKeyApi();
        }
        else if(videoPlayName != null){
            String videoFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
            videoPlayFilePresent = videoFilePresent;
            if ("true".equals(videoPlayFilePresent)) {
                File videoPlayFile = new File(ConsumerApplication.getFilesDirectory(),"downloadvideos");
                if (!videoPlayFile.exists()) {
                    videoPlayFile.mkdirs();
                }
                String videoName = videoPlayName.replaceAll("[^\\w\\s]","");
                videoPlayVideopath = videoPlayFile.getAbsolutePath() + "/" + videoName + ".mp4";
                videopl(videoPlayVideopath);
            } else {
                videoPlayErrorPage.bringToFront();
                videoPlayErrorPage.setVisibility(View.VISIBLE);
                videoPlayErrtext.setText(R.string.not_connected);
            }

        }else {
            videoPlayErrorPage.bringToFront();
            videoPlayErrorPage.setVisibility(View.VISIBLE);
            videoPlayErrtext.setText(R.string.not_connected);
        }
    }

    /**
     * When both cached values are present the request is skipped and the catalog is queried
     * directly.
     */
    private void callVideoKeyApi() {
        // Fetch the account id and policy key only when none are cached
        if (videoPlayStore.getString("videoAccId").equals("")
                && videoPlayStore.getString("videoPolicyKey").equals("")) {
            // Relative path resolved against Configuration.BASE_URL; enqueue runs the request
            // asynchronously, so the callbacks below can arrive after the fragment has left its
            // activity.
            Call<VideokeyResponse> call = new RetrofitRestClient().
                    urlInfoRetrofit(Configuration.BASE_URL).getvideoKeyResponse
                    ("merck-manuals/v1/videokey");
            call.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call,
                                       Response<VideokeyResponse> response) {

                    VideokeyResponse videokeyResponse = response.body();

                    // A null body, such as from an unsuccessful HTTP status, does nothing: no
                    // error page and the progress bar stays visible.
                    if (videokeyResponse != null) {

                        String videoAccId = videokeyResponse.getAccountId();
                        String videoPolicyKey = videokeyResponse.getPolicyKey();

                        // Cached before use so later openings go straight to getVideoUrl; onError
                        // below clears both values when the catalog rejects them.
                        videoPlayStore.setString("videoAccId", videoAccId);
                        videoPlayStore.setString("videoPolicyKey", videoPolicyKey);

                        getVideoUrl(videoAccId, videoPolicyKey);
                    }
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    // On a failed request the error page and spinner are hidden and a toast is
                    // shown only while still attached, since getActivity is null once detached.
                    videoPlayErrorPage.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "We could " +
                                "not process your request now.\n Please try again " +
                                "later", Toast.LENGTH_LONG).show();
                    }
                    videoPlayProgressBar.setVisibility(View.GONE);
                }
            });
        } else if (!videoPlayStore.getString("videoAccId").equals("")
                && !videoPlayStore.getString("videoPolicyKey").equals("")) {
            getVideoUrl(videoPlayStore.getString("videoAccId"),
                    videoPlayStore.getString("videoPolicyKey"));
        }
    }

    /**
     * A new Catalog with a fresh event emitter is built on each call and looks up videoPlayId, not
     * the id passed to getVideoFromCatalog.
     */
    private void getVideoUrl(String videoAccId, String videoPolicyKey) {
        Catalog catalog = new Catalog(new EventEmitterImpl(), videoAccId, videoPolicyKey);
        catalog.findVideoByID(videoPlayId, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                video.getStillImageUri();
                videoPlayErrorPage.setVisibility(View.GONE);
                // For a VideoResponse argument, the name is reset to the model's name and the
                // local file is checked again, so a copy downloaded by now is played instead of
                // the stream; a String argument keeps the "false" set in setValues and streams.
                if (obj != null) {
                    if (obj instanceof VideoResponse) {
                        VideoResponse model = (VideoResponse) obj;
                        videoPlayName = model.getName();
                        videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
                    }
                    if ("true".equals(videoPlayFilePresent)) {
                        File videoPlayFile = new File(ConsumerApplication.getFilesDirectory(),"downloadvideos");
                        if (!videoPlayFile.exists()) {
                            videoPlayFile.mkdirs();
                        }
                        String videoName = videoPlayName.replaceAll("[^\\w\\s]","");
                        videoPlayVideopath = videoPlayFile.getAbsolutePath() + "/" + videoName + ".mp4";
                        videopl(videoPlayVideopath);
                    } else {
                        videoPlayFilePresent = "false";
                        getVideoFromLoop(video);
                    }
                } else
                    getVideoFromLoop(video);
            }

            @Override
            public void onError(String errors) {
                // The error page is shown only when the network is gone; other errors fall through
                // to the message checks below.
                if (getActivity() != null) {
                    ConsumerApplication consumerApplication = (ConsumerApplication) getActivity()
                            .getApplication();
                    if (!consumerApplication.isNetworkAvailable()) {
                        videoPlayErrorPage.setVisibility(View.VISIBLE);
                        videoPlayErrtext.setText(R.string.not_connected);
                    }
                }
                // A "No data" error means the catalog has no such video: a toast names it and back
                // navigation leaves this screen.
                if (errors.contains("No data")) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),getString(R.string.videoTxt) + " " + videoPlayName + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                }
                // On "missing" or "invalid", both cached values are cleared so callVideoKeyApi,
                // finding both empty, fetches new ones from the server and retries the lookup.
                if(errors.contains("missing") || errors.contains("invalid")){
                    videoPlayStore.setString("videoAccId", "");
                    videoPlayStore.setString("videoPolicyKey", "");
                    callVideoKeyApi();
                }
                Log.w("EXCEPTION", errors);
            }
        });
    }

    /**
     * All six views share this fragment's onClick, which tells them apart by view identity.
     */
    private void setOnClickListenerMethod() {
        videoPlayAbout.setOnClickListener(this);
        videoPlayButton1.setOnClickListener(this);
        videoPlayButton2.setOnClickListener(this);
        videoPlayFavorite.setOnClickListener(this);
        videoPlayNext.setOnClickListener(this);
        videoPlayPrevious.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialization() {
        // Everything is inside one try, so an exception part-way leaves the later fields null and
        // is only printed.
        try {
            videoPlayApplication = (ConsumerApplication) getActivity().getApplication();
            videoPlayController = new VideoControllerView(getActivity());
            mTvTitle = videoPlayRootView.findViewById(R.id.mTvTitle);
            // Looked up in the activity layout rather than this fragment's view, because the
            // toolbar belongs to the host activity.
            videoPlayTextView = getActivity().findViewById(R.id.toolbartext);
            videoPlayStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // Releases a player still held in the static field from an earlier instance before
            // replacing it, so its native resources are freed.
            if (videoPlayMediaPlayer != null) {
                videoPlayMediaPlayer.release();
            }
            // A new player per created view, because setDataSource is accepted only once, in the
            // idle state.
            videoPlayMediaPlayer = new MediaPlayer();
            locationRecyclerView = videoPlayRootView.findViewById(R.id.location_listview);
            videoPlayLowerview = videoPlayRootView.findViewById(R.id.desc_layout);
            upperdummy = videoPlayRootView.findViewById(R.id.upperdummy);
            lowerdummy = videoPlayRootView.findViewById(R.id.lowerdummy);
            leftdummy = videoPlayRootView.findViewById(R.id.left);
            rightdummy = videoPlayRootView.findViewById(R.id.right);
            videoPlayContainer = videoPlayRootView.findViewById(R.id.video_container);
            videoPlaylayout = videoPlayRootView.findViewById(R.id.videolayout);
            videoPlayErrorPage = videoPlayRootView.findViewById(R.id.mErrorPage);
            videoPlayErrtext = videoPlayRootView.findViewById(R.id.errtextview2);
            SurfaceView videoPlaySurfaceview = videoPlayRootView.findViewById(R.id.videoSurface);
            videoPlayButton1 = videoPlayRootView.findViewById(R.id.button1);
            videoPlayButton2 = videoPlayRootView.findViewById(R.id.button2);
            videoPlayFavorite = videoPlayRootView.findViewById(R.id.mIvBmbFavorite);
            videoPlayNext = videoPlayRootView.findViewById(R.id.mIvBmbNext);
            videoPlayPrevious = videoPlayRootView.findViewById(R.id.mIvBmbPrevious);
            videoPlayAbout = videoPlayRootView.findViewById(R.id.mIvLcAbout);
            videoPlayCitationText = videoPlayRootView.findViewById(R.id.mLCitationText);
            videoPlayLocation = videoPlayRootView.findViewById(R.id.locationlayout);
            videoPlayDescTopic = videoPlayRootView.findViewById(R.id.txt_description);
            videoPlayCommonBottomBar = videoPlayRootView.findViewById(R.id.mCommonBottomBar);
            videoPlayProgressBar = videoPlayRootView.findViewById(R.id.progress);
            // The spinner stays up until onPrepared hides it, or until the key request fails.
            videoPlayProgressBar.setVisibility(View.VISIBLE);
            videoPlayProgressBar.bringToFront();
            videoPlayHolder = videoPlaySurfaceview.getHolder();
            // A touch on the video shows the controller; returning false leaves the event
            // unconsumed.
            videoPlaySurfaceview.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    videoPlayController.show();
                    return false;
                }
            });
            // Lets surfaceCreated attach the player to the surface and surfaceDestroyed detach it.
            videoPlayHolder.addCallback(this);
            // Deprecated and ignored since Android 3.0, where the surface type is set
            // automatically.
            videoPlayHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The root view must be focusable in touch mode and focused, or it never receives key events.
     */
    private void setKeyListener() {
        videoPlayRootView.setFocusableInTouchMode(true);
        videoPlayRootView.requestFocus();
        videoPlayRootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int videoPlayKeyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back in full screen only leaves full screen and consumes the key; otherwise
                    // playback stops and false lets the normal back handling pop this fragment.
                    if (videoPlayKeyCode == KeyEvent.KEYCODE_BACK) {
                        if (videoPlayFullview) {
                            toggleFullScreen();
                            return true;
                        } else
                            stopPlaying();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Called only when the activity handles configuration changes itself; it reapplies the layout
     * weights for the new orientation.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration videoPlayConfig) {
        super.onConfigurationChanged(videoPlayConfig);
        setView();
    }

    /**
     * Every view gets height 0 and a weight so its parent LinearLayout shares the space by weight;
     * landscape shows the side spacers, gives the description 0.2 and the top and bottom spacers
     * 0.2 each, while portrait hides the side spacers, gives the description 0.8 and the spacers
     * 0.5 each. Spacer visibility above and below is left to toggleFullScreen.
     */
    public void setView() {
        int videoPlayOrientation = getResources().getConfiguration().orientation;
        if (videoPlayOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams videoPlayParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayParams.weight = 0.8f;
            videoPlaylayout.setLayoutParams(videoPlayParams);

            LinearLayout.LayoutParams videoPlayLowParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayLowParams.weight = 0.2f;
            videoPlayLowerview.setLayoutParams(videoPlayLowParams);

            LinearLayout.LayoutParams videoPlayUpParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayUpParams.weight = 0.2f;
            upperdummy.setLayoutParams(videoPlayUpParams);

            LinearLayout.LayoutParams videoPlayLowParam = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayLowParam.weight = 0.2f;
            lowerdummy.setLayoutParams(videoPlayLowParam);
        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);
            LinearLayout.LayoutParams videoPlayLayoutParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayLayoutParams.weight = 0.8f;
            videoPlaylayout.setLayoutParams(videoPlayLayoutParams);

            LinearLayout.LayoutParams videoPlayParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayParams.weight = 0.8f;
            videoPlayLowerview.setLayoutParams(videoPlayParams);

            LinearLayout.LayoutParams videoPlayUpParam = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayUpParam.weight = 0.5f;
            upperdummy.setLayoutParams(videoPlayUpParam);

            LinearLayout.LayoutParams videoPlayLowParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            videoPlayLowParams.weight = 0.5f;
            lowerdummy.setLayoutParams(videoPlayLowParams);
        }
    }

    /**
     * Reads <filesDirectory>/<VERSION2>/Json/<VIDEOS>.json as a list of VideoResponse. An
     * IOException is logged and leaves both lists empty.
     */
    private void getVideojsondata() {
        // Filled from the JSON file; unchanged on IOException, where the catch resets both lists
        // instead.
        String videoPlayResponse;
        try {
            File videoPlayFiles = new File(ConsumerApplication.filesDirectory
                    , Configuration.VERSION2);
            // popBackStack is asynchronous, so the method still goes on to read the file below.
            if (!videoPlayFiles.exists()) {
                getFragmentManager().popBackStack();
            }
            File videoPlayFile = new File(videoPlayFiles.getAbsolutePath(), "Json");
            File videoPlayAZjson = new File(videoPlayFile.getAbsolutePath(), Configuration.VIDEOS +
                    ".json");
            videoPlayResponse = HomeActivity.readFile(videoPlayAZjson.getAbsolutePath());
            Gson videoPlayGson = new Gson();
            Type videoPlayType = new TypeToken<List<VideoResponse>>() {
            }.getType();
            mVideosFraResponseList = videoPlayGson.fromJson(videoPlayResponse, videoPlayType);

            VideoUtils.checkVideoExist(mVideosFraResponseList);

            // Alias, not a copy: both fields refer to the same list.
            mVideosFraTempMediaList = mVideosFraResponseList;
        } catch (IOException e) {
            Log.w("EXCEPTION", e);
            mVideosFraResponseList = new ArrayList<>();
            mVideosFraTempMediaList = mVideosFraResponseList;
        }
    }

    /**
     * Order matters: stop, then release, then null, so the null checks elsewhere see the player as
     * gone.
     */
    private void stopPlaying() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.stop();
            videoPlayMediaPlayer.release();
            videoPlayMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // The position is saved only if playing, so a video already paused keeps the last saved
        // position.
        if (videoPlayMediaPlayer != null) {
            if (videoPlayMediaPlayer.isPlaying()) {
                videoPlayPos = videoPlayMediaPlayer.getCurrentPosition();
            }
            videoPlayMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases whatever player the shared static field holds at this moment.
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.release();
            videoPlayMediaPlayer = null;
        }
        super.onDestroy();
    }

    // Plays the MP4 source with the smallest size
    private void getVideoFromLoop(Video video) {
        // Only MP4 delivery is used; without an MP4 collection nothing plays and the spinner stays
        // visible.
        SourceCollection sourceCollection =
                video.getSourceCollections().get(
                        DeliveryType.MP4);

        if (sourceCollection == null) {
            return;
        }

        Set<Source> videoSet = sourceCollection.getSources();
        int videoSize = videoSet.size();
        // A single-element array serves as a mutable index holder; it stays 0 if the scan finds no
        // match, which plays the first source in set order.
        final int[] sizePos = {0};
        List<Integer> arrlist = new ArrayList<>();
        // Collects each source's "size" property in the set's iteration order, calling toArray
        // each time on the unchanged set so the order stays the same.
        for (int i = 0; i < videoSize; i++) {
            arrlist.add((Integer) ((Source) videoSet.toArray()[i]).getProperties().get("size"));
        }
        // After sorting, index 0 holds the smallest size; for sizes 900, 300 and 600 the scan
        // below stops at the source with 300.
        Collections.sort(arrlist);
        for (int k = 0; k < arrlist.size(); k++) {
            if ((Integer) ((Source) videoSet.toArray()[k]).getProperties().get("size") == arrlist.get(0)) {
                sizePos[0] = k;
                break;
            }
        }

        // The chosen URL is kept in videoPlayVideoURL and then played as a URI, which upgrades
        // http to https.
        videoPlayVideoURL = ((Source) videoSet.toArray()[sizePos[0]]).getUrl();
        playVideo(videoPlayVideoURL, "URI");
    }

    /**
     * "URI" upgrades http to https and parses it; "PATH" passes a local file path; any other type
     * string plays nothing. Exceptions are only logged.
     */
    public void playVideo(String videoPlayUrl, String type) {
        try {
            if ("URI".equals(type)) {
                Uri videoPlayUri = Uri.parse(convertToHttpsUrl(videoPlayUrl));
                videopl(videoPlayUri);
            } else if ("PATH".equals(type)) {
                videopl(videoPlayUrl);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Audio stream and data source are set before prepareAsync, which returns at once; playback
     * starts later in onPrepared. A second data source on the same player throws
     * IllegalStateException, which is logged.
     */
    private void videopl(Uri videoPlayUri) {
        try {
            videoPlayMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayMediaPlayer.setDataSource(getActivity(), videoPlayUri);
            videoPlayMediaPlayer.prepareAsync();
            videoPlayMediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void videopl(String videoPlayUri) {
        // The player is null after stopPlaying or onDestroy, so there is nothing to prepare.
        if (videoPlayMediaPlayer == null) {
            return;
        }
        try {
            videoPlayMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The file path is turned into a Uri and passed with the activity as context.
            videoPlayMediaPlayer.setDataSource(getActivity(), Uri.parse(videoPlayUri));
            videoPlayMediaPlayer.prepareAsync();
            videoPlayMediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Captures the host toolbar views and the current title before this fragment changes them;
     * getActivity inside the try is non-null once super.onAttach has run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            try {
                videoPlayTextView = activity.findViewById(R.id.toolbartext);
                videoPlayToolbarView = activity.findViewById(R.id.toolbar);
                videoPlayToolbarView.setVisibility(View.VISIBLE);
                videoPlayHome_rel = activity.findViewById(R.id.home_rel);
                videoPlayHome_rel.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.white));

                videoPlayParentTitle = videoPlayTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the list views of the video, favorites and favorite-videos fragments back to important
     * for accessibility, then picks the toolbar title to restore from stored navigation keys;
     * every step runs inside one try, so a failure only prints.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if(FavoritesFragment.getFavNext() != null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavoritesFragment.getFavRecyclerView() != null)
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavVideosFragment.getFavVideoNext() != null)
                FavVideosFragment.getFavVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavVideosFragment.getFavVideoOrders() != null)
                FavVideosFragment.getFavVideoOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(VideoFragment.getVideoNext() != null)
                VideoFragment.getVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(VideoFragment.getmListView() != null)
                VideoFragment.getmListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // The "AboutClicked" flag is consumed here, and the title shows the video name instead
            // of a section name.
            if (videoPlayStore.getBoolean("AboutClicked")) {
                videoPlayStore.setBoolean("AboutClicked", false);
                if (videoPlayName != null){
                    videoPlayTextView.setText(videoPlayName);
                    videoPlayTextView.setContentDescription(videoPlayName + getString(R.string.header));
                }else {
                    videoPlayTextView.setText(videoPlayParentTitle);
                    videoPlayTextView.setContentDescription(videoPlayParentTitle+ getString(R.string.header));
                }
            } else if (!videoPlayParentTitle.equalsIgnoreCase("") &&
                    !videoPlayParentTitle.equalsIgnoreCase(getString(R
                            .string.about_merck_manuals))) {
                if (videoPlayStore.getString("Home").equalsIgnoreCase("Videos")) {
                    videoPlayTextView.setText(R.string.videos);
                    videoPlayTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Resources")) {
                    videoPlayTextView.setText(R.string.resources);
                    videoPlayTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("News")) {
                    videoPlayTextView.setText(R.string.news_commentary);
                    videoPlayTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    videoPlayTextView.setText(R.string.favourites);
                    videoPlayTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Setting")) {
                    videoPlayTextView.setText(R.string.settings);
                    videoPlayTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    videoPlayTextView.setText(R.string.quickfacts);
                    videoPlayTextView.setContentDescription(getString(R.string.quickfacts)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    videoPlayTextView.setText(R.string.calculators);
                    videoPlayTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    videoPlayTextView.setText(R.string.medical_topics);
                    videoPlayTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("About")) {
                    videoPlayTextView.setText(R.string.about_the_merck_manuals);
                    videoPlayTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    videoPlayTextView.setText(R.string.faq);
                    videoPlayTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    videoPlayTextView.setText(R.string.sync_now);
                    videoPlayTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    videoPlayTextView.setText(R.string.symptoms);
                    videoPlayTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    videoPlayTextView.setText(R.string.emergencies);
                    videoPlayTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
                } else {
                    videoPlayTextView.setText(videoPlayParentTitle);
                    videoPlayTextView.setContentDescription(videoPlayParentTitle+ getString(R.string.header));
                }
            } else {
                // Here the "Home" key is checked first, then "HomeFav" for "VideosFavorite" and
                // "HomeRecycleFav" for "Favorites", and the plain videos title is the last
                // fallback.
                if (videoPlayStore.getString("Home").equalsIgnoreCase("Videos")) {
                    videoPlayTextView.setText(R.string.videos);
                    videoPlayTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Resources")) {
                    videoPlayTextView.setText(R.string.resources);
                    videoPlayTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("News")) {
                    videoPlayTextView.setText(R.string.news_commentary);
                    videoPlayTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Setting")) {
                    videoPlayTextView.setText(R.string.settings);
                    videoPlayTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    videoPlayTextView.setText(R.string.other_languages);
                    videoPlayTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    videoPlayTextView.setText(R.string.quickfacts);
                    videoPlayTextView.setContentDescription(getString(R.string.quickfacts)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    videoPlayTextView.setText(R.string.favourites);
                    videoPlayTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    videoPlayTextView.setText(R.string.calculators);
                    videoPlayTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    videoPlayTextView.setText(R.string.medical_topics);
                    videoPlayTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("About")) {
                    videoPlayTextView.setText(R.string.about_the_merck_manuals);
                    videoPlayTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    videoPlayTextView.setText(R.string.faq);
                    videoPlayTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    videoPlayTextView.setText(R.string.sync_now);
                    videoPlayTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    videoPlayTextView.setText(R.string.symptoms);
                    videoPlayTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    videoPlayTextView.setText(R.string.emergencies);
                    videoPlayTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
                } else
                if (videoPlayStore.getString("HomeFav").equalsIgnoreCase("VideosFavorite")) {
                    videoPlayTextView.setText(R.string.videofavorites);
                    videoPlayTextView.setContentDescription(getString(R.string.videofavorites)+ getString(R.string.header));
                } else if (videoPlayStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    videoPlayTextView.setText(R.string.favourites);
                    videoPlayTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (videoPlayStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    videoPlayTextView.setText(R.string.other_languages);
                    videoPlayTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                } else {
                    videoPlayTextView.setText(getString(R.string.videos));
                    videoPlayTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes by seeking to the position saved in onPause and starting, whenever a player
        // exists and is not playing.
        if (videoPlayMediaPlayer != null && !videoPlayMediaPlayer.isPlaying()) {
            seekTo(videoPlayPos);
            videoPlayMediaPlayer.start();
        }
        try {
            // Looked up again because the toolbar views belong to the activity; a missing toolbar
            // from onAttach throws and is caught, leaving the title set.
            videoPlayTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            videoPlayTextView.setText(videoPlayName);
            videoPlayTextView.setContentDescription(videoPlayName + getString(R.string.header));
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.d(videoPlayTAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Renders into the new surface; the player may be null if playback was already stopped.
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.setDisplay(holder);
        }
        Log.d(videoPlayTAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoPlayDestroy = true;
        Log.d(videoPlayTAG, "surfaceDestroyed: ");
        // Detaches the player from a surface that is going away so it does not draw into a
        // released surface.
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.setDisplay(null);
        }
    }

    /**
     * Runs after prepareAsync completes: binds the controller to this fragment's control methods,
     * anchors it to the video container, starts playback on the shared player and hides the
     * spinner.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoPlayController.setMediaPlayer(this);
        videoPlayController.setAnchorView((FrameLayout) videoPlayRootView.findViewById(R.id.videoSurfaceContainer));
        videoPlayMediaPlayer.start();
        videoPlayProgressBar.setVisibility(View.GONE);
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

    /**
     * Buffering progress is not tracked; the controller always sees 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Returns 0 whenever the player is not playing, so a paused video reports position 0 to the
     * controller.
     */
    @Override
    public int getCurrentPosition() {
        if (isPlaying()) {
            return videoPlayMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (videoPlayMediaPlayer != null) {
            return videoPlayMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // False once the player has been released and set to null.
        return videoPlayMediaPlayer != null && videoPlayMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void start() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.start();
        }
    }

    @Override
    public boolean isFullScreen() {
        return videoPlayFullview;
    }

    /**
     * The description's visibility decides the direction: visible means enter full screen, which
     * hides the description, location list, title, toolbar and bottom bar, shows the top and
     * bottom spacers, blackens the backgrounds and sets the container's top margin to 0; exiting
     * reverses this with a 10 dp top margin, for example 20 px at density 2.
     */
    @Override
    public void toggleFullScreen() {
        if (videoPlayLowerview.getVisibility() == View.VISIBLE) {
            videoPlayLowerview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            videoPlayContainer.setBackgroundColor(Color.BLACK);
            videoPlayCommonBottomBar.setVisibility(View.GONE);
            videoPlayToolbarView.setVisibility(View.GONE);
            videoPlayLocation.setVisibility(View.GONE);
            videoPlayFullview = true;
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.black));
            mTvTitle.setVisibility(View.GONE);

            ((ViewGroup.MarginLayoutParams) videoPlayContainer.getLayoutParams()).topMargin = (int)
                    (0 * getResources().getDisplayMetrics().density);
            videoPlayCommonBottomBar.setVisibility(View.GONE);
            videoPlayToolbarView.setVisibility(View.GONE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        } else {
            videoPlayLowerview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            videoPlayLocation.setVisibility(View.VISIBLE);
            videoPlayCommonBottomBar.setVisibility(View.VISIBLE);
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayContainer.setBackgroundColor(Color.WHITE);
            videoPlayFullview = false;
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.white));
            mTvTitle.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) videoPlayContainer.getLayoutParams()).topMargin = (int) (10 * getResources().getDisplayMetrics().density);
            videoPlayCommonBottomBar.setVisibility(View.VISIBLE);
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View v) {
        if (videoPlayButton1 == v) {
            // Opens the Wi-Fi settings through the application class.
            ConsumerApplication.openWifiSettings();
        } else if (videoPlayButton2 == v) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (videoPlayAbout == v) {
            // Playback is stopped before the About page is added on top of this fragment.
            stopPlaying();
            Bundle videoPlayBundle = new Bundle();
            // The bundle takes the value held before the assignment below, so the first About tap
            // passes an empty "nextFragment".
            videoPlayBundle.putString("nextFragment", videoPlayNextFragment);
            videoPlayBundle.putString("topicId", videoPlayRelatedTopicID);
            videoPlayBundle.putString("topicName", videoPlayRelatedTopicName);
            // A VideoResponse snapshot of the current fields, so the next page can rebuild this
            // video's details.
            VideoResponse temp = new VideoResponse();
            temp.setVideoId(videoPlayId);
            temp.setName(videoPlayName);
            temp.setVasontDescription(videoPlayVideoDesc);
            temp.setRelatedTopicId(videoPlayRelatedTopicID);
            temp.setRelatedTopicName(videoPlayRelatedTopicName);
            temp.setCitation(videoPlayCitation);
            videoPlayBundle.putSerializable("videoResponse", temp);
            videoPlayNextFragment = "AboutHomeFragment";
            AboutHomeFragment mAboutFrag = new AboutHomeFragment();
            mAboutFrag.setArguments(videoPlayBundle);
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, mAboutFrag, "AboutHomeFragment")
                    .addToBackStack("VideoPlayAbout").commit();
            // The next button becomes visible once an About page has been opened.
            videoPlayNext.setVisibility(View.VISIBLE);

        } else if (videoPlayFavorite == v) {
            Favorite1Items items = (Favorite1Items) videoPlayStore.getObject
                    ("Favorite1", Favorite1Items.class);
            Favorite1Items items1 = (Favorite1Items) videoPlayStore.getObject
                    ("Favorite2", Favorite1Items.class);
            // The lists are saved before the flag check: when videoPlayAdded is true this save is
            // what adds the video to the stored favorites.
            videoPlayStore.putListString("videosCategoryName_fav", videoPlay_CategoryList);
            videoPlayStore.putListString("videosTopicName_fav", videoPlay_TopicList);
            videoPlayStore.putListString("videosTopicUrl_fav", videoPlay_UrlList);
            if (videoPlayAdded) {
                videoPlayFavorite.setImageResource(R.drawable.favoriteactive);
                videoPlayAdded = false;
            } else {
                // Unfavoriting: removes the entry at its index from all three lists, clears the
                // Favorite1 and Favorite2 slots if they hold this name, saves, removes the
                // matching shortcut, then re-appends the video in memory only so the next tap can
                // favorite it again.
                if (videoPlay_TopicList.contains(videoPlayName)) {
                    int pos = videoPlay_TopicList.indexOf(videoPlayName);
                    if (pos != -1) {
                        if (items.getName() != null)
                            if (items.getName().equals(videoPlay_TopicList.get(pos))) {
                                videoPlayStore.putObject("Favorite1", null);
                            }
                        if (items1.getName() != null)
                            if (items1.getName().equals(videoPlay_TopicList.get(pos))) {
                                videoPlayStore.putObject("Favorite2", null);
                            }
                        videoPlay_CategoryList.remove(pos);
                        videoPlay_TopicList.remove(pos);
                        videoPlay_UrlList.remove(pos);

                        videoPlayStore.putListString("videosCategoryName_fav", videoPlay_CategoryList);
                        videoPlayStore.putListString("videosTopicName_fav", videoPlay_TopicList);
                        videoPlayStore.putListString("videosTopicUrl_fav", videoPlay_UrlList);
                        if(videoPlayShortcut_TopicList!= null && videoPlayShortcut_TopicList.size()!=0) {
                            int mPos = videoPlayShortcut_TopicList.indexOf(videoPlayName);
                            if (mPos != -1) {
                                // Shortcuts before index pinnedCount count as pinned; with
                                // shortcuts A, B, C and pinnedCount 2, removing B at index 1
                                // lowers it to 1, while removing C at index 2 leaves it at 2.
                                int pinnedPos = videoPlayStore.getInt("pinnedCount");
                                if(mPos<pinnedPos) {
                                    videoPlayStore.setInt("pinnedCount", pinnedPos - 1);
                                }
                                videoPlayShortcut_TopicList.remove(mPos);
                                videoPlayShortcut_UrlList.remove(mPos);
                                videoPlayShortcut_SectionList.remove(mPos);
                                videoPlayShortcut_ChapterList.remove(mPos);

                                videoPlayStore.putListString("medicalTopicUrl_shortcuts", videoPlayShortcut_UrlList);
                                videoPlayStore.putListString("medicalTopicName_shortcuts", videoPlayShortcut_TopicList);
                                videoPlayStore.putListString("medicalSectionName_shortcuts", videoPlayShortcut_SectionList);
                                videoPlayStore.putListString("medicalChapterName_shortcuts", videoPlayShortcut_ChapterList);
                            }
                        }

                    }
                    videoPlayFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    videoPlayAdded = true;
                    videoPlay_CategoryList.add(getString(R.string.animation));
                    videoPlay_TopicList.add(videoPlayName);
                    videoPlay_UrlList.add(videoPlayId);
                }
            }
        } else if (videoPlayNext == v) {
            // After About was opened, next opens another About page with only the "nextFragment"
            // key; "VideoPlayFragment" opens the related topic when either its id or name is
            // non-empty.
            if (videoPlayNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", videoPlayNextFragment);
                AboutHomeFragment mAboutFrag = new AboutHomeFragment();
                mAboutFrag.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, mAboutFrag, "AboutHomeFragment").addToBackStack("topicFragment").commit();
            }else if ("VideoPlayFragment".equals(videoPlayNextFragment)) {
                if (!videoPlayRelatedTopicID.isEmpty() || !videoPlayRelatedTopicName.isEmpty() ||
                        !"".equals(videoPlayRelatedTopicID) || !"".equals(videoPlayRelatedTopicName)) {
                    TopicsFragment topicsFrag = new TopicsFragment();
                    Bundle videoPlayBundle = new Bundle();
                    videoPlayBundle.putString("topicId", videoPlayRelatedTopicID);
                    videoPlayBundle.putString("topicName", videoPlayRelatedTopicName);

                    VideoResponse temp = new VideoResponse();
                    temp.setVideoId(videoPlayId);
                    temp.setName(videoPlayName);
                    temp.setVasontDescription(videoPlayVideoDesc);
                    temp.setRelatedTopicId(videoPlayRelatedTopicID);
                    temp.setRelatedTopicName(videoPlayRelatedTopicName);
                    temp.setCitation(videoPlayCitation);
                    videoPlayBundle.putSerializable("videoResponse", temp);
                    topicsFrag.setArguments(videoPlayBundle);
                    getFragmentManager().beginTransaction().add(R
                            .id.container_fragment, topicsFrag).addToBackStack("VideoPlayFragment").commit();
                }
            }
        } else if (videoPlayPrevious == v) {
            // Set to "videos" when launched from search; in that case the activity is finished.
            String searchActvity = getArguments().getString("SearchActivity");
            try {
                // Hides the blocking layout of the video list fragment so it takes input again.
                if (VideoFragment.videoFragm != null) {
                    VideoFragment.videoFragm.blockLayout.setVisibility(View.GONE);
                }
                if ((searchActvity != null) && (searchActvity.equalsIgnoreCase("videos"))) {
                    getActivity().finish();
                }
                // finish does not return early, so the full-screen or back step below still runs
                // after it.
                if (videoPlayFullview) {
                    toggleFullScreen();
                } else {
                    stopPlaying();
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Matches by name, ignoring case and punctuation. Every match rebuilds the adapter, so the last one wins. An
     * entry without topic locations gets a single row built from its related topic. With no match,
     * no adapter is set.
     */
    private void getLocationListData() {
        if (mVideosFraTempMediaList != null) {
            for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
                VideoResponse p = mVideosFraTempMediaList.get(i);
                // Names are compared with punctuation removed and case ignored, so a stripped
                // videoPlayName still matches its stored entry; entries without a name are
                // skipped.
                if (p.getName() != null && videoPlayName.replaceAll("[^\\w\\s]", "")
                        .equalsIgnoreCase(p.getName().replaceAll("[^\\w\\s]", ""))) {
                    if (p.getTopicLocations() != null) {
                        setListView(p.getTopicLocations());
                    } else {
                        // The single fallback row uses the related topic name and id taken in
                        // setValues.
                        locationTopicNames = new ArrayList<>();
                        locationTopicIds = new ArrayList<>();
                        locationTopicNames.add(videoPlayRelatedTopicName);
                        locationTopicIds.add(videoPlayRelatedTopicID);
                        callRecyclerAdapter(locationTopicNames, locationTopicIds);
                    }
                }
            }
        }
    }

    /**
     * The adapter gets this fragment, the parallel name and id lists, the flag true and a
     * VideoResponse snapshot of the current video; the view uses a vertical LinearLayoutManager
     * and a fixed size.
     */
    private void callRecyclerAdapter(ArrayList<String> multiLocationFinalCount, ArrayList<String> mutiLocationFinalTopic) {
        VideoResponse temp = new VideoResponse();
        temp.setVideoId(videoPlayId);
        temp.setName(videoPlayName);
        temp.setVasontDescription(videoPlayVideoDesc);
        temp.setRelatedTopicId(videoPlayRelatedTopicID);
        temp.setRelatedTopicName(videoPlayRelatedTopicName);
        temp.setCitation(videoPlayCitation);
        RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), this, multiLocationFinalCount, mutiLocationFinalTopic, true, temp);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(adapter);
    }

    /**
     * Copies each location's topic name and id into two parallel lists, so row i pairs name i with
     * id i; a null argument gives an empty list.
     */
    private void setListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<>();
        locationTopicNames = new ArrayList<>();
        locationTopicIds = new ArrayList<>();
        multiLocation = topicLocations;
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                locationTopicNames.add(multiLocation.get(i).getTopicName());
                locationTopicIds.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(locationTopicNames, locationTopicIds);
    }

    @Override
    public void setvalues(boolean b) {
        stopPlaying();
    }

    private static String convertToHttpsUrl(String httpUrl) {
        if (httpUrl == null) {
            return null;
        }
        return httpUrl.replace("http://", "https://");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears any target fragment reference and writes nothing into outState.
        setTargetFragment(null, -1);
    }
}
