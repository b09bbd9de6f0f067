/*
 * Hosts a coupon-selection screen whose list lives in a CouponSelectFragment. onCreate reads the
 * caller's extras: an order id, an optional "from" marker with item details, and a preloaded
 * coupon list. onResume then puts a newly configured fragment into the content container. When
 * "from" is "item", the manual entry row is hidden and the fragment gets the item fields;
 * otherwise it gets the order id. A typed code is validated, posted to the server, and on success
 * the fragment is rebuilt; the current URI and fragment tag are kept across recreation in the
 * saved-instance bundle.
 */
package com.garrinex.buyermob.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.CouponSelectFragment;
import com.garrinex.buyermob.model.CouponSelectDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择优惠券
 */
public class CouponSelectActivity extends BaseActivity {
	/**
	 * Bundle keys for the URI and fragment tag written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String STATE_URI = "state:uri";
	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	private String currentContentFragmentTag = CouponSelectFragment.TAG;
	private Uri currentUri = CouponSelectFragment.HOME_URI;
	private CouponSelectDto coupons;
	EditText add;
	private String order_id;
	// 增加的参数
	private String from;
	private String amount;
	private String itemCode;
	private String supplierId;
	private String cateDispId;

	@Override
	protected int getLayout() {
		return R.layout.activity_coupon_select;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.item_title_coupon;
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
		return BuyerApplication.getFlurryKey();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved state and intent extras are read before super.onCreate, so these fields are
		// already set for anything the base class runs during its own onCreate.
		if (null != savedInstanceState) {
			currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
		}

		// 获取参数
		Bundle data = getIntent().getExtras();
		from = data.getString("from");
		order_id = data.getString("order_id");
		coupons = (CouponSelectDto) data.getSerializable("coupons");
		/* 增加 参数 */
		amount = data.getString("amount");
		itemCode = data.getString("itemCode");
		supplierId = data.getString("supplierId");
		cateDispId = data.getString("cateDispId");

		super.onCreate(savedInstanceState);
		dontSlid = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the current URI, so each resume builds a new fragment and
		// swaps it into the container.
		updateContent(currentUri);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void ensureUi() {
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=" + "other");
				exitActivity();
			}
		});
		setRightActionForPlace(true);
		setRightActionExpend(R.drawable.titlebar_back_new, 1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});

		LinearLayout add_ll = (LinearLayout) findViewById(R.id.coupon_select_add);

		if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "item")) {
			add_ll.setVisibility(View.GONE);
		} else {
			add_ll.setVisibility(View.VISIBLE);
		}

		add = (EditText) add_ll.findViewById(R.id.et_input);
		add_ll.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add.setText("");
			}
		});
		add_ll.findViewById(R.id.btn_coupon_add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput(add.getText().toString())) {
					addCoupon(add.getText().toString());
				}
			}
		});
	}

	private void updateContent(Uri uri) {
		Fragment availableFragment = null;
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();

		// Only when a different URI is requested is the old fragment looked up by tag and hidden
		// rather than removed.
		if (!currentUri.equals(uri)) {
			availableFragment = fm.findFragmentByTag(currentContentFragmentTag);
			if (availableFragment != null) {
				tr.hide(availableFragment);
			}
		}

		// Only HOME_URI is handled; any other URI leaves the transaction uncommitted and the
		// current URI and tag unchanged.
		if (CouponSelectFragment.HOME_URI.equals(uri)) {
			String tag = CouponSelectFragment.TAG;
			availableFragment = new CouponSelectFragment();

			// The item flow takes priority: when from is "item", order_id is not passed to the
			// fragment even if it is present.
			if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "item")) {
				((CouponSelectFragment) availableFragment).setFrom(from);
				if (!TextUtils.isEmpty(amount)) {
					((CouponSelectFragment) availableFragment).setAmount(amount);
				}
				if (!TextUtils.isEmpty(itemCode)) {
					((CouponSelectFragment) availableFragment).setItemCode(itemCode);
				}
				if (!TextUtils.isEmpty(supplierId)) {
					((CouponSelectFragment) availableFragment).setSupplierId(supplierId);
				}
				if (!TextUtils.isEmpty(cateDispId)) {
					((CouponSelectFragment) availableFragment).setCateDispId(cateDispId);
				}

			} else if (!TextUtils.isEmpty(order_id)) {
				((CouponSelectFragment) availableFragment).setOrder_id(order_id);
			}

			if (null != coupons) {
				((CouponSelectFragment) availableFragment).setCoupons(coupons);
			}
			// A fragment built a few lines above has not been added yet, so replace is the branch
			// taken, swapping out whatever the container holds under the same tag.
			if (availableFragment.isAdded()) {

				tr.show(availableFragment);
			} else {

				tr.replace(R.id.coupon_select_content, availableFragment, tag);
			}
			// commitAllowingStateLoss lets the swap go through even after state has been saved; it
			// is skipped while finishing, but the URI and tag are still updated.
			if (!isFinishing()) {
				tr.commitAllowingStateLoss();
			}
			currentUri = uri;
			currentContentFragmentTag = tag;
		}
	}

	/**
	 * 检查输入是否合法
	 */
	private boolean checkInput(String coupon_num) {
		// Rejects empty input with one toast; otherwise the code must be one or more ASCII letters
		// or digits, e.g. "AB12" passes and "AB-12" fails with a different toast.
		boolean isOk = false;
		if (TextUtils.isEmpty(coupon_num)) {
			SuperToastsUtil.showNormalToasts(res.getString(R.string.coupon_add_fail));
		} else {
			String regex = "^[A-Za-z0-9]+$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(coupon_num);
			isOk = m.matches();
			if (!isOk) {
				SuperToastsUtil.showNormalToasts(res.getString(R.string.coupon_add_num_conform));
			}
		}
		return isOk;
	}

	/**
	 * Kept so that a second tap on the add button is ignored while the previous request is still
	 * running.
	 */
	TaskString<String> taskCouponAdd;

	private void addCoupon(String couponcode) {
		if (taskCouponAdd != null) {
			if (taskCouponAdd.getStatus() == TaskString.RUNNING_STATUS)
				return;
		}
		Map<String, String> params = new HashMap<String, String>();

		// orderId is sent only when an order id was passed in; couponCode and couponSource are
		// always sent.
		if (!TextUtils.isEmpty(order_id)) {
			params.put("orderId", order_id);
		}
		params.put("couponCode", couponcode);
		params.put("couponSource", "APP_PlaceOrder");

		Loading load = new Loading();
		load.setMessage(R.string.loading);

		taskCouponAdd = new TaskString<String>(this, load, params) {

			@Override
			protected void onSuccess(String jsonString) {
				ResultDto<String> sp = null;
				try {
					 sp = ResultDto.get(ResultDto.class, jsonString);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (sp==null) {
					SuperToastsUtil.showNormalToasts(getString(R.string.request_empty));
				} else {
					// Only the err_0x0000 state counts as success and rebuilds the fragment; any
					// other state shows the server's message.
					if(TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)){
						updateContent(currentUri);
						SuperToastsUtil.showNormalToasts(getString(R.string.coupon_add_sucess));
					}else{
						SuperToastsUtil.showNormalToasts(sp.getMessage());
					}
				}
			}

			@Override
			protected void onFailed(String error) {
				// A failed request shows a fixed dialog rather than the error text.
				showDialog(R.string.coupon_tip_title, R.string.coupon_tip_msg, -1, R.string.ok, null);
			}
		};
		try {
			// A BuyerException raised while starting the request is only logged, with no message
			// to the user.
			taskCouponAdd.doPostWork2("order-Order2-useCoupon.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

}
