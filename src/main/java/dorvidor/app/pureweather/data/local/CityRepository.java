/*
 * Static look-ups over the area table in the app's private area.db. Each public method is one
 * query: it goes through names, which collects the first column of each row, or through areas,
 * which builds an Area from id, province, city and district. Both helpers open the database with
 * open, copy every row into a new list, and then close the cursor and the database, so no
 * connection is kept between calls.
 */
package dorvidor.app.pureweather.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.AppHelper;

import java.util.ArrayList;

/**
 * Reads the area database that TempFileUtil.loadAreas builds: provinces, their cities and the
 * districts of a city, each district an Area with its weather id. Lists keep the order of the
 * asset. The look-ups are static and use the application context that AppHelper keeps.
 */
public class CityRepository {

    /**
     * Returns the first column of every row in the order the SQL gives. The list is empty when
     * nothing matches.
     */
    private static ArrayList<String> names(String sql, String... args) {
        ArrayList<String> names = new ArrayList<String>();
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return names;
    }

    /**
     * The where text is joined into the SQL as written, and only its ? placeholders take the args.
     * Callers therefore pass fixed conditions and put any user input in args. The Area constructor
     * receives id, province, city and district in that order.
     */
    private static ArrayList<Area> areas(String where, String... args) {
        ArrayList<Area> areas = new ArrayList<Area>();
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery("select id, province, city, district from area where " + where
                + " order by rowid", args);
        while (cursor.moveToNext()) {
            areas.add(new Area(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        database.close();
        return areas;
    }

    /**
     * Opens the database by file name in the app's private database directory. Every caller closes
     * what it receives.
     */
    private static SQLiteDatabase open() {
        return AppHelper.getInstance().getContext().openOrCreateDatabase("area.db", Context.MODE_PRIVATE, null);
    }

    public static ArrayList<String> getProvinces() {
        // group by keeps one row per province, and min(rowid) sorts by first appearance. For
        // example, if province A first appears at rowid 1 and B at rowid 7, A comes first even
        // when B also has rows before A's later rows.
        return names("select province from area group by province order by min(rowid)");
    }

    public static ArrayList<String> getCities(String province) {
        return names("select city from area where province = ? group by city order by min(rowid)", province);
    }

    /**
     * The district names of a city, in the same order as getAreas gives its areas.
     */
    public static ArrayList<String> getDistricts(String city) {
        // This query has no group by, so a district name listed twice for the city appears twice.
        // That keeps the list one-for-one with getAreas.
        return names("select district from area where city = ? order by rowid", city);
    }

    public static ArrayList<Area> getAreas(String city) {
        return areas("city = ?", city);
    }

    /**
     * The areas whose district or city name contains the keyword.
     */
    public static ArrayList<Area> searchAreas(String keyword) {
        // The keyword is passed as a bound argument. A % or _ typed by the user still acts as a
        // LIKE wildcard, and an empty keyword gives %% and matches every area.
        String pattern = "%" + keyword + "%";
        return areas("district like ? or city like ?", pattern, pattern);
    }

    /**
     * The areas marked hot in the asset, offered while the search box is empty.
     */
    public static ArrayList<Area> getHotCities() {
        return areas("hot = 1");
    }

    /**
     * The area with that weather id, or null when the database has none.
     */
    public static Area getArea(String id) {
        ArrayList<Area> areas = areas("id = ?", id);
        // If several rows share the id, the one with the lowest rowid is returned.
        return areas.isEmpty() ? null : areas.get(0);
    }

    /**
     * The district name of the area with that weather id, or null when the database has none.
     */
    public static String getCityName(String id) {
        ArrayList<String> names = names("select district from area where id = ?", id);
        return names.isEmpty() ? null : names.get(0);
    }
}
