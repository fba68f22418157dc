/*
 * Shows the body of a post as a RecyclerView of text paragraphs and pictures, driven by
 * contentItems, where each row map holds "ContentText" or, when that is empty, a "ContentImage"
 * address. getItemViewType picks the row kind from that map, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Picture rows look up their width, height and
 * type in pictureItems through findPictureInfo, so the view can be sized to the content width
 * (screen width less two margins) before the picture loads. Only picture rows are clickable, and
 * they report their index to an optional listener.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.FrescoImageLoader;
import com.obtaro.lonsdale.view.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import lib.lhh.fiv.library.FrescoImageView;

public class MatchContentAdapter extends RecyclerView.Adapter {
    private static final String TAG = MatchContentAdapter.class.getSimpleName();
    /**
     * The three type constants are compared in onCreateViewHolder and in the ViewHolder to pick
     * the layout and the views to look up.
     */
    private final int textViewType = 1;
    private final int imageViewType = 0;
    private final int typeCount = 2;

    public interface OnRecyclerViewListener {
        void onItemClick(int position);


    }

    private int imageMargins = 0;
    private int screenWidth = 0;
    private Context context;
    /**
     * Row maps in display order; getItemCount is their size and each position indexes into this
     * list.
     */
    private ArrayList<HashMap<String, String>> contentItems;
    /**
     * Size records keyed by "pictureUrl", each also holding "picturewidth", "pictureheight" and
     * "type" as strings.
     */
    private ArrayList<HashMap<String, String>> pictureItems;
    OnRecyclerViewListener recyclerViewListener;
    private ImageLoader imageLoader;

    public MatchContentAdapter(
            Context context, ArrayList<HashMap<String, String>> pictureItems, ArrayList<HashMap<String, String>> contentItems) {
        this.contentItems = contentItems;
        this.pictureItems = pictureItems;
        this.context = context;
        imageLoader = new FrescoImageLoader(context);
        // The dimension is truncated to int before doubling, so 20.5 px becomes 40.
        imageMargins = (int) context.getResources().getDimension(R.dimen.dp_20) * 2;//图片的 两边的 margin
        // The picture width is computed from this screen width minus imageMargins.
        screenWidth = CameraUtil.getScreenWidth(context);//宽度
    }

    /**
     * 寻找网址的尺寸信息
     * @param picUrl 图片的Url
     * @param items 图片信息的列表
     * @return 图片的宽、高和类型，找不到时返回 null
     */
    public static HashMap<String, String> findPictureInfo(String picUrl, ArrayList<HashMap<String, String>> items) {
        Trace.debug(TAG, "寻找url的尺寸===" + picUrl);
        Trace.debug(TAG, "目标数组===" + items);
        HashMap<String, String> m = null;
        // A linear scan in which the first entry whose address matches wins and later duplicates
        // are ignored; an empty list or no match returns null.
        for (int i = 0; i < items.size(); i++) {
            String url2 = items.get(i).get("pictureUrl");
            if (url2.equals(picUrl)) {
                // A new map holding only the size and type keys is returned, so the caller cannot
                // change the list entry through it.
                m = new HashMap<String, String>();
                m.put("picturewidth", items.get(i).get("picturewidth"));
                m.put("pictureheight", items.get(i).get("pictureheight"));
                m.put("type", items.get(i).get("type"));

                break;
            } else {
                Trace.debug(TAG, "url2===" + url2);
                Trace.debug(TAG, "url2===" + picUrl);
                m = null;
            }
        }
        return m;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.position = i;
        // The type comes from the same row data that onCreateViewHolder used, so the holder has
        // the matching view.
        int type = getItemViewType(i);
        if (type == textViewType) {
            holder.textView.setLineSpacing(0, 1.3f);//行间距为1.3被
            holder.textView.setAutoLinkMask(Linkify.WEB_URLS);//将连接转换为超链接

            holder.textView.setTextColor(this.context.getResources().getColor(R.color.common_dark_gray));
            HashMap<String, String> item = contentItems.get(i);
            if (item != null) {
                // Text of one character or less is not set, so the view keeps whatever it showed
                // before.
                String textString = item.get("ContentText");
                if (textString != null && textString.length() > 1) {
                    holder.textView.setText(contentItems.get(i).get("ContentText"));
                }
            }
        } else if (type == imageViewType) {
            String pictureString = contentItems.get(i).get("ContentImage");
            HashMap<String, String> pictureInfo = findPictureInfo(pictureString, pictureItems);
            // Without size info, or for a video (stored without sizes), the picture loads at full
            // width with its own height, as a zero height does.
            if (pictureInfo != null && !"Video".equals(pictureInfo.get("type"))) {
                // Sizes are stored as strings; Integer.valueOf throws NumberFormatException on
                // text that is not a number.
                int width = Integer.valueOf(pictureInfo.get("picturewidth"));
                int height = Integer.valueOf(pictureInfo.get("pictureheight"));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth - imageMargins, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Height scales with the width: on a 1080 px screen with 80 px of margins the view
                // is 1000 px wide, so a 640×480 picture gets 1000 / 640 × 480 = 750 px; the float
                // division keeps the fraction until the final cast.
                int imageViewHeight = (int) ((float) (screenWidth - imageMargins) / width * height);
                layoutParams.width = (screenWidth - imageMargins);
                if (height != 0) {
                    layoutParams.height = imageViewHeight;
                }
                holder.pictureView.setLayoutParams(layoutParams);

                Trace.debug("ReadContentSingleActivity", "adapter===" + debugCounter);
                // A zero-height picture loads through Picasso from the raw address; the others
                // load through the Fresco view after the address passes through
                // HtmlRegexpUtil.filterHtml.
                if (height == 0)
                    Picasso.with(this.context).load(pictureString).placeholder(R.mipmap.sdv_default).into(holder.pictureView);
                else
                    holder.pictureView.loadView(HtmlRegexpUtil.filterHtml(pictureString), R.mipmap.sdv_default);
            } else {
                // The width is fixed to the content width and the height wraps the loaded picture.
                holder.pictureView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - imageMargins, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A row with neither text nor picture has an empty address: it shows the placeholder.
                Picasso.with(this.context).load(pictureString.isEmpty() ? null : pictureString).placeholder(R.mipmap.sdv_default).into(holder.pictureView);
            }
        }
    }

    public int debugCounter = 0;

    @Override
    public int getItemViewType(int position) {
        // The default is a text row: a null row map or a missing "ContentText" gives text, and
        // only an empty string gives a picture row.
        int type = textViewType;
        HashMap<String, String> item = contentItems.get(position);
        if (item != null) {
            String textString = item.get("ContentText");
            if (textString != null) {
                type = textString.equals("") ? imageViewType : textViewType;
            } else {
                type = textViewType;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        ViewHolder viewHolder = null;
        // Any other type returns null; getItemViewType only ever yields these two.
        if (viewtype == imageViewType) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.read_single_item, null);
            viewHolder = new ViewHolder(this, itemView, viewtype);
        } else if (viewtype == textViewType) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.read_single_item_text, null);
            viewHolder = new ViewHolder(this, itemView, viewtype);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return contentItems.size();
    }

    /**
     * Only picture rows use this listener.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.recyclerViewListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        FrescoImageView pictureView;
        TextView textView;
        final MatchContentAdapter adapter;

        public ViewHolder(MatchContentAdapter adapter, View itemView, int type) {
            super(itemView);
            this.adapter = adapter;
            // Text rows look up only their text view and get no click handler.
            if (type == adapter.textViewType) {
                textView = (TextView) itemView.findViewById(R.id.contentText);
            } else if (type == adapter.imageViewType) {
                pictureView = (FrescoImageView) itemView.findViewById(R.id.contentImage);
                ViewHolder holder = this;
                // The handler reads holder.position at click time, so it reports the row most
                // recently bound.
                pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.recyclerViewListener != null) {
                            adapter.recyclerViewListener.onItemClick(holder.position);
                        }
                    }
                });
            }
        }
    }
}
