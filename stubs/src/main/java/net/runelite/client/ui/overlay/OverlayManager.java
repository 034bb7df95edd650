// Stand-in for the game client's overlay manager: the overlays being drawn.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;
import lombok.Getter;

@Singleton
public class OverlayManager
{
	@Getter
	private final List<Overlay> overlays = new ArrayList<>();

	public boolean add(Overlay overlay)
	{
		// A duplicate is added again here; the client's add returns false.
		return overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}
}
