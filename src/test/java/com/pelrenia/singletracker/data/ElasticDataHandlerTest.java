package com.pelrenia.singletracker.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import localserver.SearchServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The search tabs' queries, answered by the local search server over the database. */
@RunWith(AppTestRunner.class)
public class ElasticDataHandlerTest {

  private SearchServer server;

  @Before
  public void setUp() throws Exception {
    FirebaseDatabase.resetData("{\"users\":{\"u1\":{\"name\":\"Anna Berg\",\"email\":\"anna@example.com\"},"
        + "\"u2\":{\"name\":\"Bo Dahl\",\"email\":\"bo@example.com\"}},"
        + "\"tracks\":{\"near\":{\"name\":\"Blue Loop\",\"startPoints\":{\"s\":{\"icon\":\"start\",\"latitude\":\"56.17\",\"longitude\":\"9.55\"}}},"
        + "\"far\":{\"name\":\"Red Loop\",\"startPoints\":{\"s\":{\"icon\":\"start\",\"latitude\":\"55.67\",\"longitude\":\"12.56\"}}}}}");
    Context ctx = RuntimeEnvironment.getApplication();
    server = SearchServer.start(ctx.getString(R.string.search_base_url), ctx.getString(R.string.elastic_api_key));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void riderSearchFindsTheProfileByNamePrefix() {
    ArrayList<UserProfileModel> found =
        ElasticDataHandler.Companion.get().getProfiles("ann").timeout(10, TimeUnit.SECONDS).toBlocking().first();
    assertEquals(1, found.size());
    assertEquals("u1", found.get(0).key);
    assertEquals("Anna Berg", found.get(0).getName());
  }

  @Test
  public void trailSearchWithoutTextFindsTrailsWithin100km() {
    Location here = new Location("");
    here.setLatitude(56.15);
    here.setLongitude(10.2);
    ArrayList<TrailModel> found =
        ElasticDataHandler.Companion.get().getTrails("", here).timeout(10, TimeUnit.SECONDS).toBlocking().first();
    assertEquals(1, found.size());
    assertEquals("near", found.get(0).key);
  }
}
