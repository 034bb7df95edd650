// Stand-in for the client maker's setting value that holds the selected bank loadout.
package net.runelite.client.plugins.squire.bankloadouts;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class LoadoutSelection
{
	private final Object value;

	public Object selected(Class<?> type)
	{
		return type.isInstance(value) ? value : null;
	}
}
