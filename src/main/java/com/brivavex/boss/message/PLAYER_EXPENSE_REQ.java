package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 角色消费元宝：请求 */
public class PLAYER_EXPENSE_REQ extends RequestMessage {

	private String serverName, mapName, playerName, userName, reason, memo;
	private long expenseAmount;
	private int playerLevel;

	public PLAYER_EXPENSE_REQ(long seq, String serverName, long expenseAmount, String mapName, String playerName, int playerLevel, String userName, String reason, String memo) {
		super(seq);
		this.serverName = serverName;
		this.expenseAmount = expenseAmount;
		this.mapName = mapName;
		this.playerName = playerName;
		this.playerLevel = playerLevel;
		this.userName = userName;
		this.reason = reason;
		this.memo = memo;
	}

	public PLAYER_EXPENSE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE011L; }
	public String getTypeDescription() { return "PLAYER_EXPENSE_REQ"; }

	protected void body(Body b) {
		serverName = b.s(serverName);
		expenseAmount = b.l(expenseAmount);
		mapName = b.s(mapName);
		playerName = b.s(playerName);
		playerLevel = b.i(playerLevel);
		userName = b.s(userName);
		reason = b.s(reason);
		memo = b.s(memo);
	}

	public String getServerName() { return serverName; }
	public long getExpenseAmount() { return expenseAmount; }
	public String getMapName() { return mapName; }
	public String getPlayerName() { return playerName; }
	public int getPlayerLevel() { return playerLevel; }
	public String getUserName() { return userName; }
	public String getReason() { return reason; }
	public String getMemo() { return memo; }
}
