/*
 * Drives the Video module the way the cache page's JS does, against a stub server. Before each
 * test, a user and the video SDK are set up and a JsSide context becomes the current context of
 * the app's React manager, so events the module sends are recorded in js.calls. The helper
 * payloads picks out the JSON payloads for one vid or group, and events reduces them to event
 * names. The helper answer captures a promise's resolved value from query calls. Each test awaits
 * the last event it expects before asserting.
 */
package com.veldevia.lib.react.module;

import static com.veldevia.app.ui.daysign.DaySignTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.google.gson.Gson;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.poly.PolyVideoDaoHelper;
import com.veldevia.dao.poly.PolyVideoDownloadState;
import com.veldevia.dao.poly.PolyVideoTable;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.react.JsSide;
import com.veldevia.lib.react.MyReactInstanceManager;
import com.veldevia.poly.vod.PolyvErrorMessageUtils;
import com.veldevia.stubserver.StubServer;
import com.veldevia.third.impl.PolyImpl;
import com.veldevia.user.dao.UserDaoHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The cache page's JS downloads seed lessons through the "Video" module and gets their events. */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {
    /**
     * Records the calls made to JS; in each call, item 1 is the event name and item 2 is the
     * payload.
     */
    private JsSide js;
    private VideoModule module;

    @BeforeClass
    public static void server() {
        // The server is started once for the class, and lesson covers point at StubServer.BASE.
        StubServer.start();
    }

    /**
     * What home has done by then: set the video SDK up for the signed-in user, with its download
     * folder on the storage (by a fresh plugin: the process's one may have been set up by an earlier
     * test without storage).
     */
    public static void homeSetUpTheVideoSdk(String userId) {
        // Points the app-wide static context at this test's application before the DAO and SDK
        // calls below.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        // For userId 10001 the concatenation gives {"user_id":"10001"}, which is parsed into a
        // UserBean and stored as a user row.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"" + userId + "\"}", UserBean.class)));
        // Marks external storage as mounted before the SDK is initialised.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new PolyImpl().initPoly(RuntimeEnvironment.getApplication(), "code", "key", "iv");
    }

    @Before
    public void homeHasStartedAndJsRuns() throws Exception {
        homeSetUpTheVideoSdk("10001");
        Application app = RuntimeEnvironment.getApplication();
        // the JS context, which RN's native bridge would start
        js = new JsSide(app);
        // The manager keeps its current context in a private field, so reflection sets that field
        // to js.context on the app's shared manager.
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(MyReactInstanceManager.Companion.getInstance().getReactInstanceManager(app), js.context);
        module = new VideoModule(js.context);
    }

    /**
     * Every lesson built here shares user 10001 and group 401, so they all form one course for
     * that user. Only vid, title and index vary.
     */
    private static JavaOnlyMap lesson(String vid, String title, int index) {
        return JavaOnlyMap.of("vid", vid, "title", title, "index", index, "userId", "10001", "groupId", "401",
                "groupTitle", "招生实战课", "groupCover", StubServer.BASE + "upload/cover/401.png", "vip", false);
    }

    /** The events JS got about the vid (or the group), in order, a run of one name counted once. */
    private List<String> events(String id) {
        List<String> names = new ArrayList<>();
        for (JSONObject payload : payloads(id)) {
            String name = payload.optString("event");
            // A name equal to the last one kept is skipped. For example, Start, Progress,
            // Progress, Success gives Start, Progress, Success.
            if (names.isEmpty() || !names.get(names.size() - 1).equals(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private List<JSONObject> payloads(String id) {
        List<JSONObject> found = new ArrayList<>();
        // The loop iterates a copy, so calls appended while it runs do not disturb it.
        for (List<Object> call : new ArrayList<>(js.calls)) {
            try {
                JSONObject payload = new JSONObject(String.valueOf(call.get(2)));
                // A payload with a vid matches on the vid. One without a vid falls back to
                // groupId, which is how group updates for 401 are found.
                if (id.equals(payload.has("vid") ? payload.getString("vid") : payload.optString("groupId"))) {
                    // The event name, item 1 of the call, is put into the parsed object so callers
                    // get it together with the payload.
                    found.add(payload.put("event", call.get(1)));
                }
            } catch (JSONException notAnObject) {
                // another JS call
            }
        }
        return found;
    }

    /** What the module resolves the promise with; null when it rejects it. */
    private static Object answer(Consumer<PromiseImpl> call) {
        Object[] answer = new Object[1];
        // The value is read only after the call returns, so this captures modules that resolve
        // before returning.
        call.accept(new PromiseImpl(args -> answer[0] = args[0], null));
        return answer[0];
    }

    @Test
    public void downloadsTwoLessonsOfACourseListsThemAndDeletesOne() throws Exception {
        // Both lessons are stored first, and only then are their downloads started.
        module.addToDownloadDatabase(lesson("polyv-40102", "第2讲 方法", 2));
        module.addToDownloadDatabase(lesson("polyv-40103", "第3讲 实战", 3));
        module.startDownloadByVid(lesson("polyv-40102", "第2讲 方法", 2));
        module.startDownloadByVid(lesson("polyv-40103", "第3讲 实战", 3));

        // Lesson 40103 was started last, so the test waits for its success before checking either
        // lesson.
        await(() -> events("polyv-40103").contains("onVideoDownloadSuccess"));
        List<String> lessonEvents = Arrays.asList("onVideoDownloadStart", "onVideoDownloadProgress", "onVideoDownloadSuccess");
        assertEquals(lessonEvents, events("polyv-40102"));
        assertEquals(lessonEvents, events("polyv-40103"));
        // Group updates carry no vid, so they match on groupId 401. There are two of them, and the
        // second counts both files.
        List<JSONObject> groupUpdates = payloads("401");
        assertEquals(2, groupUpdates.size());
        assertEquals(2, groupUpdates.get(1).getInt("totalFileCount"));
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        for (String vid : new String[]{"polyv-40102", "polyv-40103"}) {
            PolyVideoTable row = PolyVideoDaoHelper.getInstance().getData(vid, "10001");
            // Each downloaded file is named vid plus "_1" in the SDK's download folder. Its length
            // must equal the file size stored in the row.
            assertEquals(row.getFilesize(), new File(dir, vid + "_1").length());
        }

        // another user's course on this phone is not in the user's list
        module.addToDownloadDatabase(JavaOnlyMap.of("vid", "polyv-40201", "title", "第1讲 开篇", "index", 1, "userId", "10002",
                "groupId", "402", "groupTitle", "课堂管理精讲", "groupCover", StubServer.BASE + "upload/cover/402.png", "vip", false));
        // Only user 10001's groups are returned. Course 402 belongs to user 10002, so exactly one
        // group comes back.
        JSONArray groups = new JSONArray((String) answer(p -> module.getAllGroup(JavaOnlyMap.of("userId", "10001"), p)));
        assertEquals(1, groups.length());
        assertEquals("招生实战课", groups.getJSONObject(0).getString("groupTitle"));
        JSONArray videos = new JSONArray((String) answer(p -> module.getAllVideoByGroup(JavaOnlyMap.of("groupId", "401", "userId", "10001"), p)));
        assertEquals(2, videos.length());
        assertEquals("polyv-40102", videos.getJSONObject(0).getString("vid"));
        // The second lesson's state is SUCCESS, which means the list reflects the finished
        // downloads.
        assertEquals(PolyVideoDownloadState.SUCCESS.get(), videos.getJSONObject(1).getInt("state"));
        // Both downloads have succeeded, so nothing is in progress and the answer is null.
        assertNull(answer(p -> module.getDownloadingVideo(JavaOnlyMap.of("userId", "10001"), p)));

        // Deleting removes that user's row and the file on disk. The other lesson and its file
        // stay in place.
        module.deleteDownload(JavaOnlyMap.of("vid", "polyv-40102", "userId", "10001"));
        assertNull(answer(p -> module.getDownloadVideoInfo(JavaOnlyMap.of("vid", "polyv-40102", "userId", "10001"), p)));
        assertFalse(new File(dir, "polyv-40102_1").exists());
        videos = new JSONArray((String) answer(p -> module.getAllVideoByGroup(JavaOnlyMap.of("groupId", "401", "userId", "10001"), p)));
        assertEquals(1, videos.length());
        assertTrue(new File(dir, "polyv-40103_1").exists());
    }

    @Test
    public void aVidTheVideoServiceDoesNotKnowFailsWithItsReason() throws Exception {
        // a lesson stored while the video service still had it
        PolyVideoTable gone = new PolyVideoTable(1, "polyv-40100", "第0讲", "00:30:00", 163840L, 1, "401", "10001");
        // The row is stored in STOP state for user 10001 and group 401, so startDownloadByVid
        // finds it.
        gone.setState(PolyVideoDownloadState.STOP.get());
        PolyVideoDaoHelper.getInstance().addData(gone);

        module.startDownloadByVid(lesson("polyv-40100", "第0讲", 0));
        await(() -> events("polyv-40100").contains("onVideoDownloadFail"));
        // Only Start and then Fail are seen, with no Progress event before the failure.
        assertEquals(Arrays.asList("onVideoDownloadStart", "onVideoDownloadFail"), events("polyv-40100"));
        // The error text must be the one the error-message utility gives for VIDEO_LOAD_FAILURE.
        // It sits in payload 1 because payload 0 is the start event.
        assertEquals(PolyvErrorMessageUtils.getDownloaderErrorMessage(PolyvDownloaderErrorReason.ErrorType.VIDEO_LOAD_FAILURE),
                payloads("polyv-40100").get(1).getString("errorMsg"));

        // one it never had isn't stored, so nothing is downloaded
        module.startDownloadByVid(lesson("polyv-49999", "第9讲", 9));
        // No row was ever stored for this vid, so its info is null and no event names it.
        assertNull(answer(p -> module.getDownloadVideoInfo(JavaOnlyMap.of("vid", "polyv-49999", "userId", "10001"), p)));
        assertTrue(events("polyv-49999").isEmpty());
    }
}
