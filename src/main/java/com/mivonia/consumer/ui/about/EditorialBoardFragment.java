/*
 * Builds a static screen of paired header and content strings from two string-array resources, one
 * inflated row per pair, and temporarily takes over the activity's shared toolbar title. onAttach
 * records the title shown before this fragment appears. onResume replaces it with the editorial
 * board title on every resume. onDetach restores a section title chosen from the "Home" value in
 * StorageUtil, falling back to the recorded title. The back arrow defers to the activity's back
 * handling only when the fragment back stack is non-empty.
 */
package com.mivonia.consumer.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.utils.StorageUtil;

public class EditorialBoardFragment extends Fragment {

	/**
	 * Set in onCreateView; initViews and initListeners look up children from it, so both must run
	 * after inflation.
	 */
	private View editBoardRootView;
	private ImageView editBoardPrevious;
	private TextView editBoardTextView;
	/**
	 * Toolbar title captured in onAttach; it stays empty if that lookup throws, which sends
	 * onDetach into its second branch chain.
	 */
	private String editBoardParentTitle = "";
	/**
	 * Set in initViews and read in onDetach for the "Home" key.
	 */
	StorageUtil		mStore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		editBoardRootView = inflater.inflate(R.layout.fragment_abt_editorial,
				container, false);
		// initViews must come first because initListeners uses editBoardPrevious, which initViews
		// assigns.
		initViews();
		initListeners();
		return editBoardRootView;
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		LinearLayout llEditorialBoardMain = (LinearLayout) editBoardRootView
				.findViewById(R.id.llFaeMain);
		editBoardPrevious = (ImageView) editBoardRootView
				.findViewById(R.id.mIvBmbPrevious);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

		// The toolbar title belongs to the activity's layout, not this fragment's, so it is found
		// through the activity.
		editBoardTextView = (TextView) getActivity().findViewById(
				R.id.toolbartext);

		Resources resources = getResources();
		String[] eraHeaderContent = resources
				.getStringArray(R.array.editorial_header);
		String[] eraContent = resources
				.getStringArray(R.array.editorial_content);

		// Bound by the header array only. Content is read at the same index, so a shorter content
		// array throws inside the try, and that row is skipped. For example, with five headers and
		// four contents, four rows are added.
		for (int i = 0; i < eraHeaderContent.length; i++) {
			try {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null) {
					// With a null parent, the row root's layout_ attributes are dropped, and
					// addView gives it the LinearLayout's default params. The method's
					// SuppressLint silences the lint warning for this.
					View mCustomView = inflater.inflate(
							R.layout.editorial_row_about, null);
					TextView mTvEraHeader = (TextView) mCustomView
							.findViewById(R.id.mTvEraHeader);
					TextView mTvEraContent = (TextView) mCustomView
							.findViewById(R.id.mTvEraContent);
					mTvEraHeader.setText(eraHeaderContent[i]);
					mTvEraContent.setText(eraContent[i]);
					// Rows are appended in array order, so the order of the resource arrays is the
					// order on screen.
					llEditorialBoardMain.addView(mCustomView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initListeners() {
		editBoardPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty fragment back stack the tap does nothing, so the arrow never pops
				// the activity itself.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					try {
						getActivity().onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreateView and onResume, so the toolbar still shows the
			// parent section's title when it is captured here.
			editBoardTextView = (TextView) getActivity().findViewById(
					R.id.toolbartext);
			editBoardParentTitle = editBoardTextView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Makes the title unclickable while this fragment is attached; nothing in this class sets
		// it clickable again.
		editBoardTextView.setClickable(false);
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Both views are set back to IMPORTANT_FOR_ACCESSIBILITY_YES. Because this shares one
			// try with the title logic, an exception from either getter also skips the title
			// restoration below.
			AboutHomeFragment.getAboutHomeEditorialBoard()
					.setImportantForAccessibility(
							View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			AboutHomeFragment.getAboutHomeNext()
					.setImportantForAccessibility(
						View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			// Restore the toolbar title of the section this fragment was opened from
			if (!editBoardParentTitle.equalsIgnoreCase("")
					&& !editBoardParentTitle
							.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

				// First chain: the captured title is non-empty and differs from the about title
				// string. The "Home" value, matched case-insensitively, picks a section title. For
				// example, "videos" yields the videos string with the header string appended as
				// its content description.
				if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
					editBoardTextView.setText(R.string.videos);
					editBoardTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				} 
				else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					editBoardTextView.setText(R.string.resources);
					editBoardTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					editBoardTextView.setText(R.string.settings);
					editBoardTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					editBoardTextView.setText(R.string.news_commentary);
					editBoardTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					editBoardTextView.setText(R.string.favourites);
					editBoardTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					editBoardTextView.setText(R.string.calculators);
					editBoardTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					editBoardTextView.setText(R.string.medical_topics);
					editBoardTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					editBoardTextView.setText(R.string.about_the_merck_manuals);
					editBoardTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					editBoardTextView.setText(R.string.faq);
					editBoardTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					editBoardTextView.setText(R.string.sync_now);
					editBoardTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
					editBoardTextView.setText(R.string.symptoms);
					editBoardTextView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
					editBoardTextView.setText(R.string.emergencies);
					editBoardTextView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));
				} 
				else {
					// An unmatched "Home" value restores exactly the title that was captured in
					// onAttach.
					editBoardTextView.setText(editBoardParentTitle);
					editBoardTextView.setContentDescription(editBoardParentTitle+getString(R.string.header));
				}
			} else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
				editBoardTextView.setText(R.string.videos);
				editBoardTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
				editBoardTextView.setText(R.string.resources);
				editBoardTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
				editBoardTextView.setText(R.string.news_commentary);
				editBoardTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
				editBoardTextView.setText(R.string.favourites);
				editBoardTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
				editBoardTextView.setText(R.string.calculators);
				editBoardTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
				editBoardTextView.setText(R.string.medical_topics);
				editBoardTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
				editBoardTextView.setText(R.string.about_the_merck_manuals);
				editBoardTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
				editBoardTextView.setText(R.string.faq);
				editBoardTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
				editBoardTextView.setText(R.string.sync_now);
				editBoardTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
				editBoardTextView.setText(R.string.symptoms);
				editBoardTextView.setContentDescription(getString(R.string.symptoms)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
				editBoardTextView.setText(R.string.settings);
				editBoardTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
			} else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
				editBoardTextView.setText(R.string.emergencies);
				editBoardTextView.setContentDescription(getString(R.string.emergencies)+getString(R.string.header));
			}

			else {
				// Unlike the first chain, an unmatched "Home" value here falls back to the about
				// title rather than the captured one.
				editBoardTextView.setText(getString(R.string.about_merck_manuals));
				editBoardTextView.setContentDescription(getString(R.string.about_merck_manuals)+getString(R.string.header));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back to this fragment reasserts its own title over
		// whatever another screen left in the toolbar.
		super.onResume();
		try {
			// The toolbar view is looked up again here rather than reusing the field from
			// onAttach.
			editBoardTextView = (TextView) getActivity().findViewById(
					R.id.toolbartext);
			editBoardTextView.setText(R.string.editorial_board);
			// The content description is the visible title with the header string appended, the
			// same pattern onDetach uses when restoring.
			editBoardTextView.setContentDescription(getString(R.string.editorial_board)+getString(R.string.header));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
