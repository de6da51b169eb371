/*
 * Shows audio clips from audio.json in an expandable list, grouped by section or by name, and
 * opens a player detail for the tapped clip. The static helpers of ResourceFigureFragment read the
 * file into audioMediaList and fill the shared audioChildList map, which setListView rebuilds
 * whenever the spinner selection changes. A child tap copies the clip from the VERSION2 folder to
 * a Temp folder under the app's external files directory and passes the copy's path to
 * ResourceAudioDetailFragment. Next reopens the last clip or About, and onDetach restores
 * ResourceFragment's accessibility and the previous toolbar title.
 */
package com.mivonia.consumer.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Function;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Audio list: Json/audio.json grouped by section or by name. A tap copies the file to
 * externalFilesDir/Temp (as ResourcePronounceFragment does) and opens ResourceAudioDetailFragment.
 */
public class ResourceAudioFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that getmListView and getIvBmNext can reach the views of the most recently created
     * instance from other classes.
     */
    @SuppressLint("StaticFieldLeak")
    static ExpandableListView mListView;
    @SuppressLint("StaticFieldLeak")
    static ImageView ivBmNext;
    private Spinner audioSpinner;
    private TextView audioTextView;
    private StorageUtil mStore;
    private List<MediaResponse> audioMediaList;
    /**
     * Keyed by group position and refilled in place by groupItems. The adapter and the click
     * listener therefore share this one map, and it always reflects the latest grouping.
     */
    private final HashMap<Integer, List<MediaResponse>> audioChildList = new HashMap<>();
    private String audioParentTitle = "";
    private String audioNextFragment = "";
    /**
     * The last opened clip's bundle, reused by Next; set to null by an About click.
     */
    private Bundle audioNextBundle;

    public static ImageView getIvBmNext() {
        return ivBmNext;
    }

    public static ExpandableListView getmListView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.resource_image_list, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mListView = rootView.findViewById(R.id.mIrlListView);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        audioSpinner = ResourceFigureFragment.createSpinner(rootView);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        // Null when the file is missing or unreadable, in which case setListView never sets an
        // adapter.
        audioMediaList = ResourceFigureFragment.readJson("audio.json");
        // Called once directly, so the list is filled before any spinner selection event arrives.
        setListView();
        audioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index the map built by the most recent setListView.
                MediaResponse media = audioChildList.get(groupPosition).get(childPosition);
                try {
                    String str = media.getUrl();
                    // The relative path is everything from the first "~" onward, and it is reused
                    // under both VERSION2 and Temp. For example, url "a/b/~/audio/x.mp3" gives
                    // "~/audio/x.mp3". A url without "~" makes substring(-1) throw, and the catch
                    // turns that into the toast.
                    String relative = str.substring(str.indexOf("~"));
                    File source = new File(new File(ConsumerApplication.filesDirectory, Configuration.VERSION2), relative);
                    // requireNonNull throws when no external files directory is available, which
                    // ends in the same catch and toast.
                    String target = Objects.requireNonNull(rootView.getContext().getExternalFilesDir(null)).getAbsolutePath()
                            + "/Temp/" + relative;
                    // Apache FileUtils.copyFile creates the missing parent folders of the target
                    // and overwrites an earlier copy.
                    FileUtils.copyFile(source, new File(target));
                    // The store keys and the bundle are set up only after the copy succeeds, so a
                    // failed copy opens nothing.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putString("audioName", media.getTitle());
                    bundle.putString("audioPath", target);
                    bundle.putString("description", media.getDescription());
                    bundle.putString("Clicked", "AudioClicked");
                    audioNextBundle = bundle;
                    openDetail(bundle);
                    ivBmNext.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "File not found", Toast.LENGTH_LONG).show();
                }
                // Returns false both after a successful open and after a failure.
                return false;
            }
        });
        return rootView;
    }

    private void openDetail(Bundle bundle) {
        // The detail is added on top of the list, so the list and Next are hidden from screen
        // readers until onDetach or another screen restores them.
        mListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ivBmNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ResourceAudioDetailFragment detail = new ResourceAudioDetailFragment();
        detail.setArguments(bundle);
        getFragmentManager().beginTransaction().addToBackStack("Audio")
                .add(R.id.container_fragment, detail).commit();
    }

    private void setListView() {
        if (audioMediaList != null) {
            // Position 0 is "by section", matching the entry order in createSpinner.
            boolean bySection = audioSpinner.getSelectedItemPosition() == 0;
            List<String> headers = ResourceFigureFragment.groupItems(audioMediaList, new Function<MediaResponse, String>() {
                public String apply(MediaResponse media) {
                    return media.getTag();
                }
            }, bySection, audioChildList);
            // Creates a new adapter on every regroup, using the same map instance.
            mListView.setAdapter(new ResourceImageAdapter(getActivity(), headers, audioChildList, bySection));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            audioTextView = activity.findViewById(R.id.toolbartext);
            audioParentTitle = audioTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ResourceAudioDetailFragment files favorites as "<this title>/<description>".
        ResourceFigureFragment.setTitle(audioTextView, getString(R.string.audio));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each ResourceFragment view is restored only when its static reference is non-null.
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getmTvFrAudio() != null) {
                ResourceFragment.getmTvFrAudio().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            mStore.setBoolean("AboutClicked", false);
            // Falls back to the Resources string when no parent title was captured.
            ResourceFigureFragment.setTitle(audioTextView, audioParentTitle.isEmpty() ? getString(R.string.resources) : audioParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same sequence as the other resource lists: clear the clip, open About with the previous
        // nextFragment, then record "AboutHomeFragment" so Next can reopen About.
        if (id == R.id.mIvLcAbout) {
            audioNextBundle = null;
            ResourceFigureFragment.openAbout(this, audioNextFragment);
            audioNextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens the last clip if there is one, otherwise About only after an earlier
            // About click.
            if (audioNextBundle != null) {
                openDetail(audioNextBundle);
            } else if (audioNextFragment.equals("AboutHomeFragment")) {
                ResourceFigureFragment.openAbout(this, audioNextFragment);
            }
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        }
    }
}
