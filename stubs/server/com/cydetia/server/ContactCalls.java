package com.cydetia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's people and groups calls: the people of a community.
 */
class ContactCalls {

	private final StandInServer server;

	ContactCalls(StandInServer server) {
		this.server = server;
		server.route("community_person_list", this::people);
	}

	/** The people of the caller's community as MContactPerson's fields */
	private Object people(StandInServer.Request request) throws StandInServer.Fault {
		JsonObject me = request.person();
		String communityID = request.param("communityID");
		if (!me.get("communityID").getAsString().equals(communityID)) {
			throw new StandInServer.Fault(403, 2002, "不是该社区的成员");
		}
		JsonArray people = new JsonArray();
		for (JsonElement p : server.seed.getAsJsonArray("people")) {
			JsonObject person = p.getAsJsonObject();
			if (communityID.equals(person.get("communityID").getAsString())) {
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
}
