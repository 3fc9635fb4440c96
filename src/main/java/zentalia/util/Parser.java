package zentalia.util;

/**
 * Turns the text of a stored value into the value object, as used by XmlVariable.getChildMap.
 */
public interface Parser
{
	Object parse(String text);
}
