/*
 * Turns a byte frame into a typed message object, and hands out sequence numbers from one counter
 * shared by the whole JVM. Callers get the shared factory from getInstance, then call newMessage
 * with a buffer, a start offset and the frame size. newMessage checks the frame's length prefix
 * against that size, reads a 4-byte type code and a 4-byte sequence number, and passes the rest of
 * the frame as the body to the constructor of the class that matches the type code. A constructor
 * failure or an unmatched type comes back to the caller as MessageFormatErrorException. The
 * counter in nextSequnceNum and the lazy creation in getInstance both lock the same monitor, the
 * BossMessageFactory class object.
 */
package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ConnectionException;
import com.brivavex.tools.transport.Message;
import com.brivavex.tools.transport.MessageFormatErrorException;

/**
 * The header layout comes from two inherited helpers, byteArrayToNumber and
 * getNumOfByteForMessageLength. This class adds only the type-to-class dispatch, the singleton
 * holder and the sequence counter.
 */
public class BossMessageFactory extends AbstractMessageFactory {
	
	/**
	 * Holds the value most recently returned by nextSequnceNum. It starts at 0, so the first call
	 * returns 1. It is private and touched only inside that synchronized method, which keeps
	 * concurrent callers from ever receiving the same value from one increment.
	 */
	private static long sequnceNum = 0;
	
	/**
	 * 返回一个序列号，注意为了节约空间，用Int节约空间
	 */
	public static synchronized long nextSequnceNum(){
		// The counter is incremented before the range test, so every returned value lies in
		// 1..Integer.MAX_VALUE-1. The result therefore survives a cast to int without changing
		// sign.
		++sequnceNum;
		// Worked wrap: once 2147483646 has been returned, the next call increments to 2147483647.
		// That equals Integer.MAX_VALUE, so the counter restarts at 1, and 0 is only ever its
		// starting value.
		if(sequnceNum >= Integer.MAX_VALUE) {
			sequnceNum = 1;
		}
		// The value is returned while the class lock is still held, so no other thread can
		// increment between this method's update and its return.
		return sequnceNum;
	}
	/**
	 * Lazy singleton with double-checked locking. Once the instance exists, callers return at the
	 * first check and never take the lock.
	 */
	public static BossMessageFactory getInstance() {
		// This unlocked read is sound only because self is volatile. A thread that sees a non-null
		// reference is then guaranteed to see the fully constructed factory, not a partly
		// initialised one.
		if(self != null) {
			return self;
		}
		// This locks the class object, which is the same monitor the static synchronized
		// nextSequnceNum uses. While a thread is creating the instance, sequence-number requests
		// wait, and the reverse is also true.
		synchronized(BossMessageFactory.class) {
			// Check again under the lock: another thread may have created the instance between the
			// first check and getting the monitor. Without this second test, two factories could
			// be built and one of them overwritten.
			if(self != null) {
				return self;
			}
			// The assignment happens inside the lock, and the volatile write publishes the new
			// object to threads that read self at the unlocked first check.
			self = new BossMessageFactory();
		}
		return self;
	}
	/**
	 * The field is protected and non-final, so code in this package or a subclass can assign it.
	 * getInstance then returns whatever is stored and skips creating a new factory.
	 */
	protected static volatile BossMessageFactory self = null;

	/**
	 * Precondition: messageContent from offset to offset+size holds exactly one frame. The frame
	 * is a length prefix of getNumOfByteForMessageLength() bytes whose value is the whole frame
	 * size, then a 4-byte type, a 4-byte sequence number, and the body. The same array is handed
	 * to the chosen constructor together with the body bounds.
	 */
	public Message newMessage(byte[] messageContent, int offset, int size)
			throws MessageFormatErrorException, ConnectionException {
		// Reads the length prefix. The cast narrows the long to an int, so only prefix values that
		// fit in an int can match size.
		int len = (int)byteArrayToNumber(messageContent,offset,getNumOfByteForMessageLength());
		// The prefix counts the whole frame, including itself and the eight type and sequence
		// bytes. For example, if the caller passes size 30, the prefix must also read 30. A
		// mismatch is rejected before the type or sequence number is read.
		if(len != size) {
			throw new MessageFormatErrorException("message length not match");
		}
		// end is computed before offset moves. After the header has been skipped, the body length
		// can then be taken as end - offset without tracking how many header bytes were consumed.
		int end = offset + size;
		// Worked layout, assuming a 4-byte prefix, offset 10 and size 30: end is 40, the type is
		// read at 14, the sequence number at 18, and the body starts at 22 with length 18.
		offset += getNumOfByteForMessageLength();
		// The type code is kept as a long and compared against long literals in the chain below.
		// It is the only input that decides which class is built.
		long type = byteArrayToNumber(messageContent,offset,4);
		offset += 4;
		// The sequence number is taken from the frame itself and passed unchanged to the
		// constructor. It is not drawn from nextSequnceNum.
		long sn = byteArrayToNumber(messageContent,offset,4);
		offset += 4;

		// Dispatch is a linear chain of equality tests. All the codes are distinct, so their order
		// changes only how many comparisons a type costs, never which class is chosen. Every
		// request code has a response partner equal to it plus 0x80000000, e.g. 0xE000 (57344) and
		// 0x8000E000 (2147540992).
		try{
			// The l suffix makes each literal a long. Without it, 0x8000E000 would be a negative
			// int, and widened for the comparison it would become -2147426304 instead of
			// 2147540992.
			if(type == 0xE000l) {
				try {
					// Each constructor receives four things: the sequence number, the shared
					// buffer, the body start and the body length end - offset. Reading the body
					// fields is left to the message class.
					return new PASSPORT_RANDOM_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					// Any Exception from the constructor is wrapped, with the original kept as the
					// cause. getClass() renders as "class" plus the full name, and a null message
					// prints as null. For example: construct PASSPORT_RANDOM_REQ error:class
					// java.lang.NullPointerException:null.
					throw new MessageFormatErrorException("construct PASSPORT_RANDOM_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E000l) {
				try {
					// This is the response partner of the branch above: the same body bounds and
					// sequence number, only the class differs. The test value is 0x8000E000 rather
					// than 0xE000.
					return new PASSPORT_RANDOM_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_RANDOM_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE001l) {
				try {
					// Every branch repeats the same try/catch shape. When adding a type, copy a
					// request/response pair and keep the class name in the error text matching the
					// class being constructed, so the text names the branch that failed.
					return new PASSPORT_REGISTER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_REGISTER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E001l) {
				try {
					return new PASSPORT_REGISTER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					// catch(Exception) also catches a MessageFormatErrorException thrown by a
					// constructor, since it is an Exception. The caller then sees it nested inside
					// a second format error carrying this branch's prefix.
					throw new MessageFormatErrorException("construct PASSPORT_REGISTER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE002l) {
				try {
					return new PASSPORT_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					// Errors such as OutOfMemoryError or StackOverflowError are not subclasses of
					// Exception. They pass through these handlers unwrapped.
					throw new MessageFormatErrorException("construct PASSPORT_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E002l) {
				try {
					return new PASSPORT_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE003l) {
				try {
					return new PASSPORT_UPDATE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					// Nothing here checks that end - offset is non-negative. If size is smaller
					// than the prefix plus eight header bytes, the constructor receives a negative
					// length, and whatever it throws is wrapped by this kind of handler.
					throw new MessageFormatErrorException("construct PASSPORT_UPDATE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E003l) {
				try {
					return new PASSPORT_UPDATE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_UPDATE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE004l) {
				try {
					// The type 0xE004 (57348) and its response 0x8000E004 are matched only by
					// value. The frame carries no other tag that could pick a different class.
					return new PASSPORT_GET_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E004l) {
				try {
					return new PASSPORT_GET_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE005l) {
				try {
					return new PASSPORT_GET_BYNAME_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_BYNAME_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E005l) {
				try {
					// Response class for 0x8000E005 (2147541001). Like every branch, it returns at
					// once, so no later test runs once a code matches.
					return new PASSPORT_GET_BYNAME_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_BYNAME_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE007l) {
				try {
					// There is no branch for 0xE006. A frame with that type falls through every
					// test to the final else and is rejected as unknown.
					return new GET_USERPLAYER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USERPLAYER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E007l) {
				try {
					return new GET_USERPLAYER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USERPLAYER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE008l) {
				try {
					return new GET_GAME_USERPLAYER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_GAME_USERPLAYER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E008l) {
				try {
					return new GET_GAME_USERPLAYER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_GAME_USERPLAYER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE009l) {
				try {
					// 0xE009 (57353) is the last code before the jump to 0xE010. Because the codes
					// are written in hex, 0xE00A through 0xE00F have no branch.
					return new GET_SERVERS_USERPLAYER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_SERVERS_USERPLAYER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E009l) {
				try {
					return new GET_SERVERS_USERPLAYER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_SERVERS_USERPLAYER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE010l) {
				try {
					// 0xE010 is 57360, i.e. 0xE000 plus 16, not plus 10. Reading these literals as
					// decimal would put new codes in the wrong place.
					return new REMOVE_PLAYER_NOTIFY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct REMOVE_PLAYER_NOTIFY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E010l) {
				try {
					return new REMOVE_PLAYER_NOTIFY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct REMOVE_PLAYER_NOTIFY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE011l) {
				try {
					return new PLAYER_EXPENSE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_EXPENSE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E011l) {
				try {
					return new PLAYER_EXPENSE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_EXPENSE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE012l) {
				try {
					// The test value here is 0xE012. Its partner 0x8000E012 is handled by the next
					// branch, and the pair follows the same plus-0x80000000 rule as the others.
					return new PASSPORT_UPDATE_STATUS_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_UPDATE_STATUS_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E012l) {
				try {
					return new PASSPORT_UPDATE_STATUS_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_UPDATE_STATUS_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE013l) {
				try {
					return new BOSS_ACTIVE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_ACTIVE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E013l) {
				try {
					return new BOSS_ACTIVE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_ACTIVE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE014l) {
				try {
					return new USER_ONLINE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_ONLINE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E014l) {
				try {
					return new USER_ONLINE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_ONLINE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE015l) {
				try {
					return new ENTER_SERVER_NOTIFY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct ENTER_SERVER_NOTIFY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E015l) {
				try {
					return new ENTER_SERVER_NOTIFY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct ENTER_SERVER_NOTIFY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE016l) {
				try {
					// The constructor receives offset after it has been moved past the header. A
					// class that reads from the original frame start would misread the type and
					// sequence bytes as body.
					return new GET_GATEWAY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_GATEWAY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E016l) {
				try {
					return new GET_GATEWAY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_GATEWAY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE017l) {
				try {
					return new GET_USER_YUANBAO_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USER_YUANBAO_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E017l) {
				try {
					return new GET_USER_YUANBAO_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USER_YUANBAO_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE018l) {
				try {
					return new GET_ACCOUNT_CHANGED_USER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_ACCOUNT_CHANGED_USER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E018l) {
				try {
					return new GET_ACCOUNT_CHANGED_USER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_ACCOUNT_CHANGED_USER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE019l) {
				try {
					// 0xE019 (57369) is followed in the chain by 0xE020 (57376). 0xE01A through
					// 0xE01F and 0xE021 and 0xE022 have no branch and end as unknown types.
					return new CARD_SAVING_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CARD_SAVING_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E019l) {
				try {
					return new CARD_SAVING_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CARD_SAVING_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE020l) {
				try {
					return new SAVING_HISTORY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SAVING_HISTORY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E020l) {
				try {
					return new SAVING_HISTORY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SAVING_HISTORY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE023l) {
				try {
					// 0xE023 resumes the numbering after the gap. Its response 0x8000E023 is
					// 2147541027.
					return new PASSPORT_RANDOM_GET_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_RANDOM_GET_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E023l) {
				try {
					return new PASSPORT_RANDOM_GET_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_RANDOM_GET_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE024l) {
				try {
					return new VAS_SAVING_RECORD_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct VAS_SAVING_RECORD_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E024l) {
				try {
					return new VAS_SAVING_RECORD_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct VAS_SAVING_RECORD_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE025l) {
				try {
					return new VAS_SAVING_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct VAS_SAVING_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E025l) {
				try {
					return new VAS_SAVING_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct VAS_SAVING_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE026l) {
				try {
					// The sequence number sn passes straight from header to object. The factory
					// keeps no record of it, so matching a response to its request is left to the
					// code that uses the returned object.
					return new BOSS_NOTICE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_NOTICE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E026l) {
				try {
					return new BOSS_NOTICE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_NOTICE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE027l) {
				try {
					return new PLAYER_CREATED_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_CREATED_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E027l) {
				try {
					return new PLAYER_CREATED_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_CREATED_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE028l) {
				try {
					return new PLAYER_LOGOUT_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LOGOUT_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E028l) {
				try {
					return new PLAYER_LOGOUT_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LOGOUT_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE029l) {
				try {
					// After 0xE029 (57385) the chain continues at 0xE030 (57392). 0xE02A to 0xE02F
					// are unmatched, the same hex pattern as after 0xE009 and 0xE019.
					return new CREATE_RECOMMEND_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CREATE_RECOMMEND_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E029l) {
				try {
					return new CREATE_RECOMMEND_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CREATE_RECOMMEND_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE030l) {
				try {
					return new RECOMMEND_STATUS_CHANGE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct RECOMMEND_STATUS_CHANGE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E030l) {
				try {
					return new RECOMMEND_STATUS_CHANGE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct RECOMMEND_STATUS_CHANGE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE031l) {
				try {
					// Construction exceptions lose no detail. The wrapper keeps the cause, so its
					// stack trace still shows where in the message class the body parse failed.
					return new BOSS_MAIL_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_MAIL_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E031l) {
				try {
					return new BOSS_MAIL_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_MAIL_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE032l) {
				try {
					return new PLAYER_LEVELUP_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LEVELUP_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E032l) {
				try {
					return new PLAYER_LEVELUP_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LEVELUP_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE033l) {
				try {
					return new GET_RECOMMEND_INFO_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_RECOMMEND_INFO_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E033l) {
				try {
					return new GET_RECOMMEND_INFO_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_RECOMMEND_INFO_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x10l) {
				try {
					// The short codes 0x10 to 0x19 (16 to 25) and their partners 0x80000010 to
					// 0x80000019 (2147483664 to 2147483673) are tested after 0xE033. Since every
					// test is an equality check, they neither hide nor are hidden by the 0xE0xx
					// codes.
					return new ACTIVE_TEST_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct ACTIVE_TEST_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000010l) {
				try {
					return new ACTIVE_TEST_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct ACTIVE_TEST_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x11l) {
				try {
					return new PLAYER_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000011l) {
				try {
					return new PLAYER_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x12l) {
				try {
					// 0x12 (18) is matched only as a full type value. A type of 0xE012 does not
					// reach this branch, because the comparison is on the whole number, not its
					// low bits.
					return new SET_WHITECONTENT_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SET_WHITECONTENT_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000012l) {
				try {
					return new SET_WHITECONTENT_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SET_WHITECONTENT_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x13l) {
				try {
					return new CMCC_SAVING_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_SAVING_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000013l) {
				try {
					return new CMCC_SAVING_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_SAVING_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x14l) {
				try {
					// For 0x14 (20) and 0x80000014 (2147483668) the body bounds are computed the
					// same way as for the 0xE0xx codes. The header layout does not depend on the
					// type.
					return new CMCC_GET_BALANCE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_GET_BALANCE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000014l) {
				try {
					return new CMCC_GET_BALANCE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_GET_BALANCE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x15l) {
				try {
					return new CMCC_SAVING_HISTORY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_SAVING_HISTORY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000015l) {
				try {
					return new CMCC_SAVING_HISTORY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_SAVING_HISTORY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x16l) {
				try {
					return new CMCC_BUY_HISTORY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_BUY_HISTORY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000016l) {
				try {
					return new CMCC_BUY_HISTORY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_BUY_HISTORY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x17l) {
				try {
					return new CMCC_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000017l) {
				try {
					return new CMCC_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CMCC_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x18l) {
				try {
					// 0x18 (24) is the request side of its pair. Its response test, 0x80000018,
					// comes right after, matching the request-then-response order used throughout
					// the chain.
					return new USER_BIND_MOBILE_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_BIND_MOBILE_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000018l) {
				try {
					return new USER_BIND_MOBILE_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_BIND_MOBILE_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x19l) {
				try {
					return new PLAYER_SAVING_NOTIFY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_SAVING_NOTIFY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x80000019l) {
				try {
					return new PLAYER_SAVING_NOTIFY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYER_SAVING_NOTIFY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE034l) {
				try {
					// From 0xE034 onward the 0xE0xx codes continue after the short codes. These
					// types pay the most comparisons before matching, which affects cost only, not
					// the result.
					return new USER_SERVER_PLAYERS_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_SERVER_PLAYERS_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E034l) {
				try {
					return new USER_SERVER_PLAYERS_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_SERVER_PLAYERS_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE035l) {
				try {
					return new PASSPORT_SET_PROTECT_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_SET_PROTECT_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E035l) {
				try {
					return new PASSPORT_SET_PROTECT_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_SET_PROTECT_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE036l) {
				try {
					// PASSPORT_GET_REQ2 has its own code 0xE036 (57398), separate from 0xE004. The
					// two classes are never chosen for the same frame.
					return new PASSPORT_GET_REQ2(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_REQ2 error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E036l) {
				try {
					return new PASSPORT_GET_RES2(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_RES2 error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE037l) {
				try {
					return new PASSPORT_GET_BYNAME_REQ2(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_BYNAME_REQ2 error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E037l) {
				try {
					return new PASSPORT_GET_BYNAME_RES2(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PASSPORT_GET_BYNAME_RES2 error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE038l) {
				try {
					return new PROMOTION_BIND_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PROMOTION_BIND_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E038l) {
				try {
					return new PROMOTION_BIND_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PROMOTION_BIND_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE039l) {
				try {
					return new GET_BACK_PASSWORD_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_BACK_PASSWORD_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E039l) {
				try {
					return new GET_BACK_PASSWORD_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_BACK_PASSWORD_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE040l) {
				try {
					// After 0xE039 (57401) the next code is 0xE040 (57408). 0xE03A through 0xE03F
					// are unmatched, again because the literals are hex.
					return new GET_BACK_CERT_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_BACK_CERT_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E040l) {
				try {
					return new GET_BACK_CERT_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_BACK_CERT_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE041l) {
				try {
					return new SET_USER_CERT_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SET_USER_CERT_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E041l) {
				try {
					return new SET_USER_CERT_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SET_USER_CERT_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE042l) {
				try {
					// A new request/response pair needs both values unused anywhere in this chain.
					// A duplicate would never be reached, because the earlier branch returns
					// first.
					return new SYNC_TAIWAN_REGISTER_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SYNC_TAIWAN_REGISTER_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E042l) {
				try {
					return new SYNC_TAIWAN_REGISTER_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SYNC_TAIWAN_REGISTER_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE043l) {
				try {
					return new SYNC_TAIWAN_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SYNC_TAIWAN_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E043l) {
				try {
					return new SYNC_TAIWAN_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct SYNC_TAIWAN_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE044l) {
				try {
					return new GET_USER_QKUID_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USER_QKUID_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E044l) {
				try {
					return new GET_USER_QKUID_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct GET_USER_QKUID_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE045l) {
				try {
					return new USER_SAVENTD_NOTIFY_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_SAVENTD_NOTIFY_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E045l) {
				try {
					return new USER_SAVENTD_NOTIFY_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct USER_SAVENTD_NOTIFY_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE046l) {
				try {
					// Each branch builds a fresh object per call, and the factory holds no
					// per-message state. Concurrent calls share only the input arrays their
					// callers pass in.
					return new EXPENSE_QBI_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct EXPENSE_QBI_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E046l) {
				try {
					return new EXPENSE_QBI_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct EXPENSE_QBI_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE047l) {
				try {
					return new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E047l) {
				try {
					return new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE048l) {
				try {
					return new CHARGE_AND_EXPENSE_QBI_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CHARGE_AND_EXPENSE_QBI_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E048l) {
				try {
					return new CHARGE_AND_EXPENSE_QBI_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CHARGE_AND_EXPENSE_QBI_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE049l) {
				try {
					return new CHANNEL_PASSPORT_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CHANNEL_PASSPORT_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E049l) {
				try {
					return new CHANNEL_PASSPORT_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct CHANNEL_PASSPORT_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE050l) {
				try {
					// After 0xE049 (57417) the chain jumps to 0xE050 (57424), leaving 0xE04A to
					// 0xE04F unmatched.
					return new RENREN_USER_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct RENREN_USER_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E050l) {
				try {
					return new RENREN_USER_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct RENREN_USER_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE051l) {
				try {
					return new BOSS_PLAYPHONE_USER_LOGIN_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_PLAYPHONE_USER_LOGIN_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E051l) {
				try {
					return new BOSS_PLAYPHONE_USER_LOGIN_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct BOSS_PLAYPHONE_USER_LOGIN_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0xE052l) {
				try {
					// 0xE052 (57426) and its partner 0x8000E052 (2147541074) are the numerically
					// highest codes tested. Anything above them reaches the final else.
					return new PLAYPHONE_SAVING_REQ(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYPHONE_SAVING_REQ error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else if(type == 0x8000E052l) {
				try {
					return new PLAYPHONE_SAVING_RES(sn,messageContent, offset, end - offset);
				}catch(Exception e) {
					throw new MessageFormatErrorException("construct PLAYPHONE_SAVING_RES error:"+e.getClass() + ":" + e.getMessage(),e);
				}
			}
			else {
				// This is reached by any code without a branch, and the type is printed in
				// decimal. For example, type 0xE006 appears as unknown message type [57350], and
				// 0x8000E053 as [2147541075].
				throw new MessageFormatErrorException("unknown message type ["+type+"]");
			}
		}catch(IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException that reaches this handler is reported as a
			// ConnectionException with the original as its cause. Index errors raised inside a
			// constructor are already turned into MessageFormatErrorException by the inner
			// handlers.
			throw new ConnectionException("parse message error", e);
		}
	}

}
