package obtavik.com.network;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.request.AppInitStartRequest;
import obtavik.com.models.request.BaseRequest;
import obtavik.com.models.request.ContainerListRequest;
import obtavik.com.models.request.MetaDataFile;
import obtavik.com.models.request.RangeRequest;
import obtavik.com.models.request.ScreenRequest;
import obtavik.com.models.request.StreamMetaRequest;
import obtavik.com.models.request.UgcObjectListRequest;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.appstart.AppInitStartResponse;
import obtavik.com.models.response.appstart.CrossPromotionItem;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.models.response.containerList.subtypes.VotingAnswer;
import obtavik.com.models.response.shouts.FeaturedShoutsResponse;
import obtavik.com.models.response.shouts.ShoutsResponse;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.models.response.streams.StreamMetaResponse;
import obtavik.com.models.response.systemContainer.SystemContainerResponse;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static obtavik.com.network.Reply.BRAND_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** App start, timeline, UGC, votes, likes, system container, featured shouts and stream meta against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setup() {
        Reply.setupApi("https://api.backend.example");
    }

    @Test
    public void appInitThenAppStartWithTheStoredKey() throws Exception {
        String apiKey = init();
        AppInitStartRequest request = new AppInitStartRequest();
        request.setApiKey(apiKey);
        // Reply.of blocks until a callback has run; body() fails the test on an error reply or a
        // failure, so a passing call proves a success.
        AppInitStartResponse start = Reply.of(r -> Api.postAppStart(request, r)).body();

        AppInitStartResponse.Response config = start.getResponse();
        assertTrue(start.getDate() > 0);
        assertEquals("#1E5AA8", config.getBranding().getPrimaryColor());
        assertEquals("Live", config.getStreaming().getStreams().get(0).getConfig().getTitle());
        assertNotNull(config.getStreaming().getStreams().get(1).getStream().getUrlLow());
        assertEquals("navibar", config.getNavigation().getMenu().get(0).getKey());
        assertEquals(config.getNavigation().getMenu().get(0).getCollection().getKey(), config.getNavigation().getTabBarCollection().get(0).getKey());
        assertEquals("1", config.getDisclaimer().getVersion());
        assertTrue(config.getAdvertiseConfig().isActive());
        assertEquals(60, config.getConfig().getDefaultUGCMediaMaxDuration());

        // The crosspromotion URL comes from the app start configuration, so this call depends on
        // the start above.
        List<CrossPromotionItem> apps = Reply.of(r -> Api.getCrosspromotion(config.getNavigation().getCrosspromotion().get(0).getUrl(), r)).body();
        assertEquals("Radio Station TV", apps.get(0).getName());
        // each init is an install of its own; a key the server never issued gets no configuration
        assertNotEquals(apiKey, init());
        request.setApiKey("unbekannt");
        // A key the server never issued gets a success with no body, not an error reply.
        assertNull(Reply.of(r -> Api.postAppStart(request, r)).body());
    }

    @Test
    public void containerListBySince() throws Exception {
        String apiKey = init();
        // Since 0 with no held ids asks for the full list, at most 10 containers.
        ContainerListResponse first = containers(apiKey, 0, new ArrayList<>(), 10);
        List<Integer> ids = ids(first.getCreated());
        assertTrue(ids.containsAll(Arrays.asList(101, 102, 103, 104)));
        // its presentation has ended
        assertFalse(ids.contains(105));

        // Passing the first answer's date and every id already held means nothing changed, so all
        // three lists come back empty.
        ContainerListResponse later = containers(apiKey, first.getDate(), ids, 0);
        assertTrue(later.getCreated().isEmpty() && later.getUpdated().isEmpty() && later.getDeleted().isEmpty());
        // Claiming to hold 105, which is no longer presented, makes the server report it as
        // deleted.
        ids.add(105);
        assertEquals(105, containers(apiKey, first.getDate(), ids, 0).getDeleted().get(0).getId());
        // As with app start, an unknown key yields a null body, not an error reply.
        assertNull(containers("unbekannt", 0, new ArrayList<>(), 10));
    }

    @Test
    public void likeCounts() throws Exception {
        String apiKey = init();
        ContainerListResponse before = containers(apiKey, 0, new ArrayList<>(), 10);
        int likes = find(before.getCreated(), 103).getUserLikeCount();
        BaseRequest like = new BaseRequest(apiKey);
        Reply.of(r -> Api.postLike(like, BRAND_KEY, 103, r)).body();
        // This like carries no api key; after the three calls the count must have moved by exactly
        // one (checked below).
        Reply.of(r -> Api.postLike(new BaseRequest(), BRAND_KEY, 103, r)).body();
        Reply.of(r -> Api.deleteLike(like, BRAND_KEY, 103, r)).body();

        // With 103 already held, the changed container comes back under updated, not created.
        ContainerListResponse after = containers(apiKey, before.getDate(), ids(before.getCreated()), 0);
        assertEquals(likes + 1, find(after.getUpdated(), 103).getUserLikeCount());
        // An unknown container id is an error reply with status 404, not a failure.
        assertEquals(404, Reply.of(r -> Api.postLike(like, BRAND_KEY, 999, r)).error().getStatusCode());
    }

    @Test
    public void voteCountsOncePerInstall() throws Exception {
        String apiKey = init();
        // A vote is answered with a container list; answer() reads the first created container's
        // voting task.
        VotingAnswer voted = answer(Reply.of(r -> Api.postAppVote(7012, new BaseRequest(apiKey), r)).body(), 7012);
        assertTrue(voted.isVotedElement());

        // A second vote from the same install, even for another answer, leaves 7012's count as it
        // was and still marks it voted.
        VotingAnswer again = answer(Reply.of(r -> Api.postAppVote(7011, new BaseRequest(apiKey), r)).body(), 7012);
        assertEquals(voted.getCount(), again.getCount());
        assertTrue(again.isVotedElement());

        // A fresh init is another install, so its vote does count.
        BaseRequest otherInstall = new BaseRequest(init());
        ContainerListResponse other = Reply.of(r -> Api.postAppVote(7012, otherInstall, r)).body();
        assertEquals(voted.getCount() + 1, answer(other, 7012).getCount());
        int percent = 0;
        for (VotingAnswer answer : other.getCreated().get(0).getVotingTask().getVotingAnswers()) {
            percent += answer.getPercent();
        }
        // Percents are rounded per answer, so the sum may be off by one, e.g. three answers at 33
        // give 99.
        assertEquals(100, percent, 1);
    }

    @Test
    public void ugcUploadThenList() throws Exception {
        String apiKey = init();
        User author = registered();
        // Length 100 fetches every existing post, so their ids can be held and only the new upload
        // appears later.
        UgcObjectListResponse before = ugc(apiKey, new ArrayList<>(), 100, 0);

        File photo = File.createTempFile("resized_image", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        UgcObjectUploadRequest upload = new UgcObjectUploadRequest(apiKey, 501, 1, UgcType.UgcTypes.photo);
        upload.setBrandKey(BRAND_KEY);
        upload.setUserId(author.getAccountID());
        upload.setTitle("Mein Wochenende");
        // nanoTime keeps the hash unique per run; the repeat below reuses it on purpose.
        upload.setUploadHash("upload" + System.nanoTime());
        upload.setMediaFile(photo);
        MetaDataFile meta = new MetaDataFile();
        meta.setResolutionX(1);
        meta.setResolutionY(1);
        upload.setMetaMediaFile(meta);
        Reply.of(r -> Api.postUgcObjectUpload(upload, "image/jpeg", r)).body();
        // the same upload sent again is not a second post
        Reply.of(r -> Api.postUgcObjectUpload(upload, "image/jpeg", r)).body();

        // Length 0 with the held ids and the earlier date asks only for changes since then.
        UgcObjectListResponse after = ugc(apiKey, ugcIds(before.getCreated()), 0, before.getDate());
        // One post despite two uploads with the same hash.
        assertEquals(1, after.getCreated().size());
        UgcObject post = after.getCreated().get(0);
        assertEquals("Mein Wochenende", post.getTitle());
        assertEquals(UgcType.UgcTypes.photo, post.getType().getName());
        assertEquals(author.getUsername(), post.getUsername());
        assertNotNull(FormatHelper.getDate(post.getCreated()));
        assertNotNull(post.getMediaFile().getUrl());
        assertTrue(after.isEndOfList());

        // the posts of a deleted account leave the list
        Reply.of(r -> Api.deleteUserMe(author.getBearerToken(), BRAND_KEY, r)).body();
        List<Integer> held = ugcIds(before.getCreated());
        held.add(post.getId());
        // The post must be held for its removal to be reported under deleted.
        assertEquals(post.getId(), ugc(apiKey, held, 0, after.getDate()).getDeleted().get(0).getId());
    }

    @Test
    public void systemContainer() throws Exception {
        String apiKey = init();
        SystemContainerResponse response = Reply.of(r -> Api.getSystemContainer(BRAND_KEY, apiKey, r)).body();
        assertEquals("push", response.getCollectContainers().get(0).getSystemContainers().get(0).getKey());
        assertEquals("vibe", response.getCollectContainers().get(0).getSystemContainers().get(1).getKey());
        // Unlike app start and the container list, an unknown key here is an error reply with 401.
        assertEquals(401, Reply.of(r -> Api.getSystemContainer(BRAND_KEY, "unbekannt", r)).error().getStatusCode());
    }

    @Test
    public void featuredShouts() throws Exception {
        ShoutsResponse board = Reply.of(r -> Api.getShoutsConfiguration(BRAND_KEY, r)).body();
        // The shouts id used for the featured call comes from the configuration call.
        FeaturedShoutsResponse featured = Reply.of(r -> Api.getFeaturedShouts(BRAND_KEY, board.getShoutsId(), r)).body();
        assertEquals(1, featured.getShouts().size());
        assertEquals("1", featured.getShouts().get(0).getId());
        assertEquals(404, Reply.of(r -> Api.getFeaturedShouts(BRAND_KEY, "kein-projekt", r)).error().getStatusCode());
    }

    @Test
    public void streamMeta() throws Exception {
        StreamMetaRequest request = new StreamMetaRequest();
        request.setApiKey(init());
        // Range -2 to 1 gives four songs, e.g. two past, the present one and the next one, so
        // index 2 is present.
        request.setRangeFrom(-2);
        request.setRangeTo(1);
        StreamMetaResponse response = Reply.of(r -> Api.postStreamMeta(request, r)).body();

        List<StreamMetaData> songs = response.getMetadata().get(1);
        assertEquals(4, songs.size());
        assertEquals(StreamMetaData.SequenceOptions.present, songs.get(2).getSequence());
        long now = System.currentTimeMillis();
        assertTrue(FormatHelper.getDate(songs.get(2).getBegin()).getTime() <= now);
        // The next song must not have begun more than five seconds ago, leaving room for clock
        // differences.
        assertTrue(FormatHelper.getDate(songs.get(3).getBegin()).getTime() > now - 5000);
        assertEquals(StreamMetaData.SequenceOptions.past, songs.get(0).getSequence());
    }

    @Test
    public void downServerIsAFailure() throws Exception {
        // This host is unreachable, so the call ends in onFailure rather than an error reply.
        Reply.setupApi("https://stage.backend.example");
        AppInitStartRequest request = new AppInitStartRequest();
        request.setBrandKey(BRAND_KEY);
        assertNotNull(Reply.of(r -> Api.postAppInit(request, r)).failure);
    }

    /** App init as SplashActivity makes it on a first start; the issued key is stored. */
    private String init() throws Exception {
        AppInitStartRequest request = new AppInitStartRequest();
        request.setBrandKey(BRAND_KEY);
        request.setDevice("AndroidXXHDPI");
        request.setScreen(new ScreenRequest(1080, 1920));
        AppInitStartResponse response = Reply.of(r -> Api.postAppInit(request, r)).body();
        // The key is stored and read back, so callers use what the preferences hold.
        ConfigSharedPreferenceManager.setApiKey(context, response.getResponse().getAppstart().getApiKey());
        return ConfigSharedPreferenceManager.getApiKey(context);
    }

    private User registered() throws Exception {
        User user = new User();
        // nanoTime keeps the username unique so repeated runs are not rejected as taken.
        user.setUsername("fotograf" + System.nanoTime());
        user.setEmail(user.getUsername() + "@mail.example");
        user.setPassword("geheim-1");
        user.setBearerToken(Reply.of(r -> Api.postUserRegister(BRAND_KEY, user, r)).body());
        return Reply.of(r -> Api.getUserMe(user.getBearerToken(), BRAND_KEY, r)).body();
    }

    /**
     * The held ids tell the server what the client already has; it answers with what was created,
     * updated or deleted since then.
     */
    private static ContainerListResponse containers(String apiKey, long since, List<Integer> ids, int length) throws Exception {
        ContainerListRequest request = new ContainerListRequest();
        request.setApiKey(apiKey);
        request.setSince(since);
        request.setRange(new RangeRequest(ids, length));
        return Reply.of(r -> Api.postContainerList(request, r)).body();
    }

    private static UgcObjectListResponse ugc(String apiKey, List<Integer> ids, int length, long since) throws Exception {
        UgcObjectListRequest request = new UgcObjectListRequest(apiKey, 501, ids, length, since);
        return Reply.of(r -> Api.postUgcObjectList(request, r)).body();
    }

    private static List<Integer> ids(List<Container> containers) {
        List<Integer> ids = new ArrayList<>();
        for (Container container : containers) {
            ids.add(container.getId());
        }
        return ids;
    }

    private static List<Integer> ugcIds(List<UgcObject> objects) {
        List<Integer> ids = new ArrayList<>();
        for (UgcObject object : objects) {
            ids.add(object.getId());
        }
        return ids;
    }

    private static Container find(List<Container> containers, int id) {
        for (Container container : containers) {
            if (container.getId() == id) {
                return container;
            }
        }
        throw new AssertionError("no container " + id);
    }

    private static VotingAnswer answer(ContainerListResponse response, int id) {
        for (VotingAnswer answer : response.getCreated().get(0).getVotingTask().getVotingAnswers()) {
            if (answer.getId() == id) {
                return answer;
            }
        }
        throw new AssertionError("no answer " + id);
    }
}
