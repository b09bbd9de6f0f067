/*
 * Fills rows of recommended products with an image, a price and a promotion badge. The price is
 * shown as given if it already contains the currency text, and is otherwise formatted into the
 * currency string. The badge is chosen from the promotion type code: "0"/"50" percent off,
 * "10"/"60" amount off, "20" VIP, "30"/"70" percent off plus, "40"/"80" amount off plus, and any
 * other code hides it. In each pair the second code also shows the badge image, and every type
 * except VIP hides the badge when the discount rate is null or empty.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class ItemRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<NProductDto> mInfos;

    public ItemRecommendAdapter(Context context, List<NProductDto> infos) {
        super();
        this.mContext = context;
        this.mInfos = infos;
    }

    public int getCount() {
        return mInfos.size();
    }

    public Object getItem(int position) {
        return mInfos.get(position);
    }

    public long getItemId(int position) {
        // Every position reports id 0, so callers must identify rows by position or by getItem.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NProductDto item = mInfos.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
            holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
            holder.ll_item_discount = (LinearLayout) convertView.findViewById(R.id.ll_item_discount);
            holder.iv_item_discount = (ImageView) convertView.findViewById(R.id.iv_item_discount);
            holder.tv_item_discount = (TextView) convertView.findViewById(R.id.tv_item_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String originalPrice = item.getOriginalPrice();
        // A null price is treated as empty before the currency check below.
        if(originalPrice == null){
        	originalPrice = "";
        }

        // The currency string formatted with an empty argument leaves only its fixed text; a price
        // that already contains that text is shown unchanged, any other price is formatted into
        // the currency string.
        if (originalPrice.indexOf(ResourceUtil.getResources().getString(R.string.currency, "")) > -1) {
            originalPrice = item.getOriginalPrice();
        } else {
            originalPrice = ResourceUtil.getResources().getString(R.string.currency, originalPrice);
        }

        holder.contentView.setText(originalPrice);

        ImageUtil.getInstance().showImageUrl(item.getImgUrl(), holder
                .imageView);

        // The badge is made visible with the normal background before branching, so a recycled row
        // never keeps the VIP colour or a hidden badge from an earlier item.
        holder.ll_item_discount.setVisibility(View.VISIBLE);
        //默认
        holder.ll_item_discount.setBackgroundResource(R.color.icon_nomal);
        // Percent-off text is set before the rate check, so a hidden badge still carries text; a
        // rate of "15" yields "15" followed by the percent-off label.
        if ("0".equals(item.getPromoType()) || "50".equals(item.getPromoType())) {//优惠百分浮层
            holder.tv_item_discount.setText(item.getDiscountRate() +ResourceUtil.getResources().getString(R.string.icon_percent_off));
            // The empty check comes first and is null-safe, so both an empty and a null rate hide
            // the whole badge.
            if(!"".equals(item.getDiscountRate())&&item.getDiscountRate()!=null){
                if("50".equals(item.getPromoType())){
                    holder.iv_item_discount.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_item_discount.setVisibility(View.GONE);
                }
                holder.ll_item_discount.setVisibility(View.VISIBLE);
            }else{
                holder.ll_item_discount.setVisibility(View.GONE);
            }

        } else if ("10".equals(item.getPromoType()) || "60".equals(item.getPromoType())) {//优惠多少浮层
            // Amount-off badge: the rate is formatted into the currency string, then a space and
            // the off label follow.
            holder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate())+" "+ResourceUtil.getResources().getString(R.string.icon_off));
            if(!"".equals(item.getDiscountRate())&&item.getDiscountRate()!=null){
                if("60".equals(item.getPromoType())){
                    holder.iv_item_discount.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_item_discount.setVisibility(View.GONE);
                }
                holder.ll_item_discount.setVisibility(View.VISIBLE);
            }else{
                holder.ll_item_discount.setVisibility(View.GONE);
            }
        } else if ("20".equals(item.getPromoType())) {//vip
            // VIP has no rate check: the badge stays visible from the default above, with its own
            // background and label and no image.
            holder.ll_item_discount.setBackgroundResource(R.color.icon_vip);
            holder.iv_item_discount.setVisibility(View.GONE);
            holder.tv_item_discount.setText(ResourceUtil.getResources().getString(R.string.icon_vip));
        } else if ("30".equals(item.getPromoType()) || "70".equals(item.getPromoType())) {//优惠百分浮层
            // Same as the percent-off case but with the plus label.
            holder.tv_item_discount.setText(item.getDiscountRate() +ResourceUtil.getResources().getString(R.string.icon_percent_off_plus));
            if(!"".equals(item.getDiscountRate())&&item.getDiscountRate()!=null){
                if("70".equals(item.getPromoType())){
                    holder.iv_item_discount.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_item_discount.setVisibility(View.GONE);
                }
                holder.ll_item_discount.setVisibility(View.VISIBLE);
            }else{
                holder.ll_item_discount.setVisibility(View.GONE);
            }
        } else if ("40".equals(item.getPromoType()) || "80".equals(item.getPromoType())) {//优惠多少浮层
            // Same as the amount-off case but with the plus label.
            holder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate())+" "+ResourceUtil.getResources().getString(R.string.icon_off_plus));
            if(!"".equals(item.getDiscountRate())&&item.getDiscountRate()!=null){
                if("80".equals(item.getPromoType())){
                    holder.iv_item_discount.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_item_discount.setVisibility(View.GONE);
                }
                holder.ll_item_discount.setVisibility(View.VISIBLE);
            }else{
                holder.ll_item_discount.setVisibility(View.GONE);
            }
        }else{//隐藏所有
            // Unknown or null promotion types hide the badge entirely.
            holder.ll_item_discount.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView contentView;
        LinearLayout ll_item_discount;
        ImageView iv_item_discount;
        TextView tv_item_discount;
    }
}
