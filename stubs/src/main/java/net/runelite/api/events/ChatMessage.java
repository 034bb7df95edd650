// Stand-in for the game client's ChatMessage event: a line added to the chat box.
package net.runelite.api.events;

import lombok.AllArgsConstructor;
import lombok.Value;
import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

@Value
@AllArgsConstructor
public class ChatMessage
{
	MessageNode messageNode;
	ChatMessageType type;
	String message;

	public ChatMessage(ChatMessageType type, String message)
	{
		this(new MessageNode(message), type, message);
	}
}
