/*
 * Shows the editorial and publishing page as eight blocks of HTML string resources, and manages
 * the shared toolbar title the same way as the disclaimer page. onAttach records the toolbar text
 * the fragment arrives with. onResume replaces it with the editor/publishing title. onDetach
 * restores a title chosen from the "Home" value in StorageUtil, or the recorded text. The back
 * icon sends navigation to the host activity only while the fragment back stack is non-empty.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.consumer.R;
import com.mivonia.consumer.utils.StorageUtil;

public class EditPublishingFragment extends Fragment
{
	/**
	 * Root view built in onCreateView and returned to the framework.
	 */
	private View viewFragment;
	/**
	 * Back icon in this layout; tapping it triggers activity back navigation.
	 */
	private ImageView editPublishPrevious;
	/**
	 * The activity's toolbar title, not part of this fragment's layout; reassigned in
	 * onCreateView, onAttach and onResume.
	 */
	private TextView editPublishTextView;
	/**
	 * Toolbar text seen at attach time; its empty default means onDetach uses the About fallback
	 * if that capture fails.
	 */
	private String editPublishParentTitle="";
	/**
	 * Storage instance whose "Home" entry selects the title restored in onDetach.
	 */
	StorageUtil mStore;

	/**
	 * Builds the page: inflates the layout, fills eight text blocks from HTML resources, then
	 * wires the back icon.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		viewFragment = inflater.inflate(R.layout.fragment_abt_edit_publishing,
				container, false);
		editPublishPrevious = (ImageView) viewFragment
				.findViewById(R.id.mIvBmbPrevious);
		// Read through the activity because the toolbar lives in the activity's layout.
		editPublishTextView = (TextView) getActivity().findViewById(
				R.id.toolbartext);
		// Taken from the application context so the storage instance does not keep this activity
		// alive.
		mStore=StorageUtil.getInstance(getActivity().getApplicationContext());
		TextView tvFaAboutContent1 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent1);
		TextView tvFaAboutContent2 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent2);

		TextView tvFaAboutContent3 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent3);
		TextView tvFaAboutContent4 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent4);

		TextView tvFaAboutContent5 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent5);
		TextView tvFaAboutContent6 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent6);

		TextView tvFaAboutContent7 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent7);
		TextView tvFaAboutContent8 = (TextView) viewFragment
				.findViewById(R.id.tvFaAboutContent8);
		// Each block parses its own resource with Html.fromHtml, so markup in the strings is shown
		// as styled text; block n uses about_edit_publishing n.
		tvFaAboutContent1.setText(Html.fromHtml(getString(R.string.about_edit_publishing1)));
		tvFaAboutContent2.setText(Html.fromHtml(getString(R.string.about_edit_publishing2)));
		tvFaAboutContent3.setText(Html.fromHtml(getString(R.string.about_edit_publishing3)));
		tvFaAboutContent4.setText(Html.fromHtml(getString(R.string.about_edit_publishing4)));
		tvFaAboutContent5.setText(Html.fromHtml(getString(R.string.about_edit_publishing5)));
		tvFaAboutContent6.setText(Html.fromHtml(getString(R.string.about_edit_publishing6)));
		tvFaAboutContent7.setText(Html.fromHtml(getString(R.string.about_edit_publishing7)));
		tvFaAboutContent8.setText(Html.fromHtml(getString(R.string.about_edit_publishing8)));

		// Called last, after editPublishPrevious has been assigned, because the listener is
		// attached to it.
		initListeners();
		return viewFragment;
	}

	/**
	 * A tap pops back only when the fragment manager's back stack has entries; otherwise it is
	 * ignored.
	 */
	private void initListeners() {
		editPublishPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty back stack means a tap does nothing, so this icon never closes the
				// activity.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					try{
						getActivity().onBackPressed();
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});

	}
	/**
	 * Attach happens before onResume sets this page's title, so the value read here is the
	 * previous screen's.
	 */
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try {
			// Uses getActivity() rather than the activity parameter to find the toolbar title.
			editPublishTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			editPublishParentTitle = editPublishTextView.getText().toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Toolbar title clicks stay disabled while this page is attached.
		editPublishTextView.setClickable(false);
	}

	/**
	 * Restores accessibility on the About home screen and puts back the toolbar title. Any
	 * exception is logged and stops the rest of the restore.
	 */
	public void onDetach()
	{
		super.onDetach();
		try {
			// Lets accessibility services reach the editor/publishing entry and the next control
			// on the About home screen again.
			AboutHomeFragment.getAboutHomeEditorPublishing().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			// Restore the toolbar title of the section the user came from
			if (!editPublishParentTitle.equalsIgnoreCase("") && !(editPublishParentTitle.equalsIgnoreCase(getResources().getString(R.string.about_merck_manuals)))) {
				// The Home value is compared without regard to case; for example, "calculator"
				// gives the calculators title, whichever branch is taken.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					editPublishTextView.setText(R.string.videos);
					editPublishTextView.setContentDescription(getResources().getString(R.string.videos) + getResources().getString(R.string.header));

				}
				else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					editPublishTextView.setText(R.string.resources);
					editPublishTextView.setContentDescription(getResources().getString(R.string.resources) + getResources().getString(R.string.header));
				}
				else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					editPublishTextView.setText(R.string.news_commentary);
					editPublishTextView.setContentDescription(getResources().getString(R.string.news_commentary) + getResources().getString(R.string.header));
				}
				else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					editPublishTextView.setText(R.string.favourites);
					editPublishTextView.setContentDescription(getResources().getString(R.string.favourites) + getResources().getString(R.string.header));
				}
				else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					editPublishTextView.setText(R.string.calculators);
					editPublishTextView.setContentDescription(getResources().getString(R.string.calculators) + getResources().getString(R.string.header));
				}

				else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					editPublishTextView.setText(R.string.medical_topics);
					editPublishTextView.setContentDescription(getResources().getString(R.string.medical_topics) + getResources().getString(R.string.header));
				}

				else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					editPublishTextView.setText(R.string.about_the_merck_manuals);
					editPublishTextView.setContentDescription(getResources().getString(R.string.about_the_merck_manuals) + getResources().getString(R.string.header));

				}
				else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					editPublishTextView.setText(R.string.faq);
					editPublishTextView.setContentDescription(getResources().getString(R.string.faq) + getResources().getString(R.string.header));
				}

				else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					editPublishTextView.setText(R.string.sync_now);
					editPublishTextView.setContentDescription(getResources().getString(R.string.sync_now) + getResources().getString(R.string.header));

				}
				else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
					editPublishTextView.setText(R.string.symptoms);
					editPublishTextView.setContentDescription(getResources().getString(R.string.symptoms) + getResources().getString(R.string.header));

				}
				else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					editPublishTextView.setText(R.string.settings);
					editPublishTextView.setContentDescription(getResources().getString(R.string.settings) + getResources().getString(R.string.header));

				}
				else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
					editPublishTextView.setText(R.string.emergencies);
					editPublishTextView.setContentDescription(getResources().getString(R.string.emergencies) + getResources().getString(R.string.header));
				}

				else {
					// No known Home value and a meaningful saved title: the text seen at attach
					// time comes back.
					editPublishTextView.setText(editPublishParentTitle);
					// The header string is appended so screen readers announce the title as a
					// header.
					editPublishTextView.setContentDescription(editPublishParentTitle + getResources().getString(R.string.header));
				}
			}
			else{
                // Used when the saved title is empty or is the About title; the keys match the
                // branch above, and only the final fallback differs.
                if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    editPublishTextView.setText(R.string.videos);
					editPublishTextView.setContentDescription(getResources().getString(R.string.videos) + getResources().getString(R.string.header));
				}

                else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    editPublishTextView.setText(R.string.resources);
					editPublishTextView.setContentDescription(getResources().getString(R.string.resources) + getResources().getString(R.string.header));

				}


                else if(mStore.getString("Home").equalsIgnoreCase("News")) {
                    editPublishTextView.setText(R.string.news_commentary);
					editPublishTextView.setContentDescription(getResources().getString(R.string.news_commentary) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    editPublishTextView.setText(R.string.favourites);
					editPublishTextView.setContentDescription(getResources().getString(R.string.favourites) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    editPublishTextView.setText(R.string.calculators);
					editPublishTextView.setContentDescription(getResources().getString(R.string.calculators) + getResources().getString(R.string.header));
				}

                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    editPublishTextView.setText(R.string.medical_topics);
					editPublishTextView.setContentDescription(getResources().getString(R.string.medical_topics) + getResources().getString(R.string.header));
				}

                else if(mStore.getString("Home").equalsIgnoreCase("About")) {
                    editPublishTextView.setText(R.string.about_the_merck_manuals);
					editPublishTextView.setContentDescription(getResources().getString(R.string.about_the_merck_manuals) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    editPublishTextView.setText(R.string.faq);
					editPublishTextView.setContentDescription(getResources().getString(R.string.faq) + getResources().getString(R.string.header));
				}

                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    editPublishTextView.setText(R.string.sync_now);
					editPublishTextView.setContentDescription(getResources().getString(R.string.sync_now) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    editPublishTextView.setText(R.string.symptoms);
					editPublishTextView.setContentDescription(getResources().getString(R.string.symptoms) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    editPublishTextView.setText(R.string.settings);
					editPublishTextView.setContentDescription(getResources().getString(R.string.settings) + getResources().getString(R.string.header));

				}
                else if(mStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    editPublishTextView.setText(R.string.emergencies);
					editPublishTextView.setContentDescription(getResources().getString(R.string.emergencies) + getResources().getString(R.string.header));
				}

                else {
                    // For example, Home "Unknown" with an empty saved title shows the About title
                    // here.
                    editPublishTextView.setText(getResources().getString(R.string.about_merck_manuals));
					editPublishTextView.setContentDescription(getResources().getString(R.string.about_merck_manuals) + getResources().getString(R.string.header));

				}
			}
		}
		catch (Exception ex)
		{
			// Exceptions are only printed, so detach completes even if the title was not restored.
			ex.printStackTrace();
		}

	}

	/**
	 * Sets this page's title each time it resumes, including returns from a deeper screen.
	 */
	public void onResume()
	{
		super.onResume();
		try {
			// The toolbar view is found again on each resume instead of reusing the older
			// reference.
			editPublishTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			// Written after onAttach has already saved the parent title, so onDetach can still
			// restore that title.
			editPublishTextView.setText(R.string.editor_publishing);
			editPublishTextView.setContentDescription(getResources().getString(R.string.editor_publishing) + getResources().getString(R.string.header));
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}



}
