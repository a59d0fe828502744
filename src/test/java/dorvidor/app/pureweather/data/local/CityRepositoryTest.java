/*
 * Loads the area data through TempFileUtil.loadAreas, then checks CityRepository's province, city
 * and district lists, area lookups, keyword search, hot cities and id lookups against that data.
 */
package dorvidor.app.pureweather.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.TempFileUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CityRepositoryTest extends AppTest {

    @Test
    public void browsesAndSearchesTheLoadedAreas() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TempFileUtil.loadAreas(context));
        // A second load replaces the rows instead of failing on the existing ids.
        assertTrue(TempFileUtil.loadAreas(context));

        // assertEquals on lists compares order too, so the provinces must come back in exactly
        // this order.
        assertEquals(Arrays.asList("北京", "上海", "广东", "浙江", "江苏", "四川"), CityRepository.getProvinces());
        assertEquals(Arrays.asList("广州", "深圳", "珠海"), CityRepository.getCities("广东"));
        assertEquals(Arrays.asList("广州", "番禺", "从化"), CityRepository.getDistricts("广州"));
        // Index 1 of Guangzhou's areas is 番禺, matching its place in the getDistricts list above.
        Area panyu = CityRepository.getAreas("广州").get(1);
        assertEquals("101280102 番禺 广州 广东", panyu.getId() + " " + panyu.getName() + " " + panyu.getCity() + " " + panyu.getProvince());

        // A keyword matches district and city names.
        List<Area> found = CityRepository.searchAreas("深圳");
        // Two hits for 深圳, the second being the district 宝安, so a district is found through its
        // city's name.
        assertEquals(2, found.size());
        assertEquals("宝安", found.get(1).getName());
        assertTrue(CityRepository.searchAreas("纽约").isEmpty());
        // getHotCities gives eight areas from this data.
        assertEquals(8, CityRepository.getHotCities().size());

        // getCityName takes an area id and returns that area's own name, here a district.
        assertEquals("龙泉驿", CityRepository.getCityName("101270102"));
        // An unknown id gives null, not an exception.
        assertNull(CityRepository.getArea("999999999"));
    }
}
