/*
 * Shows a product's first picture and a fixed second image, both loaded through
 * GlideUtils.loadImageByCompression. The URL list comes from the argument constructor, which also
 * stores it as a Serializable argument. A fragment re-created without it reads the list back from
 * that argument. Nothing loads when the list is empty. ProductImgListAdapter draws one image per
 * URL from the same list with loadMainImageByRule.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.utils.GlideUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the class has a constructor that takes
 * arguments.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
@SuppressLint({"NewApi", "ValidFragment"})
public class ProductDetailPicFragment extends BaseFragment {


    private ListView goods_listview;
    private List<String> mImgList;

    public ProductDetailPicFragment() {
    }

    // The URL list is stored here and in the arguments, from which a fragment the system
    // re-creates through the no-argument constructor takes it. initView needs it to be non-null.
    public ProductDetailPicFragment(List<String> imgList) {
        mImgList = imgList;
        Bundle args = new Bundle();
        // The cast needs the list to be Serializable at runtime (an ArrayList is); any other list
        // type throws ClassCastException here.
        args.putSerializable("imgList", (Serializable) imgList);
        setArguments(args);
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        ImageView img_pic = (ImageView) rootView.findViewById(R.id.img_pic);
        ImageView img_pic2 = (ImageView) rootView.findViewById(R.id.img_pic2);
        // A re-created fragment has no list yet, so it is read back from the Serializable
        // argument.
        if (mImgList == null) {
            mImgList = (List<String>) getArguments().getSerializable("imgList");
        }
        // With at least one URL, the first goes to img_pic and the fixed path goes to img_pic2; an
        // empty list leaves both images unloaded.
        if(mImgList.size() > 0){
            GlideUtils.loadImageByCompression(getActivity(), mImgList.get(0), img_pic);
            GlideUtils.loadImageByCompression(getActivity(), "common/goodsDeail.jpg", img_pic2);
        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.layout_product_detail_pic;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    public class ProductImgListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public ProductImgListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reads the fragment's mImgList directly, so it shows whatever list the fragment
            // holds.
            return mImgList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflates the same layout the fragment uses and takes only its img_pic view.
                convertView = mInflater.inflate(R.layout.layout_product_detail_pic, null);
                viewHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions come from getCount, so they stay within the list's size.
            if (mImgList != null && mImgList.size() > 0) {
                String url = mImgList.get(position);
                GlideUtils.loadMainImageByRule(mContext, url, viewHolder.img_pic);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img_pic;
        }
    }
}
