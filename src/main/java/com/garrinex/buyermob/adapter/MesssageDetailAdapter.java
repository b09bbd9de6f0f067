/*
 * Feeds a list with the messages of one conversation. In seller conversations it shows chat rows
 * for the seller and the buyer, with copyable, link-marked text and an optional image. In any
 * other conversation each message is an HTML row in a WebView. Callers fill the list with
 * initData, append newer messages with addData and prepend older ones with addHistoryData; the
 * first two record the batch's last reply time, which getLast_reply_time returns. getItemViewType
 * picks the row kind from msgType and buyerId, getView inflates or recycles the matching holder,
 * and links followed inside system HTML are routed by goUrlPage.
 */
package com.garrinex.buyermob.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ContactUsActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.MemberActivity;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.MyCouponActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.ViewPicActivity;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.model.message.MessageDetail;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息详情适配器，分别显示卖家、买家和系统消息
 */

public class MesssageDetailAdapter extends BaseAdapter {

	/**
	 * View-type codes from getItemViewType; they must stay within 0 to getViewTypeCount() - 1 so
	 * ListView recycling hands each row a view of its own kind.
	 */
	final int MSG_TYPE_SELLER = 0;
	final int MSG_TYPE_BUYER = 1;
	final int MSG_TYPE_SYSTEM = 2;

	/**
	 * getData returns this same list instance, so changes a caller makes through it are shown
	 * after the next notifyDataSetChanged.
	 */
	private List<MessageDetail> messageDetails = new ArrayList<MessageDetail>();
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Any non-null value other than "seller" turns every row into a system row, whoever sent it.
	 */
	private String msgType;
	/**
	 * Compared with each message's sender id to find the buyer's own messages; while it is null,
	 * every row in a seller conversation is drawn as a seller row.
	 */
	private String buyerId;
	/**
	 * Holds the last reply time of the last item in the latest non-empty initData or addData
	 * batch; addHistoryData never changes it.
	 */
	private String last_reply_time;
	private OnItemTuchListener onItemTuchListener;

	private ClipboardManager mClipboardManager;

	/**
	 * The clipboard service is fetched once here and shared by every long-press copy handler.
	 */
	public MesssageDetailAdapter(Context context, String msg_type) {

		mContext = context;
		inflater = LayoutInflater.from(context);
		msgType = msg_type;
		mClipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public String getLast_reply_time() {
		return last_reply_time;
	}

	/**
	 * Replaces the whole list. A null or empty batch clears the rows but keeps the previous
	 * last_reply_time.
	 */
	public void initData(List<MessageDetail> newdata) {
		if (newdata != null && newdata.size() > 0) {
			messageDetails.clear();
			messageDetails.addAll(newdata);
			last_reply_time = newdata.get(newdata.size() - 1).getLastreplytime();
		} else {
			messageDetails.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends at the end; the list refreshes even when the batch is null or empty.
	 */
	public void addData(List<MessageDetail> newdata) {
		if (newdata != null && newdata.size() > 0) {
			messageDetails.addAll(newdata);
			last_reply_time = newdata.get(newdata.size() - 1).getLastreplytime();
		}
		notifyDataSetChanged();
	}

	public List<MessageDetail> getData() {
		return messageDetails;
	}

	/**
	 * Inserts the batch at index 0 in its own order, so older history goes on top: [c, d] plus [a,
	 * b] gives [a, b, c, d].
	 */
	public void addHistoryData(List<MessageDetail> newdata) {
		if (newdata != null && newdata.size() > 0) {
			messageDetails.addAll(0, newdata);
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * The id is the position, so ids shift whenever history is prepended.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must equal the number of MSG_TYPE codes.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return messageDetails.size();
	}

	/**
	 * Example: with msgType "seller" and buyerId "42", a message from sender "42" is BUYER and one
	 * from "7" is SELLER; with msgType "system" both are SYSTEM.
	 */
	@Override
	public int getItemViewType(int position) {
		String userId = messageDetails.get(position).getSenderid();
		if (msgType != null && !msgType.equals("seller"))
			return MSG_TYPE_SYSTEM;
		else if (buyerId != null && buyerId.equals(userId))
			return MSG_TYPE_BUYER;
		else
			return MSG_TYPE_SELLER;
	}

	/**
	 * A fresh view is inflated per kind, and its holder is cached in the view's tag. A recycled
	 * view reuses that holder, which works only because the ListView passes back a convertView of
	 * the same view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageDetail messageDetail = messageDetails.get(position);

		ViewHolderSeller holderSeller = null;
		ViewHolderBuyer holderBuyer = null;
		ViewHolderSystem holderSystem = null;
		// Computed once and used by all three switches, so the holder cast always matches the
		// inflated layout.
		int msg_type = getItemViewType(position);
		if (convertView == null) {

			switch (msg_type) {
			case MSG_TYPE_SELLER:
				convertView = inflater.inflate(
						R.layout.message_detail_seller_msg, null, false);
				holderSeller = new ViewHolderSeller();
				holderSeller.seller_Nickname = (TextView) convertView
						.findViewById(R.id.tv_seller_nickname);
				holderSeller.receive_time = (TextView) convertView
						.findViewById(R.id.tv_recieve_time);
				holderSeller.receive_text = (TextView) convertView
						.findViewById(R.id.tv_seller_text);
				// Attached once at inflation. The handler reads the text from the view at press
				// time, so it copies whichever message is bound later. Whitespace-only text is not
				// copied; other text is copied untrimmed with its spans.
				holderSeller.receive_text.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						TextView text = (TextView) v;
						String value = text.getText().toString().trim();
						if (value.length() > 0) {
							ClipData clipData = ClipData.newPlainText(
									"Message", text.getText());
							mClipboardManager.setPrimaryClip(clipData);
							SuperToastsUtil.showNormalToasts(ResourceUtil
									.getString(R.string.copy_success));
						}
						// Consumes the long press even when nothing was copied.
						return true;
					}
				});
				holderSeller.recieve_img = (ImageView) convertView
						.findViewById(R.id.iv_seller_img);

				convertView.setTag(holderSeller);
				break;
			case MSG_TYPE_BUYER:
				convertView = inflater.inflate(R.layout.message_detail_buyer_msg, null, false);
				holderBuyer = new ViewHolderBuyer();
				
				holderBuyer.buyer_Nickname = (TextView) convertView.findViewById(R.id.tv_buyer_nicname);	
				holderBuyer.send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
				holderBuyer.send_text = (TextView) convertView.findViewById(R.id.tv_buyer_text);
				holderBuyer.send_text.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						TextView text = (TextView) v;
						String value = text.getText().toString().trim();
						if (value.length() > 0) {
							ClipData clipData = ClipData.newPlainText(
									"Message", text.getText());
							mClipboardManager.setPrimaryClip(clipData);
							SuperToastsUtil.showNormalToasts(ResourceUtil
									.getString(R.string.copy_success));
						}
						return true;
					}
				});
				holderBuyer.send_img = (ImageView) convertView.findViewById(R.id.iv_buyer_img);

				convertView.setTag(holderBuyer);		
				break;
				
			case MSG_TYPE_SYSTEM:
				convertView = inflater.inflate(R.layout.message_detail_sysytem, null, false);
				holderSystem = new ViewHolderSystem();

				holderSystem.sys_Nickname = (TextView) convertView.findViewById(R.id.tv_system_nickname);
				holderSystem.send_time = (TextView) convertView.findViewById(R.id.tv_recieve_time);
				holderSystem.webView_sys_display = (WebView) convertView.findViewById(R.id.webv_system_info);
				holderSystem.webView_sys_display.getSettings().setDefaultTextEncodingName("UTF-8"); 
				// Every link navigation inside the system HTML is handed to goUrlPage; returning
				// true stops the WebView from loading the page itself.
				holderSystem.webView_sys_display.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Uri uri = Uri.parse(url);
						goUrlPage(mContext, uri);
						return true;
					}
				});
				convertView.setTag(holderSystem);
				break;
				
			}
		} else {

			// On reuse, only the holder matching this row's kind is read from the tag; the other
			// two stay null.
			switch (msg_type) {
			case MSG_TYPE_SELLER:
				holderSeller = (ViewHolderSeller) convertView.getTag();
				break;
			case MSG_TYPE_BUYER:
				holderBuyer = (ViewHolderBuyer) convertView.getTag();
				break;
			case MSG_TYPE_SYSTEM:
				holderSystem = (ViewHolderSystem) convertView.getTag();
				break;
			}
		}

		// Each branch sets the visibility of both image and text, so a recycled row never keeps
		// the previous message's attachment or text.
		switch (msg_type) {

		case MSG_TYPE_BUYER:
			holderBuyer.buyer_Nickname.setText(messageDetail.getSenderNickname());
			long sendTime = messageDetail.getCreatetime();
			holderBuyer.send_time.setText(FormatDateUtil.formatDateTime(mContext, sendTime));
			
			if (messageDetail.getAttatchment() != null && !messageDetail.getAttatchment().equals("")) {
				ImageUtil.getInstance().showImageUrl(messageDetail.getAttatchment(), holderBuyer.send_img);
				holderBuyer.send_img.setVisibility(View.VISIBLE);
			} else {
				holderBuyer.send_img.setVisibility(View.GONE);
			}
			
			// The content is trimmed and link-marked. LinkMovementMethod is needed for the spans
			// to get clicks, and the transparent highlight hides the pressed-link colour.
			if (messageDetail.getContent() != null && !messageDetail.getContent().equals("")) {
				String clickString = messageDetail.getContent().trim();
				SpannableString spanableInfo = initClickbleSpan(clickString);
				holderBuyer.send_text.setText(spanableInfo);
				holderBuyer.send_text.setHighlightColor(Color.TRANSPARENT);
				holderBuyer.send_text.setMovementMethod(LinkMovementMethod
						.getInstance());
				holderBuyer.send_text.setVisibility(View.VISIBLE);				
			} else {
				holderBuyer.send_text.setVisibility(View.GONE);
			}

			// Set on every bind because the listener captures this position's messageDetail; the
			// viewer gets a one-image array starting at index 0, flagged as a remote image.
			holderBuyer.send_img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ViewPicActivity.class);
					intent.putExtra("images",
							new String[] { messageDetail.getAttatchment() });
					intent.putExtra("imageIndex", 0);
					intent.putExtra("imageLocal", false);
					mContext.startActivity(intent);
				}
			});
			break;

		// Mirrors the buyer branch using the seller holder and layout.
		case MSG_TYPE_SELLER:
			holderSeller.seller_Nickname.setText(messageDetail
					.getSenderNickname());
			long recieveTime = messageDetail.getCreatetime();
			holderSeller.receive_time.setText(FormatDateUtil.formatDateTime(
					mContext, recieveTime));
			if (messageDetail.getAttatchment() != null && !messageDetail.getAttatchment().equals("")) {
				ImageUtil.getInstance().showImageUrl(messageDetail.getAttatchment(), holderSeller.recieve_img);
				holderSeller.recieve_img.setVisibility(View.VISIBLE);
			} else {
				holderSeller.recieve_img.setVisibility(View.GONE);
			}
			
			if (messageDetail.getContent() != null && !messageDetail.getContent().equals("")) {
				String clickString = messageDetail.getContent().trim();
				SpannableString spanableInfo = initClickbleSpan(clickString);
				holderSeller.receive_text.setText(spanableInfo);
				holderSeller.receive_text.setHighlightColor(Color.TRANSPARENT);
				holderSeller.receive_text.setMovementMethod(LinkMovementMethod
						.getInstance());
				holderSeller.receive_text.setVisibility(View.VISIBLE);				
			} else {
				holderSeller.receive_text.setVisibility(View.GONE);
			}

			holderSeller.recieve_img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ViewPicActivity.class);
					intent.putExtra("images",
							new String[] { messageDetail.getAttatchment() });
					intent.putExtra("imageIndex", 0);
					intent.putExtra("imageLocal", false);
					mContext.startActivity(intent);
				}
			});
			break;

		case MSG_TYPE_SYSTEM:
			holderSystem.sys_Nickname.setText(messageDetail.getSenderNickname());
			long replayTime = messageDetail.getCreatetime();
			holderSystem.send_time.setText(FormatDateUtil.formatDateTime(
					mContext, replayTime));
			// The content is treated as HTML, wrapped in paragraph tags, and loaded with a null
			// base URL and a null history URL.
			holderSystem.webView_sys_display.loadDataWithBaseURL(null,
					"<p >" + messageDetail.getContent() + "<p>", "text/html",
					"utf-8", null);
			break;
		}
		// Set on every bind. It fires for every touch event, not only presses, and returns false
		// so the list still handles clicks and scrolling.
		convertView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (onItemTuchListener != null) {
					onItemTuchListener.onTouchItem();
				}
				return false;
			}
		});
		return convertView;
	}

	private SpannableString initClickbleSpan(String value) {

		String urlReg = "(([hH][tT][tT][pP][sS]?|[fF][tT][pP]|[fF][iI][lL][eE])://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|([wW][wW][wW].[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
		SpannableString content = new SpannableString(value);

		// Compiled on each call, which means once for every bind of a text row.
		Pattern pattern = Pattern.compile(urlReg);
		Matcher matcher = pattern.matcher(content);
		// Each match gets its own span carrying the matched text.
		while (matcher.find()) {

			// 内容，开始位置，结束为止，标志
			content.setSpan(new MURLClickSpan(mContext, matcher.group()),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return content;
	}

	/**
	 * Holds the seller row's views so a recycled row skips repeated findViewById lookups.
	 */
	class ViewHolderSeller {
		TextView seller_Nickname;
		TextView receive_time;
		TextView receive_text;
		ImageView recieve_img;
	}

	/**
	 * Buyer-row counterpart of ViewHolderSeller.
	 */
	class ViewHolderBuyer {
		TextView buyer_Nickname;
		TextView send_time;
		TextView send_text;
		ImageView send_img;
	}

	/**
	 * System rows have no image or copy handler; the text goes into the WebView.
	 */
	class ViewHolderSystem {
		TextView sys_Nickname;
		TextView send_time;
		WebView webView_sys_display;
	}

	/**
	 * Does not refresh the list by itself; call it before data is shown, or notify afterwards, for
	 * rows to be reclassified.
	 */
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	/**
	 * The listener is read at touch time, so replacing it affects rows already bound.
	 */
	public void setOnItemTouchListener(OnItemTuchListener onTouchListener) {
		this.onItemTuchListener = onTouchListener;
	}

	public interface OnItemTuchListener {
		void onTouchItem();
	}
	
	/**
	 * Routes a link by scheme, then host, then path. It does nothing for an empty scheme, for
	 * schemes other than http, https and mailto, and for a web link with an empty host.
	 */
	public static void goUrlPage(Context mContext,Uri uri){
		
		String scheme = uri.getScheme();
		if (!TextUtils.isEmpty(scheme)) {
			Intent intent = new Intent();
			if (scheme.equals("http") || scheme.equals("https")) {
				//判断host
				String host = uri.getHost();
				if (!TextUtils.isEmpty(host)) {
					// First known host: the account index path opens the main screen on its
					// account tab, clearing activities above it. The membership path opens
					// MemberActivity. Any other path, or an empty one, is sent out as ACTION_VIEW.
					if (host.equals("dg.garrinex.com")) {
						String patch = uri.getPath();
						if (!TextUtils.isEmpty(patch)) {
							if (patch.equals("/mydhgate/index.do")) {//我的账户
								intent.setClass(mContext,
										MainControllerActivity.class);
								intent.putExtra("to_index", "index_account");
								intent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);

							} else if (patch.equals("/myaccount/account/membership.do")) {
								intent.setClass(mContext,
										MemberActivity.class);
								mContext.startActivity(intent);

							}else{
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								mContext.startActivity(intent);	
							}
						}else{
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mContext.startActivity(intent);
						}
					}else if(host.equals("www.garrinex.com")){
						String patch = uri.getPath();
						if (!TextUtils.isEmpty(patch)) {						
							if (patch.equals("/contact/contactUs.do")) {//联系我们
								intent.setClass(mContext,
										ContactUsActivity.class);
								mContext.startActivity(intent);
							}else if (patch.equals("/messageweb/loadmessagetoseller.do")) {
								// Reads "parm" as the order number, "to" as the seller id and
								// "msgtype" as the message type; absent parameters come back null
								// and are passed on as such.
								String order_No=uri.getQueryParameter("parm");
								String user_id=uri.getQueryParameter("to");	
								String msg_type=uri.getQueryParameter("msgtype");
								
								intent.setClass(mContext, MessageSenandRecActivity.class);
								intent.putExtra("item_title", "PO#" + order_No);	
								intent.putExtra("seller_id", user_id);
								intent.putExtra("mtpe", msg_type);
								intent.putExtra("order_no", order_No);
								mContext.startActivity(intent);
							}else if (patch.equals("/myaccount/coupon/coupon.do")) {//我的优惠券 
								// A non-null login record counts as signed in; otherwise the login
								// screen opens instead of the target.
								if (BuyerApplication.getLoginDto() != null) {
									intent.setClass(mContext, MyCouponActivity.class);
									mContext.startActivity(intent);
								} else {
									intent.setClass(mContext, LoginActivity2.class);
									mContext.startActivity(intent);
								}
							} else if (patch.equals("/myaccount/index.do")) {//我的账户
								intent.setClass(mContext,
										MainControllerActivity.class);
								intent.putExtra("to_index", "index_account");
								intent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);

							} else if (patch.equals("/myaccount/message/message.do")) {//消息
								if (BuyerApplication.getLoginDto() != null) {
									intent.setClass(mContext,
											MessageTopicListActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mContext.startActivity(intent);
								} else {
									intent.setClass(mContext,
											LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/order/activeorders.do")) {//活动订单
								if (BuyerApplication.getLoginDto() != null) {
									intent.setClass(mContext,
											OrderMainActiviy.class);
									mContext.startActivity(intent);
								} else {
									intent
											.setClass(mContext,
													LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/order/awaitingpayment.do")) {//等待付款
								if (BuyerApplication.getLoginDto() != null) {
									intent.setClass(mContext,
											OrderMainActiviy.class);
									intent.putExtra("from", 0);
									mContext.startActivity(intent);
								} else {
									intent
											.setClass(mContext,
													LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/order/awaitingshipment.do")) {//等待发货
								if (BuyerApplication.getLoginDto() != null) {
									intent
											.setClass(mContext,
													OrderMainActiviy.class);
									intent.putExtra("from", 1);
									mContext.startActivity(intent);
								} else {
									intent
											.setClass(mContext,
													LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/order/completed.do")) {//完成的订单
								if (BuyerApplication.getLoginDto() != null) {
									intent
											.setClass(mContext,
													OrderMainActiviy.class);
									intent.putExtra("from", 5);
									mContext.startActivity(intent);
								} else {
									intent.setClass(mContext,
											LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/order/dispute.do")) {//纠纷订单
								if (BuyerApplication.getLoginDto() != null) {
									intent
											.setClass(mContext,
													OrderMainActiviy.class);
									intent.putExtra("from", 4);
									mContext.startActivity(intent);
								} else {
									intent.setClass(mContext,
											LoginActivity2.class);
									mContext.startActivity(intent);
								}
							} else if (patch.equals("/myaccount/order/shipped.do")) {//已发货
								if (BuyerApplication.getLoginDto() != null) {
									intent
											.setClass(mContext,
													OrderMainActiviy.class);
									intent.putExtra("from", 2);
									mContext.startActivity(intent);
								} else {
									intent.setClass(mContext,LoginActivity2.class);
									mContext.startActivity(intent);
								}
							}else if (patch.equals("/myaccount/vipclub/IntegralAction.do")) {//我的会员积分
								intent.setClass(mContext,
										MemberActivity.class);
								mContext.startActivity(intent);
							}else if(patch.equals("/myaccount/order/orderdetail.do")){//order详情
								// With an "rfxid" parameter the order detail screen opens; without
								// one the link goes out as ACTION_VIEW.
								String order_id = uri.getQueryParameter("rfxid");
								if (!TextUtils.isEmpty(order_id)) {
									intent.setClass(mContext,
											DetailActiviy.class);
									intent.putExtra("order_id", order_id);
								} else {
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(uri);
								}
								mContext.startActivity(intent);
							}
							else if (patch.contains("/product/")&& patch.contains(".html")) {// 商品详细
								String item_html = uri.getLastPathSegment();
								if (item_html != null) {
									String item_id = item_html.substring(0,item_html.length() - 5);
									Intent intent1 = new Intent(mContext,ItemActivity.class);
									intent1.putExtra("item_id", item_id);
									mContext.startActivity(intent1);
								}
							} 
							else if(patch.contains("store")){
								String store_id = uri.getLastPathSegment();
								if (store_id != null) {
									String regSStore = "^[0-9]+$";
									Pattern patternSSotre = Pattern.compile(regSStore);
									Matcher matcherSStore = patternSSotre.matcher(store_id);
									if (matcherSStore.find()) {// 短链接店铺
										Intent intent3 = new Intent(mContext,SellerStoreActivity.class);
										intent3.putExtra("seller_id", store_id);
										mContext.startActivity(intent3);
									} else {// 跳到网页
										patch.replace("m", "www");
										Intent intent2 = new Intent(Intent.ACTION_VIEW);
										intent2.setData(uri);
										mContext.startActivity(intent2);
									}
								}
							}
							else{
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								mContext.startActivity(intent);
							}
						}else{
							//跳到首页
							intent.setClass(mContext,
									MainControllerActivity.class);
							intent.putExtra("to_index", "index");
							mContext.startActivity(intent);
						}
					}else if (host.equals("shoppingcart.garrinex.com")) {
						String path = uri.getPath();
						if(path==null || !path.equals("/cart/pageload.do")){
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mContext.startActivity(intent);
						}else {
							intent.setClass(mContext, NewCartActivity.class);
							mContext.startActivity(intent);
						}
					}
					else {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(uri);
						mContext.startActivity(intent);
					}
				}
			} else if (scheme.equals("mailto")) {
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(uri);
				mContext.startActivity(intent);
			} 
		}
	}	
}
