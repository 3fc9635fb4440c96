/*
 * Kinds of Job step; Job.execute picks its action by this.
 */
package zentalia.main;

public enum JobType{
	GenerateNZB,
	Clipboard2File,
	ExecuteCommand,
	AddPath
}
