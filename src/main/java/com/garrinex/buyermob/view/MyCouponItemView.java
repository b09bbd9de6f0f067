/*
 * Renders one coupon row from a MyCouponInfo. init picks one of two layouts by coupon status, then
 * fills the tip, validity dates, name, amount, order threshold, scope, refund and use-site views.
 * The hosting context must implement OnSellerStoreListener. onAttachedToWindow casts the context
 * and stores the result in ssListener, and the row click handler set up in init reads it back
 * through getFavorite, so clicks depend on the view having been attached first.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.MyCouponInfo;
import com.garrinex.buyermob.utils.FormatDateUtil;

public class MyCouponItemView extends LinearLayout {
    /* 描述：上下文 */
    private final Context m_context;
    /**
     * Root of the layout inflated by init and replaced on every call, so every findViewById lookup
     * in init targets the current row.
     */
    private View mView;

	/**
	 * Stays null until onAttachedToWindow assigns it from the context.
	 */
	private OnSellerStoreListener ssListener;

public MyCouponItemView(final Context context) {
    super(context);
    m_context = context;
}
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
        	// If the context does not implement the interface, the cast fails at attach time and
        	// is rethrown with a message naming the context.
        	ssListener = (OnSellerStoreListener) getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement OnSellerStoreListener");
        }
    }
	
	private OnSellerStoreListener getFavorite() {
		return ssListener;
	}
	
	public interface OnSellerStoreListener {
		/*描述：店铺*/
		void onSellerStore(String shopStoreSeq);
	}
	
	/*描述：初始化控件*/
	public void init(final MyCouponInfo item) {
		// Clears the previous row, so calling init again on the same view does not stack layouts.
		removeAllViews();
		// Status "1" inflates item_coupon_list_view; any other status, including null, inflates
		// item_coupon_list_view_un.
		if (TextUtils.equals("1", item.getCouponStatus())) {
			mView = LayoutInflater.from(m_context).inflate(R.layout.item_coupon_list_view, null);
		} else {
			mView = LayoutInflater.from(m_context).inflate(R.layout.item_coupon_list_view_un, null);
		}
		addView(mView);
		
		// Both dates are formatted once here and reused by every validity branch below.
		final String startDate = FormatDateUtil.formatDataTimeToCoupon(item.getStartDate());
		final String endDate = FormatDateUtil.formatDataTimeToCoupon(item.getEndDate());
		if (TextUtils.equals("1", item.getCouponStatus())) {
			// Under status "1", timeState "1" colours the tip and wraps the start date in a font
			// tag of that colour, and Html.fromHtml turns the markup into styled text; timeState
			// "2" does the same with another colour on the end date instead.
			if (TextUtils.equals("1", item.getTimeState())) {
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setTextColor(Color.parseColor("#55a885"));
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setText(m_context.getString(R.string.coupon_list_item_starting));
				((TextView) mView.findViewById(R.id.item_coupon_valid)).setText(
						Html.fromHtml(m_context.getString(R.string.coupon_list_item_order_validity,
								"<font color=#55a885>" + startDate + " </font>",
								endDate))
				);
			} else if (TextUtils.equals("2", item.getTimeState())) {
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setTextColor(Color.parseColor("#e26656"));
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setText(m_context.getString(R.string.coupon_list_item_expiring));
				((TextView) mView.findViewById(R.id.item_coupon_valid)).setText(
						Html.fromHtml(m_context.getString(R.string.coupon_list_item_order_validity,
								startDate,
								"<font color=#e26656>" + endDate + " </font>"))
				);
			} else {
				// Any other timeState hides the tip and sets the validity text without Html
				// styling.
				mView.findViewById(R.id.item_coupon_tip).setVisibility(View.GONE);
				((TextView) mView.findViewById(R.id.item_coupon_valid)).setText(
						m_context.getString(R.string.coupon_list_item_order_validity,
								startDate,
								endDate)
				);
			}
		} else {
			// Other statuses keep the tip visible only for "2" (coupon_list_item_used) and "3"
			// (coupon_list_item_expired), and always show plain validity text.
			if (TextUtils.equals("2", item.getCouponStatus())) {
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setText(m_context.getString(R.string.coupon_list_item_used));
			} else if (TextUtils.equals("3", item.getCouponStatus())) {
				((TextView) mView.findViewById(R.id.item_coupon_tip)).setText(m_context.getString(R.string.coupon_list_item_expired));
			} else {
				mView.findViewById(R.id.item_coupon_tip).setVisibility(View.GONE);
			}
			((TextView) mView.findViewById(R.id.item_coupon_valid)).setText(
					m_context.getString(R.string.coupon_list_item_order_validity,
							startDate,
							endDate)
			);
		}
		
		// Types "1" and "6" hide the icon and name the row by platform. Any other type names it by
		// seller and makes the row clickable.
		if (TextUtils.equals(item.getCouponType(), "1") || TextUtils.equals(item.getCouponType(), "6") ) {
			mView.findViewById(R.id.item_coupon_icon).setVisibility(View.GONE);
			// plateForm is parsed as an integer, and a null or non-numeric value makes
			// Integer.valueOf throw NumberFormatException; values 1 to 4 each pick a platform
			// string.
			switch (Integer.valueOf(item.getPlateForm())) {
			    case 1:
			    	((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.coupon_list_item_type_pc));
			        break;
			    case 2:
			    	((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.coupon_list_item_type_wap_app));
			        break;
			    case 3:
			    	((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.coupon_list_item_type_app));
			        break;
			    case 4:
			    	((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.coupon_list_item_type_wap));
			        break;
			    default:
			    	// Shown here, but the useSite check at the end of init hides it again when
			    	// useSite is empty.
			    	mView.findViewById(R.id.item_coupon_for).setVisibility(View.VISIBLE);
			    	((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.order_title_co));
			}
		} else {
			// The tap reaches the host only when the supplier sequence is non-empty; the listener
			// is whatever onAttachedToWindow stored.
			mView.findViewById(R.id.item_coupon_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(item.getSupplierSeq())) {
						getFavorite().onSellerStore(item.getSupplierSeq());
					}
				}
			});
			// Type "7" with plateForm "3" (compared as a string here) appends the app_coupon text
			// in parentheses, giving "<item_supplier text>(<app_coupon text>)".
			if (TextUtils.equals("7", item.getCouponType())) {
				String mobileCoupon = m_context.getResources().getString(R.string.app_coupon);
				String coupon_text = m_context.getResources().getString(R.string.item_supplier, item.getSellerName());
				if (TextUtils.equals("3", item.getPlateForm())) {
					((TextView) mView.findViewById(R.id.item_coupon_name)).setText(coupon_text + "(" + mobileCoupon + ")");
				} else {
					((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.item_supplier, item.getSellerName()));
				}
			} else { 
				((TextView) mView.findViewById(R.id.item_coupon_name)).setText(m_context.getResources().getString(R.string.item_supplier, item.getSellerName()));
			}
		} 
		
		
		((TextView) mView.findViewById(R.id.item_coupon_amount)).setText(
				m_context.getString(R.string.currency_uint) + item.getAmount() + " " + m_context.getString(R.string.item_title_discount)
		);
		
		// An orderAmo of 0 leaves the threshold view with its layout text. For example, 100 fills
		// coupon_list_item_order_over with currency_uint followed by "100".
		if (item.getOrderAmo() != 0) {
			((TextView) mView.findViewById(R.id.item_coupon_order)).setText(
					m_context.getString(R.string.coupon_list_item_order_over, 
							getResources().getString(R.string.currency_uint) + item.getOrderAmo() )
			);
		}
		
		// Type "1" shows the all-category scope when allcategory is "1" and the specific-category
		// scope otherwise; type "6" shows the specific scope; every other type hides the scope
		// view.
		if (TextUtils.equals(item.getCouponType(), "1")) {
			if (TextUtils.equals("1", item.getAllcategory())) {
				((TextView) mView.findViewById(R.id.item_coupon_scope)).setText(
						m_context.getString(R.string.coupon_list_item_order_scope,
								getResources().getString(R.string.coupon_list_item_order_scope_all))
				);
			} else {
				((TextView) mView.findViewById(R.id.item_coupon_scope)).setText(
						m_context.getString(R.string.coupon_list_item_order_scope, 
								getResources().getString(R.string.coupon_list_item_order_scope_specific_category))
				);
			}
		} else if (TextUtils.equals(item.getCouponType(), "6")) {
			((TextView) mView.findViewById(R.id.item_coupon_scope)).setText(
					m_context.getString(R.string.coupon_list_item_order_scope,
							getResources().getString(R.string.coupon_list_item_order_scope_specific))
			);
		} else {
			((TextView) mView.findViewById(R.id.item_coupon_scope)).setVisibility(View.GONE);
		}
		
		// The refund line appears only when a refund order id is present.
		if (!TextUtils.isEmpty(item.getRefundOrderId())) {
			((TextView) mView.findViewById(R.id.item_coupon_return)).setText(m_context.getString(R.string.coupon_list_item_order_return, item.getRefundOrderId()));
		} else {
			mView.findViewById(R.id.item_coupon_return).setVisibility(View.GONE);
		}
		
		// This runs last, so an empty useSite hides item_coupon_for even after the platform
		// default branch made it visible.
		if (!TextUtils.isEmpty(item.getUseSite())) {
			((TextView) mView.findViewById(R.id.item_coupon_for)).setText(item.getUseSite());
		} else {
			
			mView.findViewById(R.id.item_coupon_for).setVisibility(View.GONE);
		}
	}
}
