/*
 * Names the par2 output line types that execute() recognises, plus Unknown and Percent for lines
 * it classifies itself.
 */
package zentalia.main.par2;

enum ParOutputType {
    Loading,
    Loaded,
    Scanning,
    Target,
    Processing,
    Repair,
    All,
    Unknown,
    Percent,
    verify,
    Ready;
}
