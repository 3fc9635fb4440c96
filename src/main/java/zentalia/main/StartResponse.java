/*
 * Response whose body is the status text passed in; the handler and length arguments are ignored.
 */
package zentalia.main;

import app.http.Response;

final class StartResponse implements Response
{
	private String	text;

	StartResponse(final CommandHandler aCommandHandler, final int length, final String text)
	{
		this.text = text;
	}

	@Override
	public final String getBody()
	{
		return this.text;
	}
}
