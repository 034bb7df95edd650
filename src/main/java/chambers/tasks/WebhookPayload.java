/*
 * Holds a message's content, sender name and embeds. toJson renders each embed through its own
 * toJson, in the order the embeds were added.
 */
package chambers.tasks;

import java.util.ArrayList;
import java.util.List;

// the message a loot report posts to its webhook, rendered by JsonRecord
public class WebhookPayload
{
	private String content;
	private String username;
	private final List<WebhookEmbed> embeds = new ArrayList<>();

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void addEmbed(WebhookEmbed embed)
	{
		embeds.add(embed);
	}

	public JsonRecord toJson()
	{
		JsonRecord json = new JsonRecord();
		json.put("content", content);
		json.put("username", username);
		// Embeds are rendered at the time of this call, so changes made to an embed after addEmbed
		// still appear in the output.
		json.put("embeds", embeds.stream().map(WebhookEmbed::toJson).toArray(JsonRecord[]::new));
		return json;
	}
}
