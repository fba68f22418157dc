/*
 * Turns an HTML string passed in the fragment arguments into a list of text and picture entries
 * shown in a RecyclerView. onCreateView inflates the list, onActivityCreated sets up its layout,
 * and then parseContent parses the HTML with Jsoup. It picks one of three layouts: paragraphs,
 * mixed iframe and link content, or links with images. The results are two parallel collections:
 * content items, which are text or image rows, and image descriptors, which give the URL, size and
 * type. Tapping a row opens the photo detail screen with that row's image URL.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.PhotoDetailActivity;
import com.obtaro.lonsdale.adapter.MatchContentAdapter;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.MatchDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Shows a match's rich-text content as a list of text and pictures.
 */
public class MatchScrollViewFragment extends Fragment {

    /**
     * The inflated layout's root, assigned in onCreateView and used in onActivityCreated.
     */
    private CoordinatorLayoutHelperRecyclerView recyclerView;
    private MatchContentAdapter contentAdapter;

    private String content = "";
    /**
     * A JSON object keyed by picture URL, giving each picture's width and height, read from the
     * "picture_sizes" argument.
     */
    private String pictureSizes = "";

    //解析富文本
    private void parseContent() {
        // The arguments must be present and hold "content"; parsing starts from them.
        Bundle bundle = getArguments();
        content = bundle.getString("content");
        pictureSizes = bundle.getString("picture_sizes");
        Document doc = Jsoup.parse(content);
        final ArrayList<HashMap<String, String>> contentImages = new ArrayList<>();//图片
        final ArrayList<HashMap<String, String>> contentItems = new ArrayList<>();//文章
        // The first row is always an empty map, so real entries start at position 1.
        contentItems.add(new HashMap<String, String>());
        Elements texts = null;
        String[] textParts = {};
        // Content with closing paragraph tags is treated as paragraphs; textParts stays empty in
        // this case.
        if (content.contains("</p>")) {
            texts = doc.select("p");
        } else if (content.contains("<iframe") && content.contains("<a")) {
            //图片、新闻、视频混合格式
            Elements iframes = doc.select("iframe");
            // Each iframe adds a video descriptor and a matching content row before the link
            // images.
            collectIframes(iframes, contentImages, contentItems);
            collectLinkImages(doc, contentImages);
            texts = doc.select("a");
            // The whole document text is added as one row after the iframe rows.
            HashMap<String, String> item = new HashMap<>();
            item.put("ContentText", doc.text());
            item.put("ContentImage", "");
            contentItems.add(item);
        } else {
            //新闻格式:图片+文字
            texts = doc.select("a");
            // Link images are collected first; the text is then stripped of markup, its links are
            // turned into "[img]" markers and it is split on them, so "a[img]b" gives the parts
            // "a" and "b".
            collectLinkImages(doc, contentImages);
            String imgRegEx = HtmlRegexpUtil.filterHtml(content);
            String hrefRegEx = HtmlRegexpUtil.filterTag(imgRegEx, "img");
            String conte = HtmlRegexpUtil.replaceTagAttribute(hrefRegEx, "a", "href", "[img]", "[img]");
            Document dd = Jsoup.parse(conte.replace("</a>", ""));
            String allText = dd.text();
            textParts = allText.split("\\[img\\]");
        }
        // Builds one row per paragraph or link, with text parts interleaved through collectText.
        if (texts != null) {
            for (int i = 0; i < texts.size(); i++) {
                // Passes even indexes 0, 2, 4 and so on, one per element, with a final index of 2
                // × size after the loop.
                HtmlRegexpUtil.collectText(textParts, 2 * i, contentItems);
                HashMap<String, String> item = new HashMap<>();//文章
                Elements picElement = texts.get(i).getElementsByTag("img");
                String img_url = picElement.attr("src");
                String text = texts.get(i).text();
                // A nested img's src makes the row an image; otherwise the text is checked for an
                // inline src ending in jpg, and if there is none the row is plain text.
                if (!img_url.equals("") && img_url != null) {
                    item.put("ContentText", "");
                    item.put("ContentImage", img_url);
                } else if (text.contains("src") && text.indexOf("jpg") > text.indexOf("src")) {
                    // Skips the five characters of src=" and ends after jpg: for x src="p.jpg",
                    // the start is 2 + 5 = 7 and the end is 9 + 3 = 12, giving "p.jpg".
                    String url = text.substring(text.indexOf("src") + 5, text.indexOf("jpg") + 3);
                    item.put("ContentText", "");
                    item.put("ContentImage", url);
                } else {
                    item.put("ContentText", text);
                    item.put("ContentImage", "");
                }
                contentItems.add(item);
            }
            HtmlRegexpUtil.collectText(textParts, 2 * texts.size(), contentItems);
            // Every img tag also gets a descriptor, added after any link or iframe descriptors.
            Elements itemImage = doc.select("img");
            for (int i = 0; i < itemImage.size(); i++) {
                HashMap<String, String> imgList = new HashMap<>();//图片
                Elements picElement = itemImage.get(i).getElementsByTag("img");
                String pictureWidth = picElement.attr("width");
                String pictureHeight = picElement.attr("height");
                String pictureUrl = picElement.attr("src");
                JSONObject json = null;
                try {
                    // Looks up this picture's size by its URL; a missing key or invalid JSON
                    // throws, leaving json null.
                    json = new JSONObject(pictureSizes).getJSONObject(pictureUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Trace.debug("MatchScrollViewFragment", "json pictureSize==" + json);
                if (json != null) {
                    imgList.put("pictureUrl", pictureUrl);
                    imgList.put("picturewidth", json.optString("width"));
                    imgList.put("pictureheight", json.optString("height"));
                    imgList.put("type", "Image");
                    contentImages.add(imgList);
                } else {
                    imgList.put("pictureUrl", pictureUrl);
                    imgList.put("picturewidth", pictureWidth.equals("") ? CameraUtil.getScreenWidth(getActivity()) + "" : pictureWidth);
                    imgList.put("pictureheight", pictureHeight.equals("") ? "0" : pictureHeight);
                    imgList.put("type", "Image");
                    contentImages.add(imgList);
                }
            }
        }
        // The adapter receives both collections; clicks index into contentItems, so row positions
        // match it.
        contentAdapter = new MatchContentAdapter(getActivity(), contentImages, contentItems);
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.setOnRecyclerViewListener(new MatchContentAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Text rows hold an empty ContentImage, so tapping them still starts the detail
                // screen, but with an empty URL.
                String imgUrl = contentItems.get(position).get("ContentImage");
                Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                intent.putExtra("pictureUrl", imgUrl);
                intent.putExtra("source", "read");
                startActivity(intent);
            }
        });
    }

    /**
     * Adds one image descriptor per anchor, using the anchor's href as the URL and the nested
     * img's width and height, with the same defaults as the img loop.
     */
    private void collectLinkImages(Document doc, ArrayList<HashMap<String, String>> contentImages) {
        Elements itemImage = doc.select("a");
        for (int i = 0; i < itemImage.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            Elements picElement = itemImage.get(i).getElementsByTag("img");
            String pictureWidth = picElement.attr("width");
            String pictureHeight = picElement.attr("height");
            // getElementsByTag includes the element itself, so this yields the anchor's own href.
            Elements link = itemImage.get(i).getElementsByTag("a");
            String pictureUrl = link.attr("href");
            item.put("pictureUrl", pictureUrl);
            item.put("picturewidth", pictureWidth.equals("") ? CameraUtil.getScreenWidth(getActivity()) + "" : pictureWidth);
            item.put("pictureheight", pictureHeight.equals("") ? "0" : pictureHeight);
            item.put("type", "Image");
            contentImages.add(item);
        }
    }

    /**
     * Adds a video descriptor per iframe, plus a content row holding the iframe src as its image.
     */
    private void collectIframes(Elements itemImage, ArrayList<HashMap<String, String>> contentImages, ArrayList<HashMap<String, String>> contentItems) {
        for (int i = 0; i < itemImage.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            Elements picElement = itemImage.get(i).getElementsByTag("iframe");
            String width = picElement.attr("width").replaceAll("100%", "300");
            String height = picElement.attr("height").replaceAll("100%", "500");
            String url = picElement.attr("src");
            item.put("pictureUrl", url);
            // Video descriptors carry null sizes rather than strings.
            item.put("picturewidth", null);
            item.put("pictureheight", null);
            item.put("type", "Video");
            contentImages.add(item);
            HashMap<String, String> contentItem = new HashMap<>();
            contentItem.put("ContentImage", url);
            contentItem.put("ContentText", "");
            contentItems.add(contentItem);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is set; layout and decoration are configured
        // before parseContent attaches the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MatchDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        parseContent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and the root view itself is cast to the helper RecyclerView, so
        // the layout's root must be that class.
        recyclerView = (CoordinatorLayoutHelperRecyclerView) inflater.inflate(R.layout.fragment_match_content, null, false);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
