/*
 * Shows a fixed About screen. onCreateView inflates the layout, binds its views with ButterKnife,
 * reports a screen view and then resizes the views in setLayout. Binding has to come first, or
 * setLayout would meet null fields. Every size comes from OlisNumber.getPX and is applied as a raw
 * pixel value. Two click handlers, wired by POPAboutFragment_ViewBinding, leave the screen through
 * the host activity or open the studio web site in another app.
 */
package com.jalridex.popradio.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

public class POPAboutFragment extends Fragment
{
    // Layout
    @BindView(R.id.NavigationBar)         RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)    TextView       NavigationBar_Back;
    @BindView(R.id.NavTitle)              TextView       NavigationBar_Title;

    // Image
    @BindView(R.id.Image)                 ImageView      Image;

    // 官網連結
    @BindView(R.id.Olis)                  RelativeLayout Olis;

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pop_about_layout , container , false);
        // Fills every @BindView field from the inflated view. setLayout, called two steps later,
        // reads those fields, so this call must stay before it.
        ButterKnife.bind(this , view);

        // The screen name here is a fixed literal, while the contact and image screens read theirs
        // from the title view's text.
        GoogleTool.sendView(getActivity() , "關於 POP Radio");

        // 設定版面
        setLayout();

        return view;
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 設定版面
    private void setLayout()
    {
        // 標題
        // 導航列
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        Drawable back_drawable = getResources().getDrawable(R.drawable.chevron_left_white);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // before the call; the height of 88 matches the navigation bar height set just above.
        back_drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(back_drawable, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        // COMPLEX_UNIT_PX treats the size as a raw pixel count, so the getPX result is not scaled
        // again by the system font setting.
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));

        // Image
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).topMargin = OlisNumber.getPX(60);
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).bottomMargin = OlisNumber.getPX(20);
        // The margin casts just above need Image's parent to be a RelativeLayout, or they throw
        // ClassCastException. Params changed inside onCreateView take effect on the first layout
        // pass, so no requestLayout call is needed.
        Image.getLayoutParams().width = OlisNumber.getPX(485);
        Image.getLayoutParams().height = OlisNumber.getPX(753);

        // 官網連結
        ((RelativeLayout.LayoutParams)Olis.getLayoutParams()).topMargin = OlisNumber.getPX(503);
        // Only the top margin and height are set here; the width comes from the layout file.
        Olis.getLayoutParams().height = OlisNumber.getPX(330);
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件 - 返回
    @OnClick(R.id.NavigationBar_Back) public void OnClickNavigationBar_Back()
    {
        // Leaving goes through the host activity's back handling rather than removing this
        // fragment directly.
        getActivity().onBackPressed();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件 - 官網連結
    @OnClick(R.id.Olis) public void OnClickOlis()
    {
        // ACTION_VIEW with an http URI lets the system choose which installed app opens the site.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse("http://www.radio-studio.example")));
    }
}
