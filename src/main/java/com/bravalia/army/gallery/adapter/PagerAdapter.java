/*
 * Supplies the tab fragments of a ViewPager: position 0 is PhotosFragment, 1 is AlbumFragment and
 * 2 is AllVideoFragment, each built with the given Activity. The tab count and titles come from
 * the constructor. Titles needs at least NumbOfTabs entries, and a NumbOfTabs above 3 reaches
 * positions where getItem returns null.
 */
package com.bravalia.army.gallery.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravalia.army.gallery.fragment.AlbumFragment;
import com.bravalia.army.gallery.fragment.AllVideoFragment;
import com.bravalia.army.gallery.fragment.PhotosFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	int NumbOfTabs;
	Activity activity;
	public PagerAdapter(FragmentManager fm, CharSequence mTitles[],
                        int mNumbOfTabs, Activity activity) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {

		// A fresh fragment is made on each call; FragmentStatePagerAdapter calls this only when it
		// holds no fragment for the position.
		if (position == 0) {
			return new PhotosFragment(activity);
		} else if (position == 1) {
			return new AlbumFragment(activity);
		} else if (position == 2) {

			return new AllVideoFragment(activity);
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
		
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
