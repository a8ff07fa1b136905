package com.cydetia.server;

import static com.cydetia.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's calls for writing: feeds (feed_create; FeedCalls serves home_timeline), comments
 * (comment_create), attachments (file_upload; file_download serves them), topic presets and topics.
 * State lives in the seed's arrays "feeds", "comments", "files" (uploaded bytes as base64 in "data"),
 * "topicPresets" and "topics", so other calls can read it.
 */
class ComposerCalls {

	private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");

	private final StandInServer server;

	ComposerCalls(StandInServer server) {
		this.server = server;
		for (String key : new String[] { "feeds", "comments", "files", "topicPresets", "topics" }) {
			if (!server.seed.has(key)) {
				server.seed.add(key, new JsonArray());
			}
		}
		server.route("feed_create", this::feedCreate);
		server.route("comment_create", this::commentCreate);
		server.route("file_upload", this::fileUpload);
		server.route("topic_preset_list", this::topicPresets);
		server.route("topic_hotline", this::hotTopics);
		server.route("topic_search", this::searchTopics);
	}

	private JsonArray array(String key) {
		return server.seed.getAsJsonArray(key);
	}

	private static int number(String value, int def) {
		try {
			return value == null ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private JsonObject feed(String feedID) {
		for (JsonElement f : array("feeds")) {
			if (f.getAsJsonObject().get("feedID").getAsString().equals(feedID)) {
				return f.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The uploads named (fileID → the type the app sent) or, with null, all of the person's unclaimed uploads, as
	 * MAttachment objects, now claimed
	 */
	private JsonArray claim(JsonObject person, JsonObject types) {
		JsonArray attachments = new JsonArray();
		for (JsonElement f : array("files")) {
			JsonObject file = f.getAsJsonObject();
			boolean mine = string(person, "personID").equals(string(file, "personID"));
			if (mine && (types == null ? !file.get("claimed").getAsBoolean() : types.has(string(file, "fileID")))) {
				file.addProperty("claimed", true);
				if (types != null) {
					file.addProperty("fileType", types.get(string(file, "fileID")).getAsInt());
				}
				JsonObject attachment = new JsonObject();
				for (String key : new String[] { "fileID", "fileName", "fileSize", "fileSuffix", "fileType" }) {
					attachment.add(key, file.get(key));
				}
				attachments.add(attachment);
			}
		}
		return attachments;
	}

	private void countTopics(String content) {
		if (content == null) {
			return;
		}
		Matcher m = TOPIC.matcher(content);
		while (m.find()) {
			JsonPrimitive name = new JsonPrimitive(m.group(1).trim());
			if (!array("topics").contains(name)) {
				array("topics").add(name);
			}
		}
	}

	private Object feedCreate(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.member();
		JsonObject upload = request.body.getAsJsonObject("feedUpload");
		JsonObject sent = upload == null ? null : upload.getAsJsonObject("mFeed");
		if (sent == null) {
			throw new StandInServer.Fault(400, 2003, "动态内容为空");
		}
		JsonObject feed = new JsonObject();
		feed.addProperty("feedID", UUID.randomUUID().toString().replace("-", ""));
		feed.addProperty("communityID", request.param("communityID"));
		JsonObject author = new JsonObject();
		author.add("authID", person.get("personID"));
		author.add("authName", person.get("personName"));
		feed.add("author", author);
		feed.addProperty("content", string(sent, "content"));
		feed.addProperty("infoType", string(sent, "infoType") == null ? "1" : string(sent, "infoType"));
		feed.addProperty("subType", string(sent, "subType") == null ? "0" : string(sent, "subType"));
		String fwd = string(sent, "feedIDFwd");
		if (fwd != null) {
			JsonObject original = feed(fwd);
			if (original == null) {
				throw new StandInServer.Fault(404, 2002, "动态不存在");
			}
			feed.addProperty("feedIDFwd", fwd);
			feed.addProperty("feedStatusFwd", "1");
			feed.add("infoTypeFwd", original.get("infoType"));
		}
		feed.addProperty("commentsNum", 0);
		feed.addProperty("collStatus", 0);
		feed.addProperty("collectionNum", 0);
		feed.addProperty("canForword", true);
		feed.addProperty("canShare", true);
		feed.addProperty("createTime", System.currentTimeMillis());
		for (String key : new String[] { "atPersons", "topicPresetID", "categories" }) {
			if (upload.has(key)) {
				feed.add(key, upload.get(key));
			}
		}
		JsonObject pics = upload.getAsJsonObject("pics");
		feed.add("attachments", pics == null ? new JsonArray() : claim(person, pics));
		countTopics(string(sent, "content"));
		array("feeds").add(feed);
		return feed;
	}

	private Object commentCreate(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.member();
		JsonObject upload = request.body.getAsJsonObject("commentUpload");
		JsonObject sent = upload == null ? null : upload.getAsJsonObject("mComment");
		if (sent == null) {
			throw new StandInServer.Fault(400, 2004, "评论内容为空");
		}
		JsonObject feed = feed(string(sent, "objID"));
		if (feed == null) {
			throw new StandInServer.Fault(404, 2002, "动态不存在");
		}
		JsonObject comment = sent.deepCopy();
		comment.addProperty("commentID", UUID.randomUUID().toString().replace("-", ""));
		comment.add("authorID", person.get("personID"));
		comment.add("authorName", person.get("personName"));
		comment.addProperty("communityID", request.param("communityID"));
		comment.addProperty("createTime", System.currentTimeMillis());
		if (upload.has("atPersons")) {
			comment.add("atPersons", upload.get("atPersons"));
		}
		// A comment carries no list of its files: it takes the uploads its author sent for it
		comment.add("attachments", claim(person, null));
		if (!comment.has("personID")) {
			comment.add("personID", feed.getAsJsonObject("author").get("authID"));
		}
		array("comments").add(comment);
		feed.addProperty("commentsNum", feed.get("commentsNum").getAsInt() + 1);
		countTopics(string(sent, "message"));
		return comment;
	}

	/** Multipart body: the file part; the parameters are in the query */
	private Object fileUpload(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject person = request.member();
		StandInServer.FilePart part = request.filePart();
		if (part == null) {
			throw new StandInServer.Fault(400, 2005, "没有文件");
		}
		String fileName = part.fileName;
		byte[] data = part.data;
		JsonObject file = new JsonObject();
		String fileID = UUID.randomUUID().toString().replace("-", "");
		file.addProperty("fileID", fileID);
		file.addProperty("fileName", fileName);
		file.addProperty("fileSize", data.length);
		file.addProperty("fileSuffix", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
		file.addProperty("fileType", fileName.endsWith(".amr") ? 2 : 1);
		file.add("personID", person.get("personID"));
		file.addProperty("communityID", request.param("communityID"));
		file.addProperty("claimed", false);
		file.addProperty("data", Base64.getEncoder().encodeToString(data));
		array("files").add(file);
		Map<String, String> reply = new LinkedHashMap<String, String>();
		reply.put("fileID", fileID);
		return reply;
	}

	private Object topicPresets(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		JsonArray presets = new JsonArray();
		for (JsonElement p : array("topicPresets")) {
			if (request.param("communityID").equals(string(p.getAsJsonObject(), "communityID"))) {
				presets.add(p);
			}
		}
		return presets;
	}

	/** Topics by how many feeds and comments of the community name them, most first */
	private List<String> rankedTopics(String communityID) {
		Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
		for (JsonElement t : array("topics")) {
			uses.put(t.getAsString(), 0);
		}
		for (String key : new String[] { "feeds", "comments" }) {
			for (JsonElement e : array(key)) {
				JsonObject o = e.getAsJsonObject();
				if (!communityID.equals(string(o, "communityID"))) {
					continue;
				}
				Matcher m = TOPIC.matcher(String.valueOf(string(o, key.equals("feeds") ? "content" : "message")));
				while (m.find()) {
					uses.merge(m.group(1).trim(), 1, Integer::sum);
				}
			}
		}
		List<String> topics = new ArrayList<String>(uses.keySet());
		topics.sort((a, b) -> uses.get(b) - uses.get(a));
		return topics;
	}

	private Object hotTopics(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		List<String> topics = rankedTopics(request.param("communityID"));
		int count = number(request.param("count"), 20);
		return topics.subList(0, Math.min(count, topics.size()));
	}

	private Object searchTopics(StandInServer.Request request) throws StandInServer.Fault {
		request.member();
		List<String> found = new ArrayList<String>();
		String term = String.valueOf(request.param("term"));
		for (String topic : rankedTopics(request.param("communityID"))) {
			if (topic.contains(term)) {
				found.add(topic);
			}
		}
		return found;
	}
}
