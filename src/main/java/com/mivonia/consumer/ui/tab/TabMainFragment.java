/*
 * Hosts a two-page pager inside a drawer: a chapter page and a topic page. Both pages are built
 * with this fragment's own arguments, so they resolve the same topic. The tab bar and pager are
 * kept in static fields so other classes can reach them. The tab bar is bound to the pager in a
 * posted runnable once the view exists. A close button in the layout closes the drawer at its end
 * edge.
 */
package com.mivonia.consumer.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivonia.consumer.R;

public class TabMainFragment extends Fragment  {

	@SuppressLint("StaticFieldLeak")
    public static TabLayout tabmainTabLayout;
	@SuppressLint("StaticFieldLeak")
    public static ViewPager tabmainViewPager;
	/**
	 * The adapter returns this as the page count. getItem and getPageTitle handle only positions 0
	 * and 1.
	 */
	public static int tabmainInt_items = 2 ;

	private Bundle tabmainBundle = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view =inflater.inflate(R.layout.tab_layout, null);

		tabmainTabLayout = (TabLayout) view.findViewById(R.id.tabs);
		tabmainViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The same Bundle is given to both child pages, which read topicName and topicId from it.
		tabmainBundle = getArguments();

		tabmainViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

		// Posting defers setupWithViewPager and the page switch until the UI thread runs the
		// queued runnable, which happens after this method has returned the view.
		tabmainTabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabmainTabLayout.setupWithViewPager(tabmainViewPager);
				tabmainViewPager.setCurrentItem(2);
			}
		});

        return view;
	}

	class MyAdapter extends FragmentPagerAdapter {

		MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			switch (position){
				case 0:
					TabChapterFragment mFrag1 = new TabChapterFragment();
                    mFrag1.setArguments(tabmainBundle);
					return mFrag1;

				case 1:
					TabTopicFragment mFrag2 = new TabTopicFragment();
                    mFrag2.setArguments(tabmainBundle);
					return mFrag2;

            }

            return null;
        }
		
		@Override
		public int getCount() {

			return tabmainInt_items;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			
			switch (position){
				case 0 : return "CHAPTER";
				case 1 : return "TOPIC";
            }

            return null;
        }
    }

	public void setCurrentTab(){
		tabmainViewPager.setCurrentItem(2);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The hosting activity's layout must contain drawer_layout, because the close button uses
		// it to close the end drawer.
		DrawerLayout drawer =  requireActivity().findViewById(R.id.drawer_layout);
		ImageButton closeButton = view.findViewById(R.id.tableOfContentCloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawer.closeDrawer(Gravity.END);
			}
		});

	}
}
