/*
 * Shows one category row: the constructor inflates welcome_b_item, keeps its category_name text
 * view and attaches the row to this LinearLayout, and updateView writes a category name and
 * colours the row by selection.
 */
package com.garrinex.buyermob.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.WelcomeDto;

public class WelcomeViewHolder extends LinearLayout {
    private Context mContext;
    private View mView;
    private TextView mText;

    public View getmView() {
        return mView;
    }

    public WelcomeViewHolder(Context context) {
        super(context);
        this.mContext = context;
        // With a null parent the XML root's layout attributes are dropped, so the addView below
        // supplies full width and wrap-content height.
        mView = LayoutInflater.from(mContext).inflate(R.layout.welcome_b_item, null);
        mText= (TextView) mView.findViewById(R.id.category_name);
        this.addView(mView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateView(WelcomeDto info,boolean isSelect){
        mText.setText(info.getCategoryName());
        // Selected rows get the background colour resource and all others white; the colour is the
        // only selection marker.
        if (isSelect) {
            mView.setBackgroundColor(mContext.getResources().getColor(R.color.background));
        } else {
            mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
