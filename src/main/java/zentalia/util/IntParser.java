package zentalia.util;

/**
 * Reads the text as an Integer; text that is no number gives the default value.
 */
final class IntParser implements Parser
{
	private final int defaultValue;

	IntParser(int defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	@Override
	public final Object parse(String text)
	{
		try
		{
			return Integer.valueOf(text.trim());
		}
		catch (Exception ex)
		{
			return Integer.valueOf(this.defaultValue);
		}
	}
}
