/*
 * Records a short voice clip for an event, lets the user play it back, and uploads it. A single
 * Controller button drives a state machine kept in State: start recording, stop recording, play,
 * pause. A chain of AsyncTasks updates Timer and applies the radio_time limit to both recording
 * and playback. Send becomes active only after a recording is stopped; it shows JoinEventDialog,
 * uploads the file through API, and on success records the join, calls Parent and leaves the
 * screen. The radio service is muted for the fragment's lifetime, and onDestroy restores it and
 * releases the recorder, player and timer.
 */
package com.jalridex.popradio.Fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Dialog.JoinEventDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinEvent_Voice_Fragment extends Fragment {
  @BindView(R.id.NavigationBar)
  RelativeLayout NavigationBar;
  @BindView(R.id.NavigationBar_Back)
  TextView NavigationBar_Back;
  @BindView(R.id.NavTitle)
  TextView NavigationBar_Title;
  @BindView(R.id.NavigationBar_Send)
  TextView NavigationBar_Send;
  @BindView(R.id.Title)
  TextView Title;
  @BindView(R.id.Timer)
  TextView Timer;
  @BindView(R.id.Controller)
  ImageView Controller;
  @BindView(R.id.Controller_Text)
  TextView Controller_Text;

  private JoinEventDialog mJoinEventDialog;

  /**
   * Values are set straight into fields rather than into arguments. radio_time is a limit in
   * seconds: "30" gives 30, while "" or "null" gives 0, and with 0 the first timer tick already
   * meets the limit. Other non-numeric text makes parseInt throw NumberFormatException.
   */
  public static JoinEvent_Voice_Fragment newInstance(NewsDetailPageFragment Parent,String nidx,String radio_time,String activity_type) {
    JoinEvent_Voice_Fragment mFragment = new JoinEvent_Voice_Fragment();
    mFragment.Parent = Parent;
    mFragment.nidx = nidx;
    mFragment.radio_time = !radio_time.equals("") && !radio_time.equals("null") ? Integer.parseInt(radio_time) : 0;
    mFragment.activity_type = activity_type;
    return mFragment;
  }

  private NewsDetailPageFragment Parent;
  private MediaRecorder recorder;
  private MediaPlayer mediaPlayer;
  /**
   * State names the action the next Controller press takes: State_End means a recording is
   * running, State_Pause means playback is running, and State_Play means a finished clip is ready
   * to play.
   */
  private final int State_Start = 0;
  public final int State_End = 1;
  private final int State_Play = 2;
  public final int State_Pause = 3;
  public int State = State_Start;
  /**
   * Start time in milliseconds of the current recording or playback; every TimerTask subtracts it
   * to get the elapsed seconds.
   */
  private long startDate;
  private TimerTask mTimerTask;

  private int radio_time;
  private String nidx;
  private String activity_type;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The live radio is muted and RadioFragment.isMusic is set for as long as this screen exists,
    // so the stream stays silent while the microphone and player are in use.
    super.onCreate(savedInstanceState);
    if(MainActivity.mRadioService != null)
      MainActivity.mRadioService.setMute();
    RadioFragment.isMusic = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The radio is unmuted only if the user had not muted it, as recorded in RadioFragment.isMute.
    // Anything still running is then released, so leaving mid-recording also frees the microphone.
    if(!RadioFragment.isMute && MainActivity.mRadioService != null)
      MainActivity.mRadioService.setUnMute(true);
    RadioFragment.isMusic = false;
    stopRecorder();
    stopPlayer();
    stopTimer();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.join_event_voice_layout,container,false);
    // The fields must be bound before setLayout touches them.
    ButterKnife.bind(this,view);
    setLayout();
    return view;
  }

  private void setLayout(){
    NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
    Drawable drawable = getResources().getDrawable(R.drawable.chevron_left_white);
    drawable.setBounds(0,0, OlisNumber.getPX(40), OlisNumber.getPX(88));
    NavigationBar_Back.setCompoundDrawables(drawable,null,null,null);
    NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
    NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));
    NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));

    NavigationBar_Send.setPadding(0,0,OlisNumber.getPX(30),0);
    NavigationBar_Send.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));
    // Half alpha marks Send as inactive. OnClickNavigationBar_Send accepts only exactly 1.0f, and
    // only the stop-recording branch sets that value.
    NavigationBar_Send.setAlpha(0.5f);

    Title.getLayoutParams().height = OlisNumber.getPX(82);
    Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(24));
    Title.setText("錄下你的聲音，大聲說出你想說的話吧！\n錄音上限 " + radio_time + " 秒！");

    Timer.setPadding(0,OlisNumber.getPX(130),0,OlisNumber.getPX(70));
    Timer.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(120));

    Controller.getLayoutParams().width = Controller.getLayoutParams().height = OlisNumber.getPX(140);
    Controller_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));
  }

  @OnClick(R.id.NavigationBar_Back)
  public void OnClickNavigationBar_Back(){
    if(getActivity() != null)
      getActivity().onBackPressed();
  }

  @OnClick(R.id.Controller)
  public void OnClickController(){
    // Every press first asks for RECORD_AUDIO; the state switch runs only in onPermissionGranted,
    // so a denial leaves State unchanged.
    TedPermission.with(getActivity())
      .setPermissions(Manifest.permission.RECORD_AUDIO)
      .setPermissionListener(new PermissionListener() {
        @Override
        public void onPermissionGranted() {
          try{
            switch (State){
              case State_Start:
                // The recorder starts first, so a failure leaves the state and the button as they
                // were.
                startRecorder();
                State = State_End;
                Controller.setImageResource(R.drawable.record_stop);
                Controller_Text.setText("停止");
                break;

              // There is no break here: after the recorder stops, control falls into the
              // State_Pause branch, so a just-finished recording ends in the same ready-to-play
              // state as paused playback, and the timer chain is stopped.
              case State_End:
                NavigationBar_Send.setAlpha(1.0f);

                stopRecorder();
              case State_Pause:
                State = State_Play;
                Controller.setImageResource(R.drawable.record_play);
                Controller_Text.setText("播放");

                // Pausing releases the player entirely, so the next press restarts playback from
                // the beginning rather than resuming it.
                stopPlayer();
                stopTimer();
                break;

              case State_Play:
                State = State_Pause;
                Controller.setImageResource(R.drawable.record_pause);
                Controller_Text.setText("暫停");

                startPlayer();
                break;
            }
          }
          catch (IllegalStateException e){
            e.printStackTrace();
          }
          catch (IOException e){
            e.printStackTrace();
          }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }
      })
      .setRationaleTitle("提醒")
      .setRationaleMessage("授權「麥克風」權限，以參加錄音活動")
      .setRationaleConfirmText("確認")
      .setDeniedTitle("提醒")
      .setDeniedMessage("未授權「麥克風」權限，將無法參加錄音活動")
      .setDeniedCloseButtonText("關閉")
      .setGotoSettingButtonText("前往設定")
      .check();
  }

  private void startRecorder() throws IllegalStateException,IOException{
    // The folder and an empty file are created before the recorder opens the file, and
    // stopRecorder drops any earlier recorder so that only one holds the microphone.
    new File(getFilePath()).mkdirs();

    new File(getFilePath(), "record.3gp").createNewFile();
    stopRecorder();

    recorder = new MediaRecorder();
    // MediaRecorder needs this order: audio source, then output format, then encoder and output
    // file, then prepare before start. A different order throws IllegalStateException.
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    recorder.setOutputFile(getFilePath()+"/record.3gp");

    recorder.prepare();
    recorder.start();
    // The timer starts only after start() returns, so startDate is taken once the recorder is
    // running.
    startTimer();
  }

  private String getFilePath(){
    // On Android 12 and later the app-specific Recordings folder is used; older versions use a
    // PopRadio folder at the root of external storage. Recording, playback and upload all build
    // their path from this method, so they use the same record.3gp.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
      return requireActivity().getExternalFilesDir(Environment.DIRECTORY_RECORDINGS)
        .getAbsolutePath();
    else
      return Environment.getExternalStorageDirectory() + "/PopRadio";
  }

  private void stopRecorder(){
    // Nulling recorder lets later calls, such as the one in onDestroy, skip an already released
    // recorder.
    if(recorder != null){
      recorder.stop();
      recorder.release();
      recorder = null;
    }
  }

  private void startPlayer() throws IllegalStateException,IOException{
    stopPlayer();
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setDataSource(getFilePath()+"/record.3gp");
    // When playback ends, this acts like a Controller press and goes through the same permission
    // check. Because State is State_Pause during playback, that press releases the player and
    // returns to State_Play.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        OnClickController();
      }
    });
    mediaPlayer.prepare();
    mediaPlayer.start();
    startTimer();
  }

  private void stopPlayer(){
    if(mediaPlayer != null){
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private void startTimer(){
    // The start point is reset first, then any running chain is cancelled and a new one is
    // started.
    startDate = GlobalTimeTool.getGlobalTimeDate(-1).getTime();
    stopTimer();
    mTimerTask = new TimerTask();
    mTimerTask.execute();
  }

  private void stopTimer(){
    // A cancelled AsyncTask does not receive onPostExecute, so cancelling here ends the chain that
    // restarts itself.
    if(mTimerTask != null && !mTimerTask.isCancelled()){
      mTimerTask.cancel(true);
      mTimerTask = null;
    }
  }

  /**
   * Each task measures the elapsed time once, and onPostExecute starts the next task. This forms a
   * polling loop with no delay that runs while recording or playing; time carries the seconds from
   * the background step to onPostExecute.
   */
  private class TimerTask extends AsyncTask<Void,Void,String>{
    private long time;
    @Override
    protected String doInBackground(Void... voids) {
      long time_new = GlobalTimeTool.getGlobalTimeDate(-1).getTime();
      // Example: 65,000 ms elapsed gives time 65, min 1 and sec 5, shown as "01:05".
      time = (time_new - startDate) / 1000;
      int min = (int)(time / 60);
      int sec = (int)(time % 60);
      return new DecimalFormat("00").format(min) + ":" + new DecimalFormat("00").format(sec);
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      Timer.setText(s);
      // Reaching radio_time acts like a Controller press: during recording it stops the recorder
      // and makes the clip ready to play, and during playback it stops the player. With radio_time
      // 30, the tick that computes 30 seconds triggers it.
      if(time >= radio_time)
        OnClickController();
      else{
        // The chain is restarted only while recording or playing; in any other state it stops
        // here.
        if(State == State_End || State == State_Pause){
          mTimerTask = new TimerTask();
          mTimerTask.execute();
        }
      }
    }
  }

  @OnClick(R.id.NavigationBar_Send)
  public void OnClickNavigationBar_Send(){
    try{
      // An alpha of exactly 1.0f serves as the flag that a recording exists.
      if(NavigationBar_Send.getAlpha() == 1.0f){
        mJoinEventDialog = JoinEventDialog.newInstanceShow(getActivity());
        // The file uploaded is the same one the recorder wrote; a FileNotFoundException from this
        // call is logged and shown as a failure.
        API.UploadVoiceActivity(getActivity(), nidx, activity_type, new File(getFilePath() + "/record.3gp"), new JsonTool.OnSuccessListener() {
          @Override
          public void onSuccess(String s) {
            Success(s);
          }
        }, new JsonTool.OnFailureListener() {
          @Override
          public void onFailure() {
            Failure();
          }
        });
      }
    }
    catch (FileNotFoundException e){
      e.printStackTrace();
      Failure();
    }
  }

  private void Success(String json){
    try{
      JSONObject object = new JSONObject(json);
      // Only a response whose code field equals 500 counts as a successful join; anything else,
      // including a missing code, goes to Failure.
      if(object.has("code") && object.optInt("code") == 500){
        // Stores nidx under the key "join" + nidx in the "record" preferences, for example
        // "join42" → "42", before Parent.initJoin is called.
        getActivity().getSharedPreferences("record",Context.MODE_PRIVATE).edit()
          .putString("join" + nidx,nidx).apply();
        Parent.initJoin();
        mJoinEventDialog.showSuccess();
        if(mJoinEventDialog != null)
          new Handler().postDelayed(new Runnable() {
            public void run() {
              mJoinEventDialog.dismissAllowingStateLoss();
              getActivity().onBackPressed();
            }
          }, 2000);
      }
      else
        Failure();
    }
    catch (JSONException e){
      e.printStackTrace();
      Failure();
    }
  }

  /**
   * Unlike Success, this keeps the screen open after the 2 s dialog, so the user can press Send
   * again with the same recording.
   */
  private void Failure(){
    mJoinEventDialog.showFailure();
    if(mJoinEventDialog != null)
      new Handler().postDelayed(new Runnable() {
        public void run() {
          mJoinEventDialog.dismissAllowingStateLoss();
        }
      }, 2000);
  }
}
