/*
 * Shows a list of strings as name/value rows by splitting each string at colons into a label and a
 * value. The list is set from outside with setmCustom, which does not refresh the view by itself.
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

import java.util.List;

/**
 * 类描述： CustomTipsAdapter 类功能描述：特殊属性
 */
public class CustomTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<String> mCustom;

    public CustomTipsAdapter(Context context) {
        mContext = context;
    }

    public List<String> getmCustom() {
        return mCustom;
    }

    /**
     * Does not notify the adapter, so the new list shows after the caller refreshes it.
     */
    public void setmCustom(List<String> mCustom) {
        this.mCustom = mCustom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomTipsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_custom_tips_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomTipsViewHolder) {
            // For example, "a:b:c" shows name "a:" and value "b", and "c" is not shown. A string
            // with no colon shows whole as the name plus ":". An empty string splits to no pieces,
            // so both texts are blank.
            String[] texts = TextUtils.split(getmCustom().get(position), ":");
            if (texts.length > 0 && !TextUtils.isEmpty(texts[0])) {
                ((CustomTipsViewHolder) holder).name.setText(texts[0] + ":");
            } else {
                ((CustomTipsViewHolder) holder).name.setText("");
            }
            if (texts.length > 1 && !TextUtils.isEmpty(texts[1])) {
                ((CustomTipsViewHolder) holder).value.setText(texts[1]);
            } else {
                ((CustomTipsViewHolder) holder).value.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return getmCustom() != null ? getmCustom().size() : 0;
    }

    class CustomTipsViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;

        public CustomTipsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.custom_name);
            value = (TextView) itemView.findViewById(R.id.custom_value);
        }
    }
}
