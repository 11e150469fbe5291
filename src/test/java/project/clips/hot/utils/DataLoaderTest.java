/*
 * Calls DataLoader.loadInBackground directly against a local VideoSearchServer. It checks where
 * each list comes from: a fetch that is saved and then reused, the bundled asset, or the saved
 * file when the server is down.
 */
package project.clips.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.clips.hot.object.VideoObject;
import videosearch.VideoSearchServer;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
	Application app;
	File storage;
	VideoSearchServer server;

	@Before
	public void setUp() throws Exception {
		// SharedPreferenceUtils keeps one instance per process: each test takes its own application's settings.
		Field instance = SharedPreferenceUtils.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// This is the same path MainActivity gives DataLoader: videos.json in the app's files
		// directory.
		storage = new File(app.getFilesDir(), "videos.json");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** DataLoader as MainActivity makes it, with the given search address. */
	List<VideoObject> load() {
		return new DataLoader(app, server.searchUrl(), storage.getPath(), "videos.json").loadInBackground();
	}

	void serve(int count) throws Exception {
		List<VideoSearchServer.Video> videos = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Video i gets id "v"+i, 1000+i views, 90 likes and 10 dislikes, so v49 has 1049
			// views.
			videos.add(new VideoSearchServer.Video("v" + i, "Video " + i, "", "2026-12-01T10:00:00Z", "", 1000 + i, 90, 10));
		}
		server = new VideoSearchServer(videos);
	}

	@Test
	public void firstRunFetchesAndSavesThenReadsTheSavedList() throws Exception {
		serve(50);
		List<VideoObject> list = load();
		assertEquals(50, list.size());
		assertEquals("v49", list.get(49).getVideoId());
		assertEquals("1049", list.get(49).getTotalView());
		// publishedAt "2026-12-01T10:00:00Z" comes back as its date only, and 90 likes with 10
		// dislikes come back as rating 90.
		assertEquals("2026-12-01", list.get(0).getPublishedTime());
		assertEquals(90, list.get(0).getRating());
		assertTrue(storage.exists());
		long saved = SharedPreferenceUtils.getInstance(app, app.getPackageName()).getTimeSaved();
		// The stored fetch time is in seconds and must lie within the last minute.
		assertTrue(System.currentTimeMillis() / 1000 - saved < 60);
		// The two requests are one search and one statistics request.
		assertEquals(2, server.requests.get());

		List<VideoObject> again = load();
		// Still two: the second load reads the saved file and sends nothing out.
		assertEquals(2, server.requests.get());
		assertEquals(50, again.size());
		assertEquals("1049", again.get(49).getTotalView());
	}

	@Test
	public void shortAnswerReadsTheBundledAsset() throws Exception {
		serve(10);
		List<VideoObject> list = load();
		assertEquals(2, server.requests.get());
		// Both requests were answered, yet the list is the bundled asset's five videos, not the
		// ten served.
		assertEquals(5, list.size());
		assertEquals("vid0001", list.get(0).getVideoId());
	}

	@Test
	public void serverDownReadsTheSavedFile() throws Exception {
		FileWriter writer = new FileWriter(storage);
		writer.write("[{\"videoId\": \"saved\", \"totalView\": \"7\"}]");
		writer.close();
		serve(50);
		// The saved file already exists and the server is stopped before loading, so the saved
		// one-entry list comes back.
		server.stop();
		List<VideoObject> list = load();
		assertEquals(1, list.size());
		assertEquals("saved", list.get(0).getVideoId());
	}
}
