/*
 * Navigation picker view that routes from a start point to an end point through one of three
 * external map apps. At inflation, each app's label is set to show whether its package is
 * installed, and that label text is later the only record of the installed state. On a click, both
 * points are parsed from strings and converted from BD-09 to GCJ-02. The chosen app is then opened
 * through its own URI scheme, or its store page when marked not installed. All six setters must be
 * called before any button is clicked.
 */
package com.fenbevio.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbevio.R;
import com.fenbevio.bean.Coordinate;
import com.fenbevio.util.AppUtils;
import com.fenbevio.util.CoordinateConverter;
import com.fenbevio.util.ToastHelper;

public class DialogMapNavi extends RelativeLayout {
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_gaode_map)
    TextView tvGaodeMap;
    @BindView(R.id.tv_baidu_map)
    TextView tvBaiduMap;
    @BindView(R.id.tv_tengxun_map)
    TextView tvTengxunMap;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The points are kept as raw strings and treated as BD-09. Baidu receives them unchanged,
     * while Amap and Tencent receive the GCJ-02 conversion made in onClick.
     */
    private String sLng;//起点
    private String sLat;
    private String sAddress;
    private String eLng;//终点
    private String eLat;
    private String eAddress;

    public DialogMapNavi(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DialogMapNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DialogMapNavi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = RelativeLayout.inflate(context, R.layout.dialog_map_navi, this);
        ButterKnife.bind(this, view);

        // Installation is checked once here, so an app installed while this view exists still
        // shows as not installed. onClick looks for the "未安装" marker in these labels, so any new
        // label wording must keep that marker in step.
        tvBaiduMap.setText(AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap") ? "百度地图" : "百度地图(未安装)");
        tvGaodeMap.setText(AppUtils.isPackageInstalled(context, "com.autonavi.minimap") ? "高德地图" : "高德地图(未安装)");
        tvTengxunMap.setText(AppUtils.isPackageInstalled(context, "com.tencent.map") ? "腾讯地图" : "腾讯地图(未安装)");
    }

    @OnClick({R.id.tv_gaode_map, R.id.tv_baidu_map, R.id.tv_tengxun_map, R.id.tv_cancel})
    public void onClick(View view) {
        // This parsing runs on every click, including cancel. A null coordinate throws
        // NullPointerException and a non-numeric one throws NumberFormatException before the
        // switch is reached. Cancel has no case below, so it does nothing here.
        Coordinate bd09Start = new Coordinate();
        bd09Start.setLatitude(Double.parseDouble(sLat));
        bd09Start.setLongitude(Double.parseDouble(sLng));
        Coordinate gcj02Start = CoordinateConverter.bd09ToGcj02(bd09Start);

        Coordinate bd09End = new Coordinate();
        bd09End.setLatitude(Double.parseDouble(eLat));
        bd09End.setLongitude(Double.parseDouble(eLng));
        Coordinate gcj02End = CoordinateConverter.bd09ToGcj02(bd09End);

        switch (view.getId()) {
            case R.id.tv_baidu_map://百度地图
                if (tvBaiduMap.getText().toString().contains("未安装"))
                    AppUtils.openAppStore(getContext(), "com.baidu.BaiduMap");
                else {
                    ToastHelper.showPlainToast("即将用百度地图打开导航");
                    // The coordinates are concatenated as the original strings, latitude first.
                    // For example, sLat "39.9" and sLng "116.4" give "latlng:39.9,116.4". The
                    // place names are URI-encoded because they share the query with the '|'
                    // separators.
                    Uri uri = Uri.parse("baidumap://map/direction" +
                            "?origin=name:" + Uri.encode(sAddress) + "|latlng:" + sLat + "," + sLng +
                            "&destination=latlng:" + eLat + "," + eLng + "|name:" + Uri.encode(eAddress) +
                            "&mode=driving");
                    getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
            case R.id.tv_gaode_map://高德地图
                if (tvGaodeMap.getText().toString().contains("未安装"))
                    AppUtils.openAppStore(getContext(), "com.autonavi.minimap");
                else {
                    ToastHelper.showPlainToast("即将用高德地图打开导航");
                    // The converted doubles are appended through Double.toString. Start and end
                    // each pass latitude, longitude and an encoded name as separate query
                    // parameters.
                    Uri uri = Uri.parse("amapuri://route/plan/" +
                            "?&slat=" + gcj02Start.getLatitude() + "&slon=" + gcj02Start.getLongitude() + "&sname=" + Uri.encode(sAddress) +
                            "&dlat=" + gcj02End.getLatitude() + "&dlon=" + gcj02End.getLongitude() + "&dname=" + Uri.encode(eAddress) +
                            "&dev=0&t=0");
                    getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
            case R.id.tv_tengxun_map://腾讯地图
                if (tvTengxunMap.getText().toString().contains("未安装"))
                    AppUtils.openAppStore(getContext(), "com.tencent.map");
                else {
                    // The coordinate pairs here are GCJ-02 in latitude,longitude order, and only
                    // the two place names are URI-encoded.
                    Uri uri = Uri.parse("qqmap://map/routeplan" +
                            "?type=drive" +
                            "&from=" + Uri.encode(sAddress) +
                            "&fromcoord=" + gcj02Start.getLatitude() + "," + gcj02Start.getLongitude() +
                            "&to=" + Uri.encode(eAddress) +
                            "&tocoord=" + gcj02End.getLatitude() + "," + gcj02End.getLongitude() +
                            "&referer=商易通");
                    getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                break;
        }
    }

    /**
     * The setters store their values without any checks. Validation effectively happens only when
     * onClick parses the coordinate strings.
     */
    public void seteAddress(String eAddress) {
        this.eAddress = eAddress;
    }

    public void seteLat(String eLat) {
        this.eLat = eLat;
    }

    public void seteLng(String eLng) {
        this.eLng = eLng;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public void setsLat(String sLat) {
        this.sLat = sLat;
    }

    public void setsLng(String sLng) {
        this.sLng = sLng;
    }
}
