/*
 * Builds the mall home screen from two kinds of server request: tag 0 fetches the index data and
 * tag 1 fetches pages of floor goods, ten per page. onRequestResponse routes each reply by its
 * tag. An index reply fills the banner, the supply ticker, the ads, four brand flippers, the gift
 * grid, the hot list and up to three rush-buy slots. A floor reply replaces or extends the bottom
 * grid. Paging is driven by TouchListenerImpl at the bottom of the ScrollView, which shares
 * currentPage and isLoadingFloor with the reply handler. The supply ticker is a background thread
 * that posts to BitHandler once a second; both read index and mSupplyListBean, and both are
 * stopped in onDestroyView.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.mobile.mall.R;
import com.mobile.mall.activity.AllBrandActivity;
import com.mobile.mall.activity.CooperationActivity;
import com.mobile.mall.activity.ProductDetailActivity;
import com.mobile.mall.activity.ProductListActivity;
import com.mobile.mall.activity.SupplyActivity;
import com.mobile.mall.adapter.FloorGoodsGridViewAdapter;
import com.mobile.mall.adapter.GridViewAdapter;
import com.mobile.mall.adapter.HorizontalListViewAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.HomeBean;
import com.mobile.mall.bean.HomeFloorGoodsBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.view.BannerView;
import com.mobile.mall.view.HorizontalListView;
import com.mobile.mall.view.countdowntimer.MainDownTimerView;
import com.mobile.mall.view.countdowntimer.OnCountDownTimerListener;
import com.mobile.mall.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragment calls initView, initAction and initData, and supplies the request helpers used in
 * onRequest (addParams, postJsonRequest, addRequest). Replies come back through onRequestResponse;
 * every data-driven view here is filled from that callback.
 */
public class HomeFragment extends BaseFragment implements OnClickListener {
    /**
     * Set in initView to the host activity and used afterwards for every Intent, adapter and image
     * load, so any method that uses it depends on initView having run.
     */
    private Context mContext;
    private GridView mGiftGridView;
    private TextView tv_home_qiugou_emmet1, tv_home_qiugou_narmal1, tv_home_qiugou_narmal2, tv_home_qiugou_emmet2, tv_home_qiugou_narmal3, tv_home_qiugou_emmet3;
    private ImageView img_home_qiugou1, img_home_qiugou2, img_home_qiugou3, img_advertising_one, img_advertising_two, mImg_qiugou;
    private GridView pullGridGuessLike;
    private ImageView mImg_home_all_brand;
    private HorizontalListView mHotHorListView;
    private TextSwitcher textSwitcher1;
    private ViewFlipper mViewFlipper1;
    private ViewFlipper mViewFlipper2;
    private ViewFlipper mViewFlipper3;
    private ViewFlipper mViewFlipper4;
    /**
     * Items of the first recommend group. The gift grid's item listener reads this field at tap
     * time, so a later index reply also changes what a tap opens.
     */
    private List<HomeBean.GoodsRecommendListBean.GoodsItemBean> mGoodsItemBean;
    /**
     * Items of the second recommend group, read by the hot list's item listener at tap time.
     */
    private List<HomeBean.GoodsRecommendListBean.GoodsItemBean> mHotGoodsItemBean;
    /**
     * Rush-buy entries from the latest index reply. The slot listeners read this field when
     * tapped, so after a refresh a tap resolves against the newest list, not the one present when
     * the listener was set.
     */
    private List<HomeBean.SalesListBean> mSalesGoodsListBean;
    /**
     * Backing list of the floor grid. On page 1 it becomes the reply's own list and the adapter is
     * built over it. Later pages are added to this same list, so they show once
     * notifyDataSetChanged runs.
     */
    private List<HomeFloorGoodsBean.DatalistBean> mFloorGoodsDatalistBean;
    private FloorGoodsGridViewAdapter mFloorGoodsGridViewAdapter;
    private RelativeLayout rl_home_qiugou1, rl_home_qiugou2, rl_home_qiugou3;
    /**
     * Stays null until the first index reply that parses. The all-brands tap checks it, and each
     * init method that reads it is called only after it has been set.
     */
    private HomeBean mHomeBean;
    /**
     * Starts empty and is replaced by initBrands with the reply's brand list. The flipper click
     * listeners use a view id as an index into this list.
     */
    private List<HomeBean.BrandListBean> mBrandListBean = new ArrayList<>();
    /**
     * The three countdown views pair one-to-one with rush-buy slots one to three and are started
     * from initRushBuy.
     */
    private MainDownTimerView mDownTimerViewOne;
    private MainDownTimerView mDownTimerViewTwo;
    private MainDownTimerView mDownTimerViewThree;
    private Button btnRushBuySubOne;
    private Button btnRushBuySubTwo;
    private Button btnRushBuySubThree;
    private ProgressBar proBarRushBuySubOne;
    private ProgressBar proBarRushBuySubTwo;
    private ProgressBar proBarRushBuySubThree;
    private TextView tvRushBuyTypeOne;
    private TextView tvRushBuyTypeTwo;
    private TextView tvRushBuyTypeThree;
    /**
     * The outer ScrollView. Its touch listener triggers floor paging, and initBannerData scrolls
     * it back to the top.
     */
    private ScrollView scroll;
    private BannerView banner;

    /**
     * Looks up every view and wires only the taps that need no server data. Listeners that depend
     * on data are attached later by the init methods, once a reply arrives.
     */
    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        mContext = getActivity();
        banner = (BannerView) mView.findViewById(R.id.banner);
        scroll = (ScrollView) mView.findViewById(R.id.scroll_wrap);
        // Watches move events on the outer scroll view so that reaching the bottom asks for the
        // next page of floor goods.
        scroll.setOnTouchListener(new TouchListenerImpl());
        mGiftGridView = (GridView) mView.findViewById(R.id.grid_good_recommend);
        pullGridGuessLike = (GridView) mView.findViewById(R.id.pullGridGuessLike);
        mHotHorListView = (HorizontalListView) mView.findViewById(R.id.hotlistview_hot);
        img_advertising_one = (ImageView) mView.findViewById(R.id.img_advertising_one);
        img_advertising_two = (ImageView) mView.findViewById(R.id.img_advertising_two);
        textSwitcher1 = (TextSwitcher) mView.findViewById(R.id.profileSwitcher);//获取供求信息
        mViewFlipper1 = (ViewFlipper) mView.findViewById(R.id.flipper1);//获取品牌控件
        mViewFlipper2 = (ViewFlipper) mView.findViewById(R.id.flipper2);//获取品牌控件
        mViewFlipper3 = (ViewFlipper) mView.findViewById(R.id.flipper3);//获取品牌控件
        mViewFlipper4 = (ViewFlipper) mView.findViewById(R.id.flipper4);//获取品牌控件
        rl_home_qiugou1 = (RelativeLayout) mView.findViewById(R.id.rl_home_qiugou1);//第一个抢购条目
        tvRushBuyTypeOne = (TextView) mView.findViewById(R.id.tvRushBuyTypeOne);
        mDownTimerViewOne = (MainDownTimerView) mView.findViewById(R.id.countDownTimerViewOne);
        btnRushBuySubOne = (Button) mView.findViewById(R.id.btnRushBuySubOne);
        proBarRushBuySubOne = (ProgressBar) mView.findViewById(R.id.proBarRushBuySubOne);
        tv_home_qiugou_emmet1 = (TextView) mView.findViewById(R.id.tv_home_qiugou_emmet1);//条目一的商品价格
        tv_home_qiugou_narmal1 = (TextView) mView.findViewById(R.id.tv_home_qiugou_narmal1);
        img_home_qiugou1 = (ImageView) mView.findViewById(R.id.img_home_qiugou1);

        rl_home_qiugou2 = (RelativeLayout) mView.findViewById(R.id.rl_home_qiugou2);
        tv_home_qiugou_emmet2 = (TextView) mView.findViewById(R.id.tv_home_qiugou_emmet2);
        tv_home_qiugou_narmal2 = (TextView) mView.findViewById(R.id.tv_home_qiugou_narmal2);
        tvRushBuyTypeTwo = (TextView) mView.findViewById(R.id.tvRushBuyTypeTwo);
        mDownTimerViewTwo = (MainDownTimerView) mView.findViewById(R.id.countDownTimerViewTwo);
        btnRushBuySubTwo = (Button) mView.findViewById(R.id.btnRushBuySubTwo);
        proBarRushBuySubTwo = (ProgressBar) mView.findViewById(R.id.proBarRushBuySubTwo);
        img_home_qiugou2 = (ImageView) mView.findViewById(R.id.img_home_qiugou2);
        rl_home_qiugou3 = (RelativeLayout) mView.findViewById(R.id.rl_home_qiugou3);
        tvRushBuyTypeThree = (TextView) mView.findViewById(R.id.tvRushBuyTypeThree);
        mDownTimerViewThree = (MainDownTimerView) mView.findViewById(R.id.countDownTimerViewThree);
        btnRushBuySubThree = (Button) mView.findViewById(R.id.btnRushBuySubThree);
        proBarRushBuySubThree = (ProgressBar) mView.findViewById(R.id.proBarRushBuySubThree);
        tv_home_qiugou_emmet3 = (TextView) mView.findViewById(R.id.tv_home_qiugou_emmet3);
        tv_home_qiugou_narmal3 = (TextView) mView.findViewById(R.id.tv_home_qiugou_narmal3);
        img_home_qiugou3 = (ImageView) mView.findViewById(R.id.img_home_qiugou3);
        LinearLayout llSupply = (LinearLayout) mView.findViewById(R.id.llSupply);
        // The supply row opens SupplyActivity without extras, the same target as the ticker lines
        // and the image wired in initAction.
        llSupply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, SupplyActivity.class);
                startActivity(mIntent);
            }
        });
        mImg_home_all_brand = (ImageView) mView.findViewById(R.id.img_home_all_brand);//全部品牌
        mImg_qiugou = (ImageView) mView.findViewById(R.id.img_qiugou);//我要求购
        //全部品牌的点击方法
        mImg_home_all_brand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first index reply, or when the brand list is empty, the tap is
                // ignored and no activity starts.
                if (mHomeBean != null && mHomeBean.getBrandList() != null && mHomeBean.getBrandList().size() > 0) {
                    goAllBrandActivity(mHomeBean.getBrandList());
                }
            }
        });
        // The first advertising image opens CooperationActivity. The second image gets no listener
        // here; it is only made visible and loaded by initAdvertisingOne.
        img_advertising_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, CooperationActivity.class);
                startActivity(mIntent);
            }
        });

    }

    /**
     * 将品牌数据传过去
     */
    public void goAllBrandActivity(List<HomeBean.BrandListBean> mBrandListBean) {
        // Hands the whole brand list to AllBrandActivity under the key "dataListBean". The cast to
        // Serializable succeeds only if the list's runtime class implements it, such as ArrayList;
        // otherwise a ClassCastException is thrown here.
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), AllBrandActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("dataListBean", (Serializable) mBrandListBean);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 供需信息
     */
    public void initSupply() {
        // With an empty supply list no factory is set and no thread starts. onRequestResponse sets
        // isLoadSupply after the first index reply whether or not this ran, so the ticker is set
        // up only from that first reply.
        if (mSupplyListBean != null && mSupplyListBean.size() > 0) {
            // TextSwitcher calls makeView twice when the factory is set and alternates between the
            // two views. Both get the same single-line, ellipsized style, and both open
            // SupplyActivity on tap.
            textSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    TextView t = new TextView(mContext);
                    t.setSingleLine();
                    t.setTextSize(14);
                    t.setTextColor(getResources().getColor(R.color.common_black));
                    t.setEllipsize(TextUtils.TruncateAt.END);
                    t.setPadding(10, 0, 0, 0);
                    t.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(mContext, SupplyActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    // TextSwitcher is a FrameLayout, so its children take FrameLayout params.
                    // CENTER_VERTICAL keeps the single line centred in the row.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    t.setLayoutParams(lp);
                    return t;
                }
            });
            // The handler must exist before the thread starts, because the thread's first step is
            // sending to bitHandler. Both fields are set together, which onDestroyView relies on.
            bitHandler = new BitHandler();
            supplyThread = new myThread();
            supplyThread.start();
        }
    }

    /**
     * The image next to the supply section opens SupplyActivity as well.
     */
    @Override
    protected void initAction() {
        mImg_qiugou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, SupplyActivity.class);
                startActivity(mIntent);
            }
        });
    }

    /**
     * initView looks up every id it uses in this layout, so removing one of them there makes the
     * matching findViewById return null.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        // The ticker thread and its pending lines end with the view they update; a new view sets
        // them up again with the next index response.
        if (supplyThread != null) {
            // Interrupting wakes the thread from its sleep, and its catch block returns. Removing
            // every pending message ensures no queued line reaches a TextSwitcher whose view is
            // gone.
            supplyThread.interrupt();
            bitHandler.removeCallbacksAndMessages(null);
        }
        // Cleared so that the first index reply for a recreated view sets up the ticker and banner
        // again.
        isLoadSupply = false;
        super.onDestroyView();
    }

    /**
     * 开始请求所有数据
     */
    @Override
    protected void initData() {
        // Both requests go out without waiting for each other, and their replies may arrive in
        // either order; each is handled by its tag. The floor request uses currentPage, which is
        // still 1 at this point.
        onRequest(0);
        onRequest(1);
    }

    /**
     * Not attached to any view here; every tap in this class goes to an anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 限时抢购的数据
     */
    public void initRushBuy() {
        // Each size case fills that many slots from the first one. A list of 0 items, or of more
        // than 3, leaves every slot as the layout drew it. The three size checks exclude each
        // other, so at most one of them runs.
        if (mSalesGoodsListBean != null) {
            if (mSalesGoodsListBean.size() == 1) {
                // The status picks the slot label: 0 gives the ended label, 1 the end-countdown
                // label and 2 the start-countdown label. Any other value leaves the label
                // unchanged.
                int one = mSalesGoodsListBean.get(0).getSalesStatus();
                if (one == 0) {
                    tvRushBuyTypeOne.setText("活动已结束");
                }
                if (one == 1) {
                    tvRushBuyTypeOne.setText("结束倒计时");
                }
                if (one == 2) {
                    tvRushBuyTypeOne.setText("开始倒计时");
                }
                btnRushBuySubOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from the list when the button is tapped and passed as a
                        // string. For example, a sales goods id of 57 becomes "57" in the detail
                        // intent.
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                // ProgressBar clamps the value to its range, so a percent above the bar's max
                // shows as a full bar.
                proBarRushBuySubOne.setProgress(mSalesGoodsListBean.get(0).getPercent());
                tv_home_qiugou_emmet1.setText("￥" + mSalesGoodsListBean.get(0).getSalesPrice());
                tv_home_qiugou_narmal1.setText("￥" + mSalesGoodsListBean.get(0).getStdPrice());
                // setFlags replaces every paint flag with strike-through alone. That clears
                // anti-aliasing, which the next line turns back on.
                tv_home_qiugou_narmal1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal1.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(0).getGoodsImageFirst(), img_home_qiugou1);
                // With a single entry only the first timer is set up; timers two and three are not
                // touched.
                initCountDownTimer1(mSalesGoodsListBean.get(0).getMilSecond());
                rl_home_qiugou1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
            }
            // Two entries fill slots one and two with the same steps as above, and each slot reads
            // its own index.
            if (mSalesGoodsListBean.size() == 2) {
                int one = mSalesGoodsListBean.get(0).getSalesStatus();
                int two = mSalesGoodsListBean.get(1).getSalesStatus();
                if (one == 0) {
                    tvRushBuyTypeOne.setText("活动已结束");
                }
                if (one == 1) {
                    tvRushBuyTypeOne.setText("结束倒计时");
                }
                if (one == 2) {
                    tvRushBuyTypeOne.setText("开始倒计时");
                }
                if (two == 0) {
                    tvRushBuyTypeTwo.setText("活动已结束");
                }
                if (two == 1) {
                    tvRushBuyTypeTwo.setText("结束倒计时");
                }
                if (two == 2) {
                    tvRushBuyTypeTwo.setText("开始倒计时");
                }
                btnRushBuySubOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                proBarRushBuySubOne.setProgress(mSalesGoodsListBean.get(0).getPercent());
                tv_home_qiugou_emmet1.setText("￥" + mSalesGoodsListBean.get(0).getSalesPrice());
                tv_home_qiugou_narmal1.setText("￥" + mSalesGoodsListBean.get(0).getStdPrice());
                tv_home_qiugou_narmal1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal1.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(0).getGoodsImageFirst(), img_home_qiugou1);
                btnRushBuySubTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(1).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                proBarRushBuySubTwo.setProgress(mSalesGoodsListBean.get(1).getPercent());
                tv_home_qiugou_emmet2.setText("￥" + mSalesGoodsListBean.get(1).getSalesPrice());
                tv_home_qiugou_narmal2.setText("￥" + mSalesGoodsListBean.get(1).getStdPrice());
                tv_home_qiugou_narmal2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal2.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(1).getGoodsImageFirst(), img_home_qiugou2);
                // Each of the two timers is started separately from its own entry's time value.
                initCountDownTimer1(mSalesGoodsListBean.get(0).getMilSecond());
                initCountDownTimer2(mSalesGoodsListBean.get(1).getMilSecond());
                rl_home_qiugou1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
                rl_home_qiugou2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(1).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
            }
            // Three entries fill all slots. initCountDownTimer then does for three timers what
            // initCountDownTimer1 and initCountDownTimer2 each do for one.
            if (mSalesGoodsListBean.size() == 3) {
                int one = mSalesGoodsListBean.get(0).getSalesStatus();
                int two = mSalesGoodsListBean.get(1).getSalesStatus();
                int three = mSalesGoodsListBean.get(2).getSalesStatus();
                if (one == 0) {
                    tvRushBuyTypeOne.setText("活动已结束");
                }
                if (one == 1) {
                    tvRushBuyTypeOne.setText("结束倒计时");
                }
                if (one == 2) {
                    tvRushBuyTypeOne.setText("开始倒计时");
                }
                if (two == 0) {
                    tvRushBuyTypeTwo.setText("活动已结束");
                }
                if (two == 1) {
                    tvRushBuyTypeTwo.setText("结束倒计时");
                }
                if (two == 2) {
                    tvRushBuyTypeTwo.setText("开始倒计时");
                }
                if (three == 0) {
                    tvRushBuyTypeThree.setText("活动已结束");
                }
                if (three == 1) {
                    tvRushBuyTypeThree.setText("结束倒计时");
                }
                if (three == 2) {
                    tvRushBuyTypeThree.setText("开始倒计时");
                }
                btnRushBuySubOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                proBarRushBuySubOne.setProgress(mSalesGoodsListBean.get(0).getPercent());
                tv_home_qiugou_emmet1.setText("￥" + mSalesGoodsListBean.get(0).getSalesPrice());
                tv_home_qiugou_narmal1.setText("￥" + mSalesGoodsListBean.get(0).getStdPrice());
                tv_home_qiugou_narmal1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal1.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(0).getGoodsImageFirst(), img_home_qiugou1);
                btnRushBuySubTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(1).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                proBarRushBuySubTwo.setProgress(mSalesGoodsListBean.get(1).getPercent());
                tv_home_qiugou_emmet2.setText("￥" + mSalesGoodsListBean.get(1).getSalesPrice());
                tv_home_qiugou_narmal2.setText("￥" + mSalesGoodsListBean.get(1).getStdPrice());
                tv_home_qiugou_narmal2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal2.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(1).getGoodsImageFirst(), img_home_qiugou2);
                btnRushBuySubThree.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = String.valueOf(mSalesGoodsListBean.get(2).getSalesGoodsId());
                        goDetail(goodsId);
                    }
                });
                proBarRushBuySubThree.setProgress(mSalesGoodsListBean.get(2).getPercent());
                tv_home_qiugou_emmet3.setText("￥" + mSalesGoodsListBean.get(2).getSalesPrice());
                tv_home_qiugou_narmal3.setText("￥" + mSalesGoodsListBean.get(2).getStdPrice());
                tv_home_qiugou_narmal3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_home_qiugou_narmal3.getPaint().setAntiAlias(true);//去除锯齿
                GlideUtils.loadMainImage(mContext, mSalesGoodsListBean.get(2).getGoodsImageFirst(), img_home_qiugou3);
                // The arguments are in slot order: entry 0 drives timer one, entry 1 timer two and
                // entry 2 timer three.
                initCountDownTimer(mSalesGoodsListBean.get(0).getMilSecond(),
                        mSalesGoodsListBean.get(1).getMilSecond(),
                        mSalesGoodsListBean.get(2).getMilSecond());
                rl_home_qiugou1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(0).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
                rl_home_qiugou2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(1).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
                rl_home_qiugou3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSalesGoodsListBean != null) {
                            String goodsId = String.valueOf(mSalesGoodsListBean.get(2).getSalesGoodsId());
                            goDetail(goodsId);
                        }
                    }
                });
            }
        }
    }

    /**
     * 独立的定时器1
     */
    public void initCountDownTimer1(long oneTime) {
        // A time of 0 only sets the display, with no listener and no start. Any other value sets
        // the time, registers the finish listener and then starts, in that order, so the listener
        // is already in place when the countdown begins.
        if (oneTime == 0) {
            mDownTimerViewOne.setSecond(oneTime);
        }
        if (oneTime != 0) {
            mDownTimerViewOne.setDownTime(oneTime);
            mDownTimerViewOne.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    // When the countdown ends, the index is reloaded only while the fragment is
                    // visible. isLoadSupply is set first so that reply does not rebuild the ticker
                    // or banner. Each timer that finishes sends its own request.
                    if (HomeFragment.this.isVisible()) {
                        isLoadSupply = true;
                        onRequest(0);
                    }
                }
            });
            mDownTimerViewOne.startDownTimer();
        }
    }

    /**
     * 独立的定时器2
     */
    public void initCountDownTimer2(long twoTime) {
        // Same rules as initCountDownTimer1, applied to the second slot's view.
        if (twoTime == 0) {
            mDownTimerViewTwo.setSecond(twoTime);
        }
        if (twoTime != 0) {
            mDownTimerViewTwo.setDownTime(twoTime);
            mDownTimerViewTwo.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    if (HomeFragment.this.isVisible()) {
                        isLoadSupply = true;
                        onRequest(0);
                    }
                }
            });
            mDownTimerViewTwo.startDownTimer();
        }
    }


    /**
     * 初始化定时器
     */
    public void initCountDownTimer(long oneTime, long twoTime, long threeTime) {
        // Each of the three times follows the single-timer rule on its own, so a zero in one slot
        // does not stop the others from starting.
        if (oneTime == 0) {
            mDownTimerViewOne.setSecond(oneTime);
        }
        if (oneTime != 0) {
            mDownTimerViewOne.setDownTime(oneTime);
            mDownTimerViewOne.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    if (HomeFragment.this.isVisible()) {
                        isLoadSupply = true;
                        onRequest(0);
                    }
                }
            });
            mDownTimerViewOne.startDownTimer();
        }
        if (twoTime == 0) {
            mDownTimerViewTwo.setSecond(twoTime);
        }
        if (twoTime != 0) {
            mDownTimerViewTwo.setDownTime(twoTime);
            mDownTimerViewTwo.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    if (HomeFragment.this.isVisible()) {
                        isLoadSupply = true;
                        onRequest(0);
                    }
                }
            });
            mDownTimerViewTwo.startDownTimer();
        }
        if (threeTime == 0) {
            mDownTimerViewThree.setSecond(threeTime);
        }
        if (threeTime != 0) {
            mDownTimerViewThree.setDownTime(threeTime);
            mDownTimerViewThree.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    if (HomeFragment.this.isVisible()) {
                        isLoadSupply = true;
                        onRequest(0);
                    }
                }
            });
            mDownTimerViewThree.startDownTimer();
        }
    }

    /**
     * 初始化Banner
     */
    public void initBannerData() {
        // Reads mHomeBean directly, so it must run only after an index reply has set it, as
        // onRequestResponse does.
        List<String> mBannerUrls = new ArrayList<>();
        //顶部轮播图的数据
        List<HomeBean.TopBannerBean> mTopBannerBean = mHomeBean.getTopBanner();
        // Entries are added in reply order, so banner position i shows the image of the i-th top
        // banner entry.
        if (mTopBannerBean != null && mTopBannerBean.size() > 0) {
            for (int i = 0; i < mTopBannerBean.size(); i++) {
                mBannerUrls.add(mTopBannerBean.get(i).getBannerImage());
            }
        }
        // With no banner images the banner keeps its old content and the scroll position is left
        // as it is.
        if (mBannerUrls != null && mBannerUrls.size() > 0) {
            // Scrolls to the top before filling the banner, so the first banner page is in view.
            scroll.smoothScrollTo(0, 0);
            banner.setViewUrls(mBannerUrls);
            banner.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        }
    }

    /**
     * 显示广告
     */
    public void initAdvertisingOne(int flag) {
        // flag counts from 1. The size check keeps get(flag - 1) in range; with one ad and flag 2,
        // the check fails and nothing happens. Only flag 2 changes a view: flag 1 reads its URL
        // but matches no case.
        if (mHomeBean.getFloorAdInfo().size() >= flag) {
            String imageUrl = mHomeBean.getFloorAdInfo().get(flag - 1).getAdImage();
            switch (flag) {
                case 2:
                    img_advertising_two.setVisibility(View.VISIBLE);
                    GlideUtils.loadMainImageByRule(mActivity, imageUrl, img_advertising_two);
                    break;
            }
        }
    }

    /**
     * 初始化楼层商品
     */
    public void initFloorGoods(List<HomeFloorGoodsBean.DatalistBean> mFloorGoodsDatalistBeanNew) {
        // Page 1 replaces the grid's data and adapter; any later page is appended to the current
        // list.
        if (currentPage == 1) {
            if (mFloorGoodsDatalistBean != null && mFloorGoodsDatalistBean.size() > 0) {
                // Empties the old list object, which the previous adapter holds, before the field
                // points to the new reply list.
                mFloorGoodsDatalistBean.clear();
            }
            mFloorGoodsDatalistBean = mFloorGoodsDatalistBeanNew;
            mFloorGoodsGridViewAdapter = new FloorGoodsGridViewAdapter(mContext, mFloorGoodsDatalistBean);
            pullGridGuessLike.setAdapter(mFloorGoodsGridViewAdapter);
            // Called right after the adapter is set, and again after each append, so it always
            // works on the grid's current items.
            OrderUtils.setListViewHeightBasedOnChildren(pullGridGuessLike);
            pullGridGuessLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter shows, because the adapter was
                    // built over this field's list.
                    goDetail(mFloorGoodsDatalistBean.get(position).getGoodsId());
                }
            });
        } else {
            // Appending needs the list and adapter made for page 1. If no page-1 items are
            // present, the items of a later page are dropped and the grid is left as it is.
            if (mFloorGoodsDatalistBean != null && mFloorGoodsDatalistBean.size() > 0) {
                mFloorGoodsDatalistBean.addAll(mFloorGoodsDatalistBeanNew);
                mFloorGoodsGridViewAdapter.notifyDataSetChanged();
                OrderUtils.setListViewHeightBasedOnChildren(pullGridGuessLike);
            }
        }
    }

    /**
     * 初始化礼品精选
     */
    public void initGiftView() {
        // Needs at least one recommend group, because group 0 feeds the gift grid. Each index
        // reply builds a new adapter over that group's items.
        mGoodsItemBean = mHomeBean.getGoodsRecommendList().get(0).getGoodsItem();
        GridViewAdapter mGridViewAdapter = new GridViewAdapter(mContext, mGoodsItemBean);
        mGiftGridView.setAdapter(mGridViewAdapter);
        mGiftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsId = mGoodsItemBean.get(position).getGoodsId();
                goDetail(goodsId);
            }
        });
    }

    /**
     * 初始化品牌控件
     */
    public void initBrands() {
        // The four flippers get size / 4 brands each, by integer division. With 10 brands, length
        // is 2: the flippers show indexes 0–1, 2–3, 4–5 and 6–7, and brands 8 and 9 are not shown.
        // With fewer than 4 brands, every flipper stays empty.
        mBrandListBean = mHomeBean.getBrandList();
        int length = mBrandListBean.size() / 4;
        // A later index response replaces the images an earlier one added.
        mViewFlipper1.removeAllViews();
        mViewFlipper2.removeAllViews();
        mViewFlipper3.removeAllViews();
        mViewFlipper4.removeAllViews();
        //每个Flipper依次分到四分之一的品牌，ImageView的id即品牌在列表中的下标
        for (int i = 0; i < length; i++) {
            ImageView mImageView = new ImageView(mContext);
            // The id is the brand's index in mBrandListBean, which lets the flipper's click
            // listener map the view it is showing back to a brand.
            mImageView.setId(i);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadMainImage(mContext, mBrandListBean.get(i).getBrandLogo(), mImageView);
            mViewFlipper1.addView(mImageView);
        }
        for (int i = length; i < length * 2; i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setId(i);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadMainImage(mContext, mBrandListBean.get(i).getBrandLogo(), mImageView);
            mViewFlipper2.addView(mImageView);
        }
        for (int i = length * 2; i < length * 3; i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setId(i);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadMainImage(mContext, mBrandListBean.get(i).getBrandLogo(), mImageView);
            mViewFlipper3.addView(mImageView);
        }
        for (int i = length * 3; i < length * 4; i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setId(i);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadMainImage(mContext, mBrandListBean.get(i).getBrandLogo(), mImageView);
            mViewFlipper4.addView(mImageView);
        }
        mViewFlipper1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id of the view the flipper is showing at tap time and looks up that
                // brand. The brand id is passed on as a string.
                int id = mViewFlipper1.getCurrentView().getId();
                String brandId = String.valueOf(mBrandListBean.get(id).getBrandId());
                goGoodsList(brandId);
            }
        });
        mViewFlipper2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mViewFlipper2.getCurrentView().getId();
                String brandId = String.valueOf(mBrandListBean.get(id).getBrandId());
                goGoodsList(brandId);
            }
        });
        mViewFlipper3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mViewFlipper3.getCurrentView().getId();
                String brandId = String.valueOf(mBrandListBean.get(id).getBrandId());
                goGoodsList(brandId);
            }
        });
        mViewFlipper4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mViewFlipper4.getCurrentView().getId();
                String brandId = String.valueOf(mBrandListBean.get(id).getBrandId());
                goGoodsList(brandId);
            }
        });
        //速度设置为2秒
        mViewFlipper1.startFlipping();
        // Each flipper shows a logo for 2000 ms and then changes view with the push_up in and out
        // animations set below.
        mViewFlipper1.setFlipInterval(2000);

        mViewFlipper2.startFlipping();

        mViewFlipper3.startFlipping();

        mViewFlipper4.startFlipping();


        mViewFlipper2.setFlipInterval(2000);
        mViewFlipper3.setFlipInterval(2000);
        mViewFlipper4.setFlipInterval(2000);
        //设置切换动画
        mViewFlipper1.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
        mViewFlipper2.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
        mViewFlipper3.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
        mViewFlipper4.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
        mViewFlipper1.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
        mViewFlipper2.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
        mViewFlipper3.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
        mViewFlipper4.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
    }

    /**
     * 根据序号获取品牌的id
     */
    public int getBrandId(int id) {
        // Maps 1 to 19 onto another number from 1 to 19: 1–4 give 4, 8, 12 and 16, then 5–9 give
        // 1, 5, 9, 13 and 17, and so on. For example, 6 gives 5 and 19 gives 19. Any id outside 1
        // to 19 gives -1.
        int brandId = -1;
        switch (id) {
            case 1:
                brandId = 4;
                break;
            case 2:
                brandId = 8;
                break;
            case 3:
                brandId = 12;
                break;
            case 4:
                brandId = 16;
                break;
            case 5:
                brandId = 1;
                break;
            case 6:
                brandId = 5;
                break;
            case 7:
                brandId = 9;
                break;
            case 8:
                brandId = 13;
                break;
            case 9:
                brandId = 17;
                break;
            case 10:
                brandId = 2;
                break;
            case 11:
                brandId = 6;
                break;
            case 12:
                brandId = 10;
                break;
            case 13:
                brandId = 14;
                break;
            case 14:
                brandId = 18;
                break;
            case 15:
                brandId = 3;
                break;
            case 16:
                brandId = 7;
                break;
            case 17:
                brandId = 11;
                break;
            case 18:
                brandId = 15;
                break;
            case 19:
                brandId = 19;
                break;
        }
        return brandId;
    }

    /**
     * 初始化热门推荐
     */
    public void initHotView() {
        // Uses the recommend group at index 1, so the index reply must carry at least two groups.
        mHotGoodsItemBean = mHomeBean.getGoodsRecommendList().get(1).getGoodsItem();
        HorizontalListViewAdapter mHorAdapter = new HorizontalListViewAdapter(mContext, mHotGoodsItemBean);
        mHotHorListView.setAdapter(mHorAdapter);
        mHotHorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsId = mHotGoodsItemBean.get(position).getGoodsId();
                goDetail(goodsId);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void freshData() {
        // Sets isLoadSupply before requesting, so the index response skips the supply and banner
        // setup. The floor goods start again at page 1, which replaces the grid.
        isLoadSupply = true;
        currentPage = 1;
        onRequest(0);
        onRequest(1);
    }

    /**
     * Tag 0 asks for the index and tag 1 for one floor-goods page. Any other tag only runs
     * super.onRequest.
     */
    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        MallRequest mall = null;
        switch (tag) {
            case 0:
                addParams("", "");
                mall = postJsonRequest(tag, AppHost.INDEX);
                addRequest(mall);
                break;
            case 1:
                // The page number is sent as a string. The page size is fixed at 10, so each page
                // holds up to ten items.
                addParams("currentPage", currentPage + "");
                addParams("pageSize", "10");
                MallRequest floorGoodsRequest = postJsonRequest(tag, AppHost.GETFLOORGOODS);
                addRequest(floorGoodsRequest);
                break;
        }
    }

    /**
     * Successful replies are routed by tag. Failed replies show their message, and a failed later
     * floor page rolls the page number back.
     */
    @Override
    public void onRequestResponse(boolean success, String msg, ResponseBean responseBean) {
        super.onRequestResponse(success, msg, responseBean);
        if (success) {
            switch (responseBean.getResponseTag()) {
                case 0:
                    // This local variable shadows the field. The field is replaced only when
                    // parsing returns a bean, so a reply that fails to parse keeps the previous
                    // data and views.
                    HomeBean mHomeBean = responseBean.parseDataToBean(HomeBean.class);
                    if (mHomeBean != null) {
                        this.mHomeBean = mHomeBean;
                        // Replaced with every index reply; the rush-buy listeners read the field,
                        // not a copy.
                        mSalesGoodsListBean = this.mHomeBean.getSalesList();

                        // A missing supply list becomes an empty list, so BitHandler and myThread
                        // never read a null list.
                        if (this.mHomeBean.getSupplyList() != null)
                            mSupplyListBean = this.mHomeBean.getSupplyList().getDatalist();
                        else
                            mSupplyListBean = new ArrayList<>();
                        // The ticker starts again at the first entry of the new, maybe shorter,
                        // list.
                        index = 0;

                        // The supply ticker and banner are set up by the first index response
                        // only: isLoadSupply stays set afterwards, so a second factory and a second
                        // ticker thread are not created by a refresh or by countdown reloads, even
                        // when several of them are under way at once.
                        if (!isLoadSupply) {
                            // Called before initBannerData, and both run only on the first index
                            // reply for this view.
                            initSupply();
                            initBannerData();
                        }
                        isLoadSupply = true;

                        // Calls initAdvertisingOne with flags 1 and 2.
                        for (int i = 1; i < 3; i++) {
                            initAdvertisingOne(i);
                        }
                        // Each of these reads this.mHomeBean, which has just been set, and each
                        // rebuilds its views from scratch, so the order among them does not change
                        // the result.
                        initBrands();//初始化品牌
                        initGiftView();//初始化礼品精选
                        initRushBuy();//初始化抢购
                        initHotView();//初始化热门推荐
                    }
                    break;
                case 1:
                    // Cleared before the page is examined, so the next swipe to the bottom can ask
                    // for another page whatever this reply holds.
                    isLoadingFloor = false;
                    HomeFloorGoodsBean mHomeFloorGoodsBean = responseBean.parseDataToBean(HomeFloorGoodsBean.class);
                    List<HomeFloorGoodsBean.DatalistBean> mFloorGoodsDatalistBeanNew =
                            mHomeFloorGoodsBean.getDatalist();
                    // An empty or missing page changes nothing, so the grid keeps the items it
                    // already shows, and a later page is asked for again next time.
                    if (mFloorGoodsDatalistBeanNew != null && mFloorGoodsDatalistBeanNew.size() > 0) {
                        initFloorGoods(mFloorGoodsDatalistBeanNew);
                    } else if (currentPage > 1) {
                        // For example, if page 3 comes back empty, currentPage returns to 2, and
                        // the next swipe to the bottom asks for page 3 again.
                        currentPage--;
                    }
                    break;
            }
        } else {
            // A failed later floor page is asked for again next time. A reply that failed over
            // HTTP carries no tag, so the loading flag tells it apart.
            if (isLoadingFloor && (responseBean == null || responseBean.getResponseTag() == 1)) {
                // Cleared here as on success, so a failed page does not block later paging.
                isLoadingFloor = false;
                if (currentPage > 1) {
                    currentPage--;
                }
            }
            // The message is shown for any failed request, whatever its tag.
            showToast(msg);
        }
    }

    /**
     * 进入商品详情
     */
    public void goDetail(String id) {
        // Opens ProductDetailActivity with the goods id under the key "goodsId"; every goods tap
        // on this screen goes through here.
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ProductDetailActivity.class);
        mIntent.putExtra("goodsId", id);
        startActivity(mIntent);
    }

    /**
     * 跳到商品列表
     */
    public void goGoodsList(String id) {
        // Opens ProductListActivity with the brand id under the key "brandNo".
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ProductListActivity.class);
        mIntent.putExtra("brandNo", id);
        startActivity(mIntent);
    }

    //供需信息的数据///////////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    class BitHandler extends Handler {
        /**
         * The empty constructor uses Handler(), which binds to the Looper of the thread that
         * creates it. handleMessage therefore runs on the thread that called initSupply, while the
         * messages come from myThread.
         */
        public BitHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message shows the supply entry at index, then moves index on by one.
            super.handleMessage(msg);
            // A later index response may have left an empty list.
            if (mSupplyListBean.isEmpty()) {
                return;
            }
            StringBuilder tempBuilder = new StringBuilder();
            // index stays below the list size because of the wrap at the end of this method and
            // because a new list resets it to 0. It is shared with myThread, whose loop condition
            // reads it.
            String tradeName = mSupplyListBean.get(index).getTradeName();//商品名称
            // For example, with trade name "A", no brand, address "B" and technical text "C", the
            // line is "A   B   C". Empty fields are skipped together with their three-space gap.
            String brand = mSupplyListBean.get(index).getBrand();//品牌
            String address = mSupplyListBean.get(index).getAddress();//地址
            String productTechnical = mSupplyListBean.get(index).getProductTechnical();//技术参数
            if (!StringUtils.isEmpty(tradeName)) {
                tempBuilder.append(tradeName).append("   ");
            }
            if (!StringUtils.isEmpty(brand)) {
                tempBuilder.append(brand).append("   ");
            }
            if (!StringUtils.isEmpty(address)) {
                tempBuilder.append(address).append("   ");
            }
            if (!StringUtils.isEmpty(productTechnical)) {
                tempBuilder.append(productTechnical);
            }
            // setText puts the text on the TextSwitcher's other view and switches to it.
            textSwitcher1.setText(tempBuilder.toString());
            index++;
            //下标等于这个数组的长度，赋值为0
            if (index == mSupplyListBean.size()) {
                index = 0;
            }
        }
    }

    /**
     * @说明:Handler异步处理消息,接收app主线程的消息，并进行更新UI
     */
    private BitHandler bitHandler;
    /**
     * Kept so that onDestroyView can interrupt the thread; it is set only in initSupply.
     */
    private myThread supplyThread;

    /**
     * Position of the next supply entry to show. BitHandler advances and wraps it, each index
     * reply resets it to 0, and myThread's loop condition reads it.
     */
    private int index = 0;


    /**
     * 子线程
     */
    private class myThread extends Thread {
        /**
         * Runs off the main thread and only posts messages; every read of the list and every view
         * update happens in BitHandler.
         */
        @Override
        public void run() {
            super.run();
            // The handler wraps index back to 0 when it reaches the list size, so while the supply
            // list is non-empty this loop posts one message about every second until the view is
            // destroyed.
            while (index < mSupplyListBean.size()) {
                try {
                    synchronized (this) {
                        // The message is sent before the sleep, so the first line appears right
                        // after the thread starts and each later line about 1000 ms apart.
                        bitHandler.sendEmptyMessage(0);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted when the view is destroyed.
                    return;
                }
            }
        }
    }

    /**
     * Turns a move gesture that reaches the bottom of the scroll view into a request for the next
     * floor page.
     */
    private class TouchListenerImpl implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // 在此处判断scroll的位置，滑到底部时加载下一页
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    // Child 0 is the scroll view's content, and its measured height is the full
                    // scrollable height. For example, scrollY 1200 plus a view height of 800
                    // equals content height 2000, so a page is requested.
                    int scrollViewMeasuredHeight = scroll.getChildAt(0).getMeasuredHeight();
                    // The next page is requested only when the visible bottom equals the content
                    // height exactly. Returning false below leaves the touch to the ScrollView, so
                    // normal scrolling still works.
                    // While a later page is loading, further move events at the bottom ask for
                    // nothing more.
                    if ((scrollY + height) == scrollViewMeasuredHeight && !isLoadingFloor) {
                        isLoadingFloor = true;
                        // currentPage is raised before the request because onRequest reads it into
                        // the page parameter. An empty or failed reply lowers it again.
                        currentPage++;
                        onRequest(1);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            return false;
        }
    }

    //供应信息数据////////////////////////////////////////////////////////////////////////////////
    private List<HomeBean.SupplyListBean.DatalistBean> mSupplyListBean = new ArrayList<>();
    /**
     * The floor page number, counting from 1. freshData sets it to 1, the touch listener raises
     * it, and empty or failed later pages lower it, never below 1.
     */
    private int currentPage = 1;
    /**
     * Set once an index response has set up the supply ticker and banner (and by freshData and the
     * countdowns), so later index responses skip that setup. Cleared when the view is destroyed.
     */
    private boolean isLoadSupply = false;
    /**
     * True while a later floor-goods page asked for at the bottom of the page is loading.
     */
    private boolean isLoadingFloor = false;
}
