/*
 * Pairs a support-library Fragment with the title shown for it.
 */
package com.obtaro.lonsdale.entries;

import android.support.v4.app.Fragment;

public class MyFragmentInfo {
	public String title;
	public Fragment fragment;
}
