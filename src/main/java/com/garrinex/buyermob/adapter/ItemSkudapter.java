/*
 * Lists a product's attribute lines, each as a title with a flow of value chips, and marks which
 * value is chosen and which can still be chosen. getView reads the row's attribute, finds its
 * chosen value id in defaultSku and passes it to updateFlowLayout, which builds one text or image
 * chip per value. Each chip asks checkAtrrIsVisible whether some sellable SKU in itemSkuRelAttrs
 * fits that value together with the other lines' choices. Taps are forwarded, with that answer, to
 * the AttrItemClick given through setItemClick.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NItemAttrDto;
import com.garrinex.buyermob.model.newdto.NItemAttrvalDto;
import com.garrinex.buyermob.model.newdto.NItemSkuRelAttrDto;
import com.garrinex.buyermob.view.FlowLayout;
import com.garrinex.libs.utils.Dip2PxUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;
import java.util.Map;

public class ItemSkudapter extends BaseAdapter{
	private List<NItemAttrDto> list;
	private Context context;
	/**
	 * Keys have the form "line_attrId", with the row index before the underscore and the attribute
	 * id after it, and each value is the value chosen for that attribute. When the map is null, no
	 * chip is drawn as chosen and every line acts as a wildcard.
	 */
	private Map<String, NItemAttrvalDto> defaultSku;
	/**
	 * Each entry's getSkuAttrVals() holds value ids joined by underscores, one per attribute line
	 * in list order, so part i belongs to row i.
	 */
	private List<NItemSkuRelAttrDto> itemSkuRelAttrs;
	private AttrItemClick aic;
	/**
	 * When set, this text replaces the value name on custom-size chips.
	 */
	private String result_attrCMString;
	public ItemSkudapter(Context context,List<NItemAttrDto> list,Map<String, NItemAttrvalDto> defaultSku
			,List<NItemSkuRelAttrDto> itemSkuRelAttrs){
		this.context=context;
		this.list=list;
		this.defaultSku=defaultSku;
		this.itemSkuRelAttrs=itemSkuRelAttrs;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setAttrString(String result_attrCMString){
	    this.result_attrCMString = result_attrCMString;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView==null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sku_item, null);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.flowLayout=(FlowLayout) convertView.findViewById(R.id.flowLayout);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		
		final NItemAttrDto item=list.get(position);
		holder.tv_title.setText(item.getAttrName()+":");
		// Stays -1 when no key names this attribute, so no chip matches and none is drawn as
		// chosen. If several keys match, the last one iterated wins, and a key with no underscore
		// makes split("_")[1] throw.
		long sk_id=-1;
		if (defaultSku!=null) {
			for (Map.Entry<String, NItemAttrvalDto> entry : defaultSku.entrySet()) {
				if (entry.getKey().split("_")[1].equals(""+item.getAttrId())) {
					sk_id = entry.getValue().getAttrValueId();
				}
			}
		}
		updateFlowLayout(position,item.getAttrName(), item.getItemAttrvalList(), holder,sk_id);
		return convertView;
	}

	public void updateFlowLayout(final int po, final String attrName, final List<NItemAttrvalDto> skuList, ViewHodler holder, long sk_id) {
		// The holder and its FlowLayout are reused across rows, so the previous row's chips must
		// be cleared before this row's are added.
		holder.flowLayout.removeAllViews();
		for (final NItemAttrvalDto sku : skuList) {
			final boolean isUseable=checkAtrrIsVisible(po, sku);
			
			// A value with custom size "1" always gets a text chip, even when it has a picture,
			// and any other value with a picture gets an image chip.
			if (sku.getPicUrl()==null||"1".equals(sku.getCustomSize())) {
				//设置文字
				View itemView=View.inflate(context, R.layout.flow_text, null);
				TextView tv_arr=(TextView) itemView.findViewById(R.id.tv_arr);
				ImageView iv_selected=(ImageView) itemView.findViewById(R.id.iv_selected);
				FrameLayout fl_text=(FrameLayout) itemView.findViewById(R.id.fl_text);
				tv_arr.setText(sku.getAttrValName());
				if ("1".equals(sku.getCustomSize())){
				    // The 300dp width is kept if reading the display width throws. Otherwise the
				    // chip spans the screen width less 10dp.
				    int w =Dip2PxUtil.dip2px(context, 300);
				    try {
				        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
				        int screenWidth= wm.getDefaultDisplay().getWidth();
				        w = screenWidth - Dip2PxUtil.dip2px(context, 10);
				    } catch (Exception e) {
				    }
				    tv_arr.setWidth(w);
				    tv_arr.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    if (result_attrCMString!=null) {
                        tv_arr.setText(result_attrCMString);
                    }
				}
				// A value that cannot be combined with the current choices gets the sold-out
				// background, whether or not it is the chosen one.
				if (isUseable) {
					if ("1".equals(sku.getCustomSize())){
					    if (sk_id==sku.getAttrValueId()) {
					        iv_selected.setVisibility(View.VISIBLE);
							tv_arr.setBackgroundResource(R.drawable.item_sku_textbg_custom_select);
						}else {
						    iv_selected.setVisibility(View.GONE);
							tv_arr.setBackgroundResource(R.drawable.item_sku_textbg_custom_nom);
						}
					}else{
						if (sk_id==sku.getAttrValueId()) {
						    iv_selected.setVisibility(View.VISIBLE);
							tv_arr.setBackgroundResource(R.drawable.item_sku_textbg_select);
						}else {
						    iv_selected.setVisibility(View.GONE);
							tv_arr.setBackgroundResource(R.drawable.item_sku_textbg_nom);
						}
					}
				}else {
				    iv_selected.setVisibility(View.GONE);
					tv_arr.setBackgroundResource(R.drawable.item_sku_textbg_soldout);
				}
				// Taps on unusable values are still forwarded, carrying isUseable, so the listener
				// decides what to do. With no listener set, taps do nothing.
				fl_text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (aic!=null) {
							aic.click(isUseable,po, attrName, sku, skuList);
						}
					}
				});
				holder.flowLayout.addView(itemView);
			}else{
				
				//设置图片
				View itemView=View.inflate(context, R.layout.flow_img, null);
				ImageView iv_image=(ImageView) itemView.findViewById(R.id.iv_image);
				ImageView iv_selected=(ImageView) itemView.findViewById(R.id.iv_selected);
				RelativeLayout fl_lay=(RelativeLayout) itemView.findViewById(R.id.fl_lay);
				ImageUtil.getInstance().showImageUrl(sku.getPicUrl(), iv_image);
				if (isUseable) {
					if (sk_id==sku.getAttrValueId()) {
						iv_selected.setBackgroundResource(R.drawable.item_sku_border_color_sellcted);
					}else {
						iv_selected.setBackgroundResource(R.drawable.item_sku_border_color);
					}
				}else {
					iv_selected.setBackgroundResource(R.drawable.item_sku_textbg_soldout);
				}
				
				fl_lay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (aic!=null) {
							aic.click(isUseable,po, attrName, sku, skuList);
						}
					}
				});
				holder.flowLayout.addView(itemView);
			}
		}
	}
	
	public void setItemClick(AttrItemClick aic){
		this.aic=aic;
	}
	
	public interface AttrItemClick{
		public void click(boolean isUseable,int line,String attrName,NItemAttrvalDto sku,List<NItemAttrvalDto> skuList);
	}
	
	// A value is selectable if some SKU with a sale status other than 0 contains it
	// and matches the default selection in every other attribute line.
	private boolean checkAtrrIsVisible(int line,NItemAttrvalDto sku){
		// Slot i holds line i's chosen value id as a string, or null when that line has no choice.
		// A key prefix outside 0..list.size()-1 throws.
		String[] attrid_size = new String[list.size()];
		if (defaultSku!=null) {
			for (Map.Entry<String, NItemAttrvalDto> entry : defaultSku.entrySet()) {//key 0_3228
				int i_key = Integer.parseInt(entry.getKey().split("_")[0]);
				attrid_size[i_key] = ""+entry.getValue().getAttrValueId();
			}
		}
		
		for(NItemSkuRelAttrDto skurel:itemSkuRelAttrs){
			String[] skuAttrVal=skurel.getSkuAttrVals().split("_");//属性attrValueId组合
			// Each SKU string must have at least line+1 parts, or indexing throws.
			if (skuAttrVal[line].equals(""+sku.getAttrValueId())) {
				boolean isMatch=true;
				for (int def_i = 0; def_i <  attrid_size.length; def_i++) {
					if (def_i!=line) {
						if (attrid_size[def_i]!=null && !attrid_size[def_i].equals(skuAttrVal[def_i])) {
							isMatch=false;
							break;
						}
					}
				}
				// A SKU that fits but has sale status 0 is skipped and the search goes on, so the
				// result is false only when no fitting SKU is for sale.
				if (isMatch && skurel.getSkuSaleStatus()!=0) {
					return true;
				}
			}
		}
		return false;
	}
	class ViewHodler{
		TextView tv_title;
		FlowLayout flowLayout;
	}
}
