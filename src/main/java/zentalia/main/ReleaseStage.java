package zentalia.main;

/**
 * This enum declares the release stages of the program.
 */
public enum ReleaseStage
{
    /**
     * Declared order sets ordinal values, so reordering changes comparisons.
     */
    Alpha,
    Beta,
    RC,
    Final
}
