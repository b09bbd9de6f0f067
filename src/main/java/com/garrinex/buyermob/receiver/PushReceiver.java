/*
 * Handles broadcasts from the com.igexin push SDK by branching on the integer "action" extra. A
 * payload action is parsed into a PushMessageDto, confirmed back through
 * PushManager.sendFeedbackMessage, and turned into a notification whose tap opens
 * MainControllerActivity with the message fields as extras. The client id action stores the id
 * through BaseUtil. onReceive fills mNotificationManager before anything else, and
 * sendNotification needs that field, so it only works after onReceive has run.
 */
package com.garrinex.buyermob.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.model.PushMessageDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.igexin.sdk.PushManager;

public class PushReceiver extends BroadcastReceiver {
	NotificationManager mNotificationManager;
	/**
	 * Seeded from the clock cast to int, which keeps only the low 32 bits and may be negative;
	 * each payload takes the current value and increments it, wrapping on overflow.
	 */
	private static int sNextRequestId = (int) System.currentTimeMillis();

	@Override
	public void onReceive(Context context, Intent intent) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// A bundle without an "action" key gives 0 from getInt, which falls to default and does
		// nothing.
		switch (bundle.getInt("action")) {
    	case 10001:
            {
    			byte[] payload = bundle.getByteArray("payload");
    			PushMessageDto pushMessageDto = null;
    			if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);
                    try {
                    	// A parse failure is printed and leaves pushMessageDto null, so neither
                    	// feedback nor a notification follows.
                    	pushMessageDto = PushMessageDto.get(PushMessageDto.class, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}
    			
    			if (pushMessageDto != null) {
    				// These ids come from the same bundle and go back unchanged with the feedback
    				// call; its boolean result is only printed.
    				String taskid = bundle.getString("taskid");
    				String messageid = bundle.getString("messageid");
    				// 第三方回执调用接口
    				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,90001);
    				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
    				Intent notificationIntetn = new Intent(context, MainControllerActivity.class);
					// These extras ride in the PendingIntent and reach MainControllerActivity when
					// the user taps the notification.
					notificationIntetn.putExtra("isNotification", true);
					notificationIntetn.putExtra("TYPE", pushMessageDto.getMessagetype());
					notificationIntetn.putExtra("MSG_URL", pushMessageDto.getMurl());
					notificationIntetn.putExtra("MSG_ORDERNUMBER", pushMessageDto.getOrdernumber());
					notificationIntetn.putExtra("MSG_PUSHID", pushMessageDto.getPushid());
					notificationIntetn.putExtra("MSG_PID", pushMessageDto.getPid());
					// Each message takes the next request code, so with FLAG_UPDATE_CURRENT it does
					// not update an earlier PendingIntent's extras. The code is also the notify id,
					// so earlier notifications are kept.
					int requstId = sNextRequestId++;//多次通知请使用不同的requestCode
					PendingIntent contentIntent = PendingIntent.getActivity(context,requstId,notificationIntetn,PendingIntent.FLAG_UPDATE_CURRENT);
			        Notification.Builder builder = new Notification.Builder(context);
			        builder.setContentTitle("GarriNex");//设置通知栏标题
			        builder.setContentText(pushMessageDto.getContent());//设置通知栏显示内容
			        builder.setWhen(System.currentTimeMillis());//设置通知时间
			        builder.setSmallIcon(R.drawable.ic_launcher);//设置通知小ICON(*需要)
			        // Auto-cancel removes the entry once it is tapped.
			        builder.setAutoCancel(true).setShowWhen(true);
			        builder.setContentIntent(contentIntent);
			        Notification notification = builder.build();
			        sendNotification(requstId,notification);
    			}
            }
    		break;
    	
    		case 10002:// 获取ClientID(CID)
    		{
    			String cid = bundle.getString("clientid");
    			BaseUtil.saveClientId(cid);
    			break;
    		}
    		
    		default:
    			break;
        }
	}
	
	
	/**
	 * Adds sound and light settings to an already built notification and posts it under id, so a
	 * new id adds an entry and a repeated id replaces one.
	 */
	public void sendNotification(int id,Notification notif) {
		try {
			String musicPath = "";
			boolean shakeStatus = false;
			boolean silenceStatus = false;
			// With the three locals fixed as declared, this branch always clears vibration and
			// uses the system default notification sound.
			if (!silenceStatus) {
				if (shakeStatus)
					notif.vibrate = new long[] { 1000, 1000 };
				else
					notif.vibrate = null;
				if (TextUtils.isEmpty(musicPath))
					notif.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
				else
					notif.sound = Uri.parse(musicPath);
			}
			// 0xff0000ff is full alpha with full blue; the LED blinks 1000 ms on and 1000 ms off.
			notif.ledARGB = 0xff0000ff;
			notif.ledOnMS = 1000;
			notif.ledOffMS = 1000;
			notif.defaults |= Notification.DEFAULT_LIGHTS;
			// Uses the manager that onReceive stored.
			mNotificationManager.notify(id, notif);
		} catch (Exception e) {

		}
	}
  }
