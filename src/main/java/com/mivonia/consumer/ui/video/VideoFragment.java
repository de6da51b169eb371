/*
 * Builds the videos list. onCreateView reads the JSON list named by Configuration.VIDEOS from
 * VERSION2/Json, passes it to VideoUtils.checkVideoExist and shows the video names in a ListView.
 * A row tap builds a Bundle for VideoPlayFragment, keeps it in videoNextBundle and opens the
 * player through openVideo. About clears that Bundle and records AboutHomeFragment as the Next
 * target, so Next reopens whichever was opened last. The instance, the list and the Next button
 * sit in static fields that other screens reach through the getters. onAttach saves the toolbar
 * title and onDetach restores it.
 */
package com.mivonia.consumer.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.model.VideoResponse;
import com.mivonia.consumer.ui.resources.ResourceFragment;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Videos list (layout fragment_video_list): the names in Json/&lt;VIDEOS&gt;.json. A tap covers
 * the list with blockLayout (VideoPlayFragment and HomeActivity hide it again) and adds
 * VideoPlayFragment with the VideoResponse and, as "path", its VideoId or, for a video
 * downloaded to the device, the local file.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; onDetach clears it only if it still points to this instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static VideoFragment videoFragm;
    @SuppressLint("StaticFieldLeak")
    static ListView mListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView videoNext;
    /**
     * Public so the player and HomeActivity can hide it when playback ends.
     */
    public View blockLayout;
    private TextView videoTextView;
    private StorageUtil mStore;
    /**
     * Starts empty, so a missing or unreadable JSON file leaves an empty list rather than null.
     */
    private List<VideoResponse> videoList = new ArrayList<>();
    private String videoParentTitle = "";
    /**
     * Only the value AboutHomeFragment makes Next open About; openAbout also passes it to About as
     * nextFragment.
     */
    private String videoNextFragment = "";
    /**
     * Arguments of the last video opened, which Next replays; cleared when About is opened.
     */
    private Bundle videoNextBundle;

    public static ImageView getVideoNext() {
        return videoNext;
    }

    public static View getmListView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        videoFragm = this;
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mListView = rootView.findViewById(R.id.mVideoListView);
        videoNext = rootView.findViewById(R.id.mIvBmbNext);
        blockLayout = rootView.findViewById(R.id.blockLayout);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        videoNext.setOnClickListener(this);
        try {
            File jsonFile = new File(new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), "Json"),
                    Configuration.VIDEOS + ".json");
            List<VideoResponse> videos = new Gson().fromJson(HomeActivity.readFile(jsonFile.getAbsolutePath()),
                    new TypeToken<List<VideoResponse>>() {
                    }.getType());
            VideoUtils.checkVideoExist(videos);
            if (videos != null) {
                videoList = videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Names keep file order, so a row position indexes videoList directly.
        List<String> names = new ArrayList<>();
        for (VideoResponse video : videoList) {
            names.add(video.getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item, R.id.lblListItem, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoResponse video = videoList.get(position);
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoResponse", video);
                // Online videos pass their VideoId. Other videos pass downloadvideos/<name>.mp4
                // with every character that is neither a word character nor whitespace removed,
                // e.g. "Hand-washing: steps!" becomes "Handwashing steps.mp4".
                bundle.putString("path", video.isOnline() ? video.getVideoId()
                        : new File(new File(ConsumerApplication.getFilesDirectory(), "downloadvideos"),
                        video.getName().replaceAll("[^\\w\\s]", "") + ".mp4").getAbsolutePath());
                videoNextBundle = bundle;
                openVideo(bundle);
                // Next becomes available once a video has been opened.
                videoNext.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    private void openVideo(Bundle bundle) {
        // Blocks further taps on the list until the player is closed.
        blockLayout.setVisibility(View.VISIBLE);
        // Hides the list and Next from accessibility services while the player covers them.
        mListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        videoNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        videoPlayFragment.setArguments(bundle);
        // add keeps this list under the player, and the back-stack entry lets Back close the
        // player.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment)
                .addToBackStack("videoResponse").commit();
    }

    private void openAbout() {
        Bundle aboutBundle = new Bundle();
        // onClick sets videoNextFragment only after calling openAbout, so the first About tap
        // passes the old value and later opens pass AboutHomeFragment.
        aboutBundle.putString("nextFragment", videoNextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(aboutBundle);
        // AboutHomeFragment.internalBackpress rebuilds this list for the "videoFragment" entry.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                "AboutHomeFragment").addToBackStack("videoFragment").commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Kept as a field so setTitle can use it later for both this screen's title and the
            // restored one.
            videoTextView = activity.findViewById(R.id.toolbartext);
            videoParentTitle = videoTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Videos title is set only here, on each resume, not in onCreateView.
        setTitle(getString(R.string.videos));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Turns accessibility back on for ResourceFragment's Next and videos controls, for
            // each only when its getter returns a view.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvCmVideos() != null) {
                ResourceFragment.getmTvCmVideos().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (videoFragm == this) {
                videoFragm = null;
            }
            // Resets the AboutClicked setting whenever this screen goes away.
            mStore.setBoolean("AboutClicked", false);
            setTitle(videoParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle(String title) {
        // If onAttach found no toolbar, the title is left unchanged.
        if (videoTextView != null) {
            videoTextView.setText(title);
            videoTextView.setContentDescription(title + videoTextView.getContext().getString(R.string.header));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            videoNextBundle = null;
            openAbout();
            videoNextFragment = "AboutHomeFragment";
            videoNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // A kept video takes precedence over About; with neither, Next does nothing.
            if (videoNextBundle != null) {
                openVideo(videoNextBundle);
            } else if (videoNextFragment.equals("AboutHomeFragment")) {
                openAbout();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        }
    }
}
