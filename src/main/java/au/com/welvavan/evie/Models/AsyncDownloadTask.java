/*
 * Works out, on a background thread, which images, layout files and library files are missing or
 * out of date, and adds them to a DownloadQueue; it only enqueues and does not download. Bit flags
 * given at construction choose which groups are checked. The caller passes execute a map of remote
 * file names to hashes, and layouts and libraries are compared against it. When the background
 * work ends, onPostExecute on the main thread reaches the subclass's onComplete through
 * onSyncComplete.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;
import au.com.welvavan.evie.Models.download.DownloadQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class AsyncDownloadTask extends AsyncTask<HashMap<String, String>, Void, Void> {
    /**
     * Requested libraries. The three-argument constructor leaves this null, and then the library
     * step enqueues nothing even when its flag is set.
     */
    private ArrayList<ContentRequest> libraries;
    private DownloadQueue queue;
    private int flags;
    private Context context;

    public AsyncDownloadTask(Context context, DownloadQueue queue, int flags) {
        this.queue = queue;
        this.context = context;
        this.flags = flags;
    }

    public AsyncDownloadTask(Context context, DownloadQueue queue, ArrayList<ContentRequest> libraries, int flags) {
        this.queue = queue;
        this.context = context;
        this.flags = flags;
        this.libraries = libraries;
    }

    // flags: 2 = images, 1 = layouts, 4 = libraries
    protected Void syncResources(HashMap<String, String>... hashes) {
        // Only the first map is read, so execute must be given at least one. Keys are remote file
        // names such as 12.elf and values are their hashes.
        HashMap<String, String> hashResults = hashes[0];
        boolean downloadImages = false;

        //Images Check
        if ((this.flags & 2) == 2) {
            downloadImages = true;
            AppSettings settings = AppSettings.getInstance(this.context);
            String secureServer = settings.getServerAddress(true);
            String insecureServer = settings.getServerAddress(false);
            ArrayList<String> imageList = LibraryRegistry.getImages(context);
            // When the stored build type is 2, one extra image named by a setting is added to the
            // list, unless that setting is empty.
            if (AppStorage.getIntSetting(this.context, "KEY_BUILD_TYPE") == 2) {
                String icon = settings.getString(1, 1, 8);
                if (!TextUtils.isEmpty(icon)) {
                    imageList.add(icon);
                }
            }

            for (String image : imageList) {
                boolean fileExists = ImageLoader.isImageCached(image, this.context);
                if (!fileExists) {
                    // A name starting with s_ is fetched from the address returned by
                    // getServerAddress(true). Every other name comes from the address returned for
                    // false.
                    if (image.substring(0, 2).equals("s_")) {
                        queue.enqueue(secureServer, image);
                    } else {
                        queue.enqueue(insecureServer, image);
                    }
                }
            }

            ArrayList<String> cachedImages = LibraryRegistry.getCachedImages(context);
            for (String image : cachedImages) {
                boolean fileExists = ImageLoader.isImageCached(image, this.context);
                if (!fileExists) {
                    queue.enqueue(ApiUrls.imagesUrl, image);
                }
            }

            String background = settings.getString(11, 1, 2);
            if (!TextUtils.isEmpty(background)) {
                // Each of these settings may hold several image names, one per line. The pattern
                // accepts both LF and CRLF line ends, and blank entries are skipped.
                for (String image : background.split("\\r?\\n")) {
                    if (!TextUtils.isEmpty(image) && !ImageLoader.isImageCached(image, this.context)) {
                        queue.enqueue(ApiUrls.imagesUrl, image);
                    }
                }
            }

            String iosBackground = settings.getString(3, 1, 27);
            if (!TextUtils.isEmpty(iosBackground)) {
                for (String image : iosBackground.split("\\r?\\n")) {
                    if (!TextUtils.isEmpty(image) && !ImageLoader.isImageCached(image, this.context)) {
                        queue.enqueue(ApiUrls.imagesUrl, image);
                    }
                }
            }
        }

        if ((this.flags & 1) == 1) {
            ArrayList<Integer> layouts = LibraryRegistry.getLayouts(context);
            for(Integer layout : layouts) {
                String filename = layout + ".elf";

                // A layout with a remote hash is downloaded when it is absent or its hash differs,
                // and a stale copy is deleted first. A layout missing from the map has nothing to
                // compare against, so it is only downloaded when PageRouter finds no local copy.
                if (hashResults.containsKey(filename)) {
                    File localFile = AppStorage.getFile(context, filename);

                    if (localFile == null) {
                        queue.enqueue(ApiUrls.layoutsUrl, filename);
                    } else {
                        String remoteHash = hashResults.get(filename);
                        if (!FileVerifier.hashMatches(remoteHash, localFile)) {
                            localFile.delete();
                            queue.enqueue(ApiUrls.layoutsUrl, filename);
                        }
                    }
                } else {
                    if (!PageRouter.hasLocalFile(context, filename)) {
                        queue.enqueue(ApiUrls.layoutsUrl, filename);
                    }
                }
            }
        }

        if ((this.flags & 4) == 4) {
            if (this.libraries != null) {
                for (ContentRequest library : this.libraries) {
                    String libraryName;
                    // When the image flag was set, the library name is resolved through the
                    // settings instance; otherwise it comes from the static builder. Both calls
                    // are given 190.
                    if (downloadImages) {
                        libraryName = AppSettings.getInstance(this.context).getLibraryName(library, 190);
                    } else {
                        libraryName = AppSettings.buildLibraryName(this.context, library.getSourceId(), library.getReferenceId(), 190);
                    }
                    // Names failing AppStorage.isValidName are skipped. Otherwise the file is the
                    // name plus .eel and is compared with its hash in the map; on a mismatch any
                    // local copy is removed before the library is queued.
                    if (AppStorage.isValidName(libraryName)) {
                        String fileName = String.format(Locale.ENGLISH, "%s.eel", libraryName);
                        File localFile = AppStorage.getFile(this.context, fileName);
                        String remoteHash = hashResults.get(fileName);
                        boolean filesAreIdentical = FileVerifier.hashMatches(remoteHash, localFile);
                        if (!filesAreIdentical) {
                            if (localFile != null) {
                                localFile.delete();
                            }
                            queue.enqueueLibrary(ApiUrls.librariesUrl, fileName);
                            AppLog.logInfo("Downloading Library: " + libraryName);
                        }
                    }
                }
            }
        }

        return null;
    }

    protected abstract void onComplete();

    /**
     * Called from onPostExecute, so it runs on the main thread after syncResources has returned.
     */
    protected void onSyncComplete(Void aVoid) {
        super.onPostExecute(aVoid);
        onComplete();
    }

    @Override
    protected Void doInBackground(HashMap<String, String>... hashes) {
        return syncResources(hashes);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncComplete(result);
    }
}
