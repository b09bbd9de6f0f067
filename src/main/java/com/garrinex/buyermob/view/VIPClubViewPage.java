/*
 * Builds the rows of a VIP product pager page, two products per row, but hands them to the
 * VIPClubViewPageDto given at construction instead of showing them itself. update inflates one row
 * per pair of products and fills the left and right slots with image, name, price, struck-through
 * earlier price and promo badge. It wires taps to click, then appends the row to the dto's page
 * views and a matching unselected dot to its dot list. click reports the tap with the page
 * position and category id and opens the item screen for the product code.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.model.VIPClubViewPageDto;
import com.garrinex.buyermob.model.VIPProductDto;
import com.garrinex.libs.utils.ImageUtil;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class VIPClubViewPage  extends LinearLayout{
	private LayoutInflater inflater;// 用来创建View
	/**
	 * This dto holds the lists that update appends to, and the class reaches them only through its
	 * getters.
	 */
	private VIPClubViewPageDto vip_dto;
	private Context _ctx;
	private String categoryID; // 类目ID
	private int position; // 每一页在ViewPage中的位置
	
	public VIPClubViewPage(Context context, VIPClubViewPageDto vip_dto, String category_id, int position) {
		super(context);
		this.vip_dto = vip_dto;
		_ctx = context;
		this.categoryID = category_id;
		this.position = position;
		inflater = LayoutInflater.from(context);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 根据数据填充界面
	 * 每个位置包含2个Item
	 * @param vip_products
	 */
	public void update(List<VIPProductDto> vip_products) {
		// Null or empty input changes nothing, either here or in the dto's lists.
		if(vip_products!=null&&vip_products.size()>0){
			
			this.removeAllViews(); // 清空UI
			
			LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int n = vip_products.size();
			
			// There is one pass per pair, so four products give rows at i = 0 and 2, each with
			// both slots filled.
			for (int i = 0; i < n; i += 2) {	
				
				View con = inflater.inflate(R.layout.vip_item,null);
				
				// 左边的
				LinearLayout ll_item1 = (LinearLayout)con.findViewById(R.id.ll_item1);
				ImageView iv_img_url1 = (ImageView)con.findViewById(R.id.iv_img_url1);
				TextView tv_produt_title1 = (TextView)con.findViewById(R.id.tv_produt_title1);
				TextView tv_price_prom1 = (TextView)con.findViewById(R.id.tv_price_prom1);
				TextView tv_price_range1 = (TextView)con.findViewById(R.id.tv_price_range1);
				LinearLayout ll_item_discount1 = (LinearLayout)con.findViewById(R.id.ll_item_discount1);
				TextView tv_item_discount1= (TextView)con.findViewById(R.id.tv_item_discount1);
				
				final VIPProductDto vipp1 = vip_products.get(i);
				
				ImageUtil.getInstance().showImageUrl(vipp1.getImg(), iv_img_url1);
				tv_produt_title1.setText(vipp1.getProductname());
				tv_price_prom1.setText(vipp1.getPrice());
				tv_price_range1.setText(vipp1.getBeforeprice());
				
				// "offplus" and "offplus-down" pick different badge backgrounds and show the promo
				// text. Any other class, null included, gets the plain VIP badge with empty text.
				if("offplus".equals(vipp1.getPromoclass())){
					ll_item_discount1.setBackgroundResource(R.drawable.vip_icon_percent_offplus);
					tv_item_discount1.setText(vipp1.getPromohtml());
				}else if("offplus-down".equals(vipp1.getPromoclass())){
					ll_item_discount1.setBackgroundResource(R.drawable.vip_icon_offplus);
					tv_item_discount1.setText(vipp1.getPromohtml());
				}else{ // vip 
					ll_item_discount1.setBackgroundResource(R.drawable.vip_icon_vip);
					tv_item_discount1.setText("");
				}
				
				ll_item1.setOnClickListener(new OnClickListener() { // 点击左边，进入商品详情
					
					@Override
					public void onClick(View v) {
						// 点击一个VIP 进入商品详情
						click(vipp1);
					}
				});
				
				// 右边的,因为是奇数排的，可能没有右边
				LinearLayout ll_item2 = (LinearLayout)con.findViewById(R.id.ll_item2);
				ImageView iv_img_url2 = (ImageView)con.findViewById(R.id.iv_img_url2);
				TextView tv_produt_title2 = (TextView)con.findViewById(R.id.tv_produt_title2);
				TextView tv_price_prom2 = (TextView)con.findViewById(R.id.tv_price_prom2);
				TextView tv_price_range2 = (TextView)con.findViewById(R.id.tv_price_range2);
				LinearLayout ll_item_discount2 = (LinearLayout)con.findViewById(R.id.ll_item_discount2);
				TextView tv_item_discount2= (TextView)con.findViewById(R.id.tv_item_discount2);
				
				// The strikethrough is OR-ed into the existing paint flags. The right price is
				// flagged even when its slot stays hidden.
				tv_price_range1.getPaint().setFlags(tv_price_range1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间加一杠
				tv_price_range2.getPaint().setFlags(tv_price_range2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间加一杠
				
				// This is true only for the last row of an odd count, for example n = 3 at i = 2.
				// The right slot keeps its space but gets no data and no listener.
				if(i + 2 > n){ // 没有第二列 隐藏掉
					ll_item2.setVisibility(View.INVISIBLE);
				}else{
					// 填充第二列
					final VIPProductDto vipp2 = vip_products.get(i + 1);
					
					ImageUtil.getInstance().showImageUrl(vipp2.getImg(), iv_img_url2);
					tv_produt_title2.setText(vipp2.getProductname());
					tv_price_prom2.setText(vipp2.getPrice());
					tv_price_range2.setText(vipp2.getBeforeprice());
					if("offplus".equals(vipp2.getPromoclass())){
						ll_item_discount2.setBackgroundResource(R.drawable.vip_icon_percent_offplus);
						tv_item_discount2.setText(vipp2.getPromohtml());
					}else if("offplus-down".equals(vipp2.getPromoclass())){
						ll_item_discount2.setBackgroundResource(R.drawable.vip_icon_offplus);
						tv_item_discount2.setText(vipp2.getPromohtml());
					}else{ // vip 
						ll_item_discount2.setBackgroundResource(R.drawable.vip_icon_vip);
						tv_item_discount2.setText("");
					}
					
					ll_item2.setOnClickListener(new OnClickListener() { // 点击右边，进入商品详情
						
						@Override
						public void onClick(View v) {
							// 点击一个VIP 进入商品详情
							click(vipp2);
						}
					});
				}
				
				// The row goes to the dto, not to this layout. These lists are not cleared here,
				// so calling update twice appends a second set of rows and dots.
				vip_dto.getPageViews().add(con);
				
				// 填充对应的圆点
				ImageView dot = new ImageView(_ctx);
				// Padding values are pixels, five on the left and right.
				dot.setPadding(5, 0, 5, 0);
				dot.setImageResource(R.drawable.item_dot_normal);
				vip_dto.getDots().add(dot);
			}
		}
	}
	
	/**
	 * 点击商品详情
	 * @param vipp
	 */
	public void click(VIPProductDto vipp){
		// 点击一个VIP 进入商品详情
		BuyerApplication.sendTrack("APP_U0001_VIPPAGE_ITEM_000"+((position*2)+1), categoryID ,vipp.getItemcode(), "null", "null", "null");
		// This event and the sendTrack id above use the suffix position*2+1, so page 0 gives 1 and
		// page 3 gives 7, whichever product was tapped. Page 5 gives 11, which is appended to the
		// fixed prefix to end in 00011.
		FlurryAgent.logEvent("home_vippage_item"+((position*2)+1),BuyerApplication.QUDAO_MAP);
		Intent intent = new Intent(_ctx, ItemActivity.class);
		// The item screen receives only the product code, under the key item_id.
		intent.putExtra("item_id", vipp.getItemcode());// 通过item商品ID跳转到详情页						
		_ctx.startActivity(intent);
	}
	
}
