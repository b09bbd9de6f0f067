/*
 * Pays orders with a saved card. onCreate reads the four order extras, registers on the EventBus
 * and loads the buyer's cards. getPayAccount feeds showCards, which picks a default card. The
 * adapter's select and delete callbacks update selectCard and selectEdit, the state that pay reads
 * to send the card id and, when required, the CVV from that row. addCard reloads the list after a
 * stored card, and deleteCard reloads it only when the server refuses or the request fails. pay
 * then routes to the processing screen or the error screen, and onPaid removes this screen once
 * payment is confirmed.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.adapter.CardAdapter;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.CardDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.NMyPayWayDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ActivityUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment of one or more orders with a saved card. Started after checkout (OrderPreviewActivity,
 * where orderNo holds the comma-separated order ids and there is no orderId) and from an unpaid
 * order (DetailActiviy, OrderCommonFragment). A declined payment opens PaymentErrorActivity on top
 * of this screen, so its "pay again" comes back here; an accepted one opens
 * PaymentProcessingActivity, which posts "PaymentActivity_paid" once the order is paid.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_pay_order_number;
	private TextView tv_pay_total;
	private TextView tv_pay_other_total;
	private ListView lv_pay_cards;
	private EditText et_pay_card_no;
	private EditText et_pay_expire_month;
	private EditText et_pay_expire_year;
	private EditText et_pay_card_cvv;
	private Button bt_pay_add_card;
	private Button bt_pay_now;

	private String orderId;
	private String orderNo;
	/**
	 * Shown and passed on as text. It defaults to "0" when the extras lack it, and getTotalText
	 * formats it only when it parses as a number.
	 */
	private String payment_total = "0";
	/**
	 * When this is empty, its line is hidden and the error screen's "you_should_pay" falls back to
	 * the formatted total.
	 */
	private String other_payment_total;

	private List<CardDto> cards = new ArrayList<CardDto>();
	private CardAdapter cardAdapter;
	/** the card the buyer picked, and the CVV field of its row */
	private CardDto selectCard;
	private EditText selectEdit;

	/**
	 * Each task is kept so its method can ignore a second tap while a request of that kind is
	 * still running.
	 */
	private TaskString<String> task_account;
	private TaskString<String> task_add;
	private TaskString<String> task_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			orderNo = bundle.getString("orderNo");
			// Only a non-null extra replaces the "0" default, so a missing key still shows a zero
			// total.
			if (bundle.getString("payment_total") != null) {
				payment_total = bundle.getString("payment_total");
			}
			other_payment_total = bundle.getString("other_payment_total");
		}
		// Registered here and unregistered in onDestroy, so onPaid receives the tagged event only
		// while this screen exists.
		EventBus.getDefault().register(this);
		BuyerApplication.sendTrack(TrackCode.pay_PV, "null", "null", "null", "null", "null");
		initView();
		// This runs after initView because showCards needs cardAdapter to exist.
		getPayAccount();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		tv_pay_order_number = (TextView) findViewById(R.id.tv_pay_order_number);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
		tv_pay_other_total = (TextView) findViewById(R.id.tv_pay_other_total);
		lv_pay_cards = (ListView) findViewById(R.id.lv_pay_cards);
		et_pay_card_no = (EditText) findViewById(R.id.et_pay_card_no);
		et_pay_expire_month = (EditText) findViewById(R.id.et_pay_expire_month);
		et_pay_expire_year = (EditText) findViewById(R.id.et_pay_expire_year);
		et_pay_card_cvv = (EditText) findViewById(R.id.et_pay_card_cvv);
		bt_pay_add_card = (Button) findViewById(R.id.bt_pay_add_card);
		bt_pay_now = (Button) findViewById(R.id.bt_pay_now);
		bt_pay_add_card.setOnClickListener(this);
		bt_pay_now.setOnClickListener(this);

		tv_pay_order_number.setText(formatOrderNo(orderNo));
		tv_pay_total.setText(getTotalText());
		if (TextUtils.isEmpty(other_payment_total)) {
			tv_pay_other_total.setVisibility(View.GONE);
		} else {
			tv_pay_other_total.setText(other_payment_total);
		}

		// the adapter casts its Context back to this screen (setSelectEdit)
		cardAdapter = new CardAdapter(this, cards);
		cardAdapter.setDeleteAndSelectInterface(new CardAdapter.DeleteAndSelectInterface() {
			@Override
			public void onSelect(CardDto dto, EditText editText) {
				selectCard = dto;
				selectEdit = editText;
				BuyerApplication.sendTrack(TrackCode.pay_switch, "null", "null", "null", "null", "null");
			}

			@Override
			public void onDelete(CardDto dto) {
				// Deleting the chosen card clears the choice, so pay asks for a card again instead
				// of sending a removed card's id.
				if (dto == selectCard) {
					selectCard = null;
					selectEdit = null;
				}
				deleteCard(dto);
			}
		});
		lv_pay_cards.setAdapter(cardAdapter);
	}

	/** " #id1, #id2" as PaymentErrorActivity shows it */
	static String formatOrderNo(String orderNo) {
		// Example: "A1,A2," gives " #A1, #A2". String.split drops trailing empty strings, and
		// empty entries after the first are skipped. The first entry is always written, so ""
		// gives " #", while null gives "".
		StringBuffer sb = new StringBuffer();
		if (orderNo != null) {
			String[] ors = orderNo.split(",");
			for (int i = 0; i < ors.length; i++) {
				if (i == 0) {
					sb.append(" #" + ors[i]);
				} else if (!"".equals(ors[i])) {
					sb.append(", #" + ors[i]);
				}
			}
		}
		return sb.toString();
	}

	private String getTotalText() {
		String total = payment_total;
		// A total that does not parse as a number is shown exactly as it came.
		try {
			total = FormatDateUtil.formatDouble(Double.parseDouble(payment_total));
		} catch (Exception e) {
		}
		return res.getString(R.string.currency_uint) + total;
	}

	/** order ids to pay: orderId from an order screen, else the ids that checkout put in orderNo */
	private String getPayOrderId() {
		// orderId wins when both are present; checkout sets only orderNo.
		return orderId != null ? orderId : orderNo;
	}

	/**
	 * Called by CardAdapter when it binds the selected card: the CVV field of that row.
	 */
	public void setSelectEdit(EditText editText) {
		selectEdit = editText;
	}

	/** saved cards of the buyer (pay-Account-get.do) */
	private void getPayAccount() {
		// A load that is already running is not started again.
		if (task_account != null && task_account.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task_account = new TaskString<String>(this, load, new HashMap<String, String>()) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparsable answer goes through onFailed, which shows the generic error toast.
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
					NMyPayWayDto payWay = null;
					try {
						// When the data object is missing or unreadable, payWay stays null and
						// showCards shows an empty list.
						JSONObject jo = new JSONObject(s).getJSONObject("data");
						payWay = NMyPayWayDto.get(NMyPayWayDto.class, jo.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					showCards(payWay);
				} else {
					SuperToastsUtil.showNormalToasts(sp.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
			}
		};
		try {
			task_account.doPostWork2(ApiConfig.NEW_API_PAYACCOUNTGET);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the list and selects the card paid with last time, else the first card that has not
	 * expired.
	 */
	private void showCards(NMyPayWayDto payWay) {
		// Selection is reset before the refill, so a card object from an older list is never kept
		// as selectCard.
		cards.clear();
		selectCard = null;
		selectEdit = null;
		if (payWay != null && payWay.getCards() != null) {
			cards.addAll(payWay.getCards());
		}
		String lastCardId = null;
		if (payWay != null && payWay.getMyLastPay() != null && payWay.getMyLastPay().getCard() != null) {
			lastCardId = payWay.getMyLastPay().getCard().getCardId();
		}
		// Every card is unchecked first. The last-used card is chosen only when it is present and
		// not expired.
		for (CardDto card : cards) {
			card.setSelect(false);
			if (lastCardId != null && !card.isExpire() && lastCardId.equals(card.getCardId())) {
				selectCard = card;
			}
		}
		// Fallback: the first unexpired card in server order. If every card is expired or there
		// are none, nothing is selected.
		if (selectCard == null) {
			for (CardDto card : cards) {
				if (!card.isExpire()) {
					selectCard = card;
					break;
				}
			}
		}
		if (selectCard != null) {
			selectCard.setSelect(true);
			// lastPosition tells the adapter which row is checked; e.g. the last-used card at
			// index 2 gives 2.
			cardAdapter.lastPosition = cards.indexOf(selectCard);
		}
		cardAdapter.notifyDataSetChanged();
	}

	/** pay-Card-delete.do; the adapter has already taken the row out */
	private void deleteCard(CardDto dto) {
		BuyerApplication.sendTrack(TrackCode.pay_delete_card, "null", "null", "null", "null", "null");
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardId", dto.getCardId());
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> task = new TaskString<String>(this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
					SuperToastsUtil.showNormalToasts(sp.getMessage());
					// the card is still there: show the list as the server has it
					getPayAccount();
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
				getPayAccount();
			}
		};
		try {
			task.doPostWork2(ApiConfig.NEW_API_PAYCARDDELETE);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * pay-Card-add.do with the number checked as the card rules in BaseUtil do (15 digits: the
	 * American Express check digit, otherwise Luhn); then the list is loaded again.
	 */
	private void addCard() {
		if (task_add != null && task_add.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		BuyerApplication.sendTrack(TrackCode.pay_add_new_card, "null", "null", "null", "null", "null");
		// Spaces are stripped from the number so grouped input like "4111 1111 ..." passes; the
		// other fields are only trimmed.
		String cardNo = et_pay_card_no.getText().toString().replace(" ", "");
		String month = et_pay_expire_month.getText().toString().trim();
		String year = et_pay_expire_year.getText().toString().trim();
		String cvv = et_pay_card_cvv.getText().toString().trim();
		// The number is checked before the other fields, so a bad number is reported and tracked
		// even when the rest is empty.
		if (!isCardNo(cardNo)) {
			SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_card_number_error));
			BuyerApplication.sendTrack(TrackCode.pay_add_card_failed, "null", "null", "null", "null", "null");
			return;
		}
		if (TextUtils.isEmpty(month) || TextUtils.isEmpty(year) || TextUtils.isEmpty(cvv)) {
			SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_card_info_empty));
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardNo", cardNo);
		map.put("expireMonth", month);
		map.put("expireYear", year);
		map.put("cvv", cvv);
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task_add = new TaskString<String>(this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
					// The fields are cleared only when the card was stored, so a refused card can
					// be corrected and sent again.
					et_pay_card_no.setText("");
					et_pay_expire_month.setText("");
					et_pay_expire_year.setText("");
					et_pay_card_cvv.setText("");
					getPayAccount();
				} else {
					BuyerApplication.sendTrack(TrackCode.pay_add_card_failed, "null", "null", "null", "null", "null");
					SuperToastsUtil.showNormalToasts(sp.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
			}
		};
		try {
			task_add.doPostWork2(ApiConfig.NEW_API_PAYCARDADD);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private static boolean isCardNo(String cardNo) {
		if (TextUtils.isEmpty(cardNo) || !TextUtils.isDigitsOnly(cardNo)) {
			return false;
		}
		// Length alone picks the rule: exactly 15 digits goes to BaseUtil.isAECard, and any other
		// length goes to BaseUtil.isVisaOrMastercard.
		if (cardNo.length() == 15) {
			return BaseUtil.isAECard(cardNo);
		}
		return BaseUtil.isVisaOrMastercard(cardNo);
	}

	/**
	 * pay-CardPay-payment.do with the selected card. Paid: PaymentProcessingActivity follows;
	 * any other answer is a declined payment and opens PaymentErrorActivity over this screen.
	 */
	private void pay() {
		if (task_pay != null && task_pay.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		// No selected card means showCards found no unexpired card, or the chosen one was deleted.
		if (selectCard == null) {
			SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_select_card));
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", getPayOrderId());
		map.put("cardId", selectCard.getCardId());
		// The CVV is required only when the card's checkCVV is non-zero, and it is read from the
		// selected row's field. If the adapter has not handed over that field, selectEdit is null,
		// the CVV counts as empty and payment is refused. Otherwise no cvv key is sent.
		if (selectCard.getCheckCVV() != 0) {
			String cvv = selectEdit == null ? "" : selectEdit.getText().toString().trim();
			if (TextUtils.isEmpty(cvv)) {
				SuperToastsUtil.showNormalToasts(res.getString(R.string.pay_cvv_empty));
				return;
			}
			map.put("cvv", cvv);
		}
		BuyerApplication.sendFireBaseTrack("payment_pay_now");
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task_pay = new TaskString<String>(this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)) {
					Intent intent = new Intent(PaymentActivity.this, PaymentProcessingActivity.class);
					// The processing screen gets the same four extras this screen was started
					// with.
					putOrderExtras(intent);
					startActivity(intent);
				} else {
					BuyerApplication.sendTrack(TrackCode.pay_failed, "null", "null", "null", "null", "null");
					// This screen stays open under the error screen, so returning from it lands
					// back here with the list and selection intact.
					showPayError();
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
			}
		};
		try {
			task_pay.doPostWork2(ApiConfig.NEW_API_PAYCARDPAY_NEW);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void putOrderExtras(Intent intent) {
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("payment_total", payment_total);
		intent.putExtra("other_payment_total", other_payment_total);
	}

	private void showPayError() {
		Intent intent = new Intent(this, PaymentErrorActivity.class);
		// The error screen gets orderNo but not orderId, so it shows the ids checkout passed.
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("payment_total", payment_total);
		intent.putExtra("total_pay", getTotalText());
		// When no other total was given, this falls back to the formatted payment total.
		intent.putExtra("you_should_pay", TextUtils.isEmpty(other_payment_total) ? getTotalText() : other_payment_total);
		startActivity(intent);
	}

	/** PaymentProcessingActivity found the order paid: this screen is done */
	@Subscriber(tag = "PaymentActivity_paid")
	public void onPaid(Object object) {
		// Removes this screen through the shared ActivityUtil screen manager when the
		// "PaymentActivity_paid" event arrives.
		ActivityUtil.ScreenManager.getActivityManager().popActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay_add_card:
			addCard();
			break;
		case R.id.bt_pay_now:
			pay();
			break;
		default:
			break;
		}
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back just leaves the screen and sets no result.
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_payment;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.payment_title;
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
}
