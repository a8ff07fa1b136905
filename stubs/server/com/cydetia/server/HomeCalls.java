package com.cydetia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The stand-in server's home tab calls: the community's portal page (HTML held as data beside seed.json,
 * filled with the community's apps), its home resources, portal groups and feeds (from the groups and feeds
 * the other calls keep), a preset menu by id,
 * the person's communities, entering a community and the home unread counts.
 */
class HomeCalls {

	private final StandInServer server;
	private final String page;

	HomeCalls(StandInServer server) {
		this.server = server;
		try (InputStream in = HomeCalls.class.getResourceAsStream("/portal.html")) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.route("portal_home_page", this::homePage);
		server.route("portal_home_resource", this::homeResource);
		server.route("portal_group_list", this::groups);
		server.route("portal_feed_list", this::feeds);
		server.route("portal_home_unread", this::homeUnread);
		server.route("preset_menu_show", this::presetMenu);
		server.route("community_outer_list", this::communities);
		server.route("community_access", this::access);
	}

	/** The community of the request, after checking the caller belongs to it */
	private String community(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		return request.param("communityID");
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

	private static int count(StandInServer.Request request) {
		String count = request.param("count");
		return count == null ? Integer.MAX_VALUE : Integer.parseInt(count);
	}

	/** MPortalGroup list: the community's groups (the seed's "groups", which joining changes), at most count */
	private Object groups(StandInServer.Request request) throws StandInServer.Fault {
		String communityID = community(request);
		JsonArray reply = new JsonArray();
		for (JsonElement g : server.seed.getAsJsonArray("groups")) {
			JsonObject group = g.getAsJsonObject();
			if (reply.size() < count(request) && communityID.equals(group.get("communityID").getAsString())) {
				JsonObject item = new JsonObject();
				item.add("gID", group.get("gID"));
				item.add("gName", group.get("gName"));
				item.add("logo", group.get("gID"));
				item.addProperty("memberNum", group.has("members") ? group.getAsJsonArray("members").size() : 0);
				reply.add(item);
			}
		}
		return reply;
	}

	/** The feeds of the community (the seed's "feeds", which new feeds join) written in the topic preset of the menu, if it has one */
	private List<JsonObject> presetFeeds(String communityID, JsonObject menu) {
		List<JsonObject> feeds = new ArrayList<JsonObject>();
		JsonElement preset = menu.has("topicPreset") ? menu.getAsJsonObject("topicPreset").get("tID") : null;
		for (JsonElement f : server.seed.getAsJsonArray("feeds")) {
			JsonObject feed = f.getAsJsonObject();
			if (preset != null && preset.equals(feed.get("topicPresetID")) && communityID.equals(feed.get("communityID").getAsString())) {
				feeds.add(feed);
			}
		}
		return feeds;
	}

	/** PortalFeed list: the newest feeds written in the topic preset of the community's preset menu tagID, at most count */
	private Object feeds(StandInServer.Request request) throws StandInServer.Fault {
		String communityID = community(request);
		List<JsonObject> feeds = new ArrayList<JsonObject>();
		for (JsonElement m : menus(communityID)) {
			if (m.getAsJsonObject().get("mID").getAsString().equals(request.param("tagID"))) {
				feeds = presetFeeds(communityID, m.getAsJsonObject());
			}
		}
		feeds.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("createTime").getAsLong()).reversed());
		JsonArray reply = new JsonArray();
		for (JsonObject feed : feeds.subList(0, Math.min(feeds.size(), count(request)))) {
			JsonObject item = new JsonObject();
			item.add("feedID", feed.get("feedID"));
			item.add("content", feed.get("content"));
			item.add("personID", feed.getAsJsonObject("author").get("authID"));
			item.add("personName", feed.getAsJsonObject("author").get("authName"));
			item.add("createTime", feed.get("createTime"));
			reply.add(item);
		}
		return reply;
	}

	/**
	 * MHomeUnReadObject: for each preset menu of the community, the feeds written in its topic preset by other people
	 * that no timeline of the preset has listed to the caller yet; and the total
	 */
	private Object homeUnread(StandInServer.Request request) throws StandInServer.Fault {
		String communityID = community(request);
		String personID = request.person().get("personID").getAsString();
		Set<String> read = server.read.getOrDefault(personID, Collections.emptySet());
		JsonObject menus = new JsonObject();
		int total = 0;
		for (JsonElement m : menus(communityID)) {
			int n = 0;
			for (JsonObject feed : presetFeeds(communityID, m.getAsJsonObject())) {
				if (!personID.equals(feed.getAsJsonObject("author").get("authID").getAsString()) && !read.contains(feed.get("feedID").getAsString())) {
					n++;
				}
			}
			menus.addProperty(m.getAsJsonObject().get("mID").getAsString(), n);
			total += n;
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
					menu.addProperty("content", server.webUrl + menu.get("content").getAsString());
				}
				return menu;
			}
		}
		return "null";
	}

	/** MPageObject<MCommunityInfo>: the communities of the caller */
	private Object communities(StandInServer.Request request) throws StandInServer.Fault {
		JsonArray content = new JsonArray();
		for (JsonElement id : server.memberships(request.person())) {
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

	/** MCommunity: name, short chain and logo of a community the caller belongs to, which the sign-in now enters */
	private Object access(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject c = server.community(community(request));
		server.entered.put(request.param("access_token"), c.get("communityID").getAsString());
		JsonObject reply = new JsonObject();
		reply.add("cName", c.get("communityName"));
		reply.add("shortChain", c.get("shortChain"));
		reply.add("logo", c.get("logo"));
		return reply;
	}
}
