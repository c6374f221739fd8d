package au.com.welvavan.evie.Models.download;

import android.content.Context;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Files to fetch from the server into app storage: images and layouts by enqueue, libraries by
 * enqueueLibrary. downloadAll fetches them, libraries first, each under its own name.
 */
public class DownloadQueue {

	private Context context;
	private ArrayList<String[]> files = new ArrayList<String[]>();
	private ArrayList<String[]> libraries = new ArrayList<String[]>();
	private volatile int total = 0;
	private volatile int done = 0;

	public DownloadQueue(Context context) {
		this.context = context;
	}

	public synchronized void enqueue(String baseUrl, String fileName) {
		add(files, baseUrl, fileName);
	}

	public synchronized void enqueueLibrary(String baseUrl, String fileName) {
		add(libraries, baseUrl, fileName);
	}

	private static void add(ArrayList<String[]> list, String baseUrl, String fileName) {
		for (String[] entry : list) {
			if (entry[1].equals(fileName)) {
				return;
			}
		}
		list.add(new String[]{baseUrl, fileName});
	}

	public synchronized int size() {
		return files.size() + libraries.size();
	}

	/**
	 * Percentage of the files of the current or last downloadAll run that are done, fetched or
	 * failed; 100 when nothing was queued.
	 */
	public int getProgress() {
		return total == 0 ? 100 : done * 100 / total;
	}

	/**
	 * Fetches every queued file, blocking, and empties the queue. A file that fails is logged and
	 * left out. Returns the number fetched.
	 */
	public int downloadAll() {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		synchronized (this) {
			entries.addAll(libraries);
			entries.addAll(files);
			libraries.clear();
			files.clear();
			done = 0;
			total = entries.size();
		}

		int fetched = 0;
		for (String[] entry : entries) {
			if (download(entry[0] + entry[1], new File(AppStorage.getDirectory(context), entry[1]))) {
				fetched++;
			}
			done++;
		}
		return fetched;
	}

	/**
	 * Writes to a temporary file first, so a broken transfer never leaves a partial file under
	 * the real name.
	 */
	private static boolean download(String url, File target) {
		File temp = new File(target.getPath() + ".part");
		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				AppLog.logInfo("Download failed " + connection.getResponseCode() + ": " + url);
				return false;
			}

			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}

			target.delete();
			return temp.renameTo(target);
		} catch (Exception e) {
			AppLog.logInfo("Download failed " + url + " " + e.getMessage());
			temp.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
