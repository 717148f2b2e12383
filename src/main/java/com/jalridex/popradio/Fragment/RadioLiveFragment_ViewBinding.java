/*
 * ButterKnife binding for RadioLiveFragment. The constructor looks up each required view in the
 * inflated layout and casts it to its field type. It stores each view in the fragment's matching
 * field and attaches listeners that forward clicks to the fragment's annotated methods. unbind
 * clears those fields, removes the listeners, and can run only once per binding.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.VideoEnabledWebView;

public class RadioLiveFragment_ViewBinding implements Unbinder {
    private RadioLiveFragment target;

    /**
     * The views that got listeners, kept so unbind can remove those same listeners.
     */
    private View view2131296396;
    private View view2131296397;
    private View view2131296402;
    private View view2131296382;
    private View view2131296258;

    /**
     * Runs inside ButterKnife.bind, so every field is set before onCreateView goes on to size
     * views. A view missing from source makes findRequiredView fail, with the given description in
     * its message.
     */
    public RadioLiveFragment_ViewBinding(final RadioLiveFragment target, View source) {
        this.target = target;

        View view;
        target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
        target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
        view2131296396 = view;
        // ButterKnife's debouncing listener ignores a repeated click arriving in quick succession
        // before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNavigationBar_Back();
            }
        });
        target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.NavigationBar_Channel, "field 'NavigationBar_Channel' and method 'OnClickNavigationBar_Channel'");
        target.NavigationBar_Channel = Utils.castView(view, R.id.NavigationBar_Channel, "field 'NavigationBar_Channel'", TextView.class);
        view2131296397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNavigationBar_Channel();
            }
        });
        view = Utils.findRequiredView(source, R.id.NewMsgHint, "field 'NewMsgHint' and method 'OnClickNewMsgHint'");
        target.NewMsgHint = Utils.castView(view, R.id.NewMsgHint, "field 'NewMsgHint'", TextView.class);
        view2131296402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNewMsgHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
        target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
        view2131296382 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.OnItemClickListView(position);
            }
        });
        target.Empty_Layout = Utils.findRequiredViewAsType(source, R.id.EmptyLayout, "field 'Empty_Layout'", LinearLayout.class);
        target.Empty_Image = Utils.findRequiredViewAsType(source, R.id.EmptyImage, "field 'Empty_Image'", ImageView.class);
        target.Empty = Utils.findRequiredViewAsType(source, R.id.Empty, "field 'Empty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.AddMsglayout, "field 'AddMsglayout' and method 'OnClickAddMsglayout'");
        target.AddMsglayout = Utils.castView(view, R.id.AddMsglayout, "field 'AddMsglayout'", RelativeLayout.class);
        view2131296258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickAddMsglayout();
            }
        });
        target.UserIcon = Utils.findRequiredViewAsType(source, R.id.UserIcon, "field 'UserIcon'", ImageView.class);
        target.mU2Content = Utils.findRequiredView(source, R.id.U2Content, "field 'mU2Content'");
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.WebView, "field 'mWebView'", VideoEnabledWebView.class);
        target.mNonVideoView = Utils.findRequiredViewAsType(source, R.id.NonVideoView, "field 'mNonVideoView'", RelativeLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.VideoView, "field 'mVideoView'", RelativeLayout.class);
    }

    /**
     * Nulls each bound field and removes each listener, so the fragment no longer holds the views
     * or receives their clicks.
     */
    @Override
    public void unbind() {
        RadioLiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw the exception above instead of running
        // twice.
        this.target = null;

        target.NavigationBar = null;
        target.NavigationBar_Back = null;
        target.NavigationBar_Title = null;
        target.NavigationBar_Channel = null;
        target.NewMsgHint = null;
        target.mListView = null;
        target.Empty_Layout = null;
        target.Empty_Image = null;
        target.Empty = null;
        target.AddMsglayout = null;
        target.UserIcon = null;
        target.mU2Content = null;
        target.mWebView = null;
        target.mNonVideoView = null;
        target.mVideoView = null;

        view2131296396.setOnClickListener(null);
        view2131296396 = null;
        view2131296397.setOnClickListener(null);
        view2131296397 = null;
        view2131296402.setOnClickListener(null);
        view2131296402 = null;
        ((AdapterView<?>) view2131296382).setOnItemClickListener(null);
        view2131296382 = null;
        view2131296258.setOnClickListener(null);
        view2131296258 = null;
    }
}
