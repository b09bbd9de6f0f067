/*
 * Shows one tab of the buyer's order list as a pull-to-refresh list filtered by order status, and
 * runs the actions started from each order row. The constructor turns the tab label into a numeric
 * status sent as "rft" and a tracking event name. onCreate builds the view and adapter once, and
 * each onCreateView restarts paging at page 1. page_no, page_size and totalCount are shared by
 * getOrderByName, the pull handlers and refreshOrder, and a child empty fragment is swapped in
 * when no orders remain. Row clicks go through onClick to server calls whose replies either edit
 * or reload the list and post the "OrderMainActiviy_refreshOrderCount" EventBus event.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.xiaoneng.uiapi.Ntalker;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.AddReviewActivity;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.TrackOrderActivity;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.adapter.myorder.OrderAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.order.OrderInfo;
import com.garrinex.buyermob.model.order.OrderListDto;
import com.garrinex.buyermob.model.order.OrderProceedPayDto;
import com.garrinex.buyermob.task.TaskNtalk;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Besides showing the list, the fragment is the click listener handed to OrderAdapter and the
 * list's two-way refresh listener, so row buttons and pull gestures both arrive here.
 */
@SuppressLint("ValidFragment") public class OrderCommonFragment extends Fragment
    implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
  /**
   * The simple class name is used as the log tag and is also sent as the "order_type" extra to the
   * detail screen, where tagName is not.
   */
  public final static String tag = OrderCommonFragment.class.getSimpleName();
  /**
   * This is the tab label exactly as the constructor compares it; it also names the empty
   * fragment's tag (label plus "empty") and is passed to the adapter and the empty fragment.
   */
  public String tagName;
  OrderAdapter adapter;
  View contentView;
  PullToRefreshListView listView;
  FragmentManager fManager;
  OrderEmptyFragment orderEmptyFragment;
  /**
   * Tracking event name for this tab, sent from onCreate and passed to the detail screen.
   */
  String currentClick;
  /**
   * Status code from 1 to 7 for the seven known labels; an unknown label leaves it at 0, and 0 is
   * then sent as "rft".
   */
  int currentType;
  /**
   * One-based number of the page last requested; pull-up raises it and a failed later page lowers
   * it again.
   */
  public int page_no;
  private TaskNtalk<String> task_ntalk;
  /**
   * Request code used by the review screen and, on the Awaiting Reviews tab, by the detail screen;
   * onActivityResult reloads the list when it comes back.
   */
  private final int TO_ADDREVIEW_CODE = 3;
  public int page_size = 10;
  /**
   * Server total for this tab, replaced only by a page-1 response; starting at 1000 lets the
   * pull-up size check pass until that first response arrives.
   */
  public long totalCount = 1000;

  /**
   * Labels are matched case-insensitively, so "shipped" also gives type 3 and
   * "APP_MYORDERS_shipped".
   */
  @SuppressLint("ValidFragment") public OrderCommonFragment(String tagName) {
    this.tagName = tagName;
    if ("Awaiting Payment".equalsIgnoreCase(tagName)) {
      currentClick = "APP_MYORDERS_await_pay";
      currentType = 1;
    } else if ("Awaiting Shipment".equalsIgnoreCase(tagName)) {
      currentType = 2;
      currentClick = "APP_MYORDERS_await_ship";
    } else if ("Shipped".equalsIgnoreCase(tagName)) {
      currentType = 3;
      currentClick = "APP_MYORDERS_shipped";
    } else if ("Awaiting Reviews".equalsIgnoreCase(tagName)) {
      // Only the Awaiting Reviews tab changes the review-guidance flag: "0" becomes "1", while any
      // other value is left alone; posting a review later sets "2".
      if ("0".equals(BaseUtil.getGuidanceReview())) {
        BaseUtil.saveGuidanceReview("1");
      }
      currentType = 4;
      currentClick = "APP_MYORDERS_await_review";
    } else if ("Refund & Dispute".equalsIgnoreCase(tagName)) {
      currentType = 5;
      currentClick = "APP_MYORDERS_refund_dispute";
    } else if ("Completed".equalsIgnoreCase(tagName)) {
      currentType = 6;
      currentClick = "APP_MYORDERS_completed";
    } else if ("Canceled".equalsIgnoreCase(tagName)) {
      currentType = 7;
      currentClick = "APP_MYORDERS_canceled";
    }
  }

  /**
   * Everything built here lives as long as the fragment instance, so the same view, list and
   * adapter are reused each time the view is recreated.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.error(tag, tagName + ":onCreate");
    // The layout is inflated with no parent so onCreateView can return this one stored view
    // instead of inflating again.
    contentView = View.inflate(getActivity(), R.layout.fragment_order, null);
    listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
    adapter = new OrderAdapter(tagName, getActivity(), this);
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(this);
    orderEmptyFragment = new OrderEmptyFragment(tagName);
    // The child manager, not the activity's, holds the empty fragment so it stays inside this
    // tab's fl_child container.
    fManager = getChildFragmentManager();
    // Creating the tab reports its event name once through three tracking calls.
    BuyerApplication.sendTrack(currentClick, "null", "null", "null", "null", "null");
    FlurryAgent.logEvent(currentClick, BuyerApplication.QUDAO_MAP);
    BuyerApplication.sendDHTrack(null,currentClick);
  }

  /**
   * Every view creation drops the loaded orders and starts again from page 1 with a loading
   * dialog, so coming back to the tab always reloads.
   */
  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
    LogUtil.error(tag, tagName + ":onCreateView");
    adapter.mList.clear();
    adapter.notifyDataSetChanged();
    page_no = 1;
    getOrderByName(true);
    return contentView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    LogUtil.error(tag, tagName + ":onActivityCreated");
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
    LogUtil.error(tag, tagName + ":onResume");
  }

  /**
   * Removes the first order with a matching id, lowers totalCount by one, then shows the empty
   * view or reloads page 1.
   */
  public void refreshOrder(String id) {
    if (adapter == null || adapter.mList == null) return;
    OrderInfo deleteOrder = null;
    for (OrderInfo order : adapter.mList) {
      // For example, with totalCount 1 and one order shown, removing it gives an empty list and
      // totalCount 0, so the empty view appears; with totalCount 5 the list is reloaded instead.
      if (order.getOrderBaseInfoDTO().getOrderId().equals(id)) {
        deleteOrder = order;
        break;
      }
    }
    adapter.mList.remove(deleteOrder);
    totalCount--;
    adapter.notifyDataSetChanged();
    if (adapter.mList.size()==0 && totalCount<=0){
      showEmpty(true);
    }else {
      // Reloading page 1 also posts the count-refresh event, so the tab counts follow the server
      // after a removal.
      onPullDownToRefresh(null);
    }
  }

  /**
   * Does nothing once the fragment is detached, because the child transaction needs an attached
   * host.
   */
  @SuppressLint("NewApi") public void showEmpty(boolean isShow) {
    if (getActivity() == null) return;
    if (isShow) {
      FragmentTransaction transaction = fManager.beginTransaction();
      // Showing replaces whatever is in fl_child with the empty fragment under the tag label plus
      // "empty", which is the tag the hide branch looks up.
      transaction.replace(R.id.fl_child, orderEmptyFragment, tagName + "empty");
      transaction.show(orderEmptyFragment);
      // commitAllowingStateLoss lets this run from a network callback after the state has been
      // saved, where commit would throw IllegalStateException.
      transaction.commitAllowingStateLoss();
    } else {
      Fragment fragment = fManager.findFragmentByTag(tagName + "empty");
      // Hiding only happens if the empty fragment was ever added, so a list that was never empty
      // skips the transaction.
      if (fragment != null && fragment.isAdded()) {
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
      }
    }
  }

  /**
   * Requests page page_no of this tab's orders; isShow chooses whether a loading dialog is shown,
   * and pull-up passes false. With no logged-in user it returns before any request.
   */
  public void getOrderByName(boolean isShow) {
    LogUtil.error(tag, "请求了：" + tagName);
    Map<String, String> params = new HashMap<>();
    LoginDto loginDto = BuyerApplication.getLoginDto();
    if (loginDto == null)
      return;
    params.put("rft", currentType + "");
    params.put("pageNo", page_no + "");
    params.put("pageSize", page_size + "");
    Loading load = null;
    if (isShow) {
      load = new Loading();
      load.setMessage(R.string.show_loading_message);
    }
    TaskString<String> string = new TaskString<String>(getActivity(), load, params, false) {
      @Override protected void onSuccess(String jsonString) {
        ResultDto<String> rd = null;
        try {
          rd = ResultDto.get(ResultDto.class, jsonString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (rd == null) {
          onFailed(ResourceUtil.getString(R.string.request_empty));
          return;
        }
        // A state equal to the success code or an empty state is accepted; any other state goes to
        // onFailed with the server's message.
        if (!TextUtils.equals(rd.getState(), ErrorCode.err_0x0000) && !"".equals(rd.getState())) {
          onFailed(rd.getMessage());
          return;
        }
        JSONObject jo;
        try {
          // The data object is parsed again from the raw string because ResultDto was read without
          // a concrete data type.
          jo = new JSONObject(jsonString).getJSONObject("data");
          OrderListDto orderList = OrderListDto.get(OrderListDto.class, jo.toString());
          // Only page 1 sets the total, so later pages never change the limit onPullUpToRefresh
          // checks.
          if (page_no == 1)
            totalCount = orderList.getTotalCount();
          // 无数据
          if (totalCount == 0 && page_no == 1) {
            // 显示无数据界面
            showEmpty(true);
          } else if (orderList.getOrders() != null) {
            // A non-empty page is appended, not swapped in; callers clear the list before asking
            // for page 1. For example, with a total of 23 and pages of 10, the list grows to 10,
            // 20 and then 23, and after that pull-up stops asking.
            if (orderList.getOrders().size() > 0) {
              adapter.mList.addAll(orderList.getOrders());
              adapter.notifyDataSetChanged();
              showEmpty(false);
            } else if (adapter.mList.size() == 0) {
              showEmpty(true);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          onFailed(ResourceUtil.getString(R.string.request_empty));
        }
        // Stops the pull indicator after a response has been handled; failure paths stop it inside
        // onFailed.
        listView.onRefreshComplete();
      }

      // On page 1 a failure shows the empty view. The toast always shows the generic system error,
      // not the message passed in.
      @Override protected void onFailed(String error) {
        super.onFailed(error);
        // A failed later page keeps the loaded orders; the next pull-up asks for it again.
        if (page_no > 1) {
          page_no--;
        } else {
          showEmpty(true);
        }
        listView.onRefreshComplete();
        SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
      }
    };
    try {
      // If the post throws synchronously, only the pull indicator is stopped and page_no stays as
      // it was.
      string.doPostWork2("order-MyOrders-getOrderList.do");
    } catch (BuyerException e) {
      listView.onRefreshComplete();
      e.printStackTrace();
    }
  }

  /**
   * refreshView is never read, so internal callers pass null; the list is cleared before the
   * request, so it stays empty while page 1 loads.
   */
  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    adapter.mList.clear();
    page_no = 1;
    getOrderByName(true);
    // The event carries an empty Object; only its tag string matters to subscribers.
    EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
  }

  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // The next page is requested only while fewer orders are loaded than the server total;
    // otherwise the indicator is stopped at once.
    if (adapter.mList.size() < totalCount) {
      page_no++;
      getOrderByName(false);
    } else {
      listView.onRefreshComplete();
    }
  }

  @Override public void onClick(View v) {
    // Each clicked view carries its OrderInfo as its tag, and every case reads the order from it.
    OrderInfo order = (OrderInfo) v.getTag();
    switch (v.getId()) {
      case R.id.btn_pay:// 支付
        // Payment is not opened directly; payOrder first asks the server whether the order can
        // still be paid.
        payOrder(order);
        BuyerApplication.sendTrack("APP_MYORDERS_proceed_pay", "null", "null", "null", "null",
            "rfxnoarry=" + order.getOrderBaseInfoDTO().getOrderNo());
        FlurryAgent.logEvent("APP_MYORDERS_proceed_pay", BuyerApplication.QUDAO_MAP);
        BuyerApplication.sendFireBaseTrack("myorder_proceed_to_pay");
        break;

      case R.id.btn_track:// 跟踪
        Intent intent = new Intent(getActivity(), TrackOrderActivity.class);
        intent.putExtra("order_track_id", order.getOrderBaseInfoDTO().getOrderId());
        startActivity(intent);
        BuyerApplication.sendTrack("APP_MYORDERS_track_item", "null", "null", "null", "null",
            "null");
        FlurryAgent.logEvent("APP_MYORDERS_track_item", BuyerApplication.QUDAO_MAP);
        BuyerApplication.sendFireBaseTrack("myorder_track_items");
        break;

      case R.id.btn_cancel:
        // Type 1 confirms the cancel, and confirming leads to needCancelOrderTip, which may ask a
        // second time.
        showDialog(order, 1, null);
        BuyerApplication.sendTrack("APP_MYORDERS_cancel_order", "null", "null", "null", "null",
            "null");
        FlurryAgent.logEvent("APP_MYORDERS_cancel_order", BuyerApplication.QUDAO_MAP);
        BuyerApplication.sendFireBaseTrack("myorder_cancel_order");
        break;

      case R.id.btn_receive:
        // Type 2 confirms receipt, and confirming calls orderReceived.
        showDialog(order, 2, null);
        BuyerApplication.sendTrack("APP_MYORDERS_order_received", "null", "null", "null", "null",
            "null");
        FlurryAgent.logEvent("APP_MYORDERS_order_received", BuyerApplication.QUDAO_MAP);
        BuyerApplication.sendFireBaseTrack("myorder_orderhasbeenreceived");
        break;

      case R.id.ll_content:
        Intent intent2 = new Intent(getActivity(), DetailActiviy.class);
        intent2.putExtra("order_type", tag);
        intent2.putExtra("currentClick", currentClick);
        intent2.putExtra("order_id", order.getOrderBaseInfoDTO().getOrderId());
        // This check is case-sensitive. On the Awaiting Reviews tab the fragment itself starts the
        // detail screen so its result returns with TO_ADDREVIEW_CODE and reloads the list; other
        // tabs start it through the activity with request code 1, and that result never reaches
        // this fragment's switch.
        if ("Awaiting Reviews".equals(tagName)) {
          startActivityForResult(intent2, TO_ADDREVIEW_CODE);
        } else {
          getActivity().startActivityForResult(intent2, 1);
        }
        break;

      case R.id.iv_talk:
        // Chat depends on the seller's online status, which getSellerStatus fetches first.
        getSellerStatus(order);
        BuyerApplication.sendFireBaseTrack("myorder_contact_seller");
          break;

      case R.id.ll_seller:
        // The store screen opens only when the supplier has a sequence id.
        if (order.getSupplier().getSupplierSeq()!=null) {
          Intent intentStore = new Intent(getActivity(), SellerStoreActivity.class);
          intentStore.putExtra("seller_id", order.getSupplier().getSupplierSeq());
          startActivity(intentStore);
        }
        break;

      case R.id.btn_post_review:// 去评论
        BaseUtil.saveGuidanceReview("2");// 标记已经操作过
        BuyerApplication.sendTrack("APP_MYORDERS_post_view", "null", "null", "null", "null", "null");
        // intent is the variable declared in the btn_track case; switch cases share one scope, so
        // here it is reassigned, not declared again.
        intent = new Intent(getActivity(), AddReviewActivity.class);
        Gson gson = new Gson();
        // The whole order is passed as Gson JSON under "order_"; the same key is used by
        // show2PostReview.
        intent.putExtra("order_", gson.toJson(order));
        startActivityForResult(intent, TO_ADDREVIEW_CODE);
        BuyerApplication.sendFireBaseTrack("myorder_post_review");
          break;
    }
  }

  // 支付
  private void payOrder(final OrderInfo order) {
    // Posts the order id to the can-proceed-to-pay endpoint. On success it opens PaymentActivity
    // with the order's id, number, total and an optional local-currency amount, then posts the
    // count event.
    Map<String, String> params = new HashMap<>();
    params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
    Loading load = new Loading();
    load.setMessage(R.string.show_loading_message);
    TaskString<String> string = new TaskString<String>(getActivity(), load, params) {
      @Override protected void onSuccess(String jsonString) {
        ResultDto<String> resultDto = null;
        try {
          resultDto = ResultDto.get(ResultDto.class, jsonString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (resultDto == null) {
          onFailed("");
          return;
        }
        // Payment goes on only when the state is the success code and the data object parses into
        // OrderProceedPayDto.
        if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
          OrderProceedPayDto proceedPayDto = null;
          JSONObject jo;
          try {
            jo = new JSONObject(jsonString).getJSONObject("data");
            proceedPayDto = OrderProceedPayDto.get(OrderProceedPayDto.class, jo.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          if (proceedPayDto == null) {
            onFailed("");
            return;
          }
          BuyerApplication.sendTrack("APP_U0007_0005", "null", "null", "null", "null",
              "rfxnoarry=" + order.getOrderBaseInfoDTO().getOrderId());
          FlurryAgent.logEvent("order_pay", BuyerApplication.QUDAO_MAP);
          BuyerApplication.sendDHTrack(null,"APP_U0007_0005");
          // The total comes from the order's own price string, not from the server reply, and is
          // sent back as text; "12" is read as 12.0 and sent as "12.0".
          double total = Double.parseDouble(order.getOrderBaseInfoDTO().getTotalPrice());
          Intent intent = new Intent(getActivity(), PaymentActivity.class);
          intent.putExtra("orderId", order.getOrderBaseInfoDTO().getOrderId());
          intent.putExtra("orderNo", order.getOrderBaseInfoDTO().getOrderNo());
          intent.putExtra("payment_total", total + "");
          // 本地支付金额
          if (proceedPayDto.getLocalRate() != 0 && !TextUtils.isEmpty(proceedPayDto.getLocalCurrencyFlag())) {
            if (proceedPayDto.getLocalCurrencyLayout() == 1) {
              intent.putExtra("other_payment_total",
                  BaseUtil.getLanguageAmount(total, proceedPayDto.getLocalRate(),
                      proceedPayDto.getLocalCurrencyFlag()) + proceedPayDto.getLocalCurrencyText());
            } else {
              intent.putExtra("other_payment_total",
                  proceedPayDto.getLocalCurrencyText()
                      + BaseUtil.getLanguageAmount(total, proceedPayDto.getLocalRate(),
                      proceedPayDto.getLocalCurrencyFlag()));
            }
          }
          intent.putExtra("where", tagName);
          // Started through the activity with request code 0, so the payment result goes to the
          // activity, not to this fragment.
          getActivity().startActivityForResult(intent, 0);
          EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
        } else if ("0x60011".equals(resultDto.getCode())) {
          adapter.mList.remove(order);
          adapter.notifyDataSetChanged();
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        } else {
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        }
      }

      @Override protected void onFailed(String error) {
        super.onFailed(error);
        SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
      }
    };
    try {
      string.doPostWork2("order-MyOrders-canProceedToPay.do");
    } catch (BuyerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Posts the order id to the complete-order endpoint. Success posts the count event, offers to
   * write a review and shows a toast. Code 0x60010 reloads page 1 and shows the server's message.
   */
  private void orderReceived(final OrderInfo order) {
    Map<String, String> params = new HashMap<>();
    params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
    Loading load = new Loading();
    load.setMessage(R.string.show_loading_message);
    TaskString<String> string = new TaskString<String>(getActivity(), load, params) {
      @Override protected void onSuccess(String jsonString) {
        ResultDto<String> resultDto = null;
        try {
          resultDto = ResultDto.get(ResultDto.class, jsonString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (resultDto == null) {
          onFailed("");
          return;
        }
        if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
          EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
          show2PostReview(order);
          SuperToastsUtil.showNormalToasts(getString(R.string.cancel_order_received));
        } else if ("0x60010".equals(resultDto.getCode())) {
          onPullDownToRefresh(null);
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        } else {
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        }
      }

      @Override protected void onFailed(String error) {
        super.onFailed(error);
        SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
      }
    };
    try {
      string.doPostWork2("order-MyOrders-completeOrder.do");
    } catch (BuyerException e) {
      e.printStackTrace();
    }
  }

  /**弹出去评论提示窗口*/
  private void show2PostReview(final OrderInfo order) {
    // The positive button is labelled "no": it removes the order from this tab through
    // refreshOrder. The negative "yes" opens the review screen without removing it, and the list
    // reloads when that screen returns. Closing with back does neither.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(R.string.recived_2_post_review_tip);
    builder.setCancelable(true);// 设置按钮是否可以按返回键取消,false则不可以取消
    builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        refreshOrder(order.getOrderBaseInfoDTO().getOrderId());
      }
    });
    builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), AddReviewActivity.class);
        Gson gson = new Gson();
        intent.putExtra("order_", gson.toJson(order));
        startActivityForResult(intent, TO_ADDREVIEW_CODE);
        BuyerApplication.sendFireBaseTrack("myorder_post_review");
      }
    });
    builder.show();
  }
  /**
   * Asks the status service about the order's chat setting id, sent as "uids", then opens a live
   * chat or a message screen depending on the reply.
   */
  private void getSellerStatus(final OrderInfo order) {
    Map<String, String> map = new HashMap<>();
    map.put("uids", order.getNtalkerDTO().getNtalker_setting_id());
    // 调用状态接口
    // 发送事件 tracks接口
    if (task_ntalk != null && (task_ntalk.getStatus() == TaskNtalk.RUNNING_STATUS)) return;
    Loading load = new Loading();
    load.setMessage(R.string.show_loading_message);
    task_ntalk = new TaskNtalk<String>(getActivity(), null, map) {
      @Override
      protected void onSuccess(String s) {
        super.onSuccess(s);
        // Only this exact reply string starts a live chat; any other reply, including an empty
        // one, opens the message screen.
        if ("im_onGetUserStatus(1)".equals(s)) {
          // 商户在线
          Ntalker.getInstance().startChat(getActivity().getApplicationContext(),
                  order.getNtalkerDTO().getNtalker_setting_id(),
                  order.getSupplier().getSupplierName(), null, null, null);
          BuyerApplication.sendTrack("APP_MYORDERS_chat_seller", "null", "null", "null",
                  "null", "null");
          FlurryAgent.logEvent("APP_MYORDERS_chat_seller", BuyerApplication.QUDAO_MAP);
        } else {
          // 离线
          Intent intent = new Intent();
          intent.setClass(getActivity(), MessageSenandRecActivity.class);
          // The message screen gets the title "PO#" plus the order number, the seller's system
          // user id and "mtpe" set to "2".
          intent.putExtra("item_title", "PO#" + order.getOrderBaseInfoDTO().getOrderNo());
          intent.putExtra("seller_id", order.getSupplier().getSystemUserId());
          intent.putExtra("mtpe", "2");
          intent.putExtra("order_no", order.getOrderBaseInfoDTO().getOrderNo());
          startActivity(intent);
          BuyerApplication.sendTrack("APP_MY_ORDERS_send_message", "null", "null", "null",
                  "null", "null");
          FlurryAgent.logEvent("APP_MY_ORDERS_send_message", BuyerApplication.QUDAO_MAP);
        }
      }

      @Override
      protected void onFailed(String error) {
        // A failed status request only runs the base handling and opens nothing.
        super.onFailed(error);
      }
    };
    try {
      task_ntalk.doGetWork("http://status.garrinex.ntalker.com:88/status/?");
    } catch (BuyerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Type 1 asks to confirm a cancel, type 2 a receipt, and type 3 shows the server's cancel tip;
   * type 3 with a null tip shows no message. "no" only closes; "yes" runs the step for that type.
   */
  private void showDialog(final OrderInfo order, final int type, String cancelTip) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    if (type == 1) {
      builder.setMessage(R.string.cancel_order_tip);
    } else if (type == 2) {
      builder.setMessage(R.string.cancel_order_received_tip);
    } else if (type == 3) {
      if (cancelTip != null)
        builder.setMessage(cancelTip);
    }
    builder.setCancelable(true);// 设置按钮是否可以按返回键取消,false则不可以取消
    builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (type == 1) {
          needCancelOrderTip(order);
        } else if (type == 2) {
          orderReceived(order);
        } else if (type == 3) {
          cancelOrder(order);
        }
      }
    });
    builder.show();
  }

  /**
   * 检查是否需要取消提示
   *
   * @param order
   */
  private void needCancelOrderTip(final OrderInfo order) {
    // Asks the server whether cancelling needs a warning. If needCancelOrderTip is true, the tip
    // is shown in a type-3 dialog whose "yes" cancels; if false, the order is cancelled at once.
    // So a cancel is confirmed once or twice.
    Map<String, String> params = new HashMap<>();
    params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
    Loading load = new Loading();
    load.setMessage(R.string.show_loading_message);
    TaskString<String> string = new TaskString<String>(getActivity(), load, params) {
      @Override protected void onSuccess(String jsonString) {
        ResultDto<String> resultDto = null;
        try {
          resultDto = ResultDto.get(ResultDto.class, jsonString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (resultDto == null) {
          onFailed("");
          return;
        }
        if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
          try {
            JSONObject jo = new JSONObject(jsonString).getJSONObject("data");
            boolean isNeed = jo.getBoolean("needCancelOrderTip");
            if (isNeed) {
              String tip = jo.getString("tip");
              showDialog(order, 3, tip);
            } else {
              cancelOrder(order);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            // A success reply without the expected fields is treated as a failure, so the user
            // sees the system error and nothing is cancelled.
            onFailed("");
          }
          // This return ends both branches so the failure toast below is only reached for
          // non-success states.
          return;
        } else {
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        }
      }

      @Override protected void onFailed(String error) {
        super.onFailed(error);
        SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
      }
    };
    try {
      string.doPostWork2("order-MyOrders-needCancelOrderTip.do");
    } catch (BuyerException e) {
      e.printStackTrace();
    }
  }

  // 取消订单
  public void cancelOrder(final OrderInfo order) {
    // Posts the order id to the cancel endpoint. Success removes the order through refreshOrder,
    // which also reloads or shows the empty view, then posts the count event.
    Map<String, String> params = new HashMap<>();
    params.put("orderId", order.getOrderBaseInfoDTO().getOrderId());
    Loading load = new Loading();
    load.setMessage(R.string.show_loading_message);
    TaskString<String> string = new TaskString<String>(getActivity(), load, params) {
      @Override protected void onSuccess(String jsonString) {
        ResultDto<String> resultDto = null;
        try {
          resultDto = ResultDto.get(ResultDto.class, jsonString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (resultDto == null) {
          onFailed("");
          return;
        }
        if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
          refreshOrder(order.getOrderBaseInfoDTO().getOrderId());
          EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
          SuperToastsUtil.showNormalToasts(getString(R.string.cancel_order_sucess));
        } else if ("0x6009".equals(resultDto.getCode())) {
          onPullDownToRefresh(null);
          SuperToastsUtil.showNormalToasts(resultDto.getMessage());
        } else {
          SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
        }
      }

      @Override protected void onFailed(String error) {
        super.onFailed(error);
        SuperToastsUtil.showNormalToasts(mContext.getString(R.string.system_error_msg));
      }
    };
    try {
      string.doPostWork2("order-MyOrders-cancelOrder.do");
    } catch (BuyerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only TO_ADDREVIEW_CODE reaches a reload here; payment and non-review detail results are
   * started through the activity and do not come back to this method.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case TO_ADDREVIEW_CODE:// 刷新界面
        onPullDownToRefresh(null);
        break;
      default:
        break;
    }
  }
}
