package com.brivavex.boss.transport;

import com.brivavex.boss.message.BossMessageFactory;
import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.transport.ConnectionSelector;
import com.brivavex.tools.transport.Message;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.ResponseMessage;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * 游戏服务器的接入：在配置的端口上接受连接，把每个请求交给关心该类型的子系统，把应答写回同一连接
 * 
 */
public class BossConnector implements Runnable {

	static Logger logger = Logger.getLogger(BossConnector.class);

	protected static BossConnector self;

	public static BossConnector getInstance() {
		return self;
	}

	private int port;

	private List<GameSubSystem> gameSubSystems = new CopyOnWriteArrayList<GameSubSystem>();

	private ConnectionSelector connectionSelector = new ConnectionSelector();

	private ServerSocket serverSocket;

	public void setPort(int port) {
		this.port = port;
	}

	/** 实际监听的端口（配置为0时由系统分配） */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void setGameSubSystems(List<GameSubSystem> gameSubSystems) {
		this.gameSubSystems = new CopyOnWriteArrayList<GameSubSystem>(gameSubSystems);
	}

	public List<GameSubSystem> getGameSubSystems() {
		return gameSubSystems;
	}

	public ConnectionSelector getConnectionSelector() {
		return connectionSelector;
	}

	public void initialize() throws Exception {
		long now = System.currentTimeMillis();

		serverSocket = new ServerSocket(port);
		self = this;

		Thread t = new Thread(this, "BossConnector");
		t.setDaemon(true);
		t.start();

		System.out.println(getClass().getName() + " initialize successfully [port:" + getPort() + "] [" + (System.currentTimeMillis() - now) + "]");
		logger.info(getClass().getName() + " initialize successfully [port:" + getPort() + "] [" + (System.currentTimeMillis() - now) + "]");
	}

	/** 停止监听并关闭所有连接 */
	public void close() throws Exception {
		serverSocket.close();
		for (Connection conn : connectionSelector.getConnections()) {
			conn.close();
		}
	}

	public void run() {
		int n = 0;
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				final Connection conn = new Connection(socket, "BossConnector-" + (++n));
				connectionSelector.addConnection(conn);
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(conn);
					}
				}, conn.getName());
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				if (!serverSocket.isClosed()) {
					logger.error("[接受连接出错]", e);
				}
			}
		}
	}

	/** 逐个读取连接上的消息并处理，直到连接关闭或收到无法解析的消息 */
	private void serve(Connection conn) {
		logger.info("[连接建立] [" + conn.getName() + "] [" + conn.getRemoteAddress() + "]");
		try {
			Message message;
			while ((message = conn.readMessage(BossMessageFactory.getInstance())) != null) {
				if (message instanceof RequestMessage) {
					handleRequest(conn, (RequestMessage) message);
				} else {
					RequestMessage req = conn.takeRequest(message.getSequnceNum());
					for (int i = 0; req != null && i < gameSubSystems.size(); i++) {
						if (gameSubSystems.get(i).handleResponseMessage(conn, req, (ResponseMessage) message)) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.warn("[连接出错，关闭] [" + conn.getName() + "] [" + conn.getRemoteAddress() + "] [" + e + "]");
		} finally {
			connectionSelector.removeConnection(conn);
			conn.close();
			logger.info("[连接关闭] [" + conn.getName() + "] [" + conn.getIdentity() + "]");
		}
	}

	private void handleRequest(Connection conn, RequestMessage req) throws Exception {
		for (GameSubSystem gss : gameSubSystems) {
			if (!Arrays.asList(gss.getInterestedMessageTypes()).contains(req.getTypeDescription())) {
				continue;
			}
			ResponseMessage res = null;
			try {
				res = gss.handleRequestMessage(conn, req);
			} catch (Exception e) {
				logger.error("[处理请求出错] [" + gss.getName() + "] [" + req.getTypeDescription() + "] [" + conn.getName() + "]", e);
			}
			if (res != null) {
				conn.writeMessage(res, false);
			}
		}
	}
}
