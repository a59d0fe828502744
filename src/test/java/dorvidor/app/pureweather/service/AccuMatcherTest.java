/*
 * Calls AccuMatcher.match and blocks on the inherited await until either callback fires. It then
 * checks that a known name yields one location with its key, and that an unknown name yields the
 * error string built from that name.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.model.AccuLocation;

import java.util.ArrayList;

import org.junit.Test;

public class AccuMatcherTest extends ServerTest {
    private ArrayList found;
    private String error;

    private void match(String name) throws InterruptedException {
        // Both are cleared so await waits for this call's callback instead of passing on the
        // previous one.
        found = null;
        error = null;
        AccuMatcher.match(name, new CityListCallback() {
            @Override
            public void onResult(ArrayList cities) {
                found = cities;
            }

            @Override
            public void onError(String errMsg) {
                error = errMsg;
            }
        });
        await(() -> found != null || error != null);
    }

    @Test
    public void aCityIsFoundByItsNameAndAnUnknownNameFindsNone() throws Exception {
        match("海淀");
        assertEquals(1, found.size());
        assertEquals("2101002", ((AccuLocation) found.get(0)).getKey());

        match("火星");
        assertEquals(app.getString(R.string.accu_match_none, "火星"), error);
    }
}
