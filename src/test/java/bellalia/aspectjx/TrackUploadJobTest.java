/*
 * Launches the app against JobTest's server and clicks through the first screens so that track
 * records are made. It then waits up to 10 s until the server has received some records and none
 * of them is still in the local store. sent takes a snapshot of the server's trackRecords, and
 * stored looks each one up among the local rows.
 */
package bellalia.aspectjx;

import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.patientcircle.JobTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import bellalia.aspectjx.dbs.FullLogDbManager;
import bellalia.aspectjx.dbs.models.TrackInfo;

/** Tracking: with the token the server gives at the start, the stored records are sent and leave the store. */
public class TrackUploadJobTest extends JobTest {

    @Test
    public void storedRecordsAreSentAndDeleted() throws Exception {
        app.launch("");
        app.run("click:agree_text_view;wait:3;back;click:tab_me");
        app.waitUntil(() -> !sent().isEmpty() && sent().stream().noneMatch(TrackUploadJobTest::stored), 10000);
        assertFalse("nothing sent", sent().isEmpty());
        for (JSONObject record : sent()) assertFalse(record.getString("name") + " still stored", stored(record));
    }

    private List<JSONObject> sent() {
        // Copies the list while holding the store's lock, so the checks iterate a fixed snapshot
        // instead of the live list.
        synchronized (server.store) {
            return new ArrayList<>(server.store.all("trackRecords"));
        }
    }

    private static boolean stored(JSONObject record) {
        for (TrackInfo t : FullLogDbManager.queryTrackInfo(1000)) {
            // Creation time and name together identify a record. A match means the sent record has
            // not yet left the local store.
            if (t.getCreateTime() == record.getLongValue("createTime") && t.getName().equals(record.getString("name"))) return true;
        }
        return false;
    }
}
