/*
 * Stand-in for China Mobile's point billing (the 移动基地 platform where a CMCC game's points are bought and
 * spent), which cmcc.CmccSavingManager calls and whose address the code doesn't name: each userId's point
 * balance and its saving and buying records, in memory. A saving is unpaid (refused) unless a test's own call
 * to StandInServer.setPaid(true) says otherwise; a buy can only spend points that a paid saving put there.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmccPoints {

	private static final Map<String, Integer> balances = new HashMap<String, Integer>();

	/** "userId#saving" or "userId#buy" -> records {time millis, amount, description}, oldest first. */
	private static final Map<String, List<Object[]>> records = new HashMap<String, List<Object[]>>();

	public static synchronized int balance(String userId) {
		Integer b = balances.get(userId);
		return b == null ? 0 : b;
	}

	/** Adds the points if paid: the new balance, or -1 when unpaid. */
	public static synchronized int save(String userId, int amount, String desp) {
		if (!StandInServer.isPaid()) {
			return -1;
		}
		return change(userId, amount, desp, "saving");
	}

	/** Spends the points: the new balance, or -1 when the balance is short. */
	public static synchronized int buy(String userId, int amount, String desp) {
		if (balance(userId) < amount) {
			return -1;
		}
		return change(userId, -amount, desp, "buy");
	}

	/** The saving (or buying) records of a user: {time millis, amount, description}, oldest first. */
	public static synchronized List<Object[]> history(String userId, boolean saving) {
		List<Object[]> list = records.get(userId + "#" + (saving ? "saving" : "buy"));
		return list == null ? new ArrayList<Object[]>() : new ArrayList<Object[]>(list);
	}

	private static int change(String userId, int amount, String desp, String kind) {
		int b = balance(userId) + amount;
		balances.put(userId, b);
		String key = userId + "#" + kind;
		if (!records.containsKey(key)) {
			records.put(key, new ArrayList<Object[]>());
		}
		records.get(key).add(new Object[] { System.currentTimeMillis(), Math.abs(amount), desp });
		return b;
	}
}
