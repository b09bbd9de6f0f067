/*
 * Robolectric tests of the messages list and the conversation screen, built on
 * AccountListsTestBase, which supplies the account tab, the host and the buyer's server state.
 * Each test drives the screens through taps and then checks the server's stored messages through
 * buyer() and topic(). The conversation shows new lines only when it next asks for news, so write
 * and poll first let the request be answered and then advance the main looper 5 seconds. Results
 * between screens are not passed on automatically here: back and the picture test hand the
 * finishing screen's result code and intent to the screen that started it.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.AppHost;
import standin.State;

/** Job 3: the buyer's messages (MessageTopicListActivity, MessageSenandRecActivity). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AccountListsTestBase {

	@Test
	public void topicsByTypeAMarkAReplyAndTheUnreadCount() throws Exception {
		Activity account = accountTab();
		// The account tab starts at 4 unread. Opening the unread coupon topic below brings it to
		// 3, which the end of the test checks.
		assertEquals("4", ((TextView) account.findViewById(R.id.tv_message_num)).getText().toString());
		Activity messages = open(account, R.id.rl_profile_messages);
		assertTrue(messages instanceof MessageTopicListActivity);
		assertTrue(texts(messages).toString(), texts(messages).contains("Auralis earbuds are back in stock"));

		tab(messages, 1);
		List<String> texts = texts(messages);
		assertTrue(texts.toString(), texts.contains("A coupon for your first order") && texts.contains("Shipping to Australia is faster now"));
		assertFalse(texts.contains("Auralis earbuds are back in stock"));
		// Row 2 is the first topic, because row 1's index 0 is the pull header. In tab 1 that
		// topic is the coupon one, whose marked flag is checked next.
		row(messages, 2).findViewById(R.id.iv_message_marked_state).performClick();
		answered();
		assertTrue(topic("A coupon for your first order").marked);

		Activity topic = openTopic(messages, 2);
		assertTrue(texts(topic).toString(), texts(topic).contains(topic("A coupon for your first order").body));
		write(topic, "Thank you. Does it work on sale items?");
		assertTrue(texts(topic).toString(), texts(topic).contains("Thank you. Does it work on sale items?"));
		// Two lines: the topic's original message plus the reply just written.
		assertEquals(2, topic("A coupon for your first order").lines.size());

		back(messages, topic);
		assertEquals(3, buyer().unreadMessages());
		assertEquals("3", ((TextView) backToAccountTab().findViewById(R.id.tv_message_num)).getText().toString());
	}

	@Test
	public void aPictureGoesWithAReply() throws Exception {
		Activity messages = open(accountTab(), R.id.rl_profile_messages);
		Activity topic = openTopic(messages, 1);
		topic.findViewById(R.id.iv_send_img).performClick();
		// The picture screen is started for a result, so it is taken from the for-result queue and
		// started as a running activity.
		Intent toPicture = shadowOf(topic).getNextStartedActivityForResult().intent;
		Activity picture = host.start(toPicture);
		// The gallery hands back a photo; the screen shows it and "send" returns it.
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The picture screen itself asked the gallery for a result. The test answers that request
		// with a file URI pointing at the PNG written above.
		shadowOf(picture).receiveResult(shadowOf(picture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		picture.findViewById(R.id.send_img).performClick();
		assertTrue(picture.isFinishing());
		shadowOf(topic).receiveResult(toPicture, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		poll(topic);

		// Index 1 is the line after the topic's original one, which is the reply carrying the
		// picture. Its stored name ends in .jpg even though the file handed over was a PNG.
		State.MessageLine sent = topic("Auralis earbuds are back in stock").lines.get(1);
		assertTrue(sent.attachment, sent.attachment.endsWith(".jpg"));
		ListView conversation = (ListView) topic.findViewById(R.id.messages_detail_display_listview);
		// the newest row (the list scrolls to it), with the picture
		View last = conversation.getAdapter().getView(conversation.getCount() - 1, null, conversation);
		assertEquals(View.VISIBLE, last.findViewById(R.id.iv_buyer_img).getVisibility());
	}

	@Test
	public void writingToASellerStartsATopic() throws Exception {
		// The store is added to the favorites first, so the favorites screen lists it and its info
		// view leads to that store.
		buyer().favoriteStores.add("s1003");
		Activity favourites = open(accountTab(), R.id.rl_profile_favorites);
		AppHost.tap(favourites.findViewById(R.id.favorites_store_info));
		Activity store = settled(host.follow(favourites));
		Activity write = open(store, R.id.contact_seller_ll);
		assertTrue(write instanceof MessageSenandRecActivity);
		// Before anything is sent there is no topic yet, so the mark box is hidden.
		assertFalse(shown(write, R.id.cb_marked_statue));

		write(write, "Do you ship the enamel pot to Germany?");
		// The new topic is found by its subject, which is the store's name.
		State.Message sent = topic("Juniper Home Goods");
		assertEquals("seller", sent.type);
		assertEquals("s1003", sent.receiverId);
		assertEquals("Do you ship the enamel pot to Germany?", sent.lines.get(0).content);
		// The screen now holds the new topic: its head, the message, the mark box.
		assertTrue(texts(write).toString(), texts(write).contains("Do you ship the enamel pot to Germany?"));
		assertTrue(shown(write, R.id.cb_marked_statue));
	}

	@Test
	public void systemNoticesCannotBeAnsweredAndUnreadTabsShowADot() throws Exception {
		Activity messages = open(accountTab(), R.id.rl_profile_messages);
		LinearLayout tabs = (LinearLayout) messages.findViewById(R.id.ll_message_type_tabs);
		// Tab 0 has no unread dot, while tabs 1 and 2 each have one.
		assertFalse(shown(tabs.getChildAt(0), R.id.message_unread_tip));
		assertTrue(shown(tabs.getChildAt(1), R.id.message_unread_tip));
		assertTrue(shown(tabs.getChildAt(2), R.id.message_unread_tip));

		tab(messages, 2);
		Activity notice = openTopic(messages, 1);
		assertTrue(texts(notice).toString(), texts(notice).contains("Welcome to GarriNex"));
		// A system notice hides the send panel, so it cannot be answered.
		assertFalse(shown(notice, R.id.ll_message_send_panel));
		back(messages, notice);
		tab(messages, 0);
		// Reading the notice clears the dot on tab 2 only, while tab 1 keeps its dot.
		assertFalse(shown(tabs.getChildAt(2), R.id.message_unread_tip));
		assertTrue(shown(tabs.getChildAt(1), R.id.message_unread_tip));
	}

	State.Message topic(String title) {
		for (State.Message m : buyer().messages) {
			if (m.subject.equals(title)) {
				return m;
			}
		}
		// A missing subject fails the test and names the topic that was looked for.
		throw new AssertionError("no topic " + title);
	}

	void tab(Activity messages, int index) throws Exception {
		((LinearLayout) messages.findViewById(R.id.ll_message_type_tabs)).getChildAt(index).performClick();
		settled(messages);
	}

	/** A topic row (from 1: the list's first row is its pull header). */
	static View row(Activity messages, int position) {
		// getChildAt counts rows currently laid out, not adapter positions, so position 0 is the
		// header and topics start at 1.
		return ((ListView) messages.findViewById(R.id.lv_message_topics)).getChildAt(position);
	}

	Activity openTopic(Activity messages, int position) throws Exception {
		ListView list = (ListView) messages.findViewById(R.id.lv_message_topics);
		// Position and id are both passed as the row index, which counts the header as well.
		list.performItemClick(list.getChildAt(position), position, position);
		Activity topic = settled(host.follow(messages));
		assertTrue(topic instanceof MessageSenandRecActivity);
		return topic;
	}

	/** The topic's back button; the list gets the topic's result. */
	void back(Activity messages, Activity topic) throws Exception {
		topic.findViewById(R.id.iv_back).performClick();
		assertTrue(topic.isFinishing());
		// The list started the topic for a result, so that request is answered here with the
		// topic's own result.
		shadowOf(messages).receiveResult(shadowOf(messages).getNextStartedActivityForResult().intent,
				shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
		settled(messages);
	}

	/** Types and sends a message; it shows once the screen asks for news (every 5 s). */
	void write(Activity topic, String text) throws Exception {
		((TextView) topic.findViewById(R.id.edt_message_text_input)).setText(text);
		topic.findViewById(R.id.btn_message_send_text).performClick();
		poll(topic);
	}

	void poll(Activity topic) throws Exception {
		answered();
		// Advancing 5 seconds runs the screen's scheduled refresh, which shows lines the server
		// has just stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		settled(topic);
	}
}
