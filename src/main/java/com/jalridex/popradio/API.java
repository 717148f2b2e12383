/*
 * Wraps each backend HTTP call the app makes as a static method. Each method builds a
 * RequestParams form and passes it, with an endpoint URL and the caller's listeners, to
 * JsonTool.Post. The methods share state only through the private SharedPreferences file "record".
 * Most read the stored user id "uidx" and skip the request while it still holds the "-1" default,
 * and several also read "station". GetBasicData starts CreateUser, which registers the device
 * once, saves the returned id as uidx, then gets a Firebase instance token and attaches it through
 * the two-argument UpdateUser; GetHLS caches the stream link in "hlsurl" and throttles refreshes
 * through "hlstime".
 */
package com.jalridex.popradio;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class API
{
    public static final String Socket="api.station.example";
    public static final int Socket_Port=9000;
    /**
     * Base URL ending in "/", so each endpoint constant below is formed by appending a
     * "Controller/Method" path directly, for example API+"User/CreateUser".
     */
    public static final String API="http://api.station.example:8080/pop_api/index.php/";
    
    //用戶
    //建立新用戶
    private static final String CreateUser=API+"User/CreateUser";
    //更新用戶
    private static final String UpdateUser=API+"User/UpdateUser";
    
    //基本
    //取得初始資料
    private static final String GetBasicData=API+"Basic/GetBasicData";
    //合法化log
    private static final String CreateLog=API+"Basic/CreateLog";
    //取得目前直播
    private static final String GetCurrentLive=API+"Basic/GetCurrentLive";
    //取得即時投票
    private static final String GetInstantVote=API+"Basic/GetInstantVote";
    //取得直播連結
    private static final String GetHLS=API+"Basic/GetHLS";

    //評分系統
    //取得歌名
    private static final String GetRank=API+"Rank/GetRank";
    //投票
    private static final String VoteSong=API+"Rank/VoteSong";
    
    //訊息
    //取得目前節目訊息
    private static final String GetCurrentProgramMsg=API+"Msg/GetCurrentProgramMsg";
    //發送訊息
    private static final String SendMsg=API+"Msg/SendMsg";
    
    //最愛
    //喜歡
    private static final String DoLike=API+"Like/DoLike";
    //不喜歡
    private static final String DisLike=API+"Like/DisLike";
    
    //最新消息
    //取得最新消息
    private static final String GetNews=API+"News/GetNews";
    //取得單一最新消息
    private static final String GetNewsMsg=API+"News/GetNewsMsg";
    //留言最新消息
    private static final String LeaveNewsMsg=API+"News/LeaveNewsMsg";
    //領取序號
    private static final String TakeSerial=API+"News/TakeSerial";
    
    //活動
    //上傳活動資料
    private static final String UploadActivity=API+"Joinactivity/UploadActivity";
    
    //抽獎
    //取得獎項
    private static final String GetCoupon=API+"Coupon/GetCoupon";
    //參加抽獎
    private static final String TakeADraw=API+"Draw/TakeADraw";
    //更新抽獎資料
    private static final String SubmitInfo=API+"Draw/SubmitInfo";

    //MV影片分享
    //取得影片
    private static final String GetVideos=API+"Video/GetVideos";
    //留言
    private static final String LeaveVideoMsg=API+"Video/LeaveVideoMsg";
    //取得留言
    private static final String GetVideoMsg=API+"Video/GetVideoMsg";

    //考試
    //取得考試資料
    private static final String GetExam=API+"Exam/GetExam";
    //更新參賽者資料
    private static final String ExamSubmitInfo=API+"Exam/SubmitInfo";
    //答題
    private static final String ExamAnswer=API+"Exam/Answer";
    //取得第二階段題目
    private static final String ExamGetStage2Exam=API+"Exam/GetStage2Exam";
    //結束考試
    private static final String ExamEnd=API+"Exam/End";
    
    
    //領取序號
    public static void TakeSerial(Context context,String nidx,JsonTool.OnSuccessListener osl)
    {
        // Methods gated like this return silently while uidx is still "-1", meaning CreateUser has
        // not stored a server id yet; osl is then never called.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("nidx",nidx);
            params.put("uidx",uidx);
            
            JsonTool.Post(TakeSerial,params,osl);
        }
    }    
    //取得初始資料
    static void GetBasicData(Context context,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        //產生user
        CreateUser(context);
        
        // CreateUser above only posts when no uidx is stored, and this request does not depend on
        // its outcome because none of its parameters use uidx.
        RequestParams params=new RequestParams();
        // The last basic-data timestamp comes from "GetBasicData_update"; with none stored, the
        // fixed default "1989-09-09 08:00:00" is sent instead.
        params.put("update",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("GetBasicData_update","1989-09-09 08:00:00"));
        params.put("station",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("station","1"));
        
        JsonTool.Post(GetBasicData,params,osl,ofl);
    }
    private static void CreateUser(Context context)
    {
        // Registration runs only while uidx is "-1": after a success the stored id makes later
        // GetBasicData calls skip this block, while a failed or non-"500" reply leaves "-1" so the
        // next call tries again.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if("-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("phone_type","android");
            // getSerial always returns "unknown", so the server receives the same device_id for
            // every install.
            params.put("device_id",getSerial());
            
            JsonTool.Post(CreateUser,params,(String suc_res)->
            {
                try
                {
                    JSONObject data=new JSONObject(suc_res);
                    // Where this file parses a reply itself, success is a "code" of 500, compared
                    // here as the string "500"; any other code leaves uidx at "-1" and skips token
                    // registration.
                    if(data.has("code") && data.getString("code").equals("500"))
                    {
                        // The new id is saved before the token is requested, so the token callback
                        // below and every later uidx-gated method can read it.
                        context.getSharedPreferences("record",Context.MODE_PRIVATE).edit().putString("uidx",data.getString("idx")).apply();
                        
                        // The token fetch starts only once a user exists, so the token can be
                        // attached to that user's server record.
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task->
                        {
                            if(task.isSuccessful() && task.getResult()!=null)
                            {
                                String token=task.getResult().getToken();
                                
                                // Re-reads uidx from prefs rather than using the parsed reply; the
                                // "-1" and null checks skip UpdateUser when no id is stored.
                                String id=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
                                if(!"-1".equals(id) && id!=null)
                                    UpdateUser(id,token);
                            }
                        });
                    }
                }
                catch (JSONException e){e.printStackTrace();}
            });
        }
    }
    //合法化log
    public static void CreateLog(Context context,String  beg, String  end)
    {
        // Sends the user, station and the beg/end strings with no listener, so the caller never
        // learns whether the log was stored.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("station",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("station","1"));
            params.put("beg",beg);
            params.put("end",end);
            JsonTool.Post(CreateLog,params);
        }
    }
    
    //取得目前直播
    public static void GetCurrentLive(JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        // Sends no parameters; the raw reply goes straight to osl or ofl without being parsed
        // here.
        JsonTool.Post(GetCurrentLive,params,osl,ofl);
    }
    //取得即時投票
    public static void GetInstantVote(JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        JsonTool.Post(GetInstantVote,params,osl,ofl);
    }
    
    public static void GetHLS(Context context)
    {
        // Passing a null listener makes this form subject to the 5-second throttle in the
        // two-argument GetHLS.
        GetHLS(context,null);
    }
    
    //取得直播連結
    public static void GetHLS(Context context,JsonTool.OnSuccessListener osl)
    {
        //判斷是否超過計時
        SharedPreferences prefs=context.getSharedPreferences("record",Context.MODE_PRIVATE);
        // Both values are millisecond times from GlobalTimeTool; the stored "hlstime" string falls
        // back to an early fixed timestamp, so the first call always passes the throttle.
        long time=GlobalTimeTool.getGlobalTimeDate(-1L).getTime();
        long pretime=GlobalTimeTool.getGlobalTimeDate(prefs.getString("hlstime","1989-09-09 08:00:00")).getTime();
        
        // A listener-less refresh is dropped if the last one started at most 5000 ms ago: last
        // 10:00:00, now 10:00:04 gives 4000 ≤ 5000 and returns; at 10:00:06 it gives 6000 and
        // proceeds. A call with a listener is never throttled.
        if(time-pretime<=5000 && osl==null)
            return;
        
        // The timestamp is saved before posting, so a request that later fails still opens a new
        // 5-second window.
        prefs.edit().putString("hlstime",GlobalTimeTool.getGlobalTime(-1L)).apply();
        
        RequestParams params=new RequestParams();
        // The same station value is sent to the server and later used as the key into the returned
        // hlsurl object.
        String station=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("station","1");
        params.put("station",station);
        
        JsonTool.Post(GetHLS,params,(String response)->
        {
            try
            {
                JSONObject data=new JSONObject(response);
                if(data.has("code") && data.optInt("code")==500)
                {
                    // Stores data.hlsurl[station]; with station "2" the string under key "2" is
                    // kept. optString yields "" when that key is absent, and that empty string
                    // overwrites the cached link.
                    context.getSharedPreferences("record",Context.MODE_PRIVATE).edit().putString("hlsurl",data.getJSONObject("data").optJSONObject("hlsurl").optString(station)).apply();
                    
                    // osl runs only on code 500 and only after the link is written, so a listener
                    // can read "hlsurl" from prefs straight away.
                    if(osl!=null)
                        osl.onSuccess(response);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        });
    }
    
    //註冊完成更新資料
    static void UpdateUser(String uidx,String cloud_token)
    {
        // uidx must be non-null, because equals is called on it and a null value throws before the
        // guard can apply.
        if(uidx.equals("-1"))
            return;
        
        RequestParams params=new RequestParams();
        params.put("idx",uidx);
        // Pairs the user id with the Firebase token obtained in CreateUser, through the same
        // UpdateUser endpoint as the other profile updates.
        params.put("token",cloud_token);
        params.put("device_id",getSerial());
        
        JsonTool.Post(UpdateUser,params);
    }
    //facebook註冊更新資料
    public static void UpdateUser(Context context,String uidx,String fbidx,String name,String sex,String birth)
    {
        // Same "-1" guard as the other overloads, and uidx, fbidx and sex must be non-null for the
        // string operations below.
        if(uidx.equals("-1"))
            return;
        
        RequestParams params=new RequestParams();
        params.put("idx",uidx);
        params.put("fb_id",fbidx);
        params.put("name",name);
        // Only the exact string "male" maps to "1"; any other value, such as "female" or "", maps
        // to "0".
        params.put("sex",sex.equals("male") ? "1" : "0");
        params.put("birth",birth);
        // The picture URL is built from fbidx at a fixed 150 by 150 size and stored on the server
        // as text; no image is fetched here.
        params.put("image_url","http://graph.facebook.com/"+fbidx+"/picture?width=150&height=150");
        params.put("device_id",getSerial());
        
        JsonTool.Post(UpdateUser,params,(String suc_res)->
        {
            try
            {
                JSONObject data=new JSONObject(suc_res);
                if(data.has("code") && data.getString("code").equals("500"))
                {
                    // fbidx is saved only after the server accepts the update, and the icon
                    // refresh reads it afterwards.
                    context.getSharedPreferences("record",Context.MODE_PRIVATE).edit().putString("fbidx",fbidx).apply();
                    
                    // Reaches the radio fragment through the static MainActivity.adapter, so that
                    // field must be set when the reply arrives.
                    MainActivity.adapter.getRadioFragment().initUserIcon();
                }
            }
            catch (JSONException e){e.printStackTrace();}
        });
    }
    //登出更新資料
    public static void UpdateUser(String uidx)
    {
        if(uidx.equals("-1"))
            return;
        
        RequestParams params=new RequestParams();
        params.put("idx",uidx);
        // Logout sends the literal text "null" as image_url, not an absent field; name, sex, birth
        // and fb_id are not sent at all.
        params.put("image_url","null");
        params.put("device_id",getSerial());
        
        JsonTool.Post(UpdateUser,params);
    }
    //更新用戶名稱
    public static void UpdateUserName(Context context, String name, JsonTool.OnSuccessListener osl, JsonTool.OnFailureListener ofl)
    {
        // Renames the stored user through the shared UpdateUser endpoint and reports the outcome
        // to osl or ofl.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("idx",uidx);
            params.put("name",name);
            params.put("device_id",getSerial());
            
            JsonTool.Post(UpdateUser,params,osl,ofl);
        }
    }
    
    //裝置序號
    private static String getSerial()
    {
        // Returns the constant "unknown" on every call, so every device_id parameter in this class
        // carries that same value.
        return "unknown";
    }
    
    //喜歡
    public static void DoLike(Context context,String idx,JsonTool.OnSuccessListener osl)
    {
        // context must be a MainActivity, because it is cast to call showBlock before posting; any
        // other Context throws ClassCastException. The type is fixed to "program", so the target
        // is always a program.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            ((MainActivity)context).showBlock();
            
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("type","program");
            params.put("target_idx",idx);
            
            JsonTool.Post(DoLike,params,osl);
        }
    }
    //不喜歡
    public static void DisLike(Context context,String idx,JsonTool.OnSuccessListener osl)
    {
        // Mirrors DoLike with identical parameters and the same MainActivity cast, differing only
        // in the endpoint it posts to.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            ((MainActivity)context).showBlock();
            
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("type","program");
            params.put("target_idx",idx);
            
            JsonTool.Post(DisLike,params,osl);
        }
    }
    
    //取得最新消息
    public static void GetNews(String start,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        // start is passed through unchanged as the paging value for the news list.
        params.put("start",start);
        
        JsonTool.Post(GetNews,params,osl,ofl);
    }
    //取得單一最新消息
    public static void GetNewsMsg(String nidx,JsonTool.OnSuccessListener osl)
    {
        RequestParams params=new RequestParams();
        // Fetches one news item's messages by nidx; no user is needed, so there is no uidx guard.
        params.put("nidx",nidx);
        
        JsonTool.Post(GetNewsMsg,params,osl);
    }
    //留言最新消息
    public static void LeaveNewsMsg(Context context,String nidx,String content,String contact,String leaver,JsonTool.OnSuccessListener osl)
    {
        // Leaving a news message needs a stored user; content, contact and leaver are forwarded as
        // given.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("nidx",nidx);
            params.put("content",content);
            params.put("contact",contact);
            params.put("leaver",leaver);
            
            JsonTool.Post(LeaveNewsMsg,params,osl);
        }
    }
    
    //取得歌名
    public static void GetRank(Context context,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        // Rankings keep their own timestamp key "GetRank_update" with the same early default as
        // basic data.
        params.put("update",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("GetRank_update","1989-09-09 08:00:00"));
        
        JsonTool.Post(GetRank,params,osl,ofl);
    }
    //投票
    public static void VoteSong(Context context,String vidx,String sidx,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        // No uidx guard here, so with no user the string "-1" is sent as uidx; the score is always
        // "1".
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        RequestParams params=new RequestParams();
        params.put("uidx",uidx);
        params.put("vidx",vidx);
        params.put("sidx",sidx);
        params.put("score","1");
        JsonTool.Post(VoteSong,params,osl,ofl);
    }
    
    //取得目前節目訊息
    public static void GetCurrentProgramMsg(Context context,String piidx,JsonTool.OnSuccessListener osl)
    {
        RequestParams params=new RequestParams();
        // piidx must be a decimal integer string, since parseInt throws NumberFormatException
        // otherwise; a value of zero or less omits piidx, so only station is sent.
        if(Integer.parseInt(piidx)>0)
            params.put("piidx",piidx);
        params.put("station",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("station","1"));
        
        JsonTool.Post(GetCurrentProgramMsg,params,osl);
    }
    //發送訊息
    public static void SendMsg(Context context,String msg,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            // Chat messages go to the station stored in prefs, defaulting to "1" when none is
            // saved.
            params.put("station",context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("station","1"));
            params.put("msg",msg);
            JsonTool.Post(SendMsg,params,osl,ofl);
        }
    }
    
    //活動(圖片+文字)
    public static void UploadActivity(Context context,String idx,String activityType,File img
            ,String content,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl) throws FileNotFoundException
    {
        // The three UploadActivity overloads share one endpoint and differ only in whether "image"
        // and "content" are added.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("idx",idx);
            params.put("uidx",uidx);
            params.put("type",activityType);
            // Putting a File can throw FileNotFoundException; it propagates to the caller before
            // anything is posted.
            params.put("image",img);
            params.put("content",content);
            
            JsonTool.Post(UploadActivity,params,osl,ofl);
        }
    }
    //活動(圖片)
    public static void UploadActivity(Context context,String idx,String activityType,File img
            ,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl) throws FileNotFoundException
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("idx",idx);
            params.put("uidx",uidx);
            params.put("type",activityType);
            // Image-only variant: identical to the one above but without the "content" field.
            params.put("image",img);
            
            JsonTool.Post(UploadActivity,params,osl,ofl);
        }
    }
    //活動(文字)
    public static void UploadActivity(Context context,String idx,String activityType
            ,String content,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("idx",idx);
            params.put("uidx",uidx);
            params.put("type",activityType);
            // Text-only variant: no File is added, so this overload declares no
            // FileNotFoundException.
            params.put("content",content);
            
            JsonTool.Post(UploadActivity,params,osl,ofl);
        }
    }
    //活動(語音)
    public static void UploadVoiceActivity(Context context,String idx,String activityType,File voice
            ,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl) throws FileNotFoundException
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("idx",idx);
            params.put("uidx",uidx);
            params.put("type",activityType);
            // The voice recording is sent under the key "radio" rather than "image", to the same
            // activity endpoint.
            params.put("radio",voice);
            
            JsonTool.Post(UploadActivity,params,osl,ofl);
        }
    }
    
    //取得獎項
    public static void GetCoupon(JsonTool.OnSuccessListener osl)
    {
        RequestParams params=new RequestParams();
        
        // Sends an empty form; the coupon list comes back unparsed to osl, and there is no failure
        // listener.
        JsonTool.Post(GetCoupon,params,osl);
    }
    //參加抽獎
    public static void TakeADraw(Context context,String didx,JsonTool.OnSuccessListener osl)
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            // Joining a draw needs a stored user; didx picks the draw.
            params.put("didx",didx);
            
            JsonTool.Post(TakeADraw,params,osl);
        }
    }
    //更新抽獎資料
    public static void SubmitInfo(Context context,String da_idx,String dw_idx,String name,String contact
            ,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            // Sends the winner's name and contact for the draw entry identified by da_idx and
            // dw_idx.
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("da_idx",da_idx);
            params.put("dw_idx",dw_idx);
            params.put("name",name);
            params.put("contact",contact);
            
            JsonTool.Post(SubmitInfo,params,osl,ofl);
        }
    }
    
    //取得影片
    public static void GetVideos(int start,JsonTool.OnSuccessListener osl)
    {
        RequestParams params=new RequestParams();
        // start is an int here, unlike GetNews, and is added as a number parameter.
        params.put("start",start);
        
        JsonTool.Post(GetVideos,params,osl);
    }
    //留言
    public static void LeaveVideoMsg(Context context,String vidx,String content,JsonTool.OnSuccessListener osl)
    {
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        if(!"-1".equals(uidx))
        {
            // Video comments need a stored user, whereas reading them through GetVideoMsg does
            // not.
            RequestParams params=new RequestParams();
            params.put("uidx",uidx);
            params.put("vidx",vidx);
            params.put("content",content);
            JsonTool.Post(LeaveVideoMsg,params,osl);
        }
    }
    //取得留言
    public static void GetVideoMsg(String vidx,JsonTool.OnSuccessListener osl)
    {
        RequestParams params=new RequestParams();
        params.put("vidx",vidx);
        JsonTool.Post(GetVideoMsg,params,osl);
    }
    
    //更新參賽者資料
    public static void ExamSubmitInfo(Context context,String name,String cell,String email,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        // No uidx guard, so "-1" is sent as "_user" when no user is stored.
        String uidx=context.getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
        RequestParams params=new RequestParams();
        params.put("_user",uidx);
        params.put("name",name);
        params.put("cell",cell);
        params.put("email",email);
        JsonTool.Post(ExamSubmitInfo,params,osl,ofl);
    }
    //答題
    public static void ExamAnswer(String stage,String uidx,String question,String option,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        // Exam methods take the player id as an argument instead of reading prefs, and send it as
        // "_player".
        RequestParams params=new RequestParams();
        params.put("stage",stage);
        params.put("_player",uidx);
        params.put("_question",question);
        params.put("_option",option);
        JsonTool.Post(ExamAnswer,params,osl,ofl);
    }
    //取得第二階段題目
    public static void ExamGetStage2Exam(String uidx,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        params.put("_player",uidx);
        // Asks the server for second-stage questions for the given player.
        JsonTool.Post(ExamGetStage2Exam,params,osl,ofl);
    }
    //結束考試
    public static void ExamEnd(String uidx,String stage)
    {
        // This ExamEnd overload passes no listeners, so the outcome of ending the exam is never
        // reported.
        RequestParams params=new RequestParams();
        params.put("_player",uidx);
        params.put("stage",stage);
        JsonTool.Post(ExamEnd,params);
    }
    //結束考試
    public static void ExamEnd(String uidx,String stage,String timeout,JsonTool.OnSuccessListener osl,JsonTool.OnFailureListener ofl)
    {
        RequestParams params=new RequestParams();
        params.put("_player",uidx);
        params.put("stage",stage);
        // Adds the timeout flag and reports the outcome to osl or ofl, unlike the two-argument
        // ExamEnd.
        params.put("timeout",timeout);
        JsonTool.Post(ExamEnd,params,osl,ofl);
    }
    //取得考試資料
    public static void GetExam(JsonTool.OnSuccessListener osl)
    {
        // Sends an empty form and passes the exam data to osl without a failure listener.
        RequestParams params=new RequestParams();
        JsonTool.Post(GetExam,params,osl);
    }
}
