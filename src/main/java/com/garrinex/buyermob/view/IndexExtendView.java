/*
 * Builds a vertical stack with one section per ExtendDto, each holding a title and a container of
 * product tiles. Tapping a tile sends two analytics events, keyed by the normalized title and the
 * tile's position, and then opens ItemActivity with the product's item id. Tapping a section calls
 * click(), an empty hook for subclasses to override.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.model.index.ExtendDto;
import com.garrinex.buyermob.model.index.ProductDto;
import com.garrinex.libs.utils.ImageUtil;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class IndexExtendView extends LinearLayout {
	private Context _ctx;
	private LayoutInflater inflater;

	public IndexExtendView(Context context) {
		super(context);
		this._ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(0, 0, 0, 0);
	}

	/**
	 * A null or empty list leaves the sections already shown in place, and any other list replaces
	 * them all.
	 */
	public void update(List<ExtendDto> iwrs) {
		if (iwrs != null && iwrs.size() > 0) {
			this.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < iwrs.size(); i++) {
				ExtendDto iwr = iwrs.get(i);
				View con = inflater.inflate(R.layout.index_extend_item, null);
				TextView tv_extendTitle = (TextView) con.findViewById(R.id.tv_extendTitle);
				LinearLayout ll_extend_container = (LinearLayout) con.findViewById(R.id.ll_extend_container);
				tv_extendTitle.setText(iwr.geteTitle());
				ll_extend_container.removeAllViews();
				// The title is shown before this check, and a null title is turned into "" so the
				// string calls below have a value to work on.
				if(iwr.geteTitle()==null){
					iwr.seteTitle("");
				}
				// Spaces are removed and the title is upper-cased. toUpperCase() follows the
				// default locale, so in Turkish "daily picks" gives "DAİLYPİCKS", and the second
				// replaceAll maps that back to "DAILYPICKS".
				final String title_ = iwr.geteTitle().replaceAll(" ", "").toUpperCase().replaceAll("İ", "I");
				
				
				for (int j = 0; j < iwr.geteList().size(); j++) {
					
					View view = inflater.inflate(R.layout.index_bestselling_item, null);
					// Each entry of the section list is cast to ProductDto.
					final ProductDto pd = (ProductDto) iwr.geteList().get(j);
					
					ImageView iv_img_url = (ImageView) view.findViewById(R.id.iv_img_url);
					TextView tv_price_range = (TextView) view.findViewById(R.id.tv_price_range);
					ImageUtil.getInstance().showImageUrl(pd.getImg_url(), iv_img_url);
					tv_price_range.setText(pd.getPrice_range());
					// Event names use the zero-based index plus one. The second tile under "Best
					// Sellers" sends "APP_U0001_BESTSELLERS_0002" and the event "BESTSELLERS2".
					final int pp = j;
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							BuyerApplication.sendTrack("APP_U0001_"+title_+"_000"+(pp + 1), "null", pd.getItem_id(),
									"null", "null", "null");
							FlurryAgent.logEvent(title_+(pp + 1), BuyerApplication.QUDAO_MAP);
							Intent intent = new Intent(_ctx, ItemActivity.class);
							intent.putExtra("item_id", pd.getItem_id());
							_ctx.startActivity(intent);
						}
					});
					ll_extend_container.addView(view);
				}

				this.addView(con, params);
				con.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click();
					}
				});
			}
		}
	}

	/**
	 * This is a no-op here, and a subclass overrides it to react to a section tap.
	 */
	public void click() {
	};
}
