/*
 * Turns a run of text into a blue, non-underlined link that, when tapped, parses its stored string
 * as a Uri and passes it to MesssageDetailAdapter.goUrlPage with the span's context.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class MURLClickSpan extends ClickableSpan {
    private String url;
    private Context mContext;

    public MURLClickSpan(Context context ,String clikString) {
        super();
        mContext = context;
        url = clikString;
    }

    @Override
    public void onClick(View widget) {
        Uri uri=Uri.parse(url);
        MesssageDetailAdapter.goUrlPage(mContext, uri);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(false);
    } 
}
