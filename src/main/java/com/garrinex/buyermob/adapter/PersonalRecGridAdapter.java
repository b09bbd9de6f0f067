/*
 * Fills a grid of recommended products from PersonalRecDto entries, each cell showing an image, a
 * price with an optional unit, and a promotion badge. addData appends to the constructor's list
 * and setData replaces its contents, each followed by a redraw. getView inflates a cell only when
 * none is recycled and keeps its views in a ViewHolder tag. On every call it resets the background
 * and the badge before applying the entry, so recycled cells carry nothing over. Entries without
 * an image URL are bound but hidden.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class PersonalRecGridAdapter extends BaseAdapter {

    /**
     * The constructor's list is used directly, so addData and setData change the caller's list
     * too; it must not be null, since getCount reads its size.
     */
    private List<PersonalRecDto> mInfos;
    private Context mContext;

    class ViewHolder {
        ImageView imageView;
        TextView contentView;
        LinearLayout ll_item_discount;
        ImageView iv_item_discount;
        TextView tv_item_discount;
        TextView tv_item_unit;
    }


    public PersonalRecGridAdapter(Context context, List<PersonalRecDto> recInfos) {
        this.mContext = context;
        this.mInfos = recInfos;
    }

    public void addData(List<PersonalRecDto> infos) {
        if (infos != null) {
            this.mInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current entries but still redraws.
     */
    public void setData(List<PersonalRecDto> infos) {
        if (infos != null) {
            this.mInfos.clear();
            this.mInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalRecDto info = mInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_recomend_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.ll_item_discount = (LinearLayout) convertView.findViewById(R.id.ll_item_discount);
            viewHolder.iv_item_discount = (ImageView) convertView.findViewById(R.id.iv_item_discount);
            viewHolder.tv_item_discount = (TextView) convertView.findViewById(R.id.tv_item_discount);
            viewHolder.tv_item_unit = (TextView) convertView.findViewById(R.id.news_unit);
            convertView.setTag(viewHolder);

        }


        convertView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        // The holder is read from the tag for both freshly inflated and recycled cells, since the
        // tag was set when the cell was inflated.
        viewHolder = (ViewHolder) convertView.getTag();
        // Without nPrice, the discount price is used when it is non-empty, otherwise the original
        // price, with null shown as empty; e.g. original "10.00", discount "8.00" and measure "kg"
        // show "8.00" and "/ kg".
        if(TextUtils.isEmpty(info.getnPrice())){
            String price = info.getOriginalPrice();
            if (!"".equals(info.getDiscountPrice()) && info.getDiscountPrice() != null) {
                price = info.getDiscountPrice();
            }
            if(price == null){
                price = "";
            }
            viewHolder.contentView.setText(price);
            if(!TextUtils.isEmpty(info.getMeasure())){
                viewHolder.tv_item_unit.setVisibility(View.VISIBLE);
                viewHolder.tv_item_unit.setText("/ " + info.getMeasure());
            }else{
                viewHolder.tv_item_unit.setVisibility(View.GONE);
            }
        }else{
            // With nPrice present, a trailing space separates it from the unit, and the unit view
            // is shown even if nUnit is empty.
            viewHolder.contentView.setText(info.getnPrice() + " ");
            viewHolder.tv_item_unit.setVisibility(View.VISIBLE);
            viewHolder.tv_item_unit.setText(info.getnUnit());
        }

        ImageUtil.getInstance().showImageUrl(info.getImgUrl(),viewHolder.imageView);

        // The badge's visibility and normal background are reset first, because only some branches
        // change them and a recycled cell may still hold the previous entry's badge.
        viewHolder.ll_item_discount.setVisibility(View.VISIBLE);
        viewHolder.ll_item_discount.setBackgroundResource(R.color.icon_nomal);
        // For types "0" and "50" the badge reads the rate plus the percent-off text, and the extra
        // image shows only for "50"; an empty or null rate hides the whole badge, so the text set
        // just before is never seen.
        if ("0".equals(info.getPromoType()) || "50".equals(info.getPromoType())) {
            viewHolder.tv_item_discount.setText(info.getDiscountRate() + ResourceUtil.getResources().getString(R.string.icon_percent_off));
            if (!"".equals(info.getDiscountRate()) && info.getDiscountRate() != null) {
                if ("50".equals(info.getPromoType()))
                    viewHolder.iv_item_discount.setVisibility(View.VISIBLE);
                else
                    viewHolder.iv_item_discount.setVisibility(View.GONE);
                viewHolder.ll_item_discount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_item_discount.setVisibility(View.GONE);
            }
        } else if ("10".equals(info.getPromoType()) || "60".equals(info.getPromoType())) {
            // Types "10" and "60" format the rate through the currency string and append the off
            // text; "60" alone shows the extra image.
            viewHolder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, info.getDiscountRate()) + " " +  ResourceUtil.getResources().getString(R.string.icon_off));
            if (!"".equals(info.getDiscountRate()) && info.getDiscountRate() != null) {
                if ("60".equals(info.getPromoType()))
                    viewHolder.iv_item_discount.setVisibility(View.VISIBLE);
                else
                    viewHolder.iv_item_discount.setVisibility(View.GONE);
                viewHolder.ll_item_discount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_item_discount.setVisibility(View.GONE);
            }
        } else if ("20".equals(info.getPromoType())) {
            // Type "20" needs no rate: it switches to the VIP colour and text and hides the extra
            // image.
            viewHolder.ll_item_discount.setBackgroundResource(R.color.icon_vip);
            viewHolder.iv_item_discount.setVisibility(View.GONE);
            viewHolder.tv_item_discount.setText(ResourceUtil.getResources().getString(R.string.icon_vip));
        } else if ("30".equals(info.getPromoType()) || "70".equals(info.getPromoType())) {
            // Types "30" and "70" use the percent-off-plus text, with the extra image for "70"
            // only.
            viewHolder.tv_item_discount.setText(info.getDiscountRate() + ResourceUtil.getResources().getString(R.string.icon_percent_off_plus));
            if (!"".equals(info.getDiscountRate()) && info.getDiscountRate() != null) {
                if ("70".equals(info.getPromoType()))
                    viewHolder.iv_item_discount.setVisibility(View.VISIBLE);
                else
                    viewHolder.iv_item_discount.setVisibility(View.GONE);
                viewHolder.ll_item_discount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_item_discount.setVisibility(View.GONE);
            }
        } else if ("40".equals(info.getPromoType()) || "80".equals(info.getPromoType())) {
            // Types "40" and "80" use the currency amount and the off-plus text, with the extra
            // image for "80" only.
            viewHolder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, info.getDiscountRate()) + " " + ResourceUtil.getResources().getString(R.string.icon_off_plus));
            if (!"".equals(info.getDiscountRate()) && info.getDiscountRate() != null) {
                if ("80".equals(info.getPromoType()))
                    viewHolder.iv_item_discount.setVisibility(View.VISIBLE);
                else
                    viewHolder.iv_item_discount.setVisibility(View.GONE);
                viewHolder.ll_item_discount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_item_discount.setVisibility(View.GONE);
            }
        } else{
            // Any other type, or a null one, hides the badge.
            viewHolder.ll_item_discount.setVisibility(View.GONE);
        }

        // A cell with no image URL is set GONE but still counts toward getCount, so it keeps its
        // position.
        if (TextUtils.isEmpty(info.getImgUrl()))
            convertView.setVisibility(View.GONE);
        else
            convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

}
