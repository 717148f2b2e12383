/*
 * Adds pull-to-refresh and load-more behavior to a ListView. A header's inner layout is shifted by
 * a top margin of height minus mHeaderHeight, so a height of 0 hides it. Dragging down at the top
 * of the list sets that height with resistance. Passing mHeaderHeight switches the state PULLDOWN
 * to RELEASE, and lifting the finger in RELEASE starts UPDATING and calls the refresh listener
 * until finishRefreshing. A spinning footer triggers the load listener whenever it is visible and
 * no load, refresh or end-of-list flag is set. Callers report completion with finishLoad, or
 * setOldest when no more items exist.
 */
package com.jalridex.popradio.Tool;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

public class Refresh_ListView extends ListView {

    private enum State {PULLDOWN, RELEASE, UPDATING}

    private final int DURATION = 400;
    private final float RESISTANCE = 1.75f;
    private final int mHeaderHeight = OlisNumber.getPX(130);
    /**
     * ActionDown_Y is the finger's y at ACTION_DOWN; ActionMove_Y is the latest positive drag
     * distance, reset to 0 on ACTION_UP.
     */
    private float ActionDown_Y, ActionMove_Y = 0;

    private boolean isCanRefresh = true;
    private boolean isRefreshing = false;
    /**
     * isOldest marks that no more pages exist and keeps the footer from requesting loads.
     */
    private boolean isLoading = false, isOldest = false;

    private RelativeLayout mHeaderView_layout;
    private View mHeaderView, mFooterView;
    private ImageView mImgArrow;
    private TextView mTxtTitle;

    private State CurrentState;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    //Constructor
    public Refresh_ListView(Context context) {
        super(context);
        init(context);
    }

    public Refresh_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Refresh_ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setRefresh(boolean enable) {
        isCanRefresh = enable;
    }

    private void init(Context context) {
        CurrentState = State.PULLDOWN;
        initHeader(context);
        initFooter(context);
        initScrollListener();
    }

    private void initHeader(Context context) {
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_header, null);
        mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderView_layout = mHeaderView.findViewById(R.id.content);
        // The header child views must be found before changeHeaderHeight(0) runs, because
        // resetState may update them.
        getCustomHeaderView();
        addHeaderView(mHeaderView);
        changeHeaderHeight(0);
    }

    private void initFooter(Context context) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null);
        mFooterView.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView progressBar = mFooterView.findViewById(R.id.refresh_listview_footer_progressBar);
        // The spinner's pivot of getPX(25) on both axes is the center of the getPX(50) square set
        // here.
        progressBar.getLayoutParams().width = progressBar.getLayoutParams().height = OlisNumber.getPX(50);

        RotateAnimation animation = new RotateAnimation(0, 360, OlisNumber.getPX(25), OlisNumber.getPX(25));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        progressBar.startAnimation(animation);
        addFooterView(mFooterView);
    }

    private void initScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback, so the isLoading flag is what stops repeated
                // requests while a load is in progress.
                if (mFooterView.isShown() && !isOldest && !isLoading && !isRefreshing) startLoading();
            }
        });
    }

    private void changeHeaderHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // For example, a height equal to mHeaderHeight gives margin 0 and the header is fully
        // shown.
        layoutParams.setMargins(0, height - mHeaderHeight, 0, 0);
        mHeaderView_layout.setLayoutParams(layoutParams);
        resetState(height);
    }

    /**
     * Moves between PULLDOWN and RELEASE only; UPDATING is left alone, so dragging during a
     * refresh changes just the margin.
     */
    private void resetState(int height) {
        if (CurrentState == State.PULLDOWN && height > mHeaderHeight) {
            changeCustomHeaderView_StateToRelease();
            CurrentState = State.RELEASE;
        } else if (CurrentState == State.RELEASE && height < mHeaderHeight) {
            changeCustomHeaderView_StateToPullDown();
            CurrentState = State.PULLDOWN;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE events at the first visible row adjust the header; the event still
        // reaches the normal ListView handling afterwards.
        if (isReadytoRefresh(ev)) {
            float touch_y = ev.getY();
            checkTouchEvent(touch_y);
            int height = getHeightWithScrollResistance(touch_y);
            changeHeaderHeight(height);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isReadytoRefresh(MotionEvent ev) {
        return isCanRefresh && ev.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0;
    }

    private void checkTouchEvent(float touch_y) {
        if (isEnabled()) {
            // The first move back upward disables the list until ACTION_UP, which freezes
            // ActionMove_Y at the last downward distance.
            if (ActionMove_Y > 0 && touch_y - ActionDown_Y < ActionMove_Y) setEnabled(false);
            if (touch_y - ActionDown_Y > 0) ActionMove_Y = touch_y - ActionDown_Y;
        }
    }

    private int getHeightWithScrollResistance(float touch_y) {
        // The drag distance is divided by a factor that grows with drag, and negative drags clamp
        // to 0. For example, a 350 px drag with ActionMove_Y 350 gives 350 / (1.75 + 0.35) ≈ 166.
        return (int) Math.max((touch_y - ActionDown_Y) / (RESISTANCE + ActionMove_Y / 1000), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The ViewGroup dispatch calls this for ACTION_DOWN before any move, so ActionDown_Y
            // is set by the time dispatchTouchEvent measures drags.
            ActionDown_Y = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setEnabled(true);
            ActionMove_Y = 0;
            if (CurrentState == State.UPDATING) {
                // During a refresh the header springs back to full height and stays visible.
                mHeaderView.startAnimation(new ResetHeaderAnimation(mHeaderHeight));
            } else if (CurrentState == State.RELEASE) {
                // The animation is created while the state is still RELEASE, so it runs for
                // DURATION (400 ms); startRefreshing then switches to UPDATING.
                mHeaderView.startAnimation(new ResetHeaderAnimation(mHeaderHeight));
                startRefreshing();
            } else {
                mHeaderView.startAnimation(new ResetHeaderAnimation(0));
            }
        }
        super.onTouchEvent(ev);
        // Always consumes the event, whatever the superclass returned.
        return true;
    }

    // ClickListener
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Position 0 is the header and is swallowed. Other positions are shifted by the header
        // count, so with one header, row 3 reaches the listener as 2.
        if (position == 0) return true;
        else return super.performItemClick(view, position - getHeaderViewsCount(), id);
    }

    // 下拉刷新
    public void startRefreshing() {
        CurrentState = State.UPDATING;
        // isRefreshing also blocks footer loading until finishRefreshing.
        isRefreshing = true;
        changeCustomHeaderView_refreshing();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefreshing() {
        // The state is set to PULLDOWN before the animation is built, so the header collapses in
        // the short 100 ms duration.
        CurrentState = State.PULLDOWN;
        isRefreshing = false;
        isLoading = false;
        resetOldest();
        changeCustomHeaderView_refreshed();
        mHeaderView.startAnimation(new ResetHeaderAnimation(0));
        invalidate();
    }

    //上拉載入
    public void startLoading() {
        // Without a listener nothing is flagged, and the next scroll callback tries again.
        if (loadListener != null) {
            isLoading = true;
            loadListener.onLoad(this);
        }
    }

    public void setOldest() {
        isOldest = true;
        mFooterView.setVisibility(GONE);
    }

    public void resetOldest() {
        isOldest = false;
        mFooterView.setVisibility(VISIBLE);
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void finishLoad() {
        isLoading = false;
        invalidate();
    }

    // Interface
    public interface OnRefreshListener {
        void onRefresh(Refresh_ListView listView);
    }

    public interface OnLoadListener {
        void onLoad(Refresh_ListView listView);
    }

    // Animation(HEADER)
    public class ResetHeaderAnimation extends Animation {

        private int toHeight;

        public ResetHeaderAnimation(int toHeight) {
            this.toHeight = toHeight;
            // The duration is fixed from CurrentState at construction time, not when the animation
            // runs.
            if (CurrentState == State.PULLDOWN) setDuration(100);
            else setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates from the header's current measured height to toHeight and applies the
            // result through the same margin rule as changeHeaderHeight.
            float height = toHeight - mHeaderView.getHeight();
            height = height * interpolatedTime + mHeaderView.getHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (height - mHeaderHeight), 0, 0);
            mHeaderView_layout.setLayoutParams(layoutParams);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
            // Forwards to the two-argument overload, leaving out the scale argument.
            return super.getTransformation(currentTime, outTransformation);
        }
    }

    // Change CustomHeaderView
    private void getCustomHeaderView() {
        mImgArrow = mHeaderView.findViewById(R.id.refresh_listview_header_arrow);
        mTxtTitle = mHeaderView.findViewById(R.id.refresh_listview_header_title);
        mImgArrow.getLayoutParams().width = mImgArrow.getLayoutParams().height = OlisNumber.getPX(50);
        // Making the title as tall as mHeaderHeight ties the header's full height to the threshold
        // that switches to RELEASE.
        mTxtTitle.getLayoutParams().height = mHeaderHeight;
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(35));
        initCustomHeaderView();
    }

    private void initCustomHeaderView() {
        mImgArrow.clearAnimation();
        mImgArrow.setImageResource(R.drawable.ptr_pull);
        mTxtTitle.setText("下拉更新最新消息");
    }

    private void changeCustomHeaderView_StateToRelease() {
        mImgArrow.setImageResource(R.drawable.ptr_release);
        RotateAnimation animation = new RotateAnimation(0, 360, OlisNumber.getPX(25), OlisNumber.getPX(25));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // The arrow keeps spinning through RELEASE and UPDATING until a return to pull-down or
        // finishRefreshing clears it.
        mImgArrow.startAnimation(animation);
        mTxtTitle.setText("放開更新最新消息");
    }

    private void changeCustomHeaderView_StateToPullDown() {
        mImgArrow.clearAnimation();
        mImgArrow.setImageResource(R.drawable.ptr_pull);
        mTxtTitle.setText("下拉更新最新消息");
    }

    private void changeCustomHeaderView_refreshing() {
        mTxtTitle.setText("更新最新消息中，請稍後...");
    }

    private void changeCustomHeaderView_refreshed() {
        mImgArrow.clearAnimation();
        mImgArrow.setImageResource(R.drawable.ptr_pull);
        mTxtTitle.setText("下拉更新最新消息");
    }
}
