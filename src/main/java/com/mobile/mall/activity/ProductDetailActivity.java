/*
 * Shows one product's detail page and lets the user pick a model, set a quantity, add the product
 * to favorites or the cart, or buy it now. initView wires every view and listener, and initAction
 * sends request tag 0 with the goodsId from the launching Intent. onRequestResponse then fills the
 * banner, the two content fragments, the price block and the promotion row. The model popup stores
 * the chosen entry's goods id in orderGoodsId. Favorites, cart and buy-now need a login and that
 * id, and with no model chosen they open the popup first and run the action after a pick. The
 * numeric tags passed to onRequest come back as the response tag, so both methods must agree on
 * them.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ProductDetailBean;
import com.mobile.mall.bean.ProductDetailBean.CombineGoodsListBean;
import com.mobile.mall.bean.ProductDetailBean.GoodsTechnicalParamVOListBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.SerializableMap;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.fragment.ProductDetailConfFragment;
import com.mobile.mall.fragment.ProductDetailPicFragment;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.view.BannerView;
import com.mobile.mall.view.BannerView.OnBannerItemClickListener;
import com.mobile.mall.view.PagerSlidingTabStrip;
import com.mobile.mall.view.RecommendGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click and FragmentCallBack target the base class expects; all FragmentCallBack
 * methods here are empty.
 */
public class ProductDetailActivity extends BaseActivity implements FragmentCallBack, OnClickListener {

	private BannerView bannerview_product_detail;
	private TextView tv_product_name, tv_product_emmet, tv_product_normal, tv_product_salenum, tv_product_brand;
	private TextView tv_feed_main_title_feed, tv_feed_main_title_my, tvProductDetailModel, tvHuodong, tvProductHuodong;
	private LinearLayout frame_base_content, ll_model, ll_huodong;
	private RelativeLayout rl_root, mRl_product_main;
	private EditText et_num;
	private ImageView img_view, mImg_cart_msg_right;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ProDetailConfAdapter adapter;
	// --------------fragment资源-----------------
	private FragmentManager mFragmentManager;
	private LayoutInflater mInflater;
	private ProductDetailPicFragment mProductDetailPicFragment;
	private ProductDetailConfFragment mProductDetailConfFragment;
	private Fragment mCurrentFragment;
	private Context mContext;
	// ----------------------------------------
	private ImageView img_cart, img_star;
	private TextView tv_cart_buy_or_del, tv_cart_buy_or_del1, tv_product_integral, tv_product_numbering, tv_add, tv_reduce, tv_num;

	private Handler myHandler;
	private PopupWindow mPopupWindow; // 弹出框
	/**
	 * Read from the Intent extra "goodsId" and sent only by the first detail load (tag 0).
	 */
	private String goodsId;
	/**
	 * Goods id of the model picked in the popup; stays empty until a pick. Favorites, cart,
	 * buy-now and the tag 5 reload all send this id, not goodsId.
	 */
	private String orderGoodsId;
	private ProductDetailBean mProductDetailBean;
	/**
	 * Quantity mirrored into et_num. The minus button and the confirm popup keep it at 1 or more;
	 * the plus button has no upper bound.
	 */
	private int Num = 1;
	/**
	 * Index 0 holds the picture/description fragment and index 1 the parameter fragment, matching
	 * the index passed to changeTab.
	 */
	private List<Fragment> fragmentArrayList = new ArrayList<>();
	// 定义View
	private View viewOne;
	private View viewTwo;

	private GridView grid_product_recommend;
	private View mPopView;
	private BadgeView badgeview;
	private int currentIndex;
	FragmentTransaction transaction;

	/**
	 * Combine info text of the chosen model; the grid adapter highlights the cell whose text
	 * equals it, and it is passed to the order page.
	 */
	private String mModel = "";
	/**
	 * Goods id to quantity for the order page; every buy path clears it before its single put, so
	 * it holds one entry.
	 */
	private Map<String, Integer> mMap = new HashMap<String, Integer>();

	private Boolean isFirstGoLogin = true;
	/**
	 * Cart count from the tag 4 response, shown on the badge.
	 */
	private int shopCartNum;
	/**
	 * Set only by tapping the model row, so that a pick made from there also reloads the chosen
	 * model's details (tag 5); reset after each pick.
	 */
	private boolean isQueryProduct = false;
	/**
	 * Model list from the tag 0 response; the popup grid shows it and item positions index into
	 * it.
	 */
	private List<CombineGoodsListBean> mCombineGoodsListBean;

	/**
	 * Views must be found after setView inflates the layout; setBadgeView needs
	 * mImg_cart_msg_right already assigned.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		mContext = this;
		awakenMainTitle(2);
		setTitleText("商品详情");
		setView(R.layout.layout_product_detail);
		mRl_product_main = (RelativeLayout) findViewById(R.id.rl_product_main);
		bannerview_product_detail = (BannerView) findViewById(R.id.bannerview_product_detail);
		frame_base_content = (LinearLayout) findViewById(R.id.fragment_content);
		tv_feed_main_title_feed = (TextView) findViewById(R.id.tv_feed_main_title_feed);
		tv_feed_main_title_my = (TextView) findViewById(R.id.tv_feed_main_title_my);
		tvProductDetailModel = (TextView) findViewById(R.id.tvProductDetailModel);
		ll_model = (LinearLayout) findViewById(R.id.ll_model);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		// 促销活动标签
		tvHuodong = (TextView) findViewById(R.id.tvHuodong);
		ll_huodong = (LinearLayout) findViewById(R.id.ll_huodong);
		tvProductHuodong = (TextView) findViewById(R.id.tvProductHuodong);
		mImg_cart_msg_right = (ImageView) findViewById(R.id.img_cart_msg_right);
		setBadgeView();
		// Messages 1 and 2 both copy shopCartNum onto the badge; other values only reach the
		// superclass.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					badgeview.setBadgeCount(shopCartNum);
				}

				if (msg.what == 2) {
					badgeview.setBadgeCount(shopCartNum);
				}
				super.handleMessage(msg);
			}
		};
		viewOne = findViewById(R.id.view_one);
		viewTwo = findViewById(R.id.view_two);
		mFragmentManager = getSupportFragmentManager();
		mInflater = LayoutInflater.from(this);
		// Kept in a field and used later by setFragmentVis.
		transaction = mFragmentManager.beginTransaction();
		// setConfColor takes a 1-based position, changeTab a 0-based index, so tab one pairs 1
		// with 0 and tab two pairs 2 with 1.
		tv_feed_main_title_feed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setConfColor(1);
				changeTab(0);
			}
		});
		tv_feed_main_title_my.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setConfColor(2);
				changeTab(1);
			}
		});

		// Opens the popup with tag 0, so a pick runs no favorites, cart or buy action, only the
		// tag 5 reload that isQueryProduct enables.
		ll_model.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isQueryProduct = true;
				initPopupWindow(0, 0);
			}
		});

		img_view = (ImageView) findViewById(R.id.img_view);

		// Highlights the first tab before any fragment exists, matching the changeTab(0) that runs
		// when details arrive.
		setConfColor(1);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_emmet = (TextView) findViewById(R.id.tv_product_emmet);
		tv_product_normal = (TextView) findViewById(R.id.tv_product_normal);
		tv_product_integral = (TextView) findViewById(R.id.tv_product_integral);
		tv_product_salenum = (TextView) findViewById(R.id.tv_product_salenum);
		tv_product_numbering = (TextView) findViewById(R.id.tv_product_numbering);
		tv_product_brand = (TextView) findViewById(R.id.tv_product_brand);
		img_star = (ImageView) findViewById(R.id.img_star);

		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_reduce = (TextView) findViewById(R.id.tv_reduce);
		et_num = (EditText) findViewById(R.id.et_num);
		et_num.setText(String.valueOf(Num));

		// Tapping the quantity field opens a bottom popup for typing a quantity; only a valid
		// confirm writes Num and et_num.
		et_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				View popupView = mInflater.inflate(R.layout.layout_amp_popup_window, null);
				final EditText Et_product_num = (EditText) popupView.findViewById(R.id.et_product_num);
				final Button Btn_confirm_num = (Button) popupView.findViewById(R.id.btn_confirm_num);
				final Button Btn_cancel_num = (Button) popupView.findViewById(R.id.btn_cancel_num);
				mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grays));
				mPopupWindow.getBackground().setAlpha(200);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setAnimationStyle(R.style.AnimationFade);
				mPopupWindow.showAtLocation(mRl_product_main, Gravity.BOTTOM, 0, 0);

				Btn_cancel_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
				Btn_confirm_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String strNum = Et_product_num.getText().toString();
						// Empty text shows a toast and keeps the popup open; for example "0" is
						// rejected as below 1 and "5" sets Num to 5 and closes it.
						if (StringUtils.isEmpty(strNum)) {
							showToast("您输入的不能为空值");
						} else {
							int pnum;
							try {
								pnum = Integer.parseInt(strNum);
							} catch (NumberFormatException e) {
								// More digits than an int holds.
								showToast("数量过大");
								return;
							}
							if (pnum < 1) {
								showToast("数量不能小于1");
							} else {
								Num = pnum;
								et_num.setText(String.valueOf(Num));
								mPopupWindow.dismiss();
							}
						}

					}
				});
			}
		});

		// Must run before initAction, because the tag 0 request reads goodsId.
		getGoodsId();
		tv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Num++;
				et_num.setText(String.valueOf(Num));
			}
		});
		tv_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the quantity at 1 or more, so tapping minus at 1 does nothing.
				if (Num > 1) {
					Num--;
					et_num.setText(String.valueOf(Num));
				}
			}
		});

		// 收藏
		img_star.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not logged in opens login. With no model chosen, the popup opens with tag 1 and
				// goTag 1 and sends the favorites request once a model is picked.
				if (!LoginManager.isLogin()) {
					LoginManager.goLogin(ProductDetailActivity.this, true);
				} else {
					if (StringUtils.isEmpty(orderGoodsId)) {
						initPopupWindow(1, 1);
					} else {
						onRequest(1);
					}
				}
			}
		});

		img_cart = (ImageView) findViewById(R.id.img_cart);
		img_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!LoginManager.isLogin()) {
					LoginManager.goLogin(ProductDetailActivity.this, true);
				} else {
					Intent mIntent = new Intent();
					mIntent.setClass(ProductDetailActivity.this, CartActivity.class);
					startActivity(mIntent);
				}
			}
		});

		// 加入购物车
		tv_cart_buy_or_del1 = (TextView) findViewById(R.id.tv_cart_buy_or_del1);
		tv_cart_buy_or_del1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginManager.isLogin()) {
					LoginManager.goLogin(ProductDetailActivity.this, true);
				} else {
					// Same flow as favorites, but goTag 2 makes the pick send the add-to-cart
					// request (tag 2).
					if (StringUtils.isEmpty(orderGoodsId)) {
						initPopupWindow(1, 2);
					} else {
						onRequest(2);
					}
				}
			}
		});

		// 立即购买
		tv_cart_buy_or_del = (TextView) findViewById(R.id.tv_cart_buy_or_del);
		tv_cart_buy_or_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginManager.isLogin()) {
					LoginManager.goLogin(ProductDetailActivity.this, true);
				} else {
					// With no model chosen, the popup (tag 2) builds the order after the pick.
					// Otherwise the order map gets the chosen id and the quantity parsed from
					// et_num.
					if (StringUtils.isEmpty(orderGoodsId)) {
						initPopupWindow(2, 0);
					} else {
						mMap.clear();
						mMap.put(orderGoodsId, Integer.parseInt(et_num.getText().toString().trim()));
						goOrderDetail();
					}
				}
			}
		});
	}

	public void closeKeyboard(EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * showSoftInput asks for the keyboard on this field; the toggle that follows forces it shown
	 * again.
	 */
	public void openKeyboard(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * @return
	 * @方法说明:得到屏幕宽度的一半
	 */
	public int getHalfScreenWidth() {
		// Reads the display metrics each call; for example a 1080-pixel-wide screen returns 540.
		DisplayMetrics metric = new DisplayMetrics();
		ProductDetailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		return width / 2;
	}

	/**
	 * Both underlines are hidden first so only the chosen tab's shows; any pos other than 1 or 2
	 * leaves both hidden and the text colors unchanged.
	 */
	public void setConfColor(int pos) {

		viewOne.setVisibility(View.INVISIBLE);
		viewTwo.setVisibility(View.INVISIBLE);

		switch (pos) {
			case 1:
				tv_feed_main_title_feed.setTextColor(getResources().getColor(R.color.orange));
				tv_feed_main_title_my.setTextColor(getResources().getColor(R.color.black));
				viewOne.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_feed_main_title_feed.setTextColor(getResources().getColor(R.color.black));
				tv_feed_main_title_my.setTextColor(getResources().getColor(R.color.orange));
				viewTwo.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	// 直接订单详情页面
	public void goOrderDetail() {
		// The order page gets "goodsMap", "marketPrice" (only once details have loaded), "mModel"
		// and the extra "isCome" set to "1".
		Intent mIntent = new Intent();
		mIntent.setClass(ProductDetailActivity.this, OrderDetailActivity.class);
		SerializableMap tmpmap = new SerializableMap();
		tmpmap.setMap(mMap);
		Bundle bundle = new Bundle();
		bundle.putSerializable("goodsMap", tmpmap); // 将map数据添加到bundle中
		if (mProductDetailBean != null) {
			bundle.putString("marketPrice", String.valueOf(mProductDetailBean.getMarketPrice()));
		}
		bundle.putString("mModel", mModel);
		mIntent.putExtras(bundle);
		mIntent.putExtra("isCome", "1");
		startActivity(mIntent);
	}

	private void initFragment() {
		// Runs on each tag 0 response and appends in the order changeTab expects: description
		// images first, technical parameters second.
		fragmentArrayList.add(new ProductDetailPicFragment(mProductDetailBean.getGoodsDescUrlToArray()));
		mProductDetailConfFragment = new ProductDetailConfFragment(mProductDetailBean.getGoodsTechnicalParamVOList());
		fragmentArrayList.add(mProductDetailConfFragment);
		// A re-created screen gets its parameter fragment back from the saved state: that one
		// takes this load's parameters and later models', and changeTab(0) hides it.
		Fragment restored = getSupportFragmentManager().findFragmentByTag(ProductDetailConfFragment.class.getName());
		if (restored != null) {
			mProductDetailConfFragment = (ProductDetailConfFragment) restored;
			mProductDetailConfFragment.setData(mProductDetailBean.getGoodsTechnicalParamVOList());
			mCurrentFragment = restored;
		}
	}

	/**
	 * @方法说明:弹出型号选择窗口
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	protected void initPopupWindow(final int tag, final int goTag) {
		// tag 0 only selects a model, tag 1 runs favorites (goTag 1) or add-to-cart (goTag 2)
		// after the pick, and tag 2 builds a buy-now order. Each call inflates a new view and
		// replaces mPopupWindow.
		mPopView = getLayoutInflater().inflate(R.layout.layout_product_model, null, false);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// 型号列表
		grid_product_recommend = (RecommendGridView) mPopView.findViewById(R.id.grid_product_recommend);
		// The adapter reads mCombineGoodsListBean directly; when it is null the grid shows no
		// cells.
		ProductGridViewAdapter mGridViewAdapter = new ProductGridViewAdapter();
		grid_product_recommend.setAdapter(mGridViewAdapter);

		grid_product_recommend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the same list the adapter draws, so the cell's text and the
				// stored goods id belong to one entry.
				mModel = mCombineGoodsListBean.get(position).getCombineInfo();
				tvProductDetailModel.setText(mModel);

				// 重新选择型号，则初始化立即购买和加入购物车的orderGoodsId
				orderGoodsId = mCombineGoodsListBean.get(position).getGoodsId();
				// Dismissed before the action runs; the dismiss listener hides img_view.
				mPopupWindow.dismiss();

				// tag==1表示加入收藏和加入购物车
				// goTag 1为加入收藏2为加入购物车
				if (tag == 1) {
					if (goTag == 1) {
						onRequest(1); // 收藏
					}
					if (goTag == 2) {
						onRequest(2); // 加入购物车
					}
				}
				// tag==2表示点击底部工具栏立即购买
				if (tag == 2) {
					mMap.clear();
					mMap.put(orderGoodsId, Integer.parseInt(et_num.getText().toString().trim()));
					goOrderDetail();
				}

				// Runs after any favorites, cart or buy action, so the reload uses the
				// orderGoodsId just stored.
				if (isQueryProduct) {
					onRequest(5);
				}
				isQueryProduct = false;
			}

		});

		tv_product_brand = (TextView) mPopView.findViewById(R.id.tv_product_brand);
		// 监听No Edit窗口以外的点击事件
		mPopView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopView != null && mPopView.isShown()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});

		mPopupWindow.setAnimationStyle(R.style.AnimationFade);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));// 需要设置一下此参数，点击外边可消失
		// img_view is visible only while this popup is open: it is shown just before
		// showAtLocation and hidden here.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				img_view.setVisibility(View.GONE);

			}
		});
		img_view.setVisibility(View.VISIBLE);
		mPopupWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * @方法说明:弹出型号选择窗口
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	protected void initPopupWindow222(final int tag, final int goTag) {
		// Handles picks the same way as initPopupWindow, but uses another layout at full height,
		// anchors to mRl_product_main and sets no dismiss listener, so img_view is never toggled.
		mPopView = getLayoutInflater().inflate(R.layout.layout_product_test_model, null, false);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// 型号列表
		grid_product_recommend = (RecommendGridView) mPopView.findViewById(R.id.grid_product_recommend);
		ProductGridViewAdapter mGridViewAdapter = new ProductGridViewAdapter();
		grid_product_recommend.setAdapter(mGridViewAdapter);

		grid_product_recommend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mModel = mCombineGoodsListBean.get(position).getCombineInfo();
				tvProductDetailModel.setText(mModel);

				orderGoodsId = mCombineGoodsListBean.get(position).getGoodsId();
				mPopupWindow.dismiss();

				if (tag == 1) {
					if (goTag == 1) onRequest(1); // 收藏
					if (goTag == 2) onRequest(2); // 加入购物车
				}
				if (tag == 2) {
					mMap.clear();
					mMap.put(orderGoodsId, Integer.parseInt(et_num.getText().toString().trim()));
					goOrderDetail();
				}

				if (isQueryProduct) {
					onRequest(5);
				}
				isQueryProduct = false;
			}

		});

		tv_product_brand = (TextView) mPopView.findViewById(R.id.tv_product_brand);

		// 监听No Edit窗口以外的点击事件
		mPopView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopView != null && mPopView.isShown()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});

		mPopupWindow.setAnimationStyle(R.style.AnimationFade);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));// 需要设置一下此参数，点击外边可消失
		mPopupWindow.showAtLocation(mRl_product_main, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * One cell per entry in mCombineGoodsListBean, labelled with its combine info; the cell
	 * matching mModel is shown pressed.
	 */
	public class ProductGridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater.from(ProductDetailActivity.this);

		@Override
		public int getCount() {
			return mCombineGoodsListBean != null ? mCombineGoodsListBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mCombineGoodsListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView already carries its ViewHolder in its tag, so only new views
			// are inflated and looked up.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// 如果缓存convertView为空，则需要创建View
				convertView = mInflater.inflate(R.layout.product_list_brand_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_product_brand = (TextView) convertView.findViewById(R.id.tv_product_brand);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String name = mCombineGoodsListBean.get(position).getCombineInfo();
			viewHolder.tv_product_brand.setText(name);
			// Cleared first so a recycled cell does not keep the highlight of the model it showed
			// before.
			viewHolder.tv_product_brand.setPressed(false);
			if (name.equals(mModel))
				viewHolder.tv_product_brand.setPressed(true);

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_product_brand;
		}

	}

	/**
	 * @方法说明:改变tab值
	 */
	private void changeTab(int index) {

		// Hides the shown fragment, then shows or adds the target. For example, the first
		// changeTab(0) adds the picture fragment tagged with its class name, changeTab(1) hides it
		// and adds the parameter fragment, and a later changeTab(0) just shows the picture
		// fragment again.
		currentIndex = index;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
		}
		// Fragments are added with their class name as tag, so this finds an instance the manager
		// already holds before falling back to the list entry.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentArrayList.get(currentIndex).getClass().getName());
		if (fragment == null) {
			fragment = fragmentArrayList.get(index);
		}
		mCurrentFragment = fragment;
		if (!fragment.isAdded()) {
			ft.add(R.id.fragment_content, fragment, fragment.getClass().getName());
		} else {
			ft.show(fragment);
		}

		ft.commit();
	}

	/**
	 * flag 1 creates the picture fragment from the goods images and flag 2 the parameter fragment,
	 * each on first use. Commits use commitAllowingStateLoss, which does not throw after state is
	 * saved; other flags do nothing.
	 */
	public void setFragmentVis(int flag) {
		switch (flag) {
			case 1: {
				if (mProductDetailPicFragment == null) {
					mProductDetailPicFragment = new ProductDetailPicFragment(mProductDetailBean.getGoodsImageToArray());
					transaction.add(R.id.fragment_content, mProductDetailPicFragment);
					transaction.commitAllowingStateLoss();
				} else {
					transaction.replace(0, mProductDetailPicFragment);
					transaction.commitAllowingStateLoss();
				}
			}
				break;
			case 2: {
				if (mProductDetailConfFragment == null) {
					mProductDetailConfFragment = new ProductDetailConfFragment(mProductDetailBean.getGoodsTechnicalParamVOList());
					transaction.add(R.id.fragment_content, mProductDetailConfFragment);
					transaction.commitAllowingStateLoss();
				} else {
					transaction.replace(0, mProductDetailConfFragment);
					transaction.commitAllowingStateLoss();
				}
			}
				break;
		}
	}

	public void getGoodsId() {
		// An empty or missing extra only shows a toast; the page still runs, and tag 0 sends that
		// value.
		goodsId = getIntent().getStringExtra("goodsId");
		if (StringUtils.isEmpty(goodsId)) {
			showToast("商品详情查询失败");
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {
		// Starts the first detail load (tag 0); everything else on the page waits for its
		// response.
		onRequest(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart badge on every resume while logged in, for example after returning
		// from login or the cart.
		if (LoginManager.isLogin()) {
			onRequest(4);
		}

	}

	/**
	 * @方法说明:重设 ViewPager 的高度
	 */
	public void resetViewPagerHeight(int position) {
		// Measures with unspecified bounds, then on the next layout pass sets the pager's height
		// to its current page's measured height. The listener removes itself first so it runs only
		// once.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pager.measure(w, h);
		ViewTreeObserver vto = pager.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				View view = pager.getChildAt(pager.getCurrentItem());
				view.measure(w, h);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.height = view.getMeasuredHeight();
				pager.setLayoutParams(params);
			}
		});
	}

	/**
	 * @方法说明:初始化商品配置信息
	 */
	public void initGoodsConf() {
		// Nothing happens until details have loaded. Prices show as "￥" plus the member price and
		// "市场价：" plus the struck-through market price.
		if (mProductDetailBean != null) {
			tv_product_name.setText(mProductDetailBean.getGoodsName());
			tv_product_emmet.setText("￥" + mProductDetailBean.getMemberPrice());
			tv_product_normal.setText("市场价：" + String.valueOf(mProductDetailBean.getMarketPrice()));
			// setFlags replaces every paint flag, so anti-aliasing is lost here and turned back on
			// by the next line.
			tv_product_normal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_product_normal.getPaint().setAntiAlias(true);

			tv_product_integral.setText("送" + mProductDetailBean.getGoodsScore() + "积分");
			tv_product_salenum.setText("已售" + mProductDetailBean.getSalesNum());
			tv_product_numbering.setText(mProductDetailBean.getGoodsId());
			tv_product_brand.setText(mProductDetailBean.getBrandName());
		}
	}

	/**
	 * Same fields as initGoodsConf except the brand, which tag 5 leaves as it was.
	 */
	public void initGoodsConfBySpec() {
		if (mProductDetailBean != null) {
			tv_product_name.setText(mProductDetailBean.getGoodsName());
			tv_product_emmet.setText("￥" + mProductDetailBean.getMemberPrice());
			tv_product_normal.setText("市场价：" + String.valueOf(mProductDetailBean.getMarketPrice()));
			tv_product_normal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_product_normal.getPaint().setAntiAlias(true);

			tv_product_integral.setText("送" + mProductDetailBean.getGoodsScore() + "积分");
			tv_product_salenum.setText("已售" + mProductDetailBean.getSalesNum());
			tv_product_numbering.setText(mProductDetailBean.getGoodsId());
		}
	}

	public void initHuodong() {
		// Sales types 1, 2 and 3 each set a label text and background. Any other type leaves the
		// label as laid out, yet the row below is still shown with the memo. Callers check
		// getSalesGoods for null first.
		switch (mProductDetailBean.getSalesGoods().getSalesType()) {
			case 1:
				tvHuodong.setText("限量特卖");
				tvHuodong.setBackgroundResource(R.drawable.product_detail_huodong_qianggou);
				tvHuodong.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvHuodong.setText("买赠");
				tvHuodong.setBackgroundResource(R.drawable.product_detail_huodong_manjian);
				tvHuodong.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvHuodong.setText("满赠");
				tvHuodong.setBackgroundResource(R.drawable.product_detail_huodong_manzeng);
				tvHuodong.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}

		ll_huodong.setVisibility(View.VISIBLE);
		tvProductHuodong.setText(mProductDetailBean.getSalesGoods().getMemo());

	}

	/**
	 * @方法说明:得到banner数据
	 */
	public void initBannerData() {
		// Copies the image URLs into a new list; the banner is set only when at least one URL
		// exists, and item clicks do nothing.
		List<String> mBannerUrls = new ArrayList<String>();
		if (mProductDetailBean.getGoodsImageToArray() != null) {
			for (int i = 0; i < mProductDetailBean.getGoodsImageToArray().size(); i++) {
				mBannerUrls.add(mProductDetailBean.getGoodsImageToArray().get(i));
			}
		}
		if (mBannerUrls != null && mBannerUrls.size() > 0) {
			bannerview_product_detail.setViewUrls(mBannerUrls);
			bannerview_product_detail.setOnBannerItemClickListener(new OnBannerItemClickListener() {
				@Override
				public void onItemClick(int position) {
				}
			});
		}
	}

	@Override
	public void awakePageTitle(int flag) {

	}

	@Override
	public void onRightBtnText(int flag) {

	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		MallRequest mall = null;
		switch (tag) {
			case 0:
				addParams("goodsId", goodsId);
				mall = postJsonRequest(tag, AppHost.GETGOODS);
				addRequest(mall);
				break;
			case 1: // 收藏
				addParams("goodsId", orderGoodsId);
				addParams("memberId", LoginManager.getLocalInfo("memberId"));
				MallRequest insertGoodsFavoriteMall = postJsonRequest(tag, AppHost.INSERT_GOODSFAVORITE);
				addRequest(insertGoodsFavoriteMall);
				break;
			case 2: // 加入购物车
				addParams("goodsId", orderGoodsId);
				addParams("memberId", LoginManager.getLocalInfo("memberId"));
				if (!StringUtils.isEmpty(et_num.getText().toString())) {
					// The round trip through parseInt trims leading zeros, so a field reading
					// "007" sends "7"; an empty field sends no goodsNumber.
					addParams("goodsNumber", String.valueOf(Integer.parseInt(et_num.getText().toString())));
				}
				MallRequest insertCartMall = postJsonRequest(tag, AppHost.INSERT_CART);
				addRequest(insertCartMall);
				break;
			case 4: // 购物车数量
				clearParams();
				MallRequest requestMall = postJsonRequest(tag, AppHost.QUERY_CART_COUNT);
				addRequest(requestMall);
				break;
			case 5: // 根据型号（商品ID）再次查询
				addParams("goodsId", orderGoodsId);
				MallRequest getGoodsMall = postJsonRequest(tag, AppHost.GETGOODS);
				addRequest(getGoodsMall);
				break;
		}

	}

	/**
	 * Null until a detail response has been parsed.
	 */
	public ProductDetailBean getProductDetailBean() {
		return mProductDetailBean != null ? mProductDetailBean : null;
	}

	/**
	 * Two pages titled by TITLES; getItem builds a new fragment from the current
	 * mProductDetailBean, so it needs details loaded first.
	 */
	public class ProDetailConfAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "商品详情", "规格参数" };

		public ProDetailConfAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
				case 0:
					fragment = new ProductDetailPicFragment(mProductDetailBean.getGoodsImageToArray());
					break;
				case 1:
					fragment = new ProductDetailConfFragment(mProductDetailBean.getGoodsTechnicalParamVOList());
					break;

			}
			return fragment;
		}

	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (isSuccess) {
			if (responseBean.getResponseTag() == 0) {
				// initFragment must run before changeTab(0), since changeTab reads
				// fragmentArrayList by index.
				mProductDetailBean = responseBean.parseDataToBean(ProductDetailBean.class);
				if (mProductDetailBean != null) {
					mCombineGoodsListBean = mProductDetailBean.getCombineGoodsList();
					initBannerData();
					initFragment();
					changeTab(0);
					initGoodsConf();
					if (mProductDetailBean.getSalesGoods() != null) {
						initHuodong();
					}
				}
			} else if (responseBean.getResponseTag() == 1) {
				showToast("收藏成功");
				img_star.setBackgroundResource(R.drawable.icon_product_star_press);
			} else if (responseBean.getResponseTag() == 2) {
				showToast("添加购物车成功");
				MainActivity.isQueryShopCart = true;
				// A successful add refreshes the badge through tag 4, and
				// MainActivity.isQueryShopCart tells the main screen to query its cart again.
				onRequest(4);
			} else if (responseBean.getResponseTag() == 3) {
				showToast("添加购物车成功");
				MainActivity.isQueryShopCart = true;
				onRequest(4);
			} else if (responseBean.getResponseTag() == 4) {
				// The count is parsed as a double and truncated, so "3.0" gives 3; a count of 0
				// leaves the badge as it was.
				double cartCount = Double.parseDouble(responseBean.getData().toString());
				shopCartNum = (int) cartCount;
				if (shopCartNum > 0) {
					badgeview.setBadgeCount(shopCartNum);
				}
			} else if (responseBean.getResponseTag() == 5) {
				// Replaces the loaded details with the chosen model's, refreshing prices, sales
				// and number plus the parameter fragment; the banner, model list and promotion row
				// keep the first load's data.
				mProductDetailBean = responseBean.parseDataToBean(ProductDetailBean.class);
				if (mProductDetailBean != null) {
					initGoodsConfBySpec();
					List<GoodsTechnicalParamVOListBean> mConfBean = mProductDetailBean.getGoodsTechnicalParamVOList();
					if (mProductDetailConfFragment != null) {
						mProductDetailConfFragment.setData(mConfBean);
					}
				}
			}
		} else {

			// Failures show their message as a toast, except the not-logged-in message, which is
			// kept silent.
			if (!"会员未登录".equals(msg)) {
				showToast(msg);
			}
		}
	}

	/**
	 * @方法说明:设置购物车徽标数据
	 */
	public void setBadgeView() {
		// The badge sits at the top-left of the cart icon and starts at 0 until the tag 4 response
		// sets a count.
		badgeview = new BadgeView(this);
		badgeview.setTextSize(9);
		badgeview.setTargetView(mImg_cart_msg_right);
		badgeview.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
		badgeview.setBadgeCount(0);
	}

	/**
	 * Fragment callbacks need no handling on this page.
	 */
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
