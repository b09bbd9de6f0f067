/*
 * Shows one order's details and lets the buyer act on it. onCreate reads the order id from the
 * intent, and getOrderDetails posts it to the detail endpoint. The parsed OrderInfo is kept in the
 * order field, and initView fills the contact, address, price and product views; showButton then
 * picks which action buttons appear from the order's operate flags. onClick sends taps to the
 * action methods: pay, confirm receipt, cancel, track, review, re-order, contact seller and
 * discount breakdown. Most actions post the order id and, depending on the reply, reload the same
 * order through refresh or post EventBus events so the order list can update. Every action reads
 * the shared order field, so no tap does anything until the first load has succeeded.
 */
package com.garrinex.buyermob.activity.myorder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.AddReviewActivity;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.TrackOrderActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.order.OrderContactinfoDto;
import com.garrinex.buyermob.model.order.OrderInfo;
import com.garrinex.buyermob.model.order.OrderListOperateDto;
import com.garrinex.buyermob.model.order.OrderProceedPayDto;
import com.garrinex.buyermob.model.order.OrderSummaryDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskNtalk;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.view.OrderProductList;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The activity is also the single click listener for every tappable view it wires up, and onClick
 * routes each tap by view id.
 */
public class DetailActiviy extends BaseActivity implements View.OnClickListener {
	/**
	 * Simple class name, passed as the "where" extra when PaymentActivity is opened.
	 */
	private static final String tag=DetailActiviy.class.getSimpleName();
	LinearLayout ll_bottom;
	Button btn_receive;
	Button btn_pay;
	Button btn_cancel;
	Button btn_track;
	Button btn_add_review;
	Button btn_empty;
	TextView order_statue_tip;
	TextView tv_contact_name;
	TextView tv_phone;
	TextView tv_address;
	TextView item_cost;
	TextView ship_cost;
	TextView order_total;
	TextView ship_via;
	TextView tv_discount;
	TextView tv_order_refund;
	RelativeLayout ll_discount;
	RelativeLayout ll_refund;
	RelativeLayout rl_seller_adjustment;
	TextView  tv_seller_adjustment;
	TextView tv_status;
	TextView tv_seller_name;
	TextView order_num;
	TextView order_time;
	ImageView iv_contact_seller;
	Button re_order;
	/**
	 * Amounts copied from the order summary by initView; they are written and read only there, to
	 * build the price texts.
	 */
	private double orderTotal;
	private double shipCost;
	private double itemCost;
	private double discount;
	private double refund;
	/**
	 * Discount breakdown dialog, built on first use by initDiscountInfoPopuWindow and reused on
	 * later taps.
	 */
	AlertDialog dialog;
	/**
	 * Inflated content of that dialog, also created once and refilled on each tap.
	 */
	View view_discount_info;
	/**
	 * Order id from the launching intent; when it is null no detail request is ever sent and order
	 * stays null.
	 */
	private String order_id;
	/**
	 * Parsed server data for the shown order; it is replaced on every successful reload and read
	 * by every action.
	 */
	private OrderInfo order;
	/**
	 * Value of the "currentClick" extra, forwarded as a tracking argument with several action
	 * events.
	 */
	private String lastPage;
	/**
	 * Last chat-status task, kept so a second contact tap is ignored while one is still running.
	 */
	private TaskNtalk<String> task_ntalk ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bottom action bar and its buttons; every button is routed to onClick below.
		ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
		btn_pay=(Button)findViewById(R.id.btn_pay);
		btn_receive=(Button)findViewById(R.id.btn_receive);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_track=(Button)findViewById(R.id.btn_track);
		btn_add_review=(Button)findViewById(R.id.btn_add_review);
		btn_pay.setOnClickListener(this);
		btn_receive.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_track.setOnClickListener(this);
		btn_add_review.setOnClickListener(this);
		tv_status=(TextView)findViewById(R.id.tv_status);
		tv_contact_name=(TextView)findViewById(R.id.tv_contact_name);
		tv_phone=(TextView)findViewById(R.id.tv_phone_num);
		tv_address=(TextView)findViewById(R.id.tv_address_name);
		order_statue_tip=(TextView) findViewById(R.id.order_statue_tip);
		item_cost = (TextView)findViewById(R.id.tv_item_cost);
		ship_cost = (TextView)findViewById(R.id.tv_ship_total);
		tv_discount = (TextView)findViewById(R.id.tv_discount);
		order_total = (TextView)findViewById(R.id.tv_order_total);
		tv_order_refund = (TextView)findViewById(R.id.tv_refund);
		ll_refund = (RelativeLayout) findViewById(R.id.ll_refund);
		ll_discount = (RelativeLayout) findViewById(R.id.ll_discount);
		rl_seller_adjustment = (RelativeLayout) findViewById(R.id.rl_seller_adjustment);
		tv_seller_adjustment = (TextView) findViewById(R.id.tv_seller_adjustment_value);
		// Tapping the discount amount opens the breakdown dialog.
		tv_discount.setOnClickListener(this);
		tv_seller_name=(TextView)findViewById(R.id.tv_seller_name);
		iv_contact_seller =(ImageView)findViewById(R.id.iv_contact_seller);
		order_num=(TextView)findViewById(R.id.tv_order_num);
		order_num.setOnLongClickListener( new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Copy the order number to the clipboard
				 ClipboardManager mClipboardManager = (ClipboardManager) DetailActiviy.this  
						  .getSystemService(CLIPBOARD_SERVICE);
						 // "Message" is only the clip's label; the copied text is the view's
						 // current text, which is the order number.
						 ClipData data = ClipData.newPlainText("Message",
						          ((TextView) v).getText());
						 mClipboardManager.setPrimaryClip(data);
				 SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.copy_success));
				// Returning true marks the long press as handled.
				return true;
			}
		});
		order_time=(TextView)findViewById(R.id.tv_order_time);
		ship_via=(TextView)findViewById(R.id.tv_via);
		tv_seller_name.setOnClickListener(this);
		iv_contact_seller.setOnClickListener(this);
		re_order=(Button)findViewById(R.id.btn_re_order);
		re_order.setOnClickListener(this);
		// order_id must be set before getOrderDetails, which sends it as the orderId parameter.
		order_id=getIntent().getStringExtra("order_id");
		lastPage=getIntent().getStringExtra("currentClick");
		if(order_id!=null){
			getOrderDetails(true);
		}
	}
	/**
	 * Reloads the current order; isShow chooses whether a loading message is shown. Called after
	 * actions that change the order, and does nothing when no order id was given.
	 */
	public void refresh(Boolean isShow){
		if(order_id!=null){
			getOrderDetails(isShow);
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen re-checks login: without a login the screen closes, otherwise
		// the order is reloaded with the loading message.
		if(BuyerApplication.getLoginDto()==null){
			exitActivity();
		}else{
			refresh(true);
		}

	}

	/**
	 * Posts orderId to the order detail endpoint. When isShow is false the task gets a null
	 * Loading, so the request runs without a loading message.
	 */
	private void getOrderDetails(Boolean isShow) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order_id);
		Loading load=null;
		if(isShow){
			load = new Loading();
			load.setMessage(R.string.show_loading_message);
		}
		// In this task onSuccess parses the reply and redraws, while onFailed only defers to the
		// base task.
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {

			@Override
			protected void onSuccess(String response) {
				super.onSuccess(response);
				ResultDto<String> sp = null;
				try{

					// A parse failure leaves sp null, which is handled as a failed request below.
					sp = ResultDto.get(ResultDto.class, response);}catch(Exception e){
						e.printStackTrace();
					}
				if(sp == null){
					onFailed("");
					return;
				}else if ("".equals(sp.getState()) || TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)) {
					JSONObject jo_data=null;
					try {
						// A JSONException skips initView, so the views keep whatever they showed
						// before.
						jo_data =new JSONObject(response).getJSONObject("data");
						order=OrderInfo.get(OrderInfo.class, jo_data.toString());
						initView();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					onFailed("");
				}


			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
			}


		};
		try {
			string.doPostWork2("order-MyOrders-getOrderDetail.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills every view from the order field. It reads the base info and supplier without null
	 * checks; contact info and summary are optional, and their views are left untouched when those
	 * are absent.
	 */
	private void initView() {
		tv_status.setText(order.getOrderBaseInfoDTO().getOrderStatusName());
		// Status codes for which the extra status tip is shown. The tip appears only when the
		// order's status code is in this list and the app language is "en"; any other status or
		// language hides it.
		String[] tip_statue={
				"102001",
				"101006",
				"101008",
				"101010",
				"103001",
				"103002",
				"105003",
				"105004",
				"101009"
		};
		List<String> list_statue=new ArrayList<String>();
		Collections.addAll(list_statue, tip_statue);
		if(list_statue.contains(order.getOrderBaseInfoDTO().getOrderStatus())&&BuyerApplication.getBuyerAppLanguage().equals("en")){
			order_statue_tip.setVisibility(View.VISIBLE);
		}else{
			order_statue_tip.setVisibility(View.GONE);
		}
		if(order.getOrderContactinfo()!=null){
			// A missing first or last name becomes an empty string, so "Ann" with no last name
			// gives "Ann " and both missing gives a single space.
			String buyName=(order.getOrderContactinfo().getFirstname()==null?"":order.getOrderContactinfo().getFirstname())+" "+(order.getOrderContactinfo().getLastname()==null?"":order.getOrderContactinfo().getLastname());
			tv_contact_name.setText(buyName);
			tv_phone.setText(order.getOrderContactinfo().getTel());
		}
		String addressString = "";
		OrderContactinfoDto contactInfo = order.getOrderContactinfo();
		if(contactInfo != null){
			if (!TextUtils.isEmpty(contactInfo.getAddressline1()))
				addressString += contactInfo.getAddressline1();
			if (!TextUtils.isEmpty(contactInfo.getAddressline2()))
				addressString += "," + contactInfo.getAddressline2();
			if (!TextUtils.isEmpty(contactInfo.getCity()))
				addressString += "," + contactInfo.getCity();
			if (!TextUtils.isEmpty(contactInfo.getState()))
				addressString += "," + contactInfo.getState();
			if (!TextUtils.isEmpty(contactInfo.getCountryEnName()))
				addressString += "," + contactInfo.getCountryEnName();
			if (!TextUtils.isEmpty(contactInfo.getPostalcode()))
				addressString += "," + contactInfo.getPostalcode();
			tv_address.setText(addressString);
		}
		OrderSummaryDto priceInfo = order.getOrderSummary();
		if (priceInfo != null){
			orderTotal = priceInfo.getTotalPrice();
			shipCost = priceInfo.getShippingCost();
			itemCost = priceInfo.getItemsSubtotal();
			discount = priceInfo.getDiscountTotal();
			refund = priceInfo.getRefundTotal();
			double seller_adjustment = priceInfo.getSellerAdjustment();
			// order_total is first set as plain text here and later overwritten with a bold HTML
			// version once the optional rows are done.
			order_total.setText(res.getString(R.string.currency_uint)+FormatDateUtil.formatDouble(orderTotal));
			ship_cost.setText(res.getString(R.string.currency_uint)+FormatDateUtil.formatDouble(shipCost));
			item_cost.setText(res.getString(R.string.currency_uint)+FormatDateUtil.formatDouble(itemCost));

			// Discount and refund rows appear only for amounts above zero and show the value with
			// a leading minus. A discount of 5.0 gives "-" + currency unit + the formatted 5.0.
			if (discount > 0){
				ll_discount.setVisibility(View.VISIBLE);
				tv_discount.setText("-"+res.getString(R.string.currency_uint)
						+FormatDateUtil.formatDouble(discount));
			}else{
				ll_discount.setVisibility(View.GONE);
			}
	        // The seller adjustment can go either way. Zero hides the row, a positive value is
	        // shown as is, and a negative value gets a minus before the unit while its absolute
	        // value is formatted, so -3.5 becomes "-" + unit + formatted 3.5.
	        if (seller_adjustment == 0){
	            rl_seller_adjustment.setVisibility(View.GONE);
	        }else if (seller_adjustment > 0){
	            tv_seller_adjustment
	            .setText(res.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(seller_adjustment));
	            rl_seller_adjustment.setVisibility(View.VISIBLE);
	        }else if (seller_adjustment<0){
	            tv_seller_adjustment.setText("-" + res.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(-seller_adjustment));
	            rl_seller_adjustment.setVisibility(View.VISIBLE);
	        }
			if (refund > 0){
				ll_refund.setVisibility(View.VISIBLE);
				tv_order_refund.setText("-"+res.getString(R.string.currency_uint)
						+FormatDateUtil.formatDouble(refund));
			}else{
				ll_refund.setVisibility(View.GONE);
			}

			// Html.fromHtml turns the strong tags into bold text, which replaces the plain total
			// set above.
			String totalPrice = "<strong>"+ res.getString(R.string.currency_uint)
					+ FormatDateUtil.formatDouble(orderTotal) + "</strong>";
			order_total.setText(Html.fromHtml(totalPrice));
		}
		// The seller name is set without a null check, so every reply needs a supplier object.
		tv_seller_name.setText(order.getSupplier().getSupplierName());
		order_num.setText(order.getOrderBaseInfoDTO().getOrderNo());
		// The start date is formatted with a year-month-day, 24-hour time pattern.
		String time=FormatDateUtil.formatDateTime(order.getOrderBaseInfoDTO().getOrderStartDate(), "yyyy-MM-dd HH:mm:ss");
		order_time.setText(time);
		ship_via.setText(order.getOrderBaseInfoDTO().getShippingType());
		// The product list view is looked up here rather than in onCreate, and it is refilled with
		// the order's products on each load.
		OrderProductList orderProductList = (OrderProductList) findViewById(R.id.ll_content);
		orderProductList.update(order.getProdList());
		// Four action buttons are reset to hidden before showButton decides; the review and
		// re-order buttons are set only inside showButton.
		btn_receive.setVisibility(View.GONE);
		btn_pay.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		btn_track.setVisibility(View.GONE);
		// The bar is made visible first so that showButton can hide it again when no listed action
		// applies.
		ll_bottom.setVisibility(View.VISIBLE);
		showButton();
	}
	/**
	 * Maps each flag of the order's operate DTO to one button's visibility. When the DTO is null
	 * no flag is applied, and the buttons keep the state initView left them in.
	 */
	private void showButton() {
		OrderListOperateDto  operateDTO = order.getOrderOperateDTO();
		if (operateDTO != null){
			if (operateDTO.isProceedToPay()){

				btn_pay.setVisibility(View.VISIBLE);
			}else{
				btn_pay.setVisibility(View.GONE);
			}
			if (operateDTO.isCancelOrder()){

				btn_cancel.setVisibility(View.VISIBLE);
			}else{
				btn_cancel.setVisibility(View.GONE);
			}
			if(operateDTO.isHasReceived()){

				btn_receive.setVisibility(View.VISIBLE);
			}else{
				btn_receive.setVisibility(View.GONE);
			}
			if (operateDTO.isTrackInfoFilled()){

				btn_track.setVisibility(View.VISIBLE);
			}else{
				btn_track.setVisibility(View.GONE);
			}
			if (operateDTO.isPostReview()){
				btn_add_review.setVisibility(View.VISIBLE);
			}else{
				btn_add_review.setVisibility(View.GONE);
			}
			if (operateDTO.isReOrder()){

				re_order.setVisibility(View.VISIBLE);
			}else{
				re_order.setVisibility(View.GONE);

			}

		}
		// The bottom bar is hidden only when pay, receive, cancel, track and review are all gone;
		// the re-order button's visibility is not part of this check.
		if(btn_receive.getVisibility()==View.GONE
				&&btn_pay.getVisibility()==View.GONE
				&&btn_cancel.getVisibility()==View.GONE
				&&btn_track.getVisibility()==View.GONE
				&&btn_add_review.getVisibility()==View.GONE){
			ll_bottom.setVisibility(View.GONE);
		}

	}
	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				exitActivity();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Every tap is ignored until an order has loaded, because each case reads the order field.
		if(order!=null){
			switch (v.getId()) {
			case R.id.tv_seller_name:
				// The seller store opens only when the supplier has a sequence id, which is passed
				// as "seller_id".
				if(order.getSupplier().getSupplierSeq()!=null){
					Intent intentStore=new Intent(DetailActiviy.this,SellerStoreActivity.class);
					intentStore.putExtra("seller_id", order.getSupplier().getSupplierSeq());
					startActivity(intentStore);
				}
				break;
			case R.id.btn_pay:
				// Logs the pay tap to three trackers with the order number; the payment screen
				// itself opens only from payOrder's success path.
				payOrder(order);
				BuyerApplication.sendTrack("APP_MYORDERS_proceed_pay", "null", "null",
								"null", lastPage, "rfxnoarry=" +order.getOrderBaseInfoDTO().getOrderNo());
				FlurryAgent.logEvent("APP_MYORDERS_proceed_pay",BuyerApplication.QUDAO_MAP);
				BuyerApplication.sendFireBaseTrack("myorder_proceed_to_pay");
				break;
			case R.id.btn_track:
				Intent intent=new Intent(DetailActiviy.this,TrackOrderActivity.class);
				// The tracking screen gets the order id, not the order number, as
				// "order_track_id".
				intent.putExtra("order_track_id", order.getOrderBaseInfoDTO().getOrderId());
				startActivity(intent);
				BuyerApplication.sendTrack("APP_MYORDERS_track_item", "null", "null", "null",
								lastPage, "null");
				FlurryAgent.logEvent("APP_MYORDERS_track_item",BuyerApplication.QUDAO_MAP);
				BuyerApplication.sendFireBaseTrack("myorder_track_items");
				break;
			case R.id.btn_cancel:
				// Cancel and receipt go through a confirmation dialog first; type 1 is cancel and
				// type 2 is receipt.
				showDialog(order,1,null);
				BuyerApplication.sendTrack("APP_MYORDERS_cancel_order",
						"null", "null", "null",lastPage, "null");
				FlurryAgent.logEvent("APP_MYORDERS_cancel_order",BuyerApplication.QUDAO_MAP);
				BuyerApplication.sendFireBaseTrack("myorder_cancel_order");
				break;
			case R.id.btn_receive:
				showDialog(order,2,null);
				BuyerApplication.sendTrack("APP_MYORDERS_order_received", "null",
								"null", "null",lastPage, "null");
				FlurryAgent.logEvent("APP_MYORDERS_order_received",BuyerApplication.QUDAO_MAP);
				BuyerApplication.sendFireBaseTrack("myorder_orderhasbeenreceived");
				break;
			case R.id.btn_add_review:
				BuyerApplication.sendTrack("APP_MYORDERS_detail_postview",
								"null", "null", "null", "null", "null");
				// The whole order is serialized with Gson into the "order_" extra, and this screen
				// closes after the review screen starts.
				Intent intent1=new Intent(DetailActiviy.this,AddReviewActivity.class);
				Gson gson=new Gson();
				intent1.putExtra("order_", gson.toJson(order));
				startActivity(intent1);
				exitActivity();
				BuyerApplication.sendFireBaseTrack("myorder_post_review");
				break;
			case R.id.btn_re_order:
				reOrder();
				BuyerApplication.sendTrack("APP_MYORDERS_re_order", "null", "null",
								"null", lastPage, "rfxnoarry=" +order.getOrderBaseInfoDTO().getOrderNo());
				FlurryAgent.logEvent("APP_MYORDERS_re_order",BuyerApplication.QUDAO_MAP);
				break;
			case R.id.tv_discount:
				// Shows the discount breakdown built from the same order summary.
				initDiscountInfoPopuWindow(order);
				break;
			case R.id.iv_contact_seller:
				// getSellerStatus checks the seller's chat status and then picks live chat or the
				// message screen.
				getSellerStatus(order);
				BuyerApplication.sendFireBaseTrack("myorder_contact_seller");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * pay order
	 * @param order
	 */
	private void payOrder(final OrderInfo order) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {
			@Override
			protected void onSuccess(String jsonString) {
				ResultDto<String> resultDto =null;
				try{
					resultDto = ResultDto.get(ResultDto.class, jsonString);}catch(Exception e){
						e.printStackTrace();
					}
				if(resultDto == null){
					onFailed("");
					return;
				}else if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					OrderProceedPayDto proceedPayDto =null;
					JSONObject jo_ = null;
					try {
						Class<OrderProceedPayDto> c = OrderProceedPayDto.class;
						jo_ =new JSONObject(jsonString).getJSONObject("data");
						proceedPayDto=(OrderProceedPayDto) OrderProceedPayDto.get(c, jo_.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A missing or unparsable "data" object goes through onFailed, which shows the
					// generic system error toast.
					if(proceedPayDto==null){
						onFailed("");
						return;
					}else{
						BuyerApplication.sendTrack("APP_U0007_0005", "null", "null","null",
								"null","rfxnoarry="+order.getOrderBaseInfoDTO().getOrderId());
						FlurryAgent.logEvent("order_pay",BuyerApplication.QUDAO_MAP);
						BuyerApplication.sendDHTrack(null, "APP_U0007_0005");

						// 使用为货币换算的paymenttotal
						double total = order.getOrderSummary().getTotalPrice();
						Intent intent = new Intent(DetailActiviy.this, PaymentActivity.class);
						intent.putExtra("orderId",order.getOrderBaseInfoDTO().getOrderId());
						intent.putExtra("orderNo",
								order.getOrderBaseInfoDTO().getOrderNo());
						// The total is passed in its string form, so 12.5 becomes "12.5".
						intent.putExtra("payment_total",""+total);
						// The local-currency amount is added only when the reply has a non-zero
						// rate and a currency flag. Layout 1 puts the currency text after the
						// converted amount, and any other layout puts it before.
						if (!(proceedPayDto.getLocalRate() == 0) && !(proceedPayDto.getLocalCurrencyFlag() == null)){
							if (proceedPayDto.getLocalCurrencyLayout() == 1){
								intent.putExtra("other_payment_total",
										BaseUtil.getLanguageAmount(total,proceedPayDto.getLocalRate(),
												proceedPayDto.getLocalCurrencyFlag())+proceedPayDto.getLocalCurrencyText());
							}else{
								intent.putExtra("other_payment_total",
										proceedPayDto.getLocalCurrencyText()+BaseUtil.getLanguageAmount(total,proceedPayDto.getLocalRate(),
												proceedPayDto.getLocalCurrencyFlag()));
							}
						}
						intent.putExtra("where", tag);
						// Started for a result with request code 0.
						DetailActiviy.this
						.startActivityForResult(intent, 0);

						// Posts an empty object under the order-count refresh tag; the object
						// itself carries no data.
						EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
					}
				}else if("0x60011".equals(resultDto.getCode())){
					refresh(true);
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}else {
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}
			}
			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// Network failures and the failure paths above all end in the generic system error
				// toast.
				SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
			}
		};
		try {
			string.doPostWork2("order-MyOrders-canProceedToPay.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirms receipt on the server. Unlike the other handlers, this one reads success from the
	 * code field rather than the state.
	 */
	private void orderReceived(final OrderInfo order) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {
			@Override
			protected void onSuccess(String jsonString) {
				CommonParser parser = new CommonParser();
				ResultDto<String> resultDto = parser.getCommonResultDto(jsonString);
				if (ErrorCode.err_0x0000.equals(resultDto.getCode())) {
					// Success does not reload at once; the follow-up review prompt reloads when
					// the buyer declines.
					show2PostReview(order);
					EventBus.getDefault().post(order.getOrderBaseInfoDTO().getOrderNo(), "OrderMainActiviy_refreshOrder");
					SuperToastsUtil.showNormalToasts(getString(R.string.cancel_order_received));
				}else if("0x60010".equals(resultDto.getCode())){
					refresh(true);
					EventBus.getDefault().post(order.getOrderBaseInfoDTO().getOrderNo(), "OrderMainActiviy_refreshOrder");
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}else {
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}
			}
			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
			}
		};
		try {
			string.doPostWork2("order-MyOrders-completeOrder.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After receipt, offers to write a review. The positive button carries the "no" label and only
	 * reloads the order. The negative one, labelled "yes", opens the review screen with the
	 * Gson-serialized order and closes this screen, and dismissing the dialog does neither.
	 */
	private void show2PostReview(final OrderInfo order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DetailActiviy.this);
		builder.setMessage(R.string.recived_2_post_review_tip);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				refresh(true);
			}
		});
		builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,  int which) {
				Intent intent=new Intent(DetailActiviy.this,AddReviewActivity.class);
				Gson gson=new Gson();
				intent.putExtra("order_", gson.toJson(order));
				startActivity(intent);
				exitActivity();
			}
		});
		builder.show();
	}

	/**
	 * Looks up the seller's chat status by the order's chat setting id, which is sent as "uids" in
	 * a GET request.
	 */
	private void getSellerStatus(final OrderInfo order) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uids", order.getNtalkerDTO().getNtalker_setting_id());
		// A tap while the previous check is still running is ignored, so at most one status task
		// runs at a time.
		if (task_ntalk != null && task_ntalk.getStatus() == TaskNtalk.RUNNING_STATUS) {
			return;
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task_ntalk = new TaskNtalk<String>(DetailActiviy.this, null, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				// Only this exact reply starts a live chat with the seller. Any other reply opens
				// the message screen, prefilled with the order number as "PO#" plus the number.
				if(("im_onGetUserStatus(1)").equals(s)){
					Ntalker.getInstance().startChat(getApplicationContext(),
							order.getNtalkerDTO().getNtalker_setting_id(),
							order.getSupplier().getSupplierName(), null, null, null);
					BuyerApplication.sendTrack("APP_MYORDERS_chat_seller", "null",
							"null", "null", lastPage, "null");
					FlurryAgent.logEvent("APP_MYORDERS_chat_seller",BuyerApplication.QUDAO_MAP);
				}else{

					Intent intent = new Intent();
					intent.setClass(DetailActiviy.this, MessageSenandRecActivity.class);
					intent.putExtra("item_title","PO#"+order.getOrderBaseInfoDTO().getOrderNo());
					intent.putExtra("seller_id", order.getSupplier().getSystemUserId());
					intent.putExtra("mtpe", "2");
					intent.putExtra("order_no", order.getOrderBaseInfoDTO().getOrderNo());
					startActivity(intent);

					BuyerApplication.sendTrack("APP_MY_ORDERS_send_message", "null",
							"null", "null", lastPage, "null");
					FlurryAgent.logEvent("APP_MY_ORDERS_send_message",BuyerApplication.QUDAO_MAP);
				}


			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
			}
		};
		try {
			task_ntalk.doGetWork("http://status.garrinex.ntalker.com:88/status/?");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared yes/no confirmation. Type 1 confirms cancel and leads to needCancelOrderTip, type 2
	 * confirms receipt and leads to orderReceived, and type 3 shows the server's tip and leads to
	 * cancelOrder. Any other type shows a dialog with no message whose "yes" does nothing, and the
	 * positive "no" slot only closes the dialog.
	 */
	private void showDialog(final OrderInfo order,final int type,String cancelOrdetip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DetailActiviy.this);
		if(type==1){
			builder.setMessage(R.string.cancel_order_tip);
		}else if(type==2){
			builder.setMessage(R.string.cancel_order_received_tip);
		}else if(type==3){
			if(cancelOrdetip!=null){
				builder.setMessage(cancelOrdetip);
			}
		}
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {


			}
		});
		builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,  int which) {
				if(type==1){
					needCancelOrderTip(order);
				}else if(type==2){
					orderReceived(order);
				}else if(type==3){
					cancelOrder(order);
				}

			}
		});

		builder.show();
	}
	/**
	 * Asks the server whether cancelling needs an extra warning. If "needCancelOrderTip" is true,
	 * its "tip" text is shown in a second confirmation of type 3 before cancelOrder runs;
	 * otherwise the cancel is sent at once. So a cancel takes one or two confirmations.
	 */
	private void needCancelOrderTip(final OrderInfo order){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {
			@Override
			protected void onSuccess(String jsonString) {
				ResultDto<String> resultDto =null;
				try{
					resultDto = ResultDto.get(ResultDto.class, jsonString);}catch(Exception e){
						e.printStackTrace();
					}
				if(resultDto == null){
					onFailed("");
					return;
				}else if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					JSONObject jo=null;
					try {
						jo=new JSONObject(jsonString).getJSONObject("data");
						boolean isNeed=jo.getBoolean("needCancelOrderTip");
						if(isNeed){
							String tip=jo.getString("tip");
							showDialog(order, 3, tip);
						}else{
							cancelOrder(order);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onFailed("");
					}

				}else {
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}
			}
			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
			}
		};
		try {
			string.doPostWork2("order-MyOrders-needCancelOrderTip.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the cancel. On success, or on code "0x6009", the order is reloaded and an event
	 * carrying the order number is posted under the list refresh tag. It needs a non-null order
	 * with base info.
	 */
	public void cancelOrder(final OrderInfo order) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {
			@Override
			protected void onSuccess(String jsonString) {
				CommonParser parser = new CommonParser();
				ResultDto<String> resultDto = parser.getCommonResultDto(jsonString);
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					refresh(true);
					EventBus.getDefault().post(order.getOrderBaseInfoDTO().getOrderNo(), "OrderMainActiviy_refreshOrder");
					SuperToastsUtil.showNormalToasts(getString(R.string.cancel_order_sucess));
				}else if("0x6009".equals(resultDto.getCode())){
					refresh(true);
					EventBus.getDefault().post(order.getOrderBaseInfoDTO().getOrderNo(), "OrderMainActiviy_refreshOrder");
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}else {
					SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
			}
		};
		try {
			string.doPostWork2("order-MyOrders-cancelOrder.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks the server to reorder from this order and, on success, opens the order preview with an
	 * empty "cart_items_id". It reads the order field directly instead of taking a parameter.
	 */
	private void reOrder(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
		// ref_f is sent only when the application holds a non-empty value for it.
		if (!TextUtils.isEmpty(BuyerApplication.getD1code())) {
			params.put("ref_f", BuyerApplication.getD1code());
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> string = new TaskString<String>(DetailActiviy.this,load, params) {
			@Override
			protected void onSuccess(String jsonString) {
				CommonParser parser = new CommonParser();
				ResultDto<String> resultDto = parser.getCommonResultDto(jsonString);
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					Intent intent = new Intent(DetailActiviy.this,OrderPreviewActivity.class);
					intent.putExtra("cart_items_id", "");
					startActivity(intent);
					BuyerApplication.sendTrack("APP_MYORDERS_REORDER", "null", "null",
							"null", "null", "null");

				}else {
					SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
			}
		};
		try {
			string.doPostWork2("order-Order-reorder.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills and shows the discount breakdown. The view and dialog are built once and reused, so
	 * each call only refreshes the three rows. Each row appears only for an amount above zero,
	 * with a leading minus, and without an order summary nothing is shown.
	 */
	private void initDiscountInfoPopuWindow(OrderInfo order) {
		if(view_discount_info==null){
			view_discount_info = LayoutInflater.from(DetailActiviy.this).inflate(R.layout.order_detail_discount_info_popu, null);
		}
		RelativeLayout rl_seller_discount = (RelativeLayout) view_discount_info.findViewById(R.id.rl_seller_discount);
		RelativeLayout rl_store_coupon = (RelativeLayout) view_discount_info.findViewById(R.id.rl_store_coupon);
		RelativeLayout rl_dh_coupon = (RelativeLayout) view_discount_info.findViewById(R.id.rl_dh_coupon);

		TextView seller_discount = (TextView) view_discount_info.findViewById(R.id.tv_seller_discount_value);
		TextView store_coupon = (TextView) view_discount_info.findViewById(R.id.tv_store_coupon_value);
		TextView dh_coupon = (TextView) view_discount_info.findViewById(R.id.tv_dh_coupon_value);

		OrderSummaryDto orderSummaryDto = order.getOrderSummary();
		if(orderSummaryDto != null){

			if(orderSummaryDto.getOrderSave() > 0){
				seller_discount.setText("-"+res.getString(R.string.currency_uint)
						+FormatDateUtil.formatDouble(orderSummaryDto.getOrderSave()));
				rl_seller_discount.setVisibility(View.VISIBLE);
			}else{
				rl_seller_discount.setVisibility(View.GONE);
			}
			if(orderSummaryDto.getSelleCouponAmount() > 0){
				store_coupon.setText("-"+res.getString(R.string.currency_uint)
						+FormatDateUtil.formatDouble(orderSummaryDto.getSelleCouponAmount()));
				rl_store_coupon.setVisibility(View.VISIBLE);
			}else{
				rl_store_coupon.setVisibility(View.GONE);
			}
			if(orderSummaryDto.getCouponAmount()>0){
				dh_coupon.setText("-"+res.getString(R.string.currency_uint)
						+FormatDateUtil.formatDouble(orderSummaryDto.getCouponAmount()));
				rl_dh_coupon.setVisibility(View.VISIBLE);
			}else{
				rl_dh_coupon.setVisibility(View.GONE);
			}
			// The dialog keeps the same view instance, so the row values set above appear in it
			// each time.
			if(dialog==null){
				AlertDialog.Builder builder = new AlertDialog.Builder(DetailActiviy.this);
				builder.setView(view_discount_info);
				builder.setNegativeButton(res.getString(R.string.cart_coupon_close),new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog = builder.create();
			}
			dialog.show();
		}
	}



	@Override
	protected int getLayout() {
		return R.layout.activity_order_detail_new;
	}

	/**
	 * The remaining overrides hand fixed resources and flags to BaseActivity.
	 */
	@Override
	protected int getActivityTitle() {
		return R.string.order_detail;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		// The analytics key comes from the application object.
		return BuyerApplication.getFlurryKey();
	}

}
