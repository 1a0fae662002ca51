/*
 * Shows the signed-in user's shopping cart, fetched from the server, and lets the user select
 * rows, change quantities, and then either settle the order or delete rows in edit mode. Every
 * server call goes out through onRequest(tag), and its result returns to onRequestResponse under
 * the same tag: 0 queries, 2 deletes one row, 3 deletes several, and 4 and 5 update a quantity.
 * The adapter, the click handlers and the response handler all share mListData, mSelectState,
 * totalPrice and mMapListString. The total is adjusted step by step as rows change, not
 * recomputed, except when select-all is checked. onResume queries the cart again and reapplies the
 * title mode.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.CartBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity implements FragmentCallBack {
    /**
     * Created lazily by refreshListView or by the first non-empty query response. After that, data
     * changes only notify it.
     */
    private ListAdapter mListAdapter;
    private PullToRefreshListView mListView;
    private Context mContext;
    private FrameLayout fl_cart_main;
    private TextView mDelete;
    private TextView mFavorite;
    private TextView mSelectNum;
    private RelativeLayout mBottomLayout;
    private RelativeLayout rlCartView;  // 有商品的布局
    private Button mBtn_refresh_data;
    private TextView mPriceAll;
    private CheckBox mCheckAll;
    private ImageButton mImgbtn_go_shopping;
    private LinearLayout mLl_order_cart_blank;
    /**
     * Rows in display order. A non-empty query response replaces the whole list, and adapter
     * callbacks index into it by position.
     */
    private List<CartBean> mListData = new ArrayList<>();
    /**
     * Ids captured when delete is pressed in edit mode. Only delete responses use them again,
     * through doDelete, which clears the list.
     */
    private List<Integer> mIds;
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    /**
     * Request parameters for tags 2, 4 and 5. Each is set right before the matching onRequest call
     * reads it.
     */
    private String deleteId;
    private String updateId;
    private String updateGoodsId;
    private String updateGoodsNumber;
    /**
     * Quantity the row showed when the quantity dialog opened. The tag 5 response compares it with
     * inputNum to move the total.
     */
    private int currentNum;
    /**
     * Cart row id of the row confirmed in the dialog. The tag 5 response uses it to look up
     * whether that row is selected.
     */
    private int dataId;
    /**
     * Row confirmed in the dialog. The tag 5 response writes the new quantity into it.
     */
    private CartBean indexBean;
    /**
     * Running sum of quantity times member price over the selected rows. It is adjusted with each
     * change, e.g. selecting a row with quantity 2 at price 10 adds 20.
     */
    private double totalPrice = 0.00;
    /**
     * True in edit mode. In that mode the bottom button deletes instead of settling.
     */
    private boolean isBatchModel;
    /**
     * Quantity typed in the dialog. It is applied to the row only when the tag 5 response
     * succeeds.
     */
    private int inputNum;
    /**
     * JSON object mapping goodsId to quantity for the selected rows, or "" when none is selected.
     * It is passed to the order page as "cartMap".
     */
    private String mMapListString;

    /**
     * Keys are cart row ids, not list positions, so the selection follows the row across
     * requeries. Unselecting deletes the key, so size() equals the number of selected rows.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Boolean> mSelectState = new SparseArray<>();
    // 批量提交的购物车ID
    private StringBuilder batchCartIds = new StringBuilder();


    /**
     * Sets up the title bar and the content layout, then finds the views that initAction and every
     * handler use.
     */
    @Override
    public void initView() {
        awakenMainTitle(2);
        showRightTextBtn("编辑");  // 编辑
        // The lookups below depend on the layout set here, so it comes before them.
        setView(R.layout.fragment_cart);
        hideMenu();

        mContext = this;
        setTitleText("购物车"); // 购物车
        mInflater = LayoutInflater.from(mContext);
        // 购物车 跳转界面
        fl_cart_main = (FrameLayout) findViewById(R.id.fl_cart_main);
        mBottomLayout = (RelativeLayout) findViewById(R.id.cart_rl_allprie_total);
        rlCartView = (RelativeLayout) findViewById(R.id.rlCartView);
        mCheckAll = (CheckBox) findViewById(R.id.check_box);
        mPriceAll = (TextView) findViewById(R.id.tv_cart_total);
        mSelectNum = (TextView) findViewById(R.id.tv_cart_select_num);
        mFavorite = (TextView) findViewById(R.id.tv_cart_move_favorite);
        mDelete = (TextView) findViewById(R.id.tv_cart_buy_or_del);
        mBtn_refresh_data = (Button) findViewById(R.id.btn_refresh_data);
    }

    /**
     * Wires every listener. The bottom button, check-all and reload button all go through this
     * activity's onClick.
     */
    @Override
    public void initAction() {
        mDelete.setOnClickListener(this);
        // The right title button flips edit mode, because onSubTitleChanged(false) toggles
        // isBatchModel.
        TextView rightBtn = (TextView) findViewById(R.id.tv_textbtn_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubTitleChanged(false);   // 右上角：点击切换状态
            }
        });
        // 去逛逛
        mLl_order_cart_blank = (LinearLayout) findViewById(R.id.ll_order_cart_blank);
        mImgbtn_go_shopping = (ImageButton) findViewById(R.id.imgbtn_go_shopping);
        mImgbtn_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to the previous screen to keep shopping.
                CartActivity.this.finish();
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // 实时监听总价的变化
        mPriceAll.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips the currency sign and parses the rest, so "￥0.0" gives 0.0 and disables
                // the bottom button, while "￥25.5" enables it.
                double amount = Double.valueOf(mPriceAll.getText().toString().replace("￥", ""));
                if (amount <= 0.0) {
                    mDelete.setSelected(true);
                    mDelete.setClickable(false);
                } else {
                    mDelete.setSelected(false);
                    mDelete.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The total starts at zero, so the button starts in its disabled look.
        mDelete.setSelected(true);
        mDelete.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        mBtn_refresh_data.setOnClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling to refresh queries the cart again. The refresh indicator is stopped in
                // onRequestResponse.
                onRequest(0);
            }
        });
    }

    @Override
    public void initData() {
        refreshListView();
    }

    /**
     * The first call creates the adapter and makes it the item click handler too. Later calls only
     * redraw with the current mListData.
     */
    private void refreshListView() {
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter();
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs each time the screen is shown, so the cart is requeried after returning from detail or
     * order pages. Passing true reapplies the current mode without flipping it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRequest(0);
        onSubTitleChanged(true);    // 购物车界面：初始状态
    }

    /**
     * Params are cleared before each branch adds its own. Tags 4 and 5 send the same endpoint and
     * fields. They differ only in the response: tag 4 has no case there because the row was
     * updated before sending, while tag 5 updates the row only after success.
     */
    @Override
    public void onRequest(int tag) {
        clearParams();
        super.onRequest(tag);
        if (tag == 0) {  // 查询购物车
            MallRequest mall = postJsonRequest(tag, AppHost.QUERYCART);
            addRequest(mall);
        } else if (tag == 2) {  // 删除一个
            addParams("id", deleteId);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DELETE_CART);
            addRequest(mallRequest);
        } else if (tag == 3) {  // 批量删除
            addParams("ids", batchCartIds.toString());
            MallRequest mallRequest = postJsonRequest(tag, AppHost.BATCHDELETEGOODSCART);
            addRequest(mallRequest);
        } else if (tag == 4) {  // 加减数量
            addParams("id", updateId);
            addParams("goodsId", updateGoodsId);
            addParams("goodsNumber", updateGoodsNumber);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.UPDATECART);
            addRequest(mallRequest);
        } else if (tag == 5) {  // 输入数量
            addParams("id", updateId);
            addParams("goodsId", updateGoodsId);
            addParams("goodsNumber", updateGoodsNumber);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.UPDATECART);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        // Any response, success or failure, stops the pull-to-refresh indicator.
        super.onRequestResponse(isSuccess, msg, responseBean);
        mListView.onRefreshComplete();
        if (isSuccess) {
            // Parsed for every tag, but only the tag 0 branch reads it.
            List<CartBean> cartList = responseBean.parseDataToList(CartBean.class);
            switch (responseBean.getResponseTag()) {
                case 0:
                    // A non-empty cart shows the list and hides the empty placeholder. An empty or
                    // null list does the reverse.
                    if (cartList != null && cartList.size() != 0) {
                        mLl_order_cart_blank.setVisibility(View.GONE);
                        rlCartView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                        if (mListData != null && mListData.size() > 0) {
                            mListData.clear();
                        }
                        // The list is replaced by reference. mSelectState is left as is, so
                        // selections stay on ids that are still in the new list.
                        mListData = cartList;
                        if (mListAdapter == null) {
                            mListAdapter = new ListAdapter();
                            mListView.setAdapter(mListAdapter);
                            mListView.setOnItemClickListener(mListAdapter);
                        } else {
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no rows there is nothing to edit, so the edit button is hidden.
                        hideRightTextBtn();
                        mLl_order_cart_blank.setVisibility(View.VISIBLE);
                        rlCartView.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        MainActivity.isQueryShopCart = true;
                    }
                    break;
                case 2:  // 购物车删除一个
                    showToast("删除成功");
                    // Resets the selection, ids and total before requerying. Otherwise the deleted
                    // ids would remain selected and still counted in the total.
                    doDelete();
                    onRequest(0);
                    MainActivity.isQueryShopCart = true;
                    break;
                case 3: // 批量删除
                    showToast("删除成功");
                    doDelete();
                    onRequest(0);
                    MainActivity.isQueryShopCart = true;
                    break;
                // Applies a typed quantity only after success, using the values captured when the
                // dialog was confirmed. The total moves by the difference times the member price.
                // For example, currentNum 2, inputNum 5 and price 10 add 30.
                case 5:
                    if (mListAdapter != null) {
                        // dataId, currentNum, inputNum and indexBean are fields set by the quantity
                        // dialog. A second dialog confirmed before this response arrives
                        // overwrites them.
                        boolean selected = mSelectState.get(dataId, false);
                        if (indexBean != null)
                            indexBean.setGoodsNumber(inputNum);
                        if (selected) {
                            if (currentNum < inputNum) {
                                totalPrice = getTotalByAdd(totalPrice, getTotal((double) (inputNum - currentNum),
                                        Double.valueOf(indexBean.getGoodsWebVO().getMemberPrice().toString())));
                                // A negative running total is displayed without its sign.
                                if (totalPrice < 0) {
                                    mPriceAll.setText("￥" + Math.abs(totalPrice));
                                } else {
                                    mPriceAll.setText("￥" + totalPrice);
                                }
                            } else {
                                totalPrice = getTotalBySubtract(totalPrice, getTotal((double) (currentNum - inputNum),
                                        Double.valueOf(indexBean.getGoodsWebVO().getMemberPrice().toString())));
                                if (totalPrice < 0) {
                                    mPriceAll.setText("￥" + Math.abs(totalPrice));
                                } else {
                                    mPriceAll.setText("￥" + totalPrice);
                                }
                            }
                            // Rebuilt so that settling sends the new quantity for this row.
                            mMapListString = getSelectedMaps();
                        }
                        mListAdapter.notifyDataSetChanged();
                        MainActivity.isQueryShopCart = true;
                    }
                    break;

            }
        } else {
            // The backend's not-logged-in message is treated as not logged in.
            if ("会员未登录".equals(msg)) {
                showToast("请先登录");
                // onResume requeries on every return, so this flag opens the login screen only
                // once per activity instance instead of on each failed query.
                if (isFirstGoLogin) {  // 客户端保持该界面需要登陆的情况下,是否第一次跳转到登陆界面
                    isFirstGoLogin = false;
                    LoginManager.goLogin(this, true);
                }
            } else {
                showToast(msg);
            }
        }
    }

    /**
     * Starts true and is cleared the first time the not-logged-in response leads to the login
     * screen.
     */
    private Boolean isFirstGoLogin = true;

    /**
     * Called only after a delete response. Tags 2 and 3 are sent only from the delete click, which
     * sets mIds first. It also unchecks select-all and zeroes the shown total.
     */
    private void doDelete() {
        refreshListView();
        mIds.clear();
        mSelectState.clear();
        totalPrice = 0.0;
        mPriceAll.setText("￥0.0");
        mCheckAll.setChecked(false);
    }

    /**
     * Multiplies through BigDecimal built from the Double's decimal string, so 3 × 0.1 gives 0.3
     * instead of the double result 0.30000000000000004.
     */
    public Double getTotal(Double num, Double price) {
        BigDecimal _num = new BigDecimal(num.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _num.multiply(_price).doubleValue();
    }

    /**
     * Adds through BigDecimal from the decimal strings, so 0.1 + 0.2 gives 0.3 instead of
     * 0.30000000000000004.
     */
    public Double getTotalByAdd(Double total, Double price) {
        BigDecimal _total = new BigDecimal(total.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _total.add(_price).doubleValue();
    }

    /**
     * Subtracts through BigDecimal from the decimal strings, so 0.3 − 0.1 gives 0.2 exactly rather
     * than a long binary remainder.
     */
    public Double getTotalBySubtract(Double total, Double price) {
        BigDecimal _total = new BigDecimal(total.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _total.subtract(_price).doubleValue();
    }

    /**
     * 获取已选项的Ids
     */
    private final List<Integer> getSelectedIds() {
        // Collects the keys whose value is true. SparseArray iterates in ascending key order, so
        // the ids come out sorted.
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (int index = 0; index < mSelectState.size(); index++) {
            if (mSelectState.valueAt(index))
                selectedIds.add(mSelectState.keyAt(index));
        }
        return selectedIds;
    }

    /**
     * 获取已选项的Maps
     */
    private final String getSelectedMaps() {
        // Clears the shared string first. Callers then store the returned value back into it.
        mMapListString = "";
        // Keyed by goodsId, so two selected rows with the same goodsId collapse into one entry,
        // and the later row's quantity wins.
        Map<String, Integer> mMap = new HashMap<>();
        for (int i = 0; i < mListData.size(); i++) {
            // Cart row ids are ints, the same as the SparseArray keys.
            int fId = mListData.get(i).getId();
            // Matches each row against every selected key. For example, row id 7 with goodsId "A",
            // quantity 2 and key 7 → true gives {"A":2}.
            for (int index = 0; index < mSelectState.size(); index++) {
                if (fId == mSelectState.keyAt(index)) {
                    String id = mListData.get(i).getGoodsId();
                    int num = mListData.get(i).getGoodsNumber();
                    if (mSelectState.valueAt(index))
                        mMap.put(id, num);
                }
            }
        }
        JSONObject obj = new JSONObject(mMap);
        // No row selected gives "", not "{}", so settling opens no empty order.
        return mMap.isEmpty() ? "" : obj.toString();
    }

    /**
     * 标题栏状态改变
     */
    public void onSubTitleChanged(Boolean isResume) {
        // false comes from the title button and flips the mode. true, from onResume and reload,
        // only reapplies the current mode.
        if (!isResume) {
            isBatchModel = !isBatchModel;
        }
        if (isBatchModel) {
            showRightTextBtn("完成");  // 完成
            mDelete.setText(getResources().getString(R.string.cart_menu_del));
            // Forced clickable because the total watcher disables the button at zero total, yet
            // deleting does not depend on the total.
            mDelete.setClickable(true);
            // The edit-mode layout hides the bottom total area.
            mBottomLayout.setVisibility(View.GONE);

        } else {
            showRightTextBtn("编辑");  // 编辑
            mBottomLayout.setVisibility(View.VISIBLE);
            mDelete.setText(getResources().getString(R.string.cart_menu_sett));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_box:  // 全选
                // By the time the click is delivered, isChecked already holds the new state.
                if (mCheckAll.isChecked()) {
                    // 全选中
                    totalPrice = 0;
                    if (mListData != null) {
                        mSelectState.clear();
                        int size = mListData.size();
                        // With an empty list the selection is cleared, but the shown total and the
                        // list are left unchanged.
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                int id = mListData.get(i).getId();
                                mSelectState.put(id, true);
                                double num = mListData.get(i).getGoodsNumber();
                                double price = Double.valueOf(mListData.get(i).getGoodsWebVO().getMemberPrice().toString());
                                totalPrice = getTotalByAdd(totalPrice, getTotal(num, price));
                            }
                            refreshListView();
                            mMapListString = getSelectedMaps();
                            mPriceAll.setText("￥" + totalPrice);
                        }
                    }
                } else {
                    // Clearing needs an adapter to redraw the unchecked boxes, so nothing happens
                    // before the first data load.
                    if (mListAdapter != null) {
                        // 全不选中
                        totalPrice = 0;
                        mSelectState.clear();
                        mMapListString = "";
                        refreshListView();
                        mPriceAll.setText("￥0.0");
                    }
                }
                break;
            case R.id.tv_cart_buy_or_del:  // 结算或删除
                // In edit mode the button deletes the selected rows. Otherwise it settles them.
                if (isBatchModel) {
                    mIds = getSelectedIds();
                    if (mIds == null || mIds.size() == 0) {
                        showToast("至少选择一项!");
                    } else {
                        // One id uses the single-delete endpoint. Two or more are joined as
                        // "3,8,12" for the batch endpoint.
                        if (mIds.size() == 1) {
                            // 删除某个购物车中Id 单独调取借口
                            deleteId = mIds.get(0).toString();
                            onRequest(2);
                        } else {
                            // Emptied first so ids from an earlier batch are not sent again.
                            batchCartIds.setLength(0);
                            for (int i = 0; i < mIds.size(); i++) {
                                if (i == mIds.size() - 1) {
                                    batchCartIds.append(mIds.get(i).toString());
                                } else {
                                    batchCartIds.append(mIds.get(i).toString()).append(",");
                                }
                            }
                            // 批量删除购物车
                            onRequest(3);
                        }
                    }

                } else {
                    // Settles only when at least one row is selected, since mMapListString is ""
                    // otherwise.
                    if (!StringUtils.isEmpty(mMapListString)) {
                        // 先获取的商品ID值 需要跳转到订单页面
                        goOrderDetail();
                    }
                }
                break;
            case R.id.btn_refresh_data: // 重新加载
                // Requeries and reapplies the current title mode, as onResume does.
                onRequest(0);
                onSubTitleChanged(true);    // 购物车界面：初始状态
                break;
        }
    }

    /**
     * Opens the product page for the given goods id, marked with the extra "isCome" = "1".
     */
    public void goDetail(String id) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ProductDetailActivity.class);
        mIntent.putExtra("isCome", "1");
        mIntent.putExtra("goodsId", id);
        startActivity(mIntent);
    }

    /**
     * Opens the order page with the selected goodsId-to-quantity JSON and the extra "isCartCome" =
     * "1".
     */
    public void goOrderDetail() {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, OrderDetailActivity.class);
        mIntent.putExtra("isCartCome", "1");
        mIntent.putExtra("cartMap", mMapListString);
        startActivity(mIntent);
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView content;
        EditText goodsNum;
        TextView price;
        RelativeLayout rl_cart;
        TextView reduce;
        TextView add;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            image = (ImageView) view
                    .findViewById(R.id.iv_adapter_list_pic);
            content = (TextView) view.findViewById(R.id.tv_intro);
            goodsNum = (EditText) view.findViewById(R.id.et_pdnum);
            price = (TextView) view.findViewById(R.id.tv_price);
            add = (TextView) view.findViewById(R.id.tv_add);
            reduce = (TextView) view.findViewById(R.id.tv_reduce);
            rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);

        }
    }

    /**
     * 自定义适配器
     */
    @SuppressLint("InflateParams")
    private class ListAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            // Reads mListData on each call. After a query replaces the list, notifyDataSetChanged
            // makes the list ask again.
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions. Selection uses CartBean ids instead, through mSelectState.
            return position;
        }

        /**
         * Reuses convertView when present. The click listeners are set again on every bind, so a
         * recycled row's buttons act on its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(CartActivity.this).inflate(
                        R.layout.layout_cart_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CartBean data = mListData.get(position);
            bindListItem(holder, data);
            // 加载商品图片
            GlideUtils.loadMainImage(mContext, data.getGoodsWebVO().getGoodsImageFirst(), holder.image);


            // Increments the quantity locally, and moves the total when the row is selected,
            // before sending tag 4. For example, a selected row at price 12.5 going from 2 to 3
            // adds 12.5.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前多少件
                    int id = mListData.get(position).getId();
                    int num = mListData.get(position).getGoodsNumber();
                    boolean selected = mSelectState.get(id, false);
                    mListData.get(position).setGoodsNumber(num + 1);
                    notifyDataSetChanged();
                    if (selected) {
                        totalPrice = getTotalByAdd(totalPrice, getTotal(1d,
                                Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
                        mPriceAll.setText("￥" + totalPrice);
                        mMapListString = getSelectedMaps();
                    }
                    // 点击加号 提交新的数量
                    updateId = String.valueOf(id);
                    updateGoodsId = String.valueOf(mListData.get(position)
                            .getGoodsId());
                    updateGoodsNumber = String.valueOf(mListData.get(position).getGoodsNumber());
                    // No case handles the tag 4 response, so the row keeps the locally incremented
                    // number until the next query.
                    onRequest(4);

                }
            });

            // Tapping the row body opens the product page, using the goods id from the nested
            // goods object.
            holder.rl_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(String.valueOf(mListData.get(position)
                            .getGoodsWebVO().getGoodsId()));
                }
            });

            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前多少件
                    int num = mListData.get(position).getGoodsNumber();
                    // Decrements only above 1, so a tap at 1 changes nothing and sends no request.
                    if (num != 0 && num != 1) {
                        int id = mListData.get(position).getId();
                        boolean selected = mSelectState.get(id, false);
                        mListData.get(position).setGoodsNumber(num
                                - 1);
                        notifyDataSetChanged();
                        if (selected) {
                            totalPrice = getTotalBySubtract(totalPrice, getTotal(1d,
                                    Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
                            mPriceAll.setText("￥" + totalPrice);
                            mMapListString = getSelectedMaps();
                        }
                        // 点击减号 提交新的数量
                        updateId = String.valueOf(id);
                        updateGoodsId = String.valueOf(mListData.get(position)
                                .getGoodsId());
                        updateGoodsNumber = String.valueOf(mListData.get(position).getGoodsNumber());
                        onRequest(4);
                    }
                }
            });
            // Tapping the quantity field opens a bottom popup to type a quantity, rather than
            // editing the field in place.
            holder.goodsNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    currentNum = mListData.get(
                            position).getGoodsNumber();
                    // 当点击 弹出popuwindow
                    View popupView = mInflater.inflate(
                            R.layout.layout_amp_popup_window, null);
                    final EditText Et_product_num = (EditText) popupView.findViewById(R.id.et_product_num);
                    Button Btn_confirm_num = (Button) popupView.findViewById(R.id.btn_confirm_num);
                    Button Btn_cancel_num = (Button) popupView.findViewById(R.id.btn_cancel_num);
                    // The popup is focusable and closes on an outside touch.
                    mPopupWindow = new PopupWindow(popupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupWindow
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.shape_grays));
                    mPopupWindow.getBackground().setAlpha(200);
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setAnimationStyle(R.style.AnimationFade);
                    mPopupWindow.showAtLocation(fl_cart_main,
                            Gravity.BOTTOM, 0, 0);

                    Btn_cancel_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                        }
                    });

                    Btn_confirm_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry only shows a message and leaves the popup open.
                            String strNum = Et_product_num.getText().toString();
                            if (StringUtils.isEmpty(strNum)) {
                                showToast("您输入的不能为空值");
                            } else {
                                try {
                                    inputNum = Integer.parseInt(strNum);
                                } catch (NumberFormatException e) {
                                    // More digits than an int holds.
                                    showToast("数量过大");
                                    return;
                                }
                                // Zero or negative values are rejected and the popup stays open.
                                if (inputNum < 1) {
                                    showToast("数量不能小于1");
                                } else {
                                    // Captures row id, goods id, quantity and row into fields,
                                    // because the tag 5 response handler reads them later.
                                    dataId = mListData
                                            .get(position).getId();
                                    updateId = String.valueOf(dataId);
                                    updateGoodsId = String
                                            .valueOf(mListData.get(position)
                                                    .getGoodsId());
                                    updateGoodsNumber = String.valueOf(inputNum);
                                    indexBean = mListData.get(position);
                                    // Dismissed right after sending. The row keeps its old
                                    // quantity until the tag 5 response applies inputNum.
                                    onRequest(5);
                                    mPopupWindow.dismiss();
                                }
                            }

                        }
                    });
                }
            });
            return view;
        }

        /**
         * Fills text from the row's bean. The checkbox state is read from mSelectState by row id,
         * so a recycled view never shows the previous row's check.
         */
        private void bindListItem(ViewHolder holder, CartBean data) {
            holder.content.setText(data.getGoodsWebVO().getGoodsName());
            holder.price.setText("￥" + data.getGoodsWebVO().getMemberPrice());
            holder.goodsNum.setText("" + data.getGoodsNumber());
            int id = data.getId();
            boolean selected = mSelectState.get(id, false);
            holder.checkBox.setChecked(selected);

        }

        /**
         * Toggles the selection of the tapped row by its id and moves the total by quantity times
         * price. For example, quantity 2 at price 10 adds 20 on select and subtracts 20 on
         * unselect.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long longId) {
            // 列表带下拉刷新头部，位置需减一
            int position = pos - 1;
            CartBean bean = mListData.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();

            int id = bean.getId();
            boolean selected;
            if (!mSelectState.get(id, false)) {//根据ID获取布尔值 默认false
                selected = true;
            } else {
                selected = false;
            }
            // Flips the visible checkbox directly for immediate feedback, without redrawing the
            // list.
            holder.checkBox.toggle();
            if (selected) {
                // 勾选
                mSelectState.put(id, true);
                // 当选中时
                totalPrice = getTotalByAdd(totalPrice, getTotal((double) mListData.get(position).getGoodsNumber(),
                        Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
                mMapListString = getSelectedMaps();
            } else {
                // 未勾选
                mSelectState.delete(id);
                totalPrice = getTotalBySubtract(totalPrice, getTotal((double) mListData.get(position).getGoodsNumber(),
                        Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
                mMapListString = getSelectedMaps();
            }
            if (totalPrice < 0) {
                mPriceAll.setText("￥" + Math.abs(totalPrice));
            } else {
                mPriceAll.setText("￥" + totalPrice);
            }
            // Checks select-all exactly when every row is selected. For example, 3 selected keys
            // with 3 rows checks it, and 2 with 3 unchecks it.
            if (mSelectState.size() == mListData.size()) {
                // 当选中数量 = 总数时
                mCheckAll.setChecked(true);
            } else {
                mCheckAll.setChecked(false);
            }
        }
    }

    /**
     * The FragmentCallBack methods from here to the end have empty bodies, so calls to them have
     * no effect in this screen.
     */
    @Override
    public void awakePageTitle(int flag) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void onFragmentStatus(String id) {

    }

    @Override
    public void onFragmentInfoCallBack(String id, String title, String info) {

    }

    @Override
    public void queryListSum(int sum) {
    }
}
