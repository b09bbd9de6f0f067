/*
 * Backs the save-for-later part of the cart screen. Position 0 is a header row, and every later
 * position shows one saved NewCartItem, so the backing list keeps an extra entry at index 0. The
 * adapter is the click and long-click listener for each row and its button, and it reads the item
 * back from the view tag. A click opens the item page, moves a sellable item to the cart, or
 * deletes a sold-out one. Both server calls run through TaskString; on success they drop the item
 * from the list and report it to the activity through NewCartListener.
 */
package com.garrinex.buyermob.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.NewCartListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newcart.NewCartGroup;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newcart.Supplier;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.view.CustomTipsPopView;
import com.garrinex.buyermob.view.MyDialog;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SaveLaterAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {

	private static final String tag = SaveLaterAdapter.class.getSimpleName();
	
	/**
	 * Index 0 holds an empty NewCartItem that only fills the header position, so real saved items
	 * start at index 1.
	 */
	public LinkedList<NewCartItem> items = new LinkedList<NewCartItem>();
	private NewCartActivity cartActivity;

	private StringBuilder sBuilder;


	/**
	 * Each task is kept so that moveToCart and delete can ignore a new request while the previous
	 * one of the same kind is still running.
	 */
	TaskString<String> taskSaveCartDelete;
	TaskString<String> taskMoveToCart;
	private TextView tv_item;
	private TextView tv_item_count;
	private TextView tv_total;
	NewCartListener listener;

	public SaveLaterAdapter(NewCartActivity cartActivity) {
		this.cartActivity = cartActivity;
		sBuilder =  new StringBuilder();
		 // The activity passed in must implement NewCartListener, or this cast throws
		 // ClassCastException.
		 listener = (NewCartListener) cartActivity;
	}

	/**
	 * Inserts at index 1, just below the header entry, so the new item appears first among the
	 * saved items. The list must already hold the header entry, or add(1, ...) throws
	 * IndexOutOfBoundsException.
	 */
	public void insert(final NewCartItem items) {
		this.items.add(1,items);
	}

	/**
	 * A load-more call appends to the current list. Otherwise the given list becomes the backing
	 * list itself and gets an empty header entry prepended, which modifies the caller's list. A
	 * null list changes nothing, and no notifyDataSetChanged is issued here, so callers refresh
	 * the view themselves.
	 */
	public void update(LinkedList<NewCartItem> list,boolean isLoadMore){
		if(list != null){
			if(isLoadMore){
				for(NewCartItem item : list){
					this.items.addLast(item);
				}
			}else {
				this.items = list;
				this.items.addFirst(new NewCartItem());
			}
		}
	}


	@Override
	public int getCount() {
		// The header entry counts as a row, so one saved item gives a count of 2.
		return (items != null && items.size() > 0) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static final int header = 0; // 头部
	public static final int content = 1; // 中间item列表

	/**
	 * Only position 0 is the header. The two view types let ListView recycle header and item rows
	 * separately.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? header : content;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		
		int type = getItemViewType(position);

		// A view is inflated only when none is recycled. Recycling is per view type, so a reused
		// view always has the layout that matches its type.
		if (convertView == null) {
			switch (type) {
			case header:
				convertView = View
						.inflate(cartActivity, R.layout.cart_later_title, null);
				break;
			case content:
				convertView = View.inflate(cartActivity,
						R.layout.save_for_later_item, null);
				break;
			}
		}

		switch (type) {
		case header:

			
			break;
		case content:
			// The position indexes items directly because index 0 of the list is the header entry.
			final NewCartItem item = items.get(position);
			ImageView iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			TextView tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
			TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			RelativeLayout ll_cart_item = (RelativeLayout) convertView.findViewById(R.id.ll_cart_item);
			
			Button btn_move_cart = (Button) convertView.findViewById(R.id.btn_move_cart);

			ImageUtil.getInstance().showImageUrl(item.getImgURL(), iv_product);

			tv_title.setText(item.getProdName());
			tv_count.setText(item.getQuantity()+"");
			if(TextUtils.isEmpty(item.getSkuInfo())){
				tv_sku.setVisibility(View.GONE);
			}else{
				tv_sku.setVisibility(View.VISIBLE);
				tv_sku.setText(item.getSkuInfo());
			}

			convertView.findViewById(R.id.sku_icon).setVisibility(!TextUtils.isEmpty(item.getCustomInfo()) ? View.VISIBLE : View.GONE);
			if(!TextUtils.isEmpty(item.getCustomInfo())){
				// A new popup is built for each bind and dismissed at once. It holds the parsed
				// entries and opens when the sku area is tapped.
				final CustomTipsPopView tips = new CustomTipsPopView(cartActivity);
				tips.dismiss();
				List<String> datas = new ArrayList<String>();
				// Custom info is split on ';' and the loop stops one short of the segment count,
				// so the last segment is never listed; for example, "a;b;c" yields only a and b.
				for(int j = 0 ; j<TextUtils.split(item.getCustomInfo(),";").length-1;j++){
					datas.add(TextUtils.split(item.getCustomInfo(),";")[j]);
				}
				tips.setCustomsData(datas);
				convertView.findViewById(R.id.sku_ll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						tips.show();
					}
				});
			}else{
				// A recycled row may still carry the previous item's popup listener, so it is
				// cleared here.
				convertView.findViewById(R.id.sku_ll).setOnClickListener(null);
				convertView.findViewById(R.id.sku_ll).setClickable(false);
			}

			// Without a price, the row shows the currency unit followed by 0.
			String price = "0";
			if(item.getPrice() != null){
				price = FormatDateUtil.formatDouble(item.getPrice());
			}
			tv_price.setText(new StringBuilder().append(cartActivity.getText(R.string.currency_uint).toString()).append(price).toString());
			tv_piece.setText("/"+item.getUnit());
			// A sold-out item hides the unit, shows the sold-out text in place of the price, and
			// turns the move button into a delete button. onClick checks the same flag to choose
			// between moving and deleting.
			if (item.isSellStatus()) {
				btn_move_cart.setText(R.string.cart_move_to_cart);
				tv_piece.setVisibility(View.VISIBLE);
			} else {
				tv_piece.setVisibility(View.INVISIBLE);
				tv_price.setText(BuyerApplication.getInstance().getResources().getString(R.string.save4later_sold_out));
				btn_move_cart.setText(R.string.delete);
			}

			// The item is stored as the tag on both clickable views because this single adapter is
			// their listener, and onClick and onLongClick read the tag back.
			btn_move_cart.setTag(item);
			ll_cart_item.setTag(item);

			btn_move_cart.setOnClickListener(this);
			ll_cart_item.setOnClickListener(this);
			ll_cart_item.setOnLongClickListener(this);

			LinearLayout seller_event_ll = (LinearLayout) convertView.findViewById(R.id.tv_seller_event_ll);
			TextView seller_event = (TextView) convertView.findViewById(R.id.tv_seller_event);
			// The sales event line appears only when both a discount amount and an end date exist.
			// The amount is wrapped in bold HTML and rendered through Html.fromHtml.
			if(item.getCheapen() != null && item.getEndDate() != null){
				seller_event_ll.setVisibility(View.VISIBLE);
				String endDate = FormatDateUtil.formatToEnglishDateTimeN(item.getEndDate());
				seller_event.setText(Html.fromHtml(cartActivity.getString(R.string.cart_item_sales_event,endDate,"<b>"+ cartActivity.getString(R.string.currency_uint) + " " + item.getCheapen() + "</b>")));
			}else{
				seller_event_ll.setVisibility(View.GONE);
			}
			break;
		}
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		
		NewCartItem item = (NewCartItem) view.getTag();
		// These tracking events fire for every click on either view, before the switch picks the
		// action.
		BuyerApplication.sendTrack("APP_U0006_0004", "null", item.getItemCode(), "null", "null", "postype=SAVE");
		FlurryAgent.logEvent("cart_item slide or long tap", BuyerApplication.QUDAO_MAP);

		switch (view.getId()) {
			case R.id.btn_move_cart:
				// For a sellable item, the unread-count broadcast is sent right after the move
				// request is started, without waiting for the server's answer.
				if (item.isSellStatus()) {
					moveToCart(item);

					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.garrinex.buyer.unread.count");
					cartActivity.sendBroadcast(broadcastIntent);
				} else {
					delete(item);
				}
				BuyerApplication.sendFireBaseTrack("cart_save_for_later_move_to_cart");
				break;
			case R.id.ll_cart_item:
				Intent intent = new Intent(cartActivity, ItemActivity.class);
				intent.putExtra("item_id", item.getItemCode());
				cartActivity.startActivity(intent);

				BuyerApplication.sendTrack("APP_U0006_0002");
				FlurryAgent.logEvent("cart_item", BuyerApplication.QUDAO_MAP);
				HashMap<String, String> value = new HashMap<String, String>();
				value.put("itemcode", item.getItemCode());
				BuyerApplication.sendDHTrack(value, "APP_U0006_0002");
				BuyerApplication.sendFireBaseTrack("cart_visit_items");
				break;
		}
		
	}

	@Override
	public boolean onLongClick(View view) {
		
		final NewCartItem item = (NewCartItem) view.getTag();
		// Only the first and third menu entries are offered, so dialog position 0 deletes the item
		// and position 1 only closes the dialog.
		String[] array = BuyerApplication.getInstance().getResources()
				.getStringArray(R.array.cart_menu);
		
		List<String> list = new ArrayList<String>();
		list.add(array[0]);
		list.add(array[2]);
		
		MyDialog dialog = new MyDialog(cartActivity, list);
		dialog.setOnItemClickListener(new MyDialog.onItemClickListener() {

			@Override
			public void onItemClick(Dialog dialog, int position) {

				switch (position) {
				case 0:
					dialog.dismiss();
					delete(item);
					break;
				case 1:
					dialog.dismiss();
					break;
				}
				
			}

		});

		dialog.show();
		// Returning true consumes the long press, so no click follows when the touch ends.
		return true;
	}

	private void moveToCart(final NewCartItem item) {
		// A second tap while the previous move is running is ignored; if the task is absent or
		// finished, a new one starts.
		if(this.taskMoveToCart!=null){
			if(this.taskMoveToCart.getStatus()==TaskString.RUNNING_STATUS){
				return;
			}
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("cartItemId", item.getCartItemId());
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		this.taskMoveToCart = new TaskString<String>(cartActivity, loading,map) {

			@Override
			protected void onSuccess(final String strjson) {
				CommonParser jiuCuoParser = new CommonParser();
				ResultDto<Supplier> resultDto = jiuCuoParser.getSupplierDto(strjson);
				// Only the success state removes the item. The returned supplier and the item are
				// wrapped in a one-item group, which is passed to listener.move2Cart.
				if(ErrorCode.err_0x0000.equals(resultDto.getState())){
					items.remove(item);
					NewCartGroup group = new NewCartGroup();
					Supplier supplier = resultDto.getData();
					if(supplier != null){
						group.setSupplier(supplier);
						LinkedList<NewCartItem> cartItems = new LinkedList<NewCartItem>();
						cartItems.add(item);
						group.setCartItems(cartItems);
						group.setCartItemCount(1);
						listener.move2Cart(group);
					}else{
						// The item has already been removed from items when this toast appears.
						SuperToastsUtil.showNormalToasts(cartActivity.getString(R.string.server_busy));
					}
				}else{
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				cartActivity.showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);
			}
			
		};

		// If starting the request throws, the exception is only printed and no dialog is shown.
		try {
			taskMoveToCart.doPostWork2("cart-Cart-moveToCart.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}
	
	
	private void delete(final NewCartItem item) {

		// This uses the same guard as moveToCart: a delete still running blocks a new one.
		if(this.taskSaveCartDelete!=null){
			if(this.taskSaveCartDelete.getStatus()==TaskString.RUNNING_STATUS){
				return;
			}
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("cartItemId", item.getCartItemId());
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		taskSaveCartDelete = new TaskString<String>(cartActivity, loading,map) {

			@Override
			protected void onSuccess(String strjson) {

				CommonParser jiuCuoParser = new CommonParser();
				ResultDto<String> resultDto = jiuCuoParser.getCommonResultDto(strjson);
				// On success the item leaves the list and the activity is told through
				// save4LaterDel. Any other state is logged and shown as a server-busy toast.
				if(ErrorCode.err_0x0000.equals(resultDto.getState())){
					items.remove(item);
					listener.save4LaterDel(item);
				}else{
					LogUtil.error(tag,resultDto.getMessage());
					SuperToastsUtil.showNormalToasts(cartActivity.getString(R.string.server_busy));
				}

			}

			@Override
			protected void onFailed(String error) {
				cartActivity.showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);
			}

		};

		try {
			taskSaveCartDelete.doPostWork2("cart-Cart-removeCartItems.do");
		} catch (BuyerException e) {
			e.printStackTrace();
			// A request that cannot be started shows the same error dialog as a failed request.
			cartActivity.showDialog(R.string.system_error_title,
					R.string.system_error_msg, R.string.ok, -1, null);
		}
	}
	
	
}
