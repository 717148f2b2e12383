/*
 * Shows videos in a two-column grid and loads them a page at a time. videoList is shared with the
 * adapter. getVideos asks for the page that starts at the current list size and appends the
 * results. The scroll listener calls it again once the last item is on screen. isLoading allows
 * only one request at a time and stays set after a page adds nothing, which stops further loading.
 */
package com.jalridex.popradio.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.VideoRecyclerAdapter;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.Model.Video;
import com.jalridex.popradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment{
	@BindView(R.id.RecyclerView) RecyclerView mRecyclerView;
	@BindView(R.id.EmptyLayout) View mEmptyLayout;
	private ArrayList<Video> videoList = new ArrayList<>();
	private VideoRecyclerAdapter adapter;
	/**
	 * Set while a request is running, and left set for good once a page returns no new videos.
	 */
	private AtomicBoolean isLoading = new AtomicBoolean(false);

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_video, container, false);
		ButterKnife.bind(this,rootView);
		JAVATool.initViewGroupFromXML(rootView);
		
		initRecyclerView();
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initRecyclerView(){
		final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2){
			@Override
			protected int getExtraLayoutSpace(RecyclerView.State state) {
				// Lays out 300 px of rows beyond the visible area, so items are ready before they
				// scroll into view.
				return 300;
			}
		};
		mRecyclerView.setLayoutManager(mLayoutManager);
		adapter = new VideoRecyclerAdapter(getActivity(),videoList);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// For example, with item 8 first visible, 4 children on screen and 12 items in
				// all, 8+4 >= 12 and the next page is requested.
				if(mLayoutManager.findFirstVisibleItemPosition()+mLayoutManager.getChildCount() >= mLayoutManager.getItemCount()){
					getVideos();
				}
			}
		});

		getVideos();
	}
	
	private void getVideos(){
		// compareAndSet lets only one caller move the flag from false to true, so scroll events
		// during a request do nothing.
		if(isLoading.compareAndSet(false,true)){
			// The offset is the number of videos already held, e.g. 20 loaded means the request
			// starts at 20.
			final int lastIndex = videoList.size();
			API.GetVideos(lastIndex, new JsonTool.OnSuccessListener() {
				@Override
				public void onSuccess(String result) throws JSONException {
					try { 
						JSONObject jsonObject = new JSONObject(result);
						// Only responses with code 500 are appended.
						if (jsonObject.optInt("code") == 500) {
							JSONArray videoInfos = jsonObject.optJSONArray("data");
							Gson gson = new Gson();
							for (int i = 0; i < videoInfos.length(); i++) {
								Video video = gson.fromJson(videoInfos.getJSONObject(i).toString(), Video.class);
								videoList.add(video);
							}
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
							// The empty layout shows only when no video has been loaded at all.
							mEmptyLayout.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
							// If this page added videos, for example 20 to 30, the flag is
							// released for the next scroll. If it added none, the flag stays set
							// and no more pages are requested.
							isLoading.set(lastIndex == videoList.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure releases the flag, so a later scroll retries the same
						// offset.
						isLoading.set(false);
					}
				}
			});
		}
	}

	@OnClick(R.id.NavTitle)
	public void NavTitle(){
		scrollToTop();
	}

	public void scrollToTop(){
		// The field is null until the view has been bound, so calls made before then do nothing.
		if(mRecyclerView != null){
			mRecyclerView.smoothScrollToPosition(0);
		}
	}

	@OnClick(R.id.NavSetting)
	public void NavSetting(){
		((MainActivity)getActivity()).addDetailFragment(new SettingFragment());
	}
}
