/*
 * Drives the cart screen's list, where each row is one seller's group of cart items, and keeps the
 * checked items, the items in edit mode and the coupons bound so far. Each time it recomputes, it
 * reads the cart again from BuyerApplication.hashMap under "new_cart" rather than keeping a copy
 * of its own, so updata must be called after that entry is replaced. The overridden
 * notifyDataSetChanged runs on every redraw: it recounts the selection, the totals, the select-all
 * box and the checkout button from the shared cart and the id lists. Item views report clicks and
 * long presses through a "group:item" tag, which leads to delete, save-for-later or item-detail
 * actions. Delete and save-for-later are TaskString posts, and on success they change the shared
 * cart in place. go2OrderPreviewActivity posts the selected ids before it opens the order preview.
 */
package com.garrinex.buyermob.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.NewCartListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newcart.NewCart;
import com.garrinex.buyermob.model.newcart.NewCartGroup;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.view.CartCouponPopView;
import com.garrinex.buyermob.view.CartNewItem;
import com.garrinex.buyermob.view.MyDialog;
import com.garrinex.buyermob.view.SmoothCheckBox;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartNewAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private static final String tag = CartNewAdapter.class.getSimpleName();
	/**
	 * Reused buffer for the "(n)" item-count text of whichever row getView is building.
	 */
	private StringBuilder sBuilder;
	private NewCartActivity newCartActivity;
	public List<NewCartGroup> list;
	/**
	 * Ids of checked cart items. Every list in this class is tested for membership with
	 * lastIndexOf(...) != -1.
	 */
	private List<String> item_select=new ArrayList<String>();
	/**
	 * Ids of every item whose sell status is true. Only updata fills this list, and select-all
	 * compares against it.
	 */
	private List<String> item_all= new ArrayList<String>();
	/**
	 * Static, so it is shared by every adapter instance. It holds the coupon codes bound in the
	 * cart, which keeps a code from being added twice, and updata empties it.
	 */
	public static List<String> cart_coupons= new ArrayList<String>();
	/**
	 * Ids of items whose row is in edit mode. The list is handed to each CartNewItem so that item
	 * rows draw their edit controls from it.
	 */
	private List<String> item_edits= new ArrayList<String>();
	private TextView tv_total,tv_other_total;
	public CartCouponPopView cartCoupon;
	/**
	 * The context must also implement NewCartListener, or the cast below throws
	 * ClassCastException.
	 */
	public CartNewAdapter(NewCartActivity context,TextView tv_total,TextView tv_other_total) {
		newCartActivity = context;
		listener=(NewCartListener) context;
		sBuilder = new StringBuilder();
		this.tv_total = tv_total;
		this.tv_other_total=tv_other_total;
	}
	NewCartListener listener;

	public void refresh(){
		newCartActivity.onRefresh();
	}
	/**
	 * Rebuilds the totals from the shared cart and resets the selection to every on-sale item. For
	 * example, on-sale items of 10, 5.5 and 4.5 across two groups give total 20.00, num 3 and the
	 * plural label. Items that are not on sale are neither counted nor selectable. If the cart has
	 * no group list, the old id lists are left as they were.
	 */
	public void updata(){
        Object ncobj =BuyerApplication.hashMap.get("new_cart");
        if(ncobj!=null){
          NewCart cart =(NewCart) ncobj;
          list=cart.getCartItemGroups();
          double total = 0.00;
 		  int num = 0;
 		  if(list!=null) {
 			 // The lists are cleared before they are filled again, so ids from an earlier cart
 			 // can't survive a reload. The cached coupon codes are reset as well.
 			 if(!item_select.isEmpty()) item_select.clear();
 			 if(!item_all.isEmpty()) 	item_all.clear();
 			 if(!cart_coupons.isEmpty()) cart_coupons.clear();
 			 
 				 for(NewCartGroup entity:list){
 					 List<NewCartItem> items=entity.getCartItems();
                     if(items!=null){
                   	  for(NewCartItem item:items){
		                    if(item.isSellStatus()){
				    		    total += item.getAmount();
			   				    num++;
			   				    item_all.add(item.getCartItemId());
		                     }
                       }
                     }
 			     }
 				// By default a freshly loaded cart has every on-sale item checked.
 				item_select.addAll(item_all);
         }
        newCartActivity.tv_item_count.setText(""+num);
   		// The plural label is chosen only for more than one item. Zero and one both use the
   		// singular string.
   		if(num>1)
   			newCartActivity.tv_item.setText(BuyerApplication.getInstance().getResources().getString(R.string.cart_item_subtotals));
   		else
   			newCartActivity.tv_item.setText(BuyerApplication.getInstance().getResources().getString(R.string.cart_item_subtotal));
   		
   		String convertAmount=FormatDateUtil.formatDouble(total);
   		tv_total.setText(newCartActivity.getString(R.string.currency_uint) + convertAmount);
		
   		// The local-currency total is shown only when the app language is not "en". It is built
   		// from the cart's rate, flag and currency text through BaseUtil.getLanguageAmount.
   		if (!TextUtils.equals("en", BuyerApplication.getBuyerAppLanguage()))
   			 tv_other_total.setText("(" + cart.getLocalCurrencyText()+ BaseUtil.getLanguageAmount(total,cart.getLocalRate(), cart.getLocalCurrencyFlag()) + ")");
        else
   			tv_other_total.setVisibility(View.GONE);
   		
   		// This recomputes everything from the selection just set, so the count and totals above
   		// are written a second time with the same values.
   		notifyDataSetChanged(); 
  
        }   		
   }
	
	/**
	 * true re-checks every on-sale item, and false unchecks everything. Either way the redraw
	 * updates the totals and the checkout button.
	 */
	public void refreshSelected(boolean flag) {
			if (!item_select.isEmpty())		item_select.clear();
			if(flag)		item_select.addAll(item_all);
			notifyDataSetChanged();
	}
	
	/**
	 * Every redraw, whether from a click, a toggle or a removal, recomputes the footer. That keeps
	 * the count, total and button state in step with item_select.
	 */
	public  void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int item_count=item_all.size();
		int item_selected=item_select.size();
		// Select-all is checked only when the two lists have the same size. An empty cart gives 0
		// == 0, so the box shows as checked.
		if(item_count== item_selected)
			((SmoothCheckBox)  newCartActivity.findViewById(R.id.select_all)).setChecked(true);
		else
			((SmoothCheckBox) newCartActivity.findViewById(R.id.select_all)).setChecked(false);
		// Unlike updata, this shows the number of selected ids rather than the number of on-sale
		// items.
		newCartActivity.tv_item_count.setText(""+item_selected);
		if(item_selected>1)
			newCartActivity.tv_item.setText(BuyerApplication.getInstance().getResources().getString(R.string.cart_item_subtotals));
		else
			newCartActivity.tv_item.setText(BuyerApplication.getInstance().getResources().getString(R.string.cart_item_subtotal));
		
   	     Object ncobj =BuyerApplication.hashMap.get("new_cart");
         if(ncobj!=null){
           NewCart cart =(NewCart) ncobj;
        
	     list= cart.getCartItemGroups();
 
		 double total = 0.00;
		 if(list!=null) {
		  	 for(NewCartGroup entity:list){
		  		 List<NewCartItem> items=entity.getCartItems();
                 if(items!=null){
               	  for(NewCartItem item:items){
		                  // An item is summed only if it is both on sale and selected. For
		                  // example, with A (10) and B (5) selected and B not on sale, the total
		                  // is 10.00.
		                  if(item.isSellStatus() && item_select.lastIndexOf(item.getCartItemId())!=-1)
                          {
				   		      total += item.getAmount();
		                  }
		          }
               	}
		  	 }
		 }
	 
		String convertAmount=FormatDateUtil.formatDouble(total);
		tv_total.setText(newCartActivity.getString(R.string.currency_uint) + convertAmount);
			   		
   	    if (!TextUtils.equals("en", BuyerApplication.getBuyerAppLanguage()))
   		    tv_other_total.setText("(" + cart.getLocalCurrencyText()	+ BaseUtil.getLanguageAmount(total,cart.getLocalRate(), cart.getLocalCurrencyFlag()) + ")");
   	    else
   		   tv_other_total.setVisibility(View.GONE);
		
		// When at least one id is selected, the checkout button gets its active colours and
		// is_check turns true. Otherwise it gets the grey style and is_check turns false.
		if(item_select!=null&&item_select.size()!=0){
			((TextView) newCartActivity.findViewById(R.id.btn_check_out)).setTextColor(newCartActivity.getResources().getColor(R.color.guide_button_next_text));	
			((TextView) newCartActivity.findViewById(R.id.btn_check_out)).setBackgroundResource(R.drawable.btn_pay_yellow);	
			newCartActivity.is_check=true;
		}else{
			((TextView)  newCartActivity.findViewById(R.id.btn_check_out)).setTextColor(newCartActivity.getResources().getColor(R.color.guide_button_normal_text));					
			((TextView)  newCartActivity.findViewById(R.id.btn_check_out)).setBackgroundColor(newCartActivity.getResources().getColor(R.color.guide_button_normal));			
			newCartActivity.is_check=false;				}
       }
	
	}

	@Override
	public int getCount() {
		// One list row per seller group. A null or empty group list shows nothing.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// list is read directly because getItem returns null. getCount > 0 means list is non-null
		// here.
		final NewCartGroup  group = list.get(position);
                    
		// Recycled views keep the state of the previous group, so every field below is reset. For
		// example, the coupon strip is hidden first and shown again only if this group has
		// coupons.
		if (convertView == null) {
			convertView = View.inflate(newCartActivity,
					R.layout.cart_list_item2, null);
		}
		TextView tv_seller = (TextView) convertView.findViewById(R.id.tv_seller);
		final TextView item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
		final TextView item_edit=(TextView) convertView.findViewById(R.id.tv_item_edit);
		final LinearLayout get_coupon=(LinearLayout) convertView.findViewById(R.id.tv_item_coupon_text_test);
		get_coupon.setVisibility(View.INVISIBLE);
		// The label starts as "done" for a non-empty group. Any item not in item_edits flips it
		// back to "edit", so "done" appears only when every item is in edit mode.
		item_edit.setText(group.getCartItems().isEmpty() ? R.string.edit : R.string.done);
		for(int i=0;i<group.getCartItems().size();i++){
			if(item_edits.lastIndexOf(group.getCartItems().get(i).getCartItemId())==-1){
				item_edit.setText(R.string.edit);
			}
		}
		
		CartNewItem ll_items = (CartNewItem) convertView.findViewById(R.id.ll_items);
		final SmoothCheckBox  seller_select=(SmoothCheckBox)convertView.findViewById(R.id.select_seller);
				
		// The group box is checked only when every item id is in item_select. The loop breaks at
		// the first missing id. An empty group leaves 0 == 0, so its box is checked.
		int total_c = 0;
		for(int i=0;i<group.getCartItems().size();i++){
			if(item_select.lastIndexOf(group.getCartItems().get(i).getCartItemId())==-1){
				seller_select.setChecked(false);
				break;
			}
			total_c++;
		}
		if(total_c==group.getCartItems().size())
			seller_select.setChecked(true);
		
		List<NewCartItem> items=group.getCartItems();
	
		if (items != null && items.size() > 0) {
			sBuilder.setLength(0);
			sBuilder.append("(");
			sBuilder.append(items.size());
			sBuilder.append(")");
		}
		tv_seller.setText(group.getSupplier().getSupplierName());
		item_count.setText(sBuilder.toString());
		// The item view gets the activity and this adapter, plus the shared selection and edit
		// lists, so item rows and this row read the same state.
		ll_items.init(newCartActivity,this);
		ll_items.update(items, position,item_select,item_edits);
		
		item_edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			 // Each item is toggled on its own: one that is not in edit mode joins, and one that
			 // is leaves. With a mixed group, each item flips, and the label ends up matching the
			 // last item processed.
			 for(int i=0;i<group.getCartItems().size();i++){
				
				if(item_edits.lastIndexOf(group.getCartItems().get(i).getCartItemId())==-1){
					item_edits.add(group.getCartItems().get(i).getCartItemId());
			        item_edit.setText(R.string.done);
			        BuyerApplication.sendDHTrack(null, "APP_U0006_0001");
				}else{
					item_edits.remove(group.getCartItems().get(i).getCartItemId());
			        item_edit.setText(R.string.edit);
					BuyerApplication.sendDHTrack(null, "APP_U0006_0003");
			     }
			  }
				// The redraw makes CartNewItem pick up the new edit state. It also recomputes the
				// footer.
				notifyDataSetChanged();
				BuyerApplication.sendFireBaseTrack("cart_edit");
			}
		});
	
		
		seller_select.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			
			// If the box reads unchecked, the missing ids of the group are added, and the
			// lastIndexOf test keeps duplicates out. If it reads checked, the group's ids are
			// removed.
			if(!seller_select.isChecked())
			  for(int i=0;i<group.getCartItems().size();i++){
				if(item_select.lastIndexOf(group.getCartItems().get(i).getCartItemId())==-1){
					item_select.add(group.getCartItems().get(i).getCartItemId());
			    }
			  }
			else	
			  for(int i=0;i<group.getCartItems().size();i++){
				 if(item_select.lastIndexOf(group.getCartItems().get(i).getCartItemId())!=-1)
					 item_select.remove(group.getCartItems().get(i).getCartItemId());
			  }
			  
			    // The redraw sets this box and select-all again from item_select, so their state
			    // follows the list rather than the tap.
			    notifyDataSetChanged();
			}
		});
		
     	// The strip is shown only when the group has coupons. Its text is coupon_get_text without
     	// the final character, so a 5-character string shows its first 4.
     	if(group.getCouponList()!=null && !group.getCouponList().isEmpty()){
   		    get_coupon.setVisibility(View.VISIBLE);
	        ((TextView)get_coupon.findViewById(R.id.tv_item_coupon)).setText(newCartActivity.getString(R.string.coupon_get_text).substring(0, newCartActivity.getString(R.string.coupon_get_text).length()-1));
    	}
 
     	// The listener is attached even when the strip is hidden, and it checks the coupon list
     	// again before it acts.
     	get_coupon.findViewById(R.id.tv_item_coupon).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			 // One popup is created lazily and reused for every group. setCouponsData swaps in the
			 // tapped group's coupons each time.
			 if(cartCoupon==null)  cartCoupon=new CartCouponPopView(newCartActivity);
		     if(group.getCouponList()!=null && !group.getCouponList().isEmpty()){  
	          cartCoupon.setCouponsData(group.getCouponList(), new CartCouponPopView.OnBindCouponListener() {
				@Override
				public void bindCoupon(TextView states, String couponCode) {
					// With no login, the activity handles the coupon through listener.getCoupon.
					// With a login, the code is bound straight away.
					if(BuyerApplication.getLoginDto()==null)
						listener.getCoupon(cartCoupon,couponCode);
					else
						cartCouponBind(states, couponCode);
				   }
		          });
			      cartCoupon.showAtLocation((View) newCartActivity.findViewById(R.id.layot_cart),
					Gravity.BOTTOM, 0, 0);
			  }
		      BuyerApplication.sendFireBaseTrack("cart_get_coupon");
		   }
		});
		
		return convertView;
	}

	@Override
	public boolean onLongClick(View view) {
		// The tag must be "groupIndex:itemIndex". A tag that is not numeric makes parseInt throw
		// NumberFormatException.
		String[] data = ((String) view.getTag()).split(":");
		Integer groupIdex = Integer.parseInt(data[0]);
		Integer itemIndex = Integer.parseInt(data[1]);
		if (list != null && list.size() != 0
				&& list.get(groupIdex) != null
				&& list.get(groupIdex).getCartItems() != null
				&& list.get(groupIdex).getCartItems().get(itemIndex)!=null) {
			final NewCartItem item = list.get(groupIdex).getCartItems().get(itemIndex);
            BuyerApplication.sendTrack("APP_U0006_0004", "null", item.getItemCode(), "null", "null", "postype=CART");		
            FlurryAgent.logEvent("cart_item slide or long tap", BuyerApplication.QUDAO_MAP);
			
			// The dialog positions map as follows: 0 deletes, 1 saves for later and 2 only
			// dismisses. So the order of the cart_menu array must match.
			String[] content = BuyerApplication.getInstance().getResources()
					.getStringArray(R.array.cart_menu);
			// This local list hides the field of the same name for the rest of the block.
			List<String> list = Arrays.asList(content);
			MyDialog dialog = new MyDialog(newCartActivity, list);
			final Integer groupIdex2 = groupIdex;
			final Integer itemIndex2 = itemIndex;
			dialog.setOnItemClickListener(new MyDialog.onItemClickListener() {

				@Override
				public void onItemClick(Dialog dialog, int position) {
					switch (position) {
					case 0:
						dialog.dismiss();
						deleteCartItem(item.getCartItemId(), groupIdex2, itemIndex2);
						break;
					case 1:
						dialog.dismiss();
						saveForLater(item, groupIdex2, itemIndex2);
						break;
					case 2:
						dialog.dismiss();
						break;
					default:
						break;
					}

				}
			});
			dialog.show();
		}
		// Returning true consumes the long press, so no onClick follows when the finger lifts.
		return true;
	}

	private void deleteCartItem(final String cartItemId, final Integer groupIndex,
			final Integer itemIndex) {
		// A second delete is ignored while one is still running. That stops two removals by index
		// from shifting each other's targets.
		if (taskDelete != null
				&& taskDelete.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("cartItemId", cartItemId);
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		taskDelete = new TaskString<String>(newCartActivity, loading,
						map, true) {
			@Override
			protected void onSuccess(String jsonString) {
				CommonParser commonParser = new CommonParser();
				ResultDto<String> resultDto = commonParser.getCommonResultDto(jsonString);
				// Only the success state removes the item. Any other state is dropped without a
				// message.
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
				// The indices were captured at tap time, so this relies on the shared cart not
				// having changed since then.
				removeFromList(groupIndex, itemIndex);
				if(!item_edits.isEmpty()){
				   if(item_edits.lastIndexOf(cartItemId)!=-1)
					  item_edits.remove(cartItemId);
				}
				}
			}
			@Override
			protected void onFailed(String error) {
				newCartActivity.showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);			
			}
		};
		try {
			// A BuyerException is only printed, so the user sees no message for it.
			taskDelete.doPostWork2("cart-Cart-removeCartItems.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	TaskString<String> taskPlaceOrder, taskSaveForLater;
	TaskString<String> taskDelete;

	/**
	 * Collects the selected ids in cart order as a comma list, for example "A,C,". It trims the
	 * trailing comma, then posts them to toPlaceOrder.
	 */
	public void go2OrderPreviewActivity() {
		final StringBuilder stringBuilder = new StringBuilder();

	    Object ncobj =BuyerApplication.hashMap.get("new_cart");
        if(ncobj!=null){
          NewCart cart =(NewCart) ncobj;
        
		 List<NewCartGroup> cartGroups = cart.getCartItemGroups();
		 if(cartGroups != null && cartGroups.size() > 0) {
		 	 for(NewCartGroup d : cartGroups) {
                 List<NewCartItem> items=d.getCartItems();
                 if(items!=null && items.size() > 0) {
              	  for(NewCartItem item : items)
                     if(item_select.lastIndexOf(item.getCartItemId())!=-1){
                       stringBuilder.append(item.getCartItemId());
                       stringBuilder.append(",");
                     }
                 }
		 	 }
		 }
      }
	
		// A length over 1 means at least one id and its comma were appended. With nothing
		// selected, the method does nothing.
		if (stringBuilder.length() > 1) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);

			// While an order request is running, the tap is ignored.
			if (taskPlaceOrder != null&& taskPlaceOrder.getStatus() == TaskString.RUNNING_STATUS) {
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			String cartIds = stringBuilder.toString();
			map.put("cartIds", cartIds);
			// ref_f is sent only when the stored code is non-empty.
			String ref_f = BuyerApplication.getD1code();
			if (!TextUtils.isEmpty(ref_f)) {
				map.put("ref_f", ref_f);
			}
			Loading loading = new Loading();
			loading.setMessage(R.string.loading);
			taskPlaceOrder = new TaskString<String>(newCartActivity, loading, map, true) {
				@Override
				protected void onSuccess(String jsonString) {
					CommonParser commonParser = new CommonParser();
					ResultDto<String> resultDto = commonParser.getCommonResultDto(jsonString);
					// Success opens the preview with the same id string. 0x0402 only shows the
					// server message. err_0x0304 reloads the cart. 0x0401 reloads it and shows the
					// message. Any other state shows the server-busy toast.
					if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
						Intent intent = new Intent(newCartActivity,OrderPreviewActivity.class);
						// The builder is already trimmed by this point, so the extra holds exactly
						// the posted id list.
						intent.putExtra("cart_items_id", stringBuilder.toString());
						newCartActivity.startActivity(intent);
				  } else if ("0x0402".equals(resultDto.getState())) {
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());
					
				  } else if (ErrorCode.err_0x0304.equals(resultDto.getState())) {
					newCartActivity.getNewCartData();
				  }else if ("0x0401".equals(resultDto.getState())) {
	
					newCartActivity.getNewCartData();
					SuperToastsUtil.showNormalToasts(resultDto.getMessage());  
				} else {
					SuperToastsUtil.showNormalToasts(newCartActivity.getString(R.string.server_busy));
				}
			}

			@Override
			protected void onFailed(String error) {
				SuperToastsUtil.showNormalToasts(newCartActivity.getString(R.string.check_network));
				}
			};
			try {
				taskPlaceOrder.doPostWork2("order-Order2-toPlaceOrder.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like delete, with its own running guard. On success it removes the item, drops it from
	 * edit mode and hands it to listener.save4Later.
	 */
	private void saveForLater(final NewCartItem item, final int groupIdex,
			final int itemIndex) {
		if (taskSaveForLater != null && taskSaveForLater.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		String cartItemId = item.getCartItemId();
		map.put("cartItemId", cartItemId);
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		taskSaveForLater = new TaskString<String>(newCartActivity, loading, map, true) {
			@SuppressWarnings("unused")
			@Override
			protected void onSuccess(String jsonString) {
				CommonParser commonParser = new CommonParser();
				ResultDto<String> resultDto = commonParser.getCommonResultDto(jsonString);
				// Only the success state changes the cart. Any other state shows nothing.
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					removeFromList(groupIdex, itemIndex);
					if(item_edits.lastIndexOf(item.getCartItemId())!=-1)
						item_edits.remove(item.getCartItemId());
					listener.save4Later(item);					
				}
			 }

			@Override
			protected void onFailed(String error) {
				SuperToastsUtil.showNormalToasts(newCartActivity.getString(R.string.check_network));
 			}
		};
		try {
			taskSaveForLater.doPostWork2("cart-Cart-save4Later.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the shared cart in place, so the next getCount and redraw see the smaller cart. A
	 * group is removed once its last item is gone, which shrinks the row count.
	 */
	private void removeFromList(int groupIndex, int itemIndex) {
        Object ncobj =BuyerApplication.hashMap.get("new_cart");
        if(ncobj!=null){
        NewCart carts =(NewCart) ncobj;
        NewCartGroup group = carts.getCartItemGroups().get(groupIndex);
		NewCartItem item = group.getCartItems().get(itemIndex);
		// The item is removed by object rather than by index, after the index lookup above.
		group.getCartItems().remove(item);
		if (group.getCartItems().size() == 0) {
			carts.getCartItemGroups().remove(group);
		}	
		// The activity rebuilds the cart UI. After that, the "com.garrinex.buyer.unread.count"
		// broadcast is sent.
		listener.RefresCartUI();
		
		Intent intent_ = new Intent();
		intent_.setAction("com.garrinex.buyer.unread.count");
		newCartActivity.sendBroadcast(intent_);
       }
	}

	@Override
	public void onClick(View view) {
		// Uses the same "group:item" tag as onLongClick, and the same checks on the indices.
		String[] data = ((String) view.getTag()).split(":");
		final Integer groupIdex = Integer.parseInt(data[0]);
		final Integer itemIndex = Integer.parseInt(data[1]);

		if (list != null && list.size() != 0
				&& list.get(groupIdex) != null
				&& list.get(groupIdex).getCartItems() != null&&
				list.get(groupIdex).getCartItems().get(itemIndex) !=null) {
			final NewCartItem item = list.get(groupIdex).getCartItems().get(itemIndex);

			switch (view.getId()) {
			// Opens the item page by item code and sends the visit to each tracker.
			case R.id.ll_sub_item: {
				Intent intent = new Intent(newCartActivity,
						ItemActivity.class);
				intent.putExtra("item_id", item.getItemCode());
				newCartActivity.startActivity(intent);
				
				BuyerApplication.sendTrack("APP_U0006_0002");
				FlurryAgent.logEvent("cart_item",BuyerApplication.QUDAO_MAP);
				// track id APP_U0006_0002 with the item code
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("itemcode", item.getItemCode());
				BuyerApplication.sendDHTrack(map, "APP_U0006_0002");
				BuyerApplication.sendFireBaseTrack("cart_visit_items");
				break;
		    }
			case R.id.btn_save4later:
			 	saveForLater(item, groupIdex, itemIndex);
				BuyerApplication.sendFireBaseTrack("cart_save_for_later");
				break;
			case R.id.btn_delete:
				deleteCartItem(item.getCartItemId(), groupIdex, itemIndex);
				BuyerApplication.sendFireBaseTrack("cart_del");
				break;
			}
		}

	}
    @SuppressWarnings("unused")
	public void cartCouponBind(final TextView states,final String code){
        Map<String, String> params = new HashMap<String, String>();
	    params.put("couponCode",code);
		params.put("couponSource", "APP_Cart");
		TaskString<String> string = new TaskString<String>(newCartActivity, null, params){
			@Override
			protected void onSuccess(String jsonString){
				// The parent's success handling runs before the state is read.
				super.onSuccess(jsonString);
				 String status = null;
					try {
						JSONObject result = new JSONObject(jsonString);
						// getString throws JSONException when "state" is missing. The catch below
						// then routes to onFailed, which shows the generic toast.
						status = result.getString("state");
						if(status.equals(ErrorCode.err_0x0000)){ // 绑定成功
							// The code is recorded and the label marked as received only once per
							// code.
							if(cart_coupons.lastIndexOf(code)==-1){
							  cart_coupons.add(code);
							  if(states!=null){
								states.setBackgroundResource(R.drawable.cart_coupon_normal);
								states.setText(mContext.getString(R.string.cart_coupon_received));
							 }
					        }
							
						}else if(status.equals(ErrorCode.err_0x0511)){
							SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_out_of_coupon));
							if(states!=null){
								states.setBackgroundResource(R.drawable.cart_coupon_normal);
								states.setText(mContext.getString(R.string.cart_coupon_out));
							}
						
						}else if(status.equals(ErrorCode.err_0x0505)){
							SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_received));
							 if(cart_coupons.lastIndexOf(code)==-1){
								  cart_coupons.add(code);
								  if(states!=null){
								   states.setBackgroundResource(R.drawable.cart_coupon_normal);
								   states.setText(mContext.getString(R.string.cart_coupon_received));
								 }
							  }
							
						}else{
							SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_some_wrong));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onFailed("");
					}
			       }
			@Override
			protected void onFailed(String jsonString){
				super.onFailed(jsonString);
			    SuperToastsUtil.showNormalToasts("Something wrong. Please try again!");
 		     }
		};
		try {
			string.doPostWork2("coupon-Coupon-bindCouponToBuyer.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
			
	}

}
