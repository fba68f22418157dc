/*
 * Supplies a RecyclerView with one cell per production and answers its layout manager's
 * aspect-ratio queries through SizeCaculator.SizeCalculatorDelegate. When the award list is
 * non-empty, position 0 becomes a horizontally scrolling award strip in place of the first
 * production, and its ratio is fixed at 4.5; every other position is an image loaded by Picasso.
 * setProductions rebuilds the ratio array that getAspectRatio reads. Click listeners are looked up
 * when a click happens. The awardsLoaded flag ties onCreateViewHolder to the strip's first bind.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.Gravity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.Award_item;
import com.obtaro.lonsdale.entries.MyProductions;
import com.obtaro.lonsdale.view.layoutmanager.SizeCaculator;

import java.util.ArrayList;
import java.util.List;

public class MatchProductsAdapter extends RecyclerView.Adapter implements SizeCaculator.SizeCalculatorDelegate{
    List<Award_item> awards;
    private ArrayList<MyProductions> productions;
    Context context;
    /**
     * Only equality between these two values matters; getItemViewType returns them and
     * PhotoViewHolder branches on them.
     */
    int awardViewType=17;
    int photoViewType=34;
    OnItemClickListener onItemClickListener;
    OnAwardItemListener onAwardItemListener;

    /**
     * One entry per production, indexed like adapter positions, and rebuilt whenever
     * setProductions runs.
     */
    private double[] aspectRatios;

    /**
     * False from each award-holder creation until that holder's first bind; while true, later
     * binds leave the strip's children as they are.
     */
    private boolean awardsLoaded=false;

    public MatchProductsAdapter(
            Context context,
            ArrayList<MyProductions> productions,
            List<Award_item> awards){
        this.context=context;
        this.productions=productions;
        this.awards=awards;
        // awards must already be assigned at this point, because computeAspectRatios reads its
        // size.
        setProductions(this.productions);
    }

    /**
     * Replaces the list and rebuilds the ratio array to match its size; it does not itself notify
     * the RecyclerView of the change.
     */
    public void setProductions(ArrayList<MyProductions> myProductionses){
        this.productions=myProductionses;
        aspectRatios=new double[myProductionses.size()];
        computeAspectRatios();
    }

    /**
     * Each ratio is width over height, so an 800x600 picture gives 1.333; the division is in
     * doubles, so a zero height yields Infinity or NaN rather than an exception.
     */
    private void computeAspectRatios(){
        if(awards.size()==0){
            for (int i=0;i<productions.size();i++){
                aspectRatios[i]=(double)productions.get(i).picture_sizes.width/ (double)productions.get(i).picture_sizes.height;
            }
        }else {
            for (int i=0;i<productions.size();i++){
                if(i==0){
                    // the first slot holds the award strip, laid out as a wide row
                    aspectRatios[i]=4.5;
                }else {
                    aspectRatios[i]=(double)productions.get(i).picture_sizes.width/ (double)productions.get(i).picture_sizes.height;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position){
        // Only position 0 changes type, and only when awards exist, matching the 4.5 slot set in
        // computeAspectRatios.
        if(awards.size()==0){
            return photoViewType;
        }else {
            if(position==0){
                return awardViewType;
            }else {
                return photoViewType;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Awards add no position: with awards present the strip takes position 0, so production 0
        // gets no image cell.
        return productions.size();
    }

    @Override
    public double getAspectRatio(int index){
        // Indexes past the end get a square ratio of 1.0 instead of reading past the array.
        return index>=getItemCount()?1.0d:aspectRatios[index];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both view types are built as PhotoViewHolder, so this cast holds for every holder this
        // adapter creates.
        PhotoViewHolder photoViewHolder=(PhotoViewHolder)holder;
        // Stored so the holder's click handler reports the position of its latest bind after
        // recycling.
        photoViewHolder.position=position;
        if (getItemViewType(position)==awardViewType){
            // Award views are inflated only on the first bind of each strip holder. Later binds
            // keep the children already in the container.
            if(!awardsLoaded){
                // Clears existing children so a refill does not append the awards a second time.
                photoViewHolder.awardContainer.removeAllViews();
                for (int i=0;i<awards.size();i++){
                    View awardItemView=LinearLayout.inflate(context, R.layout.production_award_item, null);

                    TextView tv_award_number=(TextView)awardItemView.findViewById(R.id.tv_award_number);
                    TextView tv_award_person_number=(TextView)awardItemView.findViewById(R.id.tv_award_person_number);
                    TextView tv_award_name=(TextView)awardItemView.findViewById(R.id.tv_award_name);
                    ImageView iv_award_image=(ImageView)awardItemView.findViewById(R.id.iv_award_image);

                    tv_award_name.setText(awards.get(i).name);
                    tv_award_number.setText(awards.get(i).win_number+"");
                    tv_award_person_number.setText(awards.get(i).win_number+"名");
                    // Each award image is resized to 100x100 pixels and shows a placeholder until
                    // it loads.
                    Picasso.with(context).load(awards.get(i).picture).resize(100, 100).placeholder(R.drawable.default_headpic2).into(iv_award_image);


                    RelativeLayout.LayoutParams awardItemParams=new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.default_small_img_width),context.getResources().getDimensionPixelOffset(R.dimen.default_mid_img_height));
                    // The tag carries the award's picture string on its view.
                    awardItemView.setTag(awards.get(i).picture);
                    awardItemView.setLayoutParams(awardItemParams);
                    photoViewHolder.awardContainer.addView(awardItemView);

                    // Each listener keeps its loop index, which becomes the award index handed to
                    // OnAwardItemListener.
                    awardItemView.setOnClickListener(new AwardClickListener(this, i));
                }
            }
            awardsLoaded=true;
        }else {
            // fit() scales the download to the ImageView's measured size, showing the placeholder
            // meanwhile.
            Picasso.with(context).load(productions.get(position).picture).placeholder(R.drawable.default_production).fit().into((ImageView) photoViewHolder.photoView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        if (viewType==awardViewType){
            View itemView= LinearLayout.inflate(context,R.layout.award_item_layt,null);
            // A freshly created strip holder is empty, so the next award bind must fill it.
            awardsLoaded=false;
            viewHolder=new PhotoViewHolder(this,itemView,viewType);
        }else {
            ImageView itemView=new ImageView(context);
            // FIT_XY stretches the image to the whole cell, which the holder view fills.
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder=new PhotoViewHolder(this,itemView,viewType);
        }

        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    public void setOnAwardItemListener(OnAwardItemListener listener){
        this.onAwardItemListener=listener;
    }

    static class AwardClickListener implements View.OnClickListener {

        final MatchProductsAdapter	adapter;
        final int	index;

        AwardClickListener(MatchProductsAdapter adapter, int index){
            this.adapter = adapter;
            this.index = index;
        }

        @Override
        public void onClick(View view){
            // The listener is read at click time, so one set after binding still receives clicks;
            // with none set, clicks are ignored.
            if(adapter.onAwardItemListener != null){
                adapter.onAwardItemListener.onAwardItemClick(index);
            }
        }
    }

    public interface OnAwardItemListener {

        void onAwardItemClick(int index);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public static class PhotoViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        LinearLayout	awardContainer;
        final MatchProductsAdapter	adapter;
        int position;
        View photoView;
        private HorizontalScrollView scrollView;

        public PhotoViewHolder(MatchProductsAdapter adapter, View view, int viewType){
            super(view);
            this.adapter = adapter;
            // Photo holders take clicks themselves; strip holders do not, and their award views
            // use AwardClickListener instead.
            if(viewType == adapter.photoViewType){
                photoView = view;
                photoView.setOnClickListener(this);
            } else
            if(viewType == adapter.awardViewType){
                scrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
                awardContainer = (LinearLayout)view.findViewById(R.id.layt_awards_container);
                awardContainer.setGravity(Gravity.CENTER_VERTICAL);
                scrollView.setPadding(adapter.context.getResources().getDimensionPixelOffset(R.dimen.default_item_padding_large), 0, 0, 0);
                // Visibility follows the award list's size at the moment the holder is created.
                if(adapter.awards.size() == 0){
                    awardContainer.setVisibility(View.GONE);
                } else{
                    awardContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view){
            if(adapter.onItemClickListener != null){
                // Reports the position stored at the last bind, with the same null check as award
                // clicks.
                adapter.onItemClickListener.onItemClick(position);
            }
        }
    }
}
