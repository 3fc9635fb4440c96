/*
 * Distinguishes upload from download, declared in that order (ordinals 0, 1).
 */
package zentalia.main;

public enum TransferDirection {
	Upload, Download
}
