/*
 * Renders one article as a RecyclerView list. Position 0 is always a header built from the title,
 * subtitle and image URL passed to the constructor, and every other position shows the contents
 * entry at that index as text or as an image. getItemViewType chooses the kind by whether the
 * entry's ContentText is empty, onCreateViewHolder inflates the matching layout, and ViewHolder
 * looks up only the views of that kind. Image rows find their size in imageInfos by URL through
 * findImageInfo and are sized to the screen width less padding before Picasso loads them. Taps on
 * images reach the registered OnRecyclerViewListener.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.Trace;

import java.util.ArrayList;
import java.util.HashMap;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 文章内容列表适配器，包含头部、文本和图片三种item
 */
public class ReadContentAdapter extends RecyclerView.Adapter {

    private static final String TAG = ReadContentAdapter.class.getSimpleName();
    //文本item类型
    private final int textType = 1;
    //图片item类型
    private final int imageType = 0;

    /**
     * Indexed by adapter position, including position 0, whose entry is covered by the header and
     * never bound as content; other entries carry ContentText and, for images, ContentImage.
     */
    private ArrayList<HashMap<String, String>> contents;//显示的content数组
    /**
     * findImageInfo reads pictureUrl from each entry and copies picturewidth, pictureheight and
     * type out of the one that matches.
     */
    private ArrayList<HashMap<String, String>> imageInfos;//图片数组

    private Context context;
    private String headerImageUrl;
    private String headerTitle;
    private String headerSubtitle;
    /**
     * The values 0, 1 and 2 are matched literally by ViewHolder, so these three
     * codes must stay in step with it.
     */
    private final int headerType = 0x00000002;

    public ReadContentAdapter(Context context, String headerTitle, String headerSubtitle,
                              String headerUrl, ArrayList<HashMap<String, String>>
                                      imageInfos, ArrayList<
            HashMap<String, String>> contents) {
        super();
        this.contents = contents;
        this.imageInfos = imageInfos;
        this.context = context;
        this.headerTitle = headerTitle;
        this.headerImageUrl = headerUrl;
        this.headerSubtitle = headerSubtitle;
        // The dimension is cut to an int before doubling, e.g. 16.5 pixels becomes 16 and gives a
        // total side margin of 32.
        this.padding = (int) this.context.getResources().getDimension(R.dimen.huge_margin) * 2;
        this.screenWidth = CameraUtil.getScreenWidth(this.context);
    }

    /**
     * 查找图片的信息
     *
     * @param url          通过url来查询
     * @param imageDetails 目标数组
     */
    public static HashMap<String, String> findImageInfo(String url, ArrayList<HashMap<String, String>> imageDetails) {
        Trace.d(TAG, "寻找url的尺寸===" + url);
        Trace.d(TAG, "目标数组===" + imageDetails);
        String url2;
        HashMap<String, String> resultHashMap = new HashMap<>();
        // Linear scan that returns a new map holding width, height and type from the first entry
        // whose pictureUrl equals url, or null when none matches. An entry without pictureUrl
        // throws a NullPointerException at the equals call.
        for (int i = 0; i < imageDetails.size(); i++) {

            url2 = imageDetails.get(i).get("pictureUrl");

            if (url2.equals(url)) {
                resultHashMap.put("picturewidth", imageDetails.get(i).get("picturewidth"));
                resultHashMap.put("pictureheight", imageDetails.get(i).get("pictureheight"));
                resultHashMap.put("type", imageDetails.get(i).get("type"));
                return resultHashMap;
            } else {
                Trace.d(TAG, "url2===" + url2);
                Trace.d(TAG, "url2===" + url);
            }


        }

        return null;

    }

    /**
     * Total horizontal margin subtracted from the screen width for image rows; set in the
     * constructor.
     */
    private int padding = 0;

    private int screenWidth = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        // The type decides which holder fields exist: image holders have only image, text holders
        // only textView, and header holders only the three header views.
        int type = getItemViewType(position);
        if (type == imageType) {

            String url = contents.get(position).get("ContentImage");


            HashMap<String, String> hashMap;
            hashMap = findImageInfo(url, imageInfos);

            // With no match, or for a video (stored without sizes), the picture loads at full width
            // with its own height, as a zero height does.
            if (hashMap != null && !"Video".equals(hashMap.get("type"))) {
                // The sizes must parse as integers; Integer.valueOf throws NumberFormatException
                // otherwise.
                int image_width = Integer.valueOf(hashMap.get("picturewidth"));
                int image_height = Integer.valueOf(hashMap.get("pictureheight"));

                RelativeLayout.LayoutParams params = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The width always fills the screen less the margin, e.g. 1080 minus 32 gives
                // 1048.
                params.width = screenWidth - padding;
                if (!(image_height == 0 || image_width == 0)) {
                    // The height keeps the picture's proportions through float division, e.g. 400
                    // over 600 times 1048 gives 698 after truncation, where int division would
                    // give 0. If either size is 0 the height stays WRAP_CONTENT.
                    params.height = (int) ((float) image_height / image_width * params.width);
                }

                viewHolder.image.setLayoutParams(params);

                Trace.d("ReadContentSingleActivity", "adapter===" + currentPosition);

                // A URL that does not contain http is taken as a path on the app server, and the
                // server's host is put in front of it.
                if (!url.contains("http")) {
                    url = "http://www.app-server.example" + url;
                }

                // Only a nonzero height sends the URL through HtmlRegexpUtil.formatUrl; a zero
                // height loads it unchanged.
                if (image_height == 0) {
                    // RGB_565 stores two bytes per pixel instead of four, and the context tag
                    // groups these requests so Picasso can pause or cancel them together.
                    Picasso.with(this.context).load(url)
                            .config(Bitmap.Config.RGB_565)
                            .tag(this.context)
                            .placeholder(R.drawable.pic_loading_180)
                            .into(viewHolder.image);
                } else {
                    Picasso.with(this.context).load(HtmlRegexpUtil.formatUrl(url))
                            .config(Bitmap.Config.RGB_565)
                            .tag(this.context)
                            .placeholder(R.drawable.pic_loading_180)
                            .into(viewHolder.image);
                }

            } else {
                viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - padding, ViewGroup.LayoutParams.WRAP_CONTENT));
                Picasso.with(this.context).load(url.contains("http") ? url : "http://www.app-server.example" + url)
                        .config(Bitmap.Config.RGB_565)
                        .tag(this.context)
                        .placeholder(R.drawable.pic_loading_180)
                        .into(viewHolder.image);
            }
        } else if (type == textType) {
            // Text rows get a 1.3 line-spacing multiplier and clickable web links on every bind.
            viewHolder.textView.setLineSpacing(0, (float) 1.3);
            viewHolder.textView.setAutoLinkMask(Linkify.WEB_URLS);
            viewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.common_article_text));
            // Text of one character or none is not set, so the view keeps the text it already had.
            if (contents.get(position).get("ContentText").length() > 1) {
                viewHolder.textView.setText(contents.get(position).get("ContentText"));
            }
        } else if (type == headerType) {
            viewHolder.headerImage.loadView(headerImageUrl, R.drawable.pic_loading_180);
            viewHolder.headerSubtitleView.setText(headerSubtitle);
            viewHolder.headerTitleView.setText(headerTitle);

        }
    }

    public int currentPosition = 0;

    @Override
    public int getItemViewType(int position) {
        int result;
        // Position 0 is the header whatever contents holds at that index.
        if (position == 0) {
            result = headerType;
        } else {
            // An empty ContentText marks an image entry; every entry past 0 needs a ContentText
            // key, or equals is called on null.
            if (contents.get(position).get("ContentText").equals("")) {
                result = imageType;
            } else {
                result = textType;
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        // getItemViewType only returns these three codes, so viewHolder is always assigned before
        // it is returned.
        if (viewType == textType) {

            view = LinearLayout.inflate(parent.getContext(), R.layout.item_content_layout_text,
                    null);
            viewHolder = new ViewHolder(this, view, viewType);

        } else if (viewType == imageType) {


            view = LinearLayout.inflate(parent.getContext(), R.layout.item_content_layout_image,
                    null);
            viewHolder = new ViewHolder(this, view, viewType);

        } else if (viewType == headerType) {
            view = LinearLayout.inflate(parent.getContext(), R.layout.item_content_head,
                    null);
            viewHolder = new ViewHolder(this, view, viewType);
        }


        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count is contents.size and not one more, because the header takes the slot of the
        // first entry.
        return contents.size();
    }

    //itemListener
    ReadContentAdapter.OnRecyclerViewListener onRecyclerViewListener; //点击事件接口

    //给外部提供接口
    public void setOnRecyclerViewListener(ReadContentAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    //点击事件接口
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // type: 0 图片, 1 文本, 2 头部
        public ViewHolder(ReadContentAdapter adapter, View current, int type) {
            super(current);
            this.adapter = adapter;
            if (type == 0) {
                image = (FrescoImageView) current.findViewById(R.id.image);

                // Only image holders get a click listener; it reads position when tapped, so it
                // reports the position last bound.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ViewHolder.this.adapter.onRecyclerViewListener != null) {
                            ViewHolder.this.adapter.onRecyclerViewListener.onItemClick(position);//回调，方便扩展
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
}
