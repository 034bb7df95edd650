/*
 * Collects one embed's values through the setters and addField. toJson then turns them into a
 * JsonRecord tree, which WebhookPayload places in its embeds array.
 */
package chambers.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

// one embed of a webhook message, rendered by JsonRecord
public class WebhookEmbed
{
	private Integer color;
	private String title;
	private String description;
	private String thumbnail;
	private String url;
	private final List<JsonRecord> fields = new ArrayList<>();

	public void setColor(Color color)
	{
		// Masks off the alpha byte so only the 24-bit RGB value is kept. For example, opaque red,
		// ARGB 0xFFFF0000, is stored as 0xFF0000. A null color throws here.
		this.color = color.getRGB() & 0xFFFFFF;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void addField(String name, String value, boolean inline)
	{
		JsonRecord field = new JsonRecord();
		field.put("name", name);
		field.put("value", value);
		field.put("inline", inline);
		fields.add(field);
	}

	JsonRecord toJson()
	{
		JsonRecord json = new JsonRecord();
		// Fields never set are passed to put as null values.
		json.put("color", color);
		json.put("title", title);
		json.put("description", description);
		json.put("url", url);
		// The thumbnail is nested as its own object under a url key, and left out entirely when it
		// was never set.
		if (thumbnail != null)
		{
			JsonRecord image = new JsonRecord();
			image.put("url", thumbnail);
			json.put("thumbnail", image);
		}
		// Fields are written in the order addField was called.
		json.put("fields", fields.toArray(new JsonRecord[0]));
		return json;
	}
}
