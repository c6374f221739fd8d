/*
 * Tests the AsyncDownloadTask sync pass, which compares the project's images, layouts and
 * libraries against the server's hash list and queues what is missing or stale. setUp seeds
 * modules (1, 22) and (32, 515), a library row for 515/32 and its attribute 190 naming
 * "gallery_lib". sync calls doInBackground directly, so the queue is filled on the test thread
 * before any assertion; the flags argument chooses which kinds are checked. RecordingQueue records
 * the queued URLs instead of downloading, so the queueing decisions can be asserted.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Models.content.LibraryRegistry;
import au.com.welvavan.evie.Models.download.DownloadQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 26 (resource sync into app storage) and its rules: queueing by hash. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {

	/**
	 * Expected hash for files that stored writes with the content "x".
	 */
	static final String MD5_OF_X = "9dd4e461268c8034f5c8564e155c67a6";

	Context ctx;

	@Before
	public void setUp() {
		ctx = TestApp.prepare(TestApp.DELEGATE_ID);
		DatabasePaths.ensureProjectDatabase(ctx, DatabasePaths.projectDatabasePath(ctx));
		TestApp.project(ctx, "INSERT INTO res_module (module_id, template_id) VALUES (1, 22), (32, 515)");
		TestApp.project(ctx, "INSERT INTO res_attribute VALUES (515, 32, 190, ?)", "gallery_lib");
		TestApp.project(ctx, "INSERT INTO res_library VALUES (515, 32, 515, 32)");
	}

	File stored(String name, String content) throws Exception {
		// Writes straight into app storage, as if the file had been synced before.
		File file = new File(AppStorage.getDirectory(ctx), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes(StandardCharsets.UTF_8));
		out.close();
		return file;
	}

	/**
	 * Reads the server's file-name-to-hash map from assetHashUrl.
	 */
	static HashMap<String, String> serverHashes() throws Exception {
		InputStream in = new URL(ApiUrls.assetHashUrl).openStream();
		JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		HashMap<String, String> hashes = new HashMap<>();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			hashes.put(key, json.getString(key));
		}
		return hashes;
	}

	static void sync(Context ctx, DownloadQueue queue, int flags, HashMap<String, String> hashes) {
		// onComplete is left empty because the test checks the queue itself.
		new AsyncDownloadTask(ctx, queue, LibraryRegistry.getLibraries(ctx), flags) {
			@Override
			protected void onComplete() {
			}
		}.doInBackground(hashes);
	}

	@Test
	public void syncFetchesMissingAndStaleFilesFromTheServer() throws Exception {
		TestApp.project(ctx, "INSERT INTO res_image (name, cached) VALUES (?, 0), (?, 1)", "banner_home.png", "bg_home.png");
		// An outdated 22.elf must be replaced by the sync.
		File stale = stored("22.elf", "old layout");
		HashMap<String, String> hashes = serverHashes();
		assertFalse(LibraryRegistry.isAvailable(ctx, 515, 32));

		DownloadQueue queue = new DownloadQueue(ctx);
		sync(ctx, queue, 7, hashes);
		queue.enqueue(ApiUrls.layoutsUrl, "no_such_file.elf");
		// The sync queues five files; the unknown file makes six, and only five download, though
		// progress still reaches 100.
		assertEquals(6, queue.size());
		assertEquals(5, queue.downloadAll());
		assertEquals(100, queue.getProgress());

		assertTrue(FileVerifier.hashMatches(hashes.get("22.elf"), stale));
		assertTrue(FileVerifier.hashMatches(hashes.get("515.elf"), AppStorage.getFile(ctx, "515.elf")));
		assertTrue(FileVerifier.hashMatches(hashes.get("gallery_lib.eel"), AppStorage.getFile(ctx, "gallery_lib.eel")));
		assertTrue(ImageLoader.isImageCached("banner_home.png", ctx));
		assertTrue(ImageLoader.loadImage(ctx, "bg_home.png") != null);
		// A failed download leaves neither the file nor its .part copy.
		assertEquals(null, AppStorage.getFile(ctx, "no_such_file.elf"));
		assertEquals(null, AppStorage.getFile(ctx, "no_such_file.elf.part"));
		assertTrue(LibraryRegistry.isAvailable(ctx, 515, 32));

		// everything is in place: a second pass queues nothing
		DownloadQueue again = new DownloadQueue(ctx);
		sync(ctx, again, 7, hashes);
		assertEquals(0, again.size());
	}

	static class RecordingQueue extends DownloadQueue {
		ArrayList<String> queued = new ArrayList<>();

		RecordingQueue(Context c) {
			super(c);
		}

		@Override
		public void enqueue(String baseUrl, String fileName) {
			queued.add(baseUrl + fileName);
		}

		@Override
		public void enqueueLibrary(String baseUrl, String fileName) {
			queued.add("library " + baseUrl + fileName);
		}
	}

	@Test
	public void queueingRules() throws Exception {
		TestApp.project(ctx, "INSERT INTO res_module (module_id, template_id) VALUES (1, 30), (1, 40), (1, 50)");
		TestApp.project(ctx, "INSERT INTO res_image (name, cached) VALUES (?, 0), (?, 0), (?, 1)", "s_secure.png", "plain.png", "shared.png");
		AppSettings settings = AppSettings.getInstance(ctx);
		stored("plain.png", "x");
		stored("22.elf", "x");
		stored("30.elf", "changed");
		stored("40.elf", "x");
		stored("gallery_lib.eel", "x");
		HashMap<String, String> hashes = new HashMap<>();
		// The upper-case hash still matches the stored copy, so the comparison ignores case.
		hashes.put("22.elf", MD5_OF_X.toUpperCase());
		hashes.put("30.elf", MD5_OF_X);
		hashes.put("gallery_lib.eel", MD5_OF_X);

		RecordingQueue images = new RecordingQueue(ctx);
		sync(ctx, images, 2, hashes);
		// plain.png is stored and not queued; s_secure.png comes from the secure server address,
		// and shared.png, marked cached, comes from imagesUrl.
		assertEquals(Arrays.asList(settings.getServerAddress(true) + "s_secure.png", ApiUrls.imagesUrl + "shared.png"), images.queued);

		// 22 matches its hash, 30 is stale and removed, 40 has no hash but a copy, 50 and 515 have neither
		RecordingQueue rest = new RecordingQueue(ctx);
		sync(ctx, rest, 5, hashes);
		assertTrue(rest.queued.containsAll(Arrays.asList(ApiUrls.layoutsUrl + "30.elf", ApiUrls.layoutsUrl + "50.elf", ApiUrls.layoutsUrl + "515.elf")));
		assertEquals(3, rest.queued.size());
		// The stale 30.elf is deleted when it is queued.
		assertEquals(null, AppStorage.getFile(ctx, "30.elf"));

		// A library hash that no longer matches queues the library through enqueueLibrary, after
		// the three layouts already recorded, and deletes its stored copy.
		hashes.put("gallery_lib.eel", "0123");
		sync(ctx, rest, 4, hashes);
		assertEquals("library " + ApiUrls.librariesUrl + "gallery_lib.eel", rest.queued.get(3));
		assertEquals(null, AppStorage.getFile(ctx, "gallery_lib.eel"));
	}
}
