/*
 * Static helpers wrap the Baidu map, location, search and navigation SDKs so callers get results
 * through small callbacks instead of SDK listeners. init records privacy consent and sets BD09LL
 * coordinates; car route planning uses the navigation manager that initNavi starts, while walk and
 * bike planning start their own engines first. Location fixes, reverse geocoding results, POIs and
 * keyword suggestions are all converted into AddressResult, whose constructor strips region names
 * out of the street address. The asynchronous helpers create an SDK object when none is passed,
 * attach a listener, and report through Call or Runnable arguments; most errors only reach log,
 * which discards its text.
 */
package com.map.library;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.attach.OnItemSelect;
import android.support.tool.ArrayList;
import android.support.tool.Screen;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.util.List;

/**
 * Holds only static members and no instance state, so no instance is needed.
 */
public class Map {
//    定位所需权限
    public static String[] permission={Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 初始化百度地图服务，一般在Application初始化
     * @param application 全局上下文
     */
    public static void init(Application application, Runnable call){
        // 隐私合规
        SDKInitializer.setAgreePrivacy(application, true);
        // Both consent flags are set before initialize is called, so consent is already recorded
        // when initialization starts.
        LocationClient.setAgreePrivacy(true);
        try {
            // The coordinate type is set right after initialize, so LatLng values passed to the
            // map use BD09LL, matching the "bd09ll" option that getLocation requests.
            SDKInitializer.initialize(application);
            // 设置经纬度为BD09（百度）
            SDKInitializer.setCoordType(CoordType.BD09LL);
            log("SDK初始化成功");
            // call runs only after initialization and coordinate setup both succeed; on
            // BaiduMapSDKException it never runs and the message only reaches log, which discards
            // it.
            if (call != null) call.run();
        } catch (BaiduMapSDKException e) {
            log("SDK初始化异常："+e.getMessage());
        }
    }
    /**
     * 创建一个标注图标
     * @return
     */
    public static BitmapDescriptor createIcon(Context context,int resId,int width,int height){
        // The ImageView is added to a fresh RelativeLayout with width and height as its Pos, and
        // the layout itself is then rendered into the descriptor by createIcon(View).
        RelativeLayout main = new RelativeLayout(context);
        return createIcon(main.add(new ImageView(context).res(resId),new Pos(width,height)));
    }
//      通过View创建标注图标
    public static BitmapDescriptor createIcon(View view){
        return BitmapDescriptorFactory.fromView(view);
    }
    /**
     * 创建一个标注图标
     * @param context
     * @param resId
     * @return
     */
    public static BitmapDescriptor createIcon(Context context,int resId) {
        // Width and height both come from screen.dp(50.0f), so this overload always gives a square
        // icon.
        Screen screen=new Screen(context);
        return createIcon(context,resId,screen.dp(50.0f),screen.dp(50.0f));
    }
    public static void createMarker(Context context,BaiduMap map, LatLng latLng, int icon) {
        // Builds a new BitmapDescriptor from the resource on every call, then delegates to the
        // LatLng overload.
        createMarker(map, latLng, createIcon(context, icon));
    }

//      往地图上添加一个标注点
    public static void createMarker(BaiduMap map, double latitude, double longitude, BitmapDescriptor icon){
        // Wraps the raw coordinates in a LatLng so every marker overload ends in the same
        // addOverlay path.
        LatLng latLng = new LatLng(latitude, longitude);
        createMarker(map,latLng,icon);
    }
    /**
     * 在地图上放置一个标记
     * @param map      地图控件
     * @param latLng   位置坐标
     * @param icon     地图标记
     */
    public static void createMarker(BaiduMap map, LatLng latLng, BitmapDescriptor icon){
//        定义MarkerOptions对象
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(icon);
//        在地图上添加Marker，并显示
        map.addOverlay(markerOptions);
    }
    /**
     * 地址信息类
     */
    public static class AddressResult {
        /**
         * Becomes 0 when built from a BDLocation whose code cannot be parsed; see parseAdCode.
         */
        public int adCode;//行政代码
        public double latitude, longitude;//：纬度,经度
        /**
         * After trim runs, address holds only the part not covered by province, city and district,
         * while getAddress rebuilds the full text.
         */
        public String province, city, district, address;//：省,市,区,地址
        public AddressResult(int adCode, double latitude, double longitude, String province, String city, String district, String address){
            this.adCode=adCode;
            this.latitude=latitude;
            this.longitude=longitude;
            this.province=province;
            this.city=city;
            this.district=district;
            this.address=address;
            // Calling trim here means every instance, whichever converter built it, stores only
            // the street part in address.
            this.trim();
        }

        /**
         * Removes "中国"+province first, then the bare province, city and district, wherever they
         * occur in address. Example: province "P", city "C", district "D", address "中国PCDRoad5"
         * becomes "Road5". Removing the bare province first would leave a stray "中国". Returns this
         * so calls can chain.
         */
        public AddressResult trim(){
            if(province!=null)address=address.replace("中国"+province,"").replace(province,"");
            if(city!=null)address=address.replace(city,"");
            if(district!=null)address=address.replace(district,"");
            return this;
        }

        /**
         * Concatenates the four parts with no separator; a null part appears as the text "null",
         * and the empty strings used by some converters add nothing. With the trim example this
         * gives "PCDRoad5".
         */
        public String getAddress(){
            return province+city+district+address;
        }
        @Override
        public String toString() {
            // Used by log(AddressResult); shows the street part first, then region names,
            // coordinates and adCode.
            return address+"("+province+" "+city+" "+district+") "+latitude+","+longitude+" "+adCode;
        }
    }

    /**
     * Returns its argument so converters can wrap the constructor in one expression; the built
     * text goes to log(String), which drops it.
     */
    public static AddressResult log(AddressResult arg){
        log("AddressResult="+arg);
        return arg;
    }
    /**
     * 获取当前手机定位的地址
     * @param context
     * @param onItem
     */
    public static void getLocation(Context context, Call<AddressResult> onItem){
        // Delegates with no error callback, so failed fixes are dropped silently.
        getLocation(context, onItem, null);
    }
//      获取设备的定位信息
    public static void getLocation(Context context, Call<AddressResult> onItem, OnItemSelect onError){
        // A new LocationClient is built on every call and never reused, so overlapping calls run
        // independent clients.
        try {
            log("开始获取定位");
            // 声明LocationClient类对象
            LocationClient mLocationClient = new LocationClient(context);
//            声明LocationClientOption对象
            LocationClientOption option = new LocationClientOption();
//            设置是否开启gps
            option.setOpenGps(true);
//            设置百度地图定位
            option.setCoorType("bd09ll");
//            设置是否需要地址描述
            option.setIsNeedAddress(true);
//            设置是否需要地址描述
            option.setNeedNewVersionRgc(true);
//            设置获取数据的频率
            option.setScanSpan(1000);
//            设置定位参数
            mLocationClient.setLocOption(option);
//            设置监听器
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                // Although setScanSpan(1000) asks for repeated fixes, stop runs at the end of the
                // first callback, so each call normally delivers one result or one error.
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only GPS and network fix types count as success; any other type goes to
                    // onError with the numeric type, the SDK's description and a readable hint
                    // from getLocationError.
                    int i = location.getLocType();
                    if (i == BDLocation.TypeGpsLocation || i == BDLocation.TypeNetWorkLocation) {
                        // onItem is called without a null check, so this method requires a
                        // non-null success callback.
                        onItem.run(getAddress(location));
                    } else {
                        if (onError != null) {
                            // The first argument is always null here; the error is carried by the
                            // remaining three.
                            onError.run(null, location.getLocType(), location.getLocTypeDescription(), getLocationError(location));
                        }
                    }
//            获取定位数据 之后一定要调用stop方法来终止定位
                    mLocationClient.stop();
                }
            });
//            开始定位
            mLocationClient.start();
        }catch (Exception e){
            // Anything thrown while creating or starting the client is reported once with type
            // TypeNone, using the exception message as the description and as the end of the hint.
            log("获取定位错误："+e.getMessage());
            if (onError != null) {
                onError.run(null, BDLocation.TypeNone, e.getMessage(), "获取定位错误："+e.getMessage());
            }
        }
    }

    /**
     * Maps a few location type codes to fixed user-facing hints; any other code falls back to the
     * SDK's own description.
     */
    private static String getLocationError(BDLocation location){
        switch (location.getLocType()){
            case 62:
                return "无法获取有效定位依据，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位";
            case 63:
                return "没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位";
            case 69:
                return "定位失败，请检查定位服务开关是否打开";
            case 70:
                return "定位失败，请检查是否授予定位权限";
            case 71:
                return "定位失败，请检查定位服务开关是否打开，以及是否授予定位权限";
            default:
                return location.getLocTypeDescription();
        }
    }
    /**
     * 百度地图缩放到地点
     * @param map
     * @param latitude
     * @param longitude
     * @param zoom
     */
    public static void zoomToCenter(BaiduMap map,double latitude,double longitude,float zoom){
        // Sets center and zoom together in one setMapStatus call, without animation.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),zoom));
    }
    public static void zoomToCenter(BaiduMap map,double latitude,double longitude){
        // Uses a fixed zoom of 20.0f when none is given.
        zoomToCenter(map,latitude,longitude,20.0f);
    }
    /**
     * 地图中心移动监听
     * @param map
     * @param onChange
     */
    public static void getCameraCenter(BaiduMap map, Call<LatLng> onChange){
        // Installs a new status listener, replacing any set earlier on this map, so only one
        // caller tracks the center at a time.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the finish event reports, so onChange gets the final center once per drag
                // or zoom rather than during the movement.
                onChange.run(mapStatus.target);
            }
        });
    }
    /**
     * 根据坐标获取地址
     * @param geoCoder
     * @param latitude
     * @param longitude
     * @param onAddress
     * @param onPoiList
     */
    public static void getAddress(GeoCoder geoCoder, double latitude, double longitude, CallBack<AddressResult,AddressResult> onAddress, Call<ArrayList<AddressResult>> onPoiList){
        try {
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // Asks for the new-version result with a search radius of 500 around the point, which
            // fills the POI list read below.
            ReverseGeoCodeOption option = reverseGeoCodeOption
                    .location(new LatLng(latitude,longitude))
                    .newVersion(1)
                    .radius(500);

            // created remembers whether the coder was made here, so only a locally created coder
            // is destroyed; a caller-supplied coder stays alive for reuse.
            final boolean created = geoCoder==null;
            if(geoCoder==null) geoCoder = GeoCoder.newInstance();
            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals, and geoCoder is reassigned above.
            final GeoCoder coder = geoCoder;
            // This replaces the coder's previous listener, so overlapping requests on one shared
            // coder all end in the latest listener.
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
                    // The coder is destroyed before the result is processed; the result object is
                    // still read afterwards.
                    if(created) coder.destroy();
                    // A null result ends quietly, calling neither callback.
                    if(geoCodeResult==null) return;
                    try {
                        AddressResult data = getAddress(geoCodeResult);
                        // onAddress acts as a gate: the POI list is built only when it returns
                        // non-null and onPoiList is given, so returning null skips the POI work.
                        if(onAddress.run(data)!=null&&onPoiList!=null){
                            List<PoiInfo> pois = geoCodeResult.getPoiList();
                            if(pois!=null){
                                ArrayList<AddressResult> poiList = new ArrayList<>();
                                for (PoiInfo info:pois){
                                    // Skips a POI whose address plus name equals the main street
                                    // part, for example main address "Road5Tower" with POI address
                                    // "Road5" and name "Tower", so the spot already reported is
                                    // not listed twice.
                                    if(!data.address.equals(info.getAddress()+info.getName())){
                                        // A POI without a province takes the main result's
                                        // province, so trim can remove it from the POI address as
                                        // well.
                                        if(info.getProvince()==null||info.getProvince().equals("")){
                                            info.setProvince(data.province);
                                        }
                                        AddressResult r= getAddress(info);
                                        poiList.add(r);
                                    }
                                }
                                onPoiList.run(poiList);
                            } else {
                                // onPoiList gets null, not an empty list, when the result has no
                                // POI list; a list whose POIs were all skipped arrives empty.
                                onPoiList.run(null);
                            }
                        }
                    }catch (Exception e){
                        // Exceptions thrown by either callback are caught here too and only
                        // logged.
                        log("解析逆编码错误："+e.getMessage());
                    }
                }
            });

            // The request is asynchronous; results arrive only through the listener set above.
            geoCoder.reverseGeoCode(option);
        }catch (Exception e){
            log("逆编码错误："+e.getMessage());
        }
    }
    /**
     * 根据关键字搜索地址
     * @param suggestionSearch
     * @param name
     * @param city
     * @param onResult
     */
    public static void searchAddress(SuggestionSearch suggestionSearch, String name,String city,String district, Call<ArrayList<AddressResult>> onResult){
        try {
            // Same ownership rule as the reverse geocoder: a search object made here is destroyed
            // in its callback, one passed in is left alive.
            final boolean created = suggestionSearch==null;
            if(suggestionSearch==null) suggestionSearch = SuggestionSearch.newInstance();
            final SuggestionSearch search = suggestionSearch;
            suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                    if(created) search.destroy();
                    try {
                        // If getAllSuggestions returns null, onResult is never called, so the
                        // caller gets no reply at all.
                        List<SuggestionResult.SuggestionInfo> infos = suggestionResult.getAllSuggestions();
                        if (infos != null) {
                            ArrayList<AddressResult> data = new ArrayList<>();
                            for (SuggestionResult.SuggestionInfo info : infos) {
                                // Each suggestion is converted in its own try block, so one bad
                                // entry is logged and dropped while the rest still reach onResult.
                                try {
                                    data.add(getAddress(city, district,info));
                                }catch (Exception e){
                                    log("解析搜索地址错误："+e.getMessage());
                                }
                            }
                            onResult.run(data);
                        }
                    }catch (Exception e){
                        log("解析搜索地址错误："+e.getMessage());
                    }
                }
            });
            // A null city is replaced by a fixed default region; district is not sent with the
            // request and only affects how results are labelled.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city==null?"贵州":city).keyword(name));
        }catch (Exception e){
            log("搜索地址错误："+e.getMessage());
        }
    }
    /**
     * 百度地图移动到视口中
     * @param map
     * @param latLngBoundsBuilder
     * @param points
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void moveCameraRect(BaiduMap map, LatLngBounds.Builder latLngBoundsBuilder, ArrayList<LatLng> points, int left, int top, int right, int bottom){
        // A builder passed in keeps the points it already holds, so the bounds cover those as well
        // as points; with null a fresh builder covers only points.
        if(latLngBoundsBuilder==null)latLngBoundsBuilder = new LatLngBounds.Builder();
        latLngBoundsBuilder.include(points);
        // The four ints are passed to newLatLngBounds as edge paddings, keeping the fitted area
        // clear of those edges.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(),left,top,right,bottom));
    }

    /**
     * 地址转换
     * @param geoCodeResult
     * @return
     */
    public static AddressResult getAddress(ReverseGeoCodeResult geoCodeResult){
        log("ReverseGeoCodeResult="+geoCodeResult.toString());
        String address=null;
        // Only the first POI region is used; its name has the formatted address removed and the
        // rest is appended. Example: address "Road5" with region "Road5Mall" or region "Mall" both
        // give "Road5Mall".
        if(geoCodeResult.getPoiRegionsInfoList()!=null&&geoCodeResult.getPoiRegionsInfoList().size()>0){
            address = geoCodeResult.getPoiRegionsInfoList().get(0).regionName;
        }
        // Coordinates come from the result's location and region names from its address detail;
        // the constructor's trim then strips those names from the combined string.
        return log(new AddressResult(geoCodeResult.getAdcode(),
                geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude,
                geoCodeResult.getAddressDetail().province, geoCodeResult.getAddressDetail().city, geoCodeResult.getAddressDetail().district,
                geoCodeResult.getAddress()+(address!=null?address.replace(geoCodeResult.getAddress(),""):"")));
    }
    public static AddressResult getAddress(PoiInfo info){
        log("PoiInfo="+info.toString());
        // District is passed as an empty string, so AddressResult.getAddress adds nothing for it;
        // the name has the address removed before being appended, as in the reverse geocode
        // converter.
        return log(new AddressResult(info.getAdCode(),
                info.getLocation().latitude, info.getLocation().longitude,
                info.getProvince(), info.getCity(), "",
                info.getAddress()+(info.name!=null?info.name.replace(info.getAddress(),""):"")));
    }
    public static AddressResult getAddress(BDLocation location){
        // The address text is available because getLocation requests it with
        // setIsNeedAddress(true).
        log("BDLocation="+location.toString());
        // A missing or non-numeric adCode becomes 0.
        return log(new AddressResult(parseAdCode(location.getAdCode()),
                location.getLatitude(), location.getLongitude(),
                location.getProvince(), location.getCity(), location.getDistrict(),
                location.getAddress().address));
    }
    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * one catch covers both.
     */
    private static int parseAdCode(String adCode){
        try {
            return Integer.parseInt(adCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static AddressResult getAddress(String city,String district,SuggestionResult.SuggestionInfo info){
        log("SuggestionInfo="+info.toString());
        // When the suggestion lies outside the requested city or district, its key is prefixed
        // with its own city and district. Example: requested city "A", suggestion city "B",
        // district "E", key "Mall" gives "BEMall". Province is passed as an empty string.
        if(!info.city.equals(city) ||!info.district.equals(district))
            info.setKey(info.city + info.district+info.getKey());
        return log(new AddressResult(info.getAdCode(),
                info.pt.latitude, info.pt.longitude,
                "", info.getCity(), info.getDistrict(), info.getKey()));
    }
    /**
     * 初始化导航模块
     */
    public static void initNavi(Application application, Runnable onInitSuccess) {
        // The navigation manager starts asynchronously; onInitSuccess runs only from initSuccess,
        // never from the authorization or failure callbacks.
        BNaviInitConfig config = new BNaviInitConfig.Builder().naviInitListener(new IBaiduNaviManager.INaviInitListener() {
            //                授权回调
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 counts as authorized; either way the result is only logged and neither
                // triggers nor blocks onInitSuccess.
                if (0 == status) {
                    log("授权成功！");
                } else {
                    log("授权失败:" + msg);
                }
            }
            @Override
            public void initStart() {
                log("导航初始化开始");

            }

            @Override
            public void initSuccess() {
                log("导航初始化成功");
                if (onInitSuccess != null) onInitSuccess.run();
            }
            @Override
            public void initFailed(int i) {
                // A failed init only logs its code; no callback tells the caller.
                log("导航初始化失败:" + i);
            }
        }).build();

//            传入context启动导航引擎
        BaiduNaviManagerFactory.getBaiduNaviManager().init(application.getApplicationContext(), config);
    }

    public static void initNaviTTS(Application application,String appID,String appKey,String signKey){
        // Passes null as secretKey, so the builder is left without one.
        initNaviTTS(application,appID,appKey,null,signKey);
    }
    public static void initNaviTTS(Application application,String appID,String appKey,String secretKey,String signKey){
//        初始化导航TTS功能
        BNTTsInitConfig.Builder ttsBuidler=new BNTTsInitConfig.Builder();
        // signKey is passed to authSn; appID, appKey and signKey are set on every call.
        ttsBuidler.context(application.getApplicationContext()).appId(appID).appKey(appKey).authSn(signKey);
        // secretKey is optional and only set when non-null.
        if(secretKey!=null) ttsBuidler.secretKey(secretKey);
        BaiduNaviManagerFactory.getTTSManager().initTTS(ttsBuidler.build());
    }

    /**
     * 创建路径计算点
     */
    public static BNRoutePlanNode naviNode(double latitude,double longitude,String name){
        // Wraps a latitude, longitude and display name into a route node for initNaviCarRoutePlan.
        return new BNRoutePlanNode.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .name(name)
                .build();
    }
    /**
     * testStartNode and testStartLocation share the same coordinates, as do testStopNode and
     * testStopLocation, so car planning and walk or bike planning can be tried over one route.
     */
    public static BNRoutePlanNode testStartNode(){
        return naviNode(26.593528,106.637463,"普天中央国际.智苑");
    }
    public static BNRoutePlanNode testStopNode(){
        return naviNode(26.604830,106.631903,"世纪金源购物中心");
    }
    /**
     * Keep these coordinates equal to the node versions above if either pair changes.
     */
    public static LatLng testStartLocation(){
        return new LatLng(26.593528,106.637463);
    }
    public static LatLng testStopLocation(){
        return new LatLng(26.604830,106.631903);
    }
    /**
     * 百度地图驾车规划
     * @param list
     */
    public static void initNaviCarRoutePlan(Runnable runnable, BNRoutePlanNode... list){
        // Copies the varargs into a List because routePlan takes a list; nodes keep the order
        // given.
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        for (BNRoutePlanNode node:list){
            nodes.add(node);
        }

        // The Handler is bound to the main Looper, so handleMessage and runnable run on the UI
        // thread whatever thread called this.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(
                nodes,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    // 算路状态：1000 开始，1002 成功，1003 失败，8000 准备完成
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1000: {
                                log("驾车算路开始");
                                break;
                            }
                            case 1002: {
                                log("驾车算路成功");
                                break;
                            }
                            case 1003: {
                                log("驾车算路失败");
                                break;
                            }
                            case 8000: {
                                log("驾车算路准备完成");
                                // runnable runs only at 8000; on 1003 only a log call runs.
                                if(runnable!=null) runnable.run();
                                break;
                            }
                            default:
                                break;
                        }
                    }

                });
    }
    /**
     * 步行导航算路
     * @param activity
     * @param startLocation
     * @param stopLocation
     */
    public static void initNaviWalkRoutePlan(Activity activity, LatLng startLocation, LatLng stopLocation, Runnable runnable){

        // Only locations are set on the walk nodes; the parameter object is built before the
        // engine starts and is captured by the success callback below.
        WalkRouteNodeInfo startNodeInfo = new WalkRouteNodeInfo();
        startNodeInfo.setLocation(startLocation);
        WalkRouteNodeInfo endNodeInfo = new WalkRouteNodeInfo();
        endNodeInfo.setLocation(stopLocation);
        WalkNaviLaunchParam param = new WalkNaviLaunchParam().startNodeInfo(startNodeInfo).endNodeInfo(endNodeInfo);
        param.extraNaviMode(0);
        IWRoutePlanListener planListener = new IWRoutePlanListener() {

            @Override
            public void onRoutePlanStart() {
                log("步行导航算路开始");
            }

            @Override
            public void onRoutePlanSuccess() {
                log("步行导航算路成功");
                // runnable runs only after successful planning; failure only logs.
                if(runnable!=null) runnable.run();
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {
                log("步行导航算路失败");
            }
        };
        // 开启步行路线规划
        try {
            // Planning must wait for the engine: routePlanWithRouteNode is called only from
            // engineInitSuccess, and a failed init is undone with unInitNaviEngine.
            WalkNavigateHelper.getInstance().initNaviEngine(activity, new IWEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    log("步行导航初始化成功");
                    WalkNavigateHelper.getInstance().routePlanWithRouteNode(param, planListener);
                }

                @Override
                public void engineInitFail() {
                    log("步行导航初始化失败");
                    WalkNavigateHelper.getInstance().unInitNaviEngine();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by initNaviEngine land here; asynchronous
            // failures go through engineInitFail.
            log("步行导航初始化错误："+e.getMessage());
        }
    }
    /**
     * 骑行导航算路
     * @param activity
     * @param startLocation
     * @param stopLocation
     */
    public static void initNaviBikeRoutePlan(Activity activity, LatLng startLocation, LatLng stopLocation, Runnable runnable){
        // Same flow as the walk helper with bike types; no extra navigation mode is set here.
        BikeRouteNodeInfo startNodeInfo = new BikeRouteNodeInfo();
        startNodeInfo.setLocation(startLocation);
        BikeRouteNodeInfo endNodeInfo = new BikeRouteNodeInfo();
        endNodeInfo.setLocation(stopLocation);
        BikeNaviLaunchParam param = new BikeNaviLaunchParam().startNodeInfo(startNodeInfo).endNodeInfo(endNodeInfo);
        IBRoutePlanListener planListener= new IBRoutePlanListener() {

            @Override
            public void onRoutePlanStart() {
                log("骑行导航算路开始");
            }

            @Override
            public void onRoutePlanSuccess() {
                log("骑行导航算路成功");
                // runnable runs only after successful planning; failure only logs.
                if(runnable!=null) runnable.run();
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                log("骑行导航算路失败");
            }
        };
        try {
            // Route planning again waits for engineInitSuccess; on engineInitFail the bike engine
            // is released through unInitNaviEngine.
            BikeNavigateHelper.getInstance().initNaviEngine(activity, new IBEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    log("骑行导航初始化成功");
                    BikeNavigateHelper.getInstance().routePlanWithRouteNode(param, planListener);
                }

                @Override
                public void engineInitFail() {
                    log("骑行导航初始化失败");
                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                }
            });
        } catch (Exception e) {
            log("骑行导航初始化错误："+e.getMessage());
        }
    }

    /**
     * 日志钩子，不输出内容，原样返回
     * @param log 日志信息
     */
    public static String log(String log){
        // Callers still build every message string, including toString calls on SDK results, even
        // though nothing uses the returned text.
        return log;
    }

}
