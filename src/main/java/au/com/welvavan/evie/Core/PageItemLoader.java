package au.com.welvavan.evie.Core;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Locale;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.download.DownloadQueue;

/**
 * Fetches one pending library of the page at position into app storage, then moves the callback on
 * to the next item. A library that cannot be fetched stops the load.
 */
public class PageItemLoader extends AsyncTask<Void, Void, Boolean>
{
    final Context context;
    final ContentRequest position;
    final ContentRequest item;
    final PageCallback callback;

    public PageItemLoader(Context context, ContentRequest position, ContentRequest item, PageCallback callback)
    {
        this.context = context;
        this.position = position;
        this.item = item;
        this.callback = callback;
    }

    public void start()
    {
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        String name = AppSettings.buildLibraryName(context, item.getSourceId(), item.getReferenceId(), 190);
        DownloadQueue queue = new DownloadQueue(context);
        queue.enqueueLibrary(ApiUrls.librariesUrl, String.format(Locale.ENGLISH, "%s.eel", name));
        return queue.downloadAll() == 1;
    }

    @Override
    protected void onPostExecute(Boolean loaded)
    {
        if (loaded)
        {
            callback.onNext();
        }
        else
        {
            AppLog.logFormatted("Library of page %d/%d not loaded", position.getTemplateId(), position.getModuleId());
            callback.onRefresh();
        }
    }
}
