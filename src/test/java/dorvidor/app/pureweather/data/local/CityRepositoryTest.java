package dorvidor.app.pureweather.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.TempFileUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CityRepositoryTest extends AppTest {

    private static ArrayList<String> ids(ArrayList<Area> areas) {
        ArrayList<String> ids = new ArrayList<String>();
        for (Area area : areas) {
            ids.add(area.getId());
        }
        return ids;
    }

    @Test
    public void browsesAndSearchesTheLoadedAreas() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TempFileUtil.loadAreas(context));
        // A second load replaces the rows instead of failing on the existing ids.
        assertTrue(TempFileUtil.loadAreas(context));

        assertEquals(Arrays.asList("北京", "上海", "广东", "浙江", "江苏", "四川"), CityRepository.getProvinces());
        assertEquals(Arrays.asList("广州", "深圳", "珠海"), CityRepository.getCities("广东"));
        assertEquals(Arrays.asList("广州", "番禺", "从化"), CityRepository.getDistricts("广州"));
        ArrayList<Area> areas = CityRepository.getAreas("广州");
        assertEquals(Arrays.asList("101280101", "101280102", "101280103"), ids(areas));
        assertEquals("番禺", areas.get(1).getName());
        assertEquals("广州", areas.get(1).getCity());
        assertEquals("广东", areas.get(1).getProvince());

        // A keyword matches district and city names.
        assertEquals(Arrays.asList("101280601", "101280603"), ids(CityRepository.searchAreas("深圳")));
        assertTrue(CityRepository.searchAreas("纽约").isEmpty());
        assertEquals(Arrays.asList("101010100", "101020100", "101280101", "101280601", "101210101",
                "101190101", "101190401", "101270101"), ids(CityRepository.getHotCities()));

        assertEquals("上海", CityRepository.getArea("101020100").getProvince());
        assertEquals("龙泉驿", CityRepository.getCityName("101270102"));
        assertNull(CityRepository.getArea("999999999"));
    }
}
