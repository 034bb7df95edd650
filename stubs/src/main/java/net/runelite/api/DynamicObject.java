// Stand-in for the game client's DynamicObject: an animated model of a game object.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class DynamicObject implements Renderable
{
	private Animation animation;
}
