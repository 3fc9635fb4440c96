/*
 * Response whose body is always the fixed text failed; the constructor arguments are ignored.
 */
package zentalia.main;

import app.http.Response;

final class FailedResponse implements Response
{
	FailedResponse(final CommandHandler aCommandHandler, final int length)
	{
	}

	@Override
	public final String getBody()
	{
		return "failed";
	}
}
