/*
 * A dialog whose only content is a spinning ProgressBar on a transparent window.
 */
package com.obtaro.lonsdale.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明背景上的一个转圈进度条，点击外部不关闭
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android refuses window features once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key still cancels it; only touches outside are ignored.
        setCanceledOnTouchOutside(false);
    }
}
