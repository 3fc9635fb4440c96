package zentalia.util;

/**
 * Keeps the text as it is.
 */
final class StringParser implements Parser
{
	@Override
	public final Object parse(String text)
	{
		return text;
	}
}
