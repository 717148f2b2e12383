/*
 * Shows Video objects in a RecyclerView, each as a thumbnail and title, and opens a detail
 * fragment for the tapped video through the hosting MainActivity.
 */
package com.jalridex.popradio.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.popradio.Fragment.VideoDetailFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.Model.Video;
import com.jalridex.popradio.R;

import java.util.ArrayList;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<Video> videoList;

    /**
     * The list is kept by reference, not copied; it is raw-typed, so a non-Video element fails
     * with ClassCastException only when its row is bound.
     */
    public VideoRecyclerAdapter(Activity activity, ArrayList videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }

    @Override
    public VideoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoRecyclerAdapter.ViewHolder holder, int position) {
        final Video video = videoList.get(position);
        ImageTool.LoadImage(holder.mImage, video.image_url);
        holder.mTitle.setText(video.title);
        // The listener captures this position's video, so a tap opens that video's detail; the
        // activity must be a MainActivity or the cast throws ClassCastException.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).addDetailFragment(VideoDetailFragment.newInstance(video));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Image)
        ImageView mImage;
        @BindView(R.id.Title)
        TextView mTitle;
        View view;

        /**
         * Views are bound once per holder and reused across rebinds; JAVATool.initViewGroupFromXML
         * is applied to the item view after binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
            JAVATool.initViewGroupFromXML(itemView);
        }
    }
}
