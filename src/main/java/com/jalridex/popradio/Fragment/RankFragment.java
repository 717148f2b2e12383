/*
 * Shows a ranked song list for one of two ranking types. The list is read from a local Rank_ORM
 * cache, and GetRank refreshes that cache each time the view is created. While the fragment is
 * attached, GetRank ends in initData on both success and failure, and initData rebuilds
 * mLinkedList from the cache for the current type. A Rebound spring drives the drop-down type
 * menu: end value 0 shows it and 1 hides it. onBack, the list's touch listener and item clicks all
 * close an open menu before doing anything else. changeType switches between type "1" and "2" only
 * while the menu is open, then reloads the list and moves the selection dot and title.
 */
package com.jalridex.popradio.Fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.Rank_ListAdapter;
import com.jalridex.popradio.Fragment.Detail.OlisBackFragment;
import com.jalridex.popradio.Fragment.Detail.RankDetailFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.Rank_ORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends OlisBackFragment{

    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.NavigationBar_Setting)
    ImageView NavigationBar_Setting;

    @BindView(R.id.RankMenuLayout)
    LinearLayout RankMenuLayout;
    @BindView(R.id.RankMenu_Global_Layout)
    RelativeLayout RankMenu_Global_Layout;
    @BindView(R.id.RankMenu_Global)
    TextView RankMenu_Global;
    @BindView(R.id.Line)
    View Line;
    @BindView(R.id.RankMenu_POP_Layout)
    RelativeLayout RankMenu_POP_Layout;
    @BindView(R.id.RankMenu_POP)
    TextView RankMenu_POP;

    @BindView(R.id.ListView)
    ListView mListView;

    /**
     * Spring value runs from 0, where the menu is fully shown, to 1, where it is hidden: shifted
     * up, transparent and scaled to zero. Its end value is the menu's target state.
     */
    private Spring mSpring;
    private Rank_ListAdapter adapter;
    /**
     * Passed to the adapter once in initLayout; initData clears and refills this same list and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    private LinkedList<Map<String,String>> mLinkedList = new LinkedList<Map<String, String>>();
    /**
     * Ranking type currently shown, "1" or "2"; it starts at "2", which matches the dot setLayout
     * puts on RankMenu_POP.
     */
    private String type = "2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.rank_layout,container,false);
        ButterKnife.bind(this,mView);

        // initLayout must attach the adapter before initData casts mListView.getAdapter(), and
        // initSpring must create mSpring before onBack or any click handler reads it.
        setLayout();
        initLayout();
        initSpring();

        GetRank();

        return mView;
    }

    private void setLayout(){

//        Navigation
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar.bringToFront();    //前景化

        // setCompoundDrawables draws a drawable with its own bounds, so every drawable here gets
        // explicit bounds first or it would not appear at the intended size.
        Drawable mImage_Bottom = ResourcesCompat.getDrawable(getResources(),R.drawable.arrow_bottom_white,null);
        mImage_Bottom.setBounds(0,0,OlisNumber.getPX(34),OlisNumber.getPX(34));
        NavigationBar_Title.setCompoundDrawables(null,null,mImage_Bottom,null);
        NavigationBar_Title.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        // The chained assignment makes the setting button a square of 88 units on each side.
        NavigationBar_Setting.getLayoutParams().width = NavigationBar_Setting.getLayoutParams().height = OlisNumber.getPX(88);

//        RankMenu
        ((RelativeLayout.LayoutParams) RankMenuLayout.getLayoutParams()).leftMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) RankMenuLayout.getLayoutParams()).topMargin = OlisNumber.getPX(15);
        ((RelativeLayout.LayoutParams) RankMenuLayout.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        RankMenu_Global.getLayoutParams().height = OlisNumber.getPX(125);
        RankMenu_POP.getLayoutParams().height = OlisNumber.getPX(125);
        RankMenu_Global.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        RankMenu_POP.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        Line.getLayoutParams().width = OlisNumber.getPX(430);

        // The initial selection dot goes on RankMenu_POP to match the default type "2"; changeType
        // moves it later.
        Drawable mImage = ResourcesCompat.getDrawable(getResources(),R.drawable.white_point,null);
        mImage.setBounds(0,0,OlisNumber.getPX(12),OlisNumber.getPX(12));
        RankMenu_POP.setCompoundDrawablePadding(OlisNumber.getPX(15));
        RankMenu_POP.setCompoundDrawables(mImage,null,null,null);
    }

    private void initLayout(){

        adapter = new Rank_ListAdapter(getActivity(),mLinkedList);
        mListView.setAdapter(adapter);

        //防止多餘觸發
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                        // With the menu open, onBack closes it and returns false, so the touch is
                        // consumed and the list neither scrolls nor fires an item click. With the
                        // menu closed, the list handles the touch normally.
                        return !onBack();
            }
        });
    }

    private void GetRank(){
        API.GetRank(getActivity(), new JsonTool.OnSuccessListener() {
            @Override
            public void onSuccess(String JsonData) {

                // The response can arrive after the fragment has left its activity; the guard then
                // skips the cache write, getActivity() and the list refresh.
                if(isAdded()){

                    try {
                        JSONObject mJson = new JSONObject(JsonData);

                        // Only a response whose code is 500 replaces the cache; any other code
                        // leaves the stored rankings as they were and falls through to initData.
                        if(mJson.optInt("code") == 500){

                            // Rows of every type are removed at once, not only the shown type,
                            // because each data element carries its own type.
                            Rank_ORM.deleteAll(Rank_ORM.class);

                            JSONArray mJSONArray = mJson.getJSONArray("data");
                            for (int i = 0;i < mJSONArray.length();i++){
                                JSONObject mSubJson = mJSONArray.getJSONObject(i);
                                // This local type labels the group's songs and shadows the field,
                                // so it does not change which type is displayed.
                                String type = mSubJson.optString("type");
                                JSONArray mSubJsonArray = mSubJson.getJSONArray("songs");
                                List<Rank_ORM> mRank_ORM_List = new ArrayList<>();
                                for (int ii = 0;ii < mSubJsonArray.length();ii++){
                                    JSONObject mSubSong_Json = mSubJsonArray.getJSONObject(ii);
                                    //排名順序 進度 歌手 歌名 專輯 發行商 圖片連結
                                    mRank_ORM_List.add(new Rank_ORM(mSubSong_Json.optString("ridx"),type,
                                            mSubSong_Json.optString("order"),mSubSong_Json.optString("progress"),
                                            mSubSong_Json.optString("singer"),mSubSong_Json.optString("name"),
                                            mSubSong_Json.optString("album"),mSubSong_Json.optString("publisher"),
                                            mSubSong_Json.optString("image_url")));
                                }
                                Rank_ORM.saveInTx(mRank_ORM_List);
                            }
                            //紀錄排行更新時間
                            getActivity().getSharedPreferences("record", Context.MODE_PRIVATE)
                                    .edit().putString("GetRank_update", GlobalTimeTool.getGlobalTime(-1)).apply();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Runs after a parse error as well, so the list is still rebuilt from
                        // whatever the cache holds.
                        initData();
                    }
                }
            }
        }, new JsonTool.OnFailureListener() {

            @Override
            public void onFailure() {
                if(isAdded()){
                    // On failure the list is built from the cached rows, which is empty if nothing
                    // was ever stored.
                    initData();
                }
            }
        });
    }

    private void initData(){

        mLinkedList.clear();

        List<Rank_ORM> mRank_ORM_List = Rank_ORM.find(Rank_ORM.class,"type = ?",type);
        //依排名順序升冪排列
        Collections.sort(mRank_ORM_List, new Comparator<Rank_ORM>() {
            @Override
            public int compare(Rank_ORM o1, Rank_ORM o2) {
                // Orders are compared as integers: with sorder values "10" and "2", 2 - 10 = -8
                // puts "2" first, whereas string order would put "10" first.
                return Integer.parseInt(o1.sorder) - Integer.parseInt(o2.sorder);
            }
        });
        for (Rank_ORM mRank_ORM : mRank_ORM_List){
            // Map keys mirror the Rank_ORM field names; these maps are what the adapter shows and
            // what OnItemClickListView hands to RankDetailFragment.
            Map<String,String> mMap = new HashMap<>();
            mMap.put("ridx",mRank_ORM.ridx);
            mMap.put("image_url",mRank_ORM.image_url);
            mMap.put("sorder",mRank_ORM.sorder);
            mMap.put("progress",mRank_ORM.progress);
            mMap.put("singer",mRank_ORM.singer);
            mMap.put("name",mRank_ORM.name);
            mMap.put("album",mRank_ORM.album);
            mMap.put("publisher",mRank_ORM.publisher);

            mLinkedList.add(mMap);
        }

        ((SimpleAdapter)mListView.getAdapter()).notifyDataSetChanged();
        // Jumps back to the first row so a type switch does not keep the previous list's scroll
        // position.
        mListView.setSelection(0);
    }

    private void initSpring(){
        SpringSystem mSpringSystem = SpringSystem.create();
        mSpring = mSpringSystem.createSpring();
        // Tension and friction come from integer resources, so the menu animation is tuned there.
        SpringConfig mSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.RankMenuTension), getResources().getInteger(R.integer.RankMenuFriction));
        mSpring.setSpringConfig(mSpringConfig);
        mSpring.addListener(new SimpleSpringListener(){
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double mSpringValue  = spring.getCurrentValue();
                // At 0.5 the menu sits half of OlisNumber.getPX(300) above its place, at half
                // opacity and half size; at 1 it is fully shifted, invisible and scaled to zero.
                float mSpringValueTranslation = (float) SpringUtil.mapValueFromRangeToRange(mSpringValue, 0, 1, 0, -OlisNumber.getPX(300));
                RankMenuLayout.setTranslationY(mSpringValueTranslation);
                RankMenuLayout.setAlpha((float) (1-mSpringValue));
                RankMenuLayout.setScaleX((float) (1-mSpringValue));
                RankMenuLayout.setScaleY((float) (1-mSpringValue));
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Once it settles hidden, it is also removed from layout and made non-clickable so
                // the invisible menu cannot catch taps.
                if(spring.getEndValue() ==1){
                    RankMenuLayout.setVisibility(View.GONE);
                    RankMenuLayout.setClickable(false);
                }else{
                    // The menu becomes clickable only after it has come to rest open.
                    RankMenuLayout.setClickable(true);
                }
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
                // Visibility is restored as soon as opening starts, not when it ends, so the menu
                // can be seen while it animates in.
                if(spring.getEndValue() ==0){
                    RankMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting both end and current value to 1 starts the menu hidden at rest instead of
        // animating it closed on first display.
        mSpring.setEndValue(1);
        mSpring.setCurrentValue(1);
    }

    @OnClick(R.id.NavTitle)
    public void OnClickNavigationBar_Title(){
        // Toggles the target: an open or opening menu closes, and a closed or closing one opens.
        if(mSpring.getEndValue() ==0){
            mSpring.setEndValue(1);
        }else{
            mSpring.setEndValue(0);
        }
    }

    @OnClick(R.id.RankMenu_Global_Layout)
    public void OnClickRankMenu_Global(){
        GoogleTool.sendView(getActivity(),getString(R.string.NavigationBar_GlobalRank_Title));
        changeType("1");
    }

    @OnClick(R.id.RankMenu_POP_Layout)
    public void OnClickRankMenu_POP(){
        GoogleTool.sendView(getActivity(),getString(R.string.NavigationBar_POPRank_Title));
        changeType("2");
    }

    private void changeType(String type){
        // A choice counts only when the spring's current value is exactly 0; while the spring is
        // still moving toward 0 the tap does nothing.
        if(mSpring.getCurrentValue() == 0){

            // Picking the type already shown skips the reload but still closes the menu and
            // redraws the marker.
            if(!this.type.equals(type)){
                this.type = type;
                initData();
            }

            mSpring.setEndValue(1);

            if(type.equals("1")){
                // The dot and padding go on the chosen item and are removed from the other, so
                // only one item shows the marker.
                Drawable mImage = getResources().getDrawable(R.drawable.white_point);
                mImage.setBounds(0,0,OlisNumber.getPX(12),OlisNumber.getPX(12));
                RankMenu_Global.setCompoundDrawablePadding(OlisNumber.getPX(15));
                RankMenu_Global.setCompoundDrawables(mImage,null,null,null);
                RankMenu_POP.setCompoundDrawables(null,null,null,null);

                NavigationBar_Title.setText(getString(R.string.NavigationBar_GlobalRank_Title));
            }else{
                Drawable mImage = getResources().getDrawable(R.drawable.white_point);
                mImage.setBounds(0,0,OlisNumber.getPX(12),OlisNumber.getPX(12));
                RankMenu_POP.setCompoundDrawablePadding(OlisNumber.getPX(15));
                RankMenu_POP.setCompoundDrawables(mImage,null,null,null);
                RankMenu_Global.setCompoundDrawables(null,null,null,null);

                NavigationBar_Title.setText(getString(R.string.NavigationBar_POPRank_Title));
            }
        }
    }

    public void ListViewTop(){
        if(mListView !=null){
            // Closes an open menu first, then scrolls to the top over 200 ms. The null check
            // covers calls made before views are bound or after they have been cleared.
            onBack();
            mListView.smoothScrollToPositionFromTop(0,0,200);
        }
    }

    @OnClick(R.id.NavigationBar_Setting)
    public void OnClickNavigationBar_Setting(){
        ((MainActivity)getActivity()).addDetailFragment(new SettingFragment());
    }

    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(View view ,int position){

        // As with the touch listener, a tap while the menu is open only closes it.
        if(this.onBack()){

            // The first row goes to a different RankDetailFragment.newInstance that receives three
            // views from the row (Image_Back, Image_Back_Shadow, Layout); other rows pass only
            // their Image view.
            if(position == 0){
                RankDetailFragment.newInstance((ImageView) view.findViewById(R.id.Image_Back),(ImageView) view.findViewById(R.id.Image_Back_Shadow),(RelativeLayout) view.findViewById(R.id.Layout),mLinkedList.get(position)).show(getFragmentManager().beginTransaction(), "");
            }else{
                RankDetailFragment.newInstance((ImageView) view.findViewById(R.id.Image),mLinkedList.get(position)).show(getFragmentManager().beginTransaction(), "");
            }
        }
    }

    @Override
    public boolean onBack(){
        // Returns false when there was an open menu to close and true otherwise; callers here
        // treat true as leave to go on with their own action.
        if(mSpring.getEndValue() ==0){
            mSpring.setEndValue(1);
            return false;
        }
        return true;
    }
}
