/*
 * Four attack types, with UNKNOWN for a phase that has not been read.
 */
package chambers.tasks;

// The attack type of the current boss phase, as the tracker reads it from game messages
public enum HintType {
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
