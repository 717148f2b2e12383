/*
 * Builds the settings screen. After the views are bound, it sizes every bar, tab, row and toggle
 * from OlisNumber.getPX values, restores the toggle states and user name from the private "record"
 * SharedPreferences, and writes each toggle change straight back to those preferences. The
 * Facebook toggle starts a LoginManager login and a Graph "me" request, sends the profile to
 * API.UpdateUser and stores the name; switching it off removes "fbidx" instead. Row taps either
 * open a name dialog backed by API.UpdateUserName or push detail fragments through MainActivity.
 * Views must be bound and record loaded before setLayout, initLayout and initData run.
 */
package com.jalridex.popradio.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.UserNameDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment {
	@BindView(R.id.NavigationBar)
	RelativeLayout NavigationBar;
	@BindView(R.id.NavigationBar_Back)
	TextView NavigationBar_Back;
	@BindView(R.id.NavTitle)
	TextView NavigationBar_Title;

	@BindView(R.id.Tab_NormalSetting)
	TextView Tab_NormalSetting;
	@BindView(R.id.Setting_AutoPlay_Layout)
	RelativeLayout Setting_AutoPlay_Layout;
	@BindView(R.id.Setting_AutoPlay)
	TextView Setting_AutoPlay;
	@BindView(R.id.Setting_AutoPlay_Toggle)
	ToggleButton Setting_AutoPlay_Toggle;

	@BindView(R.id.Setting_GCM_Layout)
	RelativeLayout Setting_GCM_Layout;
	@BindView(R.id.Setting_GCM)
	TextView Setting_GCM;
	@BindView(R.id.Setting_GCM_Toggle)
	ToggleButton Setting_GCM_Toggle;

	@BindView(R.id.Setting_WIFI_Layout)
	RelativeLayout Setting_WIFI_Layout;
	@BindView(R.id.Setting_WIFI)
	TextView Setting_WIFI;
	@BindView(R.id.Setting_WIFI_Toggle)
	ToggleButton Setting_WIFI_Toggle;

	@BindView(R.id.Tab_Account)
	TextView Tab_Account;
	@BindView(R.id.Setting_FB_Layout)
	RelativeLayout Setting_FB_Layout;
	@BindView(R.id.Setting_FB)
	TextView Setting_FB;
	@BindView(R.id.Setting_FB_Toggle)
	ToggleButton Setting_FB_Toggle;
	@BindView(R.id.Setting_UserName_Layout)
	RelativeLayout Setting_UserName_Layout;
	@BindView(R.id.Setting_UserName)
	TextView Setting_UserName;
	@BindView(R.id.Setting_UserName_Content)
	TextView Setting_UserName_Content;

	@BindView(R.id.Tab_About)
	TextView Tab_About;
	@BindView(R.id.Setting_Image_Layout)
	RelativeLayout Setting_Image_Layout;
	@BindView(R.id.Setting_Image)
	TextView Setting_Image;
	@BindView(R.id.Setting_About_Layout)
	RelativeLayout Setting_About_Layout;
	@BindView(R.id.Setting_About)
	TextView Setting_About;
	@BindView(R.id.Setting_Contact_Layout)
	RelativeLayout Setting_Contact_Layout;
	@BindView(R.id.Setting_Contact)
	TextView Setting_Contact;

    /**
     * The "record" preferences file holds the toggle flags, "username", "uidx" and "fbidx", and
     * every handler in this class reads or writes it.
     */
    private SharedPreferences record;


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.setting_layout, container, false);
        // Binding must come first, because setLayout, initLayout and initData all dereference the
        // bound fields.
        ButterKnife.bind(this, view);

        GoogleTool.sendView(getActivity(), "設定頁");

        // record must be assigned before initLayout and initData, which read it right away.
        record = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE);

        setLayout();
	    initLayout();
	    initData();

        return view;
    }

	private void setLayout(){
		// Every size here is what OlisNumber.getPX returns for the given number. Text sizes
		// therefore use COMPLEX_UNIT_PX, so they are not scaled a second time.
		NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
		Drawable drawable = getResources().getDrawable(R.drawable.chevron_left_white);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set explicitly
		// here; without them the icon would not show at this size.
		drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
		NavigationBar_Back.setCompoundDrawables(drawable, null, null, null);
		NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
		NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
		NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

		setSettingTab(Tab_NormalSetting);
		setSettingOption(Setting_AutoPlay_Layout, Setting_AutoPlay);
		setSettingOption(Setting_GCM_Layout, Setting_GCM);
		setSettingOption(Setting_WIFI_Layout, Setting_WIFI);

		setSettingTab(Tab_Account);
		setSettingOption(Setting_FB_Layout, Setting_FB);
		setSettingOption(Setting_UserName_Layout, Setting_UserName);

		setSettingTab(Tab_About);
		setSettingOption(Setting_Image_Layout, Setting_Image);
		setSettingOption(Setting_About_Layout, Setting_About);
		setSettingOption(Setting_Contact_Layout, Setting_Contact);

		ViewGroup.LayoutParams Toggle_Params_AutoPlay = Setting_AutoPlay_Toggle.getLayoutParams();
		ViewGroup.LayoutParams Toggle_Params_GCM = Setting_GCM_Toggle.getLayoutParams();
		ViewGroup.LayoutParams Toggle_Params_WIFI = Setting_WIFI_Toggle.getLayoutParams();
		ViewGroup.LayoutParams Toggle_Params_FB = Setting_FB_Toggle.getLayoutParams();
		// The chained assignment gives all four toggles the same width.
		Toggle_Params_FB.width = Toggle_Params_WIFI.width = Toggle_Params_GCM.width = Toggle_Params_AutoPlay.width = OlisNumber.getPX(162);
		Toggle_Params_AutoPlay = Setting_AutoPlay_Toggle.getLayoutParams();
		Toggle_Params_GCM = Setting_GCM_Toggle.getLayoutParams();
		Toggle_Params_WIFI = Setting_WIFI_Toggle.getLayoutParams();
		Toggle_Params_FB = Setting_FB_Toggle.getLayoutParams();
		Toggle_Params_AutoPlay.height = Toggle_Params_GCM.height = Toggle_Params_WIFI.height = Toggle_Params_FB.height = OlisNumber.getPX(86);

		// One drawable instance with one set of bounds is shared as the right-hand icon of four
		// text views.
		Drawable drawable_Chevron = getResources().getDrawable(R.drawable.chevron_right_grey);
		drawable_Chevron.setBounds(0, 0, OlisNumber.getPX(70), OlisNumber.getPX(86));
		Setting_UserName_Content.setCompoundDrawables(null, null, drawable_Chevron, null);
		Setting_UserName_Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
		Setting_Image.setCompoundDrawables(null, null, drawable_Chevron, null);
		Setting_About.setCompoundDrawables(null, null, drawable_Chevron, null);
		Setting_Contact.setCompoundDrawables(null, null, drawable_Chevron, null);
	}

	/**
	 * Applies the common header text size, height and left/bottom padding. setLayout calls it once
	 * for each of the three tabs.
	 */
	private void setSettingTab(TextView Tab){
		Tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(26));
		Tab.getLayoutParams().height = OlisNumber.getPX(97);
		Tab.setPadding(OlisNumber.getPX(30), 0, 0, OlisNumber.getPX(20));
	}

	/**
	 * Gives a row the same getPX(86) height as the toggles and indents its label by getPX(30).
	 */
	private void setSettingOption(RelativeLayout layout, TextView option){
		layout.getLayoutParams().height = OlisNumber.getPX(86);
		layout.setPadding(OlisNumber.getPX(30), 0, 0, 0);
		option.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
	}

	private void initLayout(){
		// Each toggle gets its saved state before its listener is attached, so restoring it
		// neither writes back nor calls GoogleTool.sendView. A missing key defaults to true.
		Setting_AutoPlay_Toggle.setChecked(record.getBoolean("AutoPlay", true));
		Setting_AutoPlay_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GoogleTool.sendView(getActivity(), "自動播放 : " + isChecked);
				// commit() writes synchronously on the calling thread before returning.
				record.edit().putBoolean("AutoPlay", isChecked).commit();
			}
		});

		Setting_GCM_Toggle.setChecked(record.getBoolean("GCM", true));
		Setting_GCM_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GoogleTool.sendView(getActivity(), "推播 : " + isChecked);
				record.edit().putBoolean("GCM", isChecked).commit();
			}
		});

		Setting_WIFI_Toggle.setChecked(record.getBoolean("WIFI", true));
		Setting_WIFI_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unlike the other toggles, a WIFI change is stored without a GoogleTool.sendView
				// call.
				record.edit().putBoolean("WIFI", isChecked).commit();
			}
		});

		// Sets the toggle before its listener exists, so the initial state starts neither a login
		// nor a logout.
		resetToggle_Facebook();
		Setting_FB_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GoogleTool.sendView(getActivity(), "FaceBook : " + isChecked);
				if(isChecked){
					// Without a connection the toggle goes back to its stored state. If that turns
					// it off, setChecked fires this listener again with false, and FBLogout runs.
					if(MainActivity.mInternetTool.isInternetConnection()){
						FBLogin();
					}else
						resetToggle_Facebook();
				}else
					FBLogout();
			}
		});
	}

	private void initData(){
		// Shows "訪客" when no name has been saved.
		Setting_UserName_Content.setText(record.getString("username", "訪客"));
	}

	/**
	 * Shows MainActivity's block overlay, then logs out any current LoginManager session so the
	 * login always starts fresh. Results reach the callback through MainActivity.callbackManager.
	 */
	private void FBLogin(){
		((MainActivity) getActivity()).showBlock();
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().registerCallback(MainActivity.callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(), (object, response) -> {
							// The Graph response arrives asynchronously, so it is ignored once the
							// fragment's activity is gone or finishing.
							if(getActivity()!=null && !getActivity().isFinishing()){
								if(object != null){
									// Profile data is sent only when a "uidx" other than "-1" is
									// stored; otherwise the block is simply hidden.
									String uidx = record.getString("uidx", "-1");
									if(!"-1".equals(uidx)){
										String fbidx = object.optString("id");
										String fbusername = object.optString("name");
										String fbbirthday = parseBirthday(object.optString("birthday"));
										// Any gender value other than "male", including an empty
										// one, is sent as "female".
										String fbsex = object.optString("gender").equals("male") ? "male" : "female";
										API.UpdateUser(getActivity(), uidx, fbidx, fbusername, fbsex, fbbirthday);
										record.edit().putString("username", fbusername).apply();
										Setting_UserName_Content.setText(fbusername);
										if(MainActivity.mFragmentManager != null)
											HintDialog.newInstance("Facebook登入成功！", null, null).show(MainActivity.mFragmentManager.beginTransaction(), "");
									}
									((MainActivity) getActivity()).hideBlock();
								}
							}
						});
				Bundle parameters = new Bundle();
				// Requests these profile fields; parseBirthday expects the birthday as
				// month/day/year.
				parameters.putString("fields", "id,name,link,gender,birthday,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				if(MainActivity.mFragmentManager != null) {
					((MainActivity) getActivity()).hideBlock();
					HintDialog.newInstance("Facebook登入失敗！", null, null).show(MainActivity.mFragmentManager.beginTransaction(), "");
				}
			}

			@Override
			public void onError(FacebookException exception) {}
		});
		// Asks only for the user_birthday read permission; the outcome is delivered to the
		// callback registered above.
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_birthday"));
	}

	/**
	 * Reorders month/day/year into year-month-day with two-digit month and day, so "3/7/1990"
	 * becomes "1990-03-07". Input that JAVATool.isStringEmpty treats as empty returns "". Other
	 * input needs three slash-separated parts whose first two are integers, or split indexing or
	 * Integer.valueOf throws.
	 */
	private String parseBirthday(String birthday){
		if(JAVATool.isStringEmpty(birthday)){
			return "";
		}else{
			DecimalFormat df = new DecimalFormat("00");
			return birthday.split("/")[2] + "-" +
					df.format(Integer.valueOf(birthday.split("/")[0])) + "-" +
					df.format(Integer.valueOf(birthday.split("/")[1]));
		}
	}

	/**
	 * The stored "fbidx" alone decides the toggle: "-1" or a missing key means unchecked.
	 */
	private void resetToggle_Facebook(){
		Setting_FB_Toggle.setChecked(!record.getString("fbidx", "-1").equals("-1"));
	}

	/**
	 * Removes "fbidx" first, so resetToggle_Facebook afterwards leaves the toggle unchecked. Then
	 * it sends the stored uidx (or "-1") through the one-argument API.UpdateUser, and has the
	 * radio fragment redraw its user icon.
	 */
	private void FBLogout(){
		record.edit().remove("fbidx").commit();
		API.UpdateUser(record.getString("uidx", "-1"));
        MainActivity.adapter.getRadioFragment().initUserIcon();
	}

    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back(View view){
		// Leaves this screen through the activity's normal back handling.
		getActivity().onBackPressed();
    }

	@OnClick(R.id.Setting_UserName_Layout)
    public void OnClickSetting_UserName_Layout(View view){
		// The dialog hands back the entered name. The block overlay stays up until one of the two
		// API callbacks hides it.
		UserNameDialog.newInstance(content -> {
			((MainActivity) getActivity()).showBlock();
			API.UpdateUserName(getActivity(), content, json -> {
				try {
					// The reply can arrive after the fragment is detached, so nothing is touched
					// unless isAdded() still holds.
					if(isAdded()){
						JSONObject jObj = new JSONObject(json);
						if(jObj.has("code")){
							// On code 500 the new name is saved and shown. On 495 the server's
							// "msg" appears in a HintDialog. Any other code only hides the block.
							if(jObj.optInt("code") == 500){
								record.edit().putString("username", content).commit();
								if(Setting_UserName_Content != null)
									Setting_UserName_Content.setText(content);
							}else if(jObj.optInt("code") == 495)
								HintDialog.newInstance(jObj.optString("msg"), null, null).show(getFragmentManager().beginTransaction(), "");
						}
						((MainActivity) getActivity()).hideBlock();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is logged and hides the block.
					e.printStackTrace();
					((MainActivity) getActivity()).hideBlock();
				}
			}, () -> {
				// The failure callback shows a toast and hides the block, again only while the
				// fragment is attached.
				if(isAdded()){
					Toast.makeText(getActivity(), getString(R.string.EditUserNameFailure), Toast.LENGTH_LONG).show();
					((MainActivity) getActivity()).hideBlock();
				}
			});
		}).show(getFragmentManager().beginTransaction(), "");
	}

	/**
	 * The Image, About and Contact rows each pass a new detail fragment to
	 * MainActivity.addDetailFragment.
	 */
	@OnClick(R.id.Setting_Image_Layout)
	public void OnClickSetting_Image_Layout(){
		((MainActivity) getActivity()).addDetailFragment(new POPImageFragment());
	}

    @OnClick(R.id.Setting_About_Layout)
    public void OnClickSetting_About_Layout(){
	    ((MainActivity) getActivity()).addDetailFragment(new POPAboutFragment());
    }

    @OnClick(R.id.Setting_Contact_Layout)
    public void OnClickSetting_Contact_Layout(){
	    ((MainActivity) getActivity()).addDetailFragment(new POPContactFragment());
    }

}
