/*
 * Shows a static disclaimer page rendered from an HTML string resource, and manages the shared
 * toolbar title around it. onAttach saves the toolbar text that is showing when the fragment
 * arrives. onResume then replaces it with the disclaimer title. onDetach puts back a section title
 * chosen from the "Home" value in StorageUtil, or the saved text. The back icon hands control to
 * the host activity's back handling, so leaving this page goes through the same detach path. The
 * title view belongs to the activity, so every method looks it up there rather than in the
 * fragment's own layout.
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

public class DisclaimerFragment extends Fragment
{
	/**
	 * Root view inflated in onCreateView and returned to the framework.
	 */
	private View viewFragment;
	/**
	 * Back icon from this fragment's layout; its click listener is set in initListeners.
	 */
	private ImageView disclaimerPrevious;
	/**
	 * The first is the activity's toolbar title, reassigned in onCreateView, onAttach and
	 * onResume; the second shows the disclaimer body.
	 */
	private TextView disclaimerTextView,tvFaAboutContent;
	/**
	 * Toolbar text captured in onAttach; starts empty so onDetach's non-empty check still works if
	 * that capture fails.
	 */
	private String disclaimerParentTitle="";
	/**
	 * Storage handle read in onDetach under the "Home" key to decide which section title to
	 * restore.
	 */
	StorageUtil mStore;

	/**
	 * Inflates without attaching to the container, because the framework attaches the returned
	 * view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		viewFragment = inflater.inflate(R.layout.fragment_abt_disclaimer,
				container, false);
		disclaimerPrevious = (ImageView) viewFragment
				.findViewById(R.id.mIvBmbPrevious);
		tvFaAboutContent=(TextView)viewFragment.findViewById(R.id.tvFaAboutContent);
		// Looked up through the activity because the toolbar is outside this fragment's layout.
		disclaimerTextView = (TextView) getActivity().findViewById(
				R.id.toolbartext);
		// Html.fromHtml turns the markup in the string resource into styled text before it is
		// shown.
		tvFaAboutContent.setText(Html.fromHtml(getString(R.string.about_disclaimer)));
		// The application context is used, so the storage instance does not hold on to this
		// activity.
		mStore=StorageUtil.getInstance(getActivity().getApplicationContext());

		// Listeners are wired only after the views above are found, since the listener needs the
		// back icon.
		initListeners();
		return viewFragment;
	}

	/**
	 * Connects the back icon to the activity's back navigation.
	 */
	private void initListeners()
	{
		disclaimerPrevious.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Acts only when the fragment manager has back-stack entries. With an empty stack
				// a tap does nothing, so the host activity is never closed from here.
				if (getFragmentManager().getBackStackEntryCount() > 0)
				{
					try{
						// Popping through the activity runs this fragment's detach path, where the
						// title is restored.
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
	 * Runs before onResume, so the toolbar still shows the previous screen's title when it is read
	 * here.
	 */
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try{
			// The captured view is kept and later written to by onDetach.
			disclaimerTextView = (TextView) activity.findViewById(R.id.toolbartext);
			// If this throws, the title stays "", and onDetach then falls back to the About string
			// instead of a saved title.
			disclaimerParentTitle = disclaimerTextView.getText().toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Turns off clicks on the toolbar title while the disclaimer is attached.
		disclaimerTextView.setClickable(false);

	}

	/**
	 * Returns the About home screen to its earlier accessibility and title state when this page
	 * goes away. Any exception is logged and the toolbar is left as it was.
	 */
	public void onDetach()
	{
		super.onDetach();
		try{
			// Makes two views on the About home screen available to accessibility services again.
			AboutHomeFragment.getAboutHomeDisclaimer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			// Restore the toolbar title of the section the user came from
			if (!disclaimerParentTitle.equalsIgnoreCase("") && !disclaimerParentTitle.equalsIgnoreCase((getResources().getString(R.string.about_merck_manuals)))) {
                    // Both branches match the "Home" value without regard to case and differ only
                    // in their final else. For example, if Home is "videos" the toolbar shows the
                    // videos string plus the header suffix, whatever title was saved.
                    if(mStore.getString("Home").equalsIgnoreCase("Videos"))
                    {
                        disclaimerTextView.setText(R.string.videos);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.videos) + getResources().getString(R.string.header));

                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    {
                        disclaimerTextView.setText(R.string.resources);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.resources) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    {
                        disclaimerTextView.setText(R.string.news_commentary);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.news_commentary) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    {
                        disclaimerTextView.setText(R.string.favourites);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.favourites) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    {
                        disclaimerTextView.setText(R.string.calculators);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.calculators) + getResources().getString(R.string.header));
                    }

                    else if(mStore.getString("Home").equalsIgnoreCase("Setting"))
                    {
                        disclaimerTextView.setText(R.string.settings);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.settings) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    {
                        disclaimerTextView.setText(R.string.medical_topics);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.medical_topics) + getResources().getString(R.string.header));
                    }

                    else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    {
                        disclaimerTextView.setText(R.string.about_the_merck_manuals);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.about_the_merck_manuals) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    {
                        disclaimerTextView.setText(R.string.faq);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.faq) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    {
                        disclaimerTextView.setText(R.string.sync_now);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.sync_now) + getResources().getString(R.string.header));

                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Symptoms"))
                    {
                        disclaimerTextView.setText(R.string.symptoms);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.symptoms) + getResources().getString(R.string.header));

                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Emergency"))
                    {
                        disclaimerTextView.setText(R.string.emergencies);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.emergencies) + getResources().getString(R.string.header));

                    }

                    else{
                        // Unmatched Home value with a saved title that is neither empty nor the
                        // About title: the text captured in onAttach is restored.
                        disclaimerTextView.setText(disclaimerParentTitle);
                        // Each content description appends the header string to the title for
                        // screen readers.
                        disclaimerTextView.setContentDescription(disclaimerParentTitle+ getResources().getString(R.string.header));
                    }
			} else {
                    // Reached when the saved title is empty or equals the About title. It checks
                    // the same keys in a slightly different order, and because the keys are
                    // distinct the order does not change the result.
                    if(mStore.getString("Home").equalsIgnoreCase("Videos"))
                    {
                        disclaimerTextView.setText(R.string.videos);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.videos) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    {
                        disclaimerTextView.setText(R.string.resources);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.resources) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    {
                        disclaimerTextView.setText(R.string.news_commentary);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.news_commentary) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    {
                        disclaimerTextView.setText(R.string.favourites);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.favourites) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    {
                        disclaimerTextView.setText(R.string.calculators);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.calculators) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    {
                        disclaimerTextView.setText(R.string.medical_topics);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.medical_topics) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    {
                        disclaimerTextView.setText(R.string.about_the_merck_manuals);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.about_the_merck_manuals) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    {
                        disclaimerTextView.setText(R.string.faq);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.faq) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    {
                        disclaimerTextView.setText(R.string.sync_now);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.sync_now) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Symptoms"))
                    {
                        disclaimerTextView.setText(R.string.symptoms);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.symptoms) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Setting"))
                    {
                        disclaimerTextView.setText(R.string.settings);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.settings) + getResources().getString(R.string.header));
                    }
                    else if(mStore.getString("Home").equalsIgnoreCase("Emergency"))
                    {
                        disclaimerTextView.setText(R.string.emergencies);
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.emergencies) + getResources().getString(R.string.header));

                    }
                    else{
                        // For example, an empty saved title and Home "Unknown" end here with the
                        // About title.
                        disclaimerTextView.setText(getResources().getString(R.string.about_merck_manuals));
                        disclaimerTextView.setContentDescription(getResources().getString(R.string.about_merck_manuals)+ getResources().getString(R.string.header));
                    }
			}
		}catch(Exception ex){
			// Failures are only printed, so detach always finishes, possibly with a stale toolbar
			// title.
			ex.printStackTrace();
		}

	}

	/**
	 * Runs on every resume, including a return from another screen, so the toolbar shows the
	 * disclaimer title again.
	 */
	public void onResume()
	{
		super.onResume();
		    try{
			    // Looked up again here instead of relying on the reference kept from onCreateView
			    // or onAttach.
			    disclaimerTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		        // This overwrite happens after onAttach has saved the earlier title, which is why
		        // that saved value is still the parent's.
		        disclaimerTextView.setText(R.string.disclaimer);
		        disclaimerTextView.setContentDescription(getResources().getString(R.string.disclaimer) + getResources().getString(R.string.header));
		        }catch(Exception ex){
		        ex.printStackTrace();
		    }
	}
}
