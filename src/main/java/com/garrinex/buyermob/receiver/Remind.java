/*
 * Schedules a delayed cart check after a back broadcast and shows a reminder notification from it.
 * onReceive builds a Handler on the receiving thread and hands a MyTimerTask to one shared daemon
 * Timer. When the task fires on the timer thread, it posts EVENT_GO_BACK to that Handler, whose
 * handleMessage tests the foreground state and calls sendNotice. sendNotice starts getNewCartData,
 * whose TaskString posts to the cart list endpoint. Its onSuccess sets mNotificationManager before
 * sendNotification uses it.
 */
package com.garrinex.buyermob.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newcart.NewCart;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * After a "com.garrinex.buyer.back" broadcast, waits remind_time. If the app is then not in the
 * foreground, it loads the cart and posts a reminder when the cart holds items.
 */
public class Remind extends BroadcastReceiver{

	/**
	 * 24 × 60 × 1000 × 60 = 86,400,000 ms, that is 24 hours; the L suffix makes the last multiply
	 * long, which Timer.schedule accepts.
	 */
	private Long remind_time = 24 * 60 * 1000 * 60L;// 提醒的时间

	Context my_context;
	TaskString<String> cartListTask;
	NotificationManager mNotificationManager;
	/**
	 * Static, so a later broadcast, even one reaching a new receiver instance, can cancel the
	 * pending task and restart the wait.
	 */
	static MyTimerTask mTimerTask; // 定义计时器
	static Timer mTimer;

	private final int EVENT_GO_BACK = 0x0100;

	/**
	 * Replaced on each matching broadcast; a MyTimerTask reads the field of the Remind instance
	 * that scheduled it.
	 */
	private Handler mHandler;

	@SuppressLint("HandlerLeak")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Only this action is handled; any other action leaves the pending timer as it is.
		if(intent.getAction().equals("com.garrinex.buyer.back")){

			my_context = context;
			// The no-argument Handler binds to the looper of the thread running onReceive, so the
			// foreground check and the cart request start there rather than on the Timer thread.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == EVENT_GO_BACK) {
						if (!BuyerApplication.isRunningForeground()) {
							sendNotice();
						}
					}
				}
			};

			// A daemon timer, created once and shared by later broadcasts. Cancelling the old task
			// leaves the Timer in place for the next task.
			if (mTimer == null) {
				mTimer = new Timer(true);
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			// Example: broadcasts at time t and t + 1 h leave a single check, at t + 25 h, because
			// the second one cancels the first task.
			mTimer.schedule(mTimerTask, remind_time);
		}
	}

    /**
     * Runs on the Timer's background thread and only forwards EVENT_GO_BACK to mHandler.
     */
    class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage(EVENT_GO_BACK);
			msg.sendToTarget();
		}
	}

    /**
	 * 获取购物车数据，购物车中有商品时发送提醒通知
	 */
	public void getNewCartData(){
		// Returns while the previous request is still running, so this receiver has at most one
		// cart request in flight.
		if (cartListTask != null && cartListTask.getStatus() == TaskString.RUNNING_STATUS){
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		cartListTask = new TaskString<String>(my_context, loading, param, true) {
			@Override
			protected void onSuccess(String result) {

				CommonParser commonParser = new CommonParser();
				ResultDto<NewCart> resultDto = commonParser.getNewCart(result);

				// The reminder is posted only when the state equals err_0x0000, data is present
				// and the item count is above zero; every other result ends without a
				// notification.
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {

					if (resultDto.getData() != null) {

						NewCart newCart = resultDto.getData();
						if (newCart.getCartItemCount() > 0) {
							
							///////////////////////////// 普通通知 ////////////////////////////////////////
							mNotificationManager = (NotificationManager) my_context.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent notificationIntetn = new Intent(my_context, MainControllerActivity.class);
							notificationIntetn.putExtra("isNotification", true);
							notificationIntetn.putExtra("TYPE", "-100");
							// The cast truncates a value in [0, 5), so the id is 0 to 4; for
							// example 0.73 × 5 = 3.65 gives 3. A repeated id makes
							// FLAG_UPDATE_CURRENT reuse that PendingIntent, and the notification
							// with the same id is replaced.
							int requstId = (int) (Math.random() * 5); // 多次通知请使用不同的requestCode
							PendingIntent contentIntent = PendingIntent.getActivity(my_context, requstId, notificationIntetn,PendingIntent.FLAG_UPDATE_CURRENT);
							
							Notification.Builder builder = new Notification.Builder(my_context);
							builder.setContentTitle("GarriNex");// 设置通知栏标题
							builder.setContentText(my_context.getResources().getString(R.string.notification_remind));// 设置通知栏显示内容
							builder.setWhen(System.currentTimeMillis());// 设置通知时间
							builder.setSmallIcon(R.drawable.ic_launcher);// 设置通知小ICON(*需要)
							builder.setAutoCancel(true).setShowWhen(true);
							builder.setContentIntent(contentIntent);
							Notification notification = builder.build();

							sendNotification(requstId, notification);
						}
					}
				}
			}

			@Override
			protected void onFailed(String error) {
				
			}
		};


		try {
			// A BuyerException from starting the post is printed; no retry or notification
			// follows.
			cartListTask.doPostWork2("cart-Cart-getCartList.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void sendNotice() {
		this.abortBroadcast();
		getNewCartData();
	}

	/**
	 * Same sound and light handling as in PushReceiver; mNotificationManager must already be set
	 * by onSuccess, which is its only caller here.
	 */
	public void sendNotification(int id,Notification notif) {
		try {
			String musicPath = "";
			boolean shakeStatus = false;
			boolean silenceStatus = false;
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
			notif.ledARGB = 0xff0000ff;
			notif.ledOnMS = 1000;
			notif.ledOffMS = 1000;
			notif.defaults |= Notification.DEFAULT_LIGHTS;
			// The manager was fetched in onSuccess just before this call.
			mNotificationManager.notify(id, notif);
		} catch (Exception e) {

		}
	}



}
