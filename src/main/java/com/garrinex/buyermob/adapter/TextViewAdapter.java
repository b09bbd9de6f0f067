/*
 * Shows one RecyclerView row per TextViewDto. An entry's URL is loaded as an image only when its
 * attach type is "1"; otherwise the icon is cleared. setTextViews copies entries into the
 * adapter's own list. A row tap hands the listener the URLs of every entry, in list order,
 * together with the tapped position.
 */
package com.garrinex.buyermob.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.TextViewDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TextViewDto> items = new ArrayList<>();
    private OnTextViewItemClickListener mClickListener;

    public TextViewAdapter(OnTextViewItemClickListener c) {
        mClickListener = c;
    }

    /**
     * Replaces the contents in place without notifying the view. The data must be non-null, since
     * ArrayList.addAll throws on null.
     */
    public void setTextViews(List<TextViewDto> data) {
        if (!items.isEmpty()) items.clear();
        items.addAll(data);
    }

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows.
     */
    public List<TextViewDto> getTextViews() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewViewHolder(LayoutInflater.from(BuyerApplication.getInstance()).inflate(R.layout.text_view_ll, parent, false), mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewDto tv = getTextViews().get(position);
        // A non-empty URL and attach type "1" are both required; any other case blanks the
        // recycled icon.
        if (holder instanceof TextViewViewHolder && !TextUtils.isEmpty(tv.getUrl()) && TextUtils.equals("1", tv.getAttachType())) {
            ImageUtil.getInstance().showImageUrl(items.get(position).getUrl(), ((TextViewViewHolder) holder).icon);
        } else if (holder instanceof TextViewViewHolder) {
            ((TextViewViewHolder) holder).icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return !getTextViews().isEmpty() ? getTextViews().size() : 0;
    }

    class TextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        OnTextViewItemClickListener mListener;

        public TextViewViewHolder(View itemView, OnTextViewItemClickListener c) {
            super(itemView);
            mListener = c;
            icon = (ImageView) itemView.findViewById(R.id.my_text_view_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every entry's URL is collected, including those not shown as images, so array index
            // i matches list position i.
            String[] imgs = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                imgs[i] = items.get(i).getUrl();
            }
            mListener.clickOnItem(imgs, getLayoutPosition());
        }
    }

    public interface OnTextViewItemClickListener {
        void clickOnItem(String[] imgs, int position);
    }
}
