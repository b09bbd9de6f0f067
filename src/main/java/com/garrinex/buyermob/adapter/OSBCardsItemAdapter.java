/*
 * Shows saved payment cards in a RecyclerView, one row per CardDto, with a check mark on the
 * default card. onCreateViewHolder inflates a row and creates an ItemViewHolder that looks up its
 * views once. onBindViewHolder writes the masked number, the expiry and the brand icon for the
 * item at the given position. Tapping the row or its check box hands the card at the holder's
 * current position to the listener given to the constructor.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CardDto;
import com.garrinex.buyermob.view.SmoothCheckBox;

import java.util.List;

public class OSBCardsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is held by reference; a null list yields zero rows.
     */
    private List<CardDto> mItems;
    private Context mContext;

    private OnRecyViewItemClickListener mClickListener;
    public interface OnRecyViewItemClickListener{
        void clickOnItem(CardDto cardDto);
    }

    public OSBCardsItemAdapter(List<CardDto> items, Context context, OnRecyViewItemClickListener listener){
        this.mItems = items;
        this.mContext = context;
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.onestepbuy_card_list_item, parent, false);
        return new ItemViewHolder(v,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            CardDto cardDto = mItems.get(position);

            // Only "1" checks the box; any other value, including null, unchecks it, so recycled
            // rows are reset.
            if(TextUtils.equals(cardDto.getDefaultCard(), "1")){
                ((ItemViewHolder)holder).check.setChecked(true);
            }else{
                ((ItemViewHolder)holder).check.setChecked(false);
            }

            // Shows the type followed by the last four characters of the number, e.g. type "VISA"
            // and number "123456789012" give "VISA ****9012"; the number needs at least four
            // characters for the substring.
            if(!TextUtils.isEmpty(cardDto.getCardType()) && !TextUtils.isEmpty(cardDto.getCardNo())){
                ((ItemViewHolder)holder).number.setText(cardDto.getCardType()+" ****"+cardDto.getCardNo().substring(cardDto.getCardNo().length() - 4));
            }else{
                ((ItemViewHolder)holder).number.setText("");
            }

            // Both parts are required; the line is the localized expiry label, a space, then
            // month/year exactly as stored, with no padding added.
            if(!TextUtils.isEmpty(cardDto.getExpireYear()) && !TextUtils.isEmpty(cardDto.getExpireMonth())){
                ((ItemViewHolder)holder).date.setText(mContext.getString(R.string.osb_card_expires)+" "+cardDto.getExpireMonth()+"/"+cardDto.getExpireYear());
            }else{
                ((ItemViewHolder)holder).date.setText("");
            }
            ((ItemViewHolder)holder).icon.setImageDrawable(null);
            // The icon was cleared just above, so a recycled row never keeps another card's logo;
            // a missing type, or any type other than VISA, MASTERCARD and AMEX, leaves the icon
            // empty.
            if(!TextUtils.isEmpty(cardDto.getCardType())){
                if(TextUtils.equals(cardDto.getCardType(), "VISA")){
                    ((ItemViewHolder)holder).icon.setImageResource(R.drawable.payment_icon_visa);
                }else if(TextUtils.equals(cardDto.getCardType(), "MASTERCARD")){
                    ((ItemViewHolder)holder).icon.setImageResource(R.drawable.payment_icon_mastercard);
                }else if(TextUtils.equals(cardDto.getCardType(), "AMEX")){
                    ((ItemViewHolder)holder).icon.setImageResource(R.drawable.payment_icon_ame);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SmoothCheckBox check;
        TextView number;
        TextView date;
        ImageView icon;
        OnRecyViewItemClickListener mListener;

        public ItemViewHolder(View itemView, OnRecyViewItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            check = (SmoothCheckBox)itemView.findViewById(R.id.osb_card_list_item_check);
            number = (TextView)itemView.findViewById(R.id.osb_card_list_item_number);
            date = (TextView)itemView.findViewById(R.id.osb_card_list_item_date);
            icon = (ImageView)itemView.findViewById(R.id.osb_card_list_item_icon);

            check.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the card at the holder's current position to the adapter's listener.
            mClickListener.clickOnItem(mItems.get(getPosition()));
        }
    }
}
