package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.lonsdale.R;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * One class serves all three row types. Fields of the other types stay null.
 */
public class ReadContentAdapter$ViewHolder extends RecyclerView.ViewHolder {

    // type: 0 图片, 1 文本, 2 头部
    public ReadContentAdapter$ViewHolder(ReadContentAdapter adapter, View current, int type) {
        super(current);
        this.adapter = adapter;
        // The codes 0, 1 and 2 must equal imageType, textType and headerType in
        // ReadContentAdapter.
        if (type == 0) {
            image = (FrescoImageView) current.findViewById(R.id.image);

            // Only image rows are clickable.
            image.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ReadContentAdapter$ViewHolder.this.adapter.onRecyclerViewListener != null) {
                        // position is read at click time, so it reflects the most recent bind.
                        ReadContentAdapter$ViewHolder.this.adapter.onRecyclerViewListener.onItemClick(position);//回调，方便扩展
                    }
                }
            });
        } else if (type == 1) {
            textView = (TextView) current.findViewById(R.id.textView);
        } else if (type == 2) {

            headerImage = (FrescoImageView) current.findViewById(R.id.project_image);

            headerSubtitleView = (TextView) current.findViewById(R.id.txt_category_name);
            headerTitleView = (TextView) current.findViewById(R.id.content_title);

        }
    }

    FrescoImageView image;
    FrescoImageView headerImage;
    TextView headerTitleView;
    TextView headerSubtitleView;
    TextView textView;
    public int position;
    final ReadContentAdapter adapter;
}
