/*
 * Routes two HTTP paths: /start sets the global running flag from the start parameter, and
 * /addBatch passes all parameters to the job helper and returns the text it wrote; any other path
 * yields null.
 */
package zentalia.main;

import java.util.Hashtable;

import app.http.RequestHandler;
import app.http.Response;
import zentalia.util.AppUtils;

public final class CommandHandler implements RequestHandler
{
	@Override
	public final Response route(final String path, final Hashtable params)
	{
		if (path.equals("/start"))
		{
			final String start = (String) params.get("start");
			if (start != null)
			{
				String text = "";
				// Only the suffix is tested, so any value ending in true or false matches; other
				// values leave the text empty and the running flag unchanged.
				if (start.endsWith("true"))
				{
					Settings.setRunning(true);
					text = "Upload started";
				}
				else if (start.endsWith("false"))
				{
					Settings.setRunning(false);
					text = "Upload stopped";
				}
				return new StartResponse(this, text.length(), text);
			}
			return new FailedResponse(this, 6);
		}

		if (path.equals("/addBatch"))
		{
			final StringBuilder bateName = new StringBuilder();
			AppUtils.addJobFromParams(params, bateName);
			return new BatchResponse(this, bateName);
		}

		return null;
	}
}
