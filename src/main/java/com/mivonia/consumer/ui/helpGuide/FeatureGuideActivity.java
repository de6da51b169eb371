/*
 * Runs a six-slide feature tour in a ViewPager with a dot indicator, Skip and Next buttons, and a
 * self-rescheduling Runnable that turns the page every 7 seconds. The page-change listener redraws
 * the dots and relabels the buttons, and the adapter inflates each slide with its own background.
 * Creating page 0 starts the timer; onPause cancels it and onResume restarts it. Leaving by Skip,
 * by Next past the last slide, or by the timer just finishes when the FromPage extra is FAQ, and
 * otherwise marks the tour as seen and opens HomeActivity.
 */
package com.mivonia.consumer.ui.helpGuide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivonia.consumer.R;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.utils.StorageUtil;

public class FeatureGuideActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager featureGuideViewPager;

    private LinearLayout featureGuideDotsLayout;

    private Button featureGuideBtnSkip, featureGuideBtnNext;

    /**
     * Number of slides; the adapter count, dot count and last-page checks all read it, while the
     * timer also compares against a literal 6 and the adapter has six background cases.
     */
    private  int featureGuideLayoutsCount=6;

    private  StorageUtil featureGuideMStore;

    /**
     * Defaults to an empty string so the FAQ comparisons work when the extra is absent.
     */
    private  String featureGuidFromPage="";

    /**
     * Null until page 0's view is created; onResume and onPause act only once it exists, and the
     * runnable replaces it on each reschedule.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initialization();
    }

    private void initialization() {
        featureGuideMStore= StorageUtil.getInstance(getApplicationContext());
        featureGuideViewPager =  findViewById(R.id.view_pager);
        featureGuideDotsLayout =findViewById(R.id.layoutDots);
        featureGuideBtnSkip = findViewById(R.id.btn_skip);
        featureGuideBtnNext = findViewById(R.id.btn_next);
        if(getIntent()!=null && getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("FromPage")){
                featureGuidFromPage=getIntent().getExtras().getString("FromPage");
            }
        }
        // Dots are drawn for page 0 here because onPageSelected runs only on later page changes.
        addBottomDots(0);
        MyViewPagerAdapter myViewPagerAdapter=new MyViewPagerAdapter();
        featureGuideViewPager.setAdapter(myViewPagerAdapter);
        featureGuideViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        featureGuideBtnSkip.setOnClickListener(this);
        featureGuideBtnNext.setOnClickListener(this);
    }
    /**
     * Rebuilds every dot on each call and then colours the current one white; currentPage must be
     * below featureGuideLayoutsCount or the array index fails.
     */
    private void addBottomDots(int currentPage) {
        TextView[] featureGuideDots=new TextView[featureGuideLayoutsCount];
        featureGuideDotsLayout.removeAllViews();
        for (int i = 0; i < featureGuideDots.length; i++) {
            featureGuideDots[i] = new TextView(this);
            featureGuideDots[i].setText(Html.fromHtml("&#8226;"));
            featureGuideDots[i].setTextSize(35);
            featureGuideDots[i].setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
            featureGuideDotsLayout.addView(featureGuideDots[i]);
        }
        if (featureGuideDots.length > 0)
            featureGuideDots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.white));
    }
    /**
     * Adds an offset to the current page; Next passes 1, so on the last page (5) it yields 6 and
     * the tour ends.
     */
    private int getItem(int i) {
        return featureGuideViewPager.getCurrentItem() + i;
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            addBottomDots(i);
            // On the last page Next reads start and Skip is hidden, so Next is the only manual
            // exit there.
            if (i == featureGuideLayoutsCount - 1) {
                featureGuideBtnNext.setText(getString(R.string.start));
                featureGuideBtnSkip.setVisibility(View.GONE);
            } else {
                featureGuideBtnNext.setText(getString(R.string.next));
                featureGuideBtnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Marks the tour as seen before opening HomeActivity, and finishes so back does not return
     * here.
     */
    private void launchHomeScreen() {
        featureGuideMStore.setBoolean("isFirstLaunchFeatureGuide",true);
        startActivity(new Intent(FeatureGuideActivity.this, HomeActivity.class));
        finish();
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // All slides share one layout; only the content description and background differ by
            // position, so the app_tour_feature_pages array needs an entry for each page.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.help_guide_slides_container, container, false);
            }
            if (view != null) {
                view.setContentDescription(view.getContext().getResources().getStringArray(R.array.app_tour_feature_pages)[position]);
                switch (position) {
                    case 0:
                        view.setBackgroundResource(R.drawable.fguide1);
                        // The auto-advance chain starts the first time page 0's view is created.
                        // Each run of the runnable schedules the next one.
                        if (handler == null) {
                            handler= new Handler();
                            handler.postDelayed(runnable,7000);
                        }
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.fguide2);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.fguide3);
                        break;
                    case 3:
                        view.setBackgroundResource(R.drawable.fguide4);
                        break;
                    case 4:
                        view.setBackgroundResource(R.drawable.fguide5);
                        break;
                    case 5:
                        view.setBackgroundResource(R.drawable.fguide6);
                        break;
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return featureGuideLayoutsCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so an identity
            // comparison matches them.
            return view == object;
        }
    }

    // Advances to the next slide every 7 seconds; leaves the guide after the last one.
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the tour has been left by Skip, Next or an earlier run.
            if (isFinishing()) return;
            // Pages run from 0 to 5, so the pager never reaches the reset branch and the page
            // simply increases. Example: on page 2 it becomes 3 and the next run is scheduled; on
            // page 5 it becomes 6, which fails the check below and leaves the tour.
            int currentPage=featureGuideViewPager.getCurrentItem();
            if(currentPage>=6){
                currentPage=0;
            }else{
                currentPage+=1;
            }
            if (currentPage < featureGuideLayoutsCount) {
                featureGuideViewPager.setCurrentItem(currentPage,true);
                handler= new Handler();
                handler.postDelayed(runnable,7000);
            } else {
                if(featureGuidFromPage.equals("FAQ")){finish();}else {launchHomeScreen();}
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any pending run before posting, so the current handler holds one run with a full
        // 7-second delay after returning.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,7000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause keeps the timer from turning pages or leaving while the screen is
        // hidden.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Next moves one page forward, or leaves once past the last page; Skip leaves from any
        // page.
        if(id==R.id.btn_next){
            int next = getItem(1);
            if (next < featureGuideLayoutsCount) {
                featureGuideViewPager.setCurrentItem(next);
            } else {
                if(featureGuidFromPage.equals("FAQ")){finish();}else {launchHomeScreen();}
            }
        }else if(id ==R.id.btn_skip){
            if(featureGuidFromPage.equals("FAQ")){finish();}else {launchHomeScreen();}
        }
    }
}
