/*
 * Shows one catalogue item and lets the buyer choose options, quantity and shipping, favourite it,
 * claim seller coupons, add it to the cart or buy it at once. onCreate posts for the base record,
 * and only when that parses does onItemLoaded reveal the page and start the SKU, review, coupon
 * and recommendation loads, since they need the loaded item. The SKU choice lives in attrList,
 * skuList, defaultSku and selectedSku, and each change of choice goes through onSkuChanged, which
 * resolves the SKU again, rebuilds the option rows and redraws the wholesale prices. Cart,
 * buy-now, favourite and coupon actions need a login: without one they open the login screen under
 * a request code, and onActivityResult calls them again with from=1, so a login that is still
 * missing ends quietly instead of reopening the screen. getOrderParams gathers the current
 * quantity, SKU, shipping and custom-size choices for both order posts.
 */
package com.garrinex.buyermob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.presenter.ItemYMLByVIsitPresenter;
import com.garrinex.buyermob.activity.viewinterface.ItemYMLIF;
import com.garrinex.buyermob.adapter.GalleryImageAdapter;
import com.garrinex.buyermob.adapter.ItemActCouponAdapter;
import com.garrinex.buyermob.adapter.ItemSkudapter;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.CartItemCountChange;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.OneBuyShippingMethod;
import com.garrinex.buyermob.model.newdto.NItemAttrDto;
import com.garrinex.buyermob.model.newdto.NItemAttrvalDto;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.NItemSkuRelAttrDto;
import com.garrinex.buyermob.model.newdto.NReviewSummaryInfoDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.NWholesaleQtyRangeDto;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskFavAddOrRemove;
import com.garrinex.buyermob.task.TaskGetSellerCoupons;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.CartNumberPicker;
import com.garrinex.buyermob.view.ItemWholeSaleView;
import com.garrinex.buyermob.view.PersonalRecommendView;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页. Started with "item_id" (String) and an optional "d1track" (String). When the
 * favourite state changed it hands back RESULT_OK with "refresh"=true (NewFavoriteActivity).
 */
public class ItemActivity extends BaseActivity implements ItemYMLIF, View.OnClickListener {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. Each of the four
	 * login codes re-runs the action that needed the login, and the other two carry back a
	 * shipping choice and a custom-size choice.
	 */
	private static final int REQUEST_LOGIN_CART = 1;
	private static final int REQUEST_LOGIN_BUY = 2;
	private static final int REQUEST_LOGIN_FAV = 3;
	private static final int REQUEST_LOGIN_COUPON = 4;
	private static final int REQUEST_SHIPPING = 5;
	private static final int REQUEST_CUSTOM_MADE = 6;

	/**
	 * Raw "item_id" extra; it is sent only to the base-info request, and every later request uses
	 * itemDto.getItemCode() instead.
	 */
	private String itemId;
	private String d1track;
	/**
	 * Null until the base-info answer parses; onClick ignores every tap while it is null, and most
	 * other methods read it without a check, so they must run only after onItemLoaded.
	 */
	private NItemBaseDto itemDto;

	/**
	 * showError and onItemLoaded switch sv_item, ll_item_bottom and item_empty_view together, so
	 * the page and the error view are never shown at the same time.
	 */
	private ScrollView sv_item;
	private LinearLayout item_empty_view;
	private TextView tv_item_empty;
	private Gallery gallery_item_images;
	private TextView tv_item_image_index;
	private TextView tv_item_title;
	private ImageView iv_item_favorite;
	private TextView tv_item_favorite_count;
	private TextView tv_item_discountPrice;
	private TextView tv_item_itemPrice;
	private TextView tv_item_itemLocalPrice;
	private LinearLayout ll_item_wholesale;
	private LinearLayout ll_item_sku;
	private TextView tv_item_quantity;
	private TextView tv_item_sku_price;
	private TextView tv_item_sku_price_local;
	private TextView tv_item_shipping_cost;
	private TextView tv_item_shipping_country;
	private TextView tv_item_shipping_time;
	private LinearLayout ll_item_coupons;
	private RecyclerView rv_item_coupons;
	private LinearLayout ll_item_specifics;
	private LinearLayout ll_item_reviews;
	private TextView tv_item_review_count;
	private RatingBar rb_item_review_score;
	private LinearLayout ll_item_seller;
	private TextView tv_item_seller_name;
	private PersonalRecommendView prv_item_yml;
	private LinearLayout ll_item_bottom;

	/**
	 * Built in showPrice; updatePrice returns early while it is still null.
	 */
	private ItemWholeSaleView wholeSaleView;

	/** SKU model of item-Item-getDetailItemDto.do; null until it has loaded. */
	private List<NItemAttrDto> attrList;
	/**
	 * Both lists stay null until the SKU answer parses, then become lists (possibly empty);
	 * resolveSelectedSku does nothing while either is null.
	 */
	private List<NItemSkuRelAttrDto> skuList;
	/** Chosen value per attribute line, keyed "line_attrId" as ItemSkudapter expects. */
	private Map<String, NItemAttrvalDto> defaultSku = new HashMap<String, NItemAttrvalDto>();
	/**
	 * Set only by resolveSelectedSku; null while some option line has no choice or no SKU matches
	 * the chosen values.
	 */
	private NItemSkuRelAttrDto selectedSku;
	/**
	 * Stays null for an item without option lines, in which case showSku hides the whole SKU row.
	 */
	private ItemSkudapter skuAdapter;

	/** Custom-made choice (CustomMadeActivity result) and the chip that asked for it. */
	private int customLine;
	/**
	 * customLine and customSku remember the chip that opened CustomMadeActivity; they are written
	 * into defaultSku only when that screen returns RESULT_OK.
	 */
	private NItemAttrvalDto customSku;
	/**
	 * The custom strings are passed back to CustomMadeActivity so it can show the earlier entry,
	 * and a non-null customIdString makes getOrderParams send attrCm, unit and remark.
	 */
	private String customDisplayString;
	private String customUnit;
	private String customRemark;
	private String customIdString;

	/**
	 * Starts at 1, is reset to max(1, minOrder) when the item loads, and is later replaced by the
	 * picker's value.
	 */
	private int quantity = 1;
	private OneBuyShippingMethod shippingMethod;
	private NReviewSummaryInfoDto reviewSummary;

	/**
	 * Local copy of the favourite state and count; changeFavorite changes them only after the
	 * server confirms.
	 */
	private boolean favorited;
	private int favoritedCount;

	private ItemActCouponAdapter couponAdapter;
	/**
	 * Coupon tapped while logged out, kept so bindCoupon can retry it when the login screen
	 * returns.
	 */
	private ItemActCoupon loginCoupon;
	private int loginCouponPosition;

	private Dialog quantityDialog;
	/**
	 * Kept so addToCart and buyItNow can refuse a second post while the first is still in
	 * RUNNING_STATUS.
	 */
	private TaskString<String> taskCart;
	private TaskString<String> taskBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so they are already set for anything
		// BaseActivity runs inside its own onCreate.
		itemId = getIntent().getStringExtra("item_id");
		d1track = getIntent().getStringExtra("d1track");
		super.onCreate(savedInstanceState);
		dontSlid = true;
		BuyerApplication.setOpenItemActivityNum();
		// Unused track fields are passed as the literal string "null", and a missing d1track falls
		// back to the same string.
		BuyerApplication.sendTrack(TrackCode.item, "null", itemId, "null", "null", d1track != null ? d1track : "null");
		initView();
		// 购物车数量
		new TaskSummaryInfo(this, null).getData(new HashMap<String, String>());
		// An empty id shows the error view straight away and sends no item request.
		if (TextUtils.isEmpty(itemId)) {
			showError(ResourceUtil.getString(R.string.request_empty));
		} else {
			loadItemBaseInfo();
		}
	}

	private void initView() {
		sv_item = (ScrollView) findViewById(R.id.sv_item);
		item_empty_view = (LinearLayout) findViewById(R.id.item_empty_view);
		tv_item_empty = (TextView) findViewById(R.id.tv_item_empty);
		gallery_item_images = (Gallery) findViewById(R.id.gallery_item_images);
		tv_item_image_index = (TextView) findViewById(R.id.tv_item_image_index);
		tv_item_title = (TextView) findViewById(R.id.tv_item_title);
		iv_item_favorite = (ImageView) findViewById(R.id.iv_item_favorite);
		tv_item_favorite_count = (TextView) findViewById(R.id.tv_item_favorite_count);
		tv_item_discountPrice = (TextView) findViewById(R.id.tv_item_discountPrice);
		tv_item_itemPrice = (TextView) findViewById(R.id.tv_item_itemPrice);
		tv_item_itemLocalPrice = (TextView) findViewById(R.id.tv_item_itemLocalPrice);
		ll_item_wholesale = (LinearLayout) findViewById(R.id.ll_item_wholesale);
		ll_item_sku = (LinearLayout) findViewById(R.id.ll_item_sku);
		tv_item_quantity = (TextView) findViewById(R.id.tv_item_quantity);
		tv_item_sku_price = (TextView) findViewById(R.id.tv_item_sku_price);
		tv_item_sku_price_local = (TextView) findViewById(R.id.tv_item_sku_price_local);
		tv_item_shipping_cost = (TextView) findViewById(R.id.tv_item_shipping_cost);
		tv_item_shipping_country = (TextView) findViewById(R.id.tv_item_shipping_country);
		tv_item_shipping_time = (TextView) findViewById(R.id.tv_item_shipping_time);
		ll_item_coupons = (LinearLayout) findViewById(R.id.ll_item_coupons);
		rv_item_coupons = (RecyclerView) findViewById(R.id.rv_item_coupons);
		// Coupons scroll horizontally in one row.
		rv_item_coupons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		ll_item_specifics = (LinearLayout) findViewById(R.id.ll_item_specifics);
		ll_item_reviews = (LinearLayout) findViewById(R.id.ll_item_reviews);
		tv_item_review_count = (TextView) findViewById(R.id.tv_item_review_count);
		rb_item_review_score = (RatingBar) findViewById(R.id.rb_item_review_score);
		ll_item_seller = (LinearLayout) findViewById(R.id.ll_item_seller);
		tv_item_seller_name = (TextView) findViewById(R.id.tv_item_seller_name);
		prv_item_yml = (PersonalRecommendView) findViewById(R.id.prv_item_yml);
		ll_item_bottom = (LinearLayout) findViewById(R.id.ll_item_bottom);

		// Every one of these taps goes to onClick, which ignores them until itemDto has loaded.
		findViewById(R.id.ll_item_favorite).setOnClickListener(this);
		findViewById(R.id.ll_item_quantity).setOnClickListener(this);
		findViewById(R.id.ll_item_shipping).setOnClickListener(this);
		findViewById(R.id.tv_item_coupons_more).setOnClickListener(this);
		findViewById(R.id.ll_item_description).setOnClickListener(this);
		ll_item_specifics.setOnClickListener(this);
		ll_item_reviews.setOnClickListener(this);
		ll_item_seller.setOnClickListener(this);
		findViewById(R.id.btn_item_add_to_cart).setOnClickListener(this);
		findViewById(R.id.btn_item_buy_now).setOnClickListener(this);

		gallery_item_images.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Shows a 1-based position over the total; selecting index 2 of 5 images prints
				// "3/5".
				tv_item_image_index.setText((position + 1) + "/" + parent.getCount());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery_item_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The viewer gets the whole image array and the tapped index, with imageLocal
				// false.
				Intent intent = new Intent(ItemActivity.this, ViewPicActivity.class);
				intent.putExtra("images", itemDto.getOriImgList());
				intent.putExtra("imageIndex", position);
				intent.putExtra("imageLocal", false);
				startActivity(intent);
				BuyerApplication.sendTrack(TrackCode.item_pic);
			}
		});
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// The back button sends its track event before leaving the page.
		setTitleBar1Back(R.drawable.titlebar_back_new, View.VISIBLE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=item");
				exitActivity();
			}
		});
		setTitleBar1Menu(0, View.GONE, null);
		setTitleBar1Place(View.GONE);
		setTitleBar1Scan(0, View.GONE, null);
		setTitleBar1Search(0, View.GONE, null);
		setTitleBar1Title(0, View.VISIBLE, null);
		setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
		// The title-bar cart opens the cart with comefrom=item.
		setTitleBar1Cart(R.drawable.titlebar_cart_new, View.VISIBLE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=item");
				Intent in = new Intent(ItemActivity.this, NewCartActivity.class);
				in.putExtra("comefrom", "item");
				startActivity(in);
			}
		});
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_item;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.item_page_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	/**
	 * The page is shown only once the base info has loaded; a wrong id or a failed request shows
	 * the error view with the server's message instead.
	 */
	private void showError(String message) {
		// Both an empty server message and a null one fall back to the generic request_empty text.
		if (TextUtils.isEmpty(message)) {
			message = ResourceUtil.getString(R.string.request_empty);
		}
		// Hiding the bottom bar as well keeps the cart and buy buttons out of reach when there is
		// no item.
		sv_item.setVisibility(View.GONE);
		ll_item_bottom.setVisibility(View.GONE);
		item_empty_view.setVisibility(View.VISIBLE);
		tv_item_empty.setText(message);
		SuperToastsUtil.showNormalToasts(message);
	}

	/**
	 * Reads the answer's state: null when it is a success, otherwise the message to show.
	 */
	private static String checkResult(String response) {
		ResultDto<String> sp = null;
		try {
			// Any parse error is only printed, so sp stays null and the caller gets the generic
			// message.
			sp = ResultDto.get(ResultDto.class, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sp == null) {
			return ResourceUtil.getString(R.string.request_empty);
		}
		// Success is either the err_0x0000 state or an empty state; a null state matches neither
		// test and falls through to the message branch.
		if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
			return null;
		}
		// A failure without its own message still returns a non-null text, so callers can use null
		// alone to mean success.
		return TextUtils.isEmpty(sp.getMessage()) ? ResourceUtil.getString(R.string.request_empty) : sp.getMessage();
	}

	private void loadItemBaseInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemcode", itemId);
		// Only the base-info request shows a loading message; the follow-up loads pass no Loading.
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		TaskString<String> task = new TaskString<String>(this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				// A non-success state is sent to onFailed so it lands on the same error page as a
				// parse failure.
				String error = checkResult(s);
				if (error != null) {
					onFailed(error);
					return;
				}
				NItemBaseDto dto = null;
				try {
					// The item record sits under "data"; a missing key throws inside the try and
					// leaves dto null.
					JSONObject data = new JSONObject(s).getJSONObject("data");
					dto = NItemBaseDto.get(NItemBaseDto.class, data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dto == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
					return;
				}
				// itemDto must be set before onItemLoaded, which reads it throughout.
				itemDto = dto;
				onItemLoaded();
			}

			@Override
			protected void onFailed(String error) {
				// Both server errors and empty or unparseable answers end here and replace the
				// page with the error view.
				super.onFailed(error);
				showError(error);
			}
		};
		// A BuyerException from posting is only printed, which leaves the page as the layout first
		// drew it.
		try {
			task.doPostWork2("item-Item-getItemBaseInfo.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void onItemLoaded() {
		item_empty_view.setVisibility(View.GONE);
		sv_item.setVisibility(View.VISIBLE);
		ll_item_bottom.setVisibility(View.VISIBLE);

		// Recent history and the category are recorded each time the item loads, before any view
		// is filled.
		saveRecentHistory();
		BaseUtil.saveCategory(itemDto.getCateDispId());

		tv_item_title.setText(itemDto.getProductName());
		String[] images = itemDto.getOriImgList();
		// Without images both the gallery and its "n/total" counter are hidden.
		if (images != null && images.length > 0) {
			gallery_item_images.setAdapter(new GalleryImageAdapter(this, images));
			tv_item_image_index.setText("1/" + images.length);
		} else {
			gallery_item_images.setVisibility(View.GONE);
			tv_item_image_index.setVisibility(View.GONE);
		}

		// Any non-zero favourite flag counts as favourited.
		favorited = itemDto.getFavorited() != 0;
		favoritedCount = itemDto.getFavoritedCount();
		showFavorite();

		showPrice();
		// A minimum order of 0 or less still gives a starting quantity of 1.
		quantity = Math.max(1, itemDto.getMinOrder());
		tv_item_quantity.setText(String.valueOf(quantity));

		shippingMethod = itemDto.getShipCostAndWay();
		showShipping();

		// The specifics entry is hidden when there is no specification text, so its tap cannot be
		// reached.
		if (itemDto.getSpecification() == null || itemDto.getSpecification().isEmpty()) {
			ll_item_specifics.setVisibility(View.GONE);
		}
		// Without supplier info the seller row is hidden, which keeps onClick's seller branch from
		// reading the missing info.
		if (itemDto.getSupplierInfo() != null) {
			tv_item_seller_name.setText(itemDto.getSupplierInfo().getSuppliername());
		} else {
			ll_item_seller.setVisibility(View.GONE);
		}

		// These four loads are started only here because they need the item code, product id and
		// supplier info from the base record.
		loadSkuInfo();
		loadReviewSummary();
		loadSellerCoupons();
		new ItemYMLByVIsitPresenter(this).getRecByPenult();
	}

	/** 保存最近浏览; every column of RecentHistory is NOT NULL. */
	private void saveRecentHistory() {
		RecentHistory history = new RecentHistory();
		history.setRh_item_id(String.valueOf(itemDto.getItemCode()));
		String[] images = itemDto.getOriImgList();
		// Every column is NOT NULL, so missing image, title, price and unit are stored as empty
		// strings.
		history.setRh_url(images != null && images.length > 0 ? images[0] : "");
		history.setRh_title(itemDto.getProductName() != null ? itemDto.getProductName() : "");
		history.setRh_price(itemDto.getMinPrice() != null ? formatPrice(itemDto.getMinPrice()) : "");
		history.setRh_product_unit(itemDto.getMeasureName() != null ? itemDto.getMeasureName() : "");
		history.setRh_time(new Date());
		ReceViewDao.saveRecentHis(history);
	}

	private static String formatPrice(Double price) {
		// Locale.US keeps a dot as the decimal mark on every device; 12.5 gives "12.50" and 3.456
		// gives "3.46".
		return String.format(Locale.US, "%.2f", price);
	}

	/** 单位: a lot larger than 1 is priced per lot, otherwise per measure unit. */
	private String getUnit() {
		// A lot of 10 prints the lot text; a lot of 1 or 0 prints the measure name, or an empty
		// string when it is null.
		if (itemDto.getLot() > 1) {
			return getString(R.string.item_lot);
		}
		return itemDto.getMeasureName() != null ? itemDto.getMeasureName() : "";
	}

	private void showPrice() {
		// With min 2.5 and max 4 the text is the currency string, then "2.50 - 4.00 / " and the
		// unit; a max equal to the min prints only "2.50", and a null min leaves just the currency
		// and unit.
		StringBuilder price = new StringBuilder(getString(R.string.currency_uint));
		if (itemDto.getMinPrice() != null) {
			price.append(formatPrice(itemDto.getMinPrice()));
			if (itemDto.getMaxPrice() != null && itemDto.getMaxPrice() > itemDto.getMinPrice()) {
				price.append(" - ").append(formatPrice(itemDto.getMaxPrice()));
			}
		}
		price.append(" / ").append(getUnit());
		tv_item_discountPrice.setText(price.toString());
		if (itemDto.getPromoDto() != null) {
			tv_item_itemPrice.setVisibility(View.VISIBLE);
			// OR-ing the strike-through flag keeps the paint's other flags.
			tv_item_itemPrice.getPaint().setFlags(tv_item_itemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			tv_item_itemPrice.setVisibility(View.GONE);
		}
		// A new wholesale view is built each time and replaces the old one; its "more" toggle
		// calls updatePrice so the expanded tiers use the current SKU and quantity.
		wholeSaleView = new ItemWholeSaleView(this, itemDto.getItemVipDto() != null, itemDto.getPromoDto() != null,
				true, itemDto.getUserType());
		wholeSaleView.setMoreClick(new ItemWholeSaleView.MyMoreInterface() {
			@Override
			public void onClickMore(boolean morestatus) {
				updatePrice();
			}
		});
		ll_item_wholesale.removeAllViews();
		ll_item_wholesale.addView(wholeSaleView);
	}

	/**
	 * Redraws the wholesale tiers for the chosen SKU (or the first SKU while none is chosen) and
	 * the current quantity; the price views are written only once a SKU is chosen.
	 */
	private void updatePrice() {
		if (wholeSaleView == null) {
			return;
		}
		List<NWholesaleQtyRangeDto> ranges = null;
		// The chosen SKU's tiers win; before a choice the first SKU's tiers are shown, and with no
		// SKUs ranges stays null.
		if (selectedSku != null) {
			ranges = selectedSku.getWholesaleQtyRangeList();
		} else if (skuList != null && skuList.size() > 0) {
			ranges = skuList.get(0).getWholesaleQtyRangeList();
		}
		// The last argument tells the view whether a SKU is chosen, which decides whether the
		// price views are written.
		wholeSaleView.update(itemDto, ranges, quantity, tv_item_sku_price, tv_item_sku_price_local,
				tv_item_discountPrice, tv_item_itemPrice, tv_item_itemLocalPrice, getUnit(), selectedSku != null);
	}

	private void showFavorite() {
		iv_item_favorite.setImageResource(favorited ? R.drawable.fav_selected : R.drawable.fav_normal);
		tv_item_favorite_count.setText(String.valueOf(favoritedCount));
	}

	private void showShipping() {
		// Without a method all three shipping texts are cleared rather than left stale.
		if (shippingMethod == null) {
			tv_item_shipping_cost.setText("");
			tv_item_shipping_country.setText("");
			tv_item_shipping_time.setText("");
			return;
		}
		// When shipcostShow is null the text begins with a space before the "via" part, which trim
		// removes; with both parts missing the field ends up empty.
		String cost = shippingMethod.getShipcostShow() != null ? shippingMethod.getShipcostShow() : "";
		if (shippingMethod.getExpressType() != null) {
			cost += " " + getString(R.string.item_via, shippingMethod.getExpressType());
		}
		tv_item_shipping_cost.setText(cost.trim());
		tv_item_shipping_country.setText(shippingMethod.getCountryName() != null
				? getString(R.string.item_ship_to, shippingMethod.getCountryName()) : "");
		tv_item_shipping_time.setText(shippingMethod.getDeliveryTime() != null ? shippingMethod.getDeliveryTime() : "");
	}

	// ---------------------------------------------------------------- SKU

	private void loadSkuInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemcode", "" + itemDto.getItemCode());
		// No loading message; the SKU row fills in quietly after the page is already shown.
		TaskString<String> task = new TaskString<String>(this, null, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				// On a failed state this returns with attrList and skuList still null, so the SKU
				// row is left as it was.
				if (checkResult(s) != null) {
					return;
				}
				try {
					JSONObject data = new JSONObject(s).getJSONObject("data");
					List<NItemAttrDto> attrs = null;
					List<NItemSkuRelAttrDto> skus = null;
					// optJSONArray gives null for a missing key, and those nulls are replaced by
					// empty lists so initSku treats missing data as an item without option lines.
					JSONArray attrArray = data.optJSONArray("itemAttrList");
					if (attrArray != null) {
						attrs = NItemAttrDto.getList(new TypeToken<List<NItemAttrDto>>() {}.getType(), attrArray.toString());
					}
					JSONArray skuArray = data.optJSONArray("itemSkuRelAttrList");
					if (skuArray != null) {
						skus = NItemSkuRelAttrDto.getList(new TypeToken<List<NItemSkuRelAttrDto>>() {}.getType(), skuArray.toString());
					}
					attrList = attrs != null ? attrs : new ArrayList<NItemAttrDto>();
					skuList = skus != null ? skus : new ArrayList<NItemSkuRelAttrDto>();
					initSku();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		try {
			task.doPostWork2("item-Item-getDetailItemDto.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void initSku() {
		// Resolving first lets an item without option lines get its single SKU before anything is
		// drawn.
		resolveSelectedSku();
		if (attrList.size() > 0) {
			skuAdapter = new ItemSkudapter(this, attrList, defaultSku, skuList);
			skuAdapter.setItemClick(new ItemSkudapter.AttrItemClick() {
				@Override
				public void click(boolean isUseable, int line, String attrName, NItemAttrvalDto sku, List<NItemAttrvalDto> skuValues) {
					// The attribute name and value list from the adapter are not needed here; only
					// usability, line and value count.
					onSkuClick(isUseable, line, sku);
				}
			});
		}
		showSku();
		updatePrice();
	}

	private void showSku() {
		// Every row is rebuilt from the adapter with no view recycling, so a change to defaultSku
		// or the custom display string shows up on the next redraw.
		ll_item_sku.removeAllViews();
		if (skuAdapter == null) {
			ll_item_sku.setVisibility(View.GONE);
			return;
		}
		ll_item_sku.setVisibility(View.VISIBLE);
		for (int i = 0; i < skuAdapter.getCount(); i++) {
			ll_item_sku.addView(skuAdapter.getView(i, null, ll_item_sku));
		}
	}

	private String skuKey(int line) {
		return line + "_" + attrList.get(line).getAttrId();
	}

	private void onSkuClick(boolean isUseable, int line, NItemAttrvalDto sku) {
		// Chips the adapter marks unusable do nothing.
		if (!isUseable) {
			return;
		}
		// A custom-size value is not chosen yet: CustomMadeActivity opens with the earlier entry,
		// and the choice is saved only when it returns RESULT_OK.
		if ("1".equals(sku.getCustomSize())) {
			customLine = line;
			customSku = sku;
			Intent intent = new Intent(this, CustomMadeActivity.class);
			intent.putExtra(CustomMadeActivity.ATTRVALID, sku.getAttrValueId());
			intent.putExtra(CustomMadeActivity.CATEPUBID, itemDto.getCatePubId());
			intent.putExtra(CustomMadeActivity.SKETCH_PIC_URL, sku.getPicUrl());
			intent.putExtra(CustomMadeActivity.CUSTOM_MADE_UNIT, customUnit);
			intent.putExtra(CustomMadeActivity.HISTORY_DISPLAY_STRING, customDisplayString);
			intent.putExtra(CustomMadeActivity.CUSTOM_MADE_REMARK, customRemark);
			intent.putExtra(CustomMadeActivity.CUSTOM_MADE_ID_STRING, customIdString);
			startActivityForResult(intent, REQUEST_CUSTOM_MADE);
			return;
		}
		// The value this line had before the tap decides whether the custom measurements must be
		// cleared.
		NItemAttrvalDto old = defaultSku.get(skuKey(line));
		if (old != null && "1".equals(old.getCustomSize())) {
			// Leaving the custom-made value drops its measurements.
			customDisplayString = null;
			customUnit = null;
			customRemark = null;
			customIdString = null;
			skuAdapter.setAttrString(null);
		}
		// Putting a value under the same key replaces the line's earlier choice, so each line
		// holds at most one value.
		defaultSku.put(skuKey(line), sku);
		onSkuChanged();
	}

	private void onSkuChanged() {
		resolveSelectedSku();
		showSku();
		updatePrice();
	}

	/**
	 * The chosen SKU is the one whose skuAttrVals is the chosen value ids joined by "_" in line
	 * order; an item without attribute lines has its single SKU.
	 */
	private void resolveSelectedSku() {
		// Cleared first so every early return leaves "no SKU chosen".
		selectedSku = null;
		if (attrList == null || skuList == null) {
			return;
		}
		if (attrList.isEmpty()) {
			if (!skuList.isEmpty()) {
				selectedSku = skuList.get(0);
			}
			return;
		}
		// With two lines chosen as value ids 101 and 205 the string is "101_205", and the first
		// SKU whose skuAttrVals equals it is chosen; any line without a choice returns with no
		// SKU.
		StringBuilder vals = new StringBuilder();
		for (int i = 0; i < attrList.size(); i++) {
			NItemAttrvalDto val = defaultSku.get(skuKey(i));
			if (val == null) {
				return;
			}
			if (i > 0) {
				vals.append("_");
			}
			vals.append(val.getAttrValueId());
		}
		for (NItemSkuRelAttrDto sku : skuList) {
			if (TextUtils.equals(vals.toString(), sku.getSkuAttrVals())) {
				selectedSku = sku;
				return;
			}
		}
	}

	private boolean checkSku() {
		// The order is refused only for an item with option lines and no resolved SKU; items
		// without lines, or whose SKU data has not loaded, pass.
		if (attrList != null && attrList.size() > 0 && selectedSku == null) {
			SuperToastsUtil.showNormalToasts(getString(R.string.item_select_sku_tip));
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- quantity

	private void showQuantityPicker() {
		// The range runs from max(1, minOrder) to the chosen SKU's stock, or the item's default
		// stock before a choice; a minimum of 5 with stock 3 gives 5..5.
		int min = Math.max(1, itemDto.getMinOrder());
		int max = selectedSku != null ? selectedSku.getInventoryNum() : itemDto.getDefInventoryQty();
		if (max < min) {
			max = min;
		}
		// A new dialog is made on every open and kept in the field so both callbacks can dismiss
		// it.
		quantityDialog = new Dialog(this, R.style.MyDialog);
		CartNumberPicker picker = new CartNumberPicker(this, new CartItemCountChange() {
			@Override
			public void itemCountChange(Long value) {
				if (quantityDialog != null && quantityDialog.isShowing()) {
					quantityDialog.dismiss();
				}
				// The picker hands back a Long; the quantity is stored as an int, shown, and the
				// tier prices redrawn.
				quantity = value.intValue();
				tv_item_quantity.setText(String.valueOf(quantity));
				updatePrice();
			}
		}, getString(R.string.item_quantity), min, max, String.valueOf(quantity), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quantityDialog.dismiss();
			}
		});
		quantityDialog.setContentView(picker);
		quantityDialog.show();
	}

	// ---------------------------------------------------------------- reviews

	private void loadReviewSummary() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemcode", "" + itemDto.getItemCode());
		map.put("productId", itemDto.getProductId());
		TaskString<String> task = new TaskString<String>(this, null, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				// A failed summary is ignored; reviewSummary then stays null and the reviews tap
				// does nothing.
				if (checkResult(s) != null) {
					return;
				}
				try {
					JSONObject data = new JSONObject(s).getJSONObject("data");
					reviewSummary = NReviewSummaryInfoDto.get(NReviewSummaryInfoDto.class, data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The count and the average score are only written once a summary has parsed.
				if (reviewSummary != null) {
					tv_item_review_count.setText(getString(R.string.item_reviews_count, reviewSummary.getReviewCount()));
					rb_item_review_score.setRating(reviewSummary.getWidthAverageNum());
				}
			}
		};
		try {
			task.doPostWork2("item-Item-getReviewSummaryInfo.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- coupons

	private void loadSellerCoupons() {
		// Without supplier info no coupons are asked for and the coupon section keeps its layout
		// visibility.
		if (itemDto.getSupplierInfo() == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("supplierid", itemDto.getSupplierInfo().getSupplierid());
		new TaskGetSellerCoupons(this, null, params, new TaskGetSellerCoupons.StoreCouponsListListener() {
			@Override
			public void getStoreCouponList(List<ItemActCoupon> list) {
				// An empty or null list hides the whole coupon section.
				if (list != null && list.size() > 0) {
					ll_item_coupons.setVisibility(View.VISIBLE);
					// A new adapter replaces the old one on every load, and bindCoupon reloads
					// after each attempt, so the list always shows the server's state.
					couponAdapter = new ItemActCouponAdapter(list, ItemActivity.this, new ItemActCouponAdapter.OnRecyViewItemClickListener() {
						@Override
						public void clickOnItem(View view, ItemActCoupon coupon, int position) {
							// from=0 is a direct tap, so a missing login opens the login screen.
							bindCoupon(coupon, position, 0);
							BuyerApplication.sendTrack(TrackCode.item_bind_storecoupon, "null", "null", "null", "null", "~coupon=" + coupon.getCouponCode());
						}
					});
					rv_item_coupons.setAdapter(couponAdapter);
				} else {
					ll_item_coupons.setVisibility(View.GONE);
				}
			}
		}).getSellerCoupons();
	}

	/**
	 * from is 1 only for the retry after the login screen, which does not open it again.
	 */
	private void bindCoupon(final ItemActCoupon coupon, final int position, int from) {
		if (BuyerApplication.getLoginDto() == null) {
			if (from != 1) {
				// The coupon and its position are kept for onActivityResult to retry the bind.
				loginCoupon = coupon;
				loginCouponPosition = position;
				startActivityForResult(new Intent(this, LoginActivity2.class), REQUEST_LOGIN_COUPON);
			}
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("couponCode", coupon.getCouponCode());
		params.put("couponSource", "APP_ItemPage");
		TaskString<String> task = new TaskString<String>(this, null, params) {
			@Override
			protected void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// A missing state throws JSONException, which is only printed, and the list is
					// still reloaded below.
					String state = new JSONObject(result).getString("state");
					if (state.equals(ErrorCode.err_0x0000)) {
						// On success the coupon is marked bound and only its cell is redrawn until
						// the reload arrives.
						coupon.setIfBuyerBind(true);
						couponAdapter.notifyItemChanged(position);
					} else if (state.equals(ErrorCode.err_0x0511)) {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_out_of_coupon));
					} else if (state.equals(ErrorCode.err_0x0505)) {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_received));
					} else {
						SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.bind_coupon_some_wrong));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list is reloaded whatever the outcome, which also refreshes coupons claimed
				// out or already received.
				loadSellerCoupons();
			}
		};
		try {
			task.doPostWork2("coupon-Coupon-bindCouponToBuyer.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- you may like

	@Override
	public void showByPenult(List<PersonalRecDto> penultList) {
		// Called by the presenter when it has recommendations; the section is shown only then.
		prv_item_yml.setTitle(getString(R.string.you_may_like));
		prv_item_yml.setDataItem(penultList);
		prv_item_yml.setVisibility(View.VISIBLE);
		prv_item_yml.setSeeMoreOnClickListener(new PersonalRecommendView.SeeMoreOnClickListener() {
			@Override
			public void onClick() {
				Intent next = new Intent(ItemActivity.this, PersonalRecActivity.class);
				next.putExtra("title", 2);
				next.putExtra("No", 3);
				// The "see more" page receives this item's code and the page type "Item".
				next.putExtra("item_code", "" + itemDto.getItemCode());
				next.putExtra("pageType", "Item");
				startActivity(next);
			}
		});
	}

	@Override
	public void hidePenultYML() {
		// Called by the presenter when there is nothing to recommend.
		prv_item_yml.setVisibility(View.GONE);
	}

	// ---------------------------------------------------------------- favourite

	/**
	 * Posts the same calls as FavoriteDao.updateFavorite, through TaskFavAddOrRemove, and flips
	 * the heart once the server has confirmed.
	 */
	private void changeFavorite(int from) {
		if (BuyerApplication.getLoginDto() == null) {
			if (from != 1) {
				startActivityForResult(new Intent(this, LoginActivity2.class), REQUEST_LOGIN_FAV);
			}
			return;
		}
		// The direction is fixed from the state at tap time: favourited items are removed and
		// others added.
		final boolean add = !favorited;
		FavoriteInfo info = new FavoriteInfo();
		info.setFi_item_id(String.valueOf(itemDto.getItemCode()));
		String[] images = itemDto.getOriImgList();
		info.setFi_url(images != null && images.length > 0 ? images[0] : "");
		info.setFi_title(itemDto.getProductName());
		info.setFi_price(itemDto.getMinPrice() != null ? formatPrice(itemDto.getMinPrice()) : "");
		info.setFi_product_unit(itemDto.getMeasureName());
		info.setFi_time(new Date());
		// The record carries the new state; its null title or unit are passed as they are, unlike
		// the recent-history record.
		info.setFi_isfav(add);
		List<FavoriteInfo> list = new ArrayList<FavoriteInfo>();
		list.add(info);
		Map<String, String> params = new HashMap<String, String>();
		TaskFavAddOrRemove task = new TaskFavAddOrRemove(this, null, params, list) {
			@Override
			protected void onSuccess(boolean isok) {
				favorited = add;
				// The count never drops below 0; removing from a shown count of 0 stays at 0.
				favoritedCount = Math.max(0, favoritedCount + (add ? 1 : -1));
				showFavorite();
				// NewFavoriteActivity reloads its list on this result, however the page is left.
				setResult(RESULT_OK, new Intent().putExtra("refresh", true));
			}

			@Override
			protected void onFailed(String error) {
				// A failure keeps the heart and count unchanged and shows only a generic toast.
				SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.system_error_msg));
			}
		};
		try {
			// Adding sends itemCode with pageType 3, removing sends itemCodes, each to its own
			// endpoint.
			if (add) {
				params.put("itemCode", String.valueOf(itemDto.getItemCode()));
				params.put("pageType", "3");
				task.doPostWork2("favorite-Favorite-favorite.do");
			} else {
				params.put("itemCodes", String.valueOf(itemDto.getItemCode()));
				task.doPostWork2("favorite-Favorite-unFavorite.do");
			}
		} catch (BuyerException e) {
			e.printStackTrace();
		}
		// The track event is sent after every logged-in tap, even when posting threw.
		BuyerApplication.sendTrack(TrackCode.item_love);
	}

	// ---------------------------------------------------------------- cart / buy it now

	/** Parameters shared by addToCart and buyItNow: item, quantity, SKU, shipping and custom size. */
	private Map<String, String> getOrderParams() {
		// Item code and quantity are always sent; SKU, stock country, shipping and custom keys are
		// added only when they have values.
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemcode", "" + itemDto.getItemCode());
		map.put("quantity", "" + quantity);
		if (selectedSku != null) {
			map.put("skuId", selectedSku.getSkuId());
			map.put("skuMd5", selectedSku.getSkuMd5());
			if (!TextUtils.isEmpty(selectedSku.getInventoryLocation())) {
				map.put("stockCountry", selectedSku.getInventoryLocation());
			}
		}
		if (shippingMethod != null) {
			if (shippingMethod.getCountryId() != null) {
				map.put("country", shippingMethod.getCountryId());
			}
			if (shippingMethod.getExpressType() != null) {
				map.put("shipType", shippingMethod.getExpressType());
			}
		}
		// The custom-size fields are sent only while a custom measurement is chosen; choosing
		// another value on that line clears them.
		if (customIdString != null) {
			map.put("attrCm", customIdString);
			if (customUnit != null) {
				map.put("unit", customUnit);
			}
			if (customRemark != null) {
				map.put("remark", customRemark);
			}
		}
		// ref_f is added only when the application holds a non-empty code.
		String ref_f = BuyerApplication.getD1code();
		if (!TextUtils.isEmpty(ref_f)) {
			map.put("ref_f", ref_f);
		}
		return map;
	}

	private void addToCart(int from) {
		if (BuyerApplication.getLoginDto() == null) {
			// A retry after login (from=1) that is still logged out returns without reopening the
			// login screen, so there is no login loop.
			if (from != 1) {
				BuyerApplication.sendTrack(TrackCode.item_addtocart_before);
				startActivityForResult(new Intent(this, LoginActivity2.class), REQUEST_LOGIN_CART);
			}
			return;
		}
		if (!checkSku()) {
			return;
		}
		// A second tap while the first post is running is dropped.
		if (taskCart != null && taskCart.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		taskCart = new TaskString<String>(this, loading, getOrderParams()) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> result = new CommonParser().getCommonResultDto(s);
				// Only the err_0x0000 state counts as success; anything else goes to onFailed with
				// the server's message.
				if (ErrorCode.err_0x0000.equals(result.getState())) {
					SuperToastsUtil.showNormalToasts(getString(R.string.item_add_to_cart_success));
					Intent broadcastIntent = new Intent();
					// The broadcast tells listeners to refresh their counts, and the summary task
					// below reloads the cart number for this title bar.
					broadcastIntent.setAction("com.garrinex.buyer.unread.count");
					sendBroadcast(broadcastIntent);
					// 刷新购物车数量
					new TaskSummaryInfo(ItemActivity.this, null).getData(new HashMap<String, String>());
				} else {
					onFailed(result.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// An empty error message falls back to the generic request_empty text.
				SuperToastsUtil.showNormalToasts(TextUtils.isEmpty(error) ? ResourceUtil.getString(R.string.request_empty) : error);
			}
		};
		try {
			taskCart.doPostWork2("cart-Cart-addToCart.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
		// Sent only for a post that was started, since the login, SKU and running checks return
		// before it.
		BuyerApplication.sendTrack(TrackCode.item_addtocart);
	}

	private void buyItNow(int from) {
		if (BuyerApplication.getLoginDto() == null) {
			// Same login retry rule as addToCart: from=1 never reopens the login screen.
			if (from != 1) {
				BuyerApplication.sendTrack(TrackCode.item_buyitnow_before);
				startActivityForResult(new Intent(this, LoginActivity2.class), REQUEST_LOGIN_BUY);
			}
			return;
		}
		if (!checkSku()) {
			return;
		}
		// Like addToCart, a second tap while the buy post is running is ignored.
		if (taskBuy != null && taskBuy.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		taskBuy = new TaskString<String>(this, loading, getOrderParams()) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> result = new CommonParser().getCommonResultDto(s);
				if (ErrorCode.err_0x0000.equals(result.getState())) {
					// The order to preview is kept by the server, as for a reorder.
					Intent intent = new Intent(ItemActivity.this, OrderPreviewActivity.class);
					// An empty cart_items_id is passed on to the preview screen.
					intent.putExtra("cart_items_id", "");
					startActivity(intent);
				} else {
					onFailed(result.getMessage());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// Same empty-message fallback as addToCart.
				SuperToastsUtil.showNormalToasts(TextUtils.isEmpty(error) ? ResourceUtil.getString(R.string.request_empty) : error);
			}
		};
		try {
			taskBuy.doPostWork2("order-Order2-buyItNow.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
		BuyerApplication.sendTrack(TrackCode.item_buyitnow);
	}

	// ---------------------------------------------------------------- clicks and results

	@Override
	public void onClick(View v) {
		// Taps before the item has loaded are ignored, because every branch reads itemDto.
		if (itemDto == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_item_favorite:
				changeFavorite(0);
				break;
			case R.id.ll_item_quantity:
				showQuantityPicker();
				break;
			case R.id.ll_item_shipping: {
				Intent intent = new Intent(this, ItemShippingActivity.class);
				// The shipping screen gets the current method, address, quantity, item code and
				// chosen SKU, and returns its choice through REQUEST_SHIPPING.
				intent.putExtra("shipping_method", shippingMethod);
				intent.putExtra("shipping_address", itemDto.getDefaultShipping());
				intent.putExtra("item_count", quantity);
				intent.putExtra("item_id", "" + itemDto.getItemCode());
				intent.putExtra("default_sku", selectedSku);
				startActivityForResult(intent, REQUEST_SHIPPING);
				BuyerApplication.sendTrack(TrackCode.item_shippingcost);
				break;
			}
			case R.id.tv_item_coupons_more:
				// The "more coupons" link does nothing for an item without supplier info.
				if (itemDto.getSupplierInfo() != null) {
					Intent intent = new Intent(this, StoreCouponsActivity.class);
					intent.putExtra("supplier_id", itemDto.getSupplierInfo().getSupplierid());
					intent.putExtra("from", "item");
					startActivity(intent);
				}
				break;
			case R.id.ll_item_description: {
				Intent intent = new Intent(this, ItemDescriptionActivity.class);
				intent.putExtra("item", itemDto);
				startActivity(intent);
				BuyerApplication.sendTrack(TrackCode.item_description);
				break;
			}
			case R.id.ll_item_specifics: {
				Intent intent = new Intent(this, ItemSpecificsActivity.class);
				intent.putExtra("item", itemDto);
				startActivity(intent);
				BuyerApplication.sendTrack(TrackCode.item_specifics);
				break;
			}
			case R.id.ll_item_reviews:
				// ItemReviewsActivity needs the summary for its header.
				if (reviewSummary != null) {
					Intent intent = new Intent(this, ItemReviewsActivity.class);
					intent.putExtra("item", itemDto);
					intent.putExtra("reviewSummary", reviewSummary);
					startActivity(intent);
				}
				break;
			case R.id.ll_item_seller: {
				Intent intent = new Intent(this, SellerStoreActivity.class);
				intent.putExtra("seller", itemDto);
				// ll_item_seller is hidden in onItemLoaded when supplierInfo is null, so this
				// branch only runs with supplier info present.
				intent.putExtra("seller_id", String.valueOf(itemDto.getSupplierInfo().getSupplierSeq()));
				startActivity(intent);
				BuyerApplication.sendTrack(TrackCode.item_store);
				break;
			}
			case R.id.btn_item_add_to_cart:
				addToCart(0);
				break;
			case R.id.btn_item_buy_now:
				buyItNow(0);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The login codes retry whatever the result code; with from=1 a still-missing login
			// just returns.
			case REQUEST_LOGIN_CART:
				addToCart(1);
				break;
			case REQUEST_LOGIN_BUY:
				buyItNow(1);
				break;
			case REQUEST_LOGIN_FAV:
				changeFavorite(1);
				break;
			case REQUEST_LOGIN_COUPON:
				// Without a saved coupon there is nothing to retry.
				if (loginCoupon != null) {
					bindCoupon(loginCoupon, loginCouponPosition, 1);
				}
				break;
			case REQUEST_SHIPPING:
				// Only RESULT_OK with data is used, and each extra replaces the current value only
				// when present, so a partial answer keeps the rest.
				if (resultCode == RESULT_OK && data != null) {
					OneBuyShippingMethod method = (OneBuyShippingMethod) data.getSerializableExtra("shipping_method");
					if (method != null) {
						shippingMethod = method;
					}
					NShippingInfoDto address = (NShippingInfoDto) data.getSerializableExtra("shipping_address");
					if (address != null) {
						itemDto.setDefaultShipping(address);
					}
					showShipping();
				}
				break;
			case REQUEST_CUSTOM_MADE:
				// A confirmed custom size stores its four strings, shows the display string on the
				// chip, commits the remembered value into its line and redraws SKU and prices; a
				// cancel leaves the earlier choice as it was.
				if (resultCode == RESULT_OK && data != null && customSku != null) {
					customDisplayString = data.getStringExtra(CustomMadeActivity.HISTORY_DISPLAY_STRING);
					customUnit = data.getStringExtra(CustomMadeActivity.CUSTOM_MADE_UNIT);
					customRemark = data.getStringExtra(CustomMadeActivity.CUSTOM_MADE_REMARK);
					customIdString = data.getStringExtra(CustomMadeActivity.CUSTOM_MADE_ID_STRING);
					skuAdapter.setAttrString(customDisplayString);
					defaultSku.put(skuKey(customLine), customSku);
					onSkuChanged();
				}
				break;
		}
	}
}
