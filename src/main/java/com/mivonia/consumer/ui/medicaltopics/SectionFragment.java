/*
 * Shows the list of medical-topic sections read from a JSON file on local storage, with an overlay
 * of recently viewed topics loaded from the database, and opens chapter, topic or About screens
 * from them. onCreateView inflates the layout, then initialization finds the views and builds the
 * overlay, getMedicalTopicsList fills the section list, and setOnClickListner wires section taps;
 * this order matters because the list view must exist before an adapter or listener is attached to
 * it. Each section tap records its destination in sectionNextFragment and
 * sectionNextFragmentBundle so the next button can reopen it later. The list view and the next
 * button are held in static fields shared by every instance, and onDetach restores the toolbar
 * title from a "Home" value kept in StorageUtil.
 */
package com.mivonia.consumer.ui.medicaltopics;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.consumer.ui.medicaltopics.adapter.SectionsAdapter;
import com.mivonia.consumer.ui.model.RecentTopic;
import com.mivonia.consumer.ui.model.SectionResponse;
import com.mivonia.consumer.ui.model.Sections;
import com.mivonia.consumer.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One onClick method serves the About, next, previous and overlay-close controls by switching on
 * the clicked view's id.
 */
public class SectionFragment extends Fragment implements View.OnClickListener {

	private View sectionRootView;
	private SectionsAdapter sectionAdapter;
	private TextView sectionTextView;
	/**
	 * Static, so other classes can reach it through the getters below; initialization sets it and
	 * onDestroyView clears it.
	 */
	static ListView mLvSections;

	/**
	 * Toolbar text captured in onAttach, before initialization overwrites it; onDetach uses it to
	 * choose which title to restore, and the empty string means nothing was captured.
	 */
	private String sectionParentTitle = "";
	/**
	 * Static like mLvSections, and handled the same way in onDestroyView.
	 */
	static ImageView sectionNext;
	private StorageUtil mStore;
	public static Bundle nextTopicBundle;

	private TextView overlayCloseText;
	private RelativeLayout overlayLayout;
	private RecyclerView recyclerViewRecentTopics;
	RecentTopicAdapter recentTopicAdapter;
	/**
	 * Kept in a field so onResume can attach the same listener to the adapter it rebuilds.
	 */
	private RecentTopicAdapter.OnItemClickListener recentTopicClickListener;
	private List<RecentTopic> recentTopics;

	// Last opened destination, reopened by the "next" button
	private String sectionNextFragment = "";
	/**
	 * Null until the first section tap; the next button checks it before rebuilding a
	 * ChaptersFragment.
	 */
	private Bundle sectionNextFragmentBundle = null;

	public SectionFragment() {
	}

	public static ImageView getSectionNext() {
		return sectionNext;
	}

	public static void setSectionNext(ImageView sectionNext) {
		SectionFragment.sectionNext = sectionNext;
	}

	public static ListView getmLvSections() {
		return mLvSections;
	}

	public static void setmLvSections(ListView mLvSections) {
		SectionFragment.mLvSections = mLvSections;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container.
		sectionRootView = inflater.inflate(R.layout.fragment_medical_topics, container, false);

		initialization();
		getMedicalTopicsList();
		setOnClickListner();

		return sectionRootView;
	}

	

	private void setOnClickListner() {
		mLvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					// Marks the list, the next button and their children as not important for
					// accessibility, so screen readers skip them while the chapter screen is
					// shown.
					mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

					// getItem returns Object, so the row is cast to Sections to read its id.
					String sectionId = ((Sections) sectionAdapter.getItem(position)).getSectionId();

					Bundle chaptersBundle = new Bundle();
					// The section id travels under the key chapterListResponse and the title under
					// sectionName; the receiving fragment has to read these same keys.
					chaptersBundle.putString("chapterListResponse", sectionId);
					chaptersBundle.putString("sectionName", ((Sections) sectionAdapter.getItem(position)).getTitle());

					// Recorded before the transaction so the next button can rebuild this
					// ChaptersFragment from the same bundle.
					sectionNextFragment = "Section";
					sectionNextFragmentBundle = chaptersBundle;

					ChaptersFragment chaptersFragment = new ChaptersFragment();
					chaptersFragment.setArguments(chaptersBundle);
					// replace swaps out whatever fills container_fragment, and addToBackStack lets
					// back return to the section list.
					getActivity()
					.getFragmentManager()
					.beginTransaction()
					.replace(R.id.container_fragment, chaptersFragment, "ChapterFragment")
					.addToBackStack("sectionFragment")
					.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the next button becomes visible after a tap even if
				// opening the chapters screen threw.
				sectionNext.setVisibility(View.VISIBLE);
			}
		});

	}

	private void getMedicalTopicsList() {
		// The file is read from filesDirectory/VERSION2/Json/, and its name is
		// Configuration.SECTION followed by "s.json"; for example, a SECTION value of X gives
		// Xs.json.
		File sec= new File(ConsumerApplication.filesDirectory,Configuration.VERSION2);
		if(!sec.exists()){
			// popBackStack only schedules the pop; the method does not return here, so the read
			// below still runs inside the try.
			getFragmentManager().popBackStack();
		}
		try {
			File jsonFilePath = new File(sec.getAbsolutePath(), "Json");
			File filePathSections = new File(jsonFilePath.getAbsolutePath(), Configuration.SECTION + "s.json");
			String jsonString = HomeActivity.readFile(filePathSections.getAbsolutePath());
			Gson gson = new Gson();
			if (jsonString != "") {
				try {
					// Gson maps the JSON onto SectionResponse. Malformed JSON throws
					// JsonSyntaxException, which is caught below and leaves the list without an
					// adapter.
					SectionResponse sectionResponse = gson.fromJson(jsonString, SectionResponse.class);
					final List<Sections> aboutMMContentList = sectionResponse.getSections();
					// The adapter wraps the parsed list directly, so each row position matches the
					// index used by the item click handler.
					sectionAdapter = new SectionsAdapter(getActivity(), aboutMMContentList);
					mLvSections.setAdapter(sectionAdapter);
					sectionAdapter.notifyDataSetChanged();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialization() {
		try {
			// Keeps the StorageUtil instance so onDetach can read the "Home" value without looking
			// it up again.
			mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
			// The toolbar belongs to the activity layout, not this fragment's root view, so it is
			// looked up through getActivity().
			sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			sectionTextView.setText(R.string.medical_topics);
			// Appending the header string to the content description lets screen readers announce
			// the title as a heading.
			sectionTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));

			ImageView mIvLcAbout = (ImageView) sectionRootView.findViewById(R.id.mIvLcAbout);
			sectionNext=(ImageView)sectionRootView.findViewById(R.id.mIvBmbNext);
			ImageView mIvBmbPrevious = (ImageView) sectionRootView.findViewById(R.id.mIvBmbPrevious);

			//medical topics screen
			mLvSections = (ListView) sectionRootView.findViewById(R.id.medical_list);
			overlayLayout = (RelativeLayout) sectionRootView.findViewById(R.id.overlayLayout);
			overlayCloseText =(TextView) sectionRootView.findViewById(R.id.overlayTextView);
			recyclerViewRecentTopics = (RecyclerView) sectionRootView.findViewById(R.id.overlayRecyclerView);
			mLvSections.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			overlayLayout.setVisibility(View.VISIBLE);
			recentTopics = new ArrayList<>();
			// Loads the stored recent topics, removes duplicates with a LinkedHashSet, which keeps
			// each item's first position and relies on RecentTopic's equals and hashCode, then
			// reverses the list so the last stored entry comes first. Example: [A, B, A, C]
			// becomes [A, B, C] and is then shown as [C, B, A].
			recentTopics=new DbHelper(getActivity()).getRecentTopicData();
			recentTopics = new ArrayList<RecentTopic>(new LinkedHashSet<RecentTopic>(recentTopics));
			Collections.reverse(recentTopics);
			recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
			recentTopicAdapter = new RecentTopicAdapter(recentTopics);

			// The overlay is shown only when at least one recent topic exists.
			if(recentTopicAdapter.getItemCount() == 0) {
				overlayLayout.setVisibility(View.GONE);
			} else {
				overlayLayout.setVisibility(View.VISIBLE);
			}

			// Opens TopicsFragment for the tapped topic, passing chapter, section and topic names
			// plus the topic id as arguments.
			recentTopicClickListener = new RecentTopicAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(RecentTopic item) {
					TopicsFragment topicFragment = new TopicsFragment();
					Bundle bundleTopic = new Bundle();
					bundleTopic.putString("chapterName", item.getChapterName());
					bundleTopic.putString("sectionName", item.getSectionName());
					bundleTopic.putString("topicName", item.getTopicName());
					bundleTopic.putString("topicId", item.getTopicID());
					// Also saves the same four values under the same keys in StorageUtil, so they
					// stay available after this fragment's arguments are gone.
					StorageUtil util= StorageUtil.getInstance(getActivity());
					util.setString("topicName", item.getTopicName());
					util.setString("sectionName",item.getSectionName());
					util.setString("chapterName",item.getChapterName());
					util.setString("topicId",item.getTopicID());

					topicFragment.setArguments(bundleTopic);
					// Uses the same replace and back-stack name as a section tap, so back returns
					// to this list.
					getActivity()
							.getFragmentManager()
							.beginTransaction()
							.replace(R.id.container_fragment, topicFragment, "TopicFragment")
							.addToBackStack("sectionFragment")
							.commit();


				}

			};
			recentTopicAdapter.setOnItemClickListener(recentTopicClickListener);

			recyclerViewRecentTopics.setAdapter(recentTopicAdapter);

			// All four controls route to this fragment's onClick, which tells them apart by view
			// id.
			mIvBmbPrevious.setOnClickListener(this);
			mIvLcAbout.setOnClickListener(this);
			overlayCloseText.setOnClickListener(this);
			sectionNext.setOnClickListener(this);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static fields outlive this view. They are cleared only if they still point at this
		// instance's views, because another instance may have overwritten them since, and clearing
		// its views would break it.
		if (sectionRootView != null) {
			if (mLvSections == sectionRootView.findViewById(R.id.medical_list)) {
				mLvSections = null;
			}
			if (sectionNext == sectionRootView.findViewById(R.id.mIvBmbNext)) {
				sectionNext = null;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Runs each time the fragment returns to the foreground. It resets the toolbar title
			// and reloads recent topics, because the database may have changed while another
			// screen was showing.
			sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			sectionTextView.setText(R.string.medical_topics);
			sectionTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));

			recentTopics = new ArrayList<>();
			recentTopics=new DbHelper(getActivity()).getRecentTopicData();
			// Same dedupe-and-reverse as in initialization; the stored click listener is attached
			// to the new adapter so overlay taps keep working.
			recentTopics = new ArrayList<RecentTopic>(new LinkedHashSet<RecentTopic>(recentTopics));
			Collections.reverse(recentTopics);
			recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
			recentTopicAdapter = new RecentTopicAdapter(recentTopics);
			recentTopicAdapter.setOnItemClickListener(recentTopicClickListener);
			recyclerViewRecentTopics.setAdapter(recentTopicAdapter);
			// Hides the overlay if the reloaded list is empty, for example after the list was
			// cleared.
			if(recentTopicAdapter.getItemCount() == 0) {
				overlayLayout.setVisibility(View.GONE);
			} else {
				overlayLayout.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView, so the toolbar text read here is still the previous screen's
		// title; getActivity() is already set after super.onAttach.
		super.onAttach(activity);

		if (activity != null) {
			try {
				sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
				sectionParentTitle = sectionTextView.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Restores the toolbar title from the case-insensitive "Home" value in StorageUtil.
			// When a parent title was captured and it is not the about_merck_manuals string, an
			// unmatched value falls back to that captured title; otherwise the fallback is
			// medical_topics. Example: "videos" selects R.string.videos, and an unmatched value
			// with captured title Foo restores Foo.
			if (!sectionParentTitle.equalsIgnoreCase("") && !sectionParentTitle
					.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
				try {
					if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
						sectionTextView.setText(R.string.videos);
						sectionTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
					} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
						sectionTextView.setText(R.string.resources);
						sectionTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
					} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
						sectionTextView.setText(R.string.news_commentary);
						sectionTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
					} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
						sectionTextView.setText(R.string.favourites);
						sectionTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
					} else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
						sectionTextView.setText(R.string.other_languages);
						sectionTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
					} else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
						sectionTextView.setText(R.string.calculators);
						sectionTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
					} else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
						sectionTextView.setText(R.string.medical_topics);
						sectionTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
					}else if(mStore.getString("Home").equalsIgnoreCase("About")){
						sectionTextView.setText(R.string.about_the_merck_manuals);
						sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
					}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
						sectionTextView.setText(R.string.faq);
						sectionTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
					}
					else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
						sectionTextView.setText(R.string.sync_now);
						sectionTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
					}
					else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
						sectionTextView.setText(R.string.settings);
						sectionTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
					}
					else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
						sectionTextView.setText(R.string.quickfacts);
						sectionTextView.setContentDescription(getString(R.string.quickfacts)+ getString(R.string.header));
					}
					else if(mStore.getString("Home").equalsIgnoreCase("Symptoms"))	{
						sectionTextView.setText(R.string.symptoms);
						sectionTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
					}
					else if(mStore.getString("Home").equalsIgnoreCase("Emergency"))	{
						sectionTextView.setText(R.string.emergencies);
						sectionTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
					}else {
						sectionTextView.setText(sectionParentTitle);
						sectionTextView.setContentDescription(sectionParentTitle+getString(R.string.header));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				// This branch has no inner try, so an exception here, such as mStore being null,
				// is caught by the outer handler.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					sectionTextView.setText(R.string.videos);
					sectionTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					sectionTextView.setText(R.string.resources);
					sectionTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					sectionTextView.setText(R.string.news_commentary);
					sectionTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					sectionTextView.setText(R.string.favourites);
					sectionTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
					sectionTextView.setText(R.string.other_languages);
					sectionTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
				} else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
					sectionTextView.setText(R.string.calculators);
					sectionTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				} else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
					sectionTextView.setText(R.string.medical_topics);
					sectionTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("About")){
					sectionTextView.setText(R.string.about_the_merck_manuals);
					sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
					sectionTextView.setText(R.string.faq);
					sectionTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
					sectionTextView.setText(R.string.settings);
					sectionTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
					sectionTextView.setText(R.string.quickfacts);
					sectionTextView.setContentDescription(getString(R.string.quickfacts)+getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
					sectionTextView.setText(R.string.sync_now);
					sectionTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Symptoms"))	{
					sectionTextView.setText(R.string.symptoms);
					sectionTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Emergency"))	{
					sectionTextView.setText(R.string.emergencies);
					sectionTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
				}else {
					sectionTextView.setText(R.string.medical_topics);
					sectionTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {


			case R.id.mIvLcAbout:
				// Passes the current destination to AboutHomeFragment, then sets the destination
				// to "AboutHomeFragment" so the next button reopens About. add rather than replace
				// keeps this fragment's view underneath.
				Bundle bundle = new Bundle();
				bundle.putString("nextFragment",sectionNextFragment);
				sectionNextFragment = "AboutHomeFragment";

				AboutHomeFragment aboutHomeFragment= new AboutHomeFragment();
				aboutHomeFragment.setArguments(bundle);
				getFragmentManager()
						.beginTransaction()
						.add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
						.addToBackStack("homeFragment1")
						.commit();

				sectionNext.setVisibility(View.VISIBLE);
				break;

			case R.id.mIvBmbNext:
				// Reopens the last recorded destination; when it is empty, nothing happens. Unlike
				// a list tap, this path uses add, so the section list stays in the container below
				// the chapters screen.
				if (sectionNextFragment.equals("Section")) {
					if (sectionNextFragmentBundle != null) {
						try {
							mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
							sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
							ChaptersFragment chaptersFragment = new ChaptersFragment();
							chaptersFragment.setArguments(sectionNextFragmentBundle);
							getActivity()
									.getFragmentManager()
									.beginTransaction()
									.add(R.id.container_fragment, chaptersFragment, "ChapterFragment")
									.addToBackStack("sectionFragment")
									.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if(sectionNextFragment.equals("AboutHomeFragment")){
					Bundle bundle1 = new Bundle();
					// Here nextFragment is always "AboutHomeFragment", unlike the About button,
					// which passes the destination recorded before it.
					bundle1.putString("nextFragment",sectionNextFragment);

					AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
					aboutHomeFragment1.setArguments(bundle1);
					getFragmentManager()
							.beginTransaction()
							.add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
							.addToBackStack("homeFragment1")
							.commit();
					sectionNext.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.mIvBmbPrevious:
				try{
					// Delegates to the activity's back handling, which pops the back stack entries
					// added above.
					getActivity().onBackPressed();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;



			case R.id.overlayTextView:
				// Asks for confirmation before clearing recent topics. The positive button carries
				// the "no" label and only dismisses the dialog; the negative button carries "yes"
				// and deletes the stored list.
				new AlertDialog.Builder(getActivity())
						.setCancelable(false)
						.setMessage(R.string.clear_recentTopics)
						.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletes the stored recent topics and hides the overlay; the
								// adapter keeps its rows until onResume reloads them from the
								// database.
								new DbHelper(getActivity()).deleteRecentLIst();
								overlayLayout.setVisibility(View.GONE);
								dialog.dismiss();
							}
						})
						.show();
				break;

			default:
				break;
		}
	}
}
