/*
 * Shows a list of contests as cards in a RecyclerView. onCreateViewHolder inflates match_card, and
 * the ViewHolder finds its views and listens for clicks on the card. onBindViewHolder fills in the
 * picture, title and participation count, plus a day count and a status line chosen from
 * activity_status. A card click sends the bound index to an optional listener, which is read at
 * click time.
 */
package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.MatchItem;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class MatchListAdapter extends RecyclerView.Adapter {
    private static final String TAG = MatchListAdapter.class.getSimpleName();
    OnRecyclerViewListener recyclerViewListener;
    private List<MatchItem> matches;

    public MatchListAdapter(List<MatchItem> matches) {
        this.matches = matches;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public View cardView;
        FrescoImageView pictureView;
        TextView titleView;
        TextView participationView;
        TextView daysView;
        TextView statusView;
        final MatchListAdapter adapter;

        public ViewHolder(MatchListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            pictureView = (FrescoImageView) view.findViewById(R.id.pictureView);
            participationView = (TextView) view.findViewById(R.id.participationView);
            daysView = (TextView) view.findViewById(R.id.daysView);
            statusView = (TextView) view.findViewById(R.id.statusView);
            titleView = (TextView) view.findViewById(R.id.titleView);
            cardView = view.findViewById(R.id.cardView);
            // Only the cardView child receives clicks, not the whole row view.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (adapter.recyclerViewListener != null) {
                adapter.recyclerViewListener.onItemClick(position);
            }
        }
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Storing the index lets onClick report the row this recycled holder shows now.
        holder.position = i;
        holder.pictureView.loadView(matches.get(i).picture, R.mipmap.sdv_default);
        // -1 means ended and hides the day count; 1 counts down to the end; 0 counts down to the
        // start. Any other value leaves the visibility and text set by an earlier bind of this
        // holder.
        if (matches.get(i).activity_status == -1) {
            holder.daysView.setVisibility(View.GONE);
            holder.statusView.setText("大赛已结束");
        } else if (matches.get(i).activity_status == 1) {
            holder.daysView.setVisibility(View.VISIBLE);
            holder.statusView.setText("离结束还剩");
        } else if (matches.get(i).activity_status == 0) {
            holder.daysView.setVisibility(View.VISIBLE);
            holder.statusView.setText("离开始还剩");
        }
        // For example, 5 becomes "5天"; the text is set even while the view is hidden.
        holder.daysView.setText(String.valueOf(matches.get(i).participation_days) + "天");
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.titleView.setText(matches.get(i).title + "");
        holder.participationView.setText(String.valueOf(matches.get(i).participation_number) + "人次参与");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout width and height attributes of the card's root are not
        // applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.match_card, null);
        return new ViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.recyclerViewListener = listener;
    }
}
