/*
 * Shows the second and third category levels of one first-level category, given as a JSON array
 * string in the argument "list". Each array entry has data (name, code) and a childrenList of
 * third-level entries. ListTypeAdapter draws one row per second-level entry, and each row holds a
 * GridView of that entry's children through GridTypeAdapter. Tapping a row header or a grid cell
 * calls goGoodsList with the tapped entry's code, which opens ProductListActivity with a mid-level
 * or min-level extra.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.ProductListActivity;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-分类
 *
 */
public class CategoryTypeFragment extends Fragment {

    private ListView list_category_type;
    private GridView grid_category_type;
    private ListTypeAdapter listAdapter;
    private GridTypeAdapter gridAdapter;
    private String arrayStr;
    /**
     * Starts as an empty array so getCount and the length check in onCreateView work even when the
     * argument is missing or cannot be parsed.
     */
    private JSONArray mList = new JSONArray();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_type, null);
        list_category_type = (ListView) view.findViewById(R.id.list_category_type);

        // getArguments() must be non-null here; CategoryFragment.ShopAdapter always sets a bundle.
        arrayStr = getArguments().getString("list");
        if (!StringUtils.isEmpty(arrayStr)) {
            try {
                mList = new JSONArray(arrayStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no entries, no adapter is attached and the list stays blank.
        if (mList.length() != 0) {
            listAdapter = new ListTypeAdapter();
            list_category_type.setAdapter(listAdapter);
            // Called only once the adapter is attached, since it works from the list's rows.
            OrderUtils.setListViewHeightBasedOnChildren(list_category_type);
        }
        return view;
    }

    /**
     * 商品数据嵌套处理
     *
     * @param list
     */
    public void processData(JSONArray list) {
        for (int j = 0; j < list.length(); j++) {
            JSONArray threeArray = new JSONArray();
            JSONArray oneArray = list.optJSONObject(j).optJSONArray("childrenList");
            for (int i = 0; i < oneArray.length(); i++) {
                JSONArray twoArray = oneArray.optJSONObject(i).optJSONArray("childrenList");
                JSONObject obj = oneArray.optJSONObject(i).optJSONObject("data");
                for (int k = 0; k < twoArray.length(); k++) {
                    threeArray.put(twoArray.optJSONObject(k).optJSONObject("data"));
                }
                try {
                    obj.put("child", threeArray);
                    mList.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ListTypeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ListTypeAdapter() {
            this.mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Equivalent to mList.length(); an empty array gives 0 rows.
            return mList.length() != 0 ? mList.length() : 0;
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

            ListViewHolder listViewHolder;
            // Standard holder pattern: a new row is inflated once and its two views are cached in
            // the tag, and a recycled row reuses them.
            if (convertView == null) {
                listViewHolder = new ListViewHolder();
                convertView = mInflater.inflate(R.layout.layout_category_list_type_item, null);
                listViewHolder.tv_category_list_type_name = (TextView) convertView.findViewById(R.id.tv_category_list_type_name);
                listViewHolder.rl_category_secnd = (RelativeLayout) convertView.findViewById(R.id.rl_category_secnd);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ListViewHolder) convertView.getTag();
            }
            try {
                // A new listener is set on every bind because recycled rows change position;
                // position here is the getView argument, captured by the anonymous class.
                listViewHolder.rl_category_secnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // true marks a second-level code, which goGoodsList sends as
                            // "midClassType".
                            goGoodsList(mList.getJSONObject(position).getJSONObject("data").getString("code"), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Throws JSONException if the entry lacks data or name, which skips the grid setup
                // below for that row.
                listViewHolder.tv_category_list_type_name.setText(mList.getJSONObject(position).getJSONObject("data").getString("name"));
                grid_category_type = (GridView) convertView.findViewById(R.id.grid_category_list_type);
                // optJSONArray returns null if childrenList is absent; GridTypeAdapter then
                // reports 0 cells.
                final JSONArray mGridList = mList.optJSONObject(position).optJSONArray("childrenList");
                // A fresh grid adapter is made per bind so a recycled row shows the grid of its
                // new position.
                gridAdapter = new GridTypeAdapter(getActivity(), mGridList);
                grid_category_type.setAdapter(gridAdapter);
                grid_category_type.setVisibility(View.VISIBLE);
                grid_category_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // false marks a third-level code, which goGoodsList sends as
                            // "minClassType".
                            goGoodsList(mGridList.getJSONObject(position).getJSONObject("data").getString("code"), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        private class ListViewHolder {
            private TextView tv_category_list_type_name;
            private RelativeLayout rl_category_secnd;
        }
    }

    /**
     * 跳转至商品列表
     * @param code
     * @param isMidClass
     */
    public void goGoodsList(String code, Boolean isMidClass) {
        // Only the activity class and one code extra are set before launching.
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), ProductListActivity.class);
        // Exactly one extra is set: "midClassType" for a second-level code, "minClassType" for a
        // third-level one. A null isMidClass would throw when unboxed.
        if (isMidClass) {
            mIntent.putExtra("midClassType", code);
        } else {
            mIntent.putExtra("minClassType", code);
        }
        startActivity(mIntent);
    }

    public class GridTypeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private JSONArray gridList;

        public GridTypeAdapter(Context context, JSONArray gridList) {
            this.mInflater = LayoutInflater.from(context);
            this.gridList = gridList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 cells, so getView is not asked to draw any.
            if (gridList != null && gridList.length() > 0) {
                return gridList.length();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder gridViewHolder;
            if (convertView == null) {
                gridViewHolder = new GridViewHolder();
                convertView = mInflater.inflate(R.layout.layout_category_grid_type_item, null);
                gridViewHolder.tv_category_grid_type_name = (TextView) convertView.findViewById(R.id.tv_category_grid_type_name);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (GridViewHolder) convertView.getTag();
            }
            // Guards the lookup so a null list is never read; a missing name only prints the
            // exception and leaves the cell text as it was.
            if (gridList != null && gridList.length() > 0) {
                try {
                    gridViewHolder.tv_category_grid_type_name.setText(gridList.getJSONObject(position).getJSONObject("data").getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }


        private class GridViewHolder {
            private TextView tv_category_grid_type_name;
        }
    }
}
