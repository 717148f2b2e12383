/*
 * Connects the views of a ProgramListFragment layout to that fragment's fields and sends their
 * clicks to its handler methods. The constructor finds each required view in the source view,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * its own reference and attaches a debouncing listener that calls the matching method on the
 * target. unbind reverses all of this, clearing the target's fields and using the saved references
 * to detach every listener. It may run only once after construction.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramListFragment_ViewBinding implements Unbinder
{
    /**
     * Held so that unbind can clear the fragment's fields. It is set to null on the first unbind,
     * and that null is how a second call is detected.
     */
    private ProgramListFragment target;
    
    /**
     * Keeps the Like view for unbind so its click listener can be removed. The other View fields
     * below do the same for the Title layout, Setting and Day1 to Day7 views, which are the only
     * views that get listeners.
     */
    private View view7f09008e;
    
    private View view7f090088;
    
    private View view7f090091;
    
    private View view7f09002b;
    
    private View view7f09002c;
    
    private View view7f09002d;
    
    private View view7f09002e;
    
    private View view7f09002f;
    
    private View view7f090030;
    
    private View view7f090031;
    
    /**
     * Each lookup uses Utils, which throws if an id is missing from source or has the wrong type.
     * The quoted text names the field or method that needed the view, so a layout change that
     * drops an id fails here and not later with a null.
     */
    public ProgramListFragment_ViewBinding(final ProgramListFragment target, View source)
    {
        this.target = target;
        
        View view;
        // A single local is reused for every lookup, and each value is copied to a target field or
        // a saved field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.NavigationBar, "field 'NavigationBar'");
        target.NavigationBar = Utils.castView(view, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.NavigationBar_Like, "field 'NavigationBar_Like' and method 'OnClickNavigationBar_Like'");
        target.NavigationBar_Like = Utils.castView(view, R.id.NavigationBar_Like, "field 'NavigationBar_Like'", TextView.class);
        view7f09008e = view;
        // DebouncingOnClickListener ignores a click that comes while an earlier one is still
        // pending, so a quick double tap calls the handler once. Clicks on different bound views
        // share that gate, so they block each other too.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickNavigationBar_Like();
            }
        });
        // The title layout is stored as a plain View with no cast because the target field only
        // needs View. Its click calls NavTitleLayout, which takes no arguments.
        view = Utils.findRequiredView(source, R.id.NavTitleLayout, "field 'mNavTitleLayout' and method 'NavTitleLayout'");
        target.mNavTitleLayout = view;
        view7f090088 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.NavTitleLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.NavTitle, "field 'mNavTitle'");
        target.mNavTitle = Utils.castView(view, R.id.NavTitle, "field 'mNavTitle'", TextView.class);
        // ChannelArrow is only looked up and never given a listener, so it has no saved reference
        // and unbind only clears its field.
        target.mChannelArrow = Utils.findRequiredView(source, R.id.ChannelArrow, "field 'mChannelArrow'");
        view = Utils.findRequiredView(source, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting' and method 'OnClickNavigationBar_Setting'");
        target.NavigationBar_Setting = Utils.castView(view, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting'", ImageView.class);
        view7f090091 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickNavigationBar_Setting();
            }
        });
        view = Utils.findRequiredView(source, R.id.DayLayout, "field 'DayLayout'");
        target.DayLayout = Utils.castView(view, R.id.DayLayout, "field 'DayLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ViewPager, "field 'mViewPager'");
        target.mViewPager = Utils.castView(view, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
        // Day1 to Day7 get no field of their own, only a listener. Each handler receives the
        // clicked view p0, which the target can compare against DayList.
        view = Utils.findRequiredView(source, R.id.Day1, "method 'OnClickDay1'");
        view7f09002b = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day2, "method 'OnClickDay2'");
        view7f09002c = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day3, "method 'OnClickDay3'");
        view7f09002d = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day4, "method 'OnClickDay4'");
        view7f09002e = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay4(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day5, "method 'OnClickDay5'");
        view7f09002f = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay5(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day6, "method 'OnClickDay6'");
        view7f090030 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay6(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Day7, "method 'OnClickDay7'");
        view7f090031 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickDay7(p0);
            }
        });
        // The seven day views are looked up a second time as TextView to build DayList in order,
        // so Day1 is at index 0 and Day7 at index 6. Each lookup is required and throws if the
        // view is missing, so listFilteringNull finds no null to remove here.
        target.DayList = Utils.listFilteringNull(
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day1, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day2, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day3, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day4, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day5, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day6, "field 'DayList'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.Day7, "field 'DayList'", TextView.class));
    }
    
    @Override
    public void unbind()
    {
        // The target is read into a local before the field is cleared, so the rest of the method
        // can still reach the fragment.
        final ProgramListFragment target = this.target;
        // Calling unbind twice throws at this point, before any field is touched.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Setting these fields to null leaves the fragment holding no view of the old layout after
        // its view is gone.
        target.NavigationBar = null;
        target.NavigationBar_Like = null;
        target.mNavTitleLayout = null;
        target.mNavTitle = null;
        target.mChannelArrow = null;
        target.NavigationBar_Setting = null;
        target.DayLayout = null;
        target.mViewPager = null;
        target.DayList = null;
        
        // Each anonymous listener captures target. Removing it stops the view from keeping the
        // fragment reachable and from calling its handlers after unbind. The saved references are
        // then cleared as well.
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
        view7f090088.setOnClickListener(null);
        view7f090088 = null;
        view7f090091.setOnClickListener(null);
        view7f090091 = null;
        view7f09002b.setOnClickListener(null);
        view7f09002b = null;
        view7f09002c.setOnClickListener(null);
        view7f09002c = null;
        view7f09002d.setOnClickListener(null);
        view7f09002d = null;
        view7f09002e.setOnClickListener(null);
        view7f09002e = null;
        view7f09002f.setOnClickListener(null);
        view7f09002f = null;
        view7f090030.setOnClickListener(null);
        view7f090030 = null;
        view7f090031.setOnClickListener(null);
        view7f090031 = null;
    }
}
