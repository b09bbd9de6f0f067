/*
 * A list row for one saved product. init inflates the row layout into this view and fills the
 * image, name, price, discount label, unit, shipping and minimum-order fields from a
 * FavoritesInfo. It also wires the favorite icon and the undo button. The host Context must
 * implement OnFavoriteListener; it is captured when the view attaches to a window and called from
 * the icon's click. That click either shows an undo overlay and stores the product number through
 * PreferenceUtil, or, when state is "0", hands the product number straight to the host. Undo hides
 * the overlay again and removes the stored number.
 */
package com.garrinex.buyermob.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.FavoritesInfo;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.utils.ImageUtil;

// 收藏夹 item

public class FavoritesItemView extends LinearLayout {
	
	/**
	 * Host callback, assigned only in onAttachedToWindow by casting the Context.
	 */
	private OnFavoriteListener fListener;

	private final Context m_context;
	private FavoritesInfo m_favotite;

	private LinearLayout item_ll;
	private RelativeLayout hover_ll;

	private OnFavoriteListener getFavorite() {
		return fListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// A Context that does not implement OnFavoriteListener fails here, and the rethrown
			// exception names that Context.
			fListener = (OnFavoriteListener) getContext();
		} catch (ClassCastException e) {
			throw new ClassCastException(getContext().toString()
					+ " must implement OnFavoriteListener");
		}
	}
	
	public static interface OnFavoriteListener {
		public void onFavorite(String productNo);
	}

	public FavoritesItemView(Context context) {
		super(context);

		m_context = context;

	}

	@SuppressLint({ "InflateParams", "SetTextI18n" })
	public void init(FavoritesInfo item) {

		this.m_favotite = item;

		// init may run again on the same view, so the old children are dropped first and only one
		// inflated row stays inside.
		this.removeAllViews();
	
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// applied when it is added below.
		View mView = LayoutInflater.from(m_context).inflate(
				R.layout.favorites_list_item, null);
		this.addView(mView);

		item_ll = (LinearLayout) mView.findViewById(R.id.favorites_item_ll);
		hover_ll = (RelativeLayout) mView.findViewById(R.id.favorites_hover_ll);

		// 撤消
		hover_ll.findViewById(R.id.undo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Undo brings the row back and hides the overlay, the reverse of what the
						// icon click below did.
						item_ll.setVisibility(View.VISIBLE);
						hover_ll.setVisibility(View.GONE);

						// 移除已撤消的id
						if (!TextUtils.isEmpty(m_favotite.getProductno()))
							PreferenceUtil.removeFavoritesCode(m_favotite
									.getProductno());
					}
				});

		// pic
		ImageView icon = (ImageView) mView.findViewById(R.id.icon);

		if (!TextUtils.isEmpty(m_favotite.getImgurl())) {
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setBackgroundColor(m_context.getResources().getColor(R.color.white));
			
			// Every "thumb" in the URL is replaced, so ".../thumb/a.jpg" is requested as
			// ".../220x220/a.jpg".
			ImageUtil.getInstance().showImageUrl(
					m_favotite.getImgurl().replace("thumb", "220x220"), icon);
		}
		
		// 信息组
		LinearLayout info_ll = (LinearLayout) mView.findViewById(R.id.info_ll);

		// Any non-empty state hides the info group, and the error text below is shown under the
		// same test, so exactly one of the two is visible.
		info_ll.setVisibility(!TextUtils.isEmpty(m_favotite.getState()) ? View.GONE
				: View.VISIBLE);

		// 简介
		TextView detail = (TextView) mView.findViewById(R.id.detail);
		if (!TextUtils.isEmpty(m_favotite.getProductname())) {
			detail.setText(m_favotite.getProductname());
			// 同时显示标题
			((TextView) hover_ll.findViewById(R.id.undo_content)).setText(detail
					.getText());
		}

		// 收藏夹错误提示
		TextView error = (TextView) mView.findViewById(R.id.error);
		// Visible exactly when the info group above is hidden.
		error.setVisibility(!TextUtils.isEmpty(m_favotite.getState()) ? View.VISIBLE
				: View.GONE);

		// 超数提示时
		if (!TextUtils.isEmpty(m_favotite.getState())
				&& TextUtils.equals("0", m_favotite.getState())) {
			// With state "0" only the name is restyled. Price, unit, discount, shipping and
			// minimum order are left as the layout had them.
			detail.setTextColor(m_context.getResources().getColor(R.color.club_vip_benifits));
			detail.setTextSize(13f);
		} else {
			ImageView mobile = (ImageView) mView.findViewById(R.id.mobile);
			TextView discount = (TextView) mView.findViewById(R.id.discount);
			TextView piece = (TextView) mView.findViewById(R.id.piece);
			TextView unit = (TextView) mView.findViewById(R.id.unit);
			// 运费说明
			TextView ship = (TextView) mView.findViewById(R.id.explain);
			TextView min_order = (TextView) mView.findViewById(R.id.minOrder);

			// 产品面额
			if(!TextUtils.isEmpty(m_favotite.getItemType()))
				switch (Integer.valueOf(m_favotite.getItemType())) {
					case 1:
						discount.setVisibility(View.INVISIBLE);
					break;
					case 2:
						// Promo type "0" gives a percent label: discount "15" becomes "15% " plus
						// the discount string, and any other promo type gives "15 " plus that
						// string.
						discount.setText(m_favotite.getDiscount()
								+ (TextUtils.equals("0", m_favotite.getPromoType()) ? "% " + m_context.getString(
										R.string.item_title_discount)
										: " " + m_context.getString(R.string.item_title_discount)));
					break;
					case 3:
						mobile.setVisibility(View.VISIBLE);
						discount.setVisibility(View.GONE);
					break;
					case 4:
						mobile.setVisibility(View.VISIBLE);
						discount.setText(m_favotite.getDiscount()
								+ (TextUtils.equals("0", m_favotite.getPromoType()) ? "% " + m_context.getString(
										R.string.item_title_discount)
										: " " + m_context.getString(R.string.item_title_discount)));
					break;
					case 5:
						discount.setText(m_context.getString(R.string.icon_vip));
					break;
					case 6:
						// Same percent rule, but the value is placed into the club_vip_promo
						// format string: "20" with promo type "0" passes "20%".
						discount.setText(m_context.getString(R.string.club_vip_promo, m_favotite.getDiscount()
								+ (TextUtils.equals("0", m_favotite.getPromoType()) ? "%" : "")));
					break;
					case 7:
						mobile.setVisibility(View.VISIBLE);
						discount.setText(m_context.getString(R.string.club_vip_promo, m_favotite.getDiscount()
								+ (TextUtils.equals("0", m_favotite.getPromoType()) ? "%" : "")));
					break;
					default:
					break;
				}

			// 价格
			if (!TextUtils.isEmpty(m_favotite.getFinalPrice()))
				piece.setText(m_favotite.getFinalPrice());

			// 计价单位
			if (!TextUtils.isEmpty(m_favotite.getMeasure()))
				unit.setText("/" + m_favotite.getMeasure());

			// 免邮费
			if (m_favotite.getFreeShipping()) 
				ship.setVisibility(View.VISIBLE);

			// 起订量
			if (!TextUtils.isEmpty(m_favotite.getMinOrder())) 
				min_order.setText(m_context.getString(R.string.commodity_item_minOrder) + m_favotite.getMinOrder());
			
		}

		// 删除
		ImageView favorite = (ImageView) mView.findViewById(R.id.favorites);
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.equals accepts null, so a null or empty state also takes this undo
				// path.
				if (!TextUtils.equals("0", m_favotite.getState())) {
					// 显示撤消
					hover_ll.setVisibility(View.VISIBLE);
					item_ll.setVisibility(View.INVISIBLE);
					// The host gets null here instead of a product number; the stored number is
					// what marks the pending removal.
					getFavorite().onFavorite(null);
					

					// 删除需要保存撤消的id
					if (!TextUtils.isEmpty(m_favotite.getProductno()))
						PreferenceUtil.addFavotitesCode(m_favotite.getProductno());
				} else {
					// State "0" skips the undo overlay and passes the product number directly.
					getFavorite().onFavorite(m_favotite.getProductno());
					
				}

			}
		});
	}

	/**
	 * Returns the product number of the item last passed to init.
	 */
	public String getItemId() {
		return this.m_favotite.getProductno();
	}
}
