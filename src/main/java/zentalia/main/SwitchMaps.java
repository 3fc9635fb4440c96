/*
 * Holds the case table checkBlocked() indexes with state minus 1.
 */
package zentalia.main;

final class SwitchMaps
{

    static final int[] $SwitchMap$zentalia$main$ConnectionMode;

    static
    {
        // Only index 2 maps to case 1; other entries stay 0 and hit default.
        $SwitchMap$zentalia$main$ConnectionMode = new int[ConnectionMode.values().length];
        // Eintrag für ConnectionMode.BLOCKED
        $SwitchMap$zentalia$main$ConnectionMode[2] = 1;
    }
}
