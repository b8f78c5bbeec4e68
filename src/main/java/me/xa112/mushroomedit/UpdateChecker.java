/*
 * Fetches an RSS feed from the given URL, takes the version and link from its first item, and
 * reports whether that version differs from the plug-in's own; getVersion and getLink give null
 * until updateNeeded has run.
 */
package me.xa112.mushroomedit;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateChecker {
	private MushroomEdit plugin;
	private String url;
	private String version;
	private String link;

	public UpdateChecker(MushroomEdit plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}

	//Reads the files feed; its first item is the newest file
	public boolean updateNeeded() {
		try (InputStream input = new URL(this.url).openStream()) {
			Element item = (Element) DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(input)
					.getElementsByTagName("item").item(0);
			// A title "MushroomEdit v1.3" carries the version 1.3
			this.version = item.getElementsByTagName("title").item(0)
					.getTextContent().replaceAll("[a-zA-Z ]", "");
			this.link = item.getElementsByTagName("link").item(0)
					.getTextContent();
			// The comparison is on text alone, so any difference, an older version included,
			// counts as an update.
			return !this.version.equals(this.plugin.getDescription().getVersion());
		} catch (Exception e) {
			// Network and parse failures, or a feed with no item (item(0) then gives null), end
			// here: logged and reported as no update.
			this.plugin.logger.warning("Could not check for updates: " + e);
			return false;
		}
	}

	public String getVersion() {
		return this.version;
	}

	public String getLink() {
		return this.link;
	}
}
