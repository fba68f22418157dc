/*
 * Builds a share dialog with three image buttons taken from the dialog_share layout. Each button
 * runs its own optional callback and then dismisses the dialog. The dialog is returned without
 * being shown, so the caller must show it.
 */
package com.obtaro.lonsdale.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obtaro.lonsdale.R;

public class DialogShare {

	public Dialog showShareDialog(Context context,final DialogWeixinClick weixinClick,
			final DialogSinaClick sinaClick, final DialogQQClick qqClick) {
		// The ShareDialog style is applied at construction, before the content view is set.
		final Dialog dialog = new Dialog(context, R.style.ShareDialog);

		dialog.setContentView(R.layout.dialog_share);
		ImageView weixin = (ImageView) dialog.findViewById(R.id.iv_share_weixin);
		ImageView sina = (ImageView) dialog.findViewById(R.id.iv_share_sina);
		ImageView qq = (ImageView) dialog.findViewById(R.id.iv_share_qq);
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it sees the dialog still open; a null
				// callback only closes the dialog.
				if(weixinClick!=null){
					weixinClick.onClick(v);
					dialog.dismiss();
				}else{
					dialog.dismiss();
				}
			}
		});
		sina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sinaClick!=null){
					sinaClick.onClick(v);
					dialog.dismiss();
				}else{
					dialog.dismiss();
				}
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qqClick!=null){
					qqClick.onClick(v);
					dialog.dismiss();
				}else{
					dialog.dismiss();
				}
			}	
		});
		return dialog;
	}
	


	/**
	 * Separate single-method interfaces let each share button take its own handler, or null.
	 */
	public interface DialogWeixinClick {
		public void onClick(View v);
		
	}

	public interface DialogSinaClick {
		public void onClick(View v);
	}
	public interface DialogQQClick {
		public void onClick(View v);
	}
}
