/*
 * HTTP response whose body is the text that the batch-add call wrote into the given builder.
 */
package zentalia.main;

import app.http.Response;

final class BatchResponse implements Response
{
	private StringBuilder	builder;

	BatchResponse(final CommandHandler aCommandHandler, final StringBuilder bateName)
	{
		this.builder = bateName;
	}

	@Override
	public final String getBody()
	{
		return this.builder.toString();
	}
}
