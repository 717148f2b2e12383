/*
 * Receives push messages and token refreshes. A data message becomes a system notification that
 * opens MainActivity. No notification is posted if the GCM setting in the record preferences is
 * false, or if the same text was shown within the last half hour. A new token is sent to the
 * server along with the stored user id, if one exists.
 */
package com.jalridex.popradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Used as the notification id and incremented after each post, so each notification gets its
	 * own id and does not replace earlier ones.
	 */
	private static int counter = 2;
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		if (remoteMessage.getData().size() > 0)    //has notification if it's not empty
			if (getSharedPreferences("record",Context.MODE_PRIVATE).getBoolean("GCM",true)) //get setting to decide send notification or not
				sendNotification(remoteMessage.getData());
	}
	
	@Override
	public void onNewToken(String token)
	{
		// uidx falls back to -1 when no user id has been saved, and in that case the token is not
		// sent.
		String uid = getSharedPreferences("record",Context.MODE_PRIVATE).getString("uidx","-1");
		if (!"-1".equals(uid))
			API.UpdateUser(uid,token);                                   //update uid(android) in server
	}
	
	private void sendNotification(Map<String,String> data)
	{
		final SharedPreferences record = getSharedPreferences("record",Context.MODE_PRIVATE);
		
						  //skip the same message again within 30 minutes
		String message = data.get("message");
		// Skips when the stored text equals this message and the stored time plus 1,800,000 ms is
		// still later than now. For example, with 10:00 stored, a repeat at 10:20 is skipped,
		// while one at 10:31 is posted and stores the new time.
		if (record.getString("Gmessage","").equals(message) && GlobalTimeTool.getGlobalTimeDate(record.getString("GTmessage","1989-09-09 00:00:00")).getTime()+1800000>GlobalTimeTool.getGlobalTimeDate(-1).getTime())
			return;
		else
			record.edit().putString("Gmessage",message).putString("GTmessage",GlobalTimeTool.getGlobalTime(-1)).apply();
		
		Intent intent = new Intent(this,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT with the fixed request code 0 makes every notification share one
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,0 // Request code
		,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		
		String channelId = getString(R.string.app_name);
		Notification notification = new NotificationCompat.Builder(this,channelId)
		  .setSmallIcon(R.drawable.ic_launcher_nav)
		  .setColor(ContextCompat.getColor(this,R.color.MainMenu_TextView_Selected))
		  .setLargeIcon(ImageTool.Drawable2Bitmap(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_launcher,null)))
		  .setContentTitle(getString(R.string.app_name))
		  .setContentText(message)
		  .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		  .setContentIntent(pendingIntent)
		  .setAutoCancel(true)
		  .setWhen(System.currentTimeMillis())
		  .build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O on. Creating one with an existing id leaves it
		// unchanged, so repeating this on every notification is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel(channelId,channelId,NotificationManager.IMPORTANCE_DEFAULT));
		notificationManager.notify(counter++ /*ID of notification*/,notification);
	}
}
