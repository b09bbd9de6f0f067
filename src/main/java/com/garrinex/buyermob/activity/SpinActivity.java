/*
 * Runs a prize-wheel screen. On creation it posts the optional "amount" extra to the initShake
 * endpoint, then fills the record list, the spin-count title and the wheel image from the reply,
 * and waits for taps on the wheel area. A tap either shows an empty-prize popup when no spins
 * remain, or posts to the Shake endpoint. The Shake reply picks the wheel's stop slot and starts a
 * thread that drives the Circleview. When the wheel reports that it has stopped, the result popup
 * opens, and claiming a real prize goes through login via toLogin and onActivityResult. The srdto
 * field holds the latest reply for the title, popup and tracking code, and canClick blocks new
 * spins until a spin finishes or fails.
 */
package com.garrinex.buyermob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.flurry.android.FlurryAgent;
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
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * Implements RotateListener for showEndRotate and OnClickListener for taps on the wheel container,
 * which initView registers with this activity.
 */
public class SpinActivity extends BaseActivity implements RotateListener, OnClickListener {

	/**
	 * One-based stop slot handed to the big wheel; initShakeResult sets it from the prize sort
	 * index and falls back to 7.
	 */
	private int place;
	private Context context;
	private SpinRecordAdapter adapter;
	private ListView listView;
	/**
	 * The request objects are kept so that a second call to initShake or shake while one is still
	 * RUNNING returns without posting again.
	 */
	private TaskString<String> task;
	/**
	 * Latest parsed server reply; each successful initShake or shake response replaces it, and the
	 * title, popup text, button choices and tracking strings all read from it.
	 */
	private AddReviewSpinResultDto srdto;
	private FrameLayout spin_lottery;
	private LinearLayout ll_lottery;
	private MediaPlayer player;
	private Dialog orderDialog;
	private ImageButton spin_cancel;
	private Circleview claert = null;
	private Random random = null;
	private RelativeLayout ll_popup;
	private CircleviewSmall cSmall;
	private static final int REQUEST_CODE_CONTINUE = 1;
	private TextView tv_welcome;
	/**
	 * Value of the "amount" intent extra; both requests send it as the "amount" parameter when it
	 * is not null.
	 */
	private String amout;
	/**
	 * Gate for wheel taps: onClick clears it when starting a spin, and it is set again when the
	 * wheel stops or the shake request fails.
	 */
	private boolean canClick = true;
	/**
	 * Maps message codes 0, 1 and 2 directly to the matching popup type of showPopWindows.
	 */
	private Handler popupHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showPopWindows(0);
				break;
			case 1:
				showPopWindows(1);
				break;

			case 2:
				showPopWindows(2);
				break;
			}
		};
	};
	private TextView spin_btn;
	private TextView spin_note;
	private ImageView iv_spin;
	private TextView spin_title;
	/**
	 * Thread running the big wheel's Runnable; it is interrupted when the wheel stops and in
	 * onDestroy.
	 */
	private Thread processThread;
	/**
	 * Rules page address from the initShake reply; it stays null until that reply is parsed, so
	 * the about button passes null before then.
	 */
	private String ruleUrl;
	private TaskString<String> task_shake;

	/**
	 * Receives the number passed to showEndRotate as msg.obj; its handleMessage body is empty.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message paramMessage) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		dontSlid = true;
		context = SpinActivity.this;
		BuyerApplication.sendTrack("APP_TURKEY_OPEN", "null", "null", "null",
				"null", "null");
		FlurryAgent.logEvent("APP_TURKEY_OPEN", BuyerApplication.QUDAO_MAP);
		// Makes the hardware volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		player = MediaPlayer.create(this, R.raw.turkeycrow);

		Bundle extras = getIntent().getExtras();
		// With no extras the bundle is null, so the call throws and is caught; amout then stays
		// null and the requests carry no amount parameter.
		try {
			amout = extras.getString("amount");
		} catch (Exception e) {
			e.printStackTrace();
		}

		initShake();
	}
	
	/**
	 * Loads the wheel's starting data. The response is checked, its data object becomes srdto, and
	 * the record list, spin-count title and wheel picture are filled in; any parse or state
	 * failure goes to onFailed, which shows the system error dialog.
	 */
	private void initShake() {
		if (task != null && task.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		try {
			Map<String, String> pairs = new HashMap<String, String>();
			if(amout!=null){
				pairs.put("amount", amout);				
			}

			Loading load = new Loading();
			load.setMessage(R.string.loading);
			task = new TaskString<String>(this, load, pairs) {

				@Override
				protected void onSuccess(String result) {
					super.onSuccess(result);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, result);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// ResultDto.get failures are only printed here, so a reply that cannot be
					// parsed reaches this null check and is reported as an empty request.
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
						return;
					}

					// A state equal to err_0x0000 or an empty string counts as success; any other
					// state, including null, fails with the server's message.
					if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							&& !"".equals(sp.getState())) {
						onFailed(sp.getMessage());
						return;
					}
					// The "data" object is serialized again and parsed a second time as
					// AddReviewSpinResultDto; a reply without it fails with an empty message.
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						jo = jo.getJSONObject("data");
					} catch (Exception e) {
						onFailed("");
						return;
					}

					try {
						srdto = AddReviewSpinResultDto.get(
								AddReviewSpinResultDto.class, jo.toString());
						// Null records become an empty list, so the adapter is always built on a
						// non-null list.
						if (srdto.getReacords() == null) {
							srdto.setReacords(new ArrayList<>());
						}
						
						ruleUrl = srdto.getRuleUrl();
						
						adapter = new SpinRecordAdapter(context,
								srdto.getReacords());
						listView.setAdapter(adapter);
						// The spin count is wrapped in bold tags and rendered with Html.fromHtml;
						// for 3 spins the format argument is "<b>3</b>".
						spin_title.setText(Html.fromHtml(res.getString(R.string.spin_times,"<b>"+srdto.getTimes()+"</b>")));
						reSetSpinPic();
					} catch (Exception e) {
						e.printStackTrace();
						onFailed("");
						return;
					}

				}

				@Override
				protected void onFailed(String msg) {
					super.onFailed(msg);
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
				}
			};
			task.doPostWork2("order-OrderReviews-initShake.do");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Configures the image loader and shows the wheel picture from srdto's lottery URL in iv_spin;
	 * the bundled wheel drawable is shown while loading, for an empty URL and on failure.
	 */
	private void reSetSpinPic() {
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoader imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "garrinex");
		// The disk cache lives in the app's own cache directory named "garrinex", has no size
		// limit and names files by hash code; the memory cache uses weak references and decodes at
		// most 960 by 1800 pixels.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(960, 1800).build();
		imageLoader.init(config);
		// These options turn off the memory cache but keep the disk cache, decode in RGB_565 with
		// power-of-two sampling, and fade the image in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.addreview_dzp)
				.showImageForEmptyUri(R.drawable.addreview_dzp)
				.showImageOnFail(R.drawable.addreview_dzp)
				.cacheInMemory(false).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader.displayImage(srdto.getLotteryUrl(), iv_spin, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
						// Each failure type is mapped to a readable text that is only logged;
						// message stays null for any type not listed.
						String message = null;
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
						MyLoger.e(
								"***** ViewPage Image Loading Failed",
								message);
					}

					@Override
					public void onLoadingComplete(
							String paramAnonymousString,
							View paramAnonymousView,
							Bitmap paramAnonymousBitmap) {
						// Once the bitmap is in place, a PhotoViewAttacher is attached to iv_spin
						// so the picture can be zoomed; its tap listener does nothing.
						PhotoViewAttacher mAttacher = new PhotoViewAttacher(
								iv_spin);
						mAttacher
								.setOnViewTapListener(new OnViewTapListener() {
									@Override
									public void onViewTap(View view, float x,
											float y) {
									}
								});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
					}
				});
	}

	/**
	 * Posts one spin to the Shake endpoint; a successful reply replaces srdto and starts the wheel
	 * animation through initShakeResult. Unlike initShake, its failure path also resets canClick
	 * so the wheel can be tapped again.
	 */
	private void shake() {
		if (task_shake != null
				&& task_shake.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		try {
			Map<String, String> pairs = new HashMap<String, String>();

			if (amout != null) {
				pairs.put("amount", amout);
			}

			Loading load = new Loading();
			load.setMessage(R.string.loading);
			task_shake = new TaskString<String>(this, load, pairs) {

				@Override
				protected void onSuccess(String result) {
					super.onSuccess(result);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, result);
					} catch (Exception e1) {
						// Here a parse exception fails at once with an empty message instead of
						// falling through to the null check.
						onFailed("");
						e1.printStackTrace();
						return;
						
					}
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
						return;
					}

					if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							&& !"".equals(sp.getState())) {
						onFailed(sp.getMessage());
						return;
					}
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						jo = jo.getJSONObject("data");
					} catch (Exception e) {
						onFailed("");
						return;
					}

					try {
						srdto = AddReviewSpinResultDto.get(
								AddReviewSpinResultDto.class, jo.toString());
						
						// srdto must be set before this call, because the stop slot is read from
						// its prize.
						initShakeResult();
						
					} catch (Exception e) {
						e.printStackTrace();
						onFailed("");
						
						return;
					}

				}

				@Override
				protected void onFailed(String msg) {
					super.onFailed(msg);
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
					canClick= true;
				}
			};
			task_shake.doPostWork2("order-OrderReviews-Shake.do");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Plays the crow sound, starts the wheel's thread and tells the wheel where to land. For
	 * example, a prize with sort 2 gives place 3, while sort -1, sort 8 or no prize at all leave
	 * the default 7.
	 */
	private void initShakeResult() {
		playVoice();
		processThread = new Thread(claert);
		processThread.start();

		// Default stop slot when the prize has no valid sort index
		place = 7;
		if (srdto.getPrizeWin() != null && srdto.getPrizeWin().getSort() > -1
				&& srdto.getPrizeWin().getSort() < 8) {
			place = srdto.getPrizeWin().getSort() + 1;
		}
		// Random offset from 0 to 35, passed with the slot to setStopPlace.
		int rad = random.nextInt(36);

		// The stop position is set before setStopRoter(false), on a wheel whose thread was started
		// just above.
		claert.setStopPlace(place, rad);
		claert.setStopRoter(false);

	}

	/**
	 * Builds the views: the list and title from the activity layout, the popup dialog and its
	 * parts, and the big wheel sized to the screen width.
	 */
	private void initView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_lottery);
		listView = (ListView) findViewById(R.id.listView);
		spin_title = (TextView) findViewById(R.id.spin_title);
		iv_spin = (ImageView) findViewById(R.id.iv_spin);
		// The popup dialog is created once here and reused by every showPopWindows call.
		orderDialog = new Dialog(this, R.style.DialogTheme);
		orderDialog.setContentView(R.layout.popup_spin);
		ll_popup = (RelativeLayout) orderDialog.findViewById(R.id.ll_popup);
		spin_cancel = (ImageButton) orderDialog.findViewById(R.id.spin_cancel);
		spin_lottery = (FrameLayout) orderDialog
				.findViewById(R.id.spin_lottery);
		// This ll_lottery comes from the dialog and is separate from the local layout above, which
		// holds the big wheel.
		ll_lottery = (LinearLayout) orderDialog.findViewById(R.id.ll_lottery);
		tv_welcome = (TextView) orderDialog.findViewById(R.id.tv_welcome);
		spin_btn = (TextView) orderDialog.findViewById(R.id.spin_btn);
		spin_note = (TextView) orderDialog.findViewById(R.id.spin_note);
		int screnWidth = getWindowManager().getDefaultDisplay().getWidth();
		random = new Random();

		// The stop callback posts its work to the UI thread with runOnUiThread because it touches
		// views. It ends the wheel thread, re-enables taps, refreshes the spin count from the new
		// srdto and opens the result popup.
		claert = new Circleview(this, screnWidth, new ICircleview() {
			@Override
			public void StopCircleList() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							processThread.interrupt();
						} catch (Exception e) {
							
						}
						
						canClick = true;
						spin_title.setText(Html.fromHtml(res.getString(R.string.spin_times,"<b>"+srdto.getTimes()+"</b>")));
						showPopWindows(1);
					}
				});
			}
		});

		// The wheel fills the container's width and is 400 dp tall; taps anywhere on the container
		// go to onClick.
		layout.addView(claert, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, BaseUtil.dip2px(this,
						400.0f)));
		layout.setOnClickListener(this);
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TURKEY_BACK", "null", "null",
						"null", "null", "null");
				BuyerApplication
						.sendTrack("APP_TOP_BACK", "null", "null", "null",
								"null", "clkloc=other");
				FlurryAgent.logEvent("APP_TURKEY_BACK",
						BuyerApplication.QUDAO_MAP);
				exitActivity();
			}
		});

		// The about button opens the rules web page; the title is passed as a string resource id,
		// not as text.
		setRightAction(R.drawable.spin_ic_about_normal, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", R.string.spin_title_rules);
				intent.putExtra("url", ruleUrl);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.spin_rotary;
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

	@Override
	public void showEndRotate(String number) {
		// The number travels as msg.obj to handler.
		Message localMessage = new Message();
		localMessage.obj = number;
		handler.sendMessage(localMessage);
	}

	@Override
	public void onClick(View v) {
		if (canClick) {
			// With no srdto yet, the count reads 0 and no prize part is added.
			String s = "spincount=" + (srdto != null ? srdto.getTimes() : 0);
			if (srdto != null && srdto.getPrizeWin() != null) {
				s = s + "~prize=" + srdto.getPrizeWin().getName();
			}
			BuyerApplication.sendTrack("APP_TURKEY_SPIN", "null", "null", "null",
					"null", s);
			FlurryAgent.logEvent("APP_TURKEY_SPIN",
					BuyerApplication.QUDAO_MAP);

			// When srdto is still null, this check is false and the tap goes to shake().
			if (srdto != null && srdto.getTimes() == 0) {
				PrizeWinDto pw = new PrizeWinDto();
				pw.setType("EMPTY");
				srdto.setPrizeWin(pw);
				srdto.setMessage(res.getString(R.string.add_review_toreview_content));
				showPopWindows(1);
			} else {
				shake();
				canClick= false;
			}
		}

	}

	/**
	 * On completion the player is paused and rewound to the start, so the next start plays the
	 * sound from the beginning. Between onPause and onResume the player is null, and the resulting
	 * exception is caught here.
	 */
	private void playVoice() {
		try {
			player.start();
			player.setOnCompletionListener(new OnCompletionListener() {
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
	 * Shows the shared dialog as type 0 (intro with the small wheel), type 1 (spin result) or type
	 * 2 (shown with only the new listeners). Both listeners are replaced on every call, so their
	 * closures read the popType of the latest call.
	 */
	private void showPopWindows(int popType) {
		spin_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BuyerApplication.sendTrack("APP_TURKEY_CLOSEPOPUP", "null",
						"null", "null", "null", "null");
				FlurryAgent.logEvent("APP_TURKEY_CLOSEPOPUP",
						BuyerApplication.QUDAO_MAP);
				// Closing with a real prize (anything other than EMPTY or TRYAGAIN) while logged
				// out asks for confirmation; OK gives the prize up and closes the popup, while
				// Cancel keeps it open.
				if (srdto != null
						&& srdto.getPrizeWin() != null
						&& !"EMPTY".equals(srdto.getPrizeWin().getType())
						&& !"TRYAGAIN".equals(srdto.getPrizeWin().getType())) {
					if (BuyerApplication.getLoginDto() == null) {
						BuyerApplication.sendTrack(
								"APP_TURKEY_GIVEUPPRIZEALERT", "null", "null",
								"null", "null", "null");
						FlurryAgent.logEvent("APP_TURKEY_GIVEUPPRIZEALERT",
								BuyerApplication.QUDAO_MAP);
						showDialog(R.string.spin_msg_title,
								R.string.spin_msg_content, R.string.ok,
								R.string.cancel, new DialogListener() {
									@Override
									public void leftBtnClick() {
										BuyerApplication.sendTrack(
												"APP_TURKEY_GIVEUPPRIZEOK",
												"null", "null", "null", "null",
												"null");
										FlurryAgent
												.logEvent(
														"APP_TURKEY_GIVEUPPRIZEOK",
														BuyerApplication.QUDAO_MAP);
										orderDialog.cancel();
									}

									@Override
									public void RightBtnClick() {
										BuyerApplication
												.sendTrack(
														"APP_TURKEY_GIVEUPPRIZECANCEL",
														"null", "null", "null",
														"null", "null");
										FlurryAgent
												.logEvent(
														"APP_TURKEY_GIVEUPPRIZECANCEL",
														BuyerApplication.QUDAO_MAP);
									}
								});
					} else {
						orderDialog.cancel();
					}
				} else {
					orderDialog.cancel();
				}
			}
		});

		spin_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popType == 0) {
					BuyerApplication.sendTrack("APP_TURKEY_LETSPLAY", "null",
							"null", "null", "null", "null");
					FlurryAgent.logEvent("APP_TURKEY_LETSPLAY",
							BuyerApplication.QUDAO_MAP);
				} else {
					// On a result popup with no spins left and an EMPTY prize, the button only
					// tracks the referral event and closes.
					if (srdto != null && srdto.getTimes() == 0 && srdto.getPrizeWin() != null
							&& "EMPTY".equals(srdto.getPrizeWin().getType())) {
						BuyerApplication.sendTrack("APP_TURKEY_REFERFRIEND",
								"null", "null", "null", "null", "null");
						FlurryAgent.logEvent("APP_TURKEY_REFERFRIEND",
								BuyerApplication.QUDAO_MAP);
						orderDialog.cancel();
						return;
					}
					BuyerApplication.sendTrack("APP_TURKEY_CONTINUE", "null",
							"null", "null", "null",
							"spincount=" + srdto.getTimes() + "~prize="
									+ (srdto.getPrizeWin() == null ? null : srdto.getPrizeWin().getName()));
					FlurryAgent.logEvent("APP_TURKEY_CONTINUE",
							BuyerApplication.QUDAO_MAP);
				}

				// A real prize on the result popup goes to toLogin(0); every other case closes the
				// dialog.
				if (srdto != null && srdto.getPrizeWin() != null) {
					if ("EMPTY".equals(srdto.getPrizeWin().getType())
							|| "TRYAGAIN".equals(srdto.getPrizeWin().getType())) {
						orderDialog.cancel();
					} else {
						if (popType == 1) {
							toLogin(0);
						} else {
							orderDialog.cancel();
						}
					}
				} else {
					orderDialog.cancel();
				}
			}
		});

		// The small wheel is created only once, but it is added to the dialog's container on each
		// type 0 call.
		if (popType == 0) {
			int screnWidth = getWindowManager().getDefaultDisplay().getWidth();
			if (cSmall == null) {
				cSmall = new CircleviewSmall(this, screnWidth,
						new ICircleview() {
							@Override
							public void StopCircleList() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
									}
								});
							}
						});
			}

			ll_lottery.addView(cSmall, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, BaseUtil.dip2px(this,
							150.0f)));
			spin_cancel.setVisibility(View.GONE);
			cSmall.setStopPlace(0, 0);
			cSmall.setStopRoter(false);
		} else if (popType == 1) {
			spin_cancel.setVisibility(View.VISIBLE);
			spin_lottery.setVisibility(View.GONE);
			tv_welcome.setText(srdto.getMessage());
			// Branch order matters here: the third test calls getType() on the prize without a
			// null check, and it is safe only because the branch before it already takes the
			// null-prize case.
			if (srdto != null && srdto.getTimes() == 0 && srdto.getPrizeWin() != null
					&& "EMPTY".equals(srdto.getPrizeWin().getType())) {
				spin_btn.setText(R.string.spin_btn_countinue);
				spin_note.setVisibility(View.GONE);
			} else if (srdto != null
					&& (srdto.getPrizeWin() == null || "TRYAGAIN".equals(srdto.getPrizeWin().getType()) || "EMPTY"
							.equals(srdto.getPrizeWin().getType()))) {
				spin_note.setVisibility(View.GONE);
				spin_btn.setText(R.string.spin_btn_countinue);
			} else if (srdto != null
					&& srdto.getPrizeWin().getType() == null) {
				spin_note.setVisibility(View.GONE);
				spin_btn.setText(R.string.spin_btn_countinue);
			} else {
				// Claim button for a real prize; the note is shown only while no user is logged
				// in.
				if (BuyerApplication.getLoginDto() == null) {
					spin_note.setVisibility(View.VISIBLE);
				} else {
					spin_note.setVisibility(View.GONE);
				}

				spin_btn.setText(R.string.spin_btn_claim);
			}
		}

		// Failures while showing the dialog are ignored.
		try {
			orderDialog.show();
		} catch (Exception ex) {
			
		}
	}

	/**
	 * 
	 * @param source
	 *            0 来自抽奖页面, 1 来自登录页面
	 */
	private void toLogin(int source) {
		// When logged out and called from the wheel (source 0), it opens LoginActivity2 for a
		// result; when logged out after returning from login (source 1), it does nothing. When
		// logged in, it records the claim, shows the success toast and closes the popup.
		Intent intent = new Intent();
		if (BuyerApplication.getLoginDto() == null) {
			if (source != 1) {
				intent.setClass(context, LoginActivity2.class);
				startActivityForResult(intent, REQUEST_CODE_CONTINUE);
			}
		} else {
			BuyerApplication.sendTrack("APP_CLAIM_SUCCESS", "null", "null",
					"null", "null", "null");
			FlurryAgent.logEvent("APP_CLAIM_SUCCESS",
					BuyerApplication.QUDAO_MAP);
			SuperToastsUtil.showNormalToasts(res.getString(R.string.spin_claim_success));

			if (orderDialog != null)
				orderDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CONTINUE:
			// Whatever result code the login screen returns, the claim is retried with source 1,
			// which succeeds only if a user is now logged in.
			toLogin(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Errors here, such as from a null thread or player, are ignored so that super.onDestroy
		// always runs.
		try {
			processThread.interrupt();
			player.release();
			player.stop();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// The player is released and dropped on pause and rebuilt in onResume, so playVoice
			// has a player only between those calls.
			player.release();
			player.stop();
		} catch (Exception e) {
		}
		player = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.turkeycrow);
		}
	}

}
