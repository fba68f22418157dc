/*
 * Feeds a RecyclerView with MyProductions pictures and acts as the size delegate for a
 * SizeCaculator-based layout. Each item's width/height ratio is computed ahead of time into
 * pictureRatios, and getAspectRatio serves these ratios to the layout. Binding loads the picture
 * URL with Picasso into the ImageView that forms the whole item. Clicks go through
 * PhotoViewHolder, which reports its bound position to the adapter's OnItemClickListener.
 * setProductions replaces the list and rebuilds the ratio array, keeping the list and the ratios
 * the same length.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.MyProductions;
import com.obtaro.lonsdale.view.layoutmanager.SizeCaculator;

import java.util.ArrayList;

/**
 * 我喜欢页面的作品的适配器
 */
public class MyLikeProductionsAdapter extends RecyclerView.Adapter implements SizeCaculator.SizeCalculatorDelegate{
	/**
	 * View-type codes. getItemViewType returns imageType for every position, so onCreateViewHolder
	 * always takes the plain ImageView branch.
	 */
	int photoType = 0x11;
	int imageType = 0x22;
	private Context context;
	private ArrayList<MyProductions> productions;
	private double[] pictureRatios;
	OnItemClickListener itemClickListener;
	private OnRadioGroupListener radioGroupListener;
	public MyLikeProductionsAdapter(Context context,ArrayList<MyProductions> productions) {
		this.context = context;
		this.productions = productions;
		setProductions(this.productions);
	}
	/**
	 * The width is cast to double before dividing, so 800x600 gives 1.333 rather than an integer
	 * result. A height of 0 gives Infinity or NaN rather than an exception.
	 */
	private void computeRatios() {
		for (int i=0;i<productions.size();i++){
			pictureRatios[i] = (double) productions.get(i).picture_sizes.width/productions.get(i).picture_sizes.height;
		}
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The position is stored on the holder so its click handler can report it. fit() scales
		// the image to the ImageView's measured size. The cast relies on an imageType holder,
		// whose itemView field holds that ImageView.
		PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
		photoHolder.position = position;
		Picasso.with(context)
				.load(productions.get(position).picture)
				.placeholder(R.drawable.app_ico)
				.fit()
				.into((ImageView)photoHolder.itemView);  //使用中的ImageView对象

	}
	/**
	 * The array is reallocated to the new size before computeRatios fills it. Without that,
	 * indexes past the old length would overflow.
	 */
	public void setProductions(ArrayList<MyProductions> productions){
		this.productions = productions;
		pictureRatios = new double[productions.size()];
		computeRatios();
	}
	@Override
	public int getItemViewType(int position) {
		return imageType;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int photoImageViewType) {
		PhotoViewHolder holder;
		// A photoType holder inflates item_single_photo. Any other code builds a bare ImageView
		// that fills its cell and stretches its image with FIT_XY.
		if (photoImageViewType == photoType){
			View view = LinearLayout.inflate(context, R.layout.item_single_photo, null);
			holder = new PhotoViewHolder(this,view,photoImageViewType);

		}else {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			holder = new PhotoViewHolder(this,view,photoImageViewType);

		}
		return holder;
	}

	@Override
	public double getAspectRatio(int position) {
		// Positions at or past the item count report 1, a square, instead of indexing past the
		// array.
		if (position>=getItemCount())
			return 1f;
		return pictureRatios[position];
	}

	@Override
	public int getItemCount() {
		return productions.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	public static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		int position;
		private ImageView imageView;
		View itemView;
		final MyLikeProductionsAdapter adapter;

		public PhotoViewHolder(MyLikeProductionsAdapter adapter,View itemView, int viewType) {
			super(itemView);
			this.adapter = adapter;
			// Only imageType holders keep the itemView reference and take clicks. A photoType
			// holder just looks up its photo_image child.
			if (viewType == adapter.imageType) {
				this.itemView = itemView;
				this.itemView.setOnClickListener(this);
			}else if (viewType == adapter.photoType){
				imageView = (ImageView) itemView.findViewById(R.id.photo_image);
			}
		}
		@Override
		public void onClick(View v) {
			if (adapter.itemClickListener != null) {
				adapter.itemClickListener.onItemClick(position);
			}
		}
	}
	public void setmOnRadioGroupListener(OnRadioGroupListener radioGroupListener) {
		this.radioGroupListener = radioGroupListener;
	}
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
	public interface OnRadioGroupListener {
	}


}
