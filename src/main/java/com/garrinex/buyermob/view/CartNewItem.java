/*
 * Draws the rows of one cart group and handles each row's quantity change. update() inflates one
 * row per NewCartItem and reads two shared id lists: item_edits picks the expanded edit panel, and
 * sellerAll records which items are selected. Tapping the count opens a CartNumberPicker dialog
 * through the inner Listener. The picker reports the chosen quantity back, which posts an update
 * request. A successful reply replaces the item in the cart cached in BuyerApplication.hashMap and
 * asks the adapter to redraw. init() must run before update(), because update() needs the context
 * and the adapter.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CartNewAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.CartItemCountChange;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newcart.NewCart;
import com.garrinex.buyermob.model.newcart.NewCartGroup;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row container whose children are rebuilt on each update(); the delete, save-for-later, row and
 * long-press clicks are all sent to the shared CartNewAdapter.
 */
public class CartNewItem extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private CartNewAdapter cartAdapter;
	
	
	public CartNewItem(Context context) {
		super(context);
	}
	
	public CartNewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Stores the context and adapter used by update() and by every Listener; without this call
	 * those fields stay null.
	 */
	public void init(Context context,CartNewAdapter cartAdapter) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cartAdapter=cartAdapter;
	}
	
	/**
	 * Replaces, in place, the cached cart entry whose cart item id matches the given one; if
	 * nothing is cached or no id matches, nothing changes.
	 */
	public void changCartItem(NewCartItem newCartItem) {
		Object object = BuyerApplication.hashMap.get("new_cart");
		if (null != object) {
			NewCart newCart = (NewCart) object;
			// A null group list ends the search with no change.
			List<NewCartGroup> groups = newCart.getCartItemGroups();
			if (null != groups) {
				for (NewCartGroup group : groups) {
					List<NewCartItem> items = group.getCartItems();
					if (null != items) {
						for (NewCartItem item : items) {
							// Compares with the cached item's id, so that id must not be null for
							// the comparison to run.
							if (item.getCartItemId().equals(newCartItem.getCartItemId())) {
								int index = items.indexOf(item);
								// Swaps in the server's new object at the same position, so group
								// order and row order stay the same; the method returns at the
								// first match.
								items.set(index, newCartItem);
								return;
							}
						}
					}
				}
			} else {
				return;
			}
		}
		
	}
	
	public void update(List<NewCartItem> list, int groupPosition,final List<String> sellerAll,final List<String> item_edits) {
		// A null or empty list returns before removeAllViews, so the rows already on screen stay
		// as they were.
		if (null == list || list.size() <= 0) {
			return;
		}
		// Each call rebuilds every row from scratch, so listeners and tags never pile up across
		// updates.
		this.removeAllViews();
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++) {
			final NewCartItem item = list.get(i);
			View convertView = View.inflate(context,R.layout.cart_list_subitem2, null);
			ImageView iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
			
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			TextView tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
			TextView tv_item_count = (TextView) convertView.findViewById(R.id.tv_count);
			final LinearLayout rl_app_exclusive = (LinearLayout) convertView.findViewById(R.id.rl_app_exclusive);
			final RelativeLayout ll_sub_item =(RelativeLayout) convertView.findViewById(R.id.ll_sub_item);
			// hover is a field reused for each row, so after the loop it refers only to the last
			// row's expand panel.
			hover = convertView.findViewById(R.id.cart_list_item_expand);
			// Items whose id is in item_edits show the expand panel with delete and save-for-later
			// buttons instead of the normal row.
			if(item_edits.lastIndexOf(item.getCartItemId())!=-1){
				hover.setVisibility(VISIBLE);
				convertView.findViewById(R.id.cart_list_item_normal).setVisibility(GONE);
			}else{
				convertView.findViewById(R.id.cart_list_item_normal).setVisibility(VISIBLE);
			}
			// The tag is the group index and the row index joined by a colon; for example, group
			// 2, row 0 gives "2:0".
			hover.findViewById(R.id.btn_delete).setTag(groupPosition + ":" + i);
			hover.findViewById(R.id.btn_save4later).setTag(groupPosition + ":" + i);
			hover.findViewById(R.id.btn_delete).setOnClickListener(cartAdapter);
			hover.findViewById(R.id.btn_save4later).setOnClickListener(cartAdapter);
			final SmoothCheckBox item_select = (SmoothCheckBox) convertView.findViewById(R.id.select_seller_item);
			
			// The box is only ever set to checked here; a freshly inflated row starts from the
			// layout's default state.
			if(sellerAll.lastIndexOf(item.getCartItemId())!=-1){
				item_select.setChecked(true);
			}
			// The wider row area and the checkbox itself (below) have the same toggle logic.
			convertView.findViewById(R.id.select_seller_item_ll).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					item_select.setChecked(item_select.isChecked());
					// sellerAll, not the box, holds the selection: an unchecked box adds the id
					// and a checked one removes it, each guarded against duplicates and absent
					// ids.
					if(!item_select.isChecked()){
						if(sellerAll.lastIndexOf(item.getCartItemId())==-1){
							sellerAll.add(item.getCartItemId());
						}
					}else{
						if(sellerAll.lastIndexOf(item.getCartItemId())!=-1){
							sellerAll.remove(item.getCartItemId());
						}
					}
					// The adapter redraw calls update() again, so the check state is read back
					// from sellerAll.
					cartAdapter.notifyDataSetChanged();
					
				}
				
			});
			item_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					item_select.setChecked(item_select.isChecked());
					if(!item_select.isChecked()){
						if(sellerAll.lastIndexOf(item.getCartItemId())==-1){
							sellerAll.add(item.getCartItemId());
						}
					}else{
						if(sellerAll.lastIndexOf(item.getCartItemId())!=-1){
							sellerAll.remove(item.getCartItemId());
						}
					}
					cartAdapter.notifyDataSetChanged();
				}
			});
			// The count view opens the number picker through a Listener made for this row's item.
			tv_item_count.setText("" + item.getQuantity());
			tv_item_count.setTag(groupPosition + ":" + i);
			// Each row gets its own Listener, so its running-task guard covers that row only.
			tv_item_count.setOnClickListener(new Listener(item));
			ll_sub_item.setTag(groupPosition+":"+i);
			ll_sub_item.setOnClickListener(cartAdapter);
			ll_sub_item.setOnLongClickListener(cartAdapter);
			ImageUtil.getInstance().showImageUrl(item.getImgURL(),iv_product);
			tv_title.setText(item.getProdName());
			// INVISIBLE, rather than GONE, keeps the row height the same when there is no SKU
			// text.
			if(TextUtils.isEmpty(item.getSkuInfo())){
				tv_sku.setVisibility(INVISIBLE);
			}else{
				tv_sku.setVisibility(VISIBLE);
				tv_sku.setText(item.getSkuInfo());
			}

			// product custom attribute
			convertView.findViewById(R.id.sku_icon).setVisibility(!TextUtils.isEmpty(item.getCustomInfo()) ? VISIBLE : GONE);
			if (!TextUtils.isEmpty(item.getCustomInfo())) {
				final CustomTipsPopView tips = new CustomTipsPopView(context);
				tips.dismiss();

				List<String> datas = new ArrayList<>();
				// TextUtils.split keeps trailing empty pieces, and the loop skips the last piece;
				// for example, "a;b;" splits into "a", "b" and "" and keeps "a" and "b".
				for (int j = 0; j < TextUtils.split(item.getCustomInfo(), ";").length - 1; j ++) {
					datas.add(TextUtils.split(item.getCustomInfo(), ";")[j]);
				}

				tips.setCustomsData(datas);

				convertView.findViewById(R.id.sku_ll).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tips.show();
					}
				});
			}

			// The app-exclusive badge appears only when promotion info exists and is marked
			// mobile-only.
			if(item.getPromotionInfo() != null && (item.getPromotionInfo().isMobileOnly())) {
				rl_app_exclusive.setVisibility(VISIBLE);
			}else {
				rl_app_exclusive.setVisibility(GONE);
			}

			// The price text is the currency unit followed by the formatted price, and the unit is
			// shown after a slash.
			String price = FormatDateUtil.formatDouble(item.getPrice());
			tv_price.setText(context.getText(R.string.currency_uint).toString()+price);
			tv_piece.setText("/"+item.getUnit());
			// A sold-out item shows the sold-out text in place of its price and hides the unit
			// while keeping its space.
			if (item.isSellStatus()) {
				tv_piece.setVisibility(View.VISIBLE);
			}else{
				tv_price.setText(BuyerApplication.getInstance().getResources().getString(R.string.save4later_sold_out));
				tv_piece.setVisibility(View.INVISIBLE);
			}
			LinearLayout seller_event_ll = (LinearLayout) convertView.findViewById(R.id.tv_seller_event_ll);
			TextView seller_event = (TextView) convertView.findViewById(R.id.tv_seller_event);
			// The sales-event line appears only when both the discount and the end date are
			// present.
			if(item.getCheapen()!=null&&item.getEndDate()!=null){
				seller_event_ll.setVisibility(View.VISIBLE);
				String endDate=FormatDateUtil.formatToEnglishDateTimeN(item.getEndDate());
				// The discount is wrapped in bold HTML tags, so Html.fromHtml renders only that
				// part in bold.
				seller_event.setText(Html.fromHtml(context.getString(R.string.cart_item_sales_event,endDate,"<b>"+context.getString(R.string.currency_uint) +" "+item.getCheapen()+"</b>")));
			}else{
				seller_event_ll.setVisibility(View.GONE);
			}
			addView(convertView, lparams);
			
		}
	}
	private View hover;
	/**
	 * Click handler for the count view and receiver of the picker's chosen quantity for one cart
	 * item.
	 */
	class Listener implements OnClickListener,CartItemCountChange{
		/**
		 * Holds the dialog currently shown so itemCountChange can dismiss it.
		 */
		public Dialog dialog;
		NewCartItem item;
		public Listener(NewCartItem item){
			this.item=item;
		}
		@Override
		public void onClick(View arg0) {
			// A new dialog is built on each tap; the picker's left button dismisses it, and its
			// confirm button calls back into itemCountChange.
			dialog = new Dialog(context, R.style.MyDialog);
			CartNumberPicker num = new CartNumberPicker(context, this, null, item.getMinQuantity(),item.getMaxQuantity(),item.getQuantity()+"",
					  new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(num);
			dialog.show();
		}
		/**
		 * The last update task started by this Listener; it is used to ignore new quantities while
		 * a request is still running.
		 */
		TaskString<String> taskUpdate;
		@Override
		public void itemCountChange(Long num) {
			// Closes the picker first, so the dialog goes away even when the request is skipped
			// below.
			if(null != dialog && dialog.isShowing())
				dialog.dismiss();

			// While an earlier update is still running, the new quantity is dropped rather than
			// queued.
			if(null != taskUpdate && taskUpdate.getStatus() == TaskString.RUNNING_STATUS){
				return;
			}
			// The request body is the cart item id and the new quantity as text; for example, 5 is
			// sent as "5".
			Map<String, String> map = new HashMap<String, String>();
			map.put("cartItemId", item.getCartItemId());
			map.put("quantity",num+"");

			Loading loading=new Loading();
			loading.setMessage(R.string.loading);

			taskUpdate = new TaskString<String>(context, loading, map) {
				@Override
				protected void onSuccess(String result) {
					CommonParser parser = new CommonParser();
					ResultDto<NewCartItem> resultDto = parser.getUpdateCartItem(result);
					// On success the returned item replaces the cached one, and updata() redraws
					// from it.
					if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
						NewCartItem newCartItem = resultDto.getData();
						changCartItem(newCartItem);
						cartAdapter.updata();
					} else if (ErrorCode.err_0x0306.equals(resultDto.getState())) {
						// This state code makes the adapter refresh the whole cart instead of
						// patching one item.
						cartAdapter.refresh();
					}else {
						// Any other state code shows a server-busy toast and leaves the cart
						// unchanged.
						SuperToastsUtil.showNormalToasts(mContext.getString(R.string.server_busy));
					}
				}
				@Override
				protected void onFailed(String error) {
					// A failed request shows the check-network toast.
					SuperToastsUtil.showNormalToasts(mContext.getString(R.string.check_network));
				}

			};
			// A BuyerException thrown when posting leads to the same network toast as onFailed.
			try {
				taskUpdate.doPostWork2("cart-Cart-updateCartItem.do");
			} catch (BuyerException e) {
				e.printStackTrace();
				SuperToastsUtil.showNormalToasts(context.getString(R.string.check_network));
			}
		}
	}
}
