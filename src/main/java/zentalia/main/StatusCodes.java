/*
 * Holds numeric status codes 1 to 14 as named constants. Some are public compile-time constants;
 * the others are private mutable fields.
 */
package zentalia.main;

public final class StatusCodes {
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    private static int STATUS_5 = 5;
    private static int STATUS_6 = 6;
    private static int STATUS_7 = 7;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    private static int STATUS_10 = 10;
    private static int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_14 = 14;

    private static final int[] ALL_STATUSES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
}
