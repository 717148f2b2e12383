/*
 * Shows one video's detail page as a ListView. The list header holds the title, date, text, share
 * and leave-message controls and a web view that plays the video, and the video's messages fill
 * the rows below. onCreate reads the Video from the arguments and mutes the radio service.
 * onCreateView then builds the header and adapter, wires the clicks, fills the text, starts the
 * web view and posts a message fetch. MsgList is shared with the adapter, so every reload replaces
 * its contents in place. onDestroy tears down the web view, returns to portrait and unmutes the
 * radio unless RadioFragment.isMute is set.
 */
package com.jalridex.popradio.Fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.FBTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.NewsDetailMsgListAdapter;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.NewsAddMsgDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.Model.Video;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;
import com.jalridex.popradio.Tool.U2Tool;
import com.jalridex.popradio.Tool.VideoEnabledWebChromeClient;
import com.jalridex.popradio.Tool.VideoEnabledWebView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailFragment extends Fragment{
	@BindView(R.id.NavTitle) TextView mNavTitle;
	@BindView(R.id.VideoView) RelativeLayout mVideoView;
	private TextView mTitle,mDate,mShare,mContent,mLeaveMsg;
	private VideoEnabledWebView mWebView;
	@BindView(R.id.ListView) ListView ListView;
	@BindView(R.id.NonVideoView) LinearLayout mNonVideoView;
	private LinearLayout mLeaveMsgLayout;
	private Video video;
	/**
	 * The adapter holds this same list object, so initMsg clears and refills it rather than
	 * assigning a new list; a new list would leave the adapter showing stale rows.
	 */
	private LinkedList<Map<String,String>> MsgList = new LinkedList<>();
	private NewsDetailMsgListAdapter adapter;

	/**
	 * The video is kept in the arguments, so a fragment recreated by the system reads it back in
	 * onCreate.
	 */
	public static VideoDetailFragment newInstance(Video video) {
		VideoDetailFragment fragment = new VideoDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("video", video);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
		ButterKnife.bind(this,rootView);
		JAVATool.initViewGroupFromXML(rootView);
		// initLayout must run first because it assigns mTitle, mShare, mWebView and the other
		// header views that setHeader, initData and initWebView use; video is already set because
		// onCreate runs before onCreateView.
		initLayout();
		setHeader();
		initData();
		initWebView();
		GoogleTool.sendView(getActivity(), "影音專區, " + video.idx + ", " + video.title);
		GoogleTool.sendEvent("影音專區", "Click", video.idx + ", " + video.title);

		// Posting puts the message request on the view's queue, so it starts after onCreateView
		// has returned.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				initMsg();
			}
		});
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on creation through newInstance; without arguments getArguments() returns null
		// and this line throws.
		video = (Video) getArguments().getSerializable("video");
		// Marks the video page as active and silences the radio service while it is open;
		// onDestroy reverses both.
		RadioFragment.isMusic = true;
		if(MainActivity.mRadioService != null){
			MainActivity.mRadioService.setMute();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mWebView != null){
			// Pausing the web view stops its page processing while the fragment is not in front;
			// onResume restarts it.
			mWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mWebView != null){
			mWebView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		if(mWebView != null){
			// Child views are removed before destroy so the web view is torn down empty; it must
			// not be used after this.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		// Forces portrait in case the page was closed while the video was fullscreen in landscape.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		RadioFragment.isMusic = false;
		// The radio is unmuted only when the user has not muted it.
		if(!RadioFragment.isMute && MainActivity.mRadioService != null){
			MainActivity.mRadioService.setUnMute(true);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void initLayout() {
		/*	HeaderView	*/
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_detail_header, null);
		mTitle = headerView.findViewById(R.id.Title);
		mDate = headerView.findViewById(R.id.Date);
		mShare = headerView.findViewById(R.id.Share);
		mWebView = headerView.findViewById(R.id.WebView);
		mContent = headerView.findViewById(R.id.Content);
		mLeaveMsgLayout = headerView.findViewById(R.id.LeaveMsgLayout);
		mLeaveMsg = headerView.findViewById(R.id.LeaveMsg);

		JAVATool.initViewGroupFromXML(headerView);
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.msg_tag, null);
		if(drawable != null){
			// setCompoundDrawables draws nothing without bounds, so the icon gets a width of
			// OlisNumber.getPX(38) and a height of getPX(33); a null drawable simply leaves no
			// icon.
			drawable.setBounds(0, 0, OlisNumber.getPX(38), OlisNumber.getPX(33));
		}
		mLeaveMsg.setCompoundDrawables(drawable,null,null,null);
		mLeaveMsg.setCompoundDrawablePadding(OlisNumber.getPX(5));

		// The header is added before setAdapter, which older ListView versions require, and it
		// becomes row 0 ahead of the messages.
		ListView.addHeaderView(headerView);
		
		adapter = new NewsDetailMsgListAdapter(getActivity(),MsgList);
		ListView.setAdapter(adapter);
	}
	
	@OnClick(R.id.NavBack)
	public void NavBack(){
		getActivity().onBackPressed();
	}
	
	private void setHeader(){
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleTool.sendView(getActivity(), "分享, " + video.idx + ", " + video.title);
				String url = video.u2_url;
				// An empty u2_url, or the literal text "null" as JSON can yield, is replaced by
				// the app's own share link.
				if(url.equals("") || url.equals("null")){
					url = getString(R.string.ShareLink);
				}
				FBTool.sharePost(getActivity(),video.title,video.content,url,video.image_url);
			}
		});
		mLeaveMsgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsAddMsgDialog.newInstance(null, new NewsAddMsgDialog.OnConfirmListener() {
					@Override
					public void OnConfirm(String content, String name, String email) {
						((MainActivity)getActivity()).showBlock();
						API.LeaveVideoMsg(getActivity(), video.idx, content, new JsonTool.OnSuccessListener() {
							@Override
							public void onSuccess(String result) {
								try {
									if(isAdded()){
										JSONObject jsonObject = new JSONObject(result);
										if(jsonObject.has("code")){
											int code = jsonObject.optInt("code");
											// Code 500 means the message was accepted, so the list
											// is reloaded. Code 495 shows the server's msg text in
											// a HintDialog. Any other code only removes the
											// overlay.
											if(code == 500){
												initMsg();
											}else if(code == 495){
												HintDialog.newInstance(jsonObject.optString("msg"),null,null)
														.show(getFragmentManager().beginTransaction(),"");
											}
										}
										((MainActivity)getActivity()).hideBlock();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									((MainActivity)getActivity()).hideBlock();
								}
							}
						});
					}
				},false).show(getFragmentManager().beginTransaction(),"");
			}
		});
	}

	private void initData(){
		mNavTitle.setText(video.title);
		mTitle.setText(video.title);
		// Keeps the text before the first space and swaps dashes for slashes, so a value shaped
		// like Y-M-D hh:mm shows as Y/M/D.
		mDate.setText(video.update_time.split(" ")[0].replace("-","/"));
		mContent.setText(video.content);
	}

	private void initWebView(){
		final MainActivity activity = (MainActivity) getActivity();
		// The chrome client receives the normal page layout and the full-screen container so it
		// can switch between them.
		VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(mNonVideoView, mVideoView);
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				if(isAdded() && activity != null){
					// Entering fullscreen allows either landscape direction and hides the ad
					// image; leaving it restores portrait and the ad.
					if(fullscreen){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						activity.hideADImage();
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						activity.showADImage();
					}
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					activity.showADImage();
				}
			}
		});
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setBackgroundColor(Color.BLACK);

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the web view from following any link or redirect, so it
				// stays on the embedded video.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The video only starts by itself when the radio has not been muted by the user.
				if(isAdded() && !RadioFragment.isMute){
					U2Tool.playVideo(mWebView);
				}
			}
		});

		// The video id is taken from u2_url and loaded into the web view, which calls
		// onPageFinished once the page loads.
		U2Tool.playU2InWebView(mWebView,U2Tool.getU2IDFromURL(video.u2_url));
	}
	
	private void initMsg(){
		API.GetVideoMsg(video.idx, new JsonTool.OnSuccessListener() {
			@Override
			public void onSuccess(String result) {
				try {
					if(isAdded()){
						JSONObject jsonObject = new JSONObject(result);
						LinkedList<Map<String, String>> tmpList = new LinkedList<>();
						// The code is compared as text here. If it is missing or not "500",
						// tmpList stays empty and the shown list is cleared.
						if(jsonObject.has("code") && jsonObject.getString("code").equals("500")){
							JSONArray data = jsonObject.getJSONArray("data");
							for(int i=0;i<data.length();i++){
								JSONObject item = data.getJSONObject(i);
								Map<String, String> tmpMap = new HashMap<>();
								tmpMap.put("idx",item.optString("idx"));
								tmpMap.put("name",item.optString("name"));
								tmpMap.put("content",item.optString("content"));
								tmpMap.put("create_time",item.optString("create_time"));
								tmpList.add(tmpMap);
							}
						}
						// Rows are parsed into tmpList first, so a JSONException part-way through
						// leaves the current messages unchanged.
						MsgList.clear();
						MsgList.addAll(tmpList);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
