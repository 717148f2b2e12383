/*
 * Shows a week of program schedules in a seven-page ViewPager, one page per day, under a row of
 * day labels that highlights the selected page. The station is read from the "record" preferences
 * and passed to ProgramList_PagerAdapter. Channel events from EventBus change the station, refresh
 * the adapter and the header title, and jump to today's page. Today comes from the device
 * calendar, shifted so that Monday is page 0, and counts as the previous day before 05:00.
 */
package com.jalridex.popradio.Fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Adapter.ProgramList_PagerAdapter;
import com.jalridex.popradio.Dialog.ChannelDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;
import com.jalridex.popradio.event.ChannelProgramEvent;
import com.jalridex.popradio.event.ChannelRadioEvent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgramListFragment extends Fragment {

    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;

    @BindView(R.id.NavigationBar_Like)
    TextView NavigationBar_Like;

    @BindView(R.id.NavigationBar_Setting)
    ImageView NavigationBar_Setting;

    @BindView(R.id.NavTitleLayout)
    View mNavTitleLayout;

    @BindView(R.id.NavTitle)
    TextView mNavTitle;

    @BindView(R.id.ChannelArrow)
    View mChannelArrow;

    @BindView(R.id.ViewPager)
    public ViewPager mViewPager;

    @BindView(R.id.DayLayout)
    LinearLayout DayLayout;

    @BindViews({R.id.Day1, R.id.Day2, R.id.Day3, R.id.Day4, R.id.Day5, R.id.Day6, R.id.Day7})
    List<TextView> DayList;

    /**
     * "1" selects the first channel title and any other value selects the second. The field stays
     * "1" until initStation reads the preferences.
     */
    private String station = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.programlist_layout, container, false);
        ButterKnife.bind(this, view);
        // Registered on the first view creation and unregistered only in onDestroy. The @Subscribe
        // handlers below receive the channel changes.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The station must be read before initLayout, because the pager adapter is built with it.
        initStation();
        setLayout();
        initLayout();
        initChannelText();
        return view;
    }

    private void initStation() {
        station = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1");
    }

    private void updateStation() {
        if(mViewPager != null){
            if(mViewPager.getAdapter() != null) {
                ((ProgramList_PagerAdapter) mViewPager.getAdapter()).updateStation(station);
                mViewPager.setCurrentItem(getDayOfWeek(), false);
            }
        }
    }

    private void initChannelText(){
        if("1".equals(station)){
            mNavTitle.setText("北北基 91.7");
        } else {
            mNavTitle.setText("桃竹苗 90.7");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setLayout(){
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar_Like.setPadding(OlisNumber.getPX(30), 0, 0, 0);
        NavigationBar_Like.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));
        // This second OlisNumber class is initialised with the activity and 640f before being
        // applied to mNavTitleLayout, so init must stay first.
        tw.com.tp6gl4cj86.olis_number.OlisNumber.init(getActivity(), 640f);
        tw.com.tp6gl4cj86.olis_number.OlisNumber.initViewGroupFromXML(mNavTitleLayout);
        NavigationBar_Setting.getLayoutParams().width = NavigationBar_Setting.getLayoutParams().height = OlisNumber.getPX(88);
        DayLayout.getLayoutParams().height = OlisNumber.getPX(60);
        for(TextView textView : DayList){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(24));
            textView.getLayoutParams().height = OlisNumber.getPX(40);
        }
    }

    private void initLayout(){
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setDay(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 7 keeps all seven day pages alive, so switching days does not rebuild them.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.setAdapter(new ProgramList_PagerAdapter(getFragmentManager(), (MainActivity) getActivity(), station));
        mViewPager.setCurrentItem(getDayOfWeek(), false);
        // The highlight is set directly, so the first display does not depend on the page-change
        // listener firing.
        setDay(getDayOfWeek());
    }

    private int getDayOfWeek(){
        // Calendar counts Sunday as 1 and Monday as 2, so subtracting 2 makes Monday page 0. For
        // example, Wednesday (4) gives page 2, or page 1 before 05:00.
        int day_of_week = adjustDayOfWeekPositionInViewPager(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // Hours before 05:00 still belong to the previous day's schedule
        if(isBeforeAM0500()){
            day_of_week--;
        }
        // A negative result wraps round the week. Sunday (1) becomes -1 and maps to page 6, and so
        // does Monday before 05:00; Sunday before 05:00 becomes -2, Saturday's page 5.
        return day_of_week < 0 ? day_of_week + 7 : day_of_week;
    }

    private boolean isBeforeAM0500(){
        // Takes the text before the first colon as the hour. For a value such as "04:30" the hour
        // is 4, so the result is true.
        return Integer.parseInt(GlobalTimeTool.getGlobalTime_time(-1L).split(":")[0]) < 5;
    }

    private int adjustDayOfWeekPositionInViewPager(int dayOfWeek) {
        return dayOfWeek - Calendar.MONDAY;
    }

    private void setDay(int day){
        for (TextView textView : DayList) {
            // Every label is reset first, so only one day keeps the dot and the highlight colour.
            textView.setCompoundDrawables(null, null, null, null);
            textView.setTextColor(getResources().getColor(R.color.Day));
        }
        Drawable drawable = getResources().getDrawable(R.drawable.white_point);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here. day must
        // be 0 to 6 for DayList.get.
        drawable.setBounds(0, 0, OlisNumber.getPX(8), OlisNumber.getPX(8));
        DayList.get(day).setCompoundDrawables(null, null, null, drawable);
        DayList.get(day).setCompoundDrawablePadding(OlisNumber.getPX(4));
        DayList.get(day).setTextColor(getResources().getColor(R.color.DayHighlight));
    }

    public void goNowProgram(){
        int day = getDayOfWeek();
        mViewPager.setCurrentItem(day, true);
        ProgramList_PagerAdapter programList_pagerAdapter = (ProgramList_PagerAdapter) mViewPager.getAdapter();
        // Animates to today's page, then asks that page's fragment, fetched from the adapter, to
        // scroll to the current program.
        programList_pagerAdapter.getFragment(day).ScrollToNowProgram();
    }

    @OnClick(R.id.NavigationBar_Like)
    public void OnClickNavigationBar_Like(){
        ((MainActivity)getActivity()).addDetailFragment(ProgramLikeFragment.newInstance((ProgramList_PagerAdapter) mViewPager.getAdapter()));
    }

    @OnClick(R.id.NavigationBar_Setting)
    public void OnClickNavigationBar_Setting(){
        ((MainActivity)getActivity()).addDetailFragment(new SettingFragment());
    }

    @OnClick(R.id.Day1)
    public void OnClickDay1(View view){
        // Day buttons map to pages 0 to 6 in order and animate by default. onPageSelected then
        // moves the highlight.
        mViewPager.setCurrentItem(0);
    }
    @OnClick(R.id.Day2)
    public void OnClickDay2(View view){
        mViewPager.setCurrentItem(1);
    }
    @OnClick(R.id.Day3)
    public void OnClickDay3(View view){
        mViewPager.setCurrentItem(2);
    }
    @OnClick(R.id.Day4)
    public void OnClickDay4(View view){
        mViewPager.setCurrentItem(3);
    }
    @OnClick(R.id.Day5)
    public void OnClickDay5(View view){
        mViewPager.setCurrentItem(4);
    }
    @OnClick(R.id.Day6)
    public void OnClickDay6(View view){
        mViewPager.setCurrentItem(5);
    }
    @OnClick(R.id.Day7)
    public void OnClickDay7(View view){
        mViewPager.setCurrentItem(6);
    }

    @OnClick(R.id.NavTitleLayout)
    public void NavTitleLayout() {
        ChannelDialog.showInstance((AppCompatActivity) getActivity(), station, false, mChannelArrow);
    }

    @Subscribe
    public void onEventMainThread(ChannelRadioEvent channelRadioEvent){
        // Rereads the station from preferences rather than taking it from the event, then
        // refreshes the pager and the title.
        initStation();
        updateStation();
        initChannelText();
    }

    @Subscribe
    public void onEventMainThread(ChannelProgramEvent channelProgramEvent){
        // Takes the station straight from the event, so the stored preference is neither read nor
        // changed here.
        station = channelProgramEvent.station;
        updateStation();
        initChannelText();
    }

}
