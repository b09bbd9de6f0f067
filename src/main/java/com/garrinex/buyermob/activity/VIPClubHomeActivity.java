/*
 * Shows a VIP club page whose layout depends on whether the user is logged in and whether they are
 * a VIP. onResume calls initUserInfo, which picks one of three panels (VIP, non-VIP, not logged
 * in) from locally stored login data and, except for a logged-out non-VIP, calls initData.
 * initData posts the buyer id to the server, parses the "data" object into vipDto and then runs
 * initEditorPick, initRecommendation, initRecentlyPurchased and initHeadViewGender in that order.
 * Those methods, and the call and email buttons, all read the shared vipDto field, which stays
 * null until the first successful response. ensureUi sets up the title bar buttons, and onClick
 * handles the arrow, sign-in, view-all and service buttons.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.DealsViewPagerAdapter;
import com.garrinex.buyermob.adapter.VipClubItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.ViewPagerFragment;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.NVipClubDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.view.GarriNexViewPager;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the arrow, both sign-in texts, both "view all" texts
 * and the three service icons in initView, and onClick switches on the view id.
 */
public class VIPClubHomeActivity extends BaseActivity implements OnClickListener{

	/**
	 * The left and right texts are the two tab titles of the recommendations pager; the selected
	 * tab uses the VIP colour and the other one black.
	 */
	private TextView tv_recom_left, tv_recom_right, tv_recom_viewall,
			tv_editorpick_viewall;
	private ImageView img_vip_header;// 用户的头像
	private LinearLayout ll_vip_arrow;// 向上、向下箭头

	private ViewPager vp;// 推荐数据的fragment容器
	private Context context;

	/**
	 * Each branch of initUserInfo and of initRecommendation makes exactly one of these three
	 * panels visible and hides the other two.
	 */
	private View in_vip_user, in_notvip_user, in_notlogin_user;// 登录而且是vip用户（vip）、登录了但不是vip用户（非vip）、未登录的用户
	private LinearLayout ll_recentlyPurchased,// 最近购买数据展示列表的横向容器
			ll_recently_purchased,// 最近购买所在的整的布局
			ll_recommendations,// 推荐数据布局
			ll_recommendations_title,// 推荐数据tab布局，包括两个tab
			ll_editors_picks,// 编辑选择布局
			ll_vip_customer_logined,// 登录后（logined），顶部个人中心的布局
			ll_vip_customer_logout,// 未登录，顶部个人中心的布局
			ll_loginedvip_top_profile;// 登陆用户（logined），点击箭头展开的个人信息布局
	private ProgressBar psbar_isvip_have_spend, psbar_isntvip_have_spend;// 已消费百分比的进度条
	private TextView tv_isvip_have_spend,// 已消费的TextView（显示当前用户已经消费金额）
			tv_vip_member_since,// 用户vip的开始时间
			tv_isntvip_have_spend,// 非vip用户消费金额
			tv_club_answer_keep_vip,// vip维护文案
			tv_vip_nickName, // vip头部部分昵称
			tv_complain1 // 非vip用户的vip折扣介绍文字
			,tv_complain2// 未登录用户的vip折扣介绍文字
			,tv_profile_sigin// 未登录状况下的‘sign in’
			,tv_vip_sigin_buttom // 底部引导登录vip界面中‘sign in’按钮
	;
	private ImageView iv_service_chat,// 点击聊天按钮
			iv_service_call, // 点击电话按钮
			iv_service_email;// 点击邮箱按钮
	private GridView gView;// 编辑选择列表
	private VipClubItemAdapter mAdapter;
	private RelativeLayout rl_top_logined;

	/**
	 * Holds the one or two recommendation fragments handed to myPagerAdapter. initRecommendation
	 * clears it and fills it again on each load.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();

	/**
	 * Read from the launching intent with a default of true, and passed on unchanged to the
	 * hamburger menu.
	 */
	private boolean have_back;

	/**
	 * 编辑精选的商品信息列表
	 */
	private List<NItemBaseDto> itemList = new ArrayList<NItemBaseDto>();

	/**
	 * After the login screen returns, onResume runs again, so initUserInfo redraws the page for
	 * the new login state.
	 */
	private static final int REQUEST_CODE_LOGIN = 1;
	/**
	 * Each entry is one inflated page of up to four recently purchased items, and adapter_deals
	 * shows this list. dots holds one indicator per page at the same index.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private List<ImageView> dots = new ArrayList<ImageView>();

	private DealsViewPagerAdapter adapter_deals;

	private GarriNexViewPager vp_recentlyPurchased;

	/**
	 * Index of the dot that is currently highlighted, so onPageSelected can reset it before it
	 * highlights the new one.
	 */
	private int lastPosition;

	/**
	 * 获取VipClubHome数据
	 */
	private TaskString<String> task;

	/**
	 * VipClubHome页面数据
	 */
	private NVipClubDto vipDto;

	/**
	 * If the intent extra come_frome_home is true, the back button is hidden. Otherwise it sends a
	 * tracking event and exits. The menu, search and cart buttons are always visible.
	 */
	@Override
	protected void ensureUi() {
		super.ensureUi();
		have_back = getIntent().getBooleanExtra("have_back", true);
		if (getIntent().getBooleanExtra("come_frome_home", false)) {
			setTitleBar1Place(4);
			setTitleBar1Back(R.drawable.titlebar_back_new, View.GONE, null);
		} else {
			setTitleBar1Back(R.drawable.titlebar_back_new, View.VISIBLE,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							BuyerApplication.sendTrack("APP_TOP_BACK", "null",
									"null", "null", "null", "clkloc=other");
							exitActivity();
						}
					});
		}
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, View.VISIBLE,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication
								.sendTrack("APP_TOP_HAMMENU", "null", "null",
										"null", "null", "clkloc=other");
						Intent mIntent = new Intent(VIPClubHomeActivity.this,
								HamburgerMenuActivity.class);
						// Passes this screen's have_back flag through to the menu screen.
						mIntent.putExtra("have_back", have_back);
						startActivity(mIntent);
						BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
					}
				});
		setTitleBar1Title(0, 0, null);
		setTitleBar1Search(R.drawable.titlebar_search_out_new, View.VISIBLE,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VIPClubHomeActivity.this,
								NewSearchActivity.class);
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("search");
					}
				});

		setTitleBar1Cart(R.drawable.titlebar_cart_new, View.VISIBLE,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_CART", "null",
								"null", "null", "null", "clkloc=other");
						Intent intent = new Intent(VIPClubHomeActivity.this,
								NewCartActivity.class);
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("cart");
					}
				});
	}

	/**
	 * initView has to run first because it assigns vp_recentlyPurchased. The adapter wraps the
	 * pageViews list itself, so initRecentlyPurchased can refill that list later and call
	 * notifyDataSetChanged instead of setting a new adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		context = this;
		initView();
		adapter_deals = new DealsViewPagerAdapter(pageViews);
		vp_recentlyPurchased.setAdapter(adapter_deals);
	}

	/**
	 * Looks up every view once. Views that only the VIP panel uses are searched inside
	 * in_vip_user, and the non-VIP progress views inside in_notvip_user.
	 */
	private void initView() {

		vp = (ViewPager) findViewById(R.id.view_pager);
		tv_recom_left = (TextView) findViewById(R.id.tv_recom_left);
		tv_recom_right = (TextView) findViewById(R.id.tv_recom_right);
		tv_recom_left.setOnClickListener(new MyOnClickListener(0));
		tv_recom_left
				.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
		tv_recom_right.setOnClickListener(new MyOnClickListener(1));
		tv_recom_viewall = (TextView) findViewById(R.id.tv_recom_viewall);
		tv_recom_viewall.setOnClickListener(this);
		tv_editorpick_viewall = (TextView) findViewById(R.id.tv_editorpick_viewall);
		tv_editorpick_viewall.setOnClickListener(this);

		img_vip_header = (ImageView) findViewById(R.id.img_vip_header);

		in_vip_user = findViewById(R.id.in_vip_user);
		in_notvip_user = findViewById(R.id.in_notvip_user);
		in_notlogin_user = findViewById(R.id.in_notlogin_user);

		rl_top_logined = (RelativeLayout) findViewById(R.id.rl_top_logined);
		ll_vip_customer_logined = (LinearLayout) findViewById(R.id.ll_vip_customer_logined);
		tv_profile_sigin = (TextView) findViewById(R.id.tv_profile_sigin);
		tv_profile_sigin.setOnClickListener(this);
		ll_vip_customer_logout = (LinearLayout) findViewById(R.id.ll_vip_customer_logout);
		tv_vip_sigin_buttom = (TextView) findViewById(R.id.tv_vip_sigin_buttom);
		tv_vip_sigin_buttom.setOnClickListener(this);
		ll_vip_arrow = (LinearLayout) findViewById(R.id.ll_vip_arrow);// 向上、向下箭头
		ll_vip_arrow.setOnClickListener(this);
		ll_loginedvip_top_profile = (LinearLayout) findViewById(R.id.ll_loginedvip_top_profile);
		tv_vip_nickName = (TextView) findViewById(R.id.tv_vip_nickName);

		tv_complain1 = (TextView) in_notvip_user.findViewById(R.id.tv_complain1);
		// Both the non-VIP and the not-logged-in panels contain a view with the id tv_complain1.
		// Searching each panel separately gives two distinct TextViews.
		tv_complain2 = (TextView) in_notlogin_user.findViewById(R.id.tv_complain1);
		// Joins five string parts into HTML in which parts two and four are wrapped in a coloured
		// font tag. Html.fromHtml turns those tags into coloured spans.
		tv_complain1.setText(Html.fromHtml(res
				.getString(R.string.club_vip_exclusive_discoutn_content_part1)
				+ " <font color=#f3b202>"
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part2)
				+ "</font> "
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part3)
				+ " <font color=#f3b202>"
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part4)
				+ "</font> "
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part5)));
		tv_complain2.setText(Html.fromHtml(res
				.getString(R.string.club_vip_exclusive_discoutn_content_part1)
				+ " <font color=#f3b202>"
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part2)
				+ "</font> "
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part3)
				+ " <font color=#f3b202>"
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part4)
				+ "</font> "
				+ res.getString(R.string.club_vip_exclusive_discoutn_content_part5)));

		// The adapter starts on the empty itemList. initEditorPick later replaces its data through
		// alterDataList.
		gView = (GridView) in_vip_user.findViewById(R.id.vip_club_list_main);// 编辑选择列表
		mAdapter = new VipClubItemAdapter(context, itemList);
		gView.setAdapter(mAdapter);

		vp_recentlyPurchased = (GarriNexViewPager) in_vip_user // 动态展示最近购买
				.findViewById(R.id.vp_recent_purchased);
		ll_recentlyPurchased = (LinearLayout) in_vip_user // 最近购买dot
				.findViewById(R.id.ll_recent_purchased);

		ll_recently_purchased = (LinearLayout) in_vip_user.findViewById(R.id.ll_recently_purchased);// 最近购买所在的整个布局
		ll_recommendations = (LinearLayout) in_vip_user// 推荐数据布局
				.findViewById(R.id.ll_recommendations);
		ll_recommendations_title = (LinearLayout) in_vip_user// 推荐数据tab布局，包括两个tab
				.findViewById(R.id.ll_recommendations_title);
		ll_editors_picks = (LinearLayout) in_vip_user.findViewById(R.id.ll_editors_picks);

		iv_service_chat = (ImageView) in_vip_user// 点击聊天按钮
				.findViewById(R.id.iv_service_chat);
		iv_service_call = (ImageView) in_vip_user// 点击电话按钮
				.findViewById(R.id.iv_service_call);
		iv_service_email = (ImageView) in_vip_user// 点击邮箱按钮
				.findViewById(R.id.iv_service_email);

		iv_service_chat.setOnClickListener(this);
		iv_service_call.setOnClickListener(this);
		iv_service_email.setOnClickListener(this);

		psbar_isvip_have_spend = (ProgressBar) in_vip_user.findViewById(R.id.psbar_isvip_have_spend);
		tv_isvip_have_spend = (TextView) in_vip_user.findViewById(R.id.tv_isvip_have_spend);
		tv_vip_member_since = (TextView) in_vip_user.findViewById(R.id.tv_vip_member_since);
		tv_club_answer_keep_vip = (TextView) in_vip_user.findViewById(R.id.tv_club_answer_keep_vip);

		psbar_isntvip_have_spend = (ProgressBar) in_notvip_user.findViewById(R.id.psbar_isntvip_have_spend);
		tv_isntvip_have_spend = (TextView) in_notvip_user.findViewById(R.id.tv_isntvip_have_spend);
	}

	private void initHeadViewGender() {
		// TextUtils.equals accepts null, so a null or unknown gender falls through to the second
		// icon. Only "1" selects the first one.
		if (TextUtils.equals("1", BaseUtil.getUserGender())) {
			img_vip_header.setImageDrawable(res.getDrawable(R.drawable.icon_account_user_m));
		} else {
			img_vip_header.setImageDrawable(res.getDrawable(R.drawable.icon_account_user_f));
		}
	}

	/**
	 * 计算进度条坐标
	 * 
	 * @param progressView
	 *            进度条对象
	 * @param textView
	 *            进度条后的值
	 */
	private void progressIndicater(final ProgressBar progressView,
			final TextView textView) {
		// Measured widths are still zero before layout, so the work waits for a global layout
		// pass. The listener is never removed, so it runs again on every later layout and each
		// call adds another one.
		ViewTreeObserver vto = progressView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int pregressMax = progressView.getMax();
				int progressed = progressView.getProgress();
				int pbWidth = progressView.getMeasuredWidth();
				int tvWidth = textView.getMeasuredWidth();
				// The multiplication happens before the integer division. Example: max 1000,
				// progress 600 and a bar 500 px wide give 600*500/1000 = 300 px.
				int progressedPix = (progressed * pbWidth / pregressMax);
				// If progress is above max, the label's margin is left unchanged.
				if (progressed <= pregressMax) {
					// Continuing the example with an 80 px label: 300 > 90, so leftMargin =
					// 300-80-10 = 210 and the label ends 10 px before the filled end. At 50 px
					// filled the label stays at margin 0. The cast requires the label to sit in a
					// FrameLayout.
					if (progressedPix > tvWidth + 10) {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView
								.getLayoutParams();
						params.leftMargin = progressedPix - tvWidth - 10;
						textView.setLayoutParams(params);
					} else {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView
								.getLayoutParams();
						params.leftMargin = 0;
						textView.setLayoutParams(params);
					}
				}
			}
		});

	}

	/**
	 * Keeps the tab colours in step when the user swipes. Only pages 0 and 1 exist, and any other
	 * index changes nothing.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				tv_recom_left
						.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
				tv_recom_right.setTextColor(res.getColor(R.color.black));
				break;
			case 1:
				tv_recom_left.setTextColor(res.getColor(R.color.black));
				tv_recom_right
						.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
				break;
			}

		}

	}

	/**
	 * A tab click recolours both titles at once and then moves the pager. The page change listener
	 * then applies the same colours again.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				tv_recom_left
						.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
				tv_recom_right.setTextColor(res.getColor(R.color.black));
			} else {
				tv_recom_left.setTextColor(res.getColor(R.color.black));
				tv_recom_right
						.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
			}
			vp.setCurrentItem(index);
		}

	}

	/**
	 * Serves the fragments from the list it is given. With a null or empty list getCount returns
	 * 0, so getItem is not asked for a page.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			if (null == fragmentList || fragmentList.size() == 0)
				return null;
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return null == fragmentList ? 0 : fragmentList.size();
		}

	}

	/**
	 * Needs a non-null vipDto with a vip state. The panel here is chosen from the server's
	 * viplevel, which can replace the choice initUserInfo made from local data.
	 */
	private void initRecommendation() {
		if (BuyerApplication.getLoginDto() != null) {

			if ("1".equals(vipDto.getVipState().getViplevel())) {// 当前用户是vip
				in_vip_user.setVisibility(View.VISIBLE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.GONE);

				ll_vip_arrow.setVisibility(View.VISIBLE);
				ll_recently_purchased.setVisibility(View.VISIBLE);

				// The arrow preference is "1" when the profile block is expanded. onClick saves
				// it, so the block reopens in the same state on the next load.
				if ("1".equals(BaseUtil.getVipArrow())) {// 如果向上箭头存在，则显示vip个人中心信息布局
					ll_loginedvip_top_profile.setVisibility(View.VISIBLE);
					ll_vip_arrow.setBackgroundResource(R.drawable.vip_arrow_up);
				} else {// 如果向上箭头消失，则隐藏vip个人中心信息布局
					ll_loginedvip_top_profile.setVisibility(View.GONE);
					ll_vip_arrow.setBackgroundResource(R.drawable.vip_arrow_down);
				}
			} else {// 当前用户不是vip
				in_vip_user.setVisibility(View.GONE);
				in_notvip_user.setVisibility(View.VISIBLE);
				in_notlogin_user.setVisibility(View.GONE);

				ll_vip_arrow.setVisibility(View.GONE);

				// 非vip加载进度条，计算进度条坐标
				psbar_isntvip_have_spend.setProgress((int) vipDto.getVipState().getVipnowmoneytotal());
				tv_isntvip_have_spend.setText(res.getString(R.string.uint)
						+ FormatDateUtil.formatDouble(vipDto.getVipState().getVipnowmoneytotal()));
				progressIndicater(psbar_isntvip_have_spend, tv_isntvip_have_spend);
			}
		} else {// 没有登录
			if ("1".equals(vipDto.getVipState().getViplevel())) {// 当前用户是vip
				in_vip_user.setVisibility(View.VISIBLE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.GONE);
			} else {// 当前用户不是vip
				in_vip_user.setVisibility(View.GONE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.VISIBLE);
			}
		}
		// vip加载进度条，计算进度条坐标
		psbar_isvip_have_spend.setProgress((int) vipDto.getVipState().getVipnowmoneytotal());
		tv_isvip_have_spend.setText(res.getString(R.string.uint)
				+ FormatDateUtil.formatDouble(vipDto.getVipState().getVipnowmoneytotal()));
		tv_vip_member_since.setText(res.getString(R.string.club_vip_member_since,
				FormatDateUtil.formatDate(context, vipDto.getVipState().getVipstartdate())));
		tv_club_answer_keep_vip.setText(res.getString(R.string.club_isntvip_answer_keep_vip, res.getString(R.string.uint)
				+ FormatDateUtil.formatDouble(vipDto.getVipState().getRest()),
				FormatDateUtil.formatDate(context, vipDto.getVipState().getVipenddate())));
		progressIndicater(psbar_isvip_have_spend, tv_isvip_have_spend);

		// The recommendations section appears only when the main category has at least one item.
		// The second tab is added only when the other category also has items.
		if (vipDto.getMainCategory() != null && vipDto.getMainCategory()
				.getItemList() != null && vipDto.getMainCategory()
				.getItemList().size() >= 1) {
			ll_recommendations.setVisibility(View.VISIBLE);
			// Clearing first stops fragments from building up, since every onResume can trigger
			// another load.
			fragmentList.clear();
			tv_recom_left.setText(vipDto.getMainCategory().getCategoryName());
			tv_recom_left.setTextColor(res.getColor(R.color.club_vip_benefits_content_vip));
			tv_recom_right.setTextColor(res.getColor(R.color.black));

			ViewPagerFragment viewPagerFragment_left = new ViewPagerFragment();// 第一个Tab下的fragment
			Bundle bundle = new Bundle();
			// Both fragments read their category from the same argument key "mainCategory". The
			// second one simply holds the other category.
			bundle.putSerializable("mainCategory", vipDto.getMainCategory());
			viewPagerFragment_left.setArguments(bundle);

			fragmentList.add(viewPagerFragment_left);

			if (vipDto.getOtherCategory() != null && vipDto
					.getOtherCategory().getItemList() != null && vipDto
					.getOtherCategory().getItemList().size() >= 1) {
				ll_recommendations_title.setVisibility(View.VISIBLE);

				tv_recom_right.setText(vipDto.getOtherCategory().getCategoryName());

				ViewPagerFragment viewPagerFragment_right = new ViewPagerFragment();// 第二个Tab下的fragment
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("mainCategory", vipDto.getOtherCategory());
				viewPagerFragment_right.setArguments(bundle2);

				fragmentList.add(viewPagerFragment_right);
			} else {
				ll_recommendations_title.setVisibility(View.GONE);// 其他分类没有商品时，title隐藏
			}

			// A fresh adapter is set on each load, and the listener below keeps the tab colours in
			// step with swipes.
			vp.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
					fragmentList));
			vp.setOnPageChangeListener(new MyOnPageChangeListener());

			if (vipDto.getMainCategory().getItemList() != null && vipDto
					.getMainCategory().getItemList().size() >= 1) {
				ll_recommendations.setVisibility(View.VISIBLE);
			} else {
				ll_recommendations.setVisibility(View.GONE);
			}

			if (vipDto.getEditorPicks() != null && vipDto.getEditorPicks().getItemList() != null && vipDto
					.getEditorPicks().getItemList().size() >= 1) {
				ll_editors_picks.setVisibility(View.VISIBLE);
			} else {
				ll_editors_picks.setVisibility(View.GONE);
			}

			// initRecentlyPurchased runs after this method and applies the same test, so its
			// result decides this section's final visibility.
			if (BuyerApplication.getLoginDto() != null && vipDto
					.getRecentPurchase() != null && vipDto
					.getRecentPurchase().size() >= 1) {
				ll_recently_purchased.setVisibility(View.VISIBLE);
			} else {
				ll_recently_purchased.setVisibility(View.GONE);
			}
		} else {
			ll_recommendations.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the editor's picks grid only when the list has at least one item. The data is passed
	 * to the adapter, not to the itemList field.
	 */
	private void initEditorPick() {
		if (vipDto.getEditorPicks() != null && vipDto
				.getEditorPicks().getItemList() != null && vipDto
				.getEditorPicks().getItemList().size() >= 1) {
			ll_editors_picks.setVisibility(View.VISIBLE);
			gView.setFocusable(false);
			mAdapter.alterDataList(vipDto.getEditorPicks().getItemList());

			// The click handler reads vipDto when the click happens, so position indexes whatever
			// picks list was loaded last.
			gView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item code is turned into a string by adding "". The position is sent in
					// the tracking extra as pos.
					BuyerApplication.sendTrack("APP_U0001_VIPPAGE_EDITOR_ITEM", "null", vipDto.getEditorPicks().getItemList().get(position).getItemCode()+"", "null", "null", "pos="+position+"~prepage=VIPCLUB-EDITOR");
					Intent in = new Intent(context, ItemActivity.class);
					in.putExtra("item_id", vipDto.getEditorPicks().getItemList().get(position).getItemCode()+"");
					startActivity(in);

				}
			});

		} else {
			ll_editors_picks.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits the recent purchases into pages of four, with one dot for each page. Shown only to a
	 * logged-in user with at least one purchase.
	 */
	private void initRecentlyPurchased() {
		if (BuyerApplication.getLoginDto() != null && vipDto
				.getRecentPurchase() != null && vipDto
				.getRecentPurchase().size() >= 1) {
			ll_recently_purchased.setVisibility(View.VISIBLE);

			// Rounds up: 10 items give 10/4 = 2 with remainder 2, so 3 pages. The last page holds
			// items 8 and 9, and its third and fourth slots are hidden.
			int viewCount = vipDto.getRecentPurchase().size() / 4;

			if (0 < vipDto.getRecentPurchase().size() % 4) {
				viewCount = viewCount + 1;
			}

			if (viewCount == 0) {
				ll_recently_purchased.setVisibility(View.GONE);
			} else {
				// Empties the dot row and both lists before rebuilding, so a reload replaces the
				// old pages instead of adding to them.
				ll_recentlyPurchased.removeAllViews();
				pageViews.clear();
				dots.clear();
				View pageView;
				for (int index = 0; index < viewCount; index++) {
					pageView = getLayoutInflater().inflate(R.layout.vip_recentlypurchased_item, null);

					ImageView item1 = (ImageView) pageView.findViewById(R.id.iv_item1); // index*4
					ImageView item2 = (ImageView) pageView.findViewById(R.id.iv_item2); // index*4+1
					ImageView item3 = (ImageView) pageView.findViewById(R.id.iv_item3); // index*4+2
					ImageView item4 = (ImageView) pageView.findViewById(R.id.iv_item4); // index*4+3

					LinearLayout ll_item1 = (LinearLayout) pageView.findViewById(R.id.ll_item1);
					LinearLayout ll_item2 = (LinearLayout) pageView.findViewById(R.id.ll_item2);
					LinearLayout ll_item3 = (LinearLayout) pageView.findViewById(R.id.ll_item3);
					LinearLayout ll_item4 = (LinearLayout) pageView.findViewById(R.id.ll_item4);

					// Final copies of the four absolute indexes, used by the click listeners as
					// the tracked position.
					final int i1 = index * 4;
					final int i2 = index * 4 + 1;
					final int i3 = index * 4 + 2;
					final int i4 = index * 4 + 3;
					try {
						final NItemBaseDto p1 = vipDto.getRecentPurchase().get(index * 4);
						// When an item has no image, the literal string "null" is passed to
						// ImageUtil as the URL. Otherwise the first image is used.
						String pic1 = "null";
						if (p1.getOriImgList() != null
								&& p1.getOriImgList().length > 0) {
							pic1 = p1.getOriImgList()[0];
						}
						ImageUtil.getInstance().showImageUrl(pic1, item1);
						item1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								BuyerApplication.sendTrack("APP_U0001_VIPPAGE_PURCHASED", "null", p1.getItemCode()+"", "null", "null", "pos="+i1+"~prepage=VIPCLUB-RECENT");
								Intent in = new Intent(context, ItemActivity.class);
								in.putExtra("item_id", p1.getItemCode() + "");
								startActivity(in);
							}
						});
						// Slots past the end of the list hide their whole container, so a partly
						// filled last page shows only its real items.
						if (index * 4 + 1 < vipDto.getRecentPurchase().size()) {
							final NItemBaseDto p2 = vipDto.getRecentPurchase().get(index * 4 + 1);
							String pic2 = "null";
							if (p2.getOriImgList() != null
											&& p2.getOriImgList().length > 0) {
								pic2 = p2.getOriImgList()[0];
							}
							ImageUtil.getInstance().showImageUrl(pic2, item2);
							item2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									BuyerApplication.sendTrack("APP_U0001_VIPPAGE_PURCHASED", "null", p2.getItemCode()+"", "null", "null", "pos="+i2+"~prepage=VIPCLUB-RECENT");
									Intent in = new Intent(context, ItemActivity.class);
									in.putExtra("item_id", p2.getItemCode() + "");
									startActivity(in);
								}
							});
						} else {
							ll_item2.setVisibility(View.GONE);
						}
						if (index * 4 + 2 < vipDto.getRecentPurchase().size()) {
							final NItemBaseDto p3 = vipDto.getRecentPurchase().get(index * 4 + 2);
							String pic3 = "null";
							if (p3.getOriImgList() != null && p3.getOriImgList().length > 0) {
								pic3 = p3.getOriImgList()[0];
							}
							ImageUtil.getInstance().showImageUrl(pic3, item3);
							item3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									BuyerApplication.sendTrack("APP_U0001_VIPPAGE_PURCHASED", "null", p3.getItemCode()+"", "null", "null", "pos="+i3+"~prepage=VIPCLUB-RECENT");
									Intent in = new Intent(context, ItemActivity.class);
									in.putExtra("item_id", p3.getItemCode() + "");
									startActivity(in);
								}
							});
						} else {
							ll_item3.setVisibility(View.GONE);
						}
						if (index * 4 + 3 < vipDto.getRecentPurchase().size()) {
							final NItemBaseDto p4 = vipDto.getRecentPurchase().get(index * 4 + 3);
							String pic4 = "null";
							if (p4.getOriImgList() != null && p4.getOriImgList().length > 0) {
								pic4 = p4.getOriImgList()[0];
							}
							ImageUtil.getInstance().showImageUrl(pic4, item4);
							item4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									BuyerApplication.sendTrack("APP_U0001_VIPPAGE_PURCHASED", "null", p4.getItemCode()+"", "null", "null", "pos="+i4+"~prepage=VIPCLUB-RECENT");
									Intent in = new Intent(context, ItemActivity.class);
									in.putExtra("item_id", p4.getItemCode() + "");
									startActivity(in);
								}
							});
						} else {
							ll_item4.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					// The page is added even if filling its slots threw partway through.
					pageViews.add(pageView);
					// Setting a listener makes the page clickable, so taps between the item images
					// are consumed by the page.
					pageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

					ImageView imageView;
					// One dot per page, with 20 px of right padding to space the dots apart.
					imageView = new ImageView(this);
					imageView.setPadding(0, 0, 20, 0);
					imageView.setImageResource(R.drawable.item_dot_normal);
					dots.add(imageView);

					ll_recentlyPurchased.addView(imageView);

				}

				try {
					// Highlights the first dot and resets lastPosition so both match the
					// setCurrentItem(0) below.
					dots.get(0).setImageResource(R.drawable.item_dot_current);
					lastPosition = 0;

					// The adapter holds the same pageViews list from onCreate and must be told
					// that the list changed.
					adapter_deals.notifyDataSetChanged();
					vp_recentlyPurchased.setCurrentItem(0);

					vp_recentlyPurchased
							.setOnPageChangeListener(new OnPageChangeListener() {

								@Override
								public void onPageSelected(int pos) {
									// Clears the previously highlighted dot, marks the new one and
									// remembers it for the next swipe.
									dots.get(lastPosition)
											.setImageResource(R.drawable.item_dot_normal);
									dots.get(pos)
											.setImageResource(R.drawable.item_dot_current);
									lastPosition = pos;
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With a single page the dot row has nothing to show, so it is hidden while the
				// page itself stays visible.
				if (viewCount < 2) {
					ll_recentlyPurchased.setVisibility(View.GONE);
				}
			}
		} else {
			ll_recently_purchased.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends the stored buyer id. The status check stops a second request from starting while one
	 * is still running, for example when onResume fires again.
	 */
	private void initData() {

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("buyerId", BaseUtil.getBuyerId());

		if (task == null || task.getStatus() != TaskString.RUNNING_STATUS) {
			Loading load = new Loading();
			load.setMessage(R.string.show_loading_message);
			task = new TaskString<String>(this, load, requestParams, true) {
				@Override
				protected void onSuccess(String data) {
					// 当从服务器端得到结果时被调用
					super.onSuccess(data);
					ResultDto<NVipClubDto> dto = null;
					try {
						// The first parse only reads the state and message. The payload is parsed
						// again below from the "data" object.
						dto = (ResultDto.get(ResultDto.class, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A state of err_0x0000 or the empty string counts as success. A null state
					// fails both tests and goes to onFailed with the server message.
					if (null == dto) {
						onFailed(ResourceUtil
								.getString(R.string.request_empty));
					} else if (TextUtils.equals(dto.getState(),
							ErrorCode.err_0x0000)
							|| "".equals(dto.getState())) {// 错误码,表示成功
						try {

							JSONObject jsonObject = new JSONObject(data);

							// 把得到的json数据转换成需要的dto
							JSONObject json = jsonObject.getJSONObject("data");
							vipDto = NVipClubDto.get(NVipClubDto.class,
									json.toString());

							// Order matters: initRecentlyPurchased runs after initRecommendation,
							// so it decides the final visibility of the recently purchased
							// section.
							initEditorPick();
							initRecommendation();
							initRecentlyPurchased();
							initHeadViewGender();

						} catch (Exception e) {
							// Any exception during parsing or view setup ends here and shows the
							// error dialog.
							onFailed("");
						}
					} else {
						onFailed(dto.getMessage());
					}

				}

				@Override
				protected void onFailed(String data) {
					// 当失败时被调用
					super.onFailed(data);
					// The dialog always uses the fixed system error strings, whatever message was
					// passed in.
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
				}

			};
			try {
				task.doPostWork2("promo-VipClub-getVipClubHome.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_vipclub_home;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.vipclub_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	/**
	 * One Intent is created up front and used by whichever branch needs it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_vip_arrow:
			// Switches between expanded and collapsed, and saves the new state so
			// initRecommendation restores it.
			if ("1".equals(BaseUtil.getVipArrow())) {// 当前为展开状态，点击之后收起个人信息布局
				BaseUtil.saveVipArrow("0");
				ll_loginedvip_top_profile.setVisibility(View.GONE);
				ll_vip_arrow.setBackgroundResource(R.drawable.vip_arrow_down);
			} else {// 当前为收起状态，点击之后展开个人信息布局
				BaseUtil.saveVipArrow("1");
				ll_loginedvip_top_profile.setVisibility(View.VISIBLE);
				ll_vip_arrow.setBackgroundResource(R.drawable.vip_arrow_up);
			}
			break;
		case R.id.tv_vip_sigin_buttom:
		case R.id.tv_profile_sigin:
			// 进入登录页
			intent.setClass(context, LoginActivity2.class);
			// Started for a result with REQUEST_CODE_LOGIN. The page refreshes through onResume
			// when the login screen closes.
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
			break;
		case R.id.tv_recom_viewall:
			// 进入viewall—vip recommendations视图页面
			BuyerApplication.sendTrack("APP_U0001_VIPPAGE_REC_ALL", "null", "null", "null", "null", "null");
			intent.setClass(context, VipClubListActivity.class);
			intent.putExtra("buyer_id", BaseUtil.getBuyerId());
			intent.putExtra("vip_page", 0);// 当前页面为推荐数据的视图页面
			startActivity(intent);
			break;
		case R.id.tv_editorpick_viewall:
			// 进入viewall—editor’s pick视图页面
			BuyerApplication.sendTrack("APP_U0001_VIPPAGE_Editor_ALL", "null", "null", "null", "null", "null");
			intent.setClass(context, VipClubListActivity.class);
			intent.putExtra("buyer_id", BaseUtil.getBuyerId());
			intent.putExtra("vip_page", 1);// 当前页面为编辑精选的视图页面
			startActivity(intent);
			break;
		case R.id.iv_service_call:// 点击电话按钮
			try {
				// Removes underscores from the server's phone number and uses ACTION_CALL, which
				// dials directly. Failures, such as vipDto still being null, are caught and
				// logged.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:"+vipDto.getTelphone().replaceAll("_", "")));
				startActivity(phoneIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_service_email:// 点击电子邮件按钮
			try {
				// The single recipient comes from vipDto. The chooser lists the apps that can
				// handle ACTION_SEND with this type.
				String[] tos = { vipDto.getMailAddress() };
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
				startActivity(Intent.createChooser(email, "Please select"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_service_chat:// 点击聊天按钮

			break;
		}
	}

	/**
	 * Re-checks the login state and reloads the data each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initUserInfo();
	}

	/**
	 * Hides the recently purchased section first and lets the VIP branch show it again. The panel
	 * choice here uses locally stored data until the server reply arrives.
	 */
	private void initUserInfo() {
		ll_recently_purchased.setVisibility(View.GONE);
		if (BuyerApplication.getLoginDto() != null) {// 登录
			rl_top_logined.setVisibility(View.VISIBLE);
			ll_vip_customer_logined.setVisibility(View.VISIBLE);
			tv_profile_sigin.setVisibility(View.GONE);
			ll_vip_customer_logout.setVisibility(View.GONE);
			tv_vip_sigin_buttom.setVisibility(View.GONE);
			// Assumes the login data always contains a user. The nickname is shown after a fixed
			// greeting.
			tv_vip_nickName.setText("Hello! "
					+ BuyerApplication.getLoginDto().getUser().getNick());

			if ("1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid())) {// 登录vip

				in_vip_user.setVisibility(View.VISIBLE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.GONE);
				ll_vip_arrow.setVisibility(View.VISIBLE);
				ll_recently_purchased.setVisibility(View.VISIBLE);
				

			} else {// 登录非vip
				in_vip_user.setVisibility(View.GONE);
				in_notvip_user.setVisibility(View.VISIBLE);
				in_notlogin_user.setVisibility(View.GONE);
				ll_vip_arrow.setVisibility(View.GONE);
			}
			initData();
		} else {// 未登录
			rl_top_logined.setVisibility(View.GONE);
			ll_vip_customer_logined.setVisibility(View.GONE);
			tv_profile_sigin.setVisibility(View.VISIBLE);
			ll_vip_customer_logout.setVisibility(View.VISIBLE);
			tv_vip_sigin_buttom.setVisibility(View.VISIBLE);
			ll_loginedvip_top_profile.setVisibility(View.GONE);

			// A stored buyer type of "1" means a logged-out user who is a VIP. Only that case
			// loads server data. A logged-out non-VIP sees only the static sign-in panel.
			if ("1".equals(BaseUtil.getVipBuyerType())) {// 未登录vip

				in_vip_user.setVisibility(View.VISIBLE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.GONE);
				initData();
			} else {// 未登录非vip
				in_vip_user.setVisibility(View.GONE);
				in_notvip_user.setVisibility(View.GONE);
				in_notlogin_user.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			break;
		}
	}
}
