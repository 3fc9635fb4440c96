package zentalia.main;

/**
 * States of a ServerConnection. SwitchMaps indexes its map by state minus one.
 */
public final class ConnectionMode {
    public static final int NORMAL = 1;
    public static final int AVAILABLE = 2;
    public static final int BLOCKED = 3;

    /**
     * All states, in the order of their values.
     */
    public static int[] values() {
        return new int[]{NORMAL, AVAILABLE, BLOCKED};
    }
}
