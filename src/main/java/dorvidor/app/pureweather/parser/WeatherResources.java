/*
 * Maps Chinese weather text and numeric weather codes to drawable ids, animation renderers and
 * display labels. Callers first turn provider codes into text with getWeatherText, as
 * WeatherParser does for hourly rows, then pass that text to getWeatherIcon or
 * createWeatherAnimation, which match by substring. Match order matters: the first keyword found
 * decides, so mixed text such as "晴转多云" follows its earliest-checked term. getIndexIcons works
 * from the MetricRecord labels that WeatherParser stores.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.MetricRecord;
import dorvidor.app.pureweather.widget.dynamic.ClearSkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.CloudySkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.FogSkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.HazeSkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.OvercastSkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.RainSkyRenderer;
import dorvidor.app.pureweather.widget.dynamic.RainSnowRenderer;
import dorvidor.app.pureweather.widget.dynamic.SnowRenderer;
import dorvidor.app.pureweather.widget.dynamic.WeatherRenderer;

import java.util.ArrayList;

public class WeatherResources {

    /**
     * 获取天气图标
     * @param context 上下文对象
     * @param weatherText 天气描述文本
     * @param useCurrentTime 是否按当前时间区分昼夜
     * @param night 不按当前时间区分时是否使用夜间图标
     * @return 图标资源ID
     */
    public static int getWeatherIcon(Context context, String weatherText, boolean useCurrentTime, boolean night) {
        // Starts as the cloudy icon, but every branch below assigns a value, so this default never
        // reaches the return.
        int weatherIcon = R.drawable.ic_cloudy;

        // Only sunny and cloudy have night icons. When useCurrentTime is true the current time picks between
        // them; otherwise the night flag decides. "多云转晴" contains 晴, which is checked first, so it
        // gets the sun icon. A null weatherText throws NullPointerException.
        if (weatherText.contains("晴")) {
            if (useCurrentTime) {
                weatherIcon = AppUtils.isDaytime(context) ?
                        R.drawable.ic_sun : R.drawable.ic_sun_night;
            } else if (night) {
                weatherIcon = R.drawable.ic_sun_night;
            } else {
                weatherIcon = R.drawable.ic_sun;
            }
        } else if (weatherText.contains("云")) {
            if (useCurrentTime) {
                weatherIcon = AppUtils.isDaytime(context) ?
                        R.drawable.ic_cloudy : R.drawable.ic_cloudy_night;
            } else {
                weatherIcon = night ?
                        R.drawable.ic_cloudy_night : R.drawable.ic_cloudy;
            }
        } else {
            // The first match in this chain wins, so more specific terms are tested before broader
            // ones: "雨夹雪" comes before 小雨 and 小雪. "雷阵雨" matches 雷 before 阵雨 and gets the
            // thunderstorm icon. "小到中雨" has no "小雨" substring and lands on 中雨.
            if (weatherText.contains("阴")) {
                weatherIcon = R.drawable.ic_overcast;
            } else if (weatherText.contains("雾")) {
                weatherIcon = R.drawable.ic_fog;
            } else if (weatherText.contains("雨夹雪")) {
                weatherIcon = R.drawable.ic_yujiaxue;
            } else if (weatherText.contains("小雨")) {
                weatherIcon = R.drawable.ic_xiaoyu;
            } else if (weatherText.contains("小雪")) {
                weatherIcon = R.drawable.ic_xiaoxue;
            } else if (weatherText.contains("中雨")) {
                weatherIcon = R.drawable.ic_zhongyu;
            } else if (weatherText.contains("雷")) {
                weatherIcon = R.drawable.ic_leizhenyu;
            } else if (weatherText.contains("阵雨")) {
                weatherIcon = R.drawable.ic_zhenyu;
            } else if (weatherText.contains("阵雪")) {
                weatherIcon = R.drawable.ic_zhenxue;
            } else if (weatherText.contains("中雪")) {
                weatherIcon = R.drawable.ic_zhongxue;
            } else if (weatherText.contains("大雪")) {
                weatherIcon = R.drawable.ic_daxue;
            } else if (weatherText.contains("暴雪")) {
                weatherIcon = R.drawable.ic_baoxue;
            } else if (weatherText.contains("大雨")) {
                weatherIcon = R.drawable.ic_dayu;
            } else if (weatherText.contains("暴雨")) {
                weatherIcon = R.drawable.ic_baoyu;
            } else if (weatherText.contains("中雪")) {
                weatherIcon = R.drawable.ic_zhongxue;
            } else if (weatherText.contains("中雨")) {
                weatherIcon = R.drawable.ic_zhongyu;
            } else if (weatherText.contains("大雨")) {
                weatherIcon = R.drawable.ic_dayu;
            } else if (weatherText.contains("暴雨")) {
                weatherIcon = R.drawable.ic_baoyu;
            } else if (weatherText.contains("暴雪")) {
                weatherIcon = R.drawable.ic_baoxue;
            } else if (weatherText.contains("大雪")) {
                weatherIcon = R.drawable.ic_daxue;
            } else if (weatherText.contains("雷")) {
                weatherIcon = R.drawable.ic_leizhenyu;
            } else if (weatherText.contains("霾")) {
                weatherIcon = R.drawable.ic_mai;
            } else if (weatherText.contains("浮尘")) {
                weatherIcon = R.drawable.ic_mai;
            } else if (weatherText.contains("扬沙")) {
                weatherIcon = R.drawable.ic_mai;
            } else {
                weatherIcon = R.drawable.ic_unknow;
            }
        }
        return weatherIcon;
    }


    /**
     * 获取对应的动画渲染器
     * @param context 上下文对象
     * @param weatherText 天气描述文本
     * @param animationView 动画面板视图
     * @return 动画渲染器
     */
    public static WeatherRenderer createWeatherAnimation(Context context, String weatherText, DynamicWeatherView animationView) {
        // Every branch assigns a renderer, so the result is never null; a null weatherText throws
        // NullPointerException.
        WeatherRenderer renderer = null;

        // As with the icons, order decides: "晴转多云" matches 晴 and animates clear sky.
        if (weatherText.contains("晴")) {
            renderer = new ClearSkyRenderer(context, animationView);
        } else if (weatherText.contains("云")) {
            renderer = new CloudySkyRenderer(context, animationView);
        } else if (weatherText.contains("阴")) {
            renderer = new OvercastSkyRenderer(context, animationView);
        } else if (weatherText.contains("雾")) {
            renderer = new FogSkyRenderer(context, animationView);
        } else if (weatherText.contains("雨夹雪")) {
            renderer = new RainSnowRenderer(context, animationView);
        } else if (weatherText.contains("雨")) {
            renderer = new RainSkyRenderer(context, animationView);
        } else if (weatherText.contains("雪")) {
            renderer = new SnowRenderer(context, animationView);
        } else if (weatherText.contains("霾")) {
            renderer = new HazeSkyRenderer(context, animationView);
        } else if (weatherText.contains("浮尘")) {
            renderer = new HazeSkyRenderer(context, animationView);
        } else if (weatherText.contains("扬沙")) {
            renderer = new HazeSkyRenderer(context, animationView);
        } else {
            renderer = new ClearSkyRenderer(context, animationView);
        }

        return renderer;
    }


    /**
     * 根据天气编号获取天气描述文本
     * @param weatherCode 天气编号
     * @return 天气描述文本
     */
    public static String getWeatherText(String weatherCode) {
        String weatherText;
        // Codes are compared as exact strings, so "7" does not match "07"; any code not listed,
        // such as "32", yields "未知". Several codes share a text, e.g. "04" and "05" both give 雷阵雨.
        // A null code throws NullPointerException.
        if (weatherCode.equals("00")) {
            weatherText = "晴";
        } else if (weatherCode.equals("01")) {
            weatherText = "多云";
        } else if (weatherCode.equals("02")) {
            weatherText = "阴";
        } else if (weatherCode.equals("03")) {
            weatherText = "阵雨";
        } else if (weatherCode.equals("04")) {
            weatherText = "雷阵雨";
        } else if (weatherCode.equals("05")) {
            weatherText = "雷阵雨";
        } else if (weatherCode.equals("06")) {
            weatherText = "雨夹雪";
        } else if (weatherCode.equals("07")) {
            weatherText = "小雨";
        } else if (weatherCode.equals("08")) {
            weatherText = "中雨";
        } else if (weatherCode.equals("09")) {
            weatherText = "大雨";
        } else if (weatherCode.equals("10")) {
            weatherText = "暴雨";
        } else if (weatherCode.equals("11")) {
            weatherText = "暴雨";
        } else if (weatherCode.equals("12")) {
            weatherText = "暴雨";
        } else if (weatherCode.equals("13")) {
            weatherText = "阵雪";
        } else if (weatherCode.equals("14")) {
            weatherText = "小雪";
        } else if (weatherCode.equals("15")) {
            weatherText = "中雪";
        } else if (weatherCode.equals("16")) {
            weatherText = "大雪";
        } else if (weatherCode.equals("17")) {
            weatherText = "暴雪";
        } else if (weatherCode.equals("18")) {
            weatherText = "雾";
        } else if (weatherCode.equals("19")) {
            weatherText = "小雨";
        } else if (weatherCode.equals("20")) {
            weatherText = "霾";
        } else if (weatherCode.equals("21")) {
            weatherText = "小雨";
        } else if (weatherCode.equals("22")) {
            weatherText = "中雨";
        } else if (weatherCode.equals("23")) {
            weatherText = "大雨";
        } else if (weatherCode.equals("24")) {
            weatherText = "暴雨";
        } else if (weatherCode.equals("25")) {
            weatherText = "暴雨";
        } else if (weatherCode.equals("26")) {
            weatherText = "小雪";
        } else if (weatherCode.equals("27")) {
            weatherText = "中雪";
        } else if (weatherCode.equals("28")) {
            weatherText = "大雪";
        } else if (weatherCode.equals("29")) {
            weatherText = "霾";
        } else if (weatherCode.equals("30")) {
            weatherText = "霾";
        } else if (weatherCode.equals("31")) {
            weatherText = "霾";
        } else if (weatherCode.equals("53")) {
            weatherText = "霾";
        } else {
            weatherText = "未知";
        }
        return weatherText;
    }


    /**
     * Builds a new list on each call with eight entries in this order; callers can change it
     * without affecting later calls.
     */
    public static ArrayList getWeatherTypes() {
        ArrayList weatherTypes = new ArrayList();
        weatherTypes.add("晴");
        weatherTypes.add("多云");
        weatherTypes.add("阴");
        weatherTypes.add("雾");
        weatherTypes.add("雨");
        weatherTypes.add("雨夹雪");
        weatherTypes.add("雪");
        weatherTypes.add("霾");
        return weatherTypes;
    }

    /**
     * Each element must be a MetricRecord, or the cast throws ClassCastException. Labels other
     * than the five listed add nothing, so the result can be shorter than the input and its
     * positions need not line up with it. For example, labels [穿衣指数, 感冒指数, 洗车指数] give two icons.
     */
    public static ArrayList getIndexIcons(ArrayList indexes) {
        ArrayList indexResIds = new ArrayList();

        for (int i = 0; i < indexes.size(); i++) {
            if (((MetricRecord) indexes.get(i)).getLabel().equals("晾晒指数")) {
                indexResIds.add(Integer.valueOf(R.drawable.ic_liangshaizhishu_white));
            } else if (((MetricRecord) indexes.get(i)).getLabel().equals("洗车指数")) {
                indexResIds.add(Integer.valueOf(R.drawable.ic_xichezhishu_white));
            } else if (((MetricRecord) indexes.get(i)).getLabel().equals("穿衣指数")) {
                indexResIds.add(Integer.valueOf(R.drawable.ic_chuanyizhishu_white));
            } else if (((MetricRecord) indexes.get(i)).getLabel().equals("防晒指数")) {
                indexResIds.add(Integer.valueOf(R.drawable.ic_ziwaixian_white));
            } else if (((MetricRecord) indexes.get(i)).getLabel().equals("运动指数")) {
                indexResIds.add(Integer.valueOf(R.drawable.ic_yundongzhishu_white));
            }
        }

        return indexResIds;
    }
}
