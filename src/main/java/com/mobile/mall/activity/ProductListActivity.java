/*
 * Shows a paged, sortable and filterable product list and sends every change of search, sort,
 * brand or page as one request to the goods search endpoint. Listeners set up in initAction only
 * change the shared fields (keyWord, brandNo, orderBy, orderType, currentPage and the four sort
 * flags) and then call onRequest, which builds the parameters from those fields. onRequestResponse
 * either replaces the list on page 1 or appends to it on later pages, and it stores the brand list
 * that the brand popup later reads. Sort and brand choices are made in drop-down popups built by
 * initPopupWindow, which read the sort flags to mark the active choice. The blank view, the
 * no-more label and a shade view are switched on and off around these flows.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.adapter.ProductListAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ProductListBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.view.RecommendGridView;

import java.util.List;

public class ProductListActivity extends BaseActivity {
	private ProductListAdapter mAdapter;
	private Context mContext;
	
	private PopupWindow mPopupWindow;
	private LinearLayout ll_product_conf;
	private LinearLayout tv_product_salenum_1;
	private ImageView salenum_img1, salenum_img2;
	private LinearLayout tv_product_salenum_2;
	private ImageView img_view;
	private LinearLayout tv_product_price_1, tv_product_price_2;
	private TextView tv_product_complex;
	private TextView tv_product_sales;
	private TextView tv_product_product_price;
	private TextView tv_product_product_filter;
	private ImageView price_img1, price_img2;
	
	private PullToRefreshListView list_product;
	
	private RecommendGridView grid_product_recommend;
	private TextView tv_product_brand;
	private LinearLayout mLl_product_list_blank;
	private EditText mEtSearch;
	private Button mBtnClearSearchText;
	private LinearLayout mLayoutClearSearchText;
	
	/**
	 * The starting values, ascending by goods_id on page 1, are the same sort the first tab sets,
	 * so the first request matches the tab that starts highlighted.
	 */
	private String orderBy = "asc";
	private String orderType = "goods_id";
	private int currentPage = 1;
	/**
	 * Only one of these four flags is true at a time, and setisBy sets them. They mark the chosen
	 * option when a sort popup opens: isNumBy and isNum are sales descending and ascending,
	 * isSaleBy and isSale are price descending and ascending.
	 */
	private Boolean isNumBy = false;
	private Boolean isNum = false;
	private Boolean isSaleBy = false;
	private Boolean isSale = false;
	private String brandNo;
	private String keyWord;
	private ProductListBean bean;
	private List<ProductListBean.GoodsListBean.DatalistBean> mList;
	private List<ProductListBean.BrandBean> mBrandBean;
	private TextView tvNoMore;
	private String brandName;
	private String midClassType;
	private String minClassType;
	
	@Override
	public void initView() {
		awakenMainTitle(2);
		hideMenu();
		showSearch();
		WindowManager m = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
		// The search box width is 62% of the display width, truncated to an int: a 1080 px display
		// gives 1080 * 0.62 = 669.6, which becomes 669.
		int width = (int) (d.getWidth()*0.62);
		setSearchWidth(width);
		// The content layout must be set before the findViewById calls below, or they would find
		// none of these views.
		setView( R.layout.activity_product_list );
		mContext = this;
		setTitleText(mContext.getResources().getString(R.string.product_list));
		ll_product_conf = (LinearLayout) findViewById(R.id.ll_product_conf);
		tv_product_complex = (TextView) findViewById(R.id.tv_product_complex);
		tv_product_sales = (TextView) findViewById(R.id.tv_product_sales);
		tv_product_product_price = (TextView) findViewById(R.id.tv_product_product_price);
		tv_product_product_filter = (TextView) findViewById(R.id.tv_product_product_filter);
		list_product = (PullToRefreshListView) findViewById(R.id.list_product);
		
		mLl_product_list_blank = (LinearLayout) findViewById(R.id.ll_product_list_blank);
		tvNoMore = (TextView) findViewById(R.id.tvNoMore);
		
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mBtnClearSearchText = (Button) findViewById( R.id.btn_clear_search_text );
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
		img_view = (ImageView) findViewById(R.id.img_view);
		
		// The intent extras are read after mEtSearch is bound, because getExtraParam writes into
		// it. They are read before the first request, so that request already carries the brand,
		// keyword and class filters.
		getExtraParam();
		onRequest(0);
	}
	
	@Override
	public void initAction() {

		mEtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int textLength = mEtSearch.getText().length();
				if( textLength > 0 ) {
					mLayoutClearSearchText.setVisibility( View.VISIBLE );
				} else {
					mLayoutClearSearchText.setVisibility( View.GONE );
				}
			}
		});
		
		mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				mEtSearch.setText( "" );
				mLayoutClearSearchText.setVisibility( View.GONE );
			}
		});
		
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				// An Enter press starts a new search: class filters and brand are cleared, the
				// sort becomes descending sales_num, and paging goes back to page 1. Returning
				// false leaves the key event for the EditText to handle as well.
				if(keyCode == KeyEvent.KEYCODE_ENTER) {
					tvNoMore.setVisibility(View.GONE);
					keyWord = ""; 
					midClassType = ""; 
					minClassType = "";
					orderBy = "desc";
					orderType = "sales_num";
					brandNo = "";
					currentPage = 1;
					keyWord = mEtSearch.getText().toString().trim();
					closeKeyboard(mEtSearch);
					onRequest(0);
				}
				return false;
			}
		});
		
		// The first tab is highlighted and pressed when the screen opens, to match the default
		// goods_id ascending sort.
		setTextColor(1);
		tv_product_complex.setPressed(true);
		// 综合
		tv_product_complex.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Passing 0 to setisBy clears all four sort flags, so neither sort popup shows a
				// marked option afterwards.
				setisBy(0);
				orderBy = "asc";
				orderType = "goods_id";
				currentPage = 1;
				setTextColor(1);
				onRequest(0);
			}
		});

		// 销量
		tv_product_sales.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				initPopupWindow(1);				
			}
		});

		// 价格
		tv_product_product_price.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				initPopupWindow(2);
			}
		});

		// 筛选
		tv_product_product_filter.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				initPopupWindow(3);
			}
		});
		
		list_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				tvNoMore.setVisibility(View.GONE);
				// A pull to refresh reloads from page 1 with the current filters, so
				// onRequestResponse replaces the list instead of appending to it.
				currentPage = 1;
				onRequest( 0 );
			}
		});
		
		list_product.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The page number moves forward before the request goes out. onRequestResponse
				// moves it back if that page comes back empty or the request fails.
				currentPage += 1;
				onRequest( 0 );
			}
		});
		
		list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (mList!=null && mList.size()>0) {
					// The clicked row position is moved back by one before it indexes mList, so
					// row position 1 maps to mList index 0.
					goDetail( mList.get(position-1).getGoodsId() );
				}				
			}
		});
	}
	
	@Override
	public void initData() {
	}
	
	/**
	 * Hides the soft keyboard through the window token of the given EditText.
	 */
	public void closeKeyboard(EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	protected void initPopupWindow(final int flag) {
		if (flag == 1) {
			setTextColor(2);

			final View popupWindow_view1 = getLayoutInflater().inflate( R.layout.layout_product_salenum, null, false);

			mPopupWindow = new PopupWindow( popupWindow_view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );

			tv_product_salenum_1 = (LinearLayout) popupWindow_view1.findViewById(R.id.tv_product_salenum_1);
			salenum_img1 = (ImageView) popupWindow_view1.findViewById(R.id.salenum_img1);
			// Both check icons start hidden, and only the one matching the current flag is shown
			// again. This way the inflated layout's default visibility does not decide which
			// option looks chosen.
			salenum_img1.setVisibility(View.GONE);
			salenum_img2 = (ImageView) popupWindow_view1.findViewById(R.id.salenum_img2);
			salenum_img2.setVisibility(View.GONE);
			if (isNumBy) {
				tv_product_salenum_1.setPressed(isNumBy);
				salenum_img1.setVisibility(View.VISIBLE);
			}
			tv_product_salenum_1.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick( View v ) {
							mPopupWindow.dismiss();
							setisBy(1);
							orderBy = "desc";
							// Descending by sales; this orderType value is sent to the server
							// unchanged as the sort column.
							orderType = "sales_num and goods_id";
							currentPage = 1;
							onRequest(0);
						}
					});
			tv_product_salenum_2 = (LinearLayout) popupWindow_view1.findViewById(R.id.tv_product_salenum_2);

			if (isNum) {
				tv_product_salenum_2.setPressed(isNum);
				salenum_img2.setVisibility(View.VISIBLE);
			}
			tv_product_salenum_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					setisBy(2);
					orderBy = "asc";
					orderType = "sales_num and goods_id";
					currentPage = 1;
					onRequest(0);
				}
			});

			// A touch that reaches the popup's root view closes it and drops the reference.
			// Returning false does not consume the event.
			popupWindow_view1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow_view1 != null && popupWindow_view1.isShown()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					return false;
				}
			});
		}

		if (flag == 2) {
			setTextColor(3);
			final View popupWindow_view2 = getLayoutInflater().inflate(R.layout.layout_product_price, null, false);

			mPopupWindow = new PopupWindow( popupWindow_view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );
			
			tv_product_price_1 = (LinearLayout) popupWindow_view2.findViewById(R.id.tv_product_price_1);
			price_img1 = (ImageView) popupWindow_view2.findViewById(R.id.price_img1);
			price_img2 = (ImageView) popupWindow_view2.findViewById(R.id.price_img2);
			price_img1.setVisibility(View.GONE);
			price_img2.setVisibility(View.GONE);
			// Price descending sets isSaleBy and price ascending sets isSale, so each marks its
			// own row the next time this popup opens.
			if (isSaleBy) {
				tv_product_price_1.setPressed(isSaleBy);
				price_img1.setVisibility(View.VISIBLE);
			}
			tv_product_price_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					setisBy(3);
					orderBy = "desc";
					orderType = "std_price";
					currentPage = 1;
					onRequest(0);
				}
			});
			tv_product_price_2 = (LinearLayout) popupWindow_view2.findViewById(R.id.tv_product_price_2);
			if (isSale) {
				tv_product_price_2.setPressed(isSale);
				price_img2.setVisibility(View.VISIBLE);
			}
			tv_product_price_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					setisBy(4);
					orderBy = "asc";
					orderType = "std_price";
					currentPage = 1;
					onRequest(0);
				}
			});
			popupWindow_view2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow_view2 != null && popupWindow_view2.isShown()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					return false;
				}
			});
		}
		
		if (flag == 3) {
			// With no brands from the last response, a message is shown and the method returns
			// before mPopupWindow is replaced. The filter tab is then not highlighted either.
			if (mBrandBean == null || mBrandBean.size() == 0) {
				showToast("\u6682\u65e0\u53ef\u7b5b\u9009\u54c1\u724c");
				return;
			}
			setTextColor(4);

			final View popupWindow_view3 = getLayoutInflater().inflate( R.layout.layout_product_brand, null, false );

			mPopupWindow = new PopupWindow( popupWindow_view3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );

			grid_product_recommend = (RecommendGridView) popupWindow_view3.findViewById( R.id.grid_product_recommend );
			ProductGridViewAdapter mGridViewAdapter = new ProductGridViewAdapter();
			grid_product_recommend.setAdapter( mGridViewAdapter );
			grid_product_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					mPopupWindow.dismiss();
					String code = mBrandBean.get(position).getCode();
					String name = mBrandBean.get(position).getName();
					brandName = name;
					// Choosing a brand clears the sort flags but leaves orderBy and orderType as
					// they are. The brand filter is therefore combined with the last chosen sort.
					setisBy(0);
					brandNo = code;// 页面上得刷新
					currentPage = 1;
					onRequest(0);
				}
			});
			tv_product_brand = (TextView) popupWindow_view3
					.findViewById(R.id.tv_product_brand);
			popupWindow_view3.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow_view3 != null && popupWindow_view3.isShown()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					return false;
				}
			});
		}
		
		// Steps shared by all three popups. The shade view img_view becomes visible while the
		// popup is open, and the dismiss listener hides it again however the popup closes.
		if (mPopupWindow != null) {
			mPopupWindow.setAnimationStyle( R.style.AnimationFade );
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_view.setVisibility(View.GONE);
				}
			});

			// A transparent drawable gives the popup a background without drawing anything.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0)); // 实例化一个透明的ColorDrawable
			
			img_view.setVisibility(View.VISIBLE);
			mPopupWindow.showAsDropDown(ll_product_conf);
		}
	}
	
	/**
	 * Sets the whole window's alpha. Because the flags field is assigned, not OR-ed,
	 * keep-screen-on becomes the only window flag left.
	 */
	public void setActivityAlpha(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wl.alpha = alpha;
		window.setAttributes(wl);
	}

	/**
	 * Clears all four sort flags, then sets at most one: 1 is sales descending, 2 sales ascending,
	 * 3 price descending, 4 price ascending. Any other value leaves all of them false.
	 */
	public void setisBy(int flag) {
		isNumBy = false;
		isNum = false;
		isSaleBy = false;
		isSale = false;
		switch (flag) {
		case 1:
			isNumBy = true;// 降序
			break;
		case 2:
			isNum = true;// 升序
			break;
		case 3:
			isSaleBy = true;
			break;
		case 4:
			isSale = true;
			break;
		default:
			break;
		}
	}

	public void getExtraParam() {
		Intent intent = getIntent();
		// Each extra may be absent and read as null. onRequest only sends a filter when
		// StringUtils.isEmpty reports it as non-empty.
		brandNo = intent.getStringExtra("brandNo");// 这个还不一定有值
		keyWord = intent.getStringExtra("goodsKey");
		if (!StringUtils.isEmpty(keyWord)) {
			mEtSearch.setText(keyWord);
		}
		midClassType = intent.getStringExtra("midClassType");
		minClassType = intent.getStringExtra("minClassType");
	}
	
	/**
	 * Opens the detail screen and passes the id under the goodsId extra.
	 */
	public void goDetail(String id) {
		Intent mIntent = new Intent();
		mIntent.setClass( mContext, ProductDetailActivity.class );
		mIntent.putExtra( "goodsId", id );
		startActivity( mIntent );
	}

	// 重置筛选按钮的字体颜色
	public void setTextColor(int tag) {
		tv_product_complex.setTextColor( mContext.getResources().getColor(R.color.black) );
		tv_product_sales.setTextColor( mContext.getResources().getColor(R.color.black) );
		tv_product_product_price.setTextColor( mContext.getResources().getColor(R.color.black) );
		tv_product_product_filter.setTextColor( mContext.getResources().getColor(R.color.black) );
		switch (tag) {
		case 1:
			tv_product_complex.setTextColor( mContext.getResources().getColor(R.color.orange) );
			break;
		case 2:
			tv_product_sales.setTextColor( mContext.getResources().getColor(R.color.orange) );
			break;
		case 3:
			tv_product_product_price.setTextColor( mContext.getResources().getColor(R.color.orange) );
			break;
		case 4:
			tv_product_product_filter.setTextColor( mContext.getResources().getColor(R.color.orange) );
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequest( int tag ) {
		super.onRequest( tag );
		clearParams();
		addParams( "currentPage", "" + currentPage );
		addParams( "pageSize", "10" );
		if (!StringUtils.isEmpty( brandNo )) {
			addParams( "brandNo", brandNo );
		}
		if (!StringUtils.isEmpty(keyWord)) {
			addParams("goodsKey", keyWord);// 可能为空
		}
		if (!StringUtils.isEmpty(midClassType)) {
			addParams("midClassType", midClassType);
		}
		if (!StringUtils.isEmpty(minClassType)) {
			addParams("minClassType", minClassType);
		}
		// The sort is sent only when both fields are non-empty. The field orderType, which holds
		// the column, goes under the key orderBy, and orderBy, which holds the direction, goes
		// under the key orderType.
		if (!StringUtils.isEmpty( orderBy )&&!StringUtils.isEmpty( orderType )) {
			addParams( "orderBy", orderType);
			addParams( "orderType", orderBy);
		}
		
		// The tag is sent along with the request; every call in this class passes 0.
		MallRequest mallRequest = postJsonRequest( tag, AppHost.FIND_GOODS );
		addRequest( mallRequest );
	}
	
	@Override
	public void onRequestResponse( boolean isSuccess, String msg, ResponseBean responseBean ) {
		super.onRequestResponse( isSuccess, msg, responseBean );
		// The refresh indicator is stopped first, so it ends whether the response succeeds or
		// fails.
		list_product.onRefreshComplete();
		if( isSuccess ){
			bean = responseBean.parseDataToBean( ProductListBean.class );
			if (bean != null) {
				List<ProductListBean.GoodsListBean.DatalistBean> list = bean.getGoodsList().getDatalist();
				// The brand list is replaced with every parsed response, so the filter popup
				// always shows the brands from the latest page loaded.
				mBrandBean = bean.getBrand();
				// An empty first page shows the blank view and stops here. An empty later page
				// falls through to the currentPage > 1 branch below.
				if ( list == null || list.size() == 0 ) {
					if ( currentPage == 1 ) {
						mLl_product_list_blank.setVisibility( View.VISIBLE );
						list_product.setVisibility( View.GONE );
						return;
					}
				}
					mLl_product_list_blank.setVisibility( View.GONE );
					list_product.setVisibility( View.VISIBLE );
				if (currentPage == 1) {
					// On page 1 the previous list, which the old adapter still holds, is emptied.
					// A new adapter is then built on the new list, so no rows from an earlier
					// query remain.
					if ( mList != null && mList.size() > 0 ) {
						mList.clear();
					}
					mList = list;
					mAdapter = new ProductListAdapter( mContext, mList );
					list_product.setAdapter( mAdapter );
				} else if (currentPage > 1) {
					// An empty later page shows the no-more label and moves the page number back.
					// For example, if page 3 comes back empty, currentPage returns to 2 and the
					// next scroll to the end asks for page 3 again.
					if (list == null || list.size() <= 0) {
						tvNoMore.setVisibility(View.VISIBLE);
						currentPage--;
						return;
					}
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// A later page that failed is asked for again at the next scroll to the end.
			if (currentPage > 1) {
				currentPage--;
			}
			showToast( msg );
		}
	}
	
	// 品牌筛选GridView的适配器
	public class ProductGridViewAdapter extends BaseAdapter {
		/**
		 * Lists the brands from mBrandBean for the brand popup, so it always reads whatever the
		 * last response stored.
		 */
		private LayoutInflater mInflater = LayoutInflater.from( mContext );

		@Override
		public int getCount() {
			// A null brand list counts as empty, so the grid shows no cells instead of failing.
			return ( mBrandBean != null ) ? mBrandBean.size() : 0;
		}

		@Override
		public Object getItem( int position ) {
			return mBrandBean.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate( R.layout.product_list_brand_item, null );
				viewHolder = new ViewHolder();
				viewHolder.tv_product_brand = (TextView) convertView.findViewById( R.id.tv_product_brand );
				convertView.setTag( viewHolder );
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String name = mBrandBean.get( position ).getName();
			mEtSearch.getText().toString();
			viewHolder.tv_product_brand.setText( name );
			// A recycled cell keeps its old pressed state, so it is reset first. Only the cell
			// whose name equals the chosen brandName is then marked pressed.
			viewHolder.tv_product_brand.setPressed( false );
			if (!StringUtils.isEmpty(brandName)) {
				if (brandName.equals(name)) {
					viewHolder.tv_product_brand.setPressed( true );
				}
			}
			return convertView;
		}

		/**
		 * Holds the cell's text view in the view tag, so a reused cell is not searched again with
		 * findViewById.
		 */
		private class ViewHolder {
			private TextView tv_product_brand;
		}
	}
}
