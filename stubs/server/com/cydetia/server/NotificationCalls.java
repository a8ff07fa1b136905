package com.cydetia.server;

import static com.cydetia.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's notifications and push devices. Notifications are made from what happens in
 * the server: an @mention (atPersons) in a feed or comment, a comment on a person's feed or a reply
 * to a person's comment, read from the server's "feeds" and "comments" as the feed and comment calls
 * keep them (each is taken once, when a notification call comes next); an invitation awaiting the
 * community admin, the result of handling an invitation, and community notices. The seed's
 * "notificationEvents" are replayed through the same methods. Recent notifications
 * (notification_all_show) are those the sign-in (access_token) has not fetched yet.
 */
class NotificationCalls {

	/** notificationType: 1 @我，2 评论，3 邀请，4 系统 */
	static final int MENTION = 1, COMMENT = 2, INVITE = 3, SYSTEM = 4;

	private final StandInServer server;
	/** MNotification fields + "toPersonID" (recipient), newest last */
	private final List<JsonObject> notifications = new ArrayList<JsonObject>();
	/** MComment fields + "toPersonID", newest last */
	private final List<JsonObject> commentsToPeople = new ArrayList<JsonObject>();
	/** MInviteNotification fields + "inviterID" */
	private final List<JsonObject> invitations = new ArrayList<JsonObject>();
	/** access_token → notification IDs already fetched by that sign-in */
	private final Map<String, Set<String>> fetched = new ConcurrentHashMap<String, Set<String>>();
	/** deviceToken → {personID, clientType, appType} */
	final Map<String, JsonObject> devices = new ConcurrentHashMap<String, JsonObject>();
	/** feedIDs and commentIDs already taken */
	private final Set<String> taken = new HashSet<String>();
	private int nextID = 90001;

	NotificationCalls(StandInServer server) {
		this.server = server;
		server.route("notification_all_show", this::all);
		server.route("notification_mention_show", r -> StandInServer.page(r, byType(r, MENTION), now()));
		server.route("notification_system_show", r -> StandInServer.page(r, byType(r, SYSTEM), now()));
		server.route("comment_to_me", this::commentsToMe);
		server.route("notification_operation_show", this::operations);
		server.route("notification_operation_approve", this::approve);
		server.route("push_device_create", this::deviceCreate);
		JsonArray events = server.seed.getAsJsonArray("notificationEvents");
		for (JsonElement e : events == null ? new JsonArray() : events) {
			replay(e.getAsJsonObject());
		}
	}

	/** Takes the feeds and comments not taken yet: their @mentions and the comments' addressees */
	private void sync() {
		JsonArray feeds = server.seed.getAsJsonArray("feeds");
		JsonArray comments = server.seed.getAsJsonArray("comments");
		for (JsonElement f : feeds == null ? new JsonArray() : feeds) {
			JsonObject feed = f.getAsJsonObject();
			if (taken.add(string(feed, "feedID"))) {
				String authorID = string(feed.getAsJsonObject("author"), "authID");
				for (String personID : atPersons(feed)) {
					mentioned(string(feed, "communityID"), authorID, personID, string(feed, "feedID"), authorID, string(feed, "content"), time(feed));
				}
			}
		}
		for (JsonElement c : comments == null ? new JsonArray() : comments) {
			JsonObject comment = c.getAsJsonObject();
			if (taken.add(string(comment, "commentID"))) {
				JsonObject feed = null;
				for (JsonElement f : feeds == null ? new JsonArray() : feeds) {
					if (String.valueOf(string(comment, "objID")).equals(string(f.getAsJsonObject(), "feedID"))) {
						feed = f.getAsJsonObject();
					}
				}
				if (feed == null) {
					continue;
				}
				String feedPersonID = string(feed.getAsJsonObject("author"), "authID");
				JsonObject told = comment.deepCopy();
				told.addProperty("personID", feedPersonID);
				if (string(told, "objMessage") == null) {
					told.addProperty("objMessage", string(feed, "content"));
				}
				commented(told, time(comment));
				for (String personID : atPersons(comment)) {
					mentioned(string(comment, "communityID"), string(comment, "authorID"), personID, string(feed, "feedID"), feedPersonID,
							string(comment, "message"), time(comment));
				}
			}
		}
	}

	/** The IDs of the people @mentioned (atPersons: personID → name) */
	private static Set<String> atPersons(JsonObject item) {
		JsonElement at = item.get("atPersons");
		return at == null || !at.isJsonObject() ? new HashSet<String>() : at.getAsJsonObject().keySet();
	}

	/** createTime (milliseconds) as the notification's time */
	private static String time(JsonObject item) {
		JsonElement t = item.get("createTime");
		return t == null || t.isJsonNull() ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t.getAsLong()));
	}

	private void replay(JsonObject e) {
		String kind = e.get("kind").getAsString();
		if ("mention".equals(kind)) {
			mentioned(string(e, "communityID"), string(e, "fromPersonID"), string(e, "toPersonID"), string(e, "feedID"), string(e, "feedPersonID"),
					string(e, "content"), string(e, "time"));
		} else if ("invite".equals(kind)) {
			invited(string(e, "communityID"), string(e, "inviterID"), string(e, "personName"), string(e, "time"));
		} else if ("notice".equals(kind)) {
			for (JsonElement p : server.seed.getAsJsonArray("people")) {
				JsonObject person = p.getAsJsonObject();
				if (server.isMember(person, string(e, "communityID"))) {
					add(SYSTEM, 0, string(e, "communityID"), null, string(person, "personID"), string(e, "content"), null, null, string(e, "time"));
				}
			}
		}
	}

	/** An @mention of toPersonID in a feed (feedID, by feedPersonID) or in a comment on it */
	private void mentioned(String communityID, String fromPersonID, String toPersonID, String feedID, String feedPersonID,
			String content, String time) {
		if (!toPersonID.equals(fromPersonID)) {
			add(MENTION, 0, communityID, fromPersonID, toPersonID, content, feedID, feedPersonID, time);
		}
	}

	/**
	 * A comment (MComment fields) was made: the feed's author (personID) hears of it, and for a
	 * reply (replyType 1) the replied-to author (toAuthorId) too; never the commenter.
	 */
	private void commented(JsonObject comment, String time) {
		Set<String> to = new HashSet<String>();
		to.add(string(comment, "personID"));
		if (comment.has("replyType") && comment.get("replyType").getAsInt() == 1 && string(comment, "toAuthorId") != null) {
			to.add(string(comment, "toAuthorId"));
		}
		to.remove(string(comment, "authorID"));
		to.remove(null);
		for (String personID : to) {
			JsonObject copy = comment.deepCopy();
			copy.addProperty("toPersonID", personID);
			commentsToPeople.add(copy);
			add(COMMENT, 0, string(comment, "communityID"), string(comment, "authorID"), personID, string(comment, "message"), string(comment, "objID"),
					string(comment, "personID"), time);
		}
	}

	/** inviterID invites personName into the community: every admin of it gets an invite to handle */
	private void invited(String communityID, String inviterID, String personName, String time) {
		JsonObject invite = new JsonObject();
		invite.addProperty("inviteNotificationID", String.valueOf(nextID++));
		invite.addProperty("type", 1);
		invite.addProperty("personName", personName);
		invite.addProperty("inviterID", inviterID);
		invite.addProperty("inviterName", string(server.person(inviterID), "personName"));
		invite.addProperty("communityID", communityID);
		invite.addProperty("status", 0);
		invite.addProperty("createTime", time == null ? now() : time);
		invitations.add(invite);
		for (String admin : admins(communityID)) {
			add(INVITE, 0, communityID, inviterID, admin, "邀请 " + personName + " 加入", null, null, time);
		}
	}

	private void add(int type, int noticeType, String communityID, String fromPersonID, String toPersonID, String content, String feedID,
			String feedPersonID, String time) {
		JsonObject n = new JsonObject();
		n.addProperty("notificationID", String.valueOf(nextID++));
		n.addProperty("notificationType", type);
		n.addProperty("noticeType", noticeType);
		n.addProperty("notificationTime", time == null ? now() : time);
		n.addProperty("feedID", feedID);
		n.addProperty("feedPersonID", feedPersonID);
		n.addProperty("communityID", communityID);
		n.addProperty("personID", fromPersonID);
		n.addProperty("personName", fromPersonID == null ? null : string(server.person(fromPersonID), "personName"));
		n.addProperty("content", content);
		n.addProperty("toPersonID", toPersonID);
		notifications.add(n);
	}

	private synchronized Object all(StandInServer.Request r) throws StandInServer.Fault {
		sync();
		String personID = string(r.member(), "personID");
		Set<String> seen = fetched.computeIfAbsent(r.param("access_token"), k -> new HashSet<String>());
		JsonArray list = new JsonArray();
		for (int i = notifications.size() - 1; i >= 0; i--) {
			JsonObject n = notifications.get(i);
			if (mine(n, personID, r) && seen.add(string(n, "notificationID"))) {
				list.add(view(n));
			}
		}
		JsonObject all = new JsonObject();
		all.add("notifications", list);
		return all;
	}

	private synchronized List<JsonObject> byType(StandInServer.Request r, int type) throws StandInServer.Fault {
		sync();
		String personID = string(r.member(), "personID");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = notifications.size() - 1; i >= 0; i--) {
			JsonObject n = notifications.get(i);
			if (n.get("notificationType").getAsInt() == type && mine(n, personID, r)) {
				list.add(view(n));
			}
		}
		return list;
	}

	private synchronized Object commentsToMe(StandInServer.Request r) throws StandInServer.Fault {
		sync();
		String personID = string(r.member(), "personID");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = commentsToPeople.size() - 1; i >= 0; i--) {
			JsonObject c = commentsToPeople.get(i);
			if (mine(c, personID, r)) {
				list.add(view(c));
			}
		}
		return StandInServer.page(r, list, now());
	}

	private synchronized Object operations(StandInServer.Request r) throws StandInServer.Fault {
		String personID = string(r.member(), "personID");
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (admins(r.param("communityID")).contains(personID)) {
			for (int i = invitations.size() - 1; i >= 0; i--) {
				if (invitations.get(i).get("communityID").getAsString().equals(r.param("communityID"))) {
					JsonObject invite = invitations.get(i).deepCopy();
					invite.remove("inviterID");
					list.add(invite);
				}
			}
		}
		return StandInServer.page(r, list, now());
	}

	/** result 1 approves, 2 rejects; only an admin of the invite's community, once; the inviter is told */
	private synchronized Object approve(StandInServer.Request r) throws StandInServer.Fault {
		String personID = string(r.person(), "personID");
		JsonObject invite = null;
		for (JsonObject i : invitations) {
			if (i.get("inviteNotificationID").getAsString().equals(r.param("inviteNotificationID"))) {
				invite = i;
			}
		}
		if (invite == null) {
			throw new StandInServer.Fault(404, 4001, "邀请不存在");
		}
		String communityID = string(invite, "communityID");
		if (!admins(communityID).contains(personID)) {
			throw new StandInServer.Fault(403, 4002, "只有管理员可以处理邀请");
		}
		if (invite.get("status").getAsInt() != 0) {
			throw new StandInServer.Fault(400, 4003, "该邀请已处理");
		}
		String result = r.param("result");
		if (!"1".equals(result) && !"2".equals(result)) {
			throw new StandInServer.Fault(400, 4004, "处理结果无效");
		}
		invite.addProperty("status", Integer.parseInt(result));
		String communityName = string(server.community(communityID), "communityName");
		add(SYSTEM, 0, communityID, null, string(invite, "inviterID"), "1".equals(result) ? "你邀请的 " + string(invite, "personName") + " 已获准加入" + communityName
				: "你邀请的 " + string(invite, "personName") + " 未获准加入" + communityName, null, null, null);
		return new JsonObject();
	}

	private Object deviceCreate(StandInServer.Request r) throws StandInServer.Fault {
		String personID = string(r.person(), "personID");
		String deviceToken = r.param("deviceToken");
		if (deviceToken == null) {
			throw new StandInServer.Fault(400, 4005, "缺少设备标识");
		}
		JsonObject device = new JsonObject();
		device.addProperty("personID", personID);
		device.addProperty("clientType", r.param("clientType"));
		device.addProperty("appType", r.param("appType"));
		devices.put(deviceToken, device);
		return new JsonObject();
	}

	/** For the request's person in the request's community */
	private static boolean mine(JsonObject item, String personID, StandInServer.Request r) {
		return personID.equals(string(item, "toPersonID")) && String.valueOf(r.param("communityID")).equals(string(item, "communityID"));
	}

	/** The item as the app's model (without the recipient) */
	private static JsonObject view(JsonObject item) {
		JsonObject copy = item.deepCopy();
		copy.remove("toPersonID");
		return copy;
	}

	private Set<String> admins(String communityID) {
		Set<String> admins = new HashSet<String>();
		JsonObject all = server.seed.getAsJsonObject("communityAdmins");
		if (all != null && communityID != null && all.has(communityID)) {
			for (JsonElement e : all.getAsJsonArray(communityID)) {
				admins.add(e.getAsString());
			}
		}
		return admins;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
