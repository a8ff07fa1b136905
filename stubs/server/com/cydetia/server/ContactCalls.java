package com.cydetia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's people and groups calls: the people of a community, the current person's
 * card, follow and unfollow (each person's "following" list), my / recommended / searched groups,
 * joining and quitting a group (the group's "members"), and avatars (upload keeps the file, download
 * serves it).
 */
class ContactCalls {

	private final StandInServer server;
	/** personID (or groupID) → the uploaded avatar */
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();

	ContactCalls(StandInServer server) {
		this.server = server;
		server.route("community_person_list", this::people);
		server.route("person_show_current", request -> server.card(request.person(), server.entered.get(request.param("access_token"))));
		server.route("friendship_create", request -> follow(request, true));
		server.route("friendship_destroy", request -> follow(request, false));
		server.route("group_user_timeline", this::userGroups);
		server.route("group_recommend_timeline", this::recommendGroups);
		server.route("group_search", this::searchGroups);
		server.route("group_join_approve", request -> join(request, true));
		server.route("group_quit_approve", request -> join(request, false));
		server.route("avatar_upload", this::uploadAvatar);
		server.route("avatar_download", this::downloadAvatar);
	}

	/** Whether me follows person */
	static boolean follows(JsonObject me, JsonObject person) {
		JsonArray following = me.getAsJsonArray("following");
		return following != null && following.contains(person.get("personID"));
	}

	/** The members of the community asked for as MContactPerson's fields */
	private Object people(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		JsonArray people = new JsonArray();
		for (JsonElement p : server.seed.getAsJsonArray("people")) {
			JsonObject person = p.getAsJsonObject();
			if (server.isMember(person, request.param("communityID"))) {
				JsonObject contact = new JsonObject();
				contact.add("pID", person.get("personID"));
				contact.add("pName", person.get("personName"));
				contact.add("pos", person.get("position"));
				contact.add("dep", person.get("dep"));
				contact.add("py", person.get("py"));
				contact.add("jm", person.get("jm"));
				people.add(contact);
			}
		}
		return people;
	}

	private Object follow(StandInServer.Request request, boolean create) throws StandInServer.Fault {
		JsonObject me = request.member();
		JsonObject person = server.person(String.valueOf(request.param("personID")));
		if (person == null || !server.isMember(person, request.param("communityID"))) {
			throw new StandInServer.Fault(404, 2001, "人员不存在");
		}
		if (person == me) {
			throw new StandInServer.Fault(400, 2003, "不能关注自己");
		}
		synchronized (me) {
			if (!me.has("following")) {
				me.add("following", new JsonArray());
			}
			JsonArray following = me.getAsJsonArray("following");
			if (create == following.contains(person.get("personID"))) {
				throw new StandInServer.Fault(400, 2004, create ? "已经关注了该同事" : "没有关注该同事");
			}
			if (create) {
				following.add(person.get("personID"));
			} else {
				following.remove(person.get("personID"));
			}
		}
		return new JsonObject();
	}

	/** The group as MGroup's fields, isJoin for the caller */
	private JsonObject group(JsonObject group, JsonObject me) {
		JsonObject g = new JsonObject();
		for (String key : new String[] { "gID", "gName", "gDesc" }) {
			g.add(key, group.get(key));
		}
		JsonArray members = group.getAsJsonArray("members");
		g.addProperty("memberNum", members.size());
		g.addProperty("isJoin", members.contains(me.get("personID")) ? 1 : 0);
		return g;
	}

	private List<JsonObject> groups(String communityID) {
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonElement g : server.seed.getAsJsonArray("groups")) {
			if (communityID.equals(g.getAsJsonObject().get("communityID").getAsString())) {
				groups.add(g.getAsJsonObject());
			}
		}
		return groups;
	}

	private Object userGroups(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject me = request.member();
		JsonPrimitive personID = new JsonPrimitive(String.valueOf(request.param("personID")));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject g : groups(request.param("communityID"))) {
			if (g.getAsJsonArray("members").contains(personID)) {
				mine.add(group(g, me));
			}
		}
		return StandInServer.page(request, mine, String.valueOf(System.currentTimeMillis()));
	}

	/** Groups of the community the caller is not in, with their members' cards */
	private Object recommendGroups(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject me = request.member();
		List<JsonObject> recommended = new ArrayList<JsonObject>();
		for (JsonObject g : groups(request.param("communityID"))) {
			if (!g.getAsJsonArray("members").contains(me.get("personID"))) {
				JsonObject item = new JsonObject();
				item.add("group", group(g, me));
				JsonArray members = new JsonArray();
				for (JsonElement id : g.getAsJsonArray("members")) {
					members.add(server.card(server.person(id.getAsString()), request.param("communityID")));
				}
				item.add("members", members);
				recommended.add(item);
			}
		}
		return StandInServer.page(request, recommended, String.valueOf(System.currentTimeMillis()));
	}

	private Object searchGroups(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject me = request.member();
		String term = String.valueOf(request.param("term"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : groups(request.param("communityID"))) {
			if (g.get("gName").getAsString().contains(term) || g.get("gDesc").getAsString().contains(term)) {
				found.add(group(g, me));
			}
		}
		return StandInServer.page(request, found, String.valueOf(System.currentTimeMillis()));
	}

	private Object join(StandInServer.Request request, boolean join) throws StandInServer.Fault {
		JsonObject me = request.member();
		if (!me.get("personID").getAsString().equals(request.param("personID"))) {
			throw new StandInServer.Fault(403, 2005, "只能为自己加入或退出群组");
		}
		for (JsonObject g : groups(request.param("communityID"))) {
			if (g.get("gID").getAsString().equals(request.param("groupID"))) {
				JsonArray members = g.getAsJsonArray("members");
				synchronized (g) {
					if (join == members.contains(me.get("personID"))) {
						throw new StandInServer.Fault(400, 2006, join ? "已经是该群组的成员" : "不是该群组的成员");
					}
					if (join) {
						members.add(me.get("personID"));
					} else {
						members.remove(me.get("personID"));
					}
				}
				return new JsonObject();
			}
		}
		throw new StandInServer.Fault(404, 2007, "群组不存在");
	}

	/** multipart/form-data: keeps the bytes of the part named "file" as the caller's avatar */
	private Object uploadAvatar(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject me = request.person();
		StandInServer.FilePart part = request.filePart();
		if (part == null) {
			throw new StandInServer.Fault(400, 2008, "没有上传文件");
		}
		avatars.put(me.get("personID").getAsString(), part.data);
		return new JsonObject();
	}

	private Object downloadAvatar(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		byte[] avatar = avatars.get(String.valueOf(request.param("userID")));
		if (avatar == null) {
			throw new StandInServer.Fault(404, 2009, "没有头像");
		}
		return avatar;
	}
}
