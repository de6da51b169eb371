/*
 * Builds an expandable list from two parallel string arrays, pairing each question with the answer
 * at the same index. The list goes to FaqExpandableListAdapter together with this fragment. The
 * toolbar title is saved in onAttach, set to the FAQ title in onResume, and put back in onDetach.
 */
package com.mivonia.consumer.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.about.adapter.FaqExpandableListAdapter;
import com.mivonia.consumer.ui.helpGuide.FeatureGuideActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app tour link and the questions and answers shipped with the app (faq_questions /
 * faq_answers). Answer links go to the contact address (callAlertDialog) or to the terms.
 */
public class FAQFragment extends Fragment {

    private TextView faqTextView;
    private String faqParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View faqRootView = inflater.inflate(R.layout.fragment_faq, container, false);
        // Arrays.asList returns a fixed-size view; the adapter gets an ArrayList copy of it.
        List<String> questions = Arrays.asList(getResources().getStringArray(R.array.faq_questions));
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // Answers are keyed by question text. The answers array must be at least as long as the
        // questions array, and two identical questions would end up with the later answer.
        HashMap<String, List<String>> details = new HashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            details.put(questions.get(i), Collections.singletonList(answers[i]));
        }
        ((ExpandableListView) faqRootView.findViewById(R.id.faq_list))
                .setAdapter(new FaqExpandableListAdapter(getActivity(), this, new ArrayList<>(questions), details));
        faqRootView.findViewById(R.id.tvFaqAppTour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeatureGuideActivity.class);
                intent.putExtra("FromPage", "FAQ");
                startActivity(intent);
            }
        });
        faqRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's Back handling, the same path as the system Back key.
                getActivity().onBackPressed();
            }
        });
        return faqRootView;
    }

    /**
     * Contact link of an answer: after confirmation a plain-text mail to the linked address.
     */
    public void callAlertDialog(final String url) {
        new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        // EXTRA_EMAIL takes an array of addresses. The "mailto:" prefix is
                        // stripped, so a link "mailto:<address>" leaves just "<address>".
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.replace("mailto:", "")});
                        startActivity(emailIntent);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar belongs to the activity, so it is looked up on each resume. A missing
            // view only logs.
            faqTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            faqTextView.setText(R.string.faq);
            faqTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Saved before onResume overwrites the title, so onDetach can restore it.
            faqParentTitle = ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // faqTextView is set only once onResume has run. If it never ran, the catch skips the
            // restore.
            faqTextView.setText(faqParentTitle);
            faqTextView.setContentDescription(faqParentTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
