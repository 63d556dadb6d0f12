/*
 * Handles push SDK callbacks. Each payload becomes a notification built from its JSON title and
 * content, plays the bundled ring sound, and is rebroadcast as raw text inside the app under
 * AppConstant.PUSH_DATA_ACT. A client id handed over by the SDK is saved in settings. The three
 * payload steps sit in separate try blocks, so a failure in one does not stop the next.
 */
package com.welmelio.seller.ui.ext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.welmelio.seller.AppConstant;
import com.welmelio.seller.R;
import com.welmelio.seller.ui.MainAct;
import com.welmelio.seller.util.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送方式二
 */
public class PushIntentService extends GTIntentService{ 
	private static final String TAG = "GetuiSdkDemo";
	private static int cnt = 0;
	@Override  
    public void onReceiveServicePid(Context context, int pid) {  
        
    }  
      
    @Override  
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    	byte[] payload = msg.getPayload();
        // Decoded with the platform default charset.
        String data = new String(payload);
        JSONObject ret;
		try {
			// A payload that is not JSON or lacks title or content throws here, skipping only the
			// notification; the sound and broadcast below still run.
			ret = new JSONObject(data);
			String title = ret.getString("title");
			String content = ret.getString("content");
			//消息通知
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Instantiate a Builder object.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // Creates an Intent for the Activity
            Intent clickIntent = new Intent(context, MainAct.class);
            clickIntent.putExtra("pushData", data);  
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // pushData with the latest payload.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent,  
                    PendingIntent.FLAG_UPDATE_CURRENT);  
            // The vibration pattern waits 0 ms, then vibrates for 3000 ms.
            mBuilder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent)
            	.setTicker(title).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX)
            	.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setVibrate(new long[]{0, 3000})
            	.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ring))
            	.setSmallIcon(R.drawable.app_logo);
            Notification notification = mBuilder.build();
            // Fixed id 1 replaces any earlier push notification, so only the newest is shown.
            mNotificationManager.notify(1, notification);
		} catch (JSONException e) {
		}
		
		/*=====播放消息声音=====*/
		try {
			// The ring is also played directly as a Ringtone, apart from the notification's own
			// sound.
			String uri = "android.resource://" + context.getPackageName() + "/" + R.raw.ring;
			Uri ringtoneUri = Uri.parse(uri);
			Ringtone r = RingtoneManager.getRingtone(context, ringtoneUri);
			r.play();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		/*=====向主页面发广播=====*/
		try{
			Intent pushDataIntent = new Intent();
			pushDataIntent.putExtra("pushData", data);
			pushDataIntent.setAction(AppConstant.PUSH_DATA_ACT);
			// setPackage keeps the broadcast inside this app.
			pushDataIntent.setPackage(context.getPackageName());
			context.sendBroadcast(pushDataIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
    }  
      
    @Override  
    public void onReceiveClientId(Context context, String clientid) {
    	// 保存推送注册号(全局变量)
    	SettingUtils sp = new SettingUtils(context);
		// Stored under GETUI_CLIENT_ID, overwriting any earlier id.
		sp.saveSetting(AppConstant.GETUI_CLIENT_ID, clientid);
    }  
    
    @Override  
    public void onReceiveOnlineState(Context context, boolean online) {  
       
    }  
  
    @Override  
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {  
  
    }  
}
