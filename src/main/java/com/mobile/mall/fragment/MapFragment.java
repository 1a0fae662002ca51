/*
 * Shows a map with the device's position and marks the service providers returned by a name
 * search. initBaiduMap starts the location client; the first fix centres the map and sends the
 * provider query with the current keyword, and setSearchKeyWord resends the query with a new
 * keyword. Each successful reply rebuilds the markers through initProBean, which keeps listMap in
 * step with them by giving each entry and its marker the same provider index. Tapping a marker
 * looks that index up in listMap to fill its info window. onDestroy stops location and nulls
 * mMapView, which the location listener checks before it touches the map.
 */
package com.mobile.mall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.MapLocBean;
import com.mobile.mall.bean.ProviderBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseFragment {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Receives location fixes from mLocClient once initBaiduMap registers it.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private BitmapDescriptor mCurrentMarker = null;
    /**
     * True until the first fix arrives; guards the one-time centring and provider query.
     */
    private boolean isFirstLoc = true;
    /**
     * Name filter sent as memberName; it starts empty and is changed only by setSearchKeyWord.
     */
    private String keyWord = "";
    /**
     * Info-window data for the markers on the map, one entry per provider that has coordinates;
     * initProBean clears and refills it.
     */
    private List<MapLocBean> listMap = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        IfragmentCallBack.awakePageTitle(2);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        initBaiduMap();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {

    }

    public void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 定位初始化
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, so onReceiveLocation runs repeatedly; only the first fix
        // centres the map and starts the search.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //定位图层显示方式
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
    }

    /**
     * The caller passes lbsY as latitude and lbsX as longitude. i is stored
     * as the marker's "mapLoc" extra and is also used as its zIndex.
     */
    public void initOverlay(Double latitude, Double longitude, int i) {
        LatLng llA = new LatLng(latitude,longitude);
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_popup);
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(i).draggable(true);
        Bundle bundle = new Bundle();
        // The index stored here is what the click handler compares with MapLocBean.mapId to find
        // the marker's text.
        bundle.putInt("mapLoc", i);
        mBaiduMap.addOverlay(ooA).setExtraInfo(bundle);
        // The click listener belongs to the whole map, so each call replaces the previous listener
        // with an equivalent one that serves every marker.
        if (null != mBaiduMap) {
            // 当点击overlay 会在地图上生成一个normal infowindow
            mBaiduMap
                    .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(final Marker marker) {
                            // 生成一个Button用于在地图中显示InfoWindow
                            Button text = new Button(
                                    getActivity()
                                            .getApplicationContext());
                            text.setBackgroundResource(R.drawable.popup);
                            text.setTextColor(getActivity().getResources()
                                    .getColor(R.color.black));
                            text.setPadding(5, 5, 5, 5);

                            // Picks the listMap entry whose provider index (mapId) equals the
                            // marker's "mapLoc" value. If nothing matches, the button has no text.
                            for (int i = 0; i < listMap.size(); i++) {
                                if (marker.getExtraInfo().getInt("mapLoc") == listMap.get(i).getMapId()) {
                                    text.setText(listMap.get(i).getCompanyName() + "\n" + listMap.get(i).getAddress() + listMap.get(i).getAddressExt());
                                }
                            }

                            // The info window is anchored at the marker's current position.
                            final LatLng ll = marker.getPosition();
                            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                public void onInfoWindowClick() {
                                    LatLng ll = marker.getPosition();
                                    // Clicking the window moves the marker 0.005 degrees north and
                                    // east, then hides the window. Example: 39.900, 116.400
                                    // becomes 39.905, 116.405.
                                    LatLng llNew = new LatLng(ll.latitude + 0.005,
                                            ll.longitude + 0.005);
                                    marker.setPosition(llNew);
                                    mBaiduMap.hideInfoWindow();
                                }
                            };
                            mInfoWindow = new InfoWindow(
                                    BitmapDescriptorFactory.fromView(text), ll,
                                    -47, listener);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
        }
    }

    public void initProBean(List<ProviderBean> mProviderBean) {
        //清除所有覆盖物
        mBaiduMap.clear();
        listMap.clear();
        for (int i = 0; i < mProviderBean.size(); i++) {
            if (mProviderBean.get(i) != null) {
                //判断经纬度是否为空
                if (!StringUtils.isEmpty(mProviderBean.get(i).getLbsY()) && !StringUtils.isEmpty(mProviderBean.get(i).getLbsX())) {
                    MapLocBean mapLocBean = new MapLocBean();
                    //服务商名字
                    String pname = mProviderBean.get(i).getMemberName();
                    //服务商地址
                    String paddress = mProviderBean.get(i).getAddress();
                    //服务商详细地址
                    String paddressExt = mProviderBean.get(i).getAddressExt();
                    mapLocBean.setMapId(i);
                    mapLocBean.setCompanyName(pname);
                    mapLocBean.setAddress(paddress);
                    mapLocBean.setAddressExt(paddressExt);
                    listMap.add(mapLocBean);
                    // Double.valueOf throws NumberFormatException if a coordinate string is not
                    // numeric.
                    initOverlay(Double.valueOf(mProviderBean.get(i).getLbsY()), Double.valueOf(mProviderBean.get(i).getLbsX()), i);
                }
            }

        }
    }

    /**
     * Stores the filter and sends the query at once with tag 0; the reply rebuilds the markers.
     */
    public void setSearchKeyWord(String word) {
        this.keyWord = word;
        onRequest(0);
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        clearParams();
        // memberName is the only parameter, because clearParams dropped any earlier ones.
        addParams("memberName", keyWord);
        MallRequest mallRequest = postJsonRequest(tag, AppHost.QUERY_SERVICE_PROVIDER_INFO);
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (isSuccess) {
            // A null list shows the no-more-data toast and keeps the current markers. An empty
            // list still reaches initProBean, which clears the map.
            List<ProviderBean> mProviderBean = responseBean.parseDataToList(ProviderBean.class);
            if (mProviderBean != null) {
                initProBean(mProviderBean);
            }else{
                showToast(getActivity().getResources().getString(R.string.noMoreData));
                return;
            }

        } else {
            showToast(msg);
        }
    }

    @Override
    public void onResume() {
        // Map view lifecycle calls are forwarded along with the fragment's own.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling mMapView is what makes the listener drop fixes that arrive after destroy.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 whatever the device heading is.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(5f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                // The first search waits for a location fix, so without a fix no providers are
                // requested unless setSearchKeyWord is called.
                onRequest(0);
            }
        }

        /**
         * Empty, so POI results are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
