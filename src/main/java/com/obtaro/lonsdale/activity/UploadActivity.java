/*
 * Shows the upload_photo_layout screen and adds no behaviour beyond BaseActivity.
 */
package com.obtaro.lonsdale.activity;

import android.os.Bundle;

import com.obtaro.lonsdale.R;

public class UploadActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.upload_photo_layout);
		super.onCreate(savedInstanceState);
	}
}
