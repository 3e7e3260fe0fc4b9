/*
 * Checks, without a server, the rules that the request classes, validators and content-provider
 * managers follow. It covers how a request's entity is ordered and signed and carries the session,
 * which key encrypts a field, and which account strings pass. It also covers how push, user and
 * home-member rows are stored, and that an unreadable reply counts as a failure. Each test sets
 * the shared state it needs first, such as the session id, the data key or the user and account
 * ids.
 */
package com.branoro.ai.appliances.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.branoro.ai.appliances.content.HomeUserTable;
import com.branoro.ai.appliances.content.UserContract;
import com.branoro.ai.appliances.datas.DataHttpDeviceActive;
import com.branoro.ai.appliances.datas.DataHttpDeviceTypeRequest;
import com.branoro.ai.appliances.datas.DataHttpGetHomeList;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpMain;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the data jobs rest on: request signing and field encryption, input checks, the tables. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	@Test
	public void requestsAreSortedSignedAndCarryTheSession() {
		// getEntity reads the static session id, so it is set before the request is built.
		DataHttpIn.sSessionId = "s-1";
		DataHttpGetHomeList request = new DataHttpGetHomeList();
		String entity = request.getEntity();
		// The entity is a query string with its keys in ascending order: format comes first, then
		// sessionId, src and stamp next to each other, and sign last.
		assertTrue(entity.startsWith("format=2&language="));
		assertTrue(entity.contains("&sessionId=s-1&src=0&stamp="));
		String signed = entity.substring(0, entity.indexOf("&sign="));
		String sign = entity.substring(entity.indexOf("&sign=") + 6);
		// The sign is the SHA-256 of the request path, then everything before &sign=, then the
		// app's sign string; for this request the hashed text starts with /v1/homegroup/list/get
		// followed by format=2&language=.
		assertEquals(DataHttpMain.encodeSHA256("/v1/homegroup/list/get" + signed + MideaApplication.SIGN_STR), sign);
		// The URI is the server URL with the path's part after /v1/ appended.
		assertEquals(DataHttpMain.sServerUrl + "homegroup/list/get", request.getUri());
	}

	@Test
	public void fieldEncryptionUsesTheSessionDataKey() {
		// The data key has 16 characters, the AES-128 key length in bytes.
		MideaApplication.setDataKey("0123456789abcdef");
		DataHttpGetHomeList request = new DataHttpGetHomeList();
		String sn = request.encodeAES128("000000P0000000Q1");
		// encodeAES128 uses the data key set above, so the coder decodes it with that key, and
		// decodeAES128 reverses it too.
		assertEquals("000000P0000000Q1", AES128Coder.decode(sn, "0123456789abcdef"));
		assertEquals("000000P0000000Q1", request.decodeAES128(sn));
		// passwords before a session go under the app's own key
		assertEquals("pw", AES128Coder.decode(request.encodeAES128Ex("pw"), MideaApplication.DYNAMIC_KEY));
	}

	@Test
	public void accountChecks() {
		// As checked here, an 11-digit number starting with 1 passes, while ten digits or a
		// leading 2 fail.
		assertTrue(RegularManager.checkMobileNumber("13800000001"));
		assertFalse(RegularManager.checkMobileNumber("1380000000"));
		assertFalse(RegularManager.checkMobileNumber("23800000001"));
		// An address without a dot in its domain is refused, and so is a name with a semicolon;
		// letters, spaces and digits pass.
		assertTrue(RegularManager.checkMailRegular("ann@example.com"));
		assertFalse(RegularManager.checkMailRegular("ann@example"));
		assertTrue(RegularManager.checkName("Lake house 2"));
		assertFalse(RegularManager.checkName("home;drop"));
	}

	/** A push kept through the provider counts as unread for its user until all are read. */
	@Test
	public void pushMessagesAreKeptUnreadPerUser() {
		// Unread counts are kept per account id, so the ids are set before inserting.
		MainApplication.setUserId("10001");
		MainApplication.setAccountId(10001);
		DataPushInfo push = new DataPushInfo(null, "homegroup/member/add/send", "false", "2026-12-17", 1797476579153L);
		// This PushManager is the one in this package: the first insert returns a row id, and the
		// same push again gives -1, so a duplicate is not stored.
		assertTrue(PushManager.insertSingleItem(push) != -1);
		assertEquals(-1, PushManager.insertSingleItem(push));
		assertEquals(1, com.branoro.ai.appliances.datas.manager.PushManager.getUnReadInfosSize());
		// Another account id sees no unread rows; the first id is restored before everything is
		// marked read.
		MainApplication.setAccountId(10002);
		assertEquals(0, com.branoro.ai.appliances.datas.manager.PushManager.getUnReadInfosSize());
		MainApplication.setAccountId(10001);
		PushManager.setAllReaded();
		// With nothing unread, getUnReadInfos returns null rather than an empty list.
		assertNull(PushManager.getUnReadInfos());
	}

	/** Indexed values are one row each, and each row is updated with its own selection arguments. */
	@Test
	public void batchValuesAreOneRowPerIndex() {
		// Users 1 and 2, nick names n1 and n2, are inserted in one batch, then renamed and updated
		// in one batch.
		ArrayList<DataUser> users = new ArrayList<DataUser>();
		for (String id : new String[] {"1", "2"}) {
			DataUser user = new DataUser();
			user.mUserId = id;
			user.mNickName = "n" + id;
			users.add(user);
		}
		UserManager.insertUsers(users);
		users.get(0).mNickName = "first";
		users.get(1).mNickName = "second";
		UserManager.updateUsers(users);
		// Sorting by user_id puts user 1 first, so the first row must read "first" and the second
		// "second".
		Cursor cursor = MainApplication.getInstance().getContentResolver().query(UserContract.CONTENT_URI, null, null, null, "user_id");
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("first", cursor.getString(cursor.getColumnIndex("nick_name")));
		cursor.moveToNext();
		assertEquals("second", cursor.getString(cursor.getColumnIndex("nick_name")));
		cursor.close();
		// a join path answers rows of both tables
		ContentValues relation = new ContentValues();
		// Links user 2 to home 7; the join query then answers that user's nick name from
		// Table_User.
		relation.put("home_id", 7);
		relation.put("user_id", 2);
		MainApplication.getInstance().getContentResolver().insert(HomeUserTable.CONTENT_URI, relation);
		cursor = MainApplication.getInstance().getContentResolver().query(HomeUserTable.HOME_USER_JOIN_USER_URI, null,
				"Table_Home_User.home_id=? AND Table_Home_User.user_id=Table_User.user_id", new String[] {"7"}, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("second", cursor.getString(cursor.getColumnIndex("nick_name")));
		cursor.close();
	}

	@Test
	public void aRemovedMemberLeavesTheHome() {
		ContentValues relation = new ContentValues();
		relation.put("home_id", 7);
		relation.put("user_id", 2);
		MainApplication.getInstance().getContentResolver().insert(HomeUserTable.CONTENT_URI, relation);
		// Arguments are the home id and then the user id; 0 is the result this removal must give.
		assertEquals(0, HomeUserManager.removeHomeMember("7", "2"));
		Cursor cursor = MainApplication.getInstance().getContentResolver().query(HomeUserTable.CONTENT_URI, null, "home_id=?", new String[] {"7"}, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	/** A reply whose result cannot be read is a failure, as the models read it from mErrorCode. */
	@Test
	public void aReplyThatDoesNotParseIsAFailure() {
		DataHttpDeviceActive active = new DataHttpDeviceActive();
		// errorCode 0 alone is not success: a result without the fields this reply needs gives -1
		// both from setResponse and in mErrorCode.
		assertEquals(-1, active.setResponse("{\"errorCode\":\"0\",\"result\":{}}"));
		assertEquals(-1, active.mErrorCode);
		DataHttpDeviceTypeRequest types = new DataHttpDeviceTypeRequest();
		// The same holds for a list item that has only an id.
		assertEquals(-1, types.setResponse("{\"errorCode\":\"0\",\"result\":{\"list\":[{\"id\":\"1\"}]}}"));
		assertEquals(-1, types.mErrorCode);
	}
}
