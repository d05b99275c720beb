/*
 * Helpers for a vehicle map. addMarkerMap merges a fresh vehicle record with the one stored on a
 * map marker, showInfoWindow fills a marker's info window from that stored record, and getAddress
 * puts a place name for given coordinates into a TextView. The marker must carry an AMap Text
 * whose attached object is a CarInfoEntity; both marker methods read the record through that
 * chain, and any other type throws ClassCastException. A shared DecimalFormat renders the
 * decimals, and getCenterOfGravityPoint computes a polygon's area centroid.
 */
package com.jallatec.newhdconcrete.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.model.getAddressModelImpl;

import java.text.DecimalFormat;
import java.util.List;

public class CommonMethod {

    /**
     * No grouping, at most eleven fraction digits, trailing zeros dropped and no forced leading
     * zero: 12.50 becomes "12.5", 3.0 becomes "3" and 0.5 becomes ".5".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("###################.###########");

    /**
     * 用新的车辆信息与地图标记上已有的车辆信息合并
     *
     * @param carInfoEntity
     * @param text
     */
    public static CarInfoEntity addMarkerMap(CarInfoEntity carInfoEntity, Marker text) {
        if (text != null) {
            // entity is the record already on the map; the lost-packet path below mutates and
            // returns it, so the marker's stored record changes in place.
            Text text2 = (Text) text.getObject();
            // 拿到车牌对应的车辆信息
            CarInfoEntity entity = (CarInfoEntity) text2.getObject();

            // Missing here means empty or the text "null": new oil "" with old oil "35" ends up as
            // "35".
            if (!TextUtils.isEmpty(carInfoEntity.getPositionResult()) && !"0".equals(carInfoEntity.getPositionResult())) {
                // 有效定位数据：缺失的油量、调度状态、运力站沿用之前的信息
                if (TextUtils.isEmpty(carInfoEntity.getOil()) || "null".equals(carInfoEntity.getOil())) {
                    carInfoEntity.setOil(entity.getOil());
                }
                if (TextUtils.isEmpty(carInfoEntity.getScheduleStatus()) || "null".equals(carInfoEntity.getScheduleStatus())) {
                    carInfoEntity.setScheduleStatus(entity.getScheduleStatus());
                }
                if (TextUtils.isEmpty(carInfoEntity.getCapacityStationName()) || "null".equals(carInfoEntity.getCapacityStationName())) {
                    carInfoEntity.setCapacityStationName(entity.getCapacityStationName());
                }
                // The new object is returned and the stored record is only read, so this path
                // leaves the marker's record unchanged.
                return carInfoEntity;
            }

            // 丢包数据：把有值的字段更新到之前存在的车辆信息上
            entity.setPositionResult(carInfoEntity.getPositionResult());
            // Strings count as missing when empty; oil and schedule status also count as missing
            // when they are "null".
            if (!TextUtils.isEmpty(carInfoEntity.getOil()) && !"null".equals(carInfoEntity.getOil())) {
                entity.setOil(carInfoEntity.getOil());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getScheduleStatus()) && !"null".equals(carInfoEntity.getScheduleStatus())) {
                entity.setScheduleStatus(carInfoEntity.getScheduleStatus());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getTime())) {
                entity.setTime(carInfoEntity.getTime());
            }

            // Coordinates are copied unless NaN or infinite, so 0.0 still overwrites the previous
            // position.
            if (!Double.isNaN(carInfoEntity.getLat()) && !Double.isInfinite(carInfoEntity.getLat()))
                entity.setLat(carInfoEntity.getLat());
            if (!Double.isNaN(carInfoEntity.getLon()) && !Double.isInfinite(carInfoEntity.getLon()))
                entity.setLon(carInfoEntity.getLon());
            if (!Double.isNaN(carInfoEntity.getMarsLat()) && !Double.isInfinite(carInfoEntity.getMarsLat()))
                entity.setMarsLat(carInfoEntity.getMarsLat());
            if (!Double.isNaN(carInfoEntity.getMarsLon()) && !Double.isInfinite(carInfoEntity.getMarsLon()))
                entity.setMarsLon(carInfoEntity.getMarsLon());

            if (!TextUtils.isEmpty(carInfoEntity.getSpeed())) {
                entity.setSpeed(carInfoEntity.getSpeed());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getDir())) {
                entity.setDir(carInfoEntity.getDir());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getHeight())) {
                entity.setHeight(carInfoEntity.getHeight());
            }
            // Recorder speed is a nullable object, so null alone marks it missing.
            if (carInfoEntity.getRecorderSpeed() != null) {
                entity.setRecorderSpeed(carInfoEntity.getRecorderSpeed());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getMile())) {
                entity.setMile(carInfoEntity.getMile());
            }

            if (!TextUtils.isEmpty(carInfoEntity.getAccFlag())) {
                entity.setAccFlag(carInfoEntity.getAccFlag());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getBeaterStatus())) {
                entity.setBeaterStatus(carInfoEntity.getBeaterStatus());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getPictureColorStatus())) {
                entity.setPictureColorStatus(carInfoEntity.getPictureColorStatus());
            }

            if (!TextUtils.isEmpty(carInfoEntity.getGprsStatus())) {
                entity.setGprsStatus(carInfoEntity.getGprsStatus());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getAlarmDetail())) {
                entity.setAlarmDetail(carInfoEntity.getAlarmDetail());
            }
            if (!TextUtils.isEmpty(carInfoEntity.getPosStatus())) {
                entity.setPosStatus(carInfoEntity.getPosStatus());
            }

            // Unlike the fields above, capacity station is copied without a check, so an empty
            // value replaces the old one.
            entity.setCapacityStationName(carInfoEntity.getCapacityStationName());
            return entity;
        } else {
            // No marker yet: the only default is oil "0" when it is empty or "null", and the new
            // record is returned as is.
            if (TextUtils.isEmpty(carInfoEntity.getOil()) || "null".equals(carInfoEntity.getOil())) {
                carInfoEntity.setOil("0");
            }
        }
        return carInfoEntity;

    }


    /**
     * 地图上显示详细信息
     *
     * @param text
     * @param window
     */
    public static void showInfoWindow(Marker text, View window, final Context context, GeocodeSearch geocoderSearch) {
        // Reads the record through the marker's Text, so it must run on a marker set up the way
        // addMarkerMap expects.
        Text text2 = (Text) text.getObject();
        CarInfoEntity entity = (CarInfoEntity) text2.getObject();

        // Switches the marker's icon to the resource ParChange.getBigCarState picks for the
        // picture color status.
        text.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(entity.getPictureColorStatus())));
        String carid = entity.getCertId();
        String speed = entity.getSpeed();
        Double recorderSpeed = entity.getRecorderSpeed();
        TextView mTvCarid = (TextView) window.findViewById(R.id.tv_carid);
        TextView mFuel = window.findViewById(R.id.tv_fuel);
        TextView mTvCurrentSpeed = window.findViewById(R.id.tv_current_speed);
        TextView mTvReportedTime = window.findViewById(R.id.tv_reported_time);
        TextView mTvAlarmDesc = window.findViewById(R.id.tv_alarm_desc);
        TextView mNumberTurns = window.findViewById(R.id.tv_number_turns);
        TextView mRollAngle = window.findViewById(R.id.tv_roll_angle);
        TextView mTvTransportCapacity = window.findViewById(R.id.tv_transport_capacity);
        TextView mvehiclyLoadTV = window.findViewById(R.id.vehicle_load_tv);
        TextView windowTv1 = window.findViewById(R.id.window_text_tv1);
        TextView windowTv2 = window.findViewById(R.id.window_text_tv2);
        TextView windowTv3 = window.findViewById(R.id.window_text_tv3);
        TextView windowTv4 = window.findViewById(R.id.window_text_tv4);
        TextView windowTv5 = window.findViewById(R.id.window_text_tv5);
        TextView windowTv6 = window.findViewById(R.id.window_text_tv6);
        TextView windowTv7 = window.findViewById(R.id.window_text_tv7);
        TextView windowTv8 = window.findViewById(R.id.window_text_tv8);

        TextView windowTv9 = window.findViewById(R.id.window_text_tv9);
        LinearLayout lastTextll = window.findViewById(R.id.last_text_ll);
        TextView dailyVolumeTV = window.findViewById(R.id.daily_volume_tv);
        TextView timesTV = window.findViewById(R.id.times_day);
        TextView tvState = window.findViewById(R.id.tv_state);
        TextView tvPositionState = window.findViewById(R.id.tv_position_state);
        TextView tv_address = window.findViewById(R.id.tv_address);

        // The address lookup starts before the other fields are filled. Its text is set from
        // getAddress's callback, or not at all when the context isn't an Activity.
        getAddress(entity.getMarsLat(), entity.getMarsLon(), tv_address, context);

        // Shows the car id alone, or with the self id in brackets when one exists: certId "A1" and
        // selfId "07" give "A1(07)". An empty certId leaves the old text.
        if (!TextUtils.isEmpty(carid)) {
            mTvCarid.setText(carid);
            String selfId = entity.getSelfId();
            if (!TextUtils.isEmpty(selfId)) {
                mTvCarid.setText(carid + "(" + selfId + ")");
            }
        }

        mFuel.setText(context.getString(R.string.Oil_surface, entity.getOil()));
        String accFlag = entity.getAccFlag();
        String positionResult = entity.getPositionResult();
        String beaterStatus = entity.getBeaterStatus();
        // One line combines the ACC, position-result and mixer states, each turned into text by
        // ParChange.
        tvState.setText(context.getString(R.string.Position_status, ParChange.getAccState(accFlag), ParChange.getPosBackPosState(positionResult), ParChange.getStirState(beaterStatus)));
        String trunTimes = entity.getTrunTimes();
        if (!TextUtils.isEmpty(trunTimes)) {
            mNumberTurns.setText("(" + trunTimes + "圈)");
        } else {
            mNumberTurns.setText("");
        }

        String rollAngle = entity.getRollAngle();
        if (!TextUtils.isEmpty(rollAngle)) {
            mRollAngle.setText(context.getString(R.string.Text_RollAngle, rollAngle));
        } else {
            mRollAngle.setText("转速：--");
        }

        tvPositionState.setText(ParChange.getCarStates(entity.getPosStatus()));

        // Schedule status picks the layout of the nine window lines. Any value other than 0 to 7
        // leaves the lines as they were last set.
        if (!TextUtils.isEmpty(entity.getScheduleStatus())) {
            String scheduleStatus = entity.getScheduleStatus();
            if (scheduleStatus.equals("6")) {
                lastTextll.setVisibility(View.VISIBLE);
                windowTv1.setText(context.getString(R.string.Text_Str1, entity.getLoginDashTime()));
                windowTv2.setText(context.getString(R.string.Text_Str2, entity.getTaskStartTime()));
                windowTv3.setText(context.getString(R.string.Text_Str3, entity.getLogoutDashtime()));
                windowTv4.setText(context.getString(R.string.Text_Str4, entity.getLoginBuildTime()));
                windowTv5.setText(context.getString(R.string.Text_Str5, entity.getWaitUnloadTime()));
                windowTv6.setText(context.getString(R.string.Text_Str6, entity.getUnloadTime()));
                windowTv7.setText(context.getString(R.string.Text_Str7, entity.getUnloadCount()));
                windowTv8.setText(context.getString(R.string.Text_Str8, entity.getLastUnloadTime()));
                windowTv9.setText(context.getString(R.string.Text_Str9, entity.getBuildingName()));
            } else if (scheduleStatus.equals("7")) {
                lastTextll.setVisibility(View.VISIBLE);
                windowTv1.setText(context.getString(R.string.Text_Str1, entity.getLoginDashTime()));
                windowTv2.setText(context.getString(R.string.Text_Str2, entity.getTaskStartTime()));
                windowTv3.setText(context.getString(R.string.Text_Str3, entity.getLogoutDashtime()));
                windowTv4.setText(context.getString(R.string.Text_Str4, entity.getLoginBuildTime()));
                windowTv5.setText(context.getString(R.string.Text_Str5, entity.getWaitUnloadTime()));
                windowTv6.setText(context.getString(R.string.Text_Str6, entity.getUnloadTime()));
                windowTv7.setText(context.getString(R.string.Text_Str7, entity.getUnloadCount()));
                windowTv8.setText(context.getString(R.string.Text_Str10, entity.getLogoutBuildtime()));
                windowTv9.setText(context.getString(R.string.Text_Str9, entity.getBuildingName()));
            } else if (scheduleStatus.equals("3")) {
                lastTextll.setVisibility(View.GONE);
                String restFlagSub = entity.getRestFlagSub();
                if (!TextUtils.isEmpty(restFlagSub) && !"null".equals(restFlagSub)) {
                    if ("1".equals(restFlagSub)) {
                        windowTv1.setText(context.getString(R.string.Text_Str11, entity.getSetRestTime()));
                        windowTv2.setText(context.getString(R.string.Text_Str12, entity.getRestTime()));
                    } else if ("2".equals(restFlagSub)) {
                        windowTv1.setText(context.getString(R.string.Text_Str13, entity.getSetRestTime()));
                        windowTv2.setText(context.getString(R.string.Text_Str14, entity.getRestTime()));
                    } else if ("3".equals(restFlagSub)) {
                        windowTv1.setText(context.getString(R.string.Text_Str15, entity.getSetRestTime()));
                        windowTv2.setText(context.getString(R.string.Text_Str16, entity.getRestTime()));
                    }
                } else {
                    windowTv1.setText(context.getString(R.string.Text_Str11, entity.getSetRestTime()));
                    windowTv2.setText(context.getString(R.string.Text_Str12, entity.getRestTime()));
                }
                windowTv3.setVisibility(View.GONE);
                windowTv4.setVisibility(View.GONE);
                windowTv5.setVisibility(View.GONE);
            } else if (scheduleStatus.equals("1") || scheduleStatus.equals("2") || scheduleStatus.equals("5")) {
                lastTextll.setVisibility(View.GONE);
                windowTv1.setText(context.getString(R.string.Text_Str1, entity.getLoginDashTime()));
                windowTv2.setText(context.getString(R.string.Text_Str2, entity.getTaskStartTime()));
                windowTv3.setText(context.getString(R.string.Text_Str3, entity.getLogoutDashtime()));
                Double mileageFromBuilding = entity.getMileageFromBuilding();
                if (mileageFromBuilding == null || mileageFromBuilding <= 0) {
                    windowTv4.setText("距离工地：-- km");
                } else {
                    windowTv4.setText("距离工地：" + decimalFormat.format(mileageFromBuilding) + " km");
                }

                windowTv5.setText(context.getString(R.string.Text_Str9, entity.getBuildingName()));
            } else if (scheduleStatus.equals("0") || scheduleStatus.equals("4")) {
                lastTextll.setVisibility(View.GONE);
                windowTv1.setText(context.getString(R.string.Text_Str1, entity.getLoginDashTime()));
                windowTv2.setText("排队时长：" + entity.getQueueTime());
                windowTv3.setText(context.getString(R.string.Text_Str2, entity.getTaskStartTime()));
                windowTv4.setText(context.getString(R.string.Text_Str9, entity.getBuildingName()));
                windowTv5.setVisibility(View.GONE);
            }
        } else {
            // With no schedule status, every schedule line and the last block are hidden, leaving
            // only the common fields below.
            windowTv1.setVisibility(View.GONE);
            windowTv2.setVisibility(View.GONE);
            windowTv3.setVisibility(View.GONE);
            windowTv4.setVisibility(View.GONE);
            windowTv5.setVisibility(View.GONE);
            lastTextll.setVisibility(View.GONE);
        }

        timesTV.setText("当日趟次：" + entity.getTotalTrain());
        Double totalSquare = entity.getTotalSquare();
        // Daily volume follows the same null-or-not-positive rule as distance, so 8.0 prints as 8.
        if (totalSquare == null || totalSquare <= 0) {
            dailyVolumeTV.setText("当日方量：--");
        } else {
            dailyVolumeTV.setText("当日方量：" + decimalFormat.format(totalSquare));
        }

        mTvTransportCapacity.setText("运力搅拌站：" + entity.getCapacityStationName());

        String vehicleLoad = entity.getVehicleLoad();
        // Load counts as missing when it is empty, "null" or exactly "0"; a value such as "0.0"
        // still prints.
        if (TextUtils.isEmpty(vehicleLoad) || "null".equals(vehicleLoad) || "0".equals(vehicleLoad)) {
            mvehiclyLoadTV.setText("车辆载重：--");
        } else {
            mvehiclyLoadTV.setText("车辆载重：" + vehicleLoad + " 吨");
        }

        // An empty speed shows as 0. Recorder speed shows "--" only when null or negative, so
        // speed "45" with recorder 44.0 shows 45 | 44, and a recorder 0.0 prints 0.
        if (TextUtils.isEmpty(speed)) {
            speed = "0";
        }
        if (recorderSpeed == null || recorderSpeed < 0) {
            mTvCurrentSpeed.setText("速度：" + speed + " | --（记录仪） km/h");
        } else {
            mTvCurrentSpeed.setText("速度：" + speed + " | " + decimalFormat.format(recorderSpeed) + "（记录仪） km/h");
        }
        // The reported-time line is hidden rather than blanked when no time is known.
        if (!TextUtils.isEmpty(entity.getTime())) {
            mTvReportedTime.setVisibility(View.VISIBLE);
            mTvReportedTime.setText("定位时间：" + entity.getTime());
        } else {
            mTvReportedTime.setVisibility(View.GONE);
        }


        // Alarm text counts as missing when it is empty or the text "null".
        if (TextUtils.isEmpty(entity.getAlarmDetail()) || "null".equals(entity.getAlarmDetail())) {
            mTvAlarmDesc.setText("报警信息：--");
        } else {
            mTvAlarmDesc.setText("报警信息：" + entity.getAlarmDetail());
        }
    }

    /**
     * Returns "0" for null, zero or negative values, otherwise the shared format: 2.50 gives "2.5"
     * and -1.0 gives "0".
     */
    public static String getDoubleStr(Double value) {
        if (value == null || value <= 0) {
            return "0";
        } else {
            return decimalFormat.format(value);
        }
    }

    /**
     * The result goes into tvPosition from the listener callbacks rather than being returned.
     */
    public static void getAddress(double marsLat, double marsLon, TextView tvPosition, Context context) {
        // NaN or infinite coordinates get the bare label and no lookup is made.
        if (Double.isNaN(marsLat) || Double.isNaN(marsLon)
                || Double.isInfinite(marsLat) || Double.isInfinite(marsLon)) {
            tvPosition.setText("定位地点：");
            return;
        }
        // Only an Activity context starts a lookup; any other context just logs and leaves
        // tvPosition untouched.
        if (context instanceof Activity) {
            getAddressModelImpl model = new getAddressModelImpl(context);
            // The query string is built from the raw doubles: 30.5 and 114.3 give
            // "?marsLat=30.5&marsLon=114.3".
            model.getMessage("?marsLat=" + String.valueOf(marsLat) + "&marsLon=" + String.valueOf(marsLon), new IContract.IListener() {
                @Override
                public void onSuccess(String address) {
                    // A null address keeps the label and shows no place name.
                    if (address != null) {
                        String toString = address.toString();
                        tvPosition.setText("定位地点：" + toString);
                    } else {
                        tvPosition.setText("定位地点：");
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    Logger.e("lyt", "地址解析失败：" + errMsg);
                    // On failure the error is logged and the label shows a parse-failed message
                    // instead of an address.
                    tvPosition.setText("定位地点：解析失败");
                }
            });
        } else {
            Logger.e("lyt", "Context must be an Activity");
        }
    }

    /**
     * Area-weighted centroid by the shoelace formula, with latitude as x and longitude as y. The
     * list must hold at least one point; an empty list reaches get(0) and throws.
     */
    public static LatLng getCenterOfGravityPoint(List<LatLng> mPolygonPoints) {
        double area = 0.0;//多边形面积
        double Gx = 0.0, Gy = 0.0;// 重心的x、y
        // i runs from 1 to size so that each edge pairs point i-1 with point i, and i % size wraps
        // the last edge back to point 0, closing the polygon.
        for (int i = 1; i <= mPolygonPoints.size(); i++) {
            double iLat = mPolygonPoints.get(i % mPolygonPoints.size()).latitude;
            double iLng = mPolygonPoints.get(i % mPolygonPoints.size()).longitude;
            double nextLat = mPolygonPoints.get(i - 1).latitude;
            double nextLng = mPolygonPoints.get(i - 1).longitude;
            // Half the edge's cross product is the signed area of the triangle formed with the
            // origin. Vertex order sets the sign, which cancels in the division below.
            double temp = (iLat * nextLng - iLng * nextLat) / 2.0;
            area += temp;
            // Each triangle's centroid coordinate is a third of the edge's summed coordinates (the
            // origin adds 0), weighted by the triangle's area.
            Gx += temp * (iLat + nextLat) / 3.0;
            Gy += temp * (iLng + nextLng) / 3.0;
        }
        // Example: (0,0), (2,0), (0,2) give area -2 and sums -4/3, so the centroid is (2/3, 2/3).
        Gx = Gx / area;
        Gy = Gy / area;
        LatLng latLng = null;
        // Collinear or repeated points give zero area and a NaN or infinite result; in that case
        // the first point is returned instead.
        if (Double.isNaN(Gx) || Double.isInfinite(Gx) || Double.isNaN(Gy) || Double.isInfinite(Gy)) {
            latLng = mPolygonPoints.get(0);
        } else {
            latLng = new LatLng(Gx, Gy);
        }
        return latLng;
    }

}
