/*
 * Shows a stored picture with a play/stop button for a stored audio clip, and silences the app's
 * radio while the screen exists. onCreate mutes MainActivity's radio service and sets
 * RadioFragment.isMusic. onDestroy clears the flag, unmutes the radio unless RadioFragment.isMute
 * is set, and stops the clip. The image and audio URLs come from the private "record" preferences.
 * Playback binds MediaPlayerService with the URL in the intent extras, and ServiceConn stores the
 * service once it connects. A chain of one-second AsyncTasks then polls the service until playback
 * completes or stopMedia drops the reference.
 */
package com.jalridex.popradio.Fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Dialog.ScaleImageDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Service.MediaPlayerService;
import com.jalridex.popradio.Tool.GoogleTool;

public class POPImageFragment extends Fragment
{
    // Layout
    @BindView(R.id.NavigationBar)         RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)    TextView       NavigationBar_Back;
    @BindView(R.id.NavTitle)              TextView       NavigationBar_Title;

    // Image
    @BindView(R.id.Image)                 ImageView      Image;

    // Controller - 音樂播放
    @BindView(R.id.Controller)             ImageView     Controller;
    /**
     * Non-null only from onServiceConnected until stopMedia. OnClickController and the polling
     * task both treat it as the playing state.
     */
    private   MediaPlayerService          mMediaPlayerService;

    // Record
    private   SharedPreferences record;

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The radio service is a static on MainActivity, so the null check covers the case where
        // no radio service exists yet.
        if (MainActivity.mRadioService != null) MainActivity.mRadioService.setMute();

        // A static flag shared with RadioFragment, set for as long as this screen exists and
        // cleared in onDestroy.
        RadioFragment.isMusic = true;
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Sound comes back only if the radio was not muted through RadioFragment.isMute; otherwise
        // the radio stays silent after this screen closes.
        if (!RadioFragment.isMute)
        {
            if (MainActivity.mRadioService != null) MainActivity.mRadioService.setUnMute(true);
        }

        RadioFragment.isMusic = false;

        // Unbinds the player if it is still connected, so the service connection does not outlive
        // the fragment.
        stopMedia();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pop_image_layout , container , false);
        // Binding must come before the next line, which reads the title view's text.
        ButterKnife.bind(this , view);

        GoogleTool.sendView(getActivity() , NavigationBar_Title.getText().toString());

        // Uses the same "record" file as the contact screen; image_url and audio_url are read from
        // it.
        record = getActivity().getSharedPreferences("record" , Context.MODE_PRIVATE);

        // 設定版面
        setLayout();

        // 初始化資料
        initData();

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
        back_drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(back_drawable, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX , OlisNumber.getPX(34));

        // Image
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).topMargin = OlisNumber.getPX(78);
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).bottomMargin = OlisNumber.getPX(13);
        Image.getLayoutParams().width = OlisNumber.getPX(480);
        // The image is 480 by 640; the controller below uses the same width of 480, so both share
        // one column width.
        Image.getLayoutParams().height = OlisNumber.getPX(640);

        // Controller
        ((RelativeLayout.LayoutParams)Controller.getLayoutParams()).bottomMargin = OlisNumber.getPX(88);
        Controller.getLayoutParams().width = OlisNumber.getPX(480);
        // The controller height of 88 equals its bottom margin and the navigation bar height.
        Controller.getLayoutParams().height = OlisNumber.getPX(88);
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 初始化資料
    private void initData()
    {
        // The URL is read only once, when the view is created, so a later change to image_url
        // appears only after the screen is rebuilt.
        ImageTool.LoadImage(Image , record.getString("image_url" , "") , true);
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件 - 返回
    @OnClick(R.id.NavigationBar_Back) public void OnClickNavigationBar_Back()
    {
        getActivity().onBackPressed();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件 - Image
    @OnClick(R.id.Image) public void OnClickImage()
    {
        // The displayed ImageView itself is passed to the dialog; the cast requires the host to be
        // an AppCompatActivity.
        ScaleImageDialog.showInstance((AppCompatActivity) getActivity() , Image);
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 點擊事件 - Controller
    @OnClick(R.id.Controller) public void OnClickController()
    {
        // With no stored clip, the tap does nothing and the icon does not change.
        if (record.getString("audio_url" , "").equals("")) return;

        // Without a network connection the tap is also ignored, so neither playback nor the icon
        // changes.
        if (!MainActivity.mInternetTool.isInternetConnection()) return;

        // Toggles playback: a connected service means the clip is playing, so the tap stops it;
        // otherwise the tap starts it.
        if (mMediaPlayerService != null) stopMedia();
        else playMedia();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 播放影音檔
    private void playMedia()
    {
        // The icon switches to stop at once, before the service has connected.
        Controller.setImageResource(R.drawable.id_stop);

        Bundle bundle = new Bundle();
        // The "file_path" extra carries the audio URL to the service inside the bind intent.
        bundle.putString("file_path", record.getString("audio_url" , ""));

        // BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later
        // on the main thread through ServiceConn, so mMediaPlayerService is still null right after
        // this call.
        getActivity().bindService(new Intent(getActivity(), MediaPlayerService.class).setAction("com.listen.action.PLAY").putExtras(bundle), ServiceConn , Context.BIND_AUTO_CREATE);

        // 計時器
        new updateProgressTask().execute();
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 停止影音檔
    public void stopMedia()
    {
        // The icon always goes back to play, even when nothing is bound.
        Controller.setImageResource(R.drawable.id_play);

        // unbindService is called only when a connected reference exists.
        if (mMediaPlayerService != null)
        {
            getActivity().unbindService(ServiceConn);
            // Clearing the reference ends the polling chain, because the next tick's
            // doInBackground then returns false.
            mMediaPlayerService = null;
        }
    }

    /**********************************************************************************************/
    /**********************************************************************************************/
    /**********************************************************************************************/

    // 計時器
    private class updateProgressTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * Sleeps on a background thread to space the checks one second apart; an interruption is
         * ignored and only shortens that tick.
         */
        @Override protected Boolean doInBackground(Void... voids)
        {
            try { Thread.sleep(1000); } catch (Exception e) { }

            // Returning false here ends the chain, because onPostExecute starts a new task only
            // when isOk is true.
            if (mMediaPlayerService != null) return true;
            else                             return false;
        }

        @Override protected void onPostExecute(Boolean isOk)
        {
            super.onPostExecute(isOk);

            // Runs on the main thread, and checks the reference again because stopMedia may have
            // run during the sleep. For example, with playback started at 0 s, checks happen near
            // 1 s, 2 s and so on. When completion is seen, stopMedia clears the reference, and the
            // task started next returns false and ends the chain.
            if (isOk && mMediaPlayerService != null)
            {
                // 影音檔播放完畢
                if (mMediaPlayerService.MediaPlayerIsCompleted()) stopMedia();

                // 開啟計時器
                new updateProgressTask().execute();
            }
        }
    }

    // 影音播放 - ServiceConnection
    private ServiceConnection ServiceConn = new ServiceConnection()
    {
        // Left empty, so mMediaPlayerService is cleared only by stopMedia.
        @Override public void onServiceDisconnected(ComponentName name) { }

        @Override public void onServiceConnected(ComponentName name, IBinder binder)
        {
            // The cast works only when the service returns its own LocalBinder, which requires the
            // service to run in this app's process.
            MediaPlayerService.LocalBinder localBinder = (MediaPlayerService.LocalBinder) binder;
            // From here on, OnClickController treats playback as active and the polling task keeps
            // running.
            mMediaPlayerService = localBinder.getService();
        }
    };
}
