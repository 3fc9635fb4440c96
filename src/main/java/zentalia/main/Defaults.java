package zentalia.main;

/**
 * Tree depths of the rows in the job tree: root rows (the root placeholder and the command rows),
 * jobs, files and parts.
 */
public final class Defaults {
    public static final int rootLevel = 0;
    public static final int PLACEHOLDER = rootLevel;
    public static final int JOB = 1;
    public static final int FILE_NODE = 2;
    public static final int partLevel = 3;
}
