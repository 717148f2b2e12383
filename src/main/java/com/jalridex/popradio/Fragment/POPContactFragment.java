/*
 * Shows a contact menu of four rows (Facebook, email, SMS and phone) under a navigation bar.
 * onCreateView binds the views, reports a screen view named after the title text, opens the
 * private "record" preferences and then sizes everything in setLayout. setLayout uses
 * setSettingTab and setSettingOption as shared styling helpers. Each row tap reads its target from
 * those preferences at click time, so values saved after the screen opened are still used. A
 * missing or empty value makes the tap do nothing. The Facebook row is passed to MainActivity
 * instead, so the host must be that activity.
 */
package com.jalridex.popradio.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

public class POPContactFragment extends Fragment
{
    // Layout
    @BindView(R.id.NavigationBar)                 RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)            TextView       NavigationBar_Back;
    @BindView(R.id.NavTitle)                      TextView       NavigationBar_Title;

    @BindView(R.id.Tab)                           TextView       Tab;

    /**
     * The layout is the tap target for the row, and the text view inside it carries the label and
     * the chevron; the same pairing holds for the email, SMS and phone rows.
     */
    @BindView(R.id.FB_Layout)                     RelativeLayout FB_Layout;
    @BindView(R.id.FB)                            TextView       FB;

    @BindView(R.id.Email_Layout)                  RelativeLayout Email_Layout;
    @BindView(R.id.Email)                         TextView       Email;

    @BindView(R.id.SMS_Layout)                    RelativeLayout SMS_Layout;
    @BindView(R.id.SMS)                           TextView       SMS;

    @BindView(R.id.Phone_Layout)                  RelativeLayout Phone_Layout;
    @BindView(R.id.Phone)                         TextView       Phone;

    // Record
    private          SharedPreferences record;

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pop_contact_layout , container , false);
        // Must run before the next statement, which reads the bound title view's text.
        ButterKnife.bind(this , view);

        // The reported screen name is the title text from the layout, so changing that text also
        // changes the name sent.
        GoogleTool.sendView(getActivity() , NavigationBar_Title.getText().toString());

        // Uses the same "record" file name as the image screen, so both screens read the same
        // stored values; MODE_PRIVATE limits the file to this app.
        record = getActivity().getSharedPreferences("record" , Context.MODE_PRIVATE);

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
        // The bounds must be set before setCompoundDrawables, which draws at the drawable's
        // current bounds.
        back_drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(back_drawable, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));

        // The section caption above the rows gets its own smaller style.
        setSettingTab(Tab);

        // All four rows get the same height, left padding and text size through one helper, so a
        // change there restyles every row.
        setSettingOption(FB_Layout    , FB);
        setSettingOption(Email_Layout , Email);
        setSettingOption(SMS_Layout   , SMS);
        setSettingOption(Phone_Layout , Phone);

        // Drawable
        Drawable right_drawable = getResources().getDrawable(R.drawable.chevron_right_grey);
        // One Drawable instance is shared by all four rows, so these single bounds apply to each
        // of them. The height of 86 equals the row height set in setSettingOption.
        right_drawable.setBounds(0, 0, OlisNumber.getPX(70), OlisNumber.getPX(86));
        // Only the right slot is filled; passing null clears the left, top and bottom drawables of
        // each text view.
        FB.setCompoundDrawables(null, null, right_drawable, null);
        Email.setCompoundDrawables(null, null, right_drawable, null);
        SMS.setCompoundDrawables(null, null, right_drawable, null);
        Phone.setCompoundDrawables(null, null, right_drawable, null);
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 設定 Tab
    private void setSettingTab(TextView tab)
    {
        // The caption text size is 26, smaller than the 34 used for the rows and the title.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(26));
        tab.getLayoutParams().height = OlisNumber.getPX(97);
        // setPadding replaces all four sides, so any top or right padding from the layout file
        // becomes 0; left is 30 and bottom is 20.
        tab.setPadding(OlisNumber.getPX(30) , 0 , 0 , OlisNumber.getPX(20));
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 設定 Option
    private void setSettingOption(RelativeLayout layout , TextView text)
    {
        layout.getLayoutParams().height = OlisNumber.getPX(86);
        // The row keeps left padding only; the other three sides become 0, whatever the layout
        // file sets.
        layout.setPadding(OlisNumber.getPX(30) , 0 , 0 , 0);

        // The row text uses 34, the same size as the navigation title.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件
    // Navigation Bar - Back
    @OnClick(R.id.NavigationBar_Back) public void OnClickNavigationBar_Back()
    {
        // Leaving goes through the host activity's back handling.
        getActivity().onBackPressed();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件
    // FB
    @OnClick(R.id.FB_Layout) public void OnClickFB_Layout()
    {
        ((MainActivity)getActivity()).goFBPage();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件
    // Email
    @OnClick(R.id.Email_Layout) public void OnClickEmail_Layout()
    {
        // The empty default makes a missing key behave the same as a stored empty string.
        String email = record.getString("email" , "");
        // The stored address gets a mailto: prefix, so a stored value X becomes mailto:X.
        // ACTION_SENDTO with that scheme offers only apps that handle email addresses.
        if (!email.equals("")) getActivity().startActivity(new Intent(Intent.ACTION_SENDTO , Uri.parse("mailto:" + email)));
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件
    // SMS
    @OnClick(R.id.SMS_Layout) public void OnClickSMS_Layout()
    {
        // Unlike the email and phone rows, no prefix is added here.
        String sms = record.getString("sms" , "");
        // The stored string is parsed as a complete URI, so its own scheme decides which app
        // ACTION_VIEW opens.
        if (!sms.equals("")) getActivity().startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(sms)));
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件
    // Phone
    @OnClick(R.id.Phone_Layout) public void OnClickPhone_Layout()
    {
        // The phone number is read from the key "contact1".
        String phone = record.getString("contact1" , "");
        // A stored value X becomes tel:X. ACTION_DIAL only fills in the dialer, and the user still
        // places the call, so no call permission is needed.
        if (!phone.equals("")) getActivity().startActivity(new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + phone)));
    }
}
