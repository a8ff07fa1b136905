package com.cydetia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's calls of the web screen: its pages (register, trial sign-in, report, the template list
 * and the preset menus' sites; plain HTML held in seed.json "webPages"), file download (seeded files and
 * uploads: "files", content in "data" as Base64), joining a community or group, the share report, the community
 * org chart.
 */
class WebCalls {

	private final StandInServer server;
	/** reports sent through the report page */
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	/** pageID → times shared */
	final Map<String, Integer> forwards = new ConcurrentHashMap<String, Integer>();

	WebCalls(StandInServer server) {
		this.server = server;
		server.routeWeb("url_register", this::register);
		for (String name : new String[] { "url_experience", "url_template_list", "form_show", "/site", "/signon" }) {
			server.routeWeb(name, request -> form(name));
		}
		server.routeWeb("url_gototipoff", this::tipoff);
		server.route("file_download", this::fileDownload);
		server.route("community_join", this::joinCommunity);
		server.route("group_join", this::joinGroup);
		server.route("portal_forward", this::forward);
		server.route("community_org_download", this::orgChart);
	}

	private String html(String name) {
		return server.seed.getAsJsonObject("webPages").get(name).getAsString();
	}

	private static StandInServer.Raw page(String html) {
		return new StandInServer.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A page as held, without a message */
	private StandInServer.Raw form(String name) {
		return page(html(name).replace("{message}", ""));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** GET: the form; POST: creates the person (and the community when new), then tells the app */
	private Object register(StandInServer.Request request) {
		String username = request.param("username");
		if (username == null) {
			return form("url_register");
		}
		String password = request.param("password");
		String personName = request.param("personName");
		String communityName = request.param("communityName");
		if (blank(username) || blank(password) || blank(personName) || blank(communityName)) {
			return page(html("url_register").replace("{message}", "请填写全部内容"));
		}
		JsonArray people = server.seed.getAsJsonArray("people");
		synchronized (people) {
			for (JsonElement p : people) {
				if (username.equals(p.getAsJsonObject().get("username").getAsString())) {
					return page(html("url_register").replace("{message}", "该用户名已注册"));
				}
			}
			String status = "0";
			JsonObject community = null;
			JsonArray communities = server.seed.getAsJsonArray("communities");
			for (JsonElement c : communities) {
				if (communityName.equals(c.getAsJsonObject().get("communityName").getAsString())) {
					community = c.getAsJsonObject();
				}
			}
			if (community == null) {
				community = new JsonObject();
				community.addProperty("communityID", String.valueOf(10001 + communities.size()));
				community.addProperty("communityName", communityName);
				communities.add(community);
				status = "1";
			}
			JsonObject person = new JsonObject();
			person.addProperty("personID", String.valueOf(20001 + people.size()));
			person.addProperty("cardID", String.valueOf(30001 + people.size()));
			person.addProperty("username", username);
			person.addProperty("password", password);
			person.addProperty("personName", personName);
			person.add("communityID", community.get("communityID"));
			people.add(person);
			server.memberships(person).add(community.get("communityID"));
			return page(html("url_register_done").replace("{username}", server.gson.toJson(username))
					.replace("{password}", server.gson.toJson(password)).replace("{status}", server.gson.toJson(status)));
		}
	}

	/** GET: the report form; POST: keeps the report, then tells the app */
	private Object tipoff(StandInServer.Request request) throws StandInServer.Fault {
		String msgID = request.param("tipoffedMsgID");
		if (msgID == null) {
			return form("url_gototipoff");
		}
		if (blank(msgID) || blank(request.param("reason"))) {
			throw new StandInServer.Fault(400, 5001, "举报内容不完整");
		}
		JsonObject report = new JsonObject();
		report.addProperty("tipoffedMsgID", msgID);
		report.addProperty("tipoffedMsgType", request.param("tipoffedMsgType"));
		report.addProperty("reason", request.param("reason"));
		int count;
		synchronized (reports) {
			reports.add(report);
			count = reports.size();
		}
		return page(html("url_gototipoff_done").replace("{count}", String.valueOf(count)));
	}

	private Object fileDownload(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.person();
		String fileID = request.param("fileID");
		for (JsonElement f : server.seed.getAsJsonArray("files")) {
			JsonObject file = f.getAsJsonObject();
			if (file.get("fileID").getAsString().equals(fileID)) {
				if (!server.isMember(person, file.get("communityID").getAsString())) {
					throw new StandInServer.Fault(403, 4003, "无权下载该文件");
				}
				return new StandInServer.Raw("application/octet-stream", Base64.getDecoder().decode(file.get("data").getAsString()));
			}
		}
		throw new StandInServer.Fault(404, 4001, "文件不存在");
	}

	private Object joinCommunity(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.person();
		String communityID = String.valueOf(request.param("communityID"));
		JsonObject community = server.community(communityID);
		if (community == null) {
			throw new StandInServer.Fault(404, 2002, "社区不存在");
		}
		JsonArray ids = server.memberships(person);
		synchronized (ids) {
			if (!ids.contains(community.get("communityID"))) {
				ids.add(community.get("communityID"));
			}
		}
		return community;
	}

	private Object joinGroup(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.person();
		String groupID = request.param("groupID");
		for (JsonElement g : server.seed.getAsJsonArray("groups")) {
			JsonObject group = g.getAsJsonObject();
			if (group.get("gID").getAsString().equals(groupID)) {
				if (!server.isMember(person, group.get("communityID").getAsString())) {
					throw new StandInServer.Fault(403, 2004, "请先加入该群组所在的社区");
				}
				JsonArray members = group.getAsJsonArray("members");
				synchronized (group) {
					if (!members.contains(person.get("personID"))) {
						members.add(person.get("personID"));
					}
				}
				return group;
			}
		}
		throw new StandInServer.Fault(404, 2003, "群组不存在");
	}

	/** The share report: counts the shares of the page */
	private Object forward(StandInServer.Request request) throws StandInServer.Fault {
		request.person();
		String pageID = request.param("pageID");
		if (blank(pageID)) {
			throw new StandInServer.Fault(400, 6001, "缺少页面");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("pageID", pageID);
		reply.addProperty("forwardCount", forwards.merge(pageID, 1, Integer::sum));
		return reply;
	}

	/** The org chart of a community of the caller: a box for the community, one below it per member */
	private Object orgChart(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		String communityID = request.param("communityID");
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonElement p : server.seed.getAsJsonArray("people")) {
			if (server.isMember(p.getAsJsonObject(), communityID)) {
				members.add(p.getAsJsonObject());
			}
		}
		int width = Math.max(1, members.size()) * 60;
		BufferedImage image = new BufferedImage(width, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, 120);
		g.setColor(new Color(0x1E88C8));
		g.fillRect(width / 2 - 25, 10, 50, 30);
		for (int i = 0; i < members.size(); i++) {
			g.drawLine(width / 2, 40, i * 60 + 30, 80);
			g.fillRect(i * 60 + 5, 80, 50, 30);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new StandInServer.Fault(500, 9000, e.getMessage());
		}
		return new StandInServer.Raw("image/png", out.toByteArray());
	}
}
