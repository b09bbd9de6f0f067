/*
 * Renders a list of ItemActCoupon records as list rows, reusing row views through a ViewHolder
 * kept in each view's tag. For each row, getView fills in the amount, the minimum-order limit, the
 * expiry date and the used/total counts. It then picks one of three looks from two facts: whether
 * the issue count is used up, and whether the buyer has already bound the coupon. Taps on a row's
 * info area go to the OnCouponClickListener given at construction.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class CouponPageAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	private List<ItemActCoupon> coupons;
	private Context mContext;
	private OnCouponClickListener mListener;

	public CouponPageAdapter(Context context, List<ItemActCoupon> itemActCoupons, OnCouponClickListener listener) {
		this.coupons = itemActCoupons;
		this.mContext = context;
		this.mListener = listener;
	}

	/**
	 * Only swaps the reference; the list redraws once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setDataList(List<ItemActCoupon> coupons) {
		this.coupons = coupons;
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return coupons != null ? coupons.size() : 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder holder = null;

		if (contentView == null) {
			holder = new ViewHolder();
			// Passing the parent with attach false gives the row the parent's layout params
			// without adding it to the parent.
			contentView = LayoutInflater.from(mContext).inflate(R.layout.store_coupons_item, parent, false);

			holder.ll_coupon_info = ((LinearLayout) contentView.findViewById(R.id.ll_coupon_info));
			holder.ll_left = ((LinearLayout) contentView.findViewById(R.id.coupon_detail_left));

			holder.tv_coupon_value = ((TextView) contentView.findViewById(R.id.store_coupon_value));
			holder.tv_coupon_limit = ((TextView) contentView.findViewById(R.id.store_coupon_limit));
			holder.tv_coupon_expire = ((TextView) contentView.findViewById(R.id.store_coupon_expire));
			holder.tv_coupon_used_percent = ((TextView) contentView.findViewById(R.id.store_coupon_used_percent));
			holder.tv_coupon_issued = ((TextView) contentView.findViewById(R.id.store_coupon_issued));
			holder.tv_coupon_total = ((TextView) contentView.findViewById(R.id.store_coupon_Total));
			holder.rl_right = ((RelativeLayout) contentView.findViewById(R.id.store_coupon_statu_right));
			holder.tv_coupon_statu = (TextView) contentView.findViewById(R.id.store_coupon_statu);

			holder.tv_coupon_type = (TextView) contentView.findViewById(R.id.store_coupon_type);

			// The holder travels with the recycled view, so later binds skip the findViewById
			// lookups.
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Declared final so the click listener below can capture this row's coupon.
		final ItemActCoupon coupon = coupons.get(position);

		holder.tv_coupon_value.setText(ResourceUtil.getString(R.string.uint) + coupon.getCouponAmount());

		holder.tv_coupon_limit.setText(mContext.getString(R.string.store_coupon_use_limit, coupon.getMinOrderAmount()));

		// The null check comes first; only a platform value of "3" shows the type label, and any
		// other value hides it so a reused row does not keep it.
		if (coupon.getPlatform() != null && coupon.getPlatform().equals("3")) {
			holder.tv_coupon_type.setVisibility(View.VISIBLE);
		} else {
			holder.tv_coupon_type.setVisibility(View.GONE);
		}

		long couponEndData = coupon.getEndDate();
		String couponEnd = FormatDateUtil.formatToEnglishDate(couponEndData);
		holder.tv_coupon_expire.setText(mContext.getString(R.string.store_coupon_expire, couponEnd));
		holder.tv_coupon_issued.setText(coupon.getUsedNumber() + "");

		// The leading slash makes the issued and total views read together as "used/total".
		holder.tv_coupon_total.setText("/" + coupon.getTotalNumber());

		// Used up when used >= total, e.g. 100 used of 100 gives true. With total 0 and 5 used,
		// the flag is also true, but the check below also needs a nonzero total, so the row falls
		// to the else branch.
		final boolean left_flag = (coupon.getUsedNumber() >= coupon.getTotalNumber());
		// True when the buyer has not yet bound the coupon.
		final boolean right_flag = !coupon.isIfBuyerBind();

		// a total of 0 means the coupon has no issue limit
		if ((left_flag & coupon.getTotalNumber() != 0)) {

			// Used up and not bound: the row is greyed out with the out-of-stock text and has no
			// background.
			if (right_flag) {
				couponInavilable(holder);
				holder.tv_coupon_statu.setText(ResourceUtil.getString(R.string.store_coupon_statue_out_two));
				holder.ll_coupon_info.setEnabled(false);
				holder.tv_coupon_statu.setBackgroundResource(android.R.color.transparent);
			} else {
				/* 以领取灰色 */
				couponInavilable(holder);
				// Bound by the buyer, whether or not it is used up: the status text is cleared and
				// the received drawable becomes its background.
				holder.tv_coupon_statu.setText("");
				holder.ll_coupon_info.setEnabled(false);
				holder.tv_coupon_statu.setBackgroundResource(R.drawable.store_coupon_received);
			}

		} else {

			// The only case that enables the info area: the coupon is not used up and the buyer
			// has not bound it.
			if (right_flag) {
				couponAvilable(holder);
				holder.tv_coupon_statu.setText(ResourceUtil.getString(R.string.store_coupon_statue_get));
				holder.ll_coupon_info.setEnabled(true);
				holder.tv_coupon_statu.setBackgroundResource(android.R.color.transparent);
			} else {
				/* 以领取灰色 */
				couponInavilable(holder);
				holder.tv_coupon_statu.setText("");
				holder.ll_coupon_info.setEnabled(false);
				holder.tv_coupon_statu.setBackgroundResource(R.drawable.store_coupon_received);
			}

		}

		// A new listener is set on every bind, replacing the one from the row's earlier use. A
		// disabled info area does not perform clicks, so only available rows reach mListener.
		holder.ll_coupon_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClick(v, coupon);
			}
		});

		return contentView;
	}

	public interface OnCouponClickListener {
		void onClick(View v, ItemActCoupon coupon);
	}

	/**
	 * Every background and text colour is set again, because a reused row may still carry the
	 * disabled styling.
	 */
	private void couponAvilable(ViewHolder holder) {
		holder.ll_left.setBackgroundResource(R.drawable.itemact_store_coupon_item_left);
		holder.rl_right.setBackgroundResource(R.drawable.itemact_store_coupon_item_right);

		holder.tv_coupon_value.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_normal));
		holder.tv_coupon_limit.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_normal));
		holder.tv_coupon_expire.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_normal));
		holder.tv_coupon_used_percent.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_normal));
		holder.tv_coupon_issued.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_normal));
		holder.tv_coupon_total.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_normal));
		holder.tv_coupon_statu.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_statu_normal));

		holder.tv_coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_normal));
	}

	/**
	 * Greys every text with the same disabled colour, except the status text, which has its own.
	 */
	private void couponInavilable(ViewHolder holder) {
		holder.ll_left.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_left);
		holder.rl_right.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_right);

		holder.tv_coupon_value.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_limit.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_expire.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_used_percent.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_issued.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_total.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
		holder.tv_coupon_statu.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_statu_disable));

		holder.tv_coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
	}

	/**
	 * Caches the row's child views. tv_coupon_used_percent is only recoloured here and never given
	 * text.
	 */
	class ViewHolder {
		private LinearLayout ll_coupon_info;
		private LinearLayout ll_left;
		private RelativeLayout rl_right;
		private TextView tv_coupon_value;
		private TextView tv_coupon_limit;
		private TextView tv_coupon_expire;
		private TextView tv_coupon_used_percent;
		private TextView tv_coupon_issued;
		private TextView tv_coupon_total;
		private TextView tv_coupon_statu;

		private TextView tv_coupon_type;
	}
}
