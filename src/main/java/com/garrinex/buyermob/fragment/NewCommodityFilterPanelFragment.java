/*
 * Runs a filter drawer for a product search list. Six panels (refine, sort, category, price,
 * minimum order and sub-attribute) are stacked in one FrameLayout, and the code switches between
 * them by hiding all of them and then showing one. Every choice is written straight into the
 * NewSearchFilterDto that this fragment shares with the host NewCommodityActivity. After a choice,
 * initDataFilter asks the activity to reload results and closeDrawer asks it to close the drawer.
 * bindData copies the current filter state back into the widgets of every panel, so it runs
 * whenever the user comes back to the refine panel. The host supplies the category tree and the
 * attribute groups through tranData.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.adapter.newsearch.NewCommodityCategoriesAdapter;
import com.garrinex.buyermob.adapter.newsearch.NewCommoditySubAttrAdapter;
import com.garrinex.buyermob.model.newsearch.CategoriesFilterAttrDto;
import com.garrinex.buyermob.model.newsearch.CategoryAttrDto;
import com.garrinex.buyermob.model.newsearch.CategoryFilterListDto;
import com.garrinex.buyermob.model.newsearch.CategorySubAttrDto;
import com.garrinex.buyermob.model.newsearch.NewSearchFilterDto;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One listener serves every panel button and row that calls setOnClickListener(this); onClick
 * dispatches on the view id.
 */
public class NewCommodityFilterPanelFragment extends BaseFragment implements OnClickListener {

	public final String tag = "filter";
	private final String uri = "Filter_Panel";

	/**
	 * This is the same object as the activity's filterDto. It is read in onAttach and read again
	 * after resetFilter, and all panels edit it in place, so the activity sees every change.
	 */
	private NewSearchFilterDto filterDto;
	
	private View container_parent;
	/**
	 * Holds all six panel views as children; only their visibility decides which panel the user
	 * sees.
	 */
	private FrameLayout container_fr;
	
	private NewCommodityActivity mActivity;
	
	//refine部分
	private RelativeLayout refine_commodity_sort, refine_commodity_category, refine_commodity_price, refine_commodity_min_order, refine_commodity_prime_item;
	private TextView refine_commodity_sort_selected, refine_commodity_category_selected, refine_commodity_price_input,refine_commodity_min_order_input;
	private ImageView refine_back;
	private TextView refine_done;
	private View refine_view;
	private Button refine_commodity_filter_reset;
	private CheckBox refine_commodity_ship_free_state,refine_commodity_only_app_state,refine_commodity_prime_item_state,refine_commodity_single_piece_state;
	private LinearLayout refine_commodity_category_attr;
	
	//sort部分
	private RelativeLayout sort_best_match,sort_price_order_asc,sort_price_order_dec,sort_best_selling,sort_customer_reviews;
	private ImageView sort_best_match_state,sort_price_order_asc_state,sort_price_order_dec_state,sort_best_selling_state,sort_customer_reviews_state,sort_back;
	private View sort_view;
	private TextView sort_best_match_info,sort_price_order_asc_info,sort_price_order_dec_info,sort_best_selling_info,sort_customer_reviews_info;
	
	//category部分
	private ListView category_list;
	private ImageView category_back;
	private TextView category_done;
	private View categories_view;
	private NewCommodityCategoriesAdapter categoriesAdapter;
	
	//price部分
	private View price_view;
	private ImageView price_back;
	private TextView price_done;
	private EditText price_min,price_max;
	private TextView price_input_nocorrectly;

	
	//minOrder部分
	private View minOrder_view;
	private ImageView minOrder_back;
	private TextView minOrder_done;
	private EditText minOrder_num;
	
	//subattr部分
	private View subattr_view;
	private ImageView subattr_back;
	private TextView subattr_done;
	private TextView subattr_name;
	private ListView subattr_list;
	
	/**
	 * The category tree flattened depth-first by tranData, with each entry tagged with its depth.
	 * It is null when the host passes no category list.
	 */
	List<CategoryFilterListDto> categoriesList;
	/**
	 * The attribute groups from the last tranData call. bindData redraws the attribute rows on the
	 * refine panel from this list.
	 */
	private List<CategoryAttrDto> categroyAttrList;
	
	private Map<String, String> categoryInfo = new HashMap<String, String>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a NewCommodityActivity, or this cast throws a ClassCastException. The
		// filter object is taken here, before onCreateView, because the views are bound from it.
		mActivity =  (NewCommodityActivity) activity;
		filterDto = mActivity.filterDto;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//初始化各种panel
		refine_view = inflater.inflate(R.layout.newcommodity_refine_panel, null);
		sort_view = inflater.inflate(R.layout.newcommodity_sort_panel, null);
		price_view = inflater.inflate(R.layout.newcommodity_price_panel, null);
		categories_view = inflater.inflate(R.layout.newcommodity_category_panel, null);
		minOrder_view = inflater.inflate(R.layout.newcommodity_min_order_panel, null);
		subattr_view = inflater.inflate(R.layout.newcommodity_subattr_panel, null);
		
		// The six panels are inflated without a parent and then added to fr_container, so they
		// overlap in one frame.
		container_parent = inflater.inflate(R.layout.fragment_newcommodity_filter_panel, container,false);
		container_fr = (FrameLayout) container_parent.findViewById(R.id.fr_container);
		container_fr.addView(refine_view);
		container_fr.addView(sort_view);
		container_fr.addView(price_view);
		container_fr.addView(categories_view);
		container_fr.addView(minOrder_view);
		container_fr.addView(subattr_view);
		allPanelGone();
		// Panel type 2 opens the drawer straight on the sort panel. sort_back checks the same
		// value, so it closes the drawer instead of going back to refine.
		if(mActivity.filter_panel_type==2){
			sort_view.setVisibility(View.VISIBLE);
		}else{
			refine_view.setVisibility(View.VISIBLE);
		}
		
		// This must run after the panels are inflated, because it looks up views inside each of
		// them.
		initView();
		return container_parent;
	}
	
	/**
	 * Every navigation step calls this first and then shows exactly one panel, so at most one
	 * panel is ever visible.
	 */
	private void allPanelGone(){
		sort_view.setVisibility(View.GONE);
		subattr_view.setVisibility(View.GONE);
		categories_view.setVisibility(View.GONE);
		refine_view.setVisibility(View.GONE);
		price_view.setVisibility(View.GONE);
		minOrder_view.setVisibility(View.GONE);
	}

	/**
	 * 初始化各种view
	 */
	private void initView() {
		
		//refine_pane
		refine_back = (ImageView) refine_view.findViewById(R.id.refine_back);
		refine_done = (TextView) refine_view.findViewById(R.id.refine_done);
		refine_back.setOnClickListener(this);
		refine_done.setOnClickListener(this);
		
		refine_commodity_sort = (RelativeLayout) refine_view.findViewById(R.id.refine_commodity_sort);
		refine_commodity_sort_selected = (TextView) refine_view.findViewById(R.id.refine_commodity_sort_selected);
		refine_commodity_sort.setOnClickListener(this);
		
		refine_commodity_category = (RelativeLayout)refine_view.findViewById(R.id.refine_commodity_category);
		refine_commodity_category_selected = (TextView)refine_view.findViewById(R.id.refine_commodity_category_selected);
		refine_commodity_category.setOnClickListener(this);
		//category_attr_filter
		refine_commodity_category_attr = (LinearLayout) refine_view.findViewById(R.id.commodity_category_attr_filter);
		
		refine_commodity_price = (RelativeLayout)refine_view.findViewById(R.id.refine_commodity_price);
		refine_commodity_price_input = (TextView)refine_view.findViewById(R.id.refine_commodity_price_input);
		refine_commodity_price.setOnClickListener(this);
		
		refine_commodity_prime_item = (RelativeLayout) refine_view.findViewById(R.id.commodity_prime_item);
		// The prime-item row is shown only when a login exists and the activity reports isVip; in
		// every other case it stays hidden.
		if(BuyerApplication.getLoginDto()!=null){
			if (mActivity.isVip==true) {
				refine_commodity_prime_item.setVisibility(View.VISIBLE);
			} else {
				refine_commodity_prime_item.setVisibility(View.GONE);
			}
		}else{
			refine_commodity_prime_item.setVisibility(View.GONE);
		}
		
		refine_commodity_ship_free_state = (CheckBox) refine_view.findViewById(R.id.refine_commodity_ship_free_state);
		refine_commodity_only_app_state = (CheckBox) refine_view.findViewById(R.id.refine_commodity_only_app_state);
		refine_commodity_prime_item_state = (CheckBox) refine_view.findViewById(R.id.refine_commodity_prime_item_state);
		refine_commodity_single_piece_state = (CheckBox) refine_view.findViewById(R.id.refine_commodity_single_piece_state);
		refine_commodity_min_order = (RelativeLayout)refine_view.findViewById(R.id.refine_commodity_min_order);
		refine_commodity_min_order_input = (TextView)refine_view.findViewById(R.id.refine_commodity_min_order_input);
		refine_commodity_min_order.setOnClickListener(this);
		refine_commodity_filter_reset = (Button) refine_view.findViewById(R.id.refine_commodity_filter_reset);
		refine_commodity_filter_reset.setOnClickListener(this);
		
		//sort_panel
		sort_back = (ImageView) sort_view.findViewById(R.id.sort_back);
		sort_back.setOnClickListener(this);
		
		sort_best_match = (RelativeLayout) sort_view.findViewById(R.id.sort_best_match);
		sort_best_match_state = (ImageView) sort_view.findViewById(R.id.sort_best_match_state);
		sort_best_match_info = (TextView) sort_view.findViewById(R.id.sort_best_match_info);
		sort_best_match.setOnClickListener(this);
		
		sort_price_order_asc = (RelativeLayout) sort_view.findViewById(R.id.sort_price_order_asc);
		sort_price_order_asc_state = (ImageView) sort_view.findViewById(R.id.sort_price_order_asc_state);
		sort_price_order_asc_info = (TextView) sort_view.findViewById(R.id.sort_price_order_asc_info);
		sort_price_order_asc.setOnClickListener(this);
				
		sort_price_order_dec = (RelativeLayout) sort_view.findViewById(R.id.sort_price_order_dec);
		sort_price_order_dec_state = (ImageView) sort_view.findViewById(R.id.sort_price_order_dec_state);
		sort_price_order_dec_info = (TextView) sort_view.findViewById(R.id.sort_price_order_dec_info);
		sort_price_order_dec.setOnClickListener(this);
						
		sort_best_selling = (RelativeLayout) sort_view.findViewById(R.id.sort_best_selling);
		sort_best_selling_state = (ImageView) sort_view.findViewById(R.id.sort_best_selling_state);
		sort_best_selling_info = (TextView) sort_view.findViewById(R.id.sort_best_selling_info);
		sort_best_selling.setOnClickListener(this);
								
		sort_customer_reviews = (RelativeLayout) sort_view.findViewById(R.id.sort_customer_reviews);
		sort_customer_reviews_state = (ImageView) sort_view.findViewById(R.id.sort_customer_reviews_state);
		sort_customer_reviews_info = (TextView) sort_view.findViewById(R.id.sort_customer_reviews_info);
		sort_customer_reviews.setOnClickListener(this);
			
		//category_panel
		category_back		= (ImageView) categories_view.findViewById(R.id.category_back);
		category_list		= (ListView) categories_view.findViewById(R.id.category_newcommodity_filter_list);
		category_done		= (TextView) categories_view.findViewById(R.id.category_done);
		category_back.setOnClickListener(this);
		category_done.setOnClickListener(this);
		category_list.setOnItemClickListener(new OnItemClickListener() {
			//所有分类详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Choosing a category stores its id and name in the filter and records it through
				// the activity together with the search key. It then returns to the refine panel
				// and reloads results. bindData runs before refine is shown, so the row already
				// shows the new name.
				CategoryFilterListDto cateDto = (CategoryFilterListDto) parent.getAdapter().getItem(position);
				filterDto.setCid(cateDto.getCatalogid());
				filterDto.setCategory_name(cateDto.getCatalogname());
				saveRecData(filterDto.getKey(),cateDto.getCatalogname(), cateDto.getCatalogid());
				allPanelGone();
				bindData();
				refine_view.setVisibility(View.VISIBLE);
				initDataFilter();
			}
		});
		
		//price_panel
		price_back	= (ImageView) price_view.findViewById(R.id.price_back);
		price_done	= (TextView) price_view.findViewById(R.id.price_done);
		price_min	= (EditText) price_view.findViewById(R.id.price_input_min);
		// lengthFilter caps the length of the price text and keeps at most two digits after the
		// decimal point.
		price_min.setFilters(new InputFilter[]{lengthFilter});
		price_min.setOnEditorActionListener(new OnEditorActionListener(){
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The order check runs only for the keyboard search action when both bounds are
				// filled. For example, min 20 and max 10 shows the error and returns without
				// saving. With any other action, or with one box blank, the check is skipped and
				// the text is still saved.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && price_min.getText().length()>0&&price_max.getText().length()>0) {
					double num1 = Double.parseDouble(price_min.getText().toString());
					double num2 = Double.parseDouble(price_max.getText().toString());
					if(num1 <= num2){
						price_input_nocorrectly.setVisibility(View.INVISIBLE);
					}else{
						price_input_nocorrectly.setVisibility(View.VISIBLE);
						return false;
					}
				}
				savePriceFilter();
				if(filterDto.isPriceChanged()){
					initDataFilter();
				}
				return false;
			}
			
		});
		price_max	= (EditText) price_view.findViewById(R.id.price_input_max);
		price_input_nocorrectly =  (TextView) price_view.findViewById(R.id.price_input_nocorrectly);
		price_max.setFilters(new InputFilter[]{lengthFilter});
		// This mirrors the handler on the min field, so pressing search in either box checks and
		// saves both bounds.
		price_max.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH && price_min.getText().length()>0&&price_max.getText().length()>0) {
					double num1 = Double.parseDouble(price_min.getText().toString());
					double num2 = Double.parseDouble(price_max.getText().toString());
					if(num1 <= num2){
						price_input_nocorrectly.setVisibility(View.INVISIBLE);
					}else{
						price_input_nocorrectly.setVisibility(View.VISIBLE);
						return false;
					}
				}
				savePriceFilter();
				if(filterDto.isPriceChanged()){
					initDataFilter();
				}
				return false;
			}
			
		});
		price_back.setOnClickListener(this);
		price_done.setOnClickListener(this);
		
		//minOrder_panel
		minOrder_back = (ImageView) minOrder_view.findViewById(R.id.minorder_back);
		minOrder_done = (TextView) minOrder_view.findViewById(R.id.minorder_done);
		minOrder_num  = (EditText) minOrder_view.findViewById(R.id.minorder_num_input);
		// minFilter limits the minimum-order input to at most five characters and turns a leading
		// 0 into 1.
		minOrder_num.setFilters(new InputFilter[]{minFilter});
		minOrder_back.setOnClickListener(this);
		minOrder_done.setOnClickListener(this);
		minOrder_num.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The quantity is saved only on the keyboard search action; other editor actions
				// are ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					saveMinOrderFilter();
				}
				return false;
			}
		});
		
		//subattr_panel
		subattr_back = (ImageView) subattr_view.findViewById(R.id.subattr_back);
		subattr_done = (TextView) subattr_view.findViewById(R.id.subattr_done);
		subattr_name = (TextView) subattr_view.findViewById(R.id.subattr_name);
		subattr_list = (ListView) subattr_view.findViewById(R.id.subattr_list);
		subattr_back.setOnClickListener(this);
		subattr_done.setOnClickListener(this);
		subattr_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NewCommoditySubAttrAdapter subAttrAdapter = (NewCommoditySubAttrAdapter) parent.getAdapter();
				CategorySubAttrDto subAttrDto = (CategorySubAttrDto) subAttrAdapter.getItem(position);
				CategoryAttrDto cateAttr = subAttrAdapter.getCategoryAttrDto();
				// Tapping a value toggles it. If it differs from the code stored for this
				// attribute, it becomes the only checked entry. If it is already the stored code,
				// the attribute is set to null and the entry is unchecked. Either way the change
				// flag is raised.
				if(!TextUtils.equals(filterDto.getSubAttr().get(cateAttr.getAtcode()), subAttrDto.getAtcode())){
					filterDto.putSubAttr(cateAttr.getAtcode(), subAttrDto.getAtcode());
					filterDto.setSubattr_changed(true);
					subAttrAdapter.allisnotChecked();
					subAttrDto.setChecked(true);
				}else{
					filterDto.putSubAttr(cateAttr.getAtcode(), null);
					filterDto.setSubattr_changed(true);
					subAttrDto.setChecked(false);
				}
				subAttrAdapter.notifyDataSetChanged();
				allPanelGone();
				refine_view.setVisibility(View.VISIBLE);
				// Results reload only when the flag is set, and the flag is cleared afterwards, so
				// subattr_back or subattr_done will not reload again for the same tap.
				if(filterDto.isSubattr_changed()){
					initDataFilter();
					filterDto.setSubattr_changed(false);
				}
				// bindData redraws the attribute rows on the refine panel through initCategoryAttr
				// with three rows and type 1. This shows the new selection and keeps the other
				// selections.
				bindData();
			}
		});
		
	}
	
	/**
	 * This only forwards to the activity; the fragment keeps no record of recent picks itself.
	 */
	private void saveRecData(String key,String value,String catalogid){
		mActivity.saveRecData(key,value,catalogid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This first bindData runs before initswitchListener attaches the checkbox listeners, so
		// setting the initial checked states does not trigger a reload.
		bindData();
		// The adapter is built from categoriesList as it stands now. The category row on the
		// refine panel builds a fresh adapter each time it is opened.
		categoriesAdapter = new NewCommodityCategoriesAdapter(getActivity(), filterDto.getCid(), categoriesList);
		// Later bindData calls run with these listeners attached. A CompoundButton only notifies
		// when its checked state actually changes, so unchanged flags do not cause a reload.
		initswitchListener();
		
	}

	/**
	 * Copies the whole filter into the widgets: the refine summaries, the attribute rows, the
	 * checkboxes, the sort marks and the price and quantity inputs. It reads only filterDto and
	 * the stored lists.
	 */
	private void bindData() {
		//设置sort栏信息
		if(filterDto.getSinfo()!=null){
			// sinfo must hold a decimal integer string. onClick stores 1, 2, 3 or 6, and any other
			// number falls to the default Best Match label.
			switch(Integer.parseInt(filterDto.getSinfo())){
				case 1:
					refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_bastMatch));//"Best Match"
					break;
				case 2:
					// With sort code 2, a stype that is neither up nor down leaves the label
					// unchanged.
					if(TextUtils.equals(filterDto.getStype(), "up")){
						refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_price_asc));
					}else if(TextUtils.equals(filterDto.getStype(), "down")){
						refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_price_desc));//"Price High to Low"
					}
					break;
				case 3:
					refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_bestSelling));//"Best Selling"
					break;
				case 6:
					refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_reviews));//"Customer Reviews"
					break;
				default:
					refine_commodity_sort_selected.setText(ResourceUtil.getString(R.string.commodity_filter_title_bastMatch));//"Best Match"
					break;
			}
		}
		//设置category信息
		if(!TextUtils.isEmpty(filterDto.getCid())){
			refine_commodity_category_selected.setText(filterDto.getCategory_name());
		}else{
			refine_commodity_category_selected.setText(ResourceUtil.getString(R.string.all));
		}
		//设置category_attr信息
		initCategoryAttr(categroyAttrList,3,1);
		//设置price信息
		if (TextUtils.equals(filterDto.getFtype(), "price")) {
			StringBuilder price = new StringBuilder();
			String min = null;
			String max = null;
			if(filterDto.getMinPrice()!=null){
				min = filterDto.getMinPrice();
			}
			if(filterDto.getMaxPrice()!=null){
				max = filterDto.getMaxPrice();
			}
			if(min!=null&&max!=null){
				if(min.equals(max)){
					price.append(ResourceUtil.getString(R.string.currency_uint));
					price.append(min);
				}else{
					price.append(ResourceUtil.getString(R.string.currency_uint));
					price.append(min).append(" - ").append(max);
				}	
			}else if(min==null&&max!=null){
				String unit = ResourceUtil.getString(R.string.currency_uint);
				price.append(mActivity.getString(R.string.newcommodity_filter_price_under_value, unit+max));
			}else if(min!=null&&max==null){
				String unit = ResourceUtil.getString(R.string.currency_uint);
				price.append(mActivity.getString(R.string.newcommodity_filter_price_over_value, unit+min));
			}
			refine_commodity_price_input.setText(price);
		}else{
			refine_commodity_price_input.setText(ResourceUtil.getString(R.string.any));
		}
		
		// Each boolean filter is stored as the string "1" when on and null when off; no other
		// value checks its box.
		if(TextUtils.equals(filterDto.getFs(), "1")){
			refine_commodity_ship_free_state.setChecked(true);
		}else{
			refine_commodity_ship_free_state.setChecked(false);
		}
		if(TextUtils.equals(filterDto.getMobileonlydeal(), "1")){
			refine_commodity_only_app_state.setChecked(true);
		}else{
			refine_commodity_only_app_state.setChecked(false);
		}
		if(TextUtils.equals(filterDto.getVip(), "1")){
			refine_commodity_prime_item_state.setChecked(true);
		}else{
			refine_commodity_prime_item_state.setChecked(false);
		}
		if(TextUtils.equals(filterDto.getSingleonly(), "1")){
			refine_commodity_single_piece_state.setChecked(true);
		}else{
			refine_commodity_single_piece_state.setChecked(false);
		}
		// The minimum order is shown through the less_than format string; with no value the row is
		// blank.
		if(filterDto.getMinOrder()!=null){
			refine_commodity_min_order_input.setText(mActivity.getResources().getString(R.string.less_than,filterDto.getMinOrder()));
		}else{
			refine_commodity_min_order_input.setText("");
		}
		
		//重置sort_panel
		resetSortPanel();
		//显示勾选
		if(filterDto.getSinfo()!=null){
			switch(Integer.parseInt(filterDto.getSinfo())){
			case 1:
				sort_best_match_state.setVisibility(View.VISIBLE);
				sort_best_match_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				break;
			case 2:
				if(TextUtils.equals(filterDto.getStype(), "up")){
					sort_price_order_asc_state.setVisibility(View.VISIBLE);
					sort_price_order_asc_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				}else if(TextUtils.equals(filterDto.getStype(), "down")){
					sort_price_order_dec_state.setVisibility(View.VISIBLE);
					sort_price_order_dec_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				}
				break;
			case 3:
				sort_best_selling_state.setVisibility(View.VISIBLE);
				sort_best_selling_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				break;
			case 6:
				sort_customer_reviews_state.setVisibility(View.VISIBLE);
				sort_customer_reviews_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				break;
			default:
				sort_best_match_state.setVisibility(View.VISIBLE);
				sort_best_match_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
				break;
			}
		}else{
			// With no sort stored, Best Match is marked, which matches the default label case
			// above.
			sort_best_match_state.setVisibility(View.VISIBLE);
			sort_best_match_info.setTextColor(ResourceUtil.getColor(R.color.filter_select));
		}
		
		category_list.setAdapter(categoriesAdapter);
		
		// The price inputs are filled back from the filter only when ftype is price. Otherwise
		// both boxes are emptied, which discards any text that was typed but not saved.
		if(TextUtils.equals(filterDto.getFtype(), "price")){
			if(filterDto.getMinPrice()!=null){
				price_min.setText(filterDto.getMinPrice());
			}else{
				price_min.setText("");
			}
			if(filterDto.getMaxPrice()!=null){
				price_max.setText(filterDto.getMaxPrice());
			}else{
				price_max.setText("");
			}
		}else{
			price_min.setText("");
			price_max.setText("");
		}
		if(filterDto.getMinOrder()!=null){
			minOrder_num.setText(filterDto.getMinOrder());
		}else{
			minOrder_num.setText("");
		}
	}
	/**
	 * Receives a new category tree and a new attribute list. Passing type 0 to initCategoryAttr
	 * clears any sub-attributes chosen under the old list.
	 */
	public void tranData(List<CategoryFilterListDto> categoryList,CategoriesFilterAttrDto catAttr){
		if(categoryList!=null){
			// A new list is built on each call, so entries from an earlier tree never accumulate.
			categoriesList = new ArrayList<CategoryFilterListDto>();
			initCategoryList(categoryList,0);
		}else{
			categoriesList = null;
		}
		
		if(catAttr!=null){
			categroyAttrList = catAttr.getResultList();
			initCategoryAttr(categroyAttrList,3,0);
		}else{
			categroyAttrList = null;
			// The null check is needed because this can run before onCreateView has found the
			// layout.
			if(refine_commodity_category_attr!=null){
				refine_commodity_category_attr.removeAllViews();
			}
		}
		
	}
	/**
	 * 清除sort选中
	 */
	private void resetSortPanel(){
		sort_best_match_state.setVisibility(View.GONE);
		sort_price_order_asc_state.setVisibility(View.GONE);
		sort_price_order_dec_state.setVisibility(View.GONE);
		sort_best_selling_state.setVisibility(View.GONE);
		sort_customer_reviews_state.setVisibility(View.GONE);
		
		sort_best_match_info.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
		sort_price_order_asc_info.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
		sort_price_order_dec_info.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
		sort_best_selling_info.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
		sort_customer_reviews_info.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
	}
	
	/**
	 * Each switch writes "1" or null into its field and reloads results.
	 */
	private void initswitchListener(){
		//ship free
		refine_commodity_ship_free_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					filterDto.setFs("1");
				}else{
					filterDto.setFs(null);
				}
				initDataFilter();
			}
		});
		//only App deals
		refine_commodity_only_app_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					filterDto.setMobileonlydeal("1");
				}else{
					filterDto.setMobileonlydeal(null);
				}
				initDataFilter();
			}
		});
		//prime item
		refine_commodity_prime_item_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					filterDto.setVip("1");
				}else{
					filterDto.setVip(null);
				}
				initDataFilter();
			}
		});
		//single piece deal
		refine_commodity_single_piece_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// A single-piece deal forces a minimum order of 1. bindData then shows 1 in
					// the minimum-order row and input. Unchecking the box leaves the minimum order
					// as it is.
					filterDto.setSingleonly("1");
					filterDto.setMinOrder("1");
					bindData();
				}else{
					filterDto.setSingleonly(null);
				}
				initDataFilter();
			}
		});
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The panel references are dropped here; onCreateView inflates fresh views next time.
		super.onDestroyView();
		//各种panel
		sort_view = null;
		refine_view = null;
		categories_view = null;
		price_view = null;
		minOrder_view = null;
		
		container_parent = null;
		container_fr = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//sort panel
			//按钮
			case R.id.sort_back:
				if(mActivity.filter_panel_type==2){
					closeDrawer();
				}else{
					allPanelGone();
					refine_view.setVisibility(View.VISIBLE);
				}
				break;
			//排序选项
			case R.id.sort_best_match://"Best Match"
				// Each sort option follows the same steps: clear the marks, mark itself, store the
				// code in sinfo and the direction in stype (null except for price), close the
				// drawer and reload. Only the two price options share code 2, told apart by up or
				// down.
				resetSortPanel();
				sort_best_match_state.setVisibility(View.VISIBLE);
				filterDto.setSinfo("1");
				filterDto.setStype(null);
				closeDrawer();
				initDataFilter();
				break;
			case R.id.sort_price_order_asc://"Price Low to High"
				resetSortPanel();
				sort_price_order_asc_state.setVisibility(View.VISIBLE);
				filterDto.setStype("up");
				filterDto.setSinfo("2");
				closeDrawer();
				initDataFilter();
				break;
			case R.id.sort_price_order_dec://"Price High to Low"
				resetSortPanel();
				sort_price_order_dec_state.setVisibility(View.VISIBLE);
				filterDto.setStype("down");
				filterDto.setSinfo("2");
				closeDrawer();
				initDataFilter();
				break;
			case R.id.sort_best_selling://"Best Selling"
				resetSortPanel();
				sort_best_selling_state.setVisibility(View.VISIBLE);
				filterDto.setSinfo("3");
				filterDto.setStype(null);
				closeDrawer();
				initDataFilter();
				break;
			case R.id.sort_customer_reviews://"Customer Reviews"
				resetSortPanel();
				sort_customer_reviews_state.setVisibility(View.VISIBLE);
				filterDto.setSinfo("6");
				filterDto.setStype(null);
				closeDrawer();
				initDataFilter();
				break;
		//category panel
			//按钮
			case R.id.category_back:
				// bindData runs before refine is shown, so the summaries are current.
				allPanelGone();
				bindData();
				refine_view.setVisibility(View.VISIBLE);
				break;
			case R.id.category_done:
				closeDrawer();
				break;
		//price panel
			//按钮
			case R.id.price_back:
				// If min is greater than max, break leaves the user on the price panel with the
				// error shown. Otherwise the bounds are saved, results reload only if the price
				// changed, and the refine panel returns.
				if(price_min.getText().length()>0&&price_max.getText().length()>0){
					double num1 = Double.parseDouble(price_min.getText().toString());
					double num2 = Double.parseDouble(price_max.getText().toString());
					if(num1 > num2){
						price_input_nocorrectly.setVisibility(View.VISIBLE);
						break;
					}
					price_input_nocorrectly.setVisibility(View.INVISIBLE);
				}
				savePriceFilter();
				if(filterDto.isPriceChanged()){
					initDataFilter();
				}
				allPanelGone();
				bindData();
				refine_view.setVisibility(View.VISIBLE);
				break;
			// This matches price_back but closes the drawer instead of returning to refine. On an
			// invalid range the drawer stays open.
			case R.id.price_done:
				if(price_min.getText().length()>0&&price_max.getText().length()>0){
					double num1 = Double.parseDouble(price_min.getText().toString());
					double num2 = Double.parseDouble(price_max.getText().toString());
					if(num1 > num2){
						price_input_nocorrectly.setVisibility(View.VISIBLE);
						break;
					}
					price_input_nocorrectly.setVisibility(View.INVISIBLE);
				}
				savePriceFilter();
				closeDrawer();
				if(filterDto.isPriceChanged()){
					initDataFilter();
				}
				
				break;
		//minOrder panel
			//按钮
			case R.id.minorder_back:
				allPanelGone();
				// The quantity is saved after the panels are hidden but before bindData, so the
				// refine summary shows the new value.
				saveMinOrderFilter();
				bindData();
				refine_view.setVisibility(View.VISIBLE);
				
				break;
			case R.id.minorder_done:
				saveMinOrderFilter();
				bindData();
				closeDrawer();
				break;
		//sub attr panel
			//按钮
			case R.id.subattr_back:
				allPanelGone();
				bindData();
				refine_view.setVisibility(View.VISIBLE);
				// Results reload only if a sub-attribute tap raised the flag, and the flag is then
				// cleared.
				if(filterDto.isSubattr_changed()){
					initDataFilter();
					filterDto.setSubattr_changed(false);
				}
				break;
			case R.id.subattr_done:
				if(filterDto.isSubattr_changed()){
					initDataFilter();
					filterDto.setSubattr_changed(false);
				}
				closeDrawer();
				break;
		//refine panel
			//按钮
		    case R.id.refine_back:
				closeDrawer();
				break;
		    case R.id.refine_done:
				closeDrawer();
				break;
			//详情
			case R.id.refine_commodity_sort://"Best Match"
				allPanelGone();
				sort_view.setVisibility(View.VISIBLE);
				// A tracking event is sent with a fixed event id; it has no effect on the filter.
				BuyerApplication.sendDHTrack(null, "APP_U0010_0002");
				break;
			case R.id.refine_commodity_category: 
				allPanelGone();
				// A new adapter is built from the current cid and the latest flattened list, so a
				// tree delivered later by tranData appears here.
				category_list.setAdapter(new NewCommodityCategoriesAdapter(mActivity, filterDto.getCid(), categoriesList));
				categories_view.setVisibility(View.VISIBLE);
				BuyerApplication.sendDHTrack(null, "APP_U0010_0007");
				break;
			case R.id.refine_commodity_price:
				allPanelGone();
				// The error label is hidden first. bindData then refills the boxes from the saved
				// filter, which discards any text that was never saved.
				price_input_nocorrectly.setVisibility(View.GONE);
				bindData();
				price_view.setVisibility(View.VISIBLE);
				break;
			case R.id.refine_commodity_min_order:
				allPanelGone();
				minOrder_view.setVisibility(View.VISIBLE);
				break;
			case R.id.refine_commodity_filter_reset:
				// Results are reloaded after the reset, and then every widget is refreshed from
				// the filter object re-read by resetFilter.
				resetFilter();
				initDataFilter();
				bindData();
				break;
			default:
				break;
		}
		
	}
	
	//最小订购量
	private void saveMinOrderFilter() {
		// A non-empty value is stored and triggers a reload only when it differs from the saved
		// one. A value above 1 also clears the single-piece flag, since that flag means a quantity
		// of 1. For example, 12 clears the flag and 1 keeps it.
		if(minOrder_num.getText().toString().trim().length()>0){
			if(!TextUtils.equals(filterDto.getMinOrder(), minOrder_num.getText().toString().trim())){
				filterDto.setMinOrder( minOrder_num.getText().toString().trim());
				if(Integer.parseInt(minOrder_num.getText().toString().trim())>1){
					filterDto.setSingleonly(null);
				}
				initDataFilter();
			}
		}else{
			// Clearing the box sets the minimum order to null without reloading.
			filterDto.setMinOrder(null);
		}
	}

	/**
	 * First decides whether the bounds differ from the saved ones and records that in
	 * priceChanged, then writes the bounds. TextUtils.equals treats null and an empty string as
	 * different, so empty boxes with no saved price reach the both-empty branch, which reports no
	 * change.
	 */
	private void savePriceFilter() {
		if(TextUtils.equals(filterDto.getMinPrice(), price_min.getText().toString())&&TextUtils.equals(filterDto.getMaxPrice(), price_max.getText().toString())){
			filterDto.setPriceChanged(false);
		}else{
			// For example, with saved min null and max 50, typing nothing and 50 gives equal
			// values, so priceChanged is set false and the method returns before writing. With
			// saved min 10, clearing min always counts as a change.
			if(TextUtils.isEmpty(price_min.getText().toString())&&!TextUtils.isEmpty(price_max.getText().toString())){
				if(filterDto.getMinPrice()!=null){
					filterDto.setPriceChanged(true);
				}else{
					if(TextUtils.equals(price_max.getText().toString(), filterDto.getMaxPrice())){
						filterDto.setPriceChanged(false);
						return;
					}else{
						filterDto.setPriceChanged(true);
					}
				}
			}else if(TextUtils.isEmpty(price_max.getText().toString())&&!TextUtils.isEmpty(price_min.getText().toString())){
				if(filterDto.getMaxPrice()!=null){
					filterDto.setPriceChanged(true);
				}else{
					if(TextUtils.equals(price_min.getText().toString(), filterDto.getMinPrice())){
						filterDto.setPriceChanged(false);
						return;
					}else{
						filterDto.setPriceChanged(true);
					}
				}
			}else if(TextUtils.isEmpty(price_min.getText().toString())&&TextUtils.isEmpty(price_max.getText().toString())){
				if(filterDto.getMaxPrice()==null&&filterDto.getMinPrice()==null){
					filterDto.setPriceChanged(false);
				}else{
					filterDto.setPriceChanged(true);
				}
			}else{
				filterDto.setPriceChanged(true);
			}
			//数据更新过程
			if(price_min.getText().length()>0||price_max.getText().length()>0){
				filterDto.setFtype("price");
				if(price_min.getText().length()>0){
					filterDto.setMinPrice(price_min.getText().toString());
				}else{
					filterDto.setMinPrice(null);
				}
				if(price_max.getText().length()>0){
					filterDto.setMaxPrice(price_max.getText().toString());
				}else{
					filterDto.setMaxPrice(null);
				}
			}else{
				filterDto.setFtype(null);
				filterDto.setMinPrice(null);
				filterDto.setMaxPrice(null);
			}
		}
	}
	//price panel的输入限制
	InputFilter lengthFilter = new InputFilter() {
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence ret = null;
			// A null return accepts the typed text, an empty string rejects it, and any other
			// value replaces it.
			if (!"".equals(source.toString())) {
				String destStr = dest.toString();
				if(destStr.length() == 0 && source.toString().equals(".")){
					//输入的第一个字符是小数点,变为0．
					ret = "0.";
				}else if(destStr.length() > 11){
					//超过最大长度后不再接受输入
					ret = "";
				}else{
					//小数点保留两位		
					String dotStr[] = destStr.split("\\.");
					// The whole existing text is split at the point. For example, "12.3" has one
					// decimal, so diff = 1 + 1 - 2 = 0 and the text is accepted. "12.34" gives
					// diff = 1, so a single typed character is trimmed to nothing. "12." splits
					// into one part and is not limited.
					if (dotStr.length > 1) {
						String sDotStr = dotStr[1];
						int diff = (sDotStr.length() + 1) - 2;
						if (diff > 0) {
							ret = source.subSequence(start, end - diff);
						}						
					}					
				}
			}		
			return ret;
		}
	};
	
	//最小订购量的输入限制
	InputFilter minFilter = new InputFilter() {
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence ret = null;
			if (!"".equals(source.toString())) {
				String destStr = dest.toString();
				// A leading 0 becomes 1, so the quantity never starts at zero. When the existing
				// text reaches five characters, further input is rejected.
				if(destStr.length() == 0 && source.toString().equals("0")){
					//输入的第一个字符是0,变为1．
					ret = "1";
				}else if(destStr.length() >= 5){
					//最多输入5位
					ret = "";
				}	
			}		
			return ret;
		}
	};	

	/**
	 * Appends the tree depth-first into categoriesList and sets each level. For example, if A has
	 * children B and C, and B has child D, the list becomes A(0), B(1), D(2), C(1).
	 */
	private void initCategoryList(List<CategoryFilterListDto> categoryList,int level){
		for(int i=0;i<categoryList.size();i++){
			CategoryFilterListDto catalog = categoryList.get(i);
			catalog.setLevel(level);
			categoriesList.add(catalog);
			if(catalog.getSubCatalog()!=null&&catalog.getSubCatalog().size()>0){
				// The level is raised only for the recursive call and restored afterwards, so
				// siblings keep their parent's depth.
				level++;
				initCategoryList(catalog.getSubCatalog(),level);
				level--;
			}
		}
	}
	private void initCategoryAttr(final List<CategoryAttrDto> categoryAttrList,int pragma_show_type,int type){
		//显示数量
		final int show_type = pragma_show_type;
		View show_more_or_less = null;
		boolean has_show_more_less = false;
		if(refine_commodity_category_attr!=null&&categoryAttrList!=null&&categoryAttrList.size()>0){
			refine_commodity_category_attr.removeAllViews();
			//新数据时清除已选子属性
			if(type==0){
				filterDto.clearSubAttr();
				filterDto.clearSubAttrName();
			}
			final int size = categoryAttrList.size();
			int show_size=size;
			// The toggle row is added when there are more attributes than rows to show, or when
			// more than three are shown. For example, with 5 attributes and a limit of 3, it shows
			// 3 rows plus Show more. With a limit of 5, it shows all 5 plus Show less. With 2
			// attributes it shows 2 rows and no toggle.
			if(!(size<=show_type&&show_type<=3)){
				has_show_more_less = true;
				show_size = show_type;
			}
			// This pass covers all attributes, shown or not. It puts every checked value into the
			// filter and maps every value's code to its name.
			for(int i=0;i<size;i++){
				CategoryAttrDto categoryAttr = categoryAttrList.get(i);
				for(CategorySubAttrDto subAttr:categoryAttr.getSubAttr()){
					if(subAttr.isChecked()){
						filterDto.putSubAttr(categoryAttr.getAtcode(), subAttr.getAtcode());
					}
					filterDto.putSubAttrName(subAttr.getAtcode(), subAttr.getName());
				}
				
			}
			for(int i=0;i<show_size;i++){
				final CategoryAttrDto categoryAttr = categoryAttrList.get(i);
				final View itemView = View.inflate(mActivity, R.layout.newcommodity_category_attr_filter_item, null);
				TextView attr_name = (TextView) itemView.findViewById(R.id.commodity_category_attr_name);
				TextView attr_selected = (TextView) itemView.findViewById(R.id.commodity_category_attr_selected);
				attr_name.setText(categoryAttr.getName());
				String attr_select_name = ResourceUtil.getString(R.string.any);//any
				// Each row shows the name of the checked value, or the "any" text when none is
				// checked. If more than one is checked, the last one wins.
				for(CategorySubAttrDto subAttr:categoryAttr.getSubAttr()){
					if(subAttr.isChecked()){
						attr_select_name = subAttr.getName();
					}
				}
				attr_selected.setText(attr_select_name);
				refine_commodity_category_attr.addView(itemView);
				// The row carries its attribute as a tag, and the click handler passes it to
				// bindSubAttrData.
				itemView.setTag(categoryAttr);
				itemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						allPanelGone();
						subattr_view.setVisibility(View.VISIBLE);
						bindSubAttrData(itemView.getTag());
					}
				});
				
			}
			if(has_show_more_less){
				show_more_or_less = View.inflate(mActivity, R.layout.new_commodity_filter_show_more_less, null);
				TextView show_name = (TextView) show_more_or_less.findViewById(R.id.show_text);
				ImageView show_ico = (ImageView) show_more_or_less.findViewById(R.id.show_icon);
				
				// Show more redraws with the limit set to the full size, and Show less redraws
				// with the limit set to three. Both use type 1, so selections are kept.
				if(show_type<size){
					show_name.setText(ResourceUtil.getString(R.string.show_more));
					show_ico.setImageResource(R.drawable.show_more_down);
					show_more_or_less.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							initCategoryAttr(categoryAttrList, size, 1);
						}
					});
				}else{
					show_name.setText(ResourceUtil.getString(R.string.show_less));
					show_ico.setImageResource(R.drawable.show_less_up);
					show_more_or_less.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							initCategoryAttr(categoryAttrList, 3, 1);
						}
					});
				}
				refine_commodity_category_attr.addView(show_more_or_less);
			}
		}
	}
	
	private void bindSubAttrData(Object categoryAttr) {
		CategoryAttrDto cateAttr = (CategoryAttrDto) categoryAttr;
		subattr_name.setText(cateAttr.getName());
		// A new adapter is made on each open. The item handler in initView reads the attribute
		// back from it through getCategoryAttrDto.
		subattr_list.setAdapter(new NewCommoditySubAttrAdapter(mActivity, cateAttr));
	}
	
	//关闭左删边栏
	private void closeDrawer(){
		// Passing false asks the activity to close the drawer.
		mActivity.closeORopenDrawer(false);
	}
	
	private void initDataFilter() {
		// All result reloads go through the activity, which reads the shared filter object.
		mActivity.callDataNewFilter();
	}
	
	private void resetFilter(){
		mActivity.resetFilter();
		// The field is read again so this fragment keeps pointing at whatever filter object the
		// activity holds after the reset.
		filterDto = mActivity.filterDto;
		
	}
}
