/*
 * Robolectric tests of two SQLite DAOs on the application context. For NotificationDao, unread
 * counts are grouped by community for each user, and duplicate inserts count once. For
 * TopicPresetDao, an insert replaces a user's presets for one community and returns the presets
 * that were dropped. The helpers build beans with just the fields these tests need.
 */
package com.cydetia.view.other.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.other.model.NotificationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static NotificationBean notification(String id, String communityID, String feedID) {
		NotificationBean bean = new NotificationBean();
		bean.notificationID = id;
		bean.communityID = communityID;
		bean.feedid = feedID;
		bean.notificationType = 1;
		// Appends the id to the seconds so each notification gets a distinct time. This needs
		// single-digit ids, so that "0" plus the id is still two digits.
		bean.notificationTime = "2026-12-01 10:00:0" + id;
		return bean;
	}

	@Test
	public void unreadNotificationsAreCountedPerCommunityOfTheUser() {
		NotificationDao dao = new NotificationDao(app);
		dao.insertToNotification("u1", Arrays.asList(notification("1", "c1", "f1"), notification("2", "c1", "f2"), notification("3", "c2", "f3")));
		// User u2 also has a notification in c1, so the counts must be kept per user.
		dao.insertToNotification("u2", Arrays.asList(notification("4", "c1", "f4")));
		// the "all" list is fetched again on each refresh: the same notification counts once
		dao.insertToNotification("u1", Arrays.asList(notification("2", "c1", "f2")));

		HashMap<String, Integer> unread = dao.findAllNotificationUnreadByUid("u1");
		assertEquals(Integer.valueOf(2), unread.get("c1"));
		assertEquals(Integer.valueOf(1), unread.get("c2"));

		// opening a feed reads its notifications
		dao.deleteNotificationByFeedId("f1");
		// u1's count for c1 falls from 2 to 1. u2, whose only row is on f4, keeps 1.
		assertEquals(Integer.valueOf(1), dao.findAllNotificationUnreadByUid("u1").get("c1"));
		assertEquals(Integer.valueOf(1), dao.findAllNotificationUnreadByUid("u2").get("c1"));
	}

	private static TopicPreset preset(String id) {
		TopicPreset preset = new TopicPreset();
		preset.settID(id);
		preset.settName("topic " + id);
		return preset;
	}

	private static List<String> ids(List<TopicPreset> presets) {
		List<String> ids = new ArrayList<String>();
		for (TopicPreset p : presets) {
			// Pairs each id with its isNew flag, for example a:1.
			ids.add(p.gettID() + ":" + p.getIsNew());
		}
		return ids;
	}

	@Test
	public void storingPresetsReturnsTheOnesThatDisappearedAndMarksNewOnes() {
		TopicPresetDao dao = new TopicPresetDao(app);
		// The first insert drops nothing and marks both presets as new, with isNew 1.
		assertTrue(dao.insertIntoTopicPresets("u1", "c1", Arrays.asList(preset("a"), preset("b"))).isEmpty());
		assertEquals("[a:1, b:1]", ids(dao.getTopicPresets("u1", "c1")).toString());

		// Sets a's isNew to 0, so the next insert shows whether a preset that already exists keeps
		// its flag.
		dao.updateByAppID("u1", "c1", "a", 0);
		List<TopicPreset> gone = dao.insertIntoTopicPresets("u1", "c1", Arrays.asList(preset("a"), preset("c")));

		// Reinserting a and c returns b as the one that disappeared, keeps a at 0 and marks c as
		// new. Community c2 for the same user stays empty.
		assertEquals(Arrays.asList("b"), Arrays.asList(gone.get(0).gettID()));
		assertEquals(1, gone.size());
		assertEquals("[a:0, c:1]", ids(dao.getTopicPresets("u1", "c1")).toString());
		assertTrue(dao.getTopicPresets("u1", "c2").isEmpty());
	}
}
