/*
 * Builds a vertical list of payment_card_item rows, one per CardDto, and acts as the slide
 * listener that keeps at most one SlideView open at a time. update clears the list and then
 * inflates and adds a row per card, routing each row tap to click. onSlide keeps the most recently
 * opened SlideView in mLastSlideViewWithStatusOn, state that carries over between calls, so that
 * opening another view can collapse it.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CardDto;

import java.util.List;

public class PaymentCardView extends LinearLayout implements SlideView.OnSlideListener {

    private Context _ctx;

    private LayoutInflater inflater;

    private boolean is_promotions;

    public PaymentCardView(Context _ctx, boolean is_promotions) {
        super(_ctx);
        this._ctx = _ctx;
        inflater = LayoutInflater.from(_ctx);

        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.VERTICAL);

        this.is_promotions = is_promotions;

        setPadding(0, 0, 0, 0);
    }


    public void update(List<CardDto> cards) {
        // Returns early on null or empty input and leaves the previous rows in place; otherwise it
        // rebuilds the list from scratch.
        if (cards != null && cards.size() > 0) {

            removeAllViews();

            int len = cards.size();

            LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < len; i++) {
                final CardDto dto = cards.get(i);

                View convertView = inflater.inflate(R.layout.payment_card_item, null);

                ImageView cardImg = (ImageView) convertView.findViewById(R.id.tv_pay_card_img);
                TextView cardNo = (TextView) convertView.findViewById(R.id.tv_pay_card_cardno);
                LinearLayout expiredLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay_card_expired);
                RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pay_card_bg);

                addView(convertView, fp);

                // Every row calls the same no-argument click, so which card was tapped is not
                // passed along.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click();
                    }
                });
            }
        }
    }

    public void click() {

    }

    /**
     * Holds the SlideView most recently reported open; it is shrunk when a different view slides.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    public void onSlide(View view, int status) {

        // Collapsing before recording keeps at most one view open: if A is open and B slides, A
        // shrinks, and B is stored once its status is 2. Any other status leaves the stored view
        // as it is, so a later slide of another view still shrinks it.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: the slide view is now open
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

}
