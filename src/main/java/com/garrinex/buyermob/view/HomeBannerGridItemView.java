/*
 * A grid cell showing one banner's image and title from an NBannerAC. init drops the earlier child
 * and inflates a fresh layout each time, keeping the inflated root in mView.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NBannerAC;
import com.garrinex.libs.utils.ImageUtil;

public class HomeBannerGridItemView extends LinearLayout{
	Context m_context;
	NBannerAC m_banner;
	View mView;
	public HomeBannerGridItemView(Context context) {
		super(context);
		m_context = context;
	}
	
	
	public void init(NBannerAC item){
		this.m_banner = item;

		this.removeAllViews();
		
		mView = LayoutInflater.from(m_context).inflate(
				R.layout.home_banner_grid_item, null);
		this.addView(mView);

		ImageView icon = (ImageView) mView.findViewById(R.id.home_banner_grid_img);
		// An empty image URL or title leaves what the layout already shows, with no load and no
		// text set.
		if (!TextUtils.isEmpty(m_banner.getImgUrl())) {
			ImageUtil.getInstance().showImageUrl(m_banner.getImgUrl(), icon);
		}
		TextView title = (TextView) mView.findViewById(R.id.home_banner_grid_name);
		if (!TextUtils.isEmpty(m_banner.getTitle())) {
			title.setText(m_banner.getTitle());
		}
	}
}
