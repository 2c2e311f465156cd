/*
 * Contract for subsystems that handle game-server messages: each gives a name and the message
 * types it wants, answers incoming requests with a response, and returns a boolean for responses
 * to earlier requests.
 */
package com.brivavex.boss.transport;

import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.transport.ConnectionException;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.ResponseMessage;

/**
 * 负责 游戏服务器请求的处理子系统
 * 
 *
 */
public interface GameSubSystem {
	public String getName();
	public String[] getInterestedMessageTypes();
	public ResponseMessage handleRequestMessage(Connection conn,RequestMessage req) throws ConnectionException,Exception;
	public boolean handleResponseMessage(Connection conn,RequestMessage requestMessage,ResponseMessage responseMessage) throws ConnectionException,Exception;
}
