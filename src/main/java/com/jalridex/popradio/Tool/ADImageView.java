/*
 * Rotates the currently active ads as a banner image, switching on a timer. init loads the ads
 * whose begin and end times bracket a time string from GlobalTimeTool, sorted by adorder, and
 * posts the shared Runnable. Each run shows the ad at position, replaces the click handler,
 * schedules the next run after that ad's show_time seconds, and advances position with wraparound.
 * The list, position and previous idx are fields shared by the Runnable and the click listener;
 * init must be called before anything is shown.
 */
package com.jalridex.popradio.Tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Dialog.ADImageDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.AD_ORM;

import java.util.List;

public class ADImageView extends SimpleDraweeView {
    private Context context;

    /**
     * Idx of the ad shown last; run compares against it to skip reshowing the same entry.
     */
    private String pre_idx = "";
    private int position = 0;
    private List<AD_ORM> ADList;
    private Handler handler = new Handler();
    /**
     * Shows one ad and reschedules itself, so the rotation is a chain of posted runs on the
     * main-thread Handler.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            final AD_ORM mAD_ORM = ADList.get(position);
            // A repeat of the previous idx ends the chain, since the method returns before posting
            // another run. With a single ad, the second pass stops here.
            if (pre_idx.equals(mAD_ORM.idx)) return;
            else {
                GoogleTool.sendEvent("全域Banner", "顯示", mAD_ORM.idx + ", " + mAD_ORM.name);
                pre_idx = mAD_ORM.idx;
            }

            // URLs containing ".gif" go through a Fresco controller with autoplay so the animation
            // runs; other images load with setImageURI.
            if(mAD_ORM.banner_url.contains(".gif")){
                setController(Fresco.newDraweeControllerBuilder().setUri(mAD_ORM.banner_url).setAutoPlayAnimations(true).build());
            } else {
                setImageURI(mAD_ORM.banner_url);
            }

            setOnClick();
            // show_time must be a decimal integer string of seconds; for example "5" gives a 5000
            // ms delay. Scheduling comes before goNext, so the next run reads the following
            // position.
            handler.postDelayed(run, Integer.parseInt(mAD_ORM.show_time) * 1000);
            goNext();
        }
    };

    public ADImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public ADImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        this.context = context;
    }

    public void init() {
        String time = GlobalTimeTool.getGlobalTime(-1);
        ADList = AD_ORM.find(AD_ORM.class, "begintime < ? and endtime > ?", new String[]{time, time}, null, "adorder", null);
        // With no active ads nothing is posted, and the view keeps whatever image it had.
        if (ADList.isEmpty()) return;
        handler.post(run);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the rotation ends with the screen that shows it
        handler.removeCallbacks(run);
    }

    private void setOnClick() {
        // The listener captures this ad, so a click acts on the banner currently on screen even
        // after position has moved on.
        final AD_ORM mAD_ORM = ADList.get(position);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleTool.sendView((Activity) getContext(), "AD, " + mAD_ORM.idx + ", " + mAD_ORM.name);
                // show_type 1 opens link in an external viewer, 2 shows the ad dialog, and any
                // other value only records the screen view. Type 2 requires the context to be a
                // MainActivity.
                switch (Integer.parseInt(mAD_ORM.show_type)) {
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mAD_ORM.link));
                        context.startActivity(intent);
                        GoogleTool.sendEvent("全域Banner", "點擊", mAD_ORM.idx + ", " + mAD_ORM.name);
                        break;
                    case 2:
                        ADImageDialog.newInstance(mAD_ORM).show(((MainActivity) context).getSupportFragmentManager().beginTransaction(), "");
                        break;
                }
            }
        });
    }

    private void goNext() {
        position++;
        // Wraps around, so with three ads position goes 0, 1, 2, 0.
        if (position >= ADList.size()) position = 0;
    }

}
