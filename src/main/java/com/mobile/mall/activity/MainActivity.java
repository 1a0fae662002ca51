/*
 * Hosts the five-tab main screen (home, category, find us, cart and me), each tab a fragment shown
 * in one content frame. Tab taps, fragment status callbacks and a return from the order list all
 * go through changeCurrentClickState. That method sets the title bar, swaps the highlighted icon
 * and text colour, shows the fragment through a new MallFragmentManager and refreshes the cart or
 * me fragment when needed. The current tab's layout and index are kept so the next switch can
 * reset the old tab. The cart and me tabs require a login. The search box opens a product list,
 * and Back must be pressed twice within two seconds to exit.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.fragment.CartFragment;
import com.mobile.mall.fragment.CategoryFragment;
import com.mobile.mall.fragment.FindUsFragment;
import com.mobile.mall.fragment.HomeFragment;
import com.mobile.mall.fragment.MyFragment;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.manager.MallFragmentManager;
import com.mobile.mall.utils.StringUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentCallBack {

    private Context mContext;

    private LinearLayout mLayoutMenuHome = null;            //首页布局菜单
    private LinearLayout mLayoutMenuCategory = null;        //分类布局菜单
    private LinearLayout mLayoutMenuFindus = null;            //发现布局菜单
    private LinearLayout mLayoutMenuCart = null;            //购物车布局菜单
    private LinearLayout mLayoutMenuMy = null;                //我的布局菜单

    /**
     * After initAction these describe the highlighted tab; changeCurrentClickState reads them to
     * reset the old tab before overwriting them.
     */
    private LinearLayout mCurrentLayout = null;            //当前布局菜单
    private int mPositionIndex = 0;                            //布局索引下标

    //------底部不同状态显示
    private EditText mEtSearch;
    private Button mBtnClearSearchText;
    private LinearLayout mLayoutClearSearchText;

    /**
     * Both icon arrays are indexed by tab position (0 home, 1 category, 2 find us, 3 cart, 4 me),
     * matching the positionIndex values passed to changeCurrentClickState.
     */
    private int[] mMenuImageSources = new int[]{            //底部菜单图片数组
            R.drawable.icon_home, R.drawable.icon_category,
            R.drawable.icon_findus, R.drawable.icon_cart, R.drawable.icon_my
    };
    private int[] mMenuImageSourcesSelector = new int[]{    //底部菜单图片选中数组
            R.drawable.icon_home_press, R.drawable.icon_category_press,
            R.drawable.icon_findus_press, R.drawable.icon_cart_press, R.drawable.icon_my_press
    };

    /**
     * Static so other screens, such as the login screen, can look up fragments by tag; it is
     * replaced on each tab switch.
     */
    public static MallFragmentManager mFragmentManager;

    private long mExitTime;

    /**
     * Static flag that other screens can set. A switch to the cart tab refreshes the cart only
     * while the flag is true, and clears it afterwards.
     */
    public static boolean isQueryShopCart = false;                    //首页是否查询购物车标志(添加商品到购物车)

    @Override
    public void initView() {
        mContext = this;

        mLayoutMenuHome = (LinearLayout) findViewById(R.id.ll_menu_home);
        mLayoutMenuCategory = (LinearLayout) findViewById(R.id.ll_menu_category);
        mLayoutMenuFindus = (LinearLayout) findViewById(R.id.ll_menu_findus);
        mLayoutMenuCart = (LinearLayout) findViewById(R.id.ll_menu_cart);
        mLayoutMenuMy = (LinearLayout) findViewById(R.id.ll_menu_my);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
    }

    @Override
    public void initAction() {
        mLayoutMenuHome.setOnClickListener(this);
        mLayoutMenuCategory.setOnClickListener(this);
        mLayoutMenuFindus.setOnClickListener(this);
        mLayoutMenuCart.setOnClickListener(this);
        mLayoutMenuMy.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible exactly while the search box holds text.
                int textLength = mEtSearch.getText().length();
                if (textLength > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                } else {
                    mLayoutClearSearchText.setVisibility(View.GONE);
                }
            }
        });
        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
                mLayoutClearSearchText.setVisibility(View.GONE);
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press opens one product
                // list with the trimmed text as goodsKey. Returning false lets the key keep its
                // normal handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, ProductListActivity.class);
                    mIntent.putExtra("goodsKey", mEtSearch.getText().toString().trim());
                    startActivity(mIntent);

                    closeKeyboard(mEtSearch);
                }
                return false;
            }
        });
        // Makes home the current tab before the first switch, so changeCurrentClickState has a
        // previous tab to reset; on this first call it resets home and then highlights it again.
        mCurrentLayout = mLayoutMenuHome;
        mLayoutMenuHome.setSelected(true);
        changeCurrentClickState(0, mLayoutMenuHome, HomeFragment.class, "home");

    }

    /**
     * 收起输入法键盘
     *
     * @param mEditText
     *         app为了美观，影藏键盘。
     */
    public void closeKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void initData() {
    }

    //根据点击不同返回改变不同的头部标题栏
    public void changeTitleByPosition(int positionIndex) {

        if (positionIndex == 0) {
            //首页
            awakenMainTitle(1);
        } else if (positionIndex == 1) {    //分类
            awakenMainTitle(1);
            hideLogo();
            hideCall();

            WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            // The search box gets 62% of the display width; for example, 1080 px gives (int)
            // 669.6, which is 669 px.
            int width = (int) (d.getWidth() * 0.62);
            setSearchWidth(width);
        } else if (positionIndex == 2) {    //找到我们
            awakenMainTitle(2);
            hideBackBtn();
            setTitleText("找到我们");
        } else if (positionIndex == 3) {    //购物车

            awakenMainTitle(2);
            hideBackBtn();
            setTitleText("购物车");

            // The right button follows the cart fragment's static cart list: hidden when the list
            // is null or empty, shown as edit when it holds at least one item. If no cart fragment
            // is found, the button is left as it was.
            CartFragment mCartFragment = (CartFragment) mFragmentManager.getFragmentByTag("cart");
            if (mCartFragment != null) {
                if (CartFragment.mCartBean == null) {
                    hideRightTextBtn();
                } else {
                    if (CartFragment.mCartBean.size() == 0) {    //购物车中没有商品，购物车菜单不可编辑。
                        hideRightTextBtn();
                    }
                    if (CartFragment.mCartBean.size() > 0) {    //购物车中有商品，购物车菜单有显示编辑。
                        onRightBtnText(0);
                    }
                }
            }

        } else if (positionIndex == 4) {    //我的

            awakenMainTitle(4);
            setTitleText(getResources().getString(R.string.my_yougong_title));
        }
        showMenu();
    }

    // 我的 Me
    public void goMyFragment() {
        changeCurrentClickState(4, mLayoutMenuMy, MyFragment.class, "me");
        // Clears the order-list return flag so that onResume does not send the user to this tab
        // again.
        LoginManager.saveLocalInfo(AppConfig.IS_ORDERLISTCOMEBACK, "0");
    }

    // 首页 -->
    public void goMainHome() {
        changeCurrentClickState(0, mLayoutMenuHome, HomeFragment.class, "home");
    }

    // 购物车 -->
    public void goCart() {
        changeCurrentClickState(3, mLayoutMenuCart, CartFragment.class, "cart");
    }

    /**
     * 点击菜单改变标题
     *
     * @param positionIndex
     * @param mLayout
     * @param clazz
     * @param tag
     */
    public void changeCurrentClickState(int positionIndex, LinearLayout mLayout, Class<? extends Fragment> clazz, String tag) {
        // The old tab's icon is reset with mPositionIndex before that index is overwritten below.
        // Child 0 of each tab layout is cast to ImageView and child 1 to TextView, so the tab
        // layouts must keep that order.
        changeTitleByPosition(positionIndex);

        ((ImageView) mCurrentLayout.getChildAt(0)).setImageResource(mMenuImageSources[mPositionIndex]);//恢复旧的图标
        ((TextView) mCurrentLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));// 更改上一页按钮颜色


        mPositionIndex = positionIndex;
        mCurrentLayout = mLayout;
        ((ImageView) mCurrentLayout.getChildAt(0)).setImageResource(mMenuImageSourcesSelector[positionIndex]);// 设置新的图标
        ((TextView) mCurrentLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.menu_text_color_selected));

        // 切换fragmentTransaction
        mFragmentManager = new MallFragmentManager(getSupportFragmentManager(), R.id.frame_base_content);
        // A new manager over the support fragment manager and the content frame is stored in the
        // static field on every switch, and the tab's fragment is added under its tag; other code
        // finds fragments by these tags.
        mFragmentManager.add(clazz, tag, null);

        // Entering the cart with the flag true refreshes the cart fragment. The flag is cleared on
        // every cart switch, even when no fragment is found.
        if (positionIndex == 3) {    //购物车刷新
            if (isQueryShopCart) {
                CartFragment mCartFragment = (CartFragment) mFragmentManager.getFragmentByTag("cart");
                if (mCartFragment != null) {
                    mCartFragment.freshData();
                }
            }
            isQueryShopCart = false;
        }
        // Unlike the cart, the me tab refreshes its fragment on every switch.
        if (positionIndex == 4) {            //我的刷新
            MyFragment mMyFragment = (MyFragment) mFragmentManager.getFragmentByTag("me");
            if (mMyFragment != null) {
                mMyFragment.freshData();
            }
        }
    }

    protected void onResume() {
        super.onResume();

        // Each resume starts with the right title button hidden; it comes back only when a tab
        // switch or a callback shows it.
        hideRightTextBtn();

        String isOrderList = LoginManager.getLocalInfo(AppConfig.IS_ORDERLISTCOMEBACK);
        // A "1" stored under IS_ORDERLISTCOMEBACK sends the user to the me tab, and goMyFragment
        // resets it to "0".
        if (!StringUtils.isEmpty(isOrderList) && "1".equals(isOrderList)) {
            goMyFragment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Every tap first removes focus from the search box and closes the input method.
        mEtSearch.clearFocus();
        closeImm();

        switch (v.getId()) {
            case R.id.ll_menu_home:
                changeCurrentClickState(0, mLayoutMenuHome, HomeFragment.class, "home");
                break;
            case R.id.ll_menu_category:
                // Switching to category empties the search box, which also hides the clear button
                // through the text watcher.
                mEtSearch.setText("");
                changeCurrentClickState(1, mLayoutMenuCategory, CategoryFragment.class, "category");
                break;
            case R.id.ll_menu_findus:
                changeCurrentClickState(2, mLayoutMenuFindus, FindUsFragment.class, "findus");
                break;
            case R.id.ll_menu_cart:
                // Without a login, LoginManager.goLoginByHome is called and the tab does not
                // change; the me tab below works the same way.
                if (!LoginManager.isLogin()) {
                    LoginManager.goLoginByHome(this);
                } else {
                    changeCurrentClickState(3, mLayoutMenuCart, CartFragment.class, "cart");
                }
                break;
            case R.id.ll_menu_my:
                if (!LoginManager.isLogin()) {
                    LoginManager.goLoginByHome(this);
                } else {
                    changeCurrentClickState(4, mLayoutMenuMy, MyFragment.class, "me");
                }
                break;

            case R.id.tv_textbtn_right:        //购物车编辑、完成 按钮
                CartFragment mCartFragment;
                // The title bar's right button works as edit/done for the cart, so the tap is
                // passed with false to the fragment tagged cart.
                mCartFragment = (CartFragment) mFragmentManager.getFragmentByTag("cart");
                mCartFragment.onSubTitleChanged(false);
                break;

            default:
                break;
        }
    }

    //实现实现再按一次退出app
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first Back press always shows the toast. A second
            // press within 2000 ms finishes the activity: presses 1500 ms apart exit, while
            // presses 2500 ms apart show the toast again. Returning true keeps Back from its
            // default handling.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentInfoCallBack(String id, String title, String funcType) {

    }

    @Override
    public void onFragmentStatus(String status) {
        // The status must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. A 3 returns to home, a 4 hides the right button, and other values
        // are ignored.
        Integer sta = Integer.valueOf(status);
        switch (sta) {
            case 3:        //返回首页
                changeCurrentClickState(0, mLayoutMenuHome, HomeFragment.class, "home");
                break;

            case 4:        //隐藏右侧按钮
                hideRightTextBtn();
                break;

            default:
                break;
        }

    }

    //刷新角标数量
    @Override
    public void queryListSum(int sum) {

    }

    @Override
    public void awakePageTitle(int flag) {
        switch (flag) {
            case 0:        //无按钮

                break;
            default:
                break;
        }

    }

    //购物车编辑完成按钮显示
    @Override
    public void onRightBtnText(int flag) {
        // Flag 0 shows edit, 1 shows done, 2 hides the button, and any other value leaves it
        // unchanged.
        switch (flag) {
            case 0:
                showRightTextBtn("编辑");
                break;
            case 1:
                showRightTextBtn("完成");
                break;

            case 2:
                hideRightTextBtn();
                break;
            default:
                break;

        }
    }


}
