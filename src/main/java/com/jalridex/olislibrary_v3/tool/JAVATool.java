/*
 * Converts views inflated from layouts by running their sizes through OlisNumber.getPX, or through
 * a supplied OlisNumberObject, and applying the results as pixels. The group methods walk the view
 * tree depth first, parent before children, and convert text size, compound drawable padding,
 * positive width and height, margins and padding. Each view is tagged under R.id.initview when
 * first handled, so later passes skip it and a view is never converted twice. The other helpers
 * set text colour selectors and backgrounds, make dialogs full-screen or draw under the status
 * bar, read the status bar height, test strings and hide the keyboard.
 */
package com.jalridex.olislibrary_v3.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalridex.olislibrary_v3.R;

/**
 * initView 相關處理
 * */
public class JAVATool {
	public static void setTextSizePX(TextView mTextView, int mFontPX){
		if(mTextView!=null){
			// The given value goes through getPX and the result is applied in pixels; a null view
			// is ignored.
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(mFontPX));
		}
	}
	public static void setTextColorSelector(Context context ,TextView textView,int selector) {
		try{
			// selector is an XML colour resource id; a parse failure is printed and the text
			// colour stays unchanged.
			ColorStateList colorStateList = ColorStateList.createFromXml(context.getResources(), context.getResources().getXml(selector));
			textView.setTextColor(colorStateList);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 初始化整個 ViewGroup 與包含的 Views
     */
    public static void initViewGroupFromXML(View v) {
        if (v != null) {
        	// The parent is converted before its children, and recursion depth equals the depth of
        	// the tree.
        	initViewFromXML(v);
			// 遞迴找出內層的 ViewGroup 並初始化
			if (v instanceof ViewGroup) {
			    ViewGroup mViewGroup = (ViewGroup) v;
			    for (int i = 0; i < mViewGroup.getChildCount(); i++) {
			    	initViewGroupFromXML(mViewGroup.getChildAt(i));
			    }
			}
        }
    }

    /**
     * 初始化 View 本身
     * */
    public static void initViewFromXML(View v) {
        if (v != null) {
        	// The tag is set before converting, so a view seen again in the same or a later walk
        	// keeps its converted sizes.
        	if (v.getTag(R.id.initview) != null) {
        		return;
        	}else{
        		v.setTag(R.id.initview,"");
        	}
        	if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
        		TextView textView = (TextView)v;
        		// getTextSize already returns pixels, and that value is put through getPX and
        		// applied as pixels.
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(textView.getTextSize()));
        		textView.setCompoundDrawablePadding(OlisNumber.getPX(textView.getCompoundDrawablePadding()));
        	}

        	// 初始化 ViewGroup.LayoutParams
        	ViewGroup.LayoutParams mLayoutParams = v.getLayoutParams();
        	if (mLayoutParams != null) {
				if (v.getTag()==null || !v.getTag().equals("null")) {// 判斷 tag 是否為 "null"
					// MATCH_PARENT and WRAP_CONTENT are negative, so the positive check leaves
					// them alone; a tag of "null" skips only width and height, while margins and
					// padding are still converted.
					if (mLayoutParams.width > 0){					  // tag : "null" 的 View，在 layout 中指定的大小不做轉換
						mLayoutParams.width = OlisNumber.getPX(mLayoutParams.width);
					}
					if (mLayoutParams.height > 0){
						mLayoutParams.height = OlisNumber.getPX(mLayoutParams.height);
					}
				}

				if (mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mMarginLayoutParams
								= (ViewGroup.MarginLayoutParams) mLayoutParams;
					// Each margin is first clamped by the helpers below, so an out-of-range value
					// becomes 0 before conversion.
					mMarginLayoutParams.setMargins(
								OlisNumber.getPX(getLMargin(mMarginLayoutParams)),//Left
								OlisNumber.getPX(getTMargin(mMarginLayoutParams)),//Top
								OlisNumber.getPX(getRMargin(mMarginLayoutParams)),//Right
								OlisNumber.getPX(getBMargin(mMarginLayoutParams))//Bottom
					);
				}
        	}

			// 初始化 View Padding
        	v.setPadding(	OlisNumber.getPX(v.getPaddingLeft()),
                            OlisNumber.getPX(v.getPaddingTop()),
                            OlisNumber.getPX(v.getPaddingRight()),
                            OlisNumber.getPX(v.getPaddingBottom())
			);
		}
	}

    /**
     * 初始化整個 ViewGroup 與包含的 Views，以指定的 OlisNumberObject 換算
     */
    public static void initViewGroupFromXML(View v, OlisNumberObject numberObject) {
        if (v != null) {
        	initViewFromXML(v,numberObject);
			// 遞迴找出內層的 ViewGroup 並初始化
			if (v instanceof ViewGroup) {
			    ViewGroup mViewGroup = (ViewGroup) v;
			    for (int i = 0; i < mViewGroup.getChildCount(); i++) {
			    	initViewGroupFromXML(mViewGroup.getChildAt(i),numberObject);
			    }
			}
        }
    }

    /**
     * 初始化 View 本身
     * */
    public static void initViewFromXML(View v,OlisNumberObject numberObject) {
        if (v != null) {
        	// Same rules as initViewFromXML(View), but every value goes through the supplied
        	// numberObject's getPX, so a tree can be converted with a different object.
        	if (v.getTag(R.id.initview) != null) {
        		return;
        	}else{
        		v.setTag(R.id.initview,"");
        	}
        	if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
        		TextView textView = (TextView)v;
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberObject.getPX(textView.getTextSize()));
        		textView.setCompoundDrawablePadding(numberObject.getPX(textView.getCompoundDrawablePadding()));
        	}

        	// 初始化 ViewGroup.LayoutParams
        	ViewGroup.LayoutParams mLayoutParams = v.getLayoutParams();
        	if (mLayoutParams != null) {
				if (v.getTag()==null || !v.getTag().equals("null")) {// 判斷 tag 是否為 "null"
					if (mLayoutParams.width > 0){					  // tag : "null" 的 View，在 layout 中指定的大小不做轉換
						mLayoutParams.width = numberObject.getPX(mLayoutParams.width);
					}
					if (mLayoutParams.height > 0){
						mLayoutParams.height = numberObject.getPX(mLayoutParams.height);
					}
				}

				if (mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mMarginLayoutParams
								= (ViewGroup.MarginLayoutParams) mLayoutParams;
					mMarginLayoutParams.setMargins(
								numberObject.getPX(getLMargin(mMarginLayoutParams)),//Left
								numberObject.getPX(getTMargin(mMarginLayoutParams)),//Top
								numberObject.getPX(getRMargin(mMarginLayoutParams)),//Right
								numberObject.getPX(getBMargin(mMarginLayoutParams))//Bottom
					);
				}
        	}

			// 初始化 View Padding
        	v.setPadding(	numberObject.getPX(v.getPaddingLeft()),
                            numberObject.getPX(v.getPaddingTop()),
                            numberObject.getPX(v.getPaddingRight()),
                            numberObject.getPX(v.getPaddingBottom())
			);
		}
	}
	/**防呆MarginLayoutParams*/
	private static int getLMargin(ViewGroup.MarginLayoutParams params){
		// Keeps a margin within plus or minus OlisNumber.getScreenWidth(); if that returns 1080, a
		// margin of 2000 becomes 0 while -500 is kept.
		if(	params.leftMargin>=(OlisNumber.getScreenWidth()*-1)&&
				params.leftMargin<=OlisNumber.getScreenWidth()
				)
			return params.leftMargin;
		return 0;
	}
	/**防呆MarginLayoutParams*/
	private static int getTMargin(ViewGroup.MarginLayoutParams params){
		// Vertical margins are bounded by the screen height instead of the width.
		if(	params.topMargin>=(OlisNumber.getScreenHeight()*-1)&&
				params.topMargin<=OlisNumber.getScreenHeight()
				)
			return params.topMargin;
		return 0;
	}
	/**防呆MarginLayoutParams*/
	private static int getRMargin(ViewGroup.MarginLayoutParams params){
		if(	params.rightMargin>=(OlisNumber.getScreenWidth()*-1)&&
				params.rightMargin<=OlisNumber.getScreenWidth()
				)
			return params.rightMargin;
		return 0;
	}
	/**防呆MarginLayoutParams*/
	private static int getBMargin(ViewGroup.MarginLayoutParams params){
		if(	params.bottomMargin>=(OlisNumber.getScreenHeight()*-1)&&
				params.bottomMargin<=OlisNumber.getScreenHeight()
				)
			return params.bottomMargin;
		return 0;
	}

	/**
	 * 設置背景圖
	 */
	public static void setBackground(View view,Drawable drawable){
		// Below API 16 only the older setBackgroundDrawable exists.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){//16
			view.setBackgroundDrawable(drawable);
		}else{
			view.setBackground(drawable);
		}
	}

	/**
	 * 設置DialogFragment style 為沉浸式
	 * */
	public static void setFullScreenDialogFragment(DialogFragment dialogFragment){
		// DialogFragment.setStyle has no effect once the dialog exists, so this must run before
		// the dialog is created; a null fragment is ignored.
		if(dialogFragment!=null)
			dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, com.jalridex.olislibrary_v3.R.style.FullScreenDialog);
	}

	/**
	 * 取得狀態欄的高度
	 * */
	public static int getStatusBarHeight(Context context) {
		if(context!=null){
			int statusBarHeight = 0;
			// Looks up the system dimension by name; an id of 0 means it was not found and the
			// height stays 0.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
			return statusBarHeight;
		}
		return 0;
	}

	/**
	 * 設置DialogFragment的位於狀態欄後方 (顏色為透明色)
	 * */
    public static void setDialogFragmentBehindStatusBar(DialogFragment dialogFragment){
		setDialogFragmentBehindStatusBar(dialogFragment,Color.TRANSPARENT);
	}

	/**
	 * 設置DialogFragment的位於狀態欄後方
	 * */
	public static void setDialogFragmentBehindStatusBar(DialogFragment dialogFragment, int StatusBarColor){
		// getDialog() is null until the dialog has been created, so this must be called after that
		// point.
		setBehindStatusBar(dialogFragment.getDialog().getWindow(),StatusBarColor);
	}

	/**
	 * 設置Window位於狀態欄後方
	 * */
	private static void setBehindStatusBar(Window window, int StatusBarColor){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// These flags let the window's content be laid out under the status bar.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			);
		}

		// API 21 and up apply the colour; on API 19 and 20 the bar is only made translucent and
		// the colour is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(StatusBarColor);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, // Translucent status bar
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}


	}

	/**
	 * 判斷是不是 空字串
	 * */
	public static boolean isStringEmpty(String str){
		// The literal text "null" also counts as empty.
		return str == null || str.equals("") || str.equals("null");
	}

	/**
	 * 判斷是不是 有 非 空格或換行 字符
	 * */
	public static boolean isStringAllEmpty(String str){
		// True only when the text consists of nothing but spaces and newlines, so "" gives true,
		// null gives false and tabs count as content.
		return str != null && str.replace(" ","").replace("\n","").equals("");
	}

	/**
	 * 判斷是不是 有 非 空格或換行 字符
	 * */
	public static boolean isStringAllEmpty(TextView textView){
		return isStringAllEmpty(textView.getText().toString());
	}

	/**收起鍵盤*/
	public static void hideKeyboard(Activity activity) {
		try{
			// Check if no view has focus:
			View view = activity.getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Without a focused view there is no window token, so the keyboard is left as it is.
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**收起鍵盤*/
	public static void hideKeyboard(Activity activity,EditText edtview) {
		try{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the given field's window token, whether or not that field has focus.
			imm.hideSoftInputFromWindow(edtview.getWindowToken(), 0);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
