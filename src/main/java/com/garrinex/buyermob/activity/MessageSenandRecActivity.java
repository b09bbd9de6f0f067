/*
 * Shows one message conversation and lets the user send text or image messages in it. onCreate
 * reads the launch extras: when opened from the message list it loads the whole topic from the
 * server, and otherwise it shows the product passed in and waits for a first message that creates
 * the topic. A send goes to the reply endpoint when the list already holds messages, and to the
 * new-topic endpoint otherwise; the new topic's id then triggers a full load. While the activity
 * is started, a Handler polls every 5 seconds for messages newer than the last one shown.
 * showTopicInfo copies server topic data into the fields that clicks, sending and the marked
 * checkbox use later.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.adapter.MesssageDetailAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.message.MessageDetail;
import com.garrinex.buyermob.model.message.MessageTopicInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskSendMessage;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.AutoScaleTextView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSenandRecActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request code for the MessageSendImg result, matched in onActivityResult.
	 */
	private static final int GET_PIC_ALBUM = 0X100;
	private String currentUserId;
	private View headerView;
	private MesssageDetailAdapter mAdapter;
	private EditText edt_send_text;
	/**
	 * Kept so that a new load or poll is skipped while the previous request is still running.
	 */
	private TaskString<String> msgDetailTask;
	private LinearLayout ll_message_topic_info, ll_message_sen_panel;
	private CheckBox title_marked_state;
	/**
	 * Refreshed from the topic's last reply time on each full load and each poll.
	 */
	private long last_replay_time; // 上次获得回复时间
	// topic
	private TextView message_topic_name, message_from, message_created_time;
	/**
	 * topic_id stays null until it comes from the extras or from the new-topic response;
	 * receiver_id is later reset in showTopicInfo to the other party of the topic.
	 */
	private String topic_id, seller_id, receiver_id, is_marked;
	// pro info
	private ImageView message_pro_image, iv_send_img,message_pro_image_pin;
	private TextView message_proName, message_order_price, message_order_price_pin,message_proName_pin;
	private RelativeLayout rl_product_info, rl_product_info_pin;
	private String item_title, item_id, item_name, item_pic, order_no, proid,
			param, mtpe;
	private String msg_type, order_id, order_number, order_price;
	private ImageView title_back;
	private TextView title;
	private LinearLayout ll_title_bar;
	private RelativeLayout rl_content;
	private AutoScaleTextView btn_send_text;
	/**
	 * Drives the 5-second poll: it is posted in onStart and its callbacks are removed in onStop.
	 */
	private Handler getNewstMsg=new Handler();
	private ListView message_detail_display;
	/**
	 * True only when showTopicInfo found product (msgType 3) or order (msgType 2) data to show,
	 * and it gates the pinned card in showProPin.
	 */
	private boolean showPinInfo;
	private int statusBarHeight;
	private String from_page;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by layoutMessageInfoView to move screen coordinates into the pinned card's frame.
		statusBarHeight = ViewUtil.getStatusHeight(this);
		dontSlid = true;
		dontHideSoftInput = true;
				
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			item_title=bundle.getString("item_title");
			item_id = bundle.getString("item_id");
			seller_id = bundle.getString("seller_id");
			mtpe = bundle.getString("mtpe");
			order_no = bundle.getString("order_no");
			topic_id = bundle.getString("topic_id");
			is_marked=bundle.getString("is_marked");
			receiver_id=bundle.getString("receiver_id");
			from_page=bundle.getString("from_page");

			item_name = bundle.getString("item_name");
			item_pic = bundle.getString("item_pic");
			proid = bundle.getString("proid");
			param = bundle.getString("param");
			msg_type = bundle.getString("msg_type");
			// A non-numeric msg_type leaves msgType at its default of 3; for example "2" switches
			// card clicks to order detail.
			try {
				if(msg_type != null) {
					msgType = Integer.parseInt(msg_type);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// initView must run first, because the adapter's touch callback below reads edt_send_text,
		// which initView assigns.
		initView();
		mAdapter = new MesssageDetailAdapter(this, msg_type);
		mAdapter.setOnItemTouchListener(new MesssageDetailAdapter.OnItemTuchListener() {
			@Override
			public void onTouchItem() {
				hideSoftInput(edt_send_text.getWindowToken());
			}
		});

		// Opened from the list, so a topic exists: a type-0 load fills the header, attaches the
		// adapter and loads all messages.
		if (from_page!=null&&from_page.equals("message_list")) {
			initMsgDetailData(0);

		} else {
			// New conversation about a product: the adapter is attached empty, so the first send
			// goes to sendNewMessage; the marked checkbox stays hidden until a topic exists.
			if (item_name != null && item_pic != null) {
				ImageUtil.getInstance().showImageUrl(item_pic, message_pro_image);
				ImageUtil.getInstance().showImageUrl(item_pic, message_pro_image_pin);
				message_proName.setText(item_name);
				message_proName_pin.setText(item_name);
				message_detail_display.setAdapter(mAdapter);
				rl_product_info.setVisibility(View.VISIBLE);
			}
			title_marked_state.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first poll runs 5 seconds after each start; a poll does nothing while the list is
		// still empty.
		getNewstMsg.postDelayed(runnableGNM, 5000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getNewstMsg.removeCallbacks(runnableGNM);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		ll_title_bar = (LinearLayout) findViewById(R.id.title_bar);
		title_back = (ImageView) findViewById(R.id.iv_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageSenandRecActivity.this.exitActivity();
			}
		});
		title = (TextView) findViewById(R.id.tv_title);
		title_marked_state = (CheckBox) findViewById(R.id.cb_marked_statue);

		// The box is checked before the listener is attached, so this initial state sends no
		// update to the server; without extras, getNetDataChangeMarked does the same after the
		// topic loads.
		if(is_marked != null){
			boolean isCheck = is_marked.equals("1");
			title_marked_state.setChecked(isCheck);
			title_marked_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {// 勾选
						changeMarkedStatue("1");
					} else {
						changeMarkedStatue("0");
					}
				}
			});
		}

		headerView = View.inflate(this, R.layout.activity_message_send_rec_header, null);
		// Returning false lets the touch go on to normal handling after the keyboard is hidden.
		headerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(edt_send_text.getWindowToken());
				return false;
			}
		});

		ll_message_topic_info = (LinearLayout) headerView.findViewById(R.id.ll_message_topic_info);
		message_topic_name = (TextView) headerView.findViewById(R.id.tv_message_topic_title);
		message_from = (TextView) headerView.findViewById(R.id.tv_message_from_info);
		message_created_time = (TextView) headerView.findViewById(R.id.tv_message_topic_created_time);

		// include productInfo
		rl_product_info = (RelativeLayout) headerView.findViewById(R.id.rl_pro_info);
		message_pro_image = (ImageView) headerView.findViewById(R.id.iv_message_pro_img);
		message_proName = (TextView) headerView.findViewById(R.id.tv_message_proName);
		message_order_price = (TextView) headerView.findViewById(R.id.tv_message_order_price);

		// Copy of the product card in the activity layout outside the list, shown while the header
		// card is scrolled out of view.
		rl_product_info_pin = (RelativeLayout) findViewById(R.id.rl_pro_info_pin);
		message_pro_image_pin = (ImageView) findViewById(R.id.iv_message_pro_img);
		message_proName_pin = (TextView) findViewById(R.id.tv_message_proName);
		message_order_price_pin = (TextView) findViewById(R.id.tv_message_order_price);

		rl_product_info.setOnClickListener(this);
		rl_product_info_pin.setOnClickListener(this);

		// include commentList
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		message_detail_display = (ListView) findViewById(R.id.messages_detail_display_listview);
		// Added here, before setAdapter is called in onCreate or on a topic load.
		message_detail_display.addHeaderView(headerView);
		message_detail_display.setSelected(true);
		message_detail_display.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
					}
				});

		message_detail_display.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(edt_send_text.getWindowToken());
				return false;
			}
		});

		message_detail_display.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					hideSoftInput(edt_send_text.getWindowToken());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is the header, so from 1 on the header card is off screen and the pin
				// may show, subject to showPinInfo.
				if(firstVisibleItem >= 1) {
					showProPin(true);
				} else {
					showProPin(false);
				}
			}
		});

		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});

		ll_message_sen_panel = (LinearLayout) findViewById(R.id.ll_message_send_panel);
		iv_send_img = (ImageView) findViewById(R.id.iv_send_img);
		edt_send_text = (EditText) findViewById(R.id.edt_message_text_input);
		btn_send_text = (AutoScaleTextView) findViewById(R.id.btn_message_send_text);

		btn_send_text.setOnClickListener(this);
		iv_send_img.setOnClickListener(this);

		edt_send_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns above 4000 characters and does not cut the text; the send button
				// enforces the limit.
				if (edt_send_text.getText().toString().length() > 4000) {
					SuperToastsUtil.showNormalToasts(res.getString(
							R.string.message_reply_count, "" + 4000));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_send_img:
			intent = new Intent(MessageSenandRecActivity.this,
					MessageSendImg.class);
			this.startActivityForResult(intent, GET_PIC_ALBUM);
			break;
		case R.id.btn_message_send_text:
			// Trimmed, so input made of blanks sends nothing.
			String message = edt_send_text.getText().toString().trim();
			if(message == null || message.equals("")){
			} else {
				if (message.length() > 4000) {
					SuperToastsUtil.showNormalToasts(res.getString(R.string.message_reply_count, "" + 4000));
				} else {
					// A non-empty list means a topic already exists, so the message is a reply;
					// otherwise it starts a new topic.
					if (mAdapter.getData().size() > 0) {
						sendReplyMessage(message, null);
					} else {
						sendNewMessage(message, null);
					}
					// The input is cleared as soon as the request starts, before its result is
					// known.
					edt_send_text.setText("");
					BuyerApplication.sendTrack("APP_Message_Send", "null", "null", "null", "null", "null");
					BuyerApplication.sendDHTrack(null, "APP_Message_Send");
				}
			}
			break;
		case R.id.rl_pro_info_pin:
		case R.id.rl_pro_info:
			// msgType 2 opens the order detail with order_id from showTopicInfo; msgType 3 opens
			// the item page only when the activity was opened from the list, and otherwise just
			// leaves.
			if (msgType == 2){
				intent = new Intent(this, DetailActiviy.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("currentClick", "message");
				startActivity(intent);
			} else if (msgType == 3){
				if (from_page != null && from_page.equals("message_list")) {
					intent = new Intent(this, ItemActivity.class);
					intent.putExtra("item_id", item_id);
					startActivity(intent);
				} else {
					exitActivity();
				}
			}
			break;
		}

	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected boolean getShowTitleBar() {
		return false;
	}

	@Override
	protected int getActivityTitle() {
		return 0;
	}

	@Override
	protected int getTitleBarType() {
		return super.getTitleBarType();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_message_senand_rec;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_ALBUM:
				// Image path picked in MessageSendImg; the same reply-or-new choice as for text is
				// made, with content null.
				String imgPath = data.getStringExtra("imgPath");
				if (imgPath != null) {
					if (mAdapter.getData().size() > 0) {
						sendReplyMessage(null, new File(imgPath));
					} else {
						sendNewMessage(null, new File(imgPath));
					}
					BuyerApplication.sendTrack("APP_Message_Send", "null", "null", "null", "null", "null");
					BuyerApplication.sendDHTrack(null, "APP_Message_Send");


			  }
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts "1" or "0" for the topic; on success the result intent carries the new state as a long
	 * (1 or 0). topicId is left out when it is still null.
	 */
	private void changeMarkedStatue(final String is_marked) {
		Map<String, String> requestParams = new HashMap<String, String>();
		if (topic_id != null) {
			requestParams.put("topicId", topic_id + "");
		}
		requestParams.put("marked", is_marked);

		TaskString<String> markedChange = new TaskString<String>(this,
		null, requestParams) {
			@Override
			protected void onSuccess(String response) {
				super.onSuccess(response);
				Intent intent = new Intent();
				intent.putExtra("marked", Long.parseLong(is_marked));
				setResult(Activity.RESULT_OK, intent);
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
			}
		};
		try {
			markedChange.doPostWork2("msg-Msg-updateMark.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Either content or imgFile is set; a loading indicator is shown only for image uploads.
	 * receiverId falls back to seller_id while no receiver_id is known.
	 */
	private void sendReplyMessage(String content, File imgFile) {
		Map<String, String> requestParams = new HashMap<String, String>();

		if (content != null) {
			requestParams.put("content", content);
		}

		Loading loading = null;
		if (imgFile != null) {
			loading = new Loading();
			loading.setMessage(R.string.loading);
		}

		if (topic_id != null) {
			requestParams.put("topicId", topic_id + "");
		}
		if (receiver_id != null) {
			requestParams.put("receiverId", receiver_id);
		} else {
			requestParams.put("receiverId", seller_id);
		}

		TaskSendMessage replyMessage = new TaskSendMessage(this,
		loading, requestParams, imgFile) {
			@Override
			protected void onSuccess(String responseBody) {
				super.onSuccess(responseBody);
				// Any state but err_0x0000 or an empty one is a refused reply.
				ResultDto<String> sp = ResultDto.get(ResultDto.class, responseBody);
				if (sp == null || !(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
						|| "".equals(sp.getState()))) {
					onFailed("");
					return;
				}
				// An index past the end scrolls to the last row. The sent message is not added
				// here; it arrives with the next poll.
				message_detail_display.setSelection(mAdapter.getData().size() + 5);
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			}

		};
		try {
			replyMessage.sendMsgWithImg("msg-Msg-replyMsg.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same receiver fallback as a reply, but title, orderno and proid are always put, even when
	 * null, to describe what the new topic is about; param is put only when set.
	 */
	private void sendNewMessage(String content, File imgFile) {
		Map<String, String> requestParams = new HashMap<String, String>();

		if (content != null) {
			requestParams.put("content", content);
		}

		Loading loading = null;
		if (imgFile != null) {
			loading = new Loading();
			loading.setMessage(R.string.loading);
		}

		if (topic_id != null) {
			requestParams.put("topicId", topic_id + "");
		}
		if (receiver_id != null) {
			requestParams.put("receiverId", receiver_id);
		} else {
			requestParams.put("receiverId", seller_id);
		}
		if (item_title != null) {
		}
		requestParams.put("title", item_title);
		requestParams.put("orderno", order_no);
		requestParams.put("proid", proid);
		if (param != null) {
			requestParams.put("param", param);
		}

		TaskSendMessage Message = new TaskSendMessage(this,
		loading, requestParams, imgFile) {
			@Override
			protected void onSuccess(String responseBody) {
				super.onSuccess(responseBody);

				ResultDto<String> sp = ResultDto.get(ResultDto.class,
				responseBody);
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
					return;
				}

				// On success the response's "data" field holds the new topic id. It is stored so
				// later sends become replies, and a full type-0 load then shows the topic as the
				// server holds it.
				if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
				|| "".equals(sp.getState())) {
					try {
						JSONObject jo = new JSONObject(responseBody);
						topic_id = jo.getString("data");
						initMsgDetailData(0);
						title_marked_state.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (ErrorCode.err_0x0083.equals(sp.getState())) {
					onFailed("");
				} else {
					onFailed("");
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			}

		};
		try {
			Message.sendMsgWithImg("msg-Msg-sendMsg.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * type 0 loads the whole topic, type 1 fetches newer messages for the poll, and type 2 adds
	 * older history through addHistoryData. The whole call is skipped while the previous task is
	 * still running, so polls never overlap.
	 */
	private void initMsgDetailData(final int type) {
		if (msgDetailTask == null
		|| msgDetailTask.getStatus() != TaskString.RUNNING_STATUS) {
			Map<String, String> requestParams = new HashMap<String, String>();
			if (topic_id != null) {
				requestParams.put("topicId", topic_id + "");
			}
			Loading loading = null;

			// A poll sends the createtime of the last message held as l_infotime. With an empty
			// list it returns before any request, so polling starts only once messages are loaded.
			if (type == 1) {
				List<MessageDetail> list = mAdapter.getData();
				if (list.size() > 0) {
					requestParams.put("l_infotime", list.get(mAdapter.getData().size() - 1).getCreatetime() + "");
				} else {
					return;
				}
			}

			msgDetailTask = new TaskString<String>(this, loading,
					requestParams, false) {
				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					ResultDto<String> sp = ResultDto.get(ResultDto.class,
							response);
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
						return;
					}

					if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							|| "".equals(sp.getState())) {
						try {
							JSONObject jo = new JSONObject(response);
							// The expected response is data.topic plus data.messageList; a missing
							// field throws, which the catch below reports as a failure.
							JSONObject jo_ = jo.getJSONObject("data");
							JSONObject jo_topic = jo_.getJSONObject("topic");
							JSONArray ja = jo_.getJSONArray("messageList");

							List<MessageDetail> messageDetails = MessageDetail.getList(new TypeToken<List<MessageDetail>>() {
							}.getType(), ja.toString());
							MessageTopicInfo msgInfo = MessageTopicInfo.get(MessageTopicInfo.class, jo_topic.toString());

							// Only a full load refreshes the header and replaces the list
							// contents.
							if (type == 0) {
								showTopicInfo(msgInfo);
								message_detail_display.setAdapter(mAdapter);
								mAdapter.initData(messageDetails);
							} else if (type == 1) {
								last_replay_time = msgInfo.getLastreplytime();

								if (messageDetails != null && messageDetails.size() > 0) {
									mAdapter.addData(messageDetails);
								}
							} else if (type == 2) {
								if (messageDetails != null && messageDetails.size() > 0) {
									mAdapter.addHistoryData(messageDetails);
								}
							}

							// After any non-empty batch the list jumps to the end and the pin is
							// shown again if showPinInfo allows.
							if (messageDetails != null && messageDetails.size() > 0) {
								message_detail_display.setSelection(mAdapter.getCount() + 5);
								showProPin(true);
							}

						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}

					} else if (ErrorCode.err_0x0083.equals(sp.getState())) {
						onFailed("");
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
				}
			};

			try {
				msgDetailTask.doPostWork2("msg-Msg-getDetailTopic.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 3 is product mode and 2 is order mode; the value is set from the extras and overwritten by
	 * each topic load.
	 */
	private int msgType = 3;
	/**
	 * The pin is visible only when both showPinInfo and show are true.
	 */
	private void showProPin(boolean show) {
		if (showPinInfo) {
			if (show) {
				rl_product_info_pin.setVisibility(View.VISIBLE);
			} else {
				rl_product_info_pin.setVisibility(View.GONE);
			}
		} else {
			rl_product_info_pin.setVisibility(View.GONE);
		}
	}

	/**
	 * Besides filling the header, it stores the item, order and type data that onClick uses later.
	 */
	private void showTopicInfo(MessageTopicInfo msgInfo) {
		message_topic_name.setText(msgInfo.getTitle());
		message_from.setText(res.getString(R.string.message_from, msgInfo.getSenderNickname()));
		String create_time = FormatDateUtil.formatDateTimeLocale(this, msgInfo.getPdate());
		message_created_time.setText(res.getString(R.string.message_create_time, create_time));

		// The send panel is hidden for topics that cannot be replied to.
		if (msgInfo.isCanReply()) {
			ll_message_sen_panel.setVisibility(View.VISIBLE);
		} else {
			ll_message_sen_panel.setVisibility(View.GONE);
		}

		last_replay_time = msgInfo.getLastreplytime();
		ll_message_topic_info.setVisibility(View.VISIBLE);

		item_pic = msgInfo.getImageUrl();
		item_id = msgInfo.getItemcode();
		item_name = msgInfo.getProductName();
		order_id = msgInfo.getOrderId();
		order_price = msgInfo.getOrderTotalPrice();
		order_number = msgInfo.getParm();
		msgType = msgInfo.getMsgtype();

		// A product card needs a name and a picture; an order card needs a picture, a price and an
		// order number, and its number comes from getParm. With neither, no card and no pin are
		// shown.
		if (item_name != null && item_pic != null && msgType == 3) {

			ImageUtil.getInstance()
					.showImageUrl(item_pic, message_pro_image);
			ImageUtil.getInstance()
					.showImageUrl(item_pic, message_pro_image_pin);
			message_proName.setText(item_name);
			message_proName_pin.setText(item_name);

			rl_product_info.setVisibility(View.VISIBLE);
			showPinInfo = true;
		} else if (item_pic != null
				&& order_price != null && order_number != null && msgType == 2) {
			ImageUtil.getInstance()
					.showImageUrl(item_pic, message_pro_image);
			ImageUtil.getInstance()
					.showImageUrl(item_pic, message_pro_image_pin);
			message_proName.setText(res.getString(R.string.order_id)
					+ order_number);
			message_proName_pin.setText(res.getString(R.string.order_id)
					+ order_number);
			message_order_price.setText(res.getString(R.string.totlal)
					+ order_price);
			message_order_price_pin.setText(res.getString(R.string.totlal)
					+ order_price);
			rl_product_info.setVisibility(View.VISIBLE);
			showPinInfo = true;
		} else {
			showPinInfo = false;
		}

		// The reply target is the other party: when the current user is the topic's receiver,
		// replies go to its sender, and otherwise to its receiver.
		if (msgInfo.getRecieverid().equals(msgInfo.getCurrentUserId())) {
			receiver_id = msgInfo.getSenderid();
		} else {
			receiver_id = msgInfo.getRecieverid();
		}
		getNetDataChangeMarked(msgInfo);
		mAdapter.setBuyerId(msgInfo.getCurrentUserId());
	}

	/**
	 * Runs only when no is_marked came in the extras, since initView already wired the checkbox in
	 * that case. The receiver's or the sender's flag is read according to the current user's role,
	 * where 0 means unchecked. The listener is attached after setChecked, so loading the state
	 * sends no update.
	 */
	private void getNetDataChangeMarked(MessageTopicInfo msgInfo) {
		if(is_marked == null){
			if (msgInfo.getRecieverid().equals(msgInfo.getCurrentUserId())) {
				if (msgInfo.getReciveMarked() == 0) {
					title_marked_state.setChecked(false);
				} else {
					title_marked_state.setChecked(true);
				}
			} else {
				if (msgInfo.getSenderMarked() == 0) {
					title_marked_state.setChecked(false);
				} else {
					title_marked_state.setChecked(true);
				}
			}
			title_marked_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {// 勾选
						changeMarkedStatue("1");
					} else {
						changeMarkedStatue("0");
					}
				}
			});

		}
	}

	/**
	 * If the header card's top has moved above the bottom of the title bar, the pin sits at the
	 * title bar's top minus the status bar height. Otherwise it follows the card: for example,
	 * with y 400, status bar 75 and title bar height 150, pinTop is 400 − 75 − 150 = 175.
	 */
	private void layoutMessageInfoView() {
				int[] location = new int[2];
				rl_product_info.getLocationOnScreen(location);
				int y = location[1];
				int[] titleBarLoc = new int[2];
				ll_title_bar.getLocationOnScreen(titleBarLoc);
				int titleBarTop = titleBarLoc[1];
				if (y < titleBarTop + ll_title_bar.getHeight()) {
					int pinTop = titleBarTop - statusBarHeight;
					rl_product_info_pin.layout(0, pinTop, rl_product_info.getWidth(), pinTop + rl_product_info.getHeight());
				} else {
					int pinTop = y - statusBarHeight - ll_title_bar.getHeight();
					rl_product_info_pin.layout(0, pinTop, rl_product_info.getWidth(), pinTop + rl_product_info.getHeight());
				}
	}

	/**
	 * Each run polls and then posts itself again, so polling repeats about every 5 seconds until
	 * onStop removes it; a round is skipped while the previous request is still running.
	 */
	private Runnable runnableGNM = new Runnable() {

		@Override
		public void run() {
			initMsgDetailData(1);
			getNewstMsg.postDelayed(this, 5000);

		}
	};

}
