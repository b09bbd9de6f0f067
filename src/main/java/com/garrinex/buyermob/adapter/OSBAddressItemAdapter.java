/*
 * Shows saved shipping addresses in a RecyclerView, one row per NShippingInfoDto, with a check
 * mark on the default address. onCreateViewHolder inflates a row and builds an ItemViewHolder that
 * looks up the row's views once. onBindViewHolder then fills those views from the item at the
 * given position. A tap on the row or its check box goes through the holder to the listener passed
 * to the constructor, which receives the address at the holder's current position.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.view.SmoothCheckBox;

import java.util.List;

public class OSBAddressItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up once the adapter is notified; a null list gives a count of zero.
     */
    private List<NShippingInfoDto> mItems;
    private Context mContext;

    private OnRecyViewItemClickListener mClickListener;
    public interface OnRecyViewItemClickListener{
        void clickOnItem(NShippingInfoDto info);
    }

    public OSBAddressItemAdapter(List<NShippingInfoDto> items, Context context, OnRecyViewItemClickListener listener){
        this.mItems = items;
        this.mContext = context;
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.onestepbuy_address_list_item, parent, false);
        return new ItemViewHolder(v,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            NShippingInfoDto addressInfo = mItems.get(position);
            // One builder is reused for every line of the row, and each section clears it with
            // setLength(0) before appending.
            StringBuilder sb = new StringBuilder();
            // Only the exact string "1" marks the default address; the else branch clears the
            // check so a recycled row does not keep the mark of an earlier address.
            if(TextUtils.equals(addressInfo.getDefaultAddress(), "1")){
                ((ItemViewHolder)holder).check.setChecked(true);
            }else{
                ((ItemViewHolder)holder).check.setChecked(false);
            }
            // Either name part is enough to build the line, and a missing part becomes empty, so
            // first name "Ann" with no last name shows "Ann " with a trailing space.
            if(!TextUtils.isEmpty(addressInfo.getFirstname()) || !TextUtils.isEmpty(addressInfo.getLastname())){
                sb.setLength(0);
                sb.append(addressInfo.getFirstname() == null ? "" : addressInfo.getFirstname());
                sb.append(" ");
                sb.append(addressInfo.getLastname() == null ? "" : addressInfo.getLastname());
                ((ItemViewHolder)holder).name.setText(sb.toString());
            }else{
                ((ItemViewHolder)holder).name.setText("");
            }
            // Line two is joined only when line one exists, e.g. "12 Main St" and "Apt 4" give "12
            // Main St,Apt 4"; line two on its own shows nothing.
            if(!TextUtils.isEmpty(addressInfo.getAddressline1()) ){
                sb.setLength(0);
                sb.append(addressInfo.getAddressline1());
                if(!TextUtils.isEmpty(addressInfo.getAddressline2())){
                    sb.append(",");
                    sb.append(addressInfo.getAddressline2());
                }
                ((ItemViewHolder)holder).street.setText(sb.toString());
            }else{
                ((ItemViewHolder)holder).street.setText("");
            }
            // City, state and postal code must all be present; if any one is empty the whole line
            // is blank rather than partial.
            if(!TextUtils.isEmpty(addressInfo.getCity()) && !TextUtils.isEmpty(addressInfo.getState()) && !TextUtils.isEmpty(addressInfo.getPostalcode())){
                sb.setLength(0);
                sb.append(addressInfo.getCity());
                sb.append(",");
                sb.append(addressInfo.getState());
                sb.append(",");
                sb.append(addressInfo.getPostalcode());
                ((ItemViewHolder)holder).city.setText(sb.toString());
            }else{
                ((ItemViewHolder)holder).city.setText("");
            }
            if(!TextUtils.isEmpty(addressInfo.getCountryname())){
                ((ItemViewHolder)holder).country.setText(addressInfo.getCountryname());
            }else{
                ((ItemViewHolder)holder).country.setText("");
            }

            // The view held in zip receives the telephone value, not a postal code.
            if(!TextUtils.isEmpty(addressInfo.getTel())){
                ((ItemViewHolder)holder).zip.setText(addressInfo.getTel());
            }else{
                ((ItemViewHolder)holder).zip.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Holds the row's views so that binding avoids repeated lookups, and sends clicks on both the
     * row and the check box to one handler.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SmoothCheckBox check;
        TextView name;
        TextView street;
        TextView city;
        TextView country;
        TextView zip;
        OnRecyViewItemClickListener mListener;

        public ItemViewHolder(View itemView, OnRecyViewItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            check = (SmoothCheckBox)itemView.findViewById(R.id.osb_address_list_item_check);
            name = (TextView)itemView.findViewById(R.id.osb_address_list_item_name);
            street = (TextView)itemView.findViewById(R.id.osb_address_list_item_street);
            city = (TextView)itemView.findViewById(R.id.osb_address_list_item_city);
            country = (TextView)itemView.findViewById(R.id.osb_address_list_item_country);
            zip = (TextView)itemView.findViewById(R.id.osb_address_list_item_zip);
            check.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the holder's current position, so the item reported is the one this row shows
            // now, even after recycling.
            mClickListener.clickOnItem(mItems.get(getPosition()));
        }
    }
}
