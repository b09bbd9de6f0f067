/*
 * Shows a prize wheel for review rewards, loads its data from the server, runs a draw on tap and
 * shows the result in a reusable popup dialog. onCreate builds the views, reads the lotteryToken
 * extra and calls initShake, which posts showLotteryTurntable and fills the record list,
 * remaining-count title and wheel image. A tap on the wheel container goes to onClick, which
 * either shows the out-of-draws popup or calls shake to post drawPrize. On success initShakeResult
 * starts claert on a new thread with a chosen stop place, and its StopCircleList callback shows
 * popup type 1. The shared srdto is replaced by each successful response, and canClick blocks new
 * draws until the wheel stops or a request fails.
 */
package com.garrinex.buyermob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.SpinRecordAdapter;
import com.garrinex.buyermob.interf.ICircleview;
import com.garrinex.buyermob.interf.RotateListener;
import com.garrinex.buyermob.model.AddReviewSpinResultDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.PrizeWinDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.Circleview;
import com.garrinex.buyermob.view.CircleviewSmall;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AddReviewSpinActivity extends BaseActivity implements
		RotateListener, View.OnClickListener {

	private static final int REQUEST_CODE_CONTINUE = 1;
	private SpinRecordAdapter adapter;
	private ListView listView;
	private TextView spin_title;
	private TextView tv_welcome;
	private ImageView iv_spin;
	private FrameLayout spin_lottery;
	private LinearLayout ll_lottery;
	private TextView spin_btn;
	private TextView spin_note;
	private AddReviewSpinResultDto srdto;
	private Context context;
	private TaskString<String> task;
	private Circleview claert;
	private CircleviewSmall cSmall;
	/**
	 * Created in initView and used only to pick the random offset passed with each stop place.
	 */
	private Random random = null;

	/**
	 * Runs claert during a draw and is interrupted when the wheel reports it stopped, and again in
	 * onDestroy.
	 */
	private Thread processThread;
	/**
	 * Cleared when a draw request is sent and set back when the wheel stops or the draw request
	 * fails, so taps in between are ignored.
	 */
	private boolean canClick = true;
	private Dialog winDialog;
	private RelativeLayout ll_popup;
	private TaskString<String> task_shake;
	private ImageButton spin_cancel;
	/**
	 * Stop slot for the current draw, from 1 to 8; see initShakeResult.
	 */
	private int place;
	/**
	 * Sent as the only request parameter of both the load and the draw calls.
	 */
	private String lotteryToken;
	/**
	 * Stays null until the first load succeeds, so the rules page opened from the title bar gets
	 * no URL before then.
	 */
	private String ruleUrl;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks views up by id, so the content layout must already be in place when it
		// runs.
		initView();
		dontSlid = true;
		context = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // 改变声音
		// The starting intent must carry a lotteryToken extra; without any extras bundle
		// getExtras() returns null and this line throws.
		lotteryToken = this.getIntent().getExtras().getString("lotteryToken");
		// Created once here; onPause and onDestroy release it.
		player = MediaPlayer.create(AddReviewSpinActivity.this,
				R.raw.turkeycrow);
		initShake();
	}

	@SuppressWarnings("deprecation")
	private void initShake() {
		// While an earlier load is still running nothing is sent, which avoids a second
		// overlapping request.
		if (task != null && task.getStatus() == TaskString.RUNNING_STATUS) {

		} else {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("lotteryToken", lotteryToken);
				Loading load = new Loading();
				load.setMessage(R.string.loading);
				task = new TaskString<String>(this, load, map) {

					@Override
					protected void onSuccess(String result) {
						super.onSuccess(result);
						ResultDto<String> sp =  null;
						try {
							// A parse exception here only leaves sp null, which then falls into
							// the request_empty failure below.
							sp = ResultDto.get(ResultDto.class,result);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if(sp == null){
							this.onFailed(ResourceUtil.getString(R.string.request_empty));
						}else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
								|| "".equals(sp.getState())) {
							
							try {
								// The raw text is parsed again because the typed result only gives
								// the state and message, and the data object is needed to build
								// srdto.
								JSONObject json = new JSONObject(result);
								JSONObject jo = json.getJSONObject("data");
								
								try {
									srdto = AddReviewSpinResultDto.get(AddReviewSpinResultDto.class, jo.toString());
									// A missing record list is replaced by an empty one so the
									// adapter always gets a list.
									if(srdto.getReacords() == null){
										srdto.setReacords(new ArrayList<>());
									}
									ruleUrl = srdto.getRuleUrl();
									adapter = new SpinRecordAdapter(context,srdto.getReacords());
									listView.setAdapter(adapter);
									// The remaining count is wrapped in bold tags before
									// formatting, e.g. 3 draws left gives "<b>3</b>" inside the
									// spin_times text.
									spin_title.setText(Html.fromHtml(res
											.getString(R.string.spin_times, "<b>"
													+ srdto.getTimes() + "</b>")));
									// Must run after srdto is set, since it reads the wheel image
									// URL from it.
									reSetSpinPic();
								} catch (Exception e1) {
									e1.printStackTrace();
									this.onFailed("");
								}
								
							} catch (Exception e) {
								this.onFailed("");
							}
						
						} else {
							this.onFailed(sp.getMessage());
						}
					
					}

					@Override
					protected void onFailed(String ErrorMsg) {
						super.onFailed(ErrorMsg);
						// Every failure path shows the same generic system-error dialog, whatever
						// message it was given.
						showDialog(R.string.system_error_title,
								R.string.system_error_msg, R.string.ok, -1,
								null);
					}
				};
				task.doPostWork2("order-OrderReviews-showLotteryTurntable.do");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 载入转盘背景图
	@SuppressWarnings("deprecation")
	private void reSetSpinPic() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(AddReviewSpinActivity.this, "garrinex");
		// memoryCacheExtraOptions caps decoded images kept in memory at 960 by 1800 pixels.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				AddReviewSpinActivity.this)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(960, 1800).build();
		// The loader is configured again on every call. It uses a disk cache in the app's own
		// "garrinex" cache folder, file names built from hash codes, and a weak-reference memory
		// cache.
		imageLoader.init(config);
		// The same addreview_dzp drawable is used as stub, for an empty URL and on failure, so the
		// wheel still shows a default image when the server gives no usable picture.
		DisplayImageOptions displayImageOptons = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.addreview_dzp)
				.showImageForEmptyUri(R.drawable.addreview_dzp)
				.showImageOnFail(R.drawable.addreview_dzp).cacheInMemory(false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(srdto.getLotteryUrl(),
				iv_spin, displayImageOptons,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// For any failure type not listed here the logged message stays null.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}

						MyLoger.e("***** ViewPage Image Loading Failed",
								message);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Once the image is in place a PhotoViewAttacher is put on iv_spin; its
						// tap listener does nothing.
						PhotoViewAttacher mAttacher = new PhotoViewAttacher(
								iv_spin);
						mAttacher
								.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

									@Override
									public void onViewTap(View view, float x,
											float y) {

									}

								});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});
	}

	// 摇一摇之后
	@SuppressWarnings("deprecation")
	private void shake() {
		// The tracking event is sent on every call, even when a draw request is already running.
		BuyerApplication.sendTrack("APP_REVIEW_coupon_play", "null", "null",
				"null", "null", "null");
		if (task_shake != null
				&& task_shake.getStatus() == TaskString.RUNNING_STATUS) {

		} else {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("lotteryToken", lotteryToken);
				Loading load = new Loading();
				load.setMessage(R.string.loading);
				task_shake = new TaskString<String>(this, load,
						map) {

					@Override
					protected void onSuccess(String result) {
						super.onSuccess(result);
						ResultDto<String> sp  = null;
						try {
							// Unlike the load request, a parse exception here reports failure and
							// stops at once.
							sp = ResultDto.get(ResultDto.class,result);
						} catch (Exception e1) {
							this.onFailed("");
							e1.printStackTrace();
							return;
						}
						if(sp == null){
							this.onFailed(ResourceUtil.getString(R.string.request_empty));
						}else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
								|| "".equals(sp.getState())) {
							
							try {
								JSONObject json = new JSONObject(result);
								JSONObject jo = json.getJSONObject("data");
				
								try {
									// The draw response replaces srdto as a whole, so the
									// remaining count and prize shown afterwards come only from
									// it.
									srdto = AddReviewSpinResultDto.get(AddReviewSpinResultDto.class, jo.toString());
									initShakeResult();
								} catch (Exception e1) {
									e1.printStackTrace();
									this.onFailed("");
								}
								
							} catch (Exception e) {
								this.onFailed("");
							} 
						} else {
							this.onFailed(sp.getMessage());
						}
						
					}

					@Override
					protected void onFailed(String ErrorMsg) {
						super.onFailed(ErrorMsg);
						showDialog(R.string.system_error_title,
								R.string.system_error_msg, R.string.ok, -1,
								null);
						// Only failure re-enables tapping here; after success canClick stays false
						// until the wheel stops.
						canClick = true;
					}
				};
				task_shake.doPostWork2("order-OrderReviews-drawPrize.do");
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	private void initShakeResult() {
		// A new thread is made for each draw, all running the same claert.
		processThread = new Thread(claert);
		processThread.start();
		// Slot 7 is the fallback when there is no prize or its sort is outside 0 to 7; otherwise
		// the slot is sort plus one, e.g. sort 2 gives place 3.
		place = 7;
		if (srdto.getPrizeWin() != null && srdto.getPrizeWin().getSort() > -1
				&& srdto.getPrizeWin().getSort() < 8) {
			place = srdto.getPrizeWin().getSort() + 1;
		}
		// rad ranges from 0 to 35 and is passed along with the slot.
		int rad = random.nextInt(36);
		claert.setStopPlace(place, rad);
		// The stop place is set first and only then is setStopRoter(false) called.
		claert.setStopRoter(false);
	}

	private void initView() {
		// This container is in the activity layout; the ll_lottery field below is looked up with
		// the same id inside the dialog, so they are different views.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_lottery);
		listView = (ListView) findViewById(R.id.listView);
		spin_title = (TextView) findViewById(R.id.spin_title);
		iv_spin = (ImageView) findViewById(R.id.iv_spin);

		// The dialog and its views are made once here and reconfigured by showPopWindows each time
		// it is shown.
		winDialog = new Dialog(this, R.style.DialogTheme);
		winDialog.setContentView(R.layout.addreview_popup_spin);
		ll_popup = (RelativeLayout) winDialog.findViewById(R.id.ll_popup);
		spin_cancel = (ImageButton) winDialog.findViewById(R.id.spin_cancel);
		spin_lottery = (FrameLayout) winDialog.findViewById(R.id.spin_lottery);
		ll_lottery = (LinearLayout) winDialog.findViewById(R.id.ll_lottery);
		tv_welcome = (TextView) winDialog.findViewById(R.id.tv_welcome);
		spin_btn = (TextView) winDialog.findViewById(R.id.spin_btn);
		spin_note = (TextView) winDialog.findViewById(R.id.spin_note);

		// The screen width is passed to both wheel views when they are built.
		int screnWidth = getWindowManager().getDefaultDisplay().getWidth();
		random = new Random();
		claert = new Circleview(this, screnWidth,
				new ICircleview() {

					@Override
					public void StopCircleList() {

						// The callback is handed to claert, which runs on processThread, so view
						// updates are posted to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {
									processThread.interrupt();
								} catch (Exception e) {
								}
								// After the stop, tapping is allowed again, the title shows the
								// new count from the draw response, and the result popup is shown.
								canClick = true;
								spin_title.setText(Html.fromHtml(res
										.getString(R.string.spin_times,
												"<b>" + srdto.getTimes()
														+ "</b>")));
								showPopWindows(1);
							}
						});

					}
				});
		// The wheel fills the container width at 400dp high, and taps on the container start a
		// draw through onClick.
		layout.addView(
				claert,
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, BaseUtil.dip2px(
								this, 400.0F)));
		layout.setOnClickListener(this);
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exitActivity();
			}
		});
		setRightAction(R.drawable.spin_ic_about_normal, new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context,
				WebViewActivity.class);
		// The title extra is sent as a string resource id, not as text.
		intent.putExtra("title", R.string.spin_title_rules);
		intent.putExtra("url",ruleUrl);
		startActivity(intent);
	}
});
	}

	@Override
	protected int getLayout() {
		return R.layout.add_review_spin_rotary;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.spin_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {

		return true;
	}

	@Override
	protected String getFlurryKey() {

		return BuyerApplication.getFlurryKey();
	}

	private Handler popupHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: // 摇一摇结果pop
				showPopWindows(0);
				break;
			case 1:// 转盘领取页面
				showPopWindows(1);
				break;
			case 2:
				showPopWindows(2);
				break;
			}
		};
	};

	@Override
	public void showEndRotate(String result) {
		Message msg = new Message();
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onClick(View v) {
		// Taps are ignored while a draw is in progress.
		if (canClick) {
			String track = "spincount=" + (srdto != null ? srdto.getTimes() : "");
			if (srdto != null && srdto.getPrizeWin() != null) {
				track += "~"
						+ "prize=" + srdto.getPrizeWin().getName();
			}
			
			// With no draws left no request is sent: a local EMPTY prize and the review prompt
			// message are put into srdto, and popup type 1 then offers the review button.
			if(srdto != null && srdto.getTimes() == 0){
				PrizeWinDto pw = new PrizeWinDto();
				pw.setType("EMPTY");
				srdto.setPrizeWin(pw);
				srdto.setMessage(res.getString(R.string.add_review_toreview_content));
				showPopWindows(1);
				
				
			}else{
				shake();
				// canClick is cleared only after shake has been called; a failed request sets it
				// back to true in onFailed.
				canClick = false;
			}
		}

	}
 
	// 播放声音
	private void playVoice() {
		try {
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
				public void onCompletion(MediaPlayer mp) {
					player.pause();
					player.seekTo(0);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Button listeners are set again on every call so they use this call's type.
	 */
	private void showPopWindows(final int type) {

		spin_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Closing with a real prize (neither EMPTY nor TRYAGAIN) while not logged in first
				// asks for confirmation; leftBtnClick closes the popup and RightBtnClick leaves it
				// open.
				if (srdto != null && srdto.getPrizeWin() != null
						&& !"EMPTY".equals(srdto.getPrizeWin().getType())
						&& !"TRYAGAIN".equals(srdto.getPrizeWin().getType())) {
					if (BuyerApplication.getLoginDto() == null) {
						showDialog(R.string.spin_msg_title, R.string.spin_msg_content,
								R.string.ok, R.string.cancel,new DialogListener() {
									
									@Override
									public void leftBtnClick() {
										winDialog.cancel();
									}

									@Override
									public void RightBtnClick() {
										
									}
								}); // 获得优惠券提示不领取
					} else {
						winDialog.cancel();
					}
				} else {
					winDialog.cancel();
				}
			}

		});

		spin_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The else branch is taken only for a type other than 0 with zero draws left and
				// an EMPTY prize, which tracks the event and leaves the activity. Every other case
				// closes the popup, except a real prize in type 1, which goes to toLogin(0).
				if (type == 0 || srdto == null || srdto.getTimes() != 0
						|| srdto.getPrizeWin() == null
						|| !"EMPTY".equals(srdto.getPrizeWin().getType())) {
					if (srdto != null && srdto.getPrizeWin() != null) {// 领取按钮
						if ("EMPTY".equals(srdto.getPrizeWin().getType())
								|| "TRYAGAIN"
										.equals(srdto.getPrizeWin().getType())) {
							winDialog.cancel();
						} else {
							if (type == 1) { // 转盘领取
								toLogin(0);
							} else { // 摇一摇抽奖后领取
								winDialog.cancel();
							}
						}
					} else {
						winDialog.cancel();
					}
				} else {
					BuyerApplication.sendTrack("APP_REVIEW_coupon_review",
							"null", "null", "null", "null", "null");
					winDialog.cancel();
					exitActivity();
				}
			}

		});
		// Type 0 puts cSmall, built once, into the dialog at 150dp high, hides the close button
		// and sets it to stop at slot 0 with offset 0.
		if (type == 0) {
			int screnWidth = getWindowManager().getDefaultDisplay().getWidth();
			if (cSmall == null) {
				cSmall = new CircleviewSmall(
						AddReviewSpinActivity.this, screnWidth,
						new ICircleview() {

							@Override
							public void StopCircleList() {

								AddReviewSpinActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
											}
										});

							}
						});
			}
			ll_lottery
					.addView(
							cSmall,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									BaseUtil.dip2px(
											AddReviewSpinActivity.this, 150.0F)));
			spin_cancel.setVisibility(View.GONE);
			cSmall.setStopPlace(0, 0);
			cSmall.setStopRoter(false);
		} else if (type == 1) {
			spin_cancel.setVisibility(View.VISIBLE);
			spin_lottery.setVisibility(View.GONE);
			tv_welcome.setText(srdto.getMessage());
			// Labels are chosen in order: no draws left with an EMPTY prize gives the review
			// button; an EMPTY or TRYAGAIN prize, or a missing prize or prize type, gives
			// continue; otherwise claim, with the note shown only when no one is logged in.
			if (srdto != null && srdto.getTimes() == 0 && srdto.getPrizeWin() != null && "EMPTY".equals(srdto.getPrizeWin().getType())) {
				spin_btn.setText(R.string.add_review_toreview);
				spin_note.setVisibility(View.GONE);
			} else if (srdto != null && srdto.getPrizeWin() != null
					&& ("TRYAGAIN".equals(srdto.getPrizeWin().getType()) || "EMPTY" .equals(srdto.getPrizeWin().getType()))) {

				spin_note.setVisibility(View.GONE);
				spin_btn.setText(R.string.spin_btn_countinue);// 继续摇
			} else if (srdto != null && (srdto.getPrizeWin() == null || srdto.getPrizeWin().getType() == null)) {

				spin_note.setVisibility(View.GONE);
				spin_btn.setText(R.string.spin_btn_countinue);// 继续摇
			} else {
				
				if(BuyerApplication.getLoginDto() == null){
					spin_note.setVisibility(View.VISIBLE);
				}else{
					spin_note.setVisibility(View.GONE);
				}
				spin_btn.setText(R.string.spin_btn_claim); // 点击领取
			}

		}
		// Any exception from showing the dialog is swallowed.
		try {
			winDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * With nobody logged in, fromResult 0 opens LoginActivity2 with request code 1, while
	 * fromResult 1 does nothing. With a logged-in user it shows the claim success toast and closes
	 * the popup.
	 */
	private void toLogin(int fromResult) {
		Intent intent = new Intent();
		if (BuyerApplication.getLoginDto() == null) {
			if (fromResult != 1) {
				intent.setClass(context, LoginActivity2.class);
				startActivityForResult(intent, 1);
			}
		} else {
			SuperToastsUtil.showNormalToasts(res
					.getString(R.string.spin_claim_success));
			if (winDialog != null)
				winDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1:
			// Back from the login screen, toLogin(1) completes the claim only if a login now
			// exists; otherwise nothing happens.
			toLogin(1);

			break;

		default:
			break;

		}
	}

	protected void onDestroy() {
		try {

			// The catch also covers processThread still being null when no draw was ever started.
			processThread.interrupt();
			player.release();
			player.stop();

		} catch (Exception e) {
		}
		super.onDestroy();
	};
	
	@Override
	protected void onPause() {
		try {
			// Any exception from releasing or stopping the player is swallowed.
			player.release();
			player.stop();

		} catch (Exception e) {
		}
		super.onPause();
	}

}
