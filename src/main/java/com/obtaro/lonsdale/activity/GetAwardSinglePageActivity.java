/*
 * Shows the award page with a top bar whose back action behaves like the system back key and whose
 * confirm action only shows a toast saying that sharing is still being developed.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.view.CommonBar;

/**
 * 功能：领奖单页
 */

public class GetAwardSinglePageActivity extends Activity {

    private CommonBar commonBar;
    private Context context;

    private void initViews() {
        commonBar = (CommonBar) findViewById(R.id.common_bar);
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commonBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareToast();
            }
        });
    }

    /**
     * Uses the stored context, so it works only after onCreate has set it.
     */
    final void showShareToast(){
        Toast.makeText(context, "分享功能开发中", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_award_singple_page);
        // context must be set before initViews, since the confirm listener's toast uses it.
        context = this;
        initViews();
    }
}
