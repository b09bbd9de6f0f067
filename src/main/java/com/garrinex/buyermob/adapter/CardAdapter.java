/*
 * Shows saved payment methods as swipeable rows, each wrapping an inflated card layout in a
 * SlideView, and keeps one row marked as selected. getView binds either a third-party method,
 * whose label and icon are chosen by name, or a stored card, with a masked number, expiry, brand
 * icon and optional CVV field. Selection lives in each CardDto's select flag, and lastPosition
 * records the selected row bound most recently, so a row click can clear the previous choice. Row
 * clicks and delete taps change the shared list directly and then call notifyDataSetChanged, so
 * visible rows are rebound from the updated flags, while the two setters install listeners for
 * selections and deletions.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.model.CardDto;
import com.garrinex.buyermob.view.SlideView;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter  {
	private static final String TAG = "SlideAdapter";
    private Context mContext;
    /**
     * The constructor assigns the caller's list here without copying it, so removals made by the
     * delete button also change the caller's list.
     */
    private List<CardDto> mMessageItems = new ArrayList<CardDto>();
    private LayoutInflater mInflater;
    private MyDeleteInterface md;
    /**
     * Index of the selected row that getView bound most recently; it changes only while binding,
     * so it keeps an old index until notifyDataSetChanged rebinds the rows.
     */
    public int lastPosition;
    private DeleteAndSelectInterface deleteAndSelect;

    public CardAdapter(Context context, List<CardDto> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMessageItems = list;
    }

    @Override
    public int getCount() {
    	// A null list from the constructor is replaced with an empty one, so the adapter reports
    	// zero rows instead of throwing.
    	if(mMessageItems==null){
    		mMessageItems= new ArrayList<CardDto>();
    	}
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are SlideViews created below, so the cast holds; a new row inflates
        // payment_card_item without a parent, wraps it, and caches its ViewHolder as the
        // SlideView's tag.
        SlideView slideView = (SlideView) convertView;
        final ViewHolder itemHolder;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.payment_card_item, null);
            slideView = new SlideView(mContext);
            slideView.setContentView(itemView);
            itemHolder = new ViewHolder(slideView);
            slideView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) slideView.getTag();
        }
        // The DTO keeps a reference to the row view it is currently drawn in.
        final CardDto item = mMessageItems.get(position);
        item.setSlideView(slideView);
        final SlideView sv = (SlideView) item.getSlideView();
        sv.shrink();
        // Third-party methods hide the expired banner, CVV field and expiry text and show the
        // brand icon, whatever their data says.
        if (item.isThirdPay()) {
        	if (item.isSelect()) {
    			itemHolder.tv_pay_card_radio.setBackgroundResource(R.drawable.payment_selected);
    			itemHolder.ll_pay_card_expired.setVisibility(View.GONE);
    			lastPosition = position;
    		}else{
    			itemHolder.tv_pay_card_radio.setBackgroundResource(R.drawable.payment_unselected);
    			itemHolder.ll_pay_card_expired.setVisibility(View.GONE);
    		}
        	itemHolder.et_pay_cvv.setVisibility(View.GONE);
        	itemHolder.tv_pay_card_img.setVisibility(View.VISIBLE);
        	// The label is the "pay by" string plus a name: iDEAL and SOFORT use fixed text and
        	// any other method shows its name as received, so giropay shows its raw name here but
        	// gets its own icon below.
        	if ("ideal".equalsIgnoreCase(item.getThirdPayName())) {
				itemHolder.tv_pay_card_cardno.setText(ResourceUtil.getResources().getString(R.string.pay_card_paybay) +" "+ ResourceUtil.getResources().getString(R.string.pay_ideal));
			} else if ("sofort".equalsIgnoreCase(item.getThirdPayName())) {
				itemHolder.tv_pay_card_cardno.setText(ResourceUtil.getResources().getString(R.string.pay_card_paybay) +" "+ "SOFORT");
			} else {
				itemHolder.tv_pay_card_cardno.setText(ResourceUtil.getResources().getString(R.string.pay_card_paybay) +" "+ item.getThirdPayName());
			}
        	itemHolder.tv_pay_card_expires.setVisibility(View.GONE);
        	if ("ideal".equalsIgnoreCase(item.getThirdPayName())) {
        		itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_ideal);
        	} else if ("sofort".equalsIgnoreCase(item.getThirdPayName())) {
        		itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_sofort);
        	} else if ("giropay".equalsIgnoreCase(item.getThirdPayName())) {
        		itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_giropay);
        	} else {
        		itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_unrecognize);
        	}
        } else {
        	itemHolder.tv_pay_card_expires.setVisibility(View.VISIBLE);
            // A checkCVV of 0 hides the CVV field and shows the brand icon; any other value swaps
            // them, so the CVV input takes the icon's place.
            if(item.getCheckCVV()==0){
	        	itemHolder.et_pay_cvv.setVisibility(View.GONE);
	        	itemHolder.tv_pay_card_img.setVisibility(View.VISIBLE);
            }else{
	        	itemHolder.et_pay_cvv.setVisibility(View.VISIBLE);
	        	itemHolder.tv_pay_card_img.setVisibility(View.GONE);
            }
        	// An expired card is drawn unselected with the expired banner even if its select flag
        	// is set, and the click handler below ignores it.
        	if (item.isExpire()) {
        		itemHolder.tv_pay_card_radio.setBackgroundResource(R.drawable.payment_unselected);
				itemHolder.ll_pay_card_expired.setVisibility(View.VISIBLE);
			} else if (item.isSelect()) {
    			itemHolder.tv_pay_card_radio.setBackgroundResource(R.drawable.payment_selected);
    			itemHolder.ll_pay_card_expired.setVisibility(View.GONE);
    			((PaymentActivity) mContext).setSelectEdit(itemHolder.et_pay_cvv);
    			lastPosition = position;
    		}else{
    			itemHolder.tv_pay_card_radio.setBackgroundResource(R.drawable.payment_unselected);
    			itemHolder.ll_pay_card_expired.setVisibility(View.GONE);
    		}
        	String temp = "";
			// Only the last four characters are shown: a number "12345678" with type name "VISA"
			// becomes "VISA **** 5678", while a number of four or fewer characters is shown whole
			// after the mask.
			if (item.getCardNo() == null) {
				temp = "";
			} else if (item.getCardNo().length() > 4) {
				temp = item.getCardTypeName() + " **** "
						+ item.getCardNo().substring(item.getCardNo().length() - 4);
			} else {
				temp = item.getCardTypeName() + " **** " + item.getCardNo();
			}
			itemHolder.tv_pay_card_cardno.setText(temp);
			itemHolder.tv_pay_card_expires.setText(ResourceUtil.getResources().getString(R.string.pay_card_expirat_date) + " " + item.getExpireMonth() + "/" + item.getExpireYear());
        	// Brand matching is exact and case-sensitive; a null card type leaves the icon as the
        	// recycled row last had it.
        	if (item.getCardType()!=null) {
				if ("AMEX".equals(item.getCardType())) {
					itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_ame);
				} else if ("MASTERCARD".equals(item.getCardType())) {
					itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_mastercard);
				} else if ("VISA".equals(item.getCardType())) {
					itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_visa);
				} else {
					itemHolder.tv_pay_card_img.setBackgroundResource(R.drawable.payment_icon_unrecognize);
				}
			}
        }
        // The listener is replaced on every bind and captures this bind's position, which the
        // removal below refreshes by triggering a full rebind.
        itemHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	boolean isDeleteSelectItem=mMessageItems.get(position).isSelect();
            	// The replacement is the first other row: deleting row 0 picks row 1, which
            	// becomes row 0 after removal, and deleting row 3 picks row 0. When the deleted
            	// row is the only one, nextSelect equals the size and no row is selected.
            	int nextSelect = position == 0 ? 1 : 0;
            	if(isDeleteSelectItem && nextSelect < mMessageItems.size()){
            		// When the deleted card was selected, the first remaining item is selected and
            		// reported through onSelect before the removal takes place. onSelect always
            		// fires before onDelete.
            		mMessageItems.get(nextSelect).setSelect(true);
            		if (deleteAndSelect!=null) {
            			// The EditText passed here is the CVV field of the row being deleted.
            			deleteAndSelect.onSelect(mMessageItems.get(nextSelect), itemHolder.et_pay_cvv);
					}
            	}
            	if (deleteAndSelect!=null) {
        			deleteAndSelect.onDelete(mMessageItems.get(position));
        		}
                // Removal shifts later rows up by one before the rebind, and onDeleteClick then
                // receives the former index of the removed row.
                mMessageItems.remove(position);
                notifyDataSetChanged();
                if (md != null) {
                    md.onDeleteClick(position);
                }
            }
        });
        slideView.setMyOnclick(new SlideView.MyClickInterface() {
			@Override
			public void onItemClick() {
				// Clicks on expired cards do nothing; otherwise the clicked card is marked
				// selected and reported through onSelect even if it was already the selected one.
				if (!mMessageItems.get(position).isExpire()) {
					if(lastPosition==position){
						mMessageItems.get(position).setSelect(true);
						if (deleteAndSelect!=null) {
	            			deleteAndSelect.onSelect(mMessageItems.get(position), itemHolder.et_pay_cvv);
						}
					}else{
						mMessageItems.get(position).setSelect(true);
						if (deleteAndSelect!=null) {
	            			deleteAndSelect.onSelect(mMessageItems.get(position), itemHolder.et_pay_cvv);
						}
						// The previous row is cleared only while lastPosition is still inside the
						// list, which can shrink through deletion; the rebind that follows moves
						// lastPosition to the clicked row when that row is drawn.
						if((lastPosition+1)<=mMessageItems.size()){
							mMessageItems.get(lastPosition).setSelect(false);
						}
					}
					notifyDataSetChanged();
				}
			}
        });
        return slideView;
    }
    /**
     * Holds the row's child views, looked up once when a row is created, so rebinding a recycled
     * SlideView needs no further lookups.
     */
    static private class ViewHolder {
    	public ImageView tv_pay_card_img;
        public TextView tv_pay_card_cardno;
        public TextView tv_pay_card_expires;
        public ImageView tv_pay_card_radio;
        public LinearLayout ll_pay_card_expired;
        public EditText et_pay_cvv;
        public RelativeLayout rl_pay_card_bg;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
        	tv_pay_card_img=(ImageView)view.findViewById(R.id.tv_pay_card_img);
            tv_pay_card_cardno = (TextView) view.findViewById(R.id.tv_pay_card_cardno);
            tv_pay_card_expires = (TextView) view.findViewById(R.id.tv_pay_card_expires);
            tv_pay_card_radio=(ImageView)view.findViewById(R.id.tv_pay_card_radio);
            ll_pay_card_expired=(LinearLayout)view.findViewById(R.id.ll_pay_card_expired);
            et_pay_cvv=(EditText)view.findViewById(R.id.et_item_pay_cvv);
            rl_pay_card_bg=(RelativeLayout)view.findViewById(R.id.rl_pay_card_bg);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }


    public void setMyDelClick(MyDeleteInterface md) {
        this.md = md;
    }
    /**
     * Called after a row has been removed and the list refreshed, with the removed row's former
     * index.
     */
    public interface MyDeleteInterface {
        public void onDeleteClick(int position);
    }
    
    /**
     * onSelect reports a newly selected card with a CVV field to read from; onDelete reports a
     * card just before it is removed from the list.
     */
    public interface DeleteAndSelectInterface {
    	public void onSelect(CardDto dto, EditText editText);
    	public void onDelete(CardDto dto);
    }
    
    public void setDeleteAndSelectInterface(DeleteAndSelectInterface deleteAndSelect) {
        this.deleteAndSelect = deleteAndSelect;
    }
}
