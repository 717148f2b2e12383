/*
 * Builds seven program-list pages, one ProgramListPageFragment per day, each spanning 05:00:00 of
 * one day to 05:00:00 of the next. The first page starts on the Monday of the current broadcast
 * week, so a Sunday or a Monday before 05:00 still counts as the week that began on the previous
 * Monday. All fragments are created once in the constructor. The adapter also passes like changes
 * (refreshing every page's list while MainActivity's block overlay is shown) and station changes
 * to each page.
 */
package com.jalridex.popradio.Adapter;

import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Fragment.ProgramListPageFragment;
import com.jalridex.popradio.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

public class ProgramList_PagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments in day order, Monday first. getItem returns these rather than creating new ones.
     */
    private LinkedList<Fragment> mLinkedList = new LinkedList<>();

    private MainActivity mMainActivity;

    private String station;

    public ProgramList_PagerAdapter(FragmentManager fragmentManager, MainActivity mainActivity, String station_data) {
        super(fragmentManager);
        mMainActivity = mainActivity;
        station = station_data;

        // Must run after the fields are set, since each page receives this adapter and the
        // station.
        init();
    }

    private void init() {
        Calendar calendar = getMondayDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        mLinkedList.clear();

        // Monday gives Mon 05:00 to Tue 05:00 as page 0, and so on to Sun 05:00 to the next Mon
        // 05:00 as page 6.
        for (int i = 0; i < getCount(); i++) {
            String start_Ymd = simpleDateFormat.format(calendar.getTime());
            // Each page's end date becomes the next page's start date, so the pages leave no gaps.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String end_Ymd = simpleDateFormat.format(calendar.getTime());

            mLinkedList.add(ProgramListPageFragment.newInstance(start_Ymd + " 05:00:00", end_Ymd + " 05:00:00", this, station));
        }
    }

    private Calendar getMondayDate() {
        Calendar calendar = Calendar.getInstance();

        // Stepping back to Saturday keeps the later set(DAY_OF_WEEK, MONDAY) on the past Monday.
        // In a locale whose weeks start on Sunday, setting Monday on a Sunday would otherwise move
        // forward one day. Example: Monday 03:00 goes back two days to Saturday, then resolves to
        // the previous Monday.
        if (isSunday(calendar)) {
            // 星期天要歸到前面星期一開始的那一週
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        } else if (isMondayBeforeAM0500(calendar)) {
            // 星期一早上AM0500之前也要看星期天
            calendar.add(Calendar.DAY_OF_MONTH, -2);
        }

        // Only the date matters; init formats it as yyyy-MM-dd.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar;
    }

    private boolean isSunday(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    private boolean isMondayBeforeAM0500(Calendar calendar) {
        // The day comes from the device calendar, but the hour is the text before the first colon
        // of GlobalTimeTool.getGlobalTime_time(-1L).
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
                && Integer.parseInt(GlobalTimeTool.getGlobalTime_time(-1L).split(":")[0]) < 5;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mLinkedList.get(position);
    }

    public ProgramListPageFragment getFragment(int position) {
        return (ProgramListPageFragment) mLinkedList.get(position);
    }

    @Override
    public int getCount() {
        // Fixed page count; init builds exactly this many fragments.
        return 7;
    }

    public void notifyDataLikeChanged() {
        // Does nothing if the activity or its overlay is missing.
        if (mMainActivity != null && mMainActivity.BlockLayout != null) {
            mMainActivity.showBlock();
            // Posting runs the refresh after showBlock on the overlay's message queue. Each page's
            // list adapter must be a SimpleAdapter for the cast.
            mMainActivity.BlockLayout.post(() -> {
                for (Fragment fragment : mLinkedList) {
                    ProgramListPageFragment programListPageFragment = (ProgramListPageFragment)fragment;

                    ((SimpleAdapter)programListPageFragment.mListView.getAdapter())
                            .notifyDataSetChanged();
                }

                mMainActivity.hideBlock();
            });
        }
    }

    public void updateStation(String StationName) {
        // Each page handles the new station itself.
        for (Fragment fragment : mLinkedList) {
            ProgramListPageFragment programListPageFragment = (ProgramListPageFragment)fragment;
            programListPageFragment.updateStation(StationName);
        }
    }
}
