/*
 * Shows the news screen. onCreateView inflates the list layout and wires its buttons through
 * initialization, then swaps the shared container to a web-view fragment that displays a news
 * page. The class also holds a paged native list: callNewsApi fetches one page for the current
 * type, filter and page number, appends it to newsFragList, and either installs a new NewsAdapter
 * for page "1" or refreshes the existing one. The scroll, spinner and filter-popup handlers change
 * those three fields before calling it, and an item tap stores the chosen item in a static bundle
 * so the next button can reopen it. onAttach records the toolbar title and onDetach puts back a
 * title picked from the stored "Home" value.
 */
package com.mivonia.consumer.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.about.ContributorsWebView;
import com.mivonia.consumer.ui.model.NewsMediaResponse;
import com.mivonia.consumer.ui.model.NewsResponse;
import com.mivonia.consumer.ui.news.adapter.NewsAdapter;
import com.mivonia.consumer.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment implements View.OnClickListener {

  /**
   * Static, so it is shared by every instance and outlives this fragment's views; it holds the
   * arguments of the last opened news item so the next button can open that detail again.
   */
  private static Bundle newsFragBundle;
  /**
   * Static so the getters below can reach it from other classes; onDestroyView clears it only
   * while it still points at this fragment's own view.
   */
  static ImageView newsFragNext;
  static ListView newsFragListView;
  private View newsFragPopupView = null;
  private View newsFragRootView;
  private Button newsFragButton1;
  private ImageView newsFragFilter;
  private NewsMediaResponse newsFragResp = null;
  private ConsumerApplication newsFragApplication;
  private LinearLayout newsFragErrorPage;
  private TextView newsFragPastDay, newsFragLatest, newsFragTextView;
  private TextView newsFragPastWeek, newsFragPastMonth, newsFragErrtext;
  private PopupWindow newsFragPopWindow;
  private List<String> newsFragSpinnerValue = new ArrayList<>();
  private RelativeLayout newsFragBarLayout;
  private NewsAdapter newsFragListAdapter;
  private Spinner newsFragTopSpinner;
  private StorageUtil mStore;
  /**
   * Items loaded so far, across pages; after the first response newsFragTempList refers to this
   * same list, so clearing either clears both.
   */
  private List<NewsMediaResponse> newsFragList;
  private List<NewsMediaResponse> newsFragTempList;
  /**
   * Total item count reported by the server; it stays 0 until the first successful response, which
   * keeps the scroll handler from requesting more pages.
   */
  private int newsFragTotalNewsCount;
  private String newsFragParentTitle = "", newsFragNextFragment = "", url;
  /**
   * Current request state sent by callNewsApi; handlers must set these before calling it, since
   * the call reads them at the moment it runs.
   */
  private String newsFragPageNo = "1", newsFragType = "All", newsFragFilterBy = "Latest";

  public static ListView getNewsFragListView() {
    return newsFragListView;
  }

  public static ImageView getNewsFragNext() {
    return newsFragNext;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    newsFragRootView = inflater.inflate(R.layout.news_list, container, false);
    // Must run after inflation because it looks up child views inside newsFragRootView.
    initialization();
    // The news list is shown as a web page
    url = "https://www.health-reference.example/en-in/home/pages-with-widgets/news-list?media=hybrid&client=vin";
    // The web fragment receives the page address and the header title as arguments.
    Bundle urlBundle = new Bundle();
    urlBundle.putString("commonUrl", url);
    urlBundle.putString("parent", getString(R.string.news_commentary));
    ContributorsWebView webViewFragment = new ContributorsWebView();
    webViewFragment.setArguments(urlBundle);
    // replace removes whatever fragment is in container_fragment, and with no back stack entry
    // this swap is not undone by pressing back.
    getFragmentManager().beginTransaction().replace(R.id.container_fragment, webViewFragment,
        "HomeFragment").commit();
    return newsFragRootView;
  }

  private void setOnClickListener() {
    //Load the next page when scrolled to the end
    newsFragListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
          // Pages are assumed to hold 10 items: with 20 rows loaded, the last one visible and a
          // total of 45, the next page is 20 / 10 + 1 = 3. Loading stops once the row count equals
          // the total, and nothing is requested while the total is still 0.
          int count = newsFragListView.getCount();
          if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (newsFragListView.getLastVisiblePosition() == count - 1 &&
                count != newsFragTotalNewsCount && newsFragTotalNewsCount > 0) {
              newsFragPageNo = String.valueOf((count / 10) + 1);
              callNewsApi();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {

      }
    });

    newsFragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          // Hides the list and the next button from screen readers so focus moves to the detail
          // fragment added on top of them.
          newsFragListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
          newsFragNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
          // position indexes newsFragTempList, the same list the adapter shows, so rows and items
          // line up.
          newsFragResp = newsFragTempList.get(position);
          NewsDetail newsDetail = new NewsDetail();
          // "Home" is set to "HomePage", which matches none of the names onDetach checks, so
          // onDetach falls through to its default title.
          mStore.setString("HomeFav", "HomeFav");
          mStore.setString("Home", "HomePage");
          if (newsFragList != null && newsFragList.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mediaResponse", newsFragResp);
            // Kept in the static field so the next button can reopen this same item later.
            newsFragBundle = bundle;
            newsDetail.setArguments(newsFragBundle);
            newsFragNextFragment = "newsDetail";
            // add, not replace, keeps this fragment alive underneath, and the back stack entry
            // lets back remove the detail.
            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail)
                .addToBackStack("newsFragment").commit();
          }
          newsFragNext.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });

    // Spinner selection
    newsFragTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
        try {
          // The listener already runs on the UI thread, so runOnUiThread runs the block at once
          // rather than posting it.
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The selected label is sent as the type as it stands, for example "Video News".
              // Both lists are cleared and the page resets to "1", so the response rebuilds the
              // adapter instead of appending.
              if (newsFragList != null && newsFragTempList != null) {
                newsFragType = parent.getSelectedItem().toString();
                newsFragPageNo = "1";
                newsFragList.clear();
                newsFragTempList.clear();
                callNewsApi();
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  @SuppressLint("SetTextI18n")
  private void setSpinnerValues() {
    newsFragTextView.setText("News & Commentary");
    newsFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
    // Positions follow insertion order, 0 "All" to 3 "Video News"; the list is not cleared first,
    // so a second call would repeat the labels.
    newsFragSpinnerValue.add("All");
    newsFragSpinnerValue.add("News");
    newsFragSpinnerValue.add("Commentary");
    newsFragSpinnerValue.add("Video News");
    createSpinner(newsFragTopSpinner, newsFragSpinnerValue);
  }

  private void initialization() {
    // Any exception here is only printed, leaving the views after the failing step null for the
    // handlers that use them.
    try {
      newsFragList = new ArrayList<>();
      newsFragTempList = new ArrayList<>();
      mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
      newsFragTextView = getActivity().findViewById(R.id.toolbartext);
      newsFragApplication = (ConsumerApplication) getActivity().getApplication();
      newsFragListView = newsFragRootView.findViewById(R.id.mNlListView);
      newsFragErrorPage = newsFragRootView.findViewById(R.id.mErrorPage);
      newsFragButton1 = newsFragRootView.findViewById(R.id.button1);
      // Button2, the previous and about images are kept in locals because only their click
      // listeners are needed; all six views route to this class's onClick.
      Button newsFragButton2 = newsFragRootView.findViewById(R.id.button2);
      newsFragNext = newsFragRootView.findViewById(R.id.mIvBmbNext);
      ImageView newsFragPrevious = newsFragRootView.findViewById(R.id.mIvBmbPrevious);
      newsFragFilter = newsFragRootView.findViewById(R.id.ivNlFilter);
      ImageView newsFragAbout = newsFragRootView.findViewById(R.id.mIvLcAbout);
      newsFragBarLayout = newsFragRootView.findViewById(R.id.pBarLayout);
      newsFragTopSpinner = newsFragRootView.findViewById(R.id.tvTitle);
      newsFragErrtext = newsFragRootView.findViewById(R.id.errtextview2);
      newsFragButton2.setOnClickListener(this);
      newsFragPrevious.setOnClickListener(this);
      newsFragAbout.setOnClickListener(this);
      newsFragButton1.setOnClickListener(this);
      newsFragNext.setOnClickListener(this);
      newsFragFilter.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void callNewsApi() {
    // The progress bar is shown first and hidden when a response body arrives, on failure, or
    // right away when offline.
    newsFragBarLayout.setVisibility(View.VISIBLE);
    if (newsFragApplication.isNetworkAvailable()) {
      // The request is asynchronous; the callbacks below update the list and views later, and the
      // page, type and filter values are those current when the request is built.
      new RetrofitRestClient()
          .urlInfoRetrofit(Configuration.BASE_URL)
          .getNewsResponse("health-reference/v1/news",
              Configuration.VERSION,
              Configuration.LOCALE,
              Configuration.COUNTRY, "18000101T000000",
              newsFragPageNo, newsFragType, newsFragFilterBy)
          .enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
              // Retrofit gives a null body for unsuccessful HTTP responses; in that case nothing
              // here changes and the progress bar stays up.
              NewsResponse newsResponse = response.body();
              if (newsResponse != null) {
                if (newsFragBarLayout != null && newsFragBarLayout.getVisibility() == View.VISIBLE) {
                  newsFragBarLayout.setVisibility(View.GONE);
                }

                List<NewsMediaResponse> arrayList = newsResponse.getNews();
                // Appends the new page, so pages arrive in request order; the total count is
                // refreshed from each response.
                newsFragList.addAll(arrayList);
                newsFragTotalNewsCount = newsResponse.getTotalCount();
                // Makes both fields refer to one list, which the adapter then holds.
                newsFragTempList = newsFragList;
                try {
                  // Page "1" needs a new adapter because its list was just cleared and reused; for
                  // later pages the appended items only need notifyDataSetChanged.
                  if (newsFragPageNo.equals("1")) {
                    newsFragListAdapter = new NewsAdapter(getActivity(), newsFragTempList);
                    newsFragListView.setAdapter(newsFragListAdapter);
                  } else {
                    newsFragListAdapter.notifyDataSetChanged();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
              if (newsFragBarLayout != null &&
                  newsFragBarLayout.getVisibility() == View.VISIBLE) {
                newsFragBarLayout.setVisibility(View.GONE);
              }
              // Shows the error page for a failed request; button1, which opens Wi-Fi settings, is
              // hidden because the device has a connection.
              newsFragErrorPage.setVisibility(View.VISIBLE);
              newsFragErrtext.setText("We could not process your request now.\n Please try again later");
              newsFragButton1.setVisibility(View.GONE);

            }
          });
    } else {
      if (newsFragBarLayout != null && newsFragBarLayout.getVisibility() == View.VISIBLE) {
        newsFragBarLayout.setVisibility(View.GONE);
      }
      // Offline, the error page is raised above the list and button1 is left visible so the user
      // can open Wi-Fi settings.
      newsFragErrorPage.setVisibility(View.VISIBLE);
      newsFragErrorPage.bringToFront();
      newsFragErrtext.setText(R.string.not_connected);
    }
  }

  //Set PopUp filter
  @SuppressLint("InflateParams")
  private void setPopUp() {
    try {
      LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // If the inflater is missing, newsFragPopupView stays null and the lookups after the try
      // block throw.
      if (layoutInflater != null) {
        newsFragPopupView = layoutInflater.inflate(R.layout.news_sort_row, null, false);
      }
      // A focusable popup with outside touch enabled and a background drawable closes when the
      // user taps outside it.
      newsFragPopWindow = new PopupWindow(
          newsFragPopupView,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          true);
      newsFragPopWindow.setOutsideTouchable(true);
      newsFragPopWindow.setFocusable(true);
      newsFragPopWindow.setBackgroundDrawable(new BitmapDrawable());

    } catch (Exception e) {
      e.printStackTrace();
    }
    newsFragLatest = newsFragPopupView.findViewById(R.id.tvNsrLatest);
    newsFragPastDay = newsFragPopupView.findViewById(R.id.tvNsrPastDay);
    newsFragPastWeek = newsFragPopupView.findViewById(R.id.tvNsrPastWeek);
    newsFragPastMonth = newsFragPopupView.findViewById(R.id.tvNsrPastMonth);
    // The tick starts on "Latest" to match the default value of newsFragFilterBy.
    newsFragLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

    // Each of the four options moves the tick to itself, closes the popup, then restarts loading
    // from page "1" with that option's visible text as the filter.
    newsFragLatest.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        newsFragLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        newsFragPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPopWindow.dismiss();
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            newsFragFilterBy = newsFragLatest.getText().toString();
            newsFragPageNo = "1";
            newsFragList.clear();
            newsFragTempList.clear();
            callNewsApi();

          }
        });

      }
    });

    newsFragPastDay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        newsFragPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        newsFragLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPopWindow.dismiss();
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The filter value is the label text itself, so changing the label text changes what
            // is sent to the server.
            newsFragFilterBy = newsFragPastDay.getText().toString();
            newsFragPageNo = "1";
            newsFragList.clear();
            newsFragTempList.clear();
            callNewsApi();
          }
        });

      }
    });
    newsFragPastWeek.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        newsFragPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        newsFragPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPopWindow.dismiss();

        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            newsFragFilterBy = newsFragPastWeek.getText().toString();
            newsFragPageNo = "1";
            newsFragList.clear();
            newsFragTempList.clear();
            callNewsApi();
          }
        });
      }
    });
    newsFragPastMonth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        newsFragPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        newsFragPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newsFragPopWindow.dismiss();
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            newsFragFilterBy = newsFragPastMonth.getText().toString();
            newsFragPageNo = "1";
            newsFragList.clear();
            newsFragTempList.clear();
            callNewsApi();

          }
        });


      }
    });
  }

  /**
   * Opens Wi-Fi settings for the user, chosen by the Android version.
   */
  public void openWifiSettings() {
    // On Android 10 and later the Wi-Fi settings panel is shown over the app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
      panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      newsFragRootView.getContext().startActivity(panelIntent);
    } else {
      // Code to navigate to Wi-Fi settings in older versions
      Intent i = new Intent("android.intent.action.MAIN", null);
      i.addCategory(Intent.CATEGORY_LAUNCHER);
      ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
      i.setComponent(cn);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    }
  }

  private void sendScreenImageName() {
  }

  /**
   * Uses the platform's simple spinner layouts, so each entry shows as its string text.
   */
  private void createSpinner(Spinner spinner, List<String> stringValue) {

    try {
      ArrayAdapter adapter = new ArrayAdapter(getActivity(),
          android.R.layout.simple_spinner_item, stringValue);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(adapter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Saves the toolbar title shown before this fragment attached, so onDetach can restore it.
      newsFragTextView = activity.findViewById(R.id.toolbartext);
      newsFragParentTitle = newsFragTextView.getText().toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // The saved title is used only when it is non-empty and differs from the about-screen
      // string. Both branches map the stored "Home" value, compared without case, to a title; they
      // differ only in what happens when nothing matches: the first shows the saved title, the
      // second the news title. For example, "videos" shows the videos title either way.
      if (!newsFragParentTitle.equalsIgnoreCase("") && !newsFragParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
        // If mStore was not set, this throws and the catch leaves the toolbar unchanged.
        if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
          newsFragTextView.setText(R.string.videos);
          newsFragTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
          newsFragTextView.setText(R.string.resources);
          newsFragTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
          newsFragTextView.setText(R.string.news_commentary);
          newsFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
          newsFragTextView.setText(R.string.settings);
          newsFragTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
          newsFragTextView.setText(R.string.quickfacts);
          newsFragTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
          newsFragTextView.setText(R.string.favourites);
          newsFragTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
          newsFragTextView.setText(R.string.calculators);
          newsFragTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
          newsFragTextView.setText(R.string.medical_topics);
          newsFragTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
          newsFragTextView.setText(R.string.about_the_merck_manuals);
          newsFragTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
          newsFragTextView.setText(R.string.faq);
          newsFragTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
          newsFragTextView.setText(R.string.sync_now);
          newsFragTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
          newsFragTextView.setText(R.string.symptoms);
          newsFragTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
          newsFragTextView.setText(R.string.emergencies);
          newsFragTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
        } else {
          newsFragTextView.setText(newsFragParentTitle);
          newsFragTextView.setContentDescription(newsFragParentTitle + getString(R.string.header));
        }
      } else {
        if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
          newsFragTextView.setText(R.string.videos);
          newsFragTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
          newsFragTextView.setText(R.string.resources);
          newsFragTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
          newsFragTextView.setText(R.string.settings);
          newsFragTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
          newsFragTextView.setText(R.string.quickfacts);
          newsFragTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
          newsFragTextView.setText(R.string.news_commentary);
          newsFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
          newsFragTextView.setText(R.string.favourites);
          newsFragTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
          newsFragTextView.setText(R.string.calculators);
          newsFragTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
          newsFragTextView.setText(R.string.medical_topics);
          newsFragTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
          newsFragTextView.setText(R.string.about_the_merck_manuals);
          newsFragTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
          newsFragTextView.setText(R.string.faq);
          newsFragTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
          newsFragTextView.setText(R.string.sync_now);
          newsFragTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Symptoms")) {
          newsFragTextView.setText(R.string.symptoms);
          newsFragTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
        } else if (mStore.getString("Home").equalsIgnoreCase("Emergency")) {
          newsFragTextView.setText(R.string.emergencies);
          newsFragTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
        } else {
          newsFragTextView.setText(getString(R.string.news_commentary));
          newsFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Resetting the action bar
  @SuppressLint("SetTextI18n")
  @Override
  public void onResume() {
    // Runs on each resume, including after a fragment on top of this one is removed, so the
    // toolbar shows the news title again.
    super.onResume();
    try {
      newsFragTextView = getActivity().findViewById(R.id.toolbartext);
      newsFragTextView.setText(getString(R.string.news_commentary));
      newsFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Static fields are cleared only if they still hold this view's widgets, so a newer instance's
    // references are left alone.
    if (newsFragRootView != null && newsFragListView == newsFragRootView.findViewById(R.id.mNlListView)) {
      newsFragListView = null;
    }
    if (newsFragRootView != null && newsFragNext == newsFragRootView.findViewById(R.id.mIvBmbNext)) {
      newsFragNext = null;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mIvLcAbout:
        // The bundle carries the previous destination before the field is overwritten with
        // "AboutHomeFragment"; swapping these two steps would pass the new value instead.
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", newsFragNextFragment);
        newsFragNextFragment = "AboutHomeFragment";
        AboutHomeFragment aboutHome = new AboutHomeFragment();
        aboutHome.setArguments(bundle);
        // add keeps this fragment underneath, and the back stack entry named "homeNewsFragment"
        // lets back return here.
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHome, "AboutHomeFragment").addToBackStack("homeNewsFragment")
            .commit();
        newsFragNext.setVisibility(View.VISIBLE);
        break;

      case R.id.mIvBmbPrevious:
        // Back is used only when something is on the back stack, so this fragment's activity is
        // not closed from here.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
          try {
            getActivity().onBackPressed();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;

      // Reopens the last screen left by forward navigation: the stored news detail or the about
      // screen; with no earlier navigation the field is empty and nothing opens.
      case R.id.mIvBmbNext:
        newsFragListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        newsFragNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (newsFragNextFragment.equals("newsDetail")) {
          // The static bundle can hold an item opened by an earlier instance of this fragment.
          if (newsFragBundle != null) {
            NewsDetail newsDetail = new NewsDetail();
            newsDetail.setArguments(newsFragBundle);
            try {
              getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("newsFragment").commit();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else if (newsFragNextFragment.equals("AboutHomeFragment")) {
          Bundle mBundle = new Bundle();
          mBundle.putString("nextFragment", newsFragNextFragment);
          AboutHomeFragment fragmentB = new AboutHomeFragment();
          fragmentB.setArguments(mBundle);
          getFragmentManager().beginTransaction().add(R.id.container_fragment, fragmentB, "AboutHomeFragment").addToBackStack("homeNewsFragment")
              .commit();
          newsFragNext.setVisibility(View.VISIBLE);
        }
        break;

      case R.id.button1:
        openWifiSettings();
        break;

      // Pops one entry when the back stack is not empty.
      case R.id.button2:
        if (getFragmentManager().getBackStackEntryCount() > 0) {
          getFragmentManager().popBackStack();
        }
        break;

      case R.id.ivNlFilter:
        // The popup drops down under the filter icon.
        newsFragPopWindow.showAsDropDown(newsFragFilter);
        break;
    }
  }
}
