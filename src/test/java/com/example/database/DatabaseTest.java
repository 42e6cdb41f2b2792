package com.example.database;

import android.content.Context;

import com.google.gson.Gson;

import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.models.response.containerList.subtypes.VotingAnswer;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.ugc.UgcType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The timeline and UGC caches, fed with server JSON as TimelineFragment and ContainerActivity do. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Before
    public void createDatabase() {
        // Runs before every test, so each test's application context has its database set up
        // before any data source is used.
        Database.create(context);
    }

    /**
     * Wraps a JSON array as the CREATED timeline list of a ContainerListResponse; for example "[]"
     * becomes {"date":1,"response":{"timeline":{"CREATED":[]}}}.
     */
    private List<Container> created(String _containers) {
        return gson.fromJson("{\"date\":1,\"response\":{\"timeline\":{\"CREATED\":" + _containers + "}}}",
                ContainerListResponse.class).getCreated();
    }

    @Test
    public void containersAreCachedWithMediaVotesAndPresenters() {
        String containers = "[{\"id\":1,\"type\":\"audio\",\"title\":\"Show\",\"sortflag\":5,\"isActive\":true,"
                + "\"presentationPermitted\":true,\"teaserImage\":{\"id\":11,\"url\":\"http://img/1.jpg\"},"
                + "\"audioObject\":{\"id\":12,\"url\":\"http://a/1.mp3\",\"duration\":90000},"
                + "\"votingTask\":{\"id\":3,\"isActive\":true,\"task\":\"Best?\",\"votingAnswers\":"
                + "[{\"id\":30,\"pos\":1,\"text\":\"A\"},{\"id\":31,\"pos\":2,\"text\":\"B\"}]},"
                + "\"presenters\":[{\"name\":\"Anna\"},{\"name\":\"Ben\"}],"
                + "\"ugcTask\":{\"id\":7,\"types\":[{\"id\":2,\"name\":\"photo\"}]}},"
                + "{\"id\":2,\"type\":\"video\",\"sortflag\":9,\"isActive\":false,\"presentationPermitted\":true}]";
        // Saving the same two containers twice must not duplicate rows: below there is still one
        // active container with two presenters and two voting answers.
        ContainerDataSource.save(context, created(containers));
        // a later poll delivers the same containers again
        ContainerDataSource.save(context, created(containers));

        // Container 2 has isActive false, so only container 1 is in the active list.
        List<Container> active = ContainerDataSource.getActiveList(context);
        assertEquals(1, active.size());
        Container container = active.get(0);
        assertEquals("Show", container.getTitle());
        assertEquals("http://img/1.jpg", container.getTeaserImage().getUrl());
        assertEquals(90000, container.getAudioObject().getDuration());
        assertEquals(2, container.getPresenters().size());
        assertEquals(1, container.getUgcTask().getTypes().size());
        assertEquals(UgcType.UgcTypes.photo, container.getUgcTask().getTypes().get(0).getName());
        assertEquals("Best?", container.getVotingTask().getTask());
        assertEquals(2, container.getVotingTask().getVotingAnswers().size());

        // the vote result comes back as an update of the container
        container.setTitle("Show 2");
        VotingAnswer answer = container.getVotingTask().getVotingAnswers().get(0);
        answer.setPercent(75);
        // The update replaces the stored answers rather than merging them: two before, one after.
        container.getVotingTask().setVotingAnswers(Collections.singletonList(answer));
        assertTrue(ContainerDataSource.update(context, container));
        container = ContainerDataSource.getActiveList(context).get(0);
        assertEquals("Show 2", container.getTitle());
        assertEquals(75, container.getVotingTask().getVotingAnswers().get(0).getPercent());
        assertEquals(1, container.getVotingTask().getVotingAnswers().size());

        // After container 1 is deleted it leaves both lists; getList still returns one entry, the
        // inactive container 2.
        assertTrue(ContainerDataSource.delete(context, Collections.singletonList(container)));
        assertTrue(ContainerDataSource.getActiveList(context).isEmpty());
        assertEquals(1, ContainerDataSource.getList(context).size());
    }

    @Test
    public void theVotingTaskIsFoundInALocaleWithOtherDigits() {
        Locale before = Locale.getDefault();
        // This locale can format numbers with non-ASCII digits; the voting task with id 3 must
        // still be found.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            ContainerDataSource.save(context, created("[{\"id\":1,\"type\":\"audio\",\"isActive\":true,\"presentationPermitted\":true,"
                    + "\"votingTask\":{\"id\":3,\"isActive\":true,\"task\":\"Best?\"}}]"));
            assertEquals("Best?", ContainerDataSource.getActiveList(context).get(0).getVotingTask().getTask());
        } finally {
            // Restores the default locale so later tests do not run under Persian digits.
            Locale.setDefault(before);
        }
    }

    @Test
    public void cleanKeepsTheNewestContainers() {
        StringBuilder containers = new StringBuilder("[");
        // Builds ids 1 to 12 with sortflag id * 10, so sortflags run from 10 to 120.
        for (int id = 1; id <= 12; id++) {
            containers.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"type\":\"photo\",\"sortflag\":").append(id * 10).append('}');
        }
        ContainerDataSource.save(context, created(containers.append(']').toString()));

        assertTrue(ContainerDataSource.clean(context, Database.DATABASE_CLEAN_REMAIN_OBJECTS));

        List<Container> kept = ContainerDataSource.getList(context);
        // Clean keeps the highest sortflags in descending order: ids 12 down to 3. Ids 1 and 2,
        // with sortflags 10 and 20, are dropped.
        assertEquals(10, kept.size());
        assertEquals(12, kept.get(0).getId());
        assertEquals(3, kept.get(9).getId());
    }

    @Test
    public void ugcObjectsAreCachedPerTask() {
        // Objects 1 and 2 belong to task 7 with sortflags 10 and 20; object 3 belongs to task 8.
        String json = "{\"date\":2,\"response\":{\"ugcObjects\":{\"CREATED\":[" + ugc(1, 7, 10) + "," + ugc(2, 7, 20) + ","
                + ugc(3, 8, 30) + "],\"UPDATED\":[],\"DELETED\":[]}}}";
        UgcObjectDataSource.save(context, gson.fromJson(json, UgcObjectListResponse.class).getCreated());

        List<UgcObject> task7 = UgcObjectDataSource.getList(context, 7);
        assertEquals(2, task7.size());
        // The list is ordered by sortflag, highest first, so object 2 comes before object 1.
        UgcObject newest = task7.get(0);
        assertEquals(2, newest.getId());
        assertEquals("http://m/2.jpg", newest.getMediaFile().getUrl());
        assertEquals(UgcType.UgcTypes.photo, newest.getType().getName());
        assertEquals("http://u/320.jpg", newest.getUserImage().getImageObj().getVersion320());
        assertEquals("2020-01-31 12:00:00", newest.getCreated());

        newest.setTitle("edited");
        UgcObjectDataSource.update(context, Collections.singletonList(newest));
        assertEquals("edited", UgcObjectDataSource.getList(context, 7).get(0).getTitle());

        // Trims task 7 to a single object. Task 8 is untouched.
        UgcObjectDataSource.clean(context, 7, 1);
        assertEquals(1, UgcObjectDataSource.getList(context, 7).size());

        UgcObjectDataSource.delete(context, UgcObjectDataSource.getList(context, 8));
        // A task with no objects left gives null, not an empty list.
        assertNull(UgcObjectDataSource.getList(context, 8));
    }

    private static String ugc(int _id, int _task, int _sortflag) {
        return "{\"id\":" + _id + ",\"title\":\"t\",\"created\":\"2020-01-31 12:00:00\",\"sortflag\":" + _sortflag
                + ",\"isActive\":true,\"ugcTask\":{\"id\":" + _task + "},\"type\":{\"id\":5,\"name\":\"photo\"},"
                + "\"mediaFile\":{\"id\":" + (100 + _id) + ",\"url\":\"http://m/" + _id + ".jpg\"},"
                + "\"userImage\":{\"imageUrl\":\"http://u/1.jpg\",\"imageObj\":{\"320\":\"http://u/320.jpg\"}}}";
    }
}
