package com.brivavex.boss.transport;

import static org.junit.Assert.*;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.message.ACTIVE_TEST_REQ;
import com.brivavex.boss.message.BossMessageFactory;
import com.brivavex.boss.message.GET_GAME_USERPLAYER_RES;
import com.brivavex.boss.message.PASSPORT_REGISTER_REQ;
import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.transport.Message;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.ResponseMessage;

/** The game-server port of the started program: frames in, the subsystems' answers out, bad frames refused. */
public class BossConnectorTest extends BossWebTestCase {

	private Socket connect() throws Exception {
		Socket socket = new Socket("127.0.0.1", BossConnector.getInstance().getPort());
		socket.setSoTimeout(10000);
		return socket;
	}

	@Test
	public void requestReachesSubSystemAndAnswerComesBack() throws Exception {
		long seq = BossMessageFactory.nextSequnceNum();
		String username = "tcp" + System.nanoTime();
		PASSPORT_REGISTER_REQ sent = new PASSPORT_REGISTER_REQ(seq, username, "密码pw", "a@mail.example", "jar9", "Nokia6300",
				"mid:13800000000\nx", "潜龙", "ch1", "ch1_item", -1234567890123L, true);
		final GET_GAME_USERPLAYER_RES answer = new GET_GAME_USERPLAYER_RES(seq, new String[] { "一服", "" },
				new int[] { 3, -1 }, new int[] { Integer.MAX_VALUE, 0 });
		final AtomicReference<RequestMessage> got = new AtomicReference<RequestMessage>();
		GameSubSystem test = new GameSubSystem() {
			public String getName() { return "test"; }
			public String[] getInterestedMessageTypes() { return new String[] { "PASSPORT_REGISTER_REQ" }; }
			public ResponseMessage handleRequestMessage(Connection conn, RequestMessage req) { got.set(req); return answer; }
			public boolean handleResponseMessage(Connection conn, RequestMessage req, ResponseMessage res) { return false; }
		};
		BossConnector.getInstance().getGameSubSystems().add(0, test);
		try {
			Socket socket = connect();
			Connection client = new Connection(socket, "test");
			client.writeMessage(sent, false);
			Message back = client.readMessage(BossMessageFactory.getInstance());
			socket.close();

			PASSPORT_REGISTER_REQ req = (PASSPORT_REGISTER_REQ) got.get();
			assertEquals(seq, req.getSequnceNum());
			assertEquals(username, req.getUsername());
			assertEquals("密码pw", req.getPasswd());
			assertEquals("a@mail.example", req.getEmail());
			assertEquals("jar9", req.getJarid());
			assertEquals("Nokia6300", req.getJarmt());
			assertEquals("mid:13800000000\nx", req.getWhitecontent());
			assertEquals("潜龙", req.getGame());
			assertEquals("ch1", req.getChannel());
			assertEquals("ch1_item", req.getChannelitem());
			assertEquals(-1234567890123L, req.getRecommendid());
			assertTrue(req.getQuickreg());

			assertTrue(back instanceof GET_GAME_USERPLAYER_RES);
			assertEquals(seq, back.getSequnceNum());
			assertArrayEquals(answer.toByteArray(), back.toByteArray());
		} finally {
			BossConnector.getInstance().getGameSubSystems().remove(test);
		}
	}

	@Test
	public void refusesWrongLengthAndUnknownType() throws Exception {
		byte[] frame = new ACTIVE_TEST_REQ(BossMessageFactory.nextSequnceNum()).toByteArray();
		byte[] wrongLength = frame.clone();
		wrongLength[3] = 8;
		assertClosedAfter(wrongLength);
		byte[] unknownType = frame.clone();
		unknownType[6] = (byte) 0xE0;
		unknownType[7] = 0x06;
		assertClosedAfter(unknownType);
	}

	private void assertClosedAfter(byte[] frame) throws Exception {
		Socket socket = connect();
		try {
			socket.getOutputStream().write(frame);
			assertEquals(-1, socket.getInputStream().read());
		} finally {
			socket.close();
		}
	}
}
