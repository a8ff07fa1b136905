package com.cydetia.server;

import com.cydetia.server.StandInServer.Fault;
import com.cydetia.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's feeds and their comments, favourites and pictures: the timelines (home, by preset name,
 * by topic), one feed, deleting a feed, the comment list and deleting a comment, favourite create/cancel,
 * picture download (voice clips download through WebCalls' file_download from the same store). State: the
 * seed's "feeds" and "comments" (MFeed/MComment fields; createTime in ms; a feed is filed under the name of its
 * "topicPresetID" and under each #topic# of its content), "favorites" (personID → feedIDs) and "files" (bytes as
 * base64 in "data"; a seeded file without data is drawn at start: a picture in "color" or holding the text "qr",
 * or "seconds" of a silent AMR voice clip).
 */
class FeedCalls {

	private final StandInServer server;

	FeedCalls(StandInServer server) {
		this.server = server;
		for (String key : new String[] { "feeds", "comments", "files" }) {
			if (!server.seed.has(key)) {
				server.seed.add(key, new JsonArray());
			}
		}
		if (!server.seed.has("favorites")) {
			server.seed.add("favorites", new JsonObject());
		}
		for (JsonElement f : server.seed.getAsJsonArray("files")) {
			JsonObject file = f.getAsJsonObject();
			if (!file.has("data") && (file.has("color") || file.has("qr") || file.has("seconds"))) {
				file.addProperty("data", Base64.getEncoder().encodeToString(draw(file)));
			}
		}
		server.route("home_timeline", this::homeTimeline);
		server.route("feed_topic_timeline", this::topicTimeline);
		server.route("feed_show", this::feedShow);
		server.route("feed_destroy", this::feedDestroy);
		server.route("get_comment", this::comments);
		server.route("destroy_comment", this::commentDestroy);
		server.route("favorite_create", r -> favorite(r, true));
		server.route("favorite_cancel", r -> favorite(r, false));
		server.route("picture_download", this::picture);
	}

	private JsonArray feeds() {
		return server.seed.getAsJsonArray("feeds");
	}

	private JsonArray comments() {
		return server.seed.getAsJsonArray("comments");
	}

	private JsonObject feed(String feedID) throws Fault {
		for (JsonElement f : feeds()) {
			if (f.getAsJsonObject().get("feedID").getAsString().equals(feedID)) {
				return f.getAsJsonObject();
			}
		}
		throw new Fault(404, 4001, "动态不存在或已删除");
	}

	private JsonArray favorites(String personID) {
		JsonObject all = server.seed.getAsJsonObject("favorites");
		if (!all.has(personID)) {
			all.add(personID, new JsonArray());
		}
		return all.getAsJsonArray(personID);
	}

	/** The name of the feed's topic preset, if it has one */
	private String presetName(JsonObject feed) {
		if (feed.has("topicPresetID") && server.seed.has("topicPresets")) {
			for (JsonElement p : server.seed.getAsJsonArray("topicPresets")) {
				if (p.getAsJsonObject().get("tID").equals(feed.get("topicPresetID"))) {
					return p.getAsJsonObject().get("tName").getAsString();
				}
			}
		}
		return null;
	}

	private static boolean has(JsonObject o, String key, String value) {
		if (!o.has(key)) {
			return false;
		}
		for (JsonElement e : o.getAsJsonArray(key)) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** The feed as the person sees it (MFeed): counts and favourite state computed from the state */
	private JsonObject view(JsonObject feed, String personID) {
		JsonObject out = feed.deepCopy();
		String feedID = feed.get("feedID").getAsString();
		int comments = 0;
		for (JsonElement c : comments()) {
			if (feedID.equals(c.getAsJsonObject().get("objID").getAsString())) {
				comments++;
			}
		}
		int collected = 0;
		for (String person : server.seed.getAsJsonObject("favorites").keySet()) {
			if (has(server.seed.getAsJsonObject("favorites"), person, feedID)) {
				collected++;
			}
		}
		out.addProperty("commentsNum", comments);
		out.addProperty("collectionNum", collected);
		out.addProperty("collStatus", has(server.seed.getAsJsonObject("favorites"), personID, feedID) ? 1 : 0);
		return out;
	}

	/** One page (MPageObject) of the items, newest first */
	private static JsonObject page(List<JsonObject> items, Request request) {
		items.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
		return StandInServer.page(request, items, request.param("maxTime") == null ? String.valueOf(System.currentTimeMillis()) : request.param("maxTime"));
	}

	/**
	 * Feeds of the community asked for with the asked types, up to maxTime, filed under the preset/topic if one is
	 * asked; what a preset's timeline lists is read for the home unread counts
	 */
	private Object timeline(Request request, boolean byPreset, String tag) throws Fault {
		String personID = request.member().get("personID").getAsString();
		String community = request.param("communityID");
		List<String> types = request.param("type") == null ? null : Arrays.asList(request.param("type").split(","));
		String maxTime = request.param("maxTime");
		String groupID = request.param("groupID");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement f : feeds()) {
			JsonObject feed = f.getAsJsonObject();
			if (!community.equals(feed.get("communityID").getAsString())
					|| (types != null && !types.contains(feed.get("infoType").getAsString()))
					|| (maxTime != null && feed.get("createTime").getAsLong() > Long.parseLong(maxTime))
					|| (groupID != null && !(feed.has("groupID") && groupID.equals(feed.get("groupID").getAsString())))
					|| (tag != null && !(byPreset && tag.equals(presetName(feed)))
							&& !String.valueOf(feed.get("content")).contains("#" + tag + "#"))) {
				continue;
			}
			items.add(view(feed, personID));
		}
		JsonObject page = page(items, request);
		if (byPreset && tag != null) {
			for (JsonElement listed : page.getAsJsonArray("content")) {
				server.read.computeIfAbsent(personID, k -> ConcurrentHashMap.newKeySet()).add(listed.getAsJsonObject().get("feedID").getAsString());
			}
		}
		return page;
	}

	private Object homeTimeline(Request request) throws Fault {
		return timeline(request, true, request.param("tagName"));
	}

	private Object topicTimeline(Request request) throws Fault {
		return timeline(request, false, request.param("topicName"));
	}

	private Object feedShow(Request request) throws Fault {
		JsonObject person = request.member();
		return view(feed(request.param("feedID")), person.get("personID").getAsString());
	}

	private Object feedDestroy(Request request) throws Fault {
		JsonObject person = request.member();
		JsonObject feed = feed(request.param("feedID"));
		if (!feed.getAsJsonObject("author").get("authID").getAsString().equals(person.get("personID").getAsString())) {
			throw new Fault(403, 4003, "只能删除自己的动态");
		}
		feeds().remove(feed);
		for (Iterator<JsonElement> it = comments().iterator(); it.hasNext();) {
			if (feed.get("feedID").equals(it.next().getAsJsonObject().get("objID"))) {
				it.remove();
			}
		}
		return "";
	}

	private Object comments(Request request) throws Fault {
		request.member();
		String feedID = request.param("sourceID");
		feed(feedID);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement c : comments()) {
			if (feedID.equals(c.getAsJsonObject().get("objID").getAsString())) {
				items.add(c.getAsJsonObject());
			}
		}
		return page(items, request);
	}

	private Object commentDestroy(Request request) throws Fault {
		String personID = request.member().get("personID").getAsString();
		for (JsonElement c : comments()) {
			JsonObject comment = c.getAsJsonObject();
			if (comment.get("commentID").getAsString().equals(request.param("commentID"))) {
				JsonObject feed = feed(comment.get("objID").getAsString());
				if (!personID.equals(comment.get("authorID").getAsString())
						&& !personID.equals(feed.getAsJsonObject("author").get("authID").getAsString())) {
					throw new Fault(403, 4004, "只能删除自己的回复或自己动态下的回复");
				}
				comments().remove(comment);
				return "";
			}
		}
		throw new Fault(404, 4002, "回复不存在或已删除");
	}

	/** Collects or uncollects the feed for the person; the reply is the feed's new collection count */
	private Object favorite(Request request, boolean add) throws Fault {
		String personID = request.member().get("personID").getAsString();
		JsonObject feed = feed(request.param("infoID"));
		JsonArray mine = favorites(personID);
		for (Iterator<JsonElement> it = mine.iterator(); it.hasNext();) {
			if (it.next().getAsString().equals(request.param("infoID"))) {
				it.remove();
			}
		}
		if (add) {
			mine.add(request.param("infoID"));
		}
		return String.valueOf(view(feed, personID).get("collectionNum").getAsInt());
	}

	private Object picture(Request request) throws Fault {
		request.member();
		for (JsonElement f : server.seed.getAsJsonArray("files")) {
			JsonObject file = f.getAsJsonObject();
			if (file.get("fileID").getAsString().equals(request.param("fileID"))) {
				return Base64.getDecoder().decode(file.get("data").getAsString());
			}
		}
		throw new Fault(404, 4005, "文件不存在");
	}

	/** A seeded file: a voice clip of "seconds" silent AMR frames, a picture holding "qr", or a picture in "color" */
	private static byte[] draw(JsonObject file) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (file.has("seconds")) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				for (int i = 0; i < file.get("seconds").getAsInt() * 50; i++) {
					byte[] frame = new byte[32];
					frame[0] = 0x3C;
					out.write(frame);
				}
				return out.toByteArray();
			}
			BufferedImage image;
			if (file.has("qr")) {
				BitMatrix matrix = new QRCodeWriter().encode(file.get("qr").getAsString(), BarcodeFormat.QR_CODE, 240, 240);
				image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < matrix.getWidth(); x++) {
					for (int y = 0; y < matrix.getHeight(); y++) {
						image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
			} else {
				image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = image.getGraphics();
				g.setColor(Color.decode(file.get("color").getAsString()));
				g.fillRect(0, 0, 120, 90);
				g.dispose();
			}
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
