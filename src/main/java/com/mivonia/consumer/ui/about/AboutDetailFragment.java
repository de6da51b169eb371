/*
 * Shows the about detail page while borrowing the host activity's toolbar title. On attach it
 * saves the current title and makes the toolbar text non-clickable. On resume it shows the about
 * title. On detach it restores the saved title and marks AboutHomeFragment's continue and next
 * controls as important for accessibility. The previous button triggers the activity's back press
 * only when the back stack has entries.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.consumer.R;

public class AboutDetailFragment extends Fragment {
    private ImageView aboutDetPrevious;
    private TextView aboutDetTextView;
    private String aboutDeParentTitle ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_detail, container, false);
        aboutDetPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        // The toolbar text is looked up in the activity, not in this fragment's layout.
        aboutDetTextView=getActivity().findViewById(R.id.toolbartext);
        initListeners();
        return view;
    }

    private void initListeners() {
        aboutDetPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // With an empty back stack the click does nothing, so the activity is not closed
                // from here.
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            aboutDetTextView=getActivity().findViewById(R.id.toolbartext);
            // The parent title is saved so that onDetach can put it back.
            aboutDeParentTitle = aboutDetTextView.getText().toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        aboutDetTextView.setClickable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try{
            AboutHomeFragment.getAboutHomeContinueRead().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            AboutHomeFragment.getAboutHomeNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            aboutDetTextView.setText(aboutDeParentTitle);
            // The header string is appended so that screen readers announce the title as a header.
            aboutDetTextView.setContentDescription(aboutDeParentTitle + getString(R.string.header));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // The toolbar view is looked up again on each resume, and the title is rewritten each
            // time the fragment returns to the foreground.
            aboutDetTextView=getActivity().findViewById(R.id.toolbartext);
            aboutDetTextView.setText(R.string.about_merck_manuals);
            aboutDetTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
