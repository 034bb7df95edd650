// Stand-in for the game client's info box manager: the info boxes being shown.
package net.runelite.client.ui.overlay.infobox;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;
import lombok.Getter;

@Singleton
public class InfoBoxManager
{
	@Getter
	private final List<InfoBox> infoBoxes = new ArrayList<>();

	public void addInfoBox(InfoBox infoBox)
	{
		infoBoxes.add(infoBox);
	}

	public void removeInfoBox(InfoBox infoBox)
	{
		infoBoxes.remove(infoBox);
	}
}
