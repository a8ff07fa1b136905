package com.seeyon.esn.entity.mainpage;

import java.util.Map;

/**
 * Stand-in for the server's entity of the home page resources (com.seeyon.esn.entity.mainpage.MobileMainPage),
 * which no registry serves: the fields the app reads, as the server sends them in JSON.
 */
public class MobileMainPage {

	/** Version of the portal page; a newer one than the page held locally makes the app fetch the page again */
	private int version;

	/** Titles of the bottom tabs: topic, feed, contact, tome */
	private Map<String, String> buttom;

	/** Theme of the portal: portalThemeColor, backgroundColor, backgroundImage */
	private Map<String, String> portalTheme;

	public int getVersion() {
		return version;
	}

	public Map<String, String> getButtom() {
		return buttom;
	}

	public Map<String, String> getPortalTheme() {
		return portalTheme;
	}
}
