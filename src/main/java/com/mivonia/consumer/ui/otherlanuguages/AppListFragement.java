/*
 * Shows two lists of related apps, each built from string and drawable resources, under a toolbar
 * titled with the other-languages text, and lets the user open the About screen or go back.
 * onAttach saves the activity's current toolbar title in parentTitle before replacing it. onDetach
 * later uses that saved title and the "Home" value from StorageUtil to put a fitting title back.
 * The toolbar TextView belongs to the activity, so this fragment changes shared state that it must
 * restore when it leaves.
 */
package com.mivonia.consumer.ui.otherlanuguages;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.otherlanuguages.adapter.OtherLanguagesAdapter;
import com.mivonia.consumer.ui.otherlanuguages.adapter.RelatedAppsSettingsAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;

public class AppListFragement extends Fragment implements View.OnClickListener {
    /**
     * The activity's toolbar title view, looked up in onAttach and again in onCreateView. onDetach
     * writes the restored title into it.
     */
    private TextView textView;
    /**
     * Toolbar text seen at attach time. It stays empty if onAttach could not read it, which sends
     * onDetach to its second branch.
     */
    private String parentTitle = "";
    RecyclerView apps_recyclerview, relatedapps_recyclerview;
    /**
     * Null until the first About click, and its value lags one click behind (see onClick).
     */
    private String nextFragment;
    /**
     * Set only in onCreateView, so onDetach depends on the view having been created.
     */
    private StorageUtil mStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_list_page, container, false);
        apps_recyclerview = (RecyclerView) view.findViewById(R.id.otherlanguages_recyclerview);
        relatedapps_recyclerview = (RecyclerView) view.findViewById(R.id.relatedapps_recyclerview);
        // Looks up the activity's toolbar, not a view inside this fragment's layout.
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // Sets the title again here, as onAttach does, with a content description built from the
        // settings and header strings.
        textView.setText(R.string.other_languages);
        textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
        ImageView imageView = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        imageView.setOnClickListener(this);
        ImageView aboutAppImageView = (ImageView) view.findViewById(R.id.mIvLcAbout);
        aboutAppImageView.setOnClickListener(this);

        // The ten-entry lists, names and drawables built in matching order, feed
        // relatedapps_recyclerview. The five-entry lists below feed apps_recyclerview.
        RelatedAppsSettingsAdapter relatedappsAdapter = new RelatedAppsSettingsAdapter(getActivity(), loadOtherLanguagesListItems(), loadOtherLangImagesListItems());
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip full relayouts.
        relatedapps_recyclerview.setHasFixedSize(true);
        relatedapps_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        relatedapps_recyclerview.setAdapter(relatedappsAdapter);
        OtherLanguagesAdapter otherLanguagesAdapter = new OtherLanguagesAdapter(getActivity(), loadRelatedNamesListItems(), loadRelatedAppsImagesListItems());
        apps_recyclerview.setHasFixedSize(true);
        apps_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        apps_recyclerview.setAdapter(otherLanguagesAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // The bundle is filled before nextFragment is reassigned, so it carries the previous
            // value: null on the first click, then "AboutHomeFragment" on every later click.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment fragment = new AboutHomeFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The About fragment is added on top of this one rather than replacing it, and the
            // back-stack entry lets a back press remove it again.
            fragmentTransaction.addToBackStack("SettingFragment");
            fragmentTransaction.add(R.id.container_fragment, fragment).commit();
        } else if (id == R.id.mIvBmbPrevious) {
            // Delegates to the activity's back handling, the same path the system back button
            // takes.
            getActivity().onBackPressed();
        }
    }

    /**
     * Entries line up by position with loadOtherLanguagesListItems: index 0 here and index 0 there
     * name the same app, so the two lists must change together.
     */
    private ArrayList<Integer> loadOtherLangImagesListItems() {
        final ArrayList<Integer> otherLangImages = new ArrayList<>();
        otherLangImages.add(R.drawable.msd_pro);
        otherLangImages.add(R.drawable.msd_spanish_pv);
        otherLangImages.add(R.drawable.msd_frnch_pv);
        otherLangImages.add(R.drawable.msd_chinese_pv);
        otherLangImages.add(R.drawable.msd_japanese_pv);
        otherLangImages.add(R.drawable.msd_portuguese_pv);
        otherLangImages.add(R.drawable.msd_italian_pv);
        otherLangImages.add(R.drawable.msd_russian_pv);
        otherLangImages.add(R.drawable.msd_vet);
        otherLangImages.add(R.drawable.msd_obst);
        return otherLangImages;
    }

    private ArrayList<String> loadOtherLanguagesListItems() {
        final ArrayList<String> otherLangNames = new ArrayList<>();
        otherLangNames.add(getString(R.string.msd_pro_name));
        otherLangNames.add(getString(R.string.msd_spanish_pv_name));
        otherLangNames.add(getString(R.string.msd_french_pv_name));
        otherLangNames.add(getString(R.string.msd_chinese_pv_name));
        otherLangNames.add(getString(R.string.msd_japanese_pv_name));
        otherLangNames.add(getString(R.string.msd_portuguese_pv_name));
        otherLangNames.add(getString(R.string.msd_italian_pv_name));
        otherLangNames.add(getString(R.string.msd_russian_pv_name));
        otherLangNames.add(getString(R.string.msd_vet_name));
        otherLangNames.add(getString(R.string.msd_obst_name));
        return otherLangNames;
    }

    /**
     * These five names line up by position with the five drawables in
     * loadRelatedAppsImagesListItems.
     */
    private ArrayList<String> loadRelatedNamesListItems() {
        final ArrayList<String> otherLangNames = new ArrayList<>();
        otherLangNames.add(getString(R.string.msd_spanish_cv_name));
        otherLangNames.add(getString(R.string.msd_french_cv_name));
        otherLangNames.add(getString(R.string.msd_chinese_cv_name));
        otherLangNames.add(getString(R.string.msd_japanese_cv_name));
        otherLangNames.add(getString(R.string.msd_arabic_name));
        return otherLangNames;
    }


    private ArrayList<Integer> loadRelatedAppsImagesListItems() {
        final ArrayList<Integer> otherLangImages = new ArrayList<>();
        otherLangImages.add(R.drawable.msd_spanish_cv);
        otherLangImages.add(R.drawable.msd_frnch_cv);
        otherLangImages.add(R.drawable.msd_chinese_cv);
        otherLangImages.add(R.drawable.msd_japanese_cv);
        otherLangImages.add(R.drawable.msd_arabic_cv);
        return otherLangImages;
    }


    /**
     * Runs before onCreateView, so parentTitle captures the toolbar text left by the previous
     * screen before that text is overwritten.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                textView = (TextView) activity.findViewById(R.id.toolbartext);
                // Read before the setText below; swapping the two lines would save this fragment's
                // own title instead.
                parentTitle = textView.getText().toString();
                textView.setText(R.string.other_languages);
                textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } catch (Exception e) {
                // A missing toolbar view throws here and is only printed, and parentTitle then
                // stays empty.
                e.printStackTrace();
            }
        }

    }

    // Restores the toolbar title for the home section stored under "Home"
    public void onDetach() {
        super.onDetach();
        try {
            // First branch: a real saved title other than the About title. Each known "Home" value
            // maps to its section title, and any other value restores the saved title. With "Home"
            // set to "Calculator", for example, the toolbar shows the calculators string.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // The comparisons ignore case, so "videos" and "Videos" pick the same title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // News is the one case whose content description uses a different string from
                    // its visible title.
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else {
                    // For an unknown "Home" value the saved title is put back, with the header
                    // text appended for accessibility.
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }

            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                textView.setText(R.string.videos);
                textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                textView.setText(R.string.resources);
                textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                textView.setText(R.string.news);
                textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
                textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                textView.setText(R.string.calculators);
                textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                textView.setText(R.string.medical_topics);
                textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                textView.setText(R.string.about_the_merck_manuals);
                textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                textView.setText(R.string.faq);
                textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                textView.setText(R.string.sync_now);
                textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                textView.setText(R.string.settings);
                textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else {
                // For example, an empty parentTitle and a "Home" value of "Search" leave the
                // toolbar reading the other-languages title.
                textView.setText(getString(R.string.other_languages));
                textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            }
        } catch (Exception e) {
            // Any exception here, including one from a null mStore or textView, is printed and
            // leaves the rest of the title update undone.
            e.printStackTrace();
        }
    }

}
