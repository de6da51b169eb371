/*
 * Shows a report-a-problem page with two links, and wires each link to a confirmation dialog that
 * leaves the app only when the network is up. When the network is down, an in-page error panel
 * appears instead, with buttons to open Wi-Fi settings or dismiss the panel. The shared toolbar
 * title is captured in onAttach and overwritten in onResume. In onDetach it is restored to a label
 * chosen from the stored "Home" value, so the title read on attach decides which fallback is used
 * on detach.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TextViewLinkHandler;

import java.util.List;

/**
 * Acts as the click listener for the back arrow and both error-panel buttons, which initialization
 * registers against this instance.
 */
public class ReportProblemFragment extends Fragment implements View.OnClickListener {
    private ConsumerApplication reportApplication;
	private LinearLayout reportErrorPage;
	/**
	 * reportTextView is the activity's toolbar title, not a view of this fragment, and it is
	 * looked up again in onAttach, initialization and onResume.
	 */
	private TextView reportErrtext,tvFaReportLink,tvFaAdverse,reportTextView; 
	private View reportRootView;
	/**
	 * Starts empty so that, if onAttach fails to read the toolbar, onDetach takes its second
	 * branch and falls back to the about title.
	 */
	private String reportParentTitle	= "";
	private StorageUtil mStore;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		reportRootView = inflater.inflate(R.layout.fragment_abt_report, container, false);
		// initialization must run before setOnClickListener, because the link handlers dereference
		// tvFaAdverse, tvFaReportLink and the error views it assigns.
		initialization();
		setOnClickListener();
		return reportRootView;
	}

	private void initialization() {
		tvFaReportLink 		= (TextView) reportRootView.findViewById(R.id.tvFaReportLink);
		reportApplication 		= (ConsumerApplication) getActivity().getApplication();
		reportErrorPage 		= (LinearLayout) reportRootView.findViewById(R.id.mErrorPage);
		Button button1  		= (Button) reportRootView.findViewById(R.id.button1);
		Button button2  		= (Button) reportRootView.findViewById(R.id.button2);
		reportErrtext 			= (TextView) reportRootView.findViewById(R.id.errtextview2);
		tvFaAdverse 			= (TextView) reportRootView.findViewById(R.id.tvFaAdverse);
		ImageView reportPrevious = (ImageView) reportRootView.findViewById(R.id.mIvBmbPrevious);
		// Looked up on the activity rather than reportRootView because the toolbar lives outside
		// this fragment's layout.
		reportTextView 			= (TextView) getActivity().findViewById(R.id.toolbartext);
		mStore					= StorageUtil.getInstance(getActivity().getApplicationContext());
		reportPrevious.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		// The link text is built from HTML so TextViewLinkHandler has a span to intercept; the
		// href itself is not used by the handler below.
		tvFaReportLink.setText(Html.fromHtml("<a href=\"contact@app-support.example\"><b>Contact The Manual</b> </a> "));
	}

	private void setOnClickListener() {
		// The url passed to onLinkClick is ignored here: any tap on a link in this view leads to
		// the same email flow.
		tvFaReportLink.setMovementMethod(new TextViewLinkHandler() {
					@Override
					public void onLinkClick(String url) {
						// Connectivity is checked at tap time, not when the view is built, so the
						// error panel reflects the current state.
						if(reportApplication.isNetworkAvailable()){
							// Non-cancelable, so the user must pick a button; only the positive
							// button starts the external activity.
							new AlertDialog.Builder(getActivity())
							.setCancelable(false)
							.setMessage(R.string.proceed_outside_app)
							.setNegativeButton(R.string.noThanks, 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

										}
									})
									.setPositiveButton(R.string.proceed,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// ACTION_SEND with text/plain and an EXTRA_EMAIL array
											// builds an email draft with a fixed recipient,
											// subject and body.
											Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
											emailIntent.setType("text/plain");
											
											emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"contact@app-support.example"});
											
											// subject 
											emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"From the MSD Manual app");
											emailIntent.putExtra(   android.content.Intent.EXTRA_TEXT,            
													"Please enter your email text here. \n \nNote: To report and adverse Effect of using a pharmaceutical drug, do not send an email here but rather follow the instructions on the previous page.");
											
											emailIntent.setType("text/plain");
											
											
											//find the gmail app
											ResolveInfo  gmailResolveInfo = null;
											// Lists every activity able to handle the draft, so
											// one mail app can be preferred below.
											List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
											for (ResolveInfo resInfo:resInfos) {
											    // Matches a package name ending in ".gm" or a class
											    // name containing "gmail" in any case; there is no
											    // break, so if several match, the last one in the
											    // list wins.
											    if (resInfo.activityInfo.packageName.endsWith(".gm") || resInfo.activityInfo.name.toLowerCase().contains("gmail")) {
											        gmailResolveInfo = resInfo;
											    }
											    
											}
											
											//set our intent to launch gmail
											if (gmailResolveInfo!=null){
											// Setting an explicit class makes the intent go
											// straight to the matched app; with no match the
											// intent stays implicit and the system resolves it.
											emailIntent.setClassName(gmailResolveInfo.activityInfo.packageName, gmailResolveInfo.activityInfo.name);
											}
											
											//start email intent
											startActivity(emailIntent); 
											dialog.dismiss();
										}
									}).show();
						}
						else{
							// bringToFront keeps the panel above sibling views inside its parent
							// before it is made visible.
							reportErrorPage.bringToFront();
							reportErrorPage.setVisibility(View.VISIBLE);
							reportErrtext.setText(R.string.not_connected);
						}
				}});
		tvFaAdverse.setMovementMethod(new TextViewLinkHandler() {
			@Override
			public void onLinkClick(String url) {
				// Only links whose url contains "http" react; any other link in this text is
				// ignored, with no dialog and no error panel.
				if(url.contains("http")){
				if(reportApplication.isNetworkAvailable()){
					new AlertDialog.Builder(getActivity())
					.setCancelable(false)
					.setMessage(R.string.proceed_outside_app)
					.setNegativeButton(R.string.noThanks, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							})
							.setPositiveButton(R.string.proceed,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Opens a fixed web page in whatever app handles ACTION_VIEW
									// for that http Uri, not the url that was tapped.
									Intent i = new Intent(Intent.ACTION_VIEW, 
											Uri.parse("http://www.fda.gov/Safety/MedWatch/default.htm"));
									startActivity(i);
									dialog.dismiss();
								}
							}).show();
				}
				else{
					reportErrorPage.bringToFront();
					reportErrorPage.setVisibility(View.VISIBLE);
					reportErrtext.setText(R.string.not_connected);
				}
				}
		}});
}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// Reads the toolbar title before onResume replaces it with the report title, so the
			// parent screen's title can be restored in onDetach; any failure is only printed,
			// leaving reportParentTitle empty.
			reportTextView 		= (TextView) getActivity().findViewById(R.id.toolbartext);
			reportParentTitle 		= reportTextView.getText().toString();
			// Disables taps on the toolbar title while this page is attached.
			reportTextView.setClickable(false);
		}catch(Exception e){
			e.printStackTrace();
		}	

	}
	@Override
	public void onDetach() {
		super.onDetach();
		try{
			/***------- Make the sub navigation items accessible again -----***/				
			if(AboutHomeFragment.getAboutHomeNext() != null) {
				// Undoes accessibility hiding of the parent's navigation items, which stay in the
				// view tree while this page is shown; each is checked for null first.
				AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			if(AboutHomeFragment.getAboutHomeReport()!= null) {
				AboutHomeFragment.getAboutHomeReport().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			
			// The branch depends on the title captured in onAttach. If it was non-empty and not
			// the about title, the page was opened from another screen, and an unknown "Home"
			// value restores that captured title. Otherwise, an unknown value sets the about
			// title. Both branches match the same keys without regard to case, so a stored "faq"
			// still selects the FAQ label.
			if(!reportParentTitle.equalsIgnoreCase("") && !reportParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
				// Each branch sets the visible text and a content description made of the label
				// plus the header string, which accessibility services read out.
				if(mStore.getString("Home").equalsIgnoreCase("Videos")){
					reportTextView.setText(R.string.videos);
					reportTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
					reportTextView.setText(R.string.resources);
					reportTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("News")){
					reportTextView.setText(R.string.news_commentary);
					reportTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
					reportTextView.setText(R.string.settings);
					reportTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
					reportTextView.setText(R.string.quickfacts);
					reportTextView.setContentDescription(getString(R.string.quickfacts)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
					reportTextView.setText(R.string.settings);
					reportTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
					reportTextView.setText(R.string.favourites);
					reportTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
					reportTextView.setText(R.string.other_languages);
					reportTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
					reportTextView.setText(R.string.calculators);
					reportTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
					reportTextView.setText(R.string.medical_topics);
					reportTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("About")){
					reportTextView.setText(R.string.about_the_merck_manuals);
					reportTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
					reportTextView.setText(R.string.faq);
					reportTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
					reportTextView.setText(R.string.sync_now);
					reportTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
					reportTextView.setText(R.string.symptoms);
					reportTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
					reportTextView.setText(R.string.emergencies);
					reportTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
				}
				else{
					// Fallback for the first branch: puts back exactly the title read in onAttach.
					reportTextView.setText(reportParentTitle);
					reportTextView.setContentDescription(reportParentTitle+ getString(R.string.header));
				}
			}
			else {
				// Reached when the captured title was empty or equal to the about title; the key
				// list matches the first branch, but the fallback differs.
				if(mStore.getString("Home").equalsIgnoreCase("Videos")){
					reportTextView.setText(R.string.videos);
					reportTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
					reportTextView.setText(R.string.resources);
					reportTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("News")){
					reportTextView.setText(R.string.news_commentary);
					reportTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
					reportTextView.setText(R.string.favourites);
					reportTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
					reportTextView.setText(R.string.other_languages);
					reportTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
					reportTextView.setText(R.string.calculators);
					reportTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
					reportTextView.setText(R.string.medical_topics);
					reportTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
					reportTextView.setText(R.string.settings);
					reportTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("QuickFacts")){
					reportTextView.setText(R.string.quickfacts);
					reportTextView.setContentDescription(getString(R.string.quickfacts)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("About")){
					reportTextView.setText(R.string.about_the_merck_manuals);
					reportTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
					reportTextView.setText(R.string.faq);
					reportTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
					reportTextView.setText(R.string.sync_now);
					reportTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Symptoms")){
					reportTextView.setText(R.string.symptoms);
					reportTextView.setContentDescription(getString(R.string.symptoms)+ getString(R.string.header));
				}
				else if(mStore.getString("Home").equalsIgnoreCase("Emergency")){
					reportTextView.setText(R.string.emergencies);
					reportTextView.setContentDescription(getString(R.string.emergencies)+ getString(R.string.header));
				}
				else{
					// Fallback for the second branch: the about title, not the empty or captured
					// string.
					reportTextView.setText(getString(R.string.about_merck_manuals));
					reportTextView.setContentDescription(getString(R.string.about_merck_manuals)+ getString(R.string.header));
				}
			}
		}catch(Exception e){
			// Any exception in the restore, for example from the store or a detached context, is
			// printed and leaves the toolbar unchanged from that point.
			e.printStackTrace();
		}		
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Re-fetched on each resume so the toolbar shows the report title again after
			// returning from the email app or browser.
			reportTextView 		= (TextView) getActivity().findViewById(R.id.toolbartext);
			reportTextView.setText(R.string.report);
			reportTextView.setContentDescription(getString(R.string.report)+ getString(R.string.header));

			// Keeps the soft keyboard hidden while this page is in front.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// button1 and button2 belong to the error panel: the first opens Wi-Fi settings through
		// the application class, and the second hides the panel.
		if (id == R.id.button1) {
			ConsumerApplication.openWifiSettings();
		} else if (id == R.id.button2) {
			reportErrorPage.setVisibility(View.GONE);
		} else if (id == R.id.mIvBmbPrevious && getFragmentManager().getBackStackEntryCount() > 0) {
			try {
				getActivity().onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
