/*
 * Five raid size classes, declared in order from TINY to MASSIVE.
 */
package chambers.tasks;

public enum RaidSize
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
