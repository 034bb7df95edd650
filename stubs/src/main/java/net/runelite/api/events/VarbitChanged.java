// Stand-in for the game client's VarbitChanged event: a varbit (or varp, varbitId -1) took a new value.
package net.runelite.api.events;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class VarbitChanged
{
	int varpId;
	int varbitId;
	int value;

	/** A varbit change. */
	public VarbitChanged(int varbitId, int value)
	{
		// varpId stays -1, while RuneLite fills it.
		this(-1, varbitId, value);
	}
}
