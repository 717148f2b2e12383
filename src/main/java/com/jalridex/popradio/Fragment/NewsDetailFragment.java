/*
 * Shows a swipeable pager of news or event detail pages that starts at the entry the caller
 * picked. newInstance hands over the list, the start index and the source image. onCreateView then
 * binds the views, sizes the navigation bar and builds the pager. Every page change calls sendGA,
 * which retitles the bar by the entry's type and reports a screen view for that entry.
 */
package com.jalridex.popradio.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Adapter.NewsDetail_PagerAdapter;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.util.LinkedList;
import java.util.Map;

public class NewsDetailFragment extends Fragment {
    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)
    TextView NavigationBar_Back;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.ViewPager)
    JazzyViewPager ViewPager;

    /**
     * newInstance puts a copy of the caller's list in the arguments, so the maps here are the same
     * objects the caller holds. onCreateView reads it and the position back from the arguments.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();
    private int position;
    private ImageView fromImage;

    public static NewsDetailFragment newInstance(LinkedList<Map<String, String>> mLinkedList, int position, ImageView fromImage) {
        NewsDetailFragment mf = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", new LinkedList<>(mLinkedList));
        args.putInt("position", position);
        mf.setArguments(args);
        mf.fromImage    = fromImage;
        return mf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail_layout, container, false);
        ButterKnife.bind(this, view);
        mLinkedList = (LinkedList<Map<String, String>>) getArguments().getSerializable("list");
        position = getArguments().getInt("position");
        setLayout();
        initLayout();
        return view;
    }

    /**
     * All sizes come from OlisNumber.getPX and are applied in pixels, which is why the text sizes
     * use COMPLEX_UNIT_PX.
     */
    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);

        Drawable chevron = ResourcesCompat.getDrawable(getResources(), R.drawable.chevron_left_white, null);
        // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
        // first. The 88 height matches the bar height set above.
        chevron.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(chevron, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    private void initLayout() {
        // Tags the starting entry with an ImageAnimation key before the adapter receives the list.
        // Because the map is shared, the caller's list sees this key too.
        mLinkedList.get(position).put("ImageAnimation", "");
        ViewPager.setPageMargin(OlisNumber.getPX(20));
        // Registered before setCurrentItem, so jumping to a nonzero start such as index 3 already
        // fires onPageSelected(3) and reports that entry.
        ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                sendGA(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPager.setAdapter(new NewsDetail_PagerAdapter(getChildFragmentManager(), ViewPager, mLinkedList, position, fromImage));
        ViewPager.setCurrentItem(position, false);

        // onPageSelected is not fired for the first page, so report it here
        if(position == 0) sendGA(position);
    }

    private void sendGA(int position) {
        // A type of "1" selects the news title and report label. Every other type value falls
        // through to the event title and label.
        Map<String, String> map = mLinkedList.get(position);

        if(map.get("type").equals("1")) {
            NavigationBar_Title.setText(R.string.NavigationBar_News_Title);
            GoogleTool.sendView(getActivity(), "新聞, "+map.get("idx")+", "+map.get("title"));
        } else {
            NavigationBar_Title.setText(R.string.NavigationBar_Event_Title);
            GoogleTool.sendView(getActivity(), "活動, "+map.get("idx")+", "+map.get("title"));
        }
    }

    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back(View view) {
        // Leaves through the activity's back handling rather than removing itself, so the activity
        // decides what closes.
        getActivity().onBackPressed();
    }
}
