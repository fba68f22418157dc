/*
 * Serves a fixed list of fragments to a ViewPager and loads pages lazily. After every update pass
 * it finds the fragment currently shown. If that fragment implements PagerAssist and is not yet
 * initialised, it marks it and triggers its load.
 */
package com.obtaro.lonsdale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obtaro.lonsdale.utils.PagerAssist;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ExcellentFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	
	public ExcellentFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		try {
			// 通过反射取得当前显示的Fragment，首次显示时进行加载
			// Reads the private mCurrentPrimaryItem of FragmentPagerAdapter, which setPrimaryItem
			// fills before finishUpdate. If the field is absent, the exception is printed and no
			// page loads lazily.
			Field mCurrentPrimaryItem = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
			mCurrentPrimaryItem.setAccessible(true);
			Object currentFragment = mCurrentPrimaryItem.get(this);
			if(currentFragment!=null && currentFragment instanceof PagerAssist){
				PagerAssist pagerAssist = (PagerAssist) currentFragment;
				// setInit(true) is called before load(), and load() is reached only while isInit()
				// returns false, so later passes on an already loaded page skip it.
				if(!pagerAssist.isInit()){
					pagerAssist.setInit(true);
					pagerAssist.load();
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Fragment getItem(int position) {
		// List order is page order; positions index straight into it.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
