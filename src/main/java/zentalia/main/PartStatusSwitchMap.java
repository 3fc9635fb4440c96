/*
 * Declares an empty package-private class with no fields or methods.
 */
package zentalia.main;

final class PartStatusSwitchMap
{
}
