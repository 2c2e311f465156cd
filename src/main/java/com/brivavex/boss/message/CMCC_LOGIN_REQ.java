package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 移动用户登录：请求 */
public class CMCC_LOGIN_REQ extends RequestMessage {

	private String username, password, userId, key, status;

	public CMCC_LOGIN_REQ(long seq, String username, String password, String userId, String key, String status) {
		super(seq);
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.key = key;
		this.status = status;
	}

	public CMCC_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x17L; }
	public String getTypeDescription() { return "CMCC_LOGIN_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		password = b.s(password);
		userId = b.s(userId);
		key = b.s(key);
		status = b.s(status);
	}

	public String getUsername() { return username; }
	public String getPassword() { return password; }
	public String getUserId() { return userId; }
	public String getKey() { return key; }
	public String getStatus() { return status; }
}
