// Stand-in for the game client's MessageNode: a line of the chat box.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MessageNode
{
	private String value;
}
