/*
 * Shows, for one station, the programmes that overlap the time window from Date to nextDate as a
 * list, one page of a pager. newInstance sets the bounds, station and pager adapter. onCreateView
 * then binds the ListView, attaches an adapter over the shared mLinkedList, fills that list from
 * the ORM tables and scrolls to the row whose times contain the current moment. updateStation runs
 * the same query again for a different station, reusing the same list. Tapping a row opens a
 * detail dialog built from that row's map.
 */
package com.jalridex.popradio.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Adapter.ProgramList_ListAdapter;
import com.jalridex.popradio.Adapter.ProgramList_PagerAdapter;
import com.jalridex.popradio.Fragment.Detail.ProgramListDetailFragment;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.Program_ORM;
import com.jalridex.popradio.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProgramListPageFragment extends Fragment
{
    private String Date;
    
    private String nextDate;
    
    private String station;
    
    @BindView(R.id.ListView)
    public ListView mListView;
    
    private ProgramList_PagerAdapter programList_PagerAdapter;
    
    /**
     * The adapter holds this list itself. initData clears and refills it in place and then calls
     * notifyDataSetChanged, so the adapter sees the new rows without the list being replaced.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();
    
    /**
     * The values are stored in plain fields, not in fragment arguments. A fragment rebuilt through
     * the no-argument constructor therefore has them null, and initData then finishes the
     * activity.
     */
    public static ProgramListPageFragment newInstance(String Date, String nextDate, ProgramList_PagerAdapter programList_PagerAdapter, String Station)
    {
        ProgramListPageFragment fragment = new ProgramListPageFragment();
        fragment.Date = Date;
        fragment.nextDate = nextDate;
        fragment.station = Station;
        fragment.programList_PagerAdapter = programList_PagerAdapter;
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.programlist_page, container, false);
        ButterKnife.bind(ProgramListPageFragment.this, view);
        // The adapter must be set before initData runs, because initData casts mListView's adapter
        // to call notifyDataSetChanged.
        initLayout();
        initData();
        // Scrolling runs after initData so that mLinkedList already holds the rows it searches.
        ScrollToNowProgram();
        
        return view;
    }
    
    /**
     * 初始化layout
     */
    private void initLayout()
    {
        mListView.setAdapter(new ProgramList_ListAdapter(getActivity(), mLinkedList, programList_PagerAdapter));
    }
    
    /**
     * initData uses mListView, so this only works once onCreateView has bound the view.
     */
    public void updateStation(String station)
    {
        this.station = station;
        initData();
    }
    
    private void initData()
    {
        // If a bound or the pager adapter is missing, the host activity is finished and the list
        // is left as it was.
        if(Date == null || nextDate == null || programList_PagerAdapter == null)
        {
            if(getActivity() != null)
            {
                getActivity().finish();
            }
        }
        else
        {
            mLinkedList.clear();
            // A row is kept when it overlaps the window. It must end before nextDate or cross it,
            // and it must start at or after Date or cross Date. For a window from Date to
            // nextDate, a programme running across nextDate is kept, but one that ends exactly at
            // Date fails the endtime > Date test. Rows come back ordered by begintime, which
            // checkRepeatProgram relies on.
            List<ProgramItem_ORM> ProgramItem_ORMList = ProgramItem_ORM.find(ProgramItem_ORM.class, "station = ? and ((endtime < ? or (begintime < ? and endtime >= ?)) and (begintime >= ? or (begintime <= ? and endtime > ?)))", new String[]{station, nextDate, nextDate, nextDate, Date, Date, Date}, null, "begintime", null);
            
            for(int i = 0; i < ProgramItem_ORMList.size(); i++)
            {
                List<Program_ORM> Program_ORMList = Program_ORM.find(Program_ORM.class, "idx = ?", ProgramItem_ORMList.get(i).pidx);
                ProgramItem_ORM programItem_ORM = ProgramItem_ORMList.get(i);
                // Only the first DJ id in a comma list is used, so "3,7" looks up "3".
                List<DJ_ORM> DJ_ORMList = DJ_ORM.find(DJ_ORM.class, "idx = ?", programItem_ORM.DJidxs.contains(",") ? programItem_ORM.DJidxs.split(",")[0] : programItem_ORM.DJidxs);
                // A schedule row whose pidx matches no Program row is skipped entirely.
                if(!Program_ORMList.isEmpty())
                {
                    Program_ORM program_ORM = Program_ORMList.get(0);
                    
                    DJ_ORM dj_orm;
                    if(DJ_ORMList.isEmpty())
                    {
                        dj_orm = new DJ_ORM();
                    }
                    else
                    {
                        dj_orm = DJ_ORMList.get(0);
                    }
                    
                    Map<String, String> DataMap = new HashMap<>();
                    DataMap.put("pidx", ProgramItem_ORMList.get(i).pidx);
                    DataMap.put("name", program_ORM.name);
                    DataMap.put("begin_time", ProgramItem_ORMList.get(i).begin_time);
                    DataMap.put("end_time", ProgramItem_ORMList.get(i).end_time);
                    
                    // When no DJ is found, all four DJ entries are empty strings, not values from
                    // the blank DJ_ORM.
                    DataMap.put("dj_idx", DJ_ORMList.isEmpty() ? "" : dj_orm.idx);
                    DataMap.put("dj_name", DJ_ORMList.isEmpty() ? "" : dj_orm.name);
                    DataMap.put("dj_image_url", DJ_ORMList.isEmpty() ? "" : dj_orm.image_url);
                    DataMap.put("dj_introduction", DJ_ORMList.isEmpty() ? "" : dj_orm.introduction);
                    mLinkedList.add(DataMap);
                }
            }
            
            checkRepeatProgram();
            ((ProgramList_ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }
    
    /**
     * Merges adjacent rows that share a pidx. The first row takes the second row's end_time and
     * the second is removed. Stepping i back re-checks the same row against its new neighbour, so
     * rows A 9-10, A 10-11 and A 11-12 become a single A 9-12. Only neighbours are compared, so
     * the begintime order matters.
     */
    private void checkRepeatProgram()
    {
        if(mLinkedList != null)
        {
            for(int i = 0; i < mLinkedList.size() - 1; i++)
            {
                if(mLinkedList.get(i).get("pidx").equals(mLinkedList.get(i + 1).get("pidx")))
                {
                    mLinkedList.get(i).put("end_time", mLinkedList.get(i + 1).get("end_time"));
                    mLinkedList.remove(i + 1);
                    i = i - 1;
                }
            }
        }
    }
    
    public void ScrollToNowProgram()
    {
        // The same time is compared with every row. A row matches only if this time is strictly
        // between its begin and end, so a time equal to a begin time matches nothing there. If no
        // row matches, the list does not scroll.
        Date nowDate = GlobalTimeTool.getGlobalTimeDate(-1L);
        for(Map<String, String> DataMap : mLinkedList)
        {
            Date BeginTime = GlobalTimeTool.getGlobalTimeDate(DataMap.get("begin_time"));
            Date EndTime = GlobalTimeTool.getGlobalTimeDate(DataMap.get("end_time"));
            if(nowDate.after(BeginTime) && nowDate.before(EndTime))
            {
                mListView.smoothScrollToPosition(mLinkedList.indexOf(DataMap));
                break;
            }
        }
    }
    
    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(View view, int position)
    {
        // The tapped row's Image and ProgramLike views go to the detail fragment together with
        // that row's data map.
        ImageView Image = view.findViewById(R.id.Image);
        ImageView ProgramLike = view.findViewById(R.id.ProgramLike);
        ProgramListDetailFragment programListDetailFragment = ProgramListDetailFragment.newInstance(Image, ProgramLike, mLinkedList.get(position));
        programListDetailFragment.show(getFragmentManager().beginTransaction(), "");
    }
}
