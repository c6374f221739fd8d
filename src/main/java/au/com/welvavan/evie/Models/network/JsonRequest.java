package au.com.welvavan.evie.Models.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to url in the background and hands the parsed reply, or null on any failure,
 * to onResponse on the UI thread.
 */
public abstract class JsonRequest extends AsyncTask<JSONObject, Void, JSONObject>
{
	final String url;

	public JsonRequest(String url)
	{
		this.url = url;
	}

	public abstract void onResponse(JSONObject response);

	@Override
	protected JSONObject doInBackground(JSONObject... params)
	{
		return postJson(url, params.length > 0 ? params[0] : null);
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		onResponse(result);
	}

	/**
	 * Posts body (GET when null) and parses the reply. Null on a connection failure, a non-2xx code
	 * or a reply that is not a JSON object.
	 */
	public static JSONObject postJson(String url, JSONObject body)
	{
		try
		{
			return new JSONObject(new String(fetch(url, body, false), "UTF-8"));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The reply bytes of url, or null. useCaches lets the HTTP cache answer a GET.
	 */
	public static byte[] fetch(String url, JSONObject body, boolean useCaches)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setUseCaches(useCaches);

			if (body != null)
			{
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}

			int code = connection.getResponseCode();
			if (code < 200 || code > 299)
				return null;

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				bytes.write(buffer, 0, read);
			in.close();

			return bytes.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
