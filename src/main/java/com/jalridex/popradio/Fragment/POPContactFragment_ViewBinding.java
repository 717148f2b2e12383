/*
 * Connects POPContactFragment to its layout. Each of the twelve @BindView fields is looked up by
 * id and checked for type. The back view and the four row layouts get debounced listeners that
 * call the matching click methods. Those five clickable views are also kept in fields, so unbind
 * can remove their listeners after nulling the fragment's view fields. unbind runs once only.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class POPContactFragment_ViewBinding implements Unbinder
{
    /**
     * Stays set until unbind, which sets it to null as its already-cleared marker.
     */
    private POPContactFragment target;

    /**
     * These five fields hold, in order, the back view and the FB, email, SMS and phone row
     * layouts, each kept only so unbind can detach its listener.
     */
    private View view2131296396;
    private View view2131296353;
    private View view2131296337;
    private View view2131296433;
    private View view2131296408;

    @UiThread
    public POPContactFragment_ViewBinding(final POPContactFragment target, View source)
    {
        this.target = target;

        View view;
        target.NavigationBar       = Utils.findRequiredViewAsType(source , R.id.NavigationBar      , "field 'NavigationBar'"      , RelativeLayout.class);
        // Lookup and cast are separate steps because the same view also receives a listener. The
        // description names both the field and the method, so a failure message points at either
        // one.
        view =                       Utils.findRequiredView(      source , R.id.NavigationBar_Back , "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
        target.NavigationBar_Back  = Utils.castView(              view   , R.id.NavigationBar_Back , "field 'NavigationBar_Back'" , TextView.class);
        view2131296396  = view;
        // The debouncing listener drops extra clicks that come before its reset runs on the main
        // thread, so a fast double tap leaves the screen once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickNavigationBar_Back();
            }
        });
        target.NavigationBar_Title = Utils.findRequiredViewAsType(source , R.id.NavTitle          , "field 'NavigationBar_Title'" , TextView.class);
        target.Tab                 = Utils.findRequiredViewAsType(source , R.id.Tab               , "field 'Tab'"                 , TextView.class);
        // The listener goes on the row layout, so a tap anywhere in the row calls
        // OnClickFB_Layout. The FB text view is only looked up and gets no listener.
        view =                       Utils.findRequiredView(      source , R.id.FB_Layout         , "field 'FB_Layout' and method 'OnClickFB_Layout'");
        target.FB_Layout           = Utils.castView(              view   , R.id.FB_Layout         , "field 'FB_Layout'" , RelativeLayout.class);
        view2131296353  = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickFB_Layout();
            }
        });
        target.FB                = Utils.findRequiredViewAsType(source , R.id.FB         , "field 'FB'"                , TextView.class);
        // The email row follows the same pattern: the layout takes the click, and the text view is
        // bound without a listener.
        view =                       Utils.findRequiredView(      source , R.id.Email_Layout    , "field 'Email_Layout' and method 'OnClickEmail_Layout'");
        target.Email_Layout      = Utils.castView(              view   , R.id.Email_Layout    , "field 'Email_Layout'" , RelativeLayout.class);
        view2131296337  = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickEmail_Layout();
            }
        });
        target.Email             = Utils.findRequiredViewAsType(source , R.id.Email      , "field 'Email'"             , TextView.class);
        // The SMS row is wired the same way: its layout calls OnClickSMS_Layout.
        view =                       Utils.findRequiredView(      source , R.id.SMS_Layout      , "field 'SMS_Layout' and method 'OnClickSMS_Layout'");
        target.SMS_Layout        = Utils.castView(              view   , R.id.SMS_Layout      , "field 'SMS_Layout'" , RelativeLayout.class);
        view2131296433  = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickSMS_Layout();
            }
        });
        target.SMS               = Utils.findRequiredViewAsType(source , R.id.SMS        , "field 'SMS'"               , TextView.class);
        // The phone row is wired the same way: its layout calls OnClickPhone_Layout.
        view =                       Utils.findRequiredView(      source , R.id.Phone_Layout    , "field 'Phone_Layout' and method 'OnClickPhone_Layout'");
        target.Phone_Layout      = Utils.castView(              view   , R.id.Phone_Layout    , "field 'Phone_Layout'" , RelativeLayout.class);
        view2131296408  = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.OnClickPhone_Layout();
            }
        });
        // Once the constructor returns, all twelve fragment fields are set, because each lookup
        // either succeeds or throws.
        target.Phone             = Utils.findRequiredViewAsType(source , R.id.Phone      , "field 'Phone'"             , TextView.class);
    }

    @Override
    public void unbind()
    {
        POPContactFragment target = this.target;
        // Calling unbind twice fails here instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.NavigationBar       = null;
        target.NavigationBar_Back  = null;
        target.NavigationBar_Title = null;
        target.Tab                 = null;
        target.FB_Layout           = null;
        target.FB                  = null;
        target.Email_Layout        = null;
        target.Email               = null;
        target.SMS_Layout          = null;
        target.SMS                 = null;
        target.Phone_Layout        = null;
        target.Phone               = null;

        // The five kept views are never null at this point, because findRequiredView throws rather
        // than returning null; removing the listeners stops the views from calling into the
        // fragment.
        view2131296396.setOnClickListener(null);
        view2131296396 = null;
        view2131296353.setOnClickListener(null);
        view2131296353 = null;
        view2131296337.setOnClickListener(null);
        view2131296337 = null;
        view2131296433.setOnClickListener(null);
        view2131296433 = null;
        view2131296408.setOnClickListener(null);
        view2131296408 = null;
    }
}
