/*
 * Connects POPAboutFragment to its inflated layout. The constructor finds each required view by
 * id, checks its type, stores it in the fragment's field and attaches debounced click listeners
 * that call the fragment's two @OnClick methods. The two clickable views are also kept here so
 * that unbind can detach their listeners. unbind runs once only and leaves the fragment's view
 * fields null.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class POPAboutFragment_ViewBinding implements Unbinder
{
    /**
     * Stays set until unbind; when it is null, the binding has already been cleared.
     */
    private POPAboutFragment target;

    /**
     * Keeps the back view, and the next field keeps the Olis view, so unbind can remove the
     * listeners set on them.
     */
    private View view2131296396;
    private View view2131296404;

    @UiThread
    public POPAboutFragment_ViewBinding(final POPAboutFragment target, View source)
    {
        this.target = target;

        View view;
        target.NavigationBar       = Utils.findRequiredViewAsType(source , R.id.NavigationBar      , "field 'NavigationBar'"      , RelativeLayout.class);
        // findRequiredView throws with this description when the id is absent, so a layout that
        // lacks the view fails at bind time rather than at first use.
        view =                       Utils.findRequiredView(      source , R.id.NavigationBar_Back , "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
        target.NavigationBar_Back  = Utils.castView(              view   , R.id.NavigationBar_Back , "field 'NavigationBar_Back'" , TextView.class);
        view2131296396  = view;
        // DebouncingOnClickListener drops any click that arrives before its pending reset runs on
        // the main thread, so a fast double tap calls onBackPressed only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickNavigationBar_Back();
            }
        });
        target.NavigationBar_Title = Utils.findRequiredViewAsType(source , R.id.NavTitle          , "field 'NavigationBar_Title'" , TextView.class);
        target.Image               = Utils.findRequiredViewAsType(source , R.id.Image             , "field 'Image'"               , ImageView.class);
        view =                       Utils.findRequiredView(      source , R.id.Olis              , "field 'Olis' and method 'OnClickOlis'");
        target.Olis                = Utils.castView(              view   , R.id.Olis              , "field 'Olis'" , RelativeLayout.class);
        view2131296404  = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickOlis();
            }
        });
    }

    @Override
    public void unbind()
    {
        POPAboutFragment target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.NavigationBar       = null;
        target.NavigationBar_Back  = null;
        target.NavigationBar_Title = null;
        target.Image               = null;
        target.Olis                = null;

        // Clearing the listeners stops these views from calling back into the fragment. No null
        // check is needed, because the constructor always set both fields or threw.
        view2131296396.setOnClickListener(null);
        view2131296396 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
    }
}
