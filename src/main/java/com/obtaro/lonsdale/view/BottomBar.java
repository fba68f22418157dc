/*
 * Builds a navigation strip from the merchants_bottom_bar layout. Its five ImageViews are tagged 0
 * to 4 and kept in the buttons list in that order, so tag, list index and position coincide. A
 * click reads the tag, dims the previous icon through setNormalState(lastBtn), then
 * setSelectedState brightens and disables the new one, records it in lastBtn and selectedPosition
 * and tells the listener. setSelectedState does nothing until a listener is set, so no icon can be
 * highlighted before that.
 */
package com.obtaro.lonsdale.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtaro.lonsdale.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-icon navigation bar inflated from merchants_bottom_bar. It keeps one icon selected and
 * reports changes through BottomBar.OnItemChangedListener.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener{

    private Context context;

    private Activity activity;

    private BottomBar.OnItemChangedListener itemChangedListener;

    private List<ImageView> buttons;

    /**
     * -1 marks that nothing is selected yet; both state methods return at once for it.
     */
    private int lastBtn = -1;
    /**
     * Public copy of lastBtn, written together with it in setSelectedState.
     */
    public int selectedPosition = -1;
    public BottomBar(Context context)
    {
        super(context);

        // In the layout editor nothing is inflated, so buttons stays null there.
        if(!isInEditMode()) {
            this.context = context;
            initViews();
        }
    }

    public BottomBar(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        if(!isInEditMode()) {
            this.context = context;
            initViews();
        }
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle, Context context1)
    {
        super(context,attrs,defStyle);

        if(!isInEditMode()) {
            this.context = context;
            initViews();
        }
    }

    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and given its own params: wrap-content width, bottombar_height
        // height and weight 1.
        View view = inflater.inflate(R.layout.merchants_bottom_bar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getResources().getDimensionPixelSize(R.dimen.bottombar_height),1));

        ImageView id_nav_item_home = (ImageView)view.findViewById(R.id.id_nav_item_home);
        ImageView id_nav_item_merchants = (ImageView)view.findViewById(R.id.id_nav_item_merchants);
        ImageView id_nav_item_orders = (ImageView)view.findViewById(R.id.id_nav_item_orders);
        ImageView id_nav_item_users = (ImageView)view.findViewById(R.id.id_nav_item_users);
        ImageView id_nav_item_more = (ImageView)view.findViewById(R.id.id_nav_item_more);
        // Every icon starts at alpha 0x80 (128 of 255), the unselected look.
        id_nav_item_home.setAlpha(0x80);
        id_nav_item_merchants.setAlpha(0x80);
        id_nav_item_orders.setAlpha(0x80);
        id_nav_item_users.setAlpha(0x80);
        id_nav_item_more.setAlpha(0x80);

        id_nav_item_home.setOnClickListener(this);
        id_nav_item_merchants.setOnClickListener(this);
        id_nav_item_orders.setOnClickListener(this);
        id_nav_item_users.setOnClickListener(this);
        id_nav_item_more.setOnClickListener(this);
        // Tags equal the icons' indices in buttons; onClick passes the tag straight on as a list
        // position.
        id_nav_item_home.setTag(0);
        id_nav_item_merchants.setTag(1);
        id_nav_item_orders.setTag(2);
        id_nav_item_users.setTag(3);
        id_nav_item_more.setTag(4);

        buttons = new ArrayList<>();
        buttons.add(id_nav_item_home);
        buttons.add(id_nav_item_merchants);
        buttons.add(id_nav_item_orders);
        buttons.add(id_nav_item_users);
        buttons.add(id_nav_item_more);
        addView(view);
    }

    public int getLastBtn(){
        return lastBtn;
    }

    @Override
    public void onClick(View v) {
        int sid = (Integer) v.getTag();
        // Dimming comes before highlighting, so only the newly chosen icon ends up bright.
        setNormalState(lastBtn);
        setSelectedState(sid);
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    @TargetApi(16)
    public void setNormalState(int selected){
        if (-1 == selected) {
            return;
        }
        // Positions at or beyond the list size are ignored.
        if (buttons.size() > selected) {
            ImageView tv=buttons.get(selected);
            // Re-enabled so the icon takes clicks again; every tag from 0 to 4 returns to alpha
            // 0x80.
            tv.setEnabled(true);
            if (0 == (Integer) tv.getTag()) {
                tv.setImageAlpha(0x80);
            } else if (1 == (Integer) tv.getTag()) {
                tv.setImageAlpha(0x80);
            } else if (2 == (Integer) tv.getTag()) {
                tv.setImageAlpha(0x80);
            } else if (3 == (Integer) tv.getTag()) {
                tv.setImageAlpha(0x80);
            }else if (4 == (Integer) tv.getTag()) {
                tv.setImageAlpha(0x80);
            }
        }
    }

    public void setOnItemChangedListener(BottomBar.OnItemChangedListener itemChangedListener)
    {
        this.itemChangedListener = itemChangedListener;
    }

    @TargetApi(16)
    public void setSelectedState(int position){
        if (-1 == position) {
            return;
        }

        // Without a listener the call does nothing: no highlight, no lastBtn update and no
        // callback.
        if (this.itemChangedListener != null) {

            if (this.buttons.size() > position) {
                ImageView tv = buttons.get(position);
                // Disabled while selected, so further clicks on it are not delivered; full alpha
                // 0xFF marks the selection.
                tv.setEnabled(false);
                if (0 == position) {
                    tv.setImageAlpha(0xFF);
                } else if (1 == position) {
                    tv.setImageAlpha(0xFF);
                } else if (2 == position) {
                    tv.setImageAlpha(0xFF);
                } else if (3 == position) {
                    tv.setImageAlpha(0xFF);
                }else if (4 == position) {
                    tv.setImageAlpha(0xFF);
                }
                // Example: clicking the icon tagged 1 after the one tagged 0 runs
                // setNormalState(0) to dim icon 0, brightens icon 1 here and sets lastBtn and
                // selectedPosition to 1.
                this.lastBtn = position;
                selectedPosition = lastBtn;
            }

            // The listener is called even when position lies past the list, though nothing changes
            // on screen then.
            itemChangedListener.onItemChanged(position);
        }
    }

    public interface OnItemChangedListener
    {
        /**
         * Receives the position given to setSelectedState; from clicks it is the icon's tag, 0 to
         * 4.
         */
        void onItemChanged(int position);
    }
}
