package com.cydetia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The stand-in server's home tab calls: the community's portal page (HTML held as data beside seed.json,
 * filled with the community's apps), its home resources, portal groups and feeds, a preset menu by id,
 * the person's communities, entering a community and the home unread counts.
 */
class HomeCalls {

	private final StandInServer server;
	private final String page;
	/** Base of the web pages: a preset menu's content starting with "/" is a page there */
	private final String webUrl;

	HomeCalls(StandInServer server) {
		this.server = server;
		Properties config = new Properties();
		try (InputStream in = HomeCalls.class.getResourceAsStream("/portal.html");
				InputStream configIn = new FileInputStream(new File("src/main/res/raw/config.properties"))) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			config.load(configIn);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		webUrl = config.getProperty("web.url");
		for (String personID : server.seed.getAsJsonObject("memberships").keySet()) {
			server.person(personID).add("communityIDs", server.seed.getAsJsonObject("memberships").get(personID));
		}
		server.route("portal_home_page", this::homePage);
		server.route("portal_home_resource", this::homeResource);
		server.route("portal_group_list", r -> list(r, "portalGroups", null));
		server.route("portal_feed_list", r -> list(r, "portalFeeds", r.param("tagID")));
		server.route("portal_home_unread", this::homeUnread);
		server.route("preset_menu_show", this::presetMenu);
		server.route("community_outer_list", this::communities);
		server.route("community_access", this::access);
	}

	/** The communities the person belongs to (joining one adds to them) */
	private JsonArray memberships(JsonObject person) {
		return WebCalls.communityIDs(person);
	}

	/** The community of the request, after checking the caller belongs to it */
	private String community(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.person();
		String communityID = String.valueOf(request.param("communityID"));
		for (JsonElement c : memberships(person)) {
			if (c.getAsString().equals(communityID)) {
				return communityID;
			}
		}
		throw new StandInServer.Fault(403, 2002, "不是该社区的成员");
	}

	private JsonObject portal(String communityID) throws StandInServer.Fault {
		for (JsonElement p : server.seed.getAsJsonArray("portals")) {
			if (communityID.equals(p.getAsJsonObject().get("communityID").getAsString())) {
				return p.getAsJsonObject();
			}
		}
		throw new StandInServer.Fault(404, 2003, "该社区没有门户");
	}

	private JsonArray menus(String communityID) {
		JsonArray menus = new JsonArray();
		for (JsonElement m : server.seed.getAsJsonArray("presetMenus")) {
			if (communityID.equals(m.getAsJsonObject().get("communityID").getAsString())) {
				menus.add(m);
			}
		}
		return menus;
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	/** {"version":N,"content":"<html>"}: the page with a tile per preset menu of the community */
	private Object homePage(StandInServer.Request request) throws StandInServer.Fault {
		String communityID = community(request);
		JsonObject portal = portal(communityID);
		StringBuilder apps = new StringBuilder();
		String feedTagName = "";
		for (JsonElement m : menus(communityID)) {
			JsonObject menu = m.getAsJsonObject();
			String id = html(menu.get("mID").getAsString());
			apps.append("<a class=\"app\" onclick=\"web.touch('").append(id).append("')\">").append(html(menu.get("mName").getAsString()))
					.append(" <span class=\"num\" id=\"num_").append(id).append("\"></span></a>");
			if (id.equals(portal.get("feedTagID").getAsString())) {
				feedTagName = menu.get("mName").getAsString();
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("version", portal.get("version"));
		reply.addProperty("content", page.replace("{{title}}", html(server.community(communityID).get("communityName").getAsString()))
				.replace("{{apps}}", apps).replace("{{feedTagID}}", html(portal.get("feedTagID").getAsString()))
				.replace("{{feedTagName}}", html(feedTagName)));
		return reply;
	}

	/** MobileMainPage: version, bottom tab titles, theme */
	private Object homeResource(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject portal = portal(community(request));
		JsonObject reply = new JsonObject();
		for (String key : new String[] { "version", "buttom", "portalTheme" }) {
			reply.add(key, portal.get(key));
		}
		return reply;
	}

	/** The community's entries of a seed list (and of one tag), at most count; feeds carry the writer's name */
	private Object list(StandInServer.Request request, String seedKey, String tagID) throws StandInServer.Fault {
		String communityID = community(request);
		String count = request.param("count");
		int max = count == null ? Integer.MAX_VALUE : Integer.parseInt(count);
		JsonArray reply = new JsonArray();
		for (JsonElement e : server.seed.getAsJsonArray(seedKey)) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			if (reply.size() < max && communityID.equals(item.remove("communityID").getAsString())
					&& (tagID == null || tagID.equals(item.get("tagID").getAsString()))) {
				if (item.has("personID")) {
					item.add("personName", server.person(item.get("personID").getAsString()).get("personName"));
				}
				reply.add(item);
			}
		}
		return reply;
	}

	/** MHomeUnReadObject: the caller's unread count of each preset menu of the community, and the total */
	private Object homeUnread(StandInServer.Request request) throws StandInServer.Fault {
		String communityID = community(request);
		JsonElement counts = server.seed.getAsJsonObject("homeUnread").get(request.person().get("personID").getAsString());
		JsonObject menus = new JsonObject();
		int total = 0;
		for (JsonElement m : menus(communityID)) {
			String id = m.getAsJsonObject().get("mID").getAsString();
			JsonElement n = counts == null ? null : counts.getAsJsonObject().get(id);
			menus.addProperty(id, n == null ? 0 : n.getAsInt());
			total += n == null ? 0 : n.getAsInt();
		}
		JsonObject reply = new JsonObject();
		reply.add("menus", menus);
		reply.addProperty("total", total);
		return reply;
	}

	/** PresetMenu of the community by id, or JSON null when the community has no such menu */
	private Object presetMenu(StandInServer.Request request) throws StandInServer.Fault {
		for (JsonElement m : menus(community(request))) {
			JsonObject menu = m.getAsJsonObject().deepCopy();
			if (menu.get("mID").getAsString().equals(request.param("menuID"))) {
				menu.remove("communityID");
				if (menu.has("content") && menu.get("content").getAsString().startsWith("/")) {
					menu.addProperty("content", webUrl + menu.get("content").getAsString());
				}
				return menu;
			}
		}
		return "null";
	}

	/** MPageObject<MCommunityInfo>: the communities of the caller */
	private Object communities(StandInServer.Request request) throws StandInServer.Fault {
		JsonArray content = new JsonArray();
		for (JsonElement id : memberships(request.person())) {
			JsonObject c = server.community(id.getAsString());
			JsonObject mini = new JsonObject();
			for (String key : new String[] { "communityID", "communityName", "logo" }) {
				mini.add(key, c.get(key));
			}
			JsonObject info = new JsonObject();
			info.add("community", mini);
			content.add(info);
		}
		JsonObject reply = new JsonObject();
		reply.add("content", content);
		reply.addProperty("totalNumber", content.size());
		reply.addProperty("totalPage", 1);
		return reply;
	}

	/** MCommunity: name, short chain and logo of a community the caller belongs to */
	private Object access(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject c = server.community(community(request));
		JsonObject reply = new JsonObject();
		reply.add("cName", c.get("communityName"));
		reply.add("shortChain", c.get("shortChain"));
		reply.add("logo", c.get("logo"));
		return reply;
	}
}
