/*
 * Binds a detail layout's views and fills them in. The constructor looks up the title, content and
 * hint texts, the name, phone, address and birth fields with their four divider lines, and the
 * public Edit and Info buttons. It then passes Detail_Info_Layout and the shared OlisNumberObject
 * to JAVATool.initViewGroupFromXML. setFinalText sets the explanatory texts, and the setInfo
 * overloads fill two or four fields. setNotNeedFillData hides the fill-in section and tightens the
 * padding, using the same OlisNumberObject for the pixel size.
 */
package com.jalridex.olislibrary_v3.view.ScratchView;

import android.view.View;
import android.widget.TextView;

import com.jalridex.olislibrary_v3.R;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumberObject;

public class DetailViewTool {

    public View view;
    private OlisNumberObject mOlisNumber;

    /**
     * The fields must be looked up before init and before any setter, since every method
     * dereferences them, and a lookup that finds no matching id leaves a null that fails on first
     * use.
     */
    public DetailViewTool(View view,OlisNumberObject olisNumber){
        this.view = view;
        mOlisNumber = olisNumber;

        Detail_Info_Title = (TextView) view.findViewById(R.id.Detail_Info_Title);
        Detail_Info_Content = (TextView) view.findViewById(R.id.Detail_Info_Content);
        Detail_Info_Hint = (TextView) view.findViewById(R.id.Detail_Info_Hint);
        Detail_Info_Name = (TextView) view.findViewById(R.id.Detail_Info_Name);
        Detail_Info_line1 = view.findViewById(R.id.Detail_Info_line1);
        Detail_Info_Phone = (TextView) view.findViewById(R.id.Detail_Info_Phone);
        Detail_Info_line2 = view.findViewById(R.id.Detail_Info_line2);
        Detail_Info_Address = (TextView) view.findViewById(R.id.Detail_Info_Address);
        Detail_Info_line3 = view.findViewById(R.id.Detail_Info_line3);
        Detail_Info_Birth = (TextView) view.findViewById(R.id.Detail_Info_Birth);
        Detail_Info_line4 = view.findViewById(R.id.Detail_Info_line4);
        Detail_Info_Edit = (TextView) view.findViewById(R.id.Detail_Info_Edit);
        Detail_Info_Info = (TextView) view.findViewById(R.id.Detail_Info_Info);

        init(view);
    }

    /**** 說明文字 TextView ****/
    private TextView Detail_Info_Title,Detail_Info_Content;
    public TextView Detail_Info_Hint;
    /**
     * Edit、Info這兩個文字的按鈕開放給外部修改
     */
    public TextView Detail_Info_Edit,Detail_Info_Info;

    /**** 填寫資料 ****/
    private TextView Detail_Info_Name,Detail_Info_Phone;
    private TextView Detail_Info_Address,Detail_Info_Birth;
    private View Detail_Info_line1,Detail_Info_line2,Detail_Info_line3,Detail_Info_line4;

    private void init(View view){
        JAVATool.initViewGroupFromXML(view.findViewById(R.id.Detail_Info_Layout),mOlisNumber);
    }

    public void setFinalText(String title,String content,String hint,int hint_color){
        Detail_Info_Title.setText(title);
        Detail_Info_Content.setText(content);
        Detail_Info_Hint.setText(hint);
        // The value -1 means keep the current color, and Color.WHITE is the same int, so white
        // cannot be applied through this parameter.
        if (hint_color != -1)Detail_Info_Hint.setTextColor(hint_color);
    }

    /**
     * 填寫的資料只有：姓名、電話、地址、生日
     */
    public void setInfo(String text_name,String text_phone,String text_address,String text_birth,int text_color){
        // The color goes to the Edit and Info buttons, not to the filled-in field texts.
        if (text_color != -1){
            Detail_Info_Edit.setTextColor(text_color);
            Detail_Info_Info.setTextColor(text_color);
        }
        Detail_Info_Name.setText(text_name);
        Detail_Info_Phone.setText(text_phone);
        Detail_Info_line3.setVisibility(View.VISIBLE);
        Detail_Info_line4.setVisibility(View.VISIBLE);
        Detail_Info_Address.setVisibility(View.VISIBLE);
        Detail_Info_Birth.setVisibility(View.VISIBLE);
        Detail_Info_Address.setText(text_address);
        Detail_Info_Birth.setText(text_birth);
    }

    /**
     * 填寫的只有：姓名、電話
     */
    public void setInfo(String text_name,String text_phone,int text_color){
        // This overload changes no visibility, so address and birth stay as they were, e.g. still
        // visible from an earlier four-field call.
        if (text_color != -1){
            Detail_Info_Edit.setTextColor(text_color);
            Detail_Info_Info.setTextColor(text_color);
        }
        Detail_Info_Name.setText(text_name);
        Detail_Info_Phone.setText(text_phone);
    }

    /**
     * 把填寫種資料都拿掉
     */
    public void setNotNeedFillData(){
        // setPadding replaces all four sides, so left, top and right become 0, and the bottom is
        // getPX(25), e.g. 21 px at a width ratio of 0.8696.
        Detail_Info_Content.setPadding(0,0,0,mOlisNumber.getPX(25));
        Detail_Info_Hint.setPadding(0,0,0,mOlisNumber.getPX(25));
        Detail_Info_line1.setVisibility(View.GONE);
        Detail_Info_line2.setVisibility(View.GONE);
        Detail_Info_line3.setVisibility(View.GONE);
        Detail_Info_line4.setVisibility(View.GONE);
        Detail_Info_Name.setVisibility(View.GONE);
        Detail_Info_Phone.setVisibility(View.GONE);
        Detail_Info_Address.setVisibility(View.GONE);
        Detail_Info_Birth.setVisibility(View.GONE);
        // The Info button is left visible; only Edit is hidden.
        Detail_Info_Edit.setVisibility(View.GONE);
    }
}
