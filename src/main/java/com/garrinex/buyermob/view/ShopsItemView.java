package com.garrinex.buyermob.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.ShopsItemAdapter;
import com.garrinex.buyermob.model.ShopItemDto;
import com.garrinex.buyermob.model.list.ShopsInfo;
import com.garrinex.libs.utils.ImageUtil;

import java.util.ArrayList;

/**
 * One store row of the shop list: logo, name, coupon mark, follow and chat buttons, and a
 * horizontal strip of the store's products ending with a "visit store" cell.
 */
public class ShopsItemView extends LinearLayout {

	private ShopsInfo m_info;

	private ImageView logo;
	private TextView name;
	private ImageView coupon;
	private ImageView follow;
	private ImageView chat;
	private RecyclerView products;

	private OnFollowListener fListener;
	private OnChatListener cListener;
	private OnSellerItemClickListener iListenter;
	private OnSellerItemStoreListener sListenter;

	/** Follow or unfollow tapped; the listener updates the given button when done. */
	public interface OnFollowListener {
		void onFollow(ShopsInfo seller, ImageView follow);
	}

	public interface OnChatListener {
		void onChat(ShopsInfo seller);
	}

	/** A product of the strip tapped, with its position in the strip. */
	public interface OnSellerItemClickListener {
		void onSellerItem(ShopItemDto seller, int position);
	}

	/** The "visit store" cell tapped; gets the store id (see {@link #getItemId()}). */
	public interface OnSellerItemStoreListener {
		void onSellerStore(String item_id);
	}

	public ShopsItemView(Context context) {
		super(context);
		initView(context);
	}

	public ShopsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		View mView = LayoutInflater.from(context).inflate(R.layout.shops_list_item, this, true);
		logo = (ImageView) mView.findViewById(R.id.shops_item_logo);
		name = (TextView) mView.findViewById(R.id.shops_item_name);
		coupon = (ImageView) mView.findViewById(R.id.shops_item_coupon);
		follow = (ImageView) mView.findViewById(R.id.shops_item_follow);
		chat = (ImageView) mView.findViewById(R.id.shops_item_chat);
		products = (RecyclerView) mView.findViewById(R.id.shops_item_products);
		products.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fListener != null) {
					fListener.onFollow(m_info, follow);
				}
			}
		});
		chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cListener != null) {
					cListener.onChat(m_info);
				}
			}
		});
	}

	/**
	 * Binds the row to a store; a reused row shows the new store entirely.
	 */
	public void init(ShopsInfo item) {
		this.m_info = item;

		if (!TextUtils.isEmpty(item.getSupplierLogoUrl())) {
			ImageUtil.getInstance().showImageUrl(item.getSupplierLogoUrl(), logo);
		} else {
			logo.setImageDrawable(null);
		}
		name.setText(item.getSupplierName());
		coupon.setVisibility(TextUtils.equals("1", item.getHasCoupon()) ? View.VISIBLE : View.GONE);
		// "1" means the buyer follows the store, as ShopListFragment toggles it.
		follow.setImageResource(TextUtils.equals("1", item.getIsFocus())
				? R.drawable.shops_seller_follow_active : R.drawable.shops_seller_follow_inactive);

		products.setAdapter(new ShopsItemAdapter(
				item.getProdList() != null ? item.getProdList() : new ArrayList<ShopItemDto>(),
				getContext(),
				new ShopsItemAdapter.OnRecyViewItemClickListener() {
					@Override
					public void clickOnItem(View v, ShopItemDto shopItemDto, int position) {
						if (iListenter != null) {
							iListenter.onSellerItem(shopItemDto, position);
						}
					}
				}, new ShopsItemAdapter.OnRecyViewFooterClickListener() {
					@Override
					public void clickOnFooter(View v) {
						if (sListenter != null) {
							sListenter.onSellerStore(getItemId());
						}
					}
				}));
	}

	/**
	 * The id that opens this store's page (its supplier sequence), or null before init.
	 */
	public String getItemId() {
		return m_info != null ? m_info.getSupplierSeq() : null;
	}

	public void setfListener(OnFollowListener fListener) {
		this.fListener = fListener;
	}

	public void setcListener(OnChatListener cListener) {
		this.cListener = cListener;
	}

	public void setiListenter(OnSellerItemClickListener iListenter) {
		this.iListenter = iListenter;
	}

	public void setsListenter(OnSellerItemStoreListener sListenter) {
		this.sListenter = sListenter;
	}
}
