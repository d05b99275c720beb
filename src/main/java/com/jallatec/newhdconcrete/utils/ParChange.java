/*
 * Translates between the Chinese labels shown in the UI and the short code strings the program
 * uses for vehicles, alarms and areas. Text-to-code methods turn labels such as the task filter,
 * the yes answer and alarm type names into codes, and two joiners build comma-separated strings
 * from lists. Code-to-resource methods take one state code string and pick a label, or a drawable,
 * mipmap or color resource id, for it. The public methods are static and keep no state, and an
 * unlisted string falls back to a fixed default instead of failing.
 */
package com.jallatec.newhdconcrete.utils;

import android.text.TextUtils;

import com.jallatec.newhdconcrete.R;

import java.util.ArrayList;
import java.util.List;

public class ParChange {

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private ParChange() {
    }

    //任务过滤条件
    public static String getWorkFlag(String flag) {
        // Unloading gives 0, alarm gives 1 and all gives 2. Any other label, null included, gives
        // an empty string.
        if ("卸料".equals(flag)) {
            return "0";
        } else if ("报警".equals(flag)) {
            return "1";
        } else if ("所有".equals(flag)) {
            return "2";
        }
        return "";
    }

    /**
     * Only the exact yes label gives 1. Null or any other text gives 0.
     */
    public static String getAccFlag(String flag) {
        if ("是".equals(flag)) {
            return "1";
        }
        return "0";
    }

    public static String getGpsValid(String flag) {
        // The not-located label gives 1. Anything else, including null, gives 0.
        if ("未定位".equals(flag)) {
            return "1";
        }
        return "0";
    }

    //车辆状态
    public static String getCarStates(String flag) {
        // Codes 0 to 3 mean at the mixing plant, at the site, left the plant and returned to the
        // plant. Empty and any other code both give the unknown-state label.
        if (TextUtils.isEmpty(flag)) {
            return "未知状态";
        } else if ("0".equals(flag)) {
            return "在搅拌站";
        } else if ("1".equals(flag)) {
            return "在工地";
        } else if ("2".equals(flag)) {
            return "出厂";
        } else if ("3".equals(flag)) {
            return "回厂";
        } else {
            return "未知状态";
        }
    }

    //0:熄火;其他:点火
    public static String getAccState(String flag) {
        // The literal is the receiver of equals, so a null flag does not throw and falls through
        // to the ignition-on label.
        if ("0".equals(flag)) {
            return "熄火";
        } else {
            return "点火";
        }
    }



    //0:离线;1:在线
    public static String getGpsState(String flag) {
        // A null or empty flag is not "0", so it reads as online.
        if ("0".equals(flag)) {
            return "离线";
        } else {
            return "在线";
        }
    }
    //0:未定位; 1:已定位
    public static String getPosBackPosState(String flag) {
        // Unlike getGpsState, an empty or null value counts as the not-located state rather than
        // the positive one.
        if (TextUtils.isEmpty(flag) || "0".equals(flag)) {
            return "未定位";
        } else {
            return "已定位";
        }
    }

    //0:熄火;1:搅拌;2:卸料;3:静止
    public static String getStirState(String flag) {
        // Empty input and any code outside 0 to 3 both give the unknown label, so callers cannot
        // tell a missing value from an unexpected one.
        if (TextUtils.isEmpty(flag)) {
            return "未知";
        } else if ("0".equals(flag)) {
            return "熄火";
        } else if ("1".equals(flag)) {
            return "搅拌";
        } else if ("2".equals(flag)) {
            return "卸料";
        } else if ("3".equals(flag)) {
            return "静止";
        } else {
            return "未知";
        }
    }

    //报警类型
    public static String getWarnTypeStr(ArrayList<String> types) {
        // Each alarm name goes through switchTypeDesc, and the codes are joined with commas and no
        // trailing separator. For example, [speeding alarm, fatigue driving] gives "3,11". An
        // unrecognised name becomes an empty entry, so ["x", speeding alarm] gives ",3". An empty
        // list gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            String s1 = types.get(i);
            if (i != (types.size() - 1)) {
                s.append(switchTypeDesc(s1));
                s.append(",");
            } else {
                s.append(switchTypeDesc(s1));
            }
        }
        return s.toString();
    }

    /**
     * Joins the list the same way as getWarnTypeStr but skips the name-to-code step. For example,
     * ["a","b","c"] gives "a,b,c", and a null element is appended as the text "null".
     */
    public static String changeList2Str(List<String> types) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            String s1 = types.get(i);
            if (i != (types.size() - 1)) {
                s.append(s1);
                s.append(",");
            } else {
                s.append(s1);
            }
        }
        return s.toString();
    }

    //车辆搜索字典转换
    public static String switchTypeDesc(String desc) {
        // Speeding gives 3 and main power loss gives 4. Fatigue driving gives 11, and entering or
        // leaving an area give 12 and 13. Route deviation gives 27, driving in forbidden hours
        // gives 31 and daily driving overtime gives 36. Entering or leaving a route give 39 and
        // 40. Unmatched names, null included, give "".
        if ("超速报警".equals(desc)) {
            return "3";
        } else if ("终端主电源掉线".equals(desc)) {
            return "4";
        } else if ("疲劳驾驶".equals(desc)) {
            return "11";
        } else if ("进区域报警".equals(desc)) {
            return "12";
        } else if ("出区域报警".equals(desc)) {
            return "13";
        } else if ("路线偏离报警".equals(desc)) {
            return "27";
        } else if ("禁驶时间内行驶报警".equals(desc)) {
            return "31";
        } else if ("当天累计驾驶超时".equals(desc)) {
            return "36";
        } else if ("进线路报警".equals(desc)) {
            return "39";
        } else if ("出线路报警".equals(desc)) {
            return "40";
        }
        return "";
    }

    //调度中心车辆状态
    public static String ScheduleCarStatusText(String state) {
        // Compared with getStirState, this adds code 21 for the has-unloaded label and an explicit
        // 999 for unknown. Every other non-empty code, 99 included, is shown as offline, while an
        // empty value is unknown.
        if (TextUtils.isEmpty(state)) {
            return "未知";
        } else {
            // A string switch compares with equals, so codes must match exactly. For example, "00"
            // or " 0" ends in the offline default.
            switch (state) {
                case "0":
                    return "熄火";
                case "1":
                    return "搅拌";
                case "2":
                    return "卸料";
                case "21":
                    return "卸过料";
                case "3":
                    return "静止";
                case "999":
                    return "未知";
                default:
                    return "离线";
            }
        }
    }

    /**
     * The resource pickers from here down share one code table. Codes 0, 1, 2, 3, 21 and 99 each
     * get their own resource, and empty or any other code gets the default, which is the same
     * resource as the empty case. Here 99 has its own entry, so a 999 code gets the default blue
     * shape.
     */
    public static int newUnScheduleCarStatusbg(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.new_unschedule_blue_shape1;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.new_unschedule_red_shape1;
                    break;
                case "1":
                    carState = R.drawable.new_unschedule_green_shape1;
                    break;
                case "2":
                    carState = R.drawable.new_unschedule_yellow_shape1;
                    break;
                case "3":
                    carState = R.drawable.new_unschedule_pink_shape1;
                    break;
                case "21":
                    carState = R.drawable.new_unschedule_violet_shape1;
                    break;
                case "99":
                    carState = R.drawable.new_unschedule_gray_shape1;
                    break;
                default:
                    carState = R.drawable.new_unschedule_blue_shape1;
            }
        }
        return carState;
    }

    /**
     * Same code-to-color mapping as newUnScheduleCarStatusbg, but it picks the shape set without
     * the numeric suffix.
     */
    public static int unScheduleCarStatusbg(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.new_unschedule_blue_shape;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.new_unschedule_red_shape;
                    break;
                case "1":
                    carState = R.drawable.new_unschedule_green_shape;
                    break;
                case "2":
                    carState = R.drawable.new_unschedule_yellow_shape;
                    break;
                case "3":
                    carState = R.drawable.new_unschedule_pink_shape;
                    break;
                case "21":
                    carState = R.drawable.new_unschedule_violet_shape;
                    break;
                case "99":
                    carState = R.drawable.new_unschedule_gray_shape;
                    break;
                default:
                    carState = R.drawable.new_unschedule_blue_shape;
            }
        }
        return carState;
    }

    /**
     * Same mapping again, using the shape set whose names end in 3.
     */
    public static int unScheduleCarStatusbg3(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.new_unschedule_blue_shape3;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.new_unschedule_red_shape3;
                    break;
                case "1":
                    carState = R.drawable.new_unschedule_green_shape3;
                    break;
                case "2":
                    carState = R.drawable.new_unschedule_yellow_shape3;
                    break;
                case "3":
                    carState = R.drawable.new_unschedule_pink_shape3;
                    break;
                case "21":
                    carState = R.drawable.new_unschedule_violet_shape3;
                    break;
                case "99":
                    carState = R.drawable.new_unschedule_gray_shape3;
                    break;
                default:
                    carState = R.drawable.new_unschedule_blue_shape3;
            }
        }
        return carState;
    }

    /**
     * The digits in the mipmap names do not follow the codes: 0 gives back3, 1 gives back7, 2
     * gives back1, 3 gives back2, 21 gives back5 and 99 gives back6. Anything else, including
     * empty, gives back4.
     */
    public static int getCarState(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.mipmap.car_state_back4;
        } else {
            switch (state) {
                case "0":
                    carState = R.mipmap.car_state_back3;
                    break;
                case "1":
                    carState = R.mipmap.car_state_back7;
                    break;
                case "2":
                    carState = R.mipmap.car_state_back1;
                    break;
                case "3":
                    carState = R.mipmap.car_state_back2;
                    break;
                case "21":
                    carState = R.mipmap.car_state_back5;
                    break;
                case "99":
                    carState = R.mipmap.car_state_back6;
                    break;
                default:
                    carState = R.mipmap.car_state_back4;
            }
        }
        return carState;
    }

    /**
     * Same table as getCarState with each resource digit doubled in its name. For example, code 2
     * gives car_state_back11.
     */
    public static int getCarState1(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.mipmap.car_state_back44;
        } else {
            switch (state) {
                case "0":
                    carState = R.mipmap.car_state_back33;
                    break;
                case "1":
                    carState = R.mipmap.car_state_back77;
                    break;
                case "2":
                    carState = R.mipmap.car_state_back11;
                    break;
                case "3":
                    carState = R.mipmap.car_state_back22;
                    break;
                case "21":
                    carState = R.mipmap.car_state_back55;
                    break;
                case "99":
                    carState = R.mipmap.car_state_back66;
                    break;
                default:
                    carState = R.mipmap.car_state_back44;
            }
        }
        return carState;
    }

    /**
     * Like getCarState except that 21 and 99 swap places: 21 gives car_state6 and 99 gives
     * car_state5.
     */
    public static int getBigCarState(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.mipmap.car_state4;
        } else {
            switch (state) {
                case "0":
                    carState = R.mipmap.car_state3;
                    break;
                case "1":
                    carState = R.mipmap.car_state7;
                    break;
                case "2":
                    carState = R.mipmap.car_state1;
                    break;
                case "3":
                    carState = R.mipmap.car_state2;
                    break;
                case "21":
                    carState = R.mipmap.car_state6;
                    break;
                case "99":
                    carState = R.mipmap.car_state5;
                    break;
                default:
                    carState = R.mipmap.car_state4;
            }
        }
        return carState;
    }

    /**
     * An empty state and an unlisted code both return car_state44.
     */
    public static int getSmallCarState(String state) {
        // Follows getBigCarState's order with doubled digits, so 21 gives car_state66 and 99 gives
        // car_state55.
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.mipmap.car_state44;
        } else {
            switch (state) {
                case "0":
                    carState = R.mipmap.car_state33;
                    break;
                case "1":
                    carState = R.mipmap.car_state77;
                    break;
                case "2":
                    carState = R.mipmap.car_state11;
                    break;
                case "3":
                    carState = R.mipmap.car_state22;
                    break;
                case "21":
                    carState = R.mipmap.car_state66;
                    break;
                case "99":
                    carState = R.mipmap.car_state55;
                    break;
                default:
                    carState = R.mipmap.car_state44;
            }
        }
        return carState;
    }

    //车辆状态
    public static int GetDrawableCarState(String state) {
        // Circle outline shapes. Here 21 is blue and the default is violet, the reverse of the
        // unschedule shapes, where 21 is violet and the default is blue.
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.new_circle_violet_shape;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.new_circle_red_shape;
                    break;
                case "1":
                    carState = R.drawable.new_circle_green_shape;
                    break;
                case "2":
                    carState = R.drawable.new_circle_yellow_shape;
                    break;
                case "3":
                    carState = R.drawable.new_circle_pink_shape;
                    break;
                case "21":
                    carState = R.drawable.new_circle_blue_shape;
                    break;
                case "99":
                    carState = R.drawable.new_circle_gray_shape;
                    break;
                default:
                    carState = R.drawable.new_circle_violet_shape;
            }

        }
        return carState;
    }

    //车辆状态
    public static int GetColorCarState(String state) {
        // The color names follow the state labels: 0 is flameout, 1 stir, 2 unload, 3 static, 21
        // unload finished and 99 offline. Empty or any other code gives unknown.
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.color.car_state_unknown;
        } else {
            switch (state) {
                case "0":
                    carState = R.color.car_state_flameout;
                    break;
                case "1":
                    carState = R.color.car_state_stir;
                    break;
                case "2":
                    carState = R.color.car_state_unload;
                    break;
                case "3":
                    carState = R.color.car_state_static;
                    break;
                case "21":
                    carState = R.color.car_state_unload_finish;
                    break;
                case "99":
                    carState = R.color.car_state_offline;
                    break;
                default:
                    carState = R.color.car_state_unknown;
            }
        }
        return carState;
    }

    /**
     * Filled counterpart of GetDrawableCarState, with the same color for each code, including blue
     * for 21 and violet as the default.
     */
    public static int newCarSolidState(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.new_circle_solid_violet_shape;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.new_circle_solid_red_shape;
                    break;
                case "1":
                    carState = R.drawable.new_circle_solid_green_shape;
                    break;
                case "2":
                    carState = R.drawable.new_circle_solid_yellow_shape;
                    break;
                case "3":
                    carState = R.drawable.new_circle_solid_pink_shape;
                    break;
                case "21":
                    carState = R.drawable.new_circle_solid_blue_shape;
                    break;
                case "99":
                    carState = R.drawable.new_circle_solid_gray_shape;
                    break;
                default:
                    carState = R.drawable.new_circle_solid_violet_shape;
            }

        }
        return carState;
    }

    //车辆状态
    public static int GetOvalDrawableCarState(String state) {
        // Oval outline version that keeps GetDrawableCarState's color for each code.
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.oval_circle_violet_shape;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.oval_circle_red_shape;
                    break;
                case "1":
                    carState = R.drawable.oval_circle_green_shape;
                    break;
                case "2":
                    carState = R.drawable.oval_circle_yellow_shape;
                    break;
                case "3":
                    carState = R.drawable.oval_circle_pink_shape;
                    break;
                case "21":
                    carState = R.drawable.oval_circle_blue_shape;
                    break;
                case "99":
                    carState = R.drawable.oval_circle_gray_shape;
                    break;
                default:
                    carState = R.drawable.oval_circle_violet_shape;
            }

        }
        return carState;
    }
    /**
     * Filled oval version with the same colors for each code as GetOvalDrawableCarState.
     */
    public static int ovalCarSolidState(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.drawable.oval_solid_violet_shape;
        } else {
            switch (state) {
                case "0":
                    carState = R.drawable.oval_solid_red_shape;
                    break;
                case "1":
                    carState = R.drawable.oval_solid_green_shape;
                    break;
                case "2":
                    carState = R.drawable.oval_solid_yellow_shape;
                    break;
                case "3":
                    carState = R.drawable.oval_solid_pink_shape;
                    break;
                case "21":
                    carState = R.drawable.oval_solid_blue_shape;
                    break;
                case "99":
                    carState = R.drawable.oval_solid_gray_shape;
                    break;
                default:
                    carState = R.drawable.oval_solid_violet_shape;
            }

        }
        return carState;
    }

    public static String unloadType(String unloadType) {
        // Only code 0 means unloading inside the site. Null and every other value read as
        // unloading outside it.
        if ("0".equals(unloadType)) {
            return "工地内卸料";
        }
        return "工地外卸料";
    }

    //区域颜色
    public static int GetColorArea(String state) {
        // Area fill colors for codes 0, 1 and 2. Empty and any other code share building_color3.
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.color.building_color3;
        } else {
            switch (state) {
                case "0":
                    carState = R.color.building_color0;
                    break;
                case "1":
                    carState = R.color.building_color1;
                    break;
                case "2":
                    carState = R.color.building_color2;
                    break;
                default:
                    carState = R.color.building_color3;
            }
        }
        return carState;
    }

    /**
     * Uses the same code table as GetColorArea, so fill and outline stay paired when both are
     * called with one code.
     */
    public static int GetStrokeColorArea(String state) {
        int carState;
        if (TextUtils.isEmpty(state)) {
            carState = R.color.building_stroke_color3;
        } else {
            switch (state) {
                case "0":
                    carState = R.color.building_stroke_color0;
                    break;
                case "1":
                    carState = R.color.building_stroke_color1;
                    break;
                case "2":
                    carState = R.color.building_stroke_color2;
                    break;
                default:
                    carState = R.color.building_stroke_color3;
            }
        }
        return carState;
    }

}
