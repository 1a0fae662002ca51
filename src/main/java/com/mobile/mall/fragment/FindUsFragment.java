/*
 * Hosts a search field above a two-page pager with a map page and a list page, linked to a sliding
 * tab strip. While text is present, a clear button is shown, and it empties the field. Pressing
 * Enter sends the trimmed text to whichever page is showing and hides the keyboard. The adapter
 * keeps the two page fragments in fields and refreshes them in instantiateItem, so the key handler
 * reaches the instances the pager is actually using.
 */
package com.mobile.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.view.PagerSlidingTabStrip;

/**
 * 找我们Fragment
 *
 */
public class FindUsFragment extends BaseFragment {

    private EditText etFindUsSearch;
    private LinearLayout llFindUsClearSearch;
    private Button btnFindUsClearSearch;
    // 查询关键字
    private String keyWord;
    // 地图Fragment
    private MapFragment mapFragment;
    // 列表Fragment
    private VendorListFragment vendorListFragment;
    // ViewPager
    private ViewPager vpagerFindUs;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The views must be found before initViewPager and initSearch, which use these fields.
        IfragmentCallBack.awakePageTitle(2);

        etFindUsSearch = (EditText) view.findViewById(R.id.etFindUsSearch);
        llFindUsClearSearch = (LinearLayout) view.findViewById(R.id.llFindUsClearSearch);
        btnFindUsClearSearch = (Button) view.findViewById(R.id.btnFindUsClearSearch);

        // 初始化ViewPager
        initViewPager(view);

        // 初始化查询
        initSearch();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findus;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化地图上方搜索
     */
    public void initSearch() {
        etFindUsSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's current text; an empty field hides the clear button and any
                // text shows it.
                int textLength = etFindUsSearch.getText().length();
                if (textLength > 0) {
                    llFindUsClearSearch.setVisibility(View.VISIBLE);
                } else {
                    llFindUsClearSearch.setVisibility(View.GONE);
                }
            }
        });

        btnFindUsClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空EditText中的文字
                etFindUsSearch.setText("");
                llFindUsClearSearch.setVisibility(View.GONE);
            }
        });

        etFindUsSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 点击键盘ENTER键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The keyword is trimmed, so "  shoes " becomes "shoes"; an all-blank entry is
                    // sent as an empty string.
                    keyWord = etFindUsSearch.getText().toString().trim();
                    // Page 0 is the map and page 1 is the list, matching TITLES in
                    // FindUsConfAdapter.
                    if (vpagerFindUs.getCurrentItem() == 0) {
                        // The field stays null until the pager has created or restored that page.
                        // A search made before then is dropped.
                        if (null != mapFragment) {
                            // 地图
                            mapFragment.setSearchKeyWord(keyWord);
                        }
                    } else if (vpagerFindUs.getCurrentItem() == 1) {
                        if (null != vendorListFragment) {
                            // 列表
                            vendorListFragment.setSearchKeyWord(keyWord);
                        }
                    }
                    // 关闭键盘
                    closeKeyboard(etFindUsSearch);
                }
                // Returning false lets the key event continue to the field's own handling.
                return false;
            }
        });
    }

    /**
     * 关闭键盘
     *
     * @param mEditText
     */
    public void closeKeyboard(EditText mEditText) {
        // 获取一个InputMethodManager的对象
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // 关闭键盘
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /***
     * 初始化ViewPager
     */
    private void initViewPager(View view) {
        PagerSlidingTabStrip psTabsFindUs = (PagerSlidingTabStrip) view.findViewById(R.id.psTabsFindUs);
        vpagerFindUs = (ViewPager) view.findViewById(R.id.vpagerFindUs);
        // The child fragment manager keeps the two pages owned by this fragment rather than by the
        // activity.
        FindUsConfAdapter mFindUsConfAdapter = new FindUsConfAdapter(getChildFragmentManager());
        vpagerFindUs.setAdapter(mFindUsConfAdapter);
        // The two null arguments are passed through to PagerSlidingTabStrip as given.
        psTabsFindUs.setViewPager(vpagerFindUs, null, null);
    }

    public class FindUsConfAdapter extends FragmentPagerAdapter {
        /**
         * Fixed page titles; their order sets the page indexes used by the Enter-key handler.
         */
        private final String[] TITLES = {"地图", "列表"};

        public FindUsConfAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1, the only indexes the pager asks for with a count of 2.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created at most once and then reused; any other position would return
            // null, but getCount limits the pager to 0 and 1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (null == mapFragment) {
                        mapFragment = new MapFragment();
                    }
                    fragment = mapFragment;
                    break;
                case 1:
                    if (null == vendorListFragment) {
                        vendorListFragment = new VendorListFragment();
                    }
                    fragment = vendorListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page the child fragment manager restored (after the screen is re-created) does not
            // go through getItem, so the fields are set from what the pager hands back.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mapFragment = (MapFragment) fragment;
            } else {
                // Any position other than 0 is taken to be the list page, which holds for a count
                // of 2.
                vendorListFragment = (VendorListFragment) fragment;
            }
            return fragment;
        }
    }
}
