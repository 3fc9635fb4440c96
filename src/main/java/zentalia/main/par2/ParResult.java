/*
 * Outcomes of one par2 run: success, missing tool, interruption, too few recovery blocks, or
 * another error.
 */
package zentalia.main.par2;

public enum ParResult {
    Error,
    NotFound,
    Interrupt,
    Ok,
    NeedMore
}
