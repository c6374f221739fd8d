/*
 * Works in two steps. doInBackground, off the UI thread, returns a URI for the PDF named by the
 * URL's last path segment: it reuses an exported copy when FileUriHelper finds one, and otherwise
 * fetches the file and writes it. onPostExecute, on the UI thread, turns that URI into a view
 * intent, or into a toast when the URI is null. Any exception in the background step becomes a
 * null URI and so shows the load-failure toast.
 */
package au.com.welvavan.evie.Models;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Downloads the PDF at the given URL into the export directory (once; a copy already there is
 * reused) and opens it with the device's PDF viewer. A failed download or no viewer shows a toast.
 */
class PdfOpenTask extends AsyncTask<String, Void, Uri>
{
	final Context context;

	PdfOpenTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected Uri doInBackground(String... urls)
	{
		try
		{
			String url = urls[0];
			// The file name comes from the URL path alone, so two URLs ending in the same segment
			// share one exported file.
			String fileName = Uri.parse(url).getLastPathSegment();

			Uri existing = FileUriHelper.findExistingFileUri(context, fileName);
			if (existing != null)
				return existing;

			byte[] pdf = JsonRequest.fetch(url, null, true);
			if (pdf == null)
				return null;

			File exportPath = AppStorage.getExportDirectory(context);
			exportPath.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(exportPath, fileName));
			out.write(pdf);
			out.close();

			// The helper is asked again after writing, so the reuse path and the download path
			// return a URI of the same form.
			return FileUriHelper.findExistingFileUri(context, fileName);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(Uri pdf)
	{
		if (pdf == null)
		{
			Toast.makeText(context, "Unable to load document", Toast.LENGTH_SHORT).show();
			return;
		}

		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(pdf, "application/pdf");
			// NEW_TASK lets startActivity work from a context that is not an activity, and the
			// read grant lets the viewer open the URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(context, "No application available to view PDF", Toast.LENGTH_SHORT).show();
		}
	}
}
