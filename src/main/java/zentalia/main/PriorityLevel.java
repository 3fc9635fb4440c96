/*
 * Three priority levels whose ordinals rise from LOW to HIGH.
 */
package zentalia.main;

public enum PriorityLevel {
	LOW, NORMAL, HIGH
}
