/*
 * Wraps HTTP GET calls to remote payment gateways for a user's stored balance: resolving the
 * user's gateway id, reading the balance, spending from it (recorded as an OrderForm), and several
 * SMS-driven charge flows whose responses are parsed as configuration trees or JSON. One instance
 * is shared through getInstance(), which returns whatever instance last ran init(); the setters
 * for sequenceFile and savingPlatformManager must be called before init(), and init() must run
 * before expenseQbi or getBillSequence, which use the disk cache and platform it loads. Bill
 * numbers come from a counter persisted in that disk cache, so numbering continues across
 * restarts. Only init, savingQbi and expenseQbi throw; the other calls log and report failure
 * through return values such as 0, "", "1" or null.
 */
package com.brivavex.boss.taiwan;

import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.finance.service.SavingMediumManager;
import com.brivavex.boss.finance.service.SavingPlatformManager;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.message.TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ;
import com.brivavex.boss.message.TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES;
import com.brivavex.tools.cache.diskcache.concrete.DefaultDiskCache;
import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.servlet.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * Instances are configured through setters and then init(); the constructor does no work.
 */
public class TaiwanQkuCenter {
	/**
	 * Assigned only in init(), so it stays null until init() has run at least once.
	 */
	protected static TaiwanQkuCenter m_self = null;
	protected final static Logger log = Logger.getLogger("TaiwanQkuCenter");
	/**
	 * Holds the last bill number issued and mirrors the disk cache entry under cacheKey;
	 * getBillSequence pre-increments it, so a fresh cache seeded with 100 issues 101 first.
	 */
	public long billSequence = 0;
	
	/**
	 * Built in init() from sequenceFile, so sequenceFile has to be set beforehand; the cache holds
	 * a single entry, keyed by cacheKey.
	 */
	DefaultDiskCache ddc;
	File sequenceFile;
	String cacheKey = "sequence";

	/**
	 * Loaded by name in init(); expenseQbi dereferences it without a null check and relies on
	 * init() having succeeded.
	 */
	private SavingPlatform thePlatform;
	private SavingPlatformManager savingPlatformManager;
	private OrderFormManager orderFormManager;

	// 服務號碼
	private final String SMS = "55123";
	
	public static TaiwanQkuCenter getInstance() {
		return m_self;
	}
	public static final String INTERNET_URL = "http://api.market.example/QMarket/live/";
	public TaiwanQkuCenter() {
		 
	}

	/**
	 * m_self is set before the platform check, so getInstance() returns this instance even when
	 * init() then throws; savingPlatformManager is dereferenced, so it must be injected first.
	 */
	public void init() throws Exception {
		m_self = this;
		// The lifetime product is 31,536,000 × 1000L × 100 = 3,153,600,000,000 ms (100 × 365
		// days); the 1000L makes the arithmetic long before the product would exceed int range.
		ddc = new DefaultDiskCache(sequenceFile, null, "SequenceFile", 365 * 24 * 3600
				* 1000L * 100, false);
		// The cast matches what this class writes: put(cacheKey, billSequence) autoboxes the long
		// to a Long.
		Long in = (Long) ddc.get(cacheKey);
		if (in != null) {
			billSequence = in.longValue();
		} else {
			// Seeding and writing 100 immediately means the next init() reads a stored value
			// instead of reseeding.
			billSequence = 100;
			ddc.put(cacheKey, billSequence);
		}
		thePlatform = savingPlatformManager.getSavingPlatform("Q库");
		if(thePlatform == null) {
			throw new Exception("充值平台不存在：Q库");
		}
		System.out.println("["+TaiwanQkuCenter.class.getName()+"] [initialized]");
		log.info("["+TaiwanQkuCenter.class.getName()+"] [initialized]");
	}

	/**
	 * 给指定用户存入指定的Q币。
	 * 
	 * @param	user	该用户必须设置了QkuUserId
	 * @param	amount	总额
	 * @throws Exception
	 */
	public void savingQbi(QmeUser user, int amount) throws Exception {
		// Returns normally only when OUTPUT/returnMessage contains "Success"; a missing element,
		// any other text, or a caught exception all fall through to the final throw.
		long now =System.currentTimeMillis();
		try {
			String infourl = "http://paygw.payment.example/qbonus/api/?ap=bonus&ac=storedValue&ver=1.0&pid=pid&acc=acc&pwd=pwd&content_id=content_id&user_id=user_id&result=result&result_time=result_time&unit=1";
			URL url = new URL(infourl);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			ByteArrayInputStream bin = new ByteArrayInputStream(resbyte);
			// The response body is parsed into a configuration tree that must have an OUTPUT child
			// holding returnMessage; getValue("") yields "" as the default, so the indexOf test
			// still runs.
			Configuration conf = (new DefaultConfigurationBuilder()).build(bin);
			Configuration output = conf.getChild("OUTPUT");
			if(output != null) {
				Configuration returnMessage = output.getChild("returnMessage");
				if(returnMessage != null) {
					// This is a substring test, so any returnMessage text containing "Success"
					// anywhere counts as success.
					if(returnMessage.getValue("").indexOf("Success") != -1) {
						log.info("[储Q币成功] [" + user.getUserName() + "] [tsi:"
								+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [amount:" + amount + "] [" + (System.currentTimeMillis() - now) + "ms]");
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[储Q币时发生错误] [" + user.getUserName() + "] [tsi:"
					+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [amount:" + amount + "]",e);
		}
		// Reached both after a non-success response and after the catch block, so callers see an
		// exception for every outcome except success.
		throw new Exception("[储Q币时失败] [" + user.getUserName() + "] [tsi:"
				+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [amount:" + amount + "]");
	}

	/**
	 * 为该用户消费一种游戏内项目。
	 * 
	 * @param	user		该用户必须设置了QkuUserId
	 * @param	contentId	由getContentIdFromAmount()取到的Id
	 * @param	unit		数量
	 * @param	game		Game对象，包含游戏Id
	 * @throws Exception	如果成功添加OrderForm对象，那么没有异常，
	 * 						那么可以开始为该用户分配内购道具；如果有异常，
	 * 						则请放弃添加内购道具。
	 */
	public void expenseQbi(QmeUser user, int contentId, int unit,long passportId, Game game,  String desp)
			throws Exception {
		// On success the spend is recorded as an OrderForm before returning; the javadoc makes a
		// normal return the signal that in-game items may be granted.
		long now =System.currentTimeMillis();
		String result_time="";
		String result ="";
		String message = "";
		try {
			//当前年月日
			result_time =  (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
			//根据当前年月日+流水单，确定订单号（result）
			 result = (new SimpleDateFormat("yyyyMMdd")).format(new Date()) +"-"+getBillSequence();

			String infourl = "http://paygw.payment.example/qbonus/api/?ap=bonus&ac=storedValue&ver=1.0&pid=YOUR_PID&acc=YOUR_ACCOUNT&pwd=YOUR_PASSWORD&user_id="+user.getQkuUserId()+"&content_id="+ contentId +"&result=" + result +"&result_time="+result_time+"&unit="+unit;
			URL url = new URL(infourl);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			ByteArrayInputStream bin = new ByteArrayInputStream(resbyte);
			Configuration conf = (new DefaultConfigurationBuilder()).build(bin);
			Configuration output = conf.getChild("OUTPUT");
			if(output != null) {
				Configuration returnMessage = output.getChild("returnMessage");
				if(returnMessage != null) {
					message = returnMessage.getValue("");
					if(message.indexOf("Success") != -1) {
						//成功后，信息存到OrderForm表中
						SavingMedium medium = SavingMediumManager.getInstance().getSavingMedium("Q币", thePlatform.getId().longValue());
						long mediumId = -1;
						if(medium != null){
							mediumId = medium.getId();
						} else {
							log.warn("[消费Q币] [找不到充值medium] [mediumName：Q币] [PlatformId："+thePlatform.getId()+"] [" + user.getUserName() + "] [tsi:"
									+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [contentId:"+contentId+"] [result:"+result+"] ["+(System.currentTimeMillis()-now)+"ms]");
						}
						OrderForm order = new OrderForm();
						order.setOrderid(result);
						order.setCreatetime(new Date());
						order.setPassport(passportId);
						order.setGame(game.getId());
						order.setMemo(desp);
						order.setSavingmedium(mediumId);
						order.setPlatform(thePlatform.getId());
						// The stored amount is the table value times 100: a content id that maps
						// to 50 gives 5000, and an id absent from the table gives -1 × 100 = -100.
						order.setPaymoney(new Long(getAmountFromContentId(contentId)*100));
						order.setResult(OrderForm.RESULT_SUCC);
						order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
						// Runs only after the gateway reported success; if it throws, the catch
						// logs the error and the method still ends in the final throw.
						orderFormManager.createOrderForm(order);
						
						log.info("[消费Q币] [成功] [" + user.getUserName() + "] [tsi:"
								+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [contentId:"+contentId+"] [result:"+result+"] [orderId："+order.getId()+"] ["+(System.currentTimeMillis()-now)+"ms]");
						return;
					}
				}
			} 
			// Reached when OUTPUT or returnMessage is missing or the text lacks "Success"; the raw
			// body is decoded as UTF-8 for the log, then control falls to the throw.
			log.error("[消费Q币] [失败] [" + user.getUserName() + "] [qkuid:" + user.getQkuUserId() + "] [message:"+message+"] [result:"+result+"] [contentId:"+contentId+"]\n"+new String(resbyte,"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[消费Q币时发生错误] [" + user.getUserName() + "] [tsi:"
					+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [contentId:"+contentId+"] [result:"+result+"]",e);
		}
		// message holds the returnMessage text when one was parsed, otherwise "".
		throw new Exception("消费Q币失败，message:"+message);
	}

	/**
	 * 查询该用户的qkuUserId名下所有的Q币数量。
	 * 
	 * @param user		该用户必须设置了QkuUserId
	 * @return			该用户拥有的Q币数量，单位为分。
	 */
	public int getUserQbiAmount(QmeUser user) {
		// Every failure path, including exceptions, returns 0, so a zero result does not
		// distinguish an empty balance from a failed query.
		long now =System.currentTimeMillis();
		try {
			String infourl = "http://paygw.payment.example/qbonus/api/?ap=user&ac=ckaccbonus&ver=1.0&pid=YOUR_PID&acc=YOUR_ACCOUNT&pwd=YOUR_PASSWORD&user_id="+user.getQkuUserId();
			URL url = new URL(infourl);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			// tt covers only the HTTP round trip, while the logged elapsed time also includes
			// parsing.
			long tt = System.currentTimeMillis() - now;
			ByteArrayInputStream bin = new ByteArrayInputStream(resbyte);
			Configuration conf = (new DefaultConfigurationBuilder()).build(bin);
			Configuration output = conf.getChild("OUTPUT");
			String message = "";
			if(output == null) {
				log.info("[查询Q币] [失败] [没有返回信息] [" + user.getUserName() + "] [tsi:"
						+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [message:"+message+"] [耗时："+(System.currentTimeMillis() - now )+"ms]\n"+new String(resbyte,"UTF-8"));
				return 0;
			}
			Configuration returnMessage = output.getChild("returnMessage");
			if(returnMessage != null) {
				message = returnMessage.getValue("");
				if(message.indexOf("Success") != -1) {
					Configuration bonus = output.getChild("bonus");
					if(bonus != null) {
						// The bonus value is returned as given, which the javadoc gives in 分; 0 is
						// the fallback when the element has no integer value.
						int amount = bonus.getValueAsInteger(0);
						log.info("[查询Q币] [成功] [" + user.getUserName() + "] [tsi:"
								+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [amount:"+amount+"] [tt:"+tt+"] [耗时："+(System.currentTimeMillis() - now )+"ms]");
						return amount;
					}
					// A "Success" reply without a bonus element is treated as a zero balance.
					return 0;
				}
				log.info("[查询Q币] [失败] [" + user.getUserName() + "] [tsi:"
						+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [message:"+message+"] [耗时："+(System.currentTimeMillis() - now )+"ms]\n"+new String(resbyte,"UTF-8"));
				return 0;
			}
			log.info("[查询Q币失败:返回失败] [" + user.getUserName() + "] [tsi:"
					+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] [耗时："+(System.currentTimeMillis() - now )+"ms]");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[查询Q币时发生错误] [" + user.getUserName() + "] [tsi:"
					+ user.getTsi() + "] [qkuid:" + user.getQkuUserId() + "] ["+e+"]",e);
		}
		return 0;
	}
	
	/**
	 * 查询该用户的电信代码是否开通，如果开通则
	 * 设置qkuUserId。
	 * 
	 * @param user
	 * @return		如果返回空字符串，则表示该用户尚未开通或查询失败，其他则表示已开通，外部程序将userid直接从返回值中取。
	 */
	public String getUserQkuId(QmeUser user) {
		long now =System.currentTimeMillis();
		// With a null user or a null or empty telUserId, no request is made and "" is returned.
		if (user != null && user.getTelUserId() != null
				&& user.getTelUserId().length() > 0) {
			try {
				String infourl = "http://paygw.payment.example/qbonus/api/?ap=user&ac=QueryQid&ver=1.0&qrtype=uid&uid=" + user.getTelUserId();
				URL url = new URL(infourl);
				byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
				ByteArrayInputStream bin = new ByteArrayInputStream(resbyte);
				Configuration conf = (new DefaultConfigurationBuilder())
						.build(bin);
				Configuration output = conf.getChild("OUTPUT");
				if(output != null) {
					Configuration returnMessage = output.getChild("returnMessage");
					if (returnMessage != null) {
						if(returnMessage.getValue("").indexOf("Success") != -1) {
							// If user_id is absent, getChild can return null and the resulting
							// exception is caught below, so the method still returns "".
							String qbiUserId = output.getChild("user_id").getValue("");
							// Besides returning the id, the method writes it into the passed user
							// object.
							user.qkuUserId = qbiUserId;
							log.info("[查询Q币是否开通] [" + user.getUserName() + "] ["+ user.getTelUserId()+"] [userid:"+qbiUserId+"] ["+(System.currentTimeMillis() - now )+"ms]");							
							return qbiUserId;
						}
					}
				} else {
					log.info("[查询Q币是否开通] [未开通] ["+(System.currentTimeMillis() - now )+"ms]");
				}
				// Every non-success reply returns "", but only a missing OUTPUT element gets a log
				// line.
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[查询Q币是否开通时发生错误] [" + user.getUserName() + "] ["+ user.getTelUserId()+"]",e);
			}
		}
		return "";
	}

	/**
	 * 请求指定user的转换历史，目前不解析返回结果。
	 * 
	 * @param user
	 * @return		总是返回null
	 */
	public String[] getQbiExchangeRecord(QmeUser user) {
		// The reply is fetched and parsed but never read; any exception, including one from a null
		// user, is swallowed, and the result is always null.
		try {
			String infourl = "http://paygw.payment.example/qbonus/api/?ap=user&ac=referTrans&ver=1.0&user_id=" + user.getQkuUserId();
			URL url = new URL(infourl);
			byte[] resbyte = HttpUtils
					.webGet(url,new HashMap(), 5000,5000);
			ByteArrayInputStream bin = new ByteArrayInputStream(resbyte);
			(new DefaultConfigurationBuilder())
					.build(bin);
			
		} catch (Exception e) {
			// 查询失败时忽略
		}
		return null;
	}

	public File getSequenceFile() {
		return sequenceFile;
	}

	public void setSequenceFile(File sequenceFile) {
		this.sequenceFile = sequenceFile;
	}
	/**
	 * Synchronized so concurrent callers get distinct numbers; the new value is written to the
	 * cache before returning, so init() after a restart resumes from the last issued number, e.g.
	 * 100 → returns and stores 101.
	 */
	public synchronized long getBillSequence() {
		billSequence++;
		ddc.put(cacheKey, billSequence);
		return billSequence;
	}

	/**
	 * TAIWAN_QBI_EXPENSE_ITEM and TAIWAN_CONTENT_ID are parallel arrays matched by index; the
	 * first matching position wins, and -1 means no match.
	 */
	public int getContentIdFromAmount(int amount){
		for (int i = 0; i < GameConstants.TAIWAN_QBI_EXPENSE_ITEM.length; i++) {
			if(GameConstants.TAIWAN_QBI_EXPENSE_ITEM[i] == amount){
				return GameConstants.TAIWAN_CONTENT_ID[i];
			}
		}
		return -1;
	}
	
	/**
	 * Loops over TAIWAN_CONTENT_ID's length but indexes TAIWAN_QBI_EXPENSE_ITEM, so that array
	 * needs at least as many entries as the content-id array.
	 */
	public int getAmountFromContentId(int contentId){
		for (int i = 0; i < GameConstants.TAIWAN_CONTENT_ID.length; i++) {
			if(contentId == GameConstants.TAIWAN_CONTENT_ID[i]){
				return GameConstants.TAIWAN_QBI_EXPENSE_ITEM[i];
			}
		}
		return -1;
	}
	public TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES getExchangeItemListRes(
			TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ req, QmeUser user) {
		long t = System.currentTimeMillis();		
		try{
			// Integer division drops the remainder: a balance of 12345 becomes 123, and a failed
			// query (0) becomes 0.
			long qbi = getUserQbiAmount(user) / 100;
			int[] yuanbao = new int[GameConstants.TAIWAN_QBI_EXPENSE_ITEM.length];
			for (int i = 0; i < yuanbao.length; i++) {
				// Each item is scaled by 100 in float and truncated to int, so an item of 50
				// yields 5000.
				yuanbao[i] = (int)(GameConstants.TAIWAN_QBI_EXPENSE_ITEM[i] * 100f);
			}

			log.info("[查询Q币与元宝兑换项目] [成功] ["+user.getUserName()+"] [QkuUserId:" + user.getQkuUserId() + "] [QmeUserId:" + user.getQmeUserId()
				 + "] [耗时："+(System.currentTimeMillis()-t)+"]");
			// The reply echoes the request's sequence number so the caller can pair them; null is
			// returned only when an exception occurs.
			return new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(req
					.getSequnceNum(),
					GameConstants.TAIWAN_QBI_EXPENSE_ITEM,
					yuanbao,
					qbi
					);
		}catch(Exception ex){
			ex.printStackTrace();
			log.error("[查询Q币与元宝兑换项目] [异常] ["+user.getUserName()+"] [QkuUserId:" + user.getQkuUserId() + "] [QmeUserId:" + user.getQmeUserId()
					 + "] ["+ex+"] [耗时："+(System.currentTimeMillis()-t)+"]",ex);
		}
		return null;
	}
	
	public SavingPlatformManager getSavingPlatformManager() {
		return savingPlatformManager;
	}
	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}
	public OrderFormManager getOrderFormManager() {
		return orderFormManager;
	}
	public void setOrderFormManager(OrderFormManager orderFormManager) {
		this.orderFormManager = orderFormManager;
	}
	/**
	 * 发送短信指定内容给指定电话号码，获得充值项目列表：
	 * http://idc.payment.example/igb/api/index.php?do=query&ac=smbody&ver=4.0&tsi=tsi&smbody=smbody
	 * @param tsi
	 * @param smbody
	 * @return		返回内容中最后一个"!"之后的部分；异常时为空字符串
	 */
	public String getChargeItemsList(String tsi, String smbody){
		long now = System.currentTimeMillis();
		String res = "";
		String addr = "";
		String chargeItems = "";
		try{
			// The SMS service number is prefixed to smbody to form the smbody parameter.
			addr = "http://idc.payment.example/igb/api/index.php?do=query&ac=smbody&ver=4.0&tsi="+tsi+"&smbody="+SMS+smbody;
			URL url = new URL(addr);
			HashMap hm = new HashMap();
			byte[] resbyte = HttpUtils.webGet(url,hm, 5000,5000);
			// webGet fills the passed map, and "Response-Code" is read back from it; rc is only
			// logged (-1 when absent or not an Integer) and does not decide the result.
			Object o = hm.get("Response-Code");
			int rc = -1;
			if (o != null && o instanceof Integer) {
				rc = (Integer) o;
			}
			// Decoded with the platform default charset.
			res = new String(resbyte);
			// Keeps the text after the last "!": "abc!x;y" gives "x;y"; with no "!", lastIndexOf
			// returns -1, so the whole body is kept. On an exception the method returns the
			// initial "".
			chargeItems = res.substring(res.lastIndexOf("!")+1, res.length());
			log.info("[充值Q币] [申请充值项目列表] [成功] [tsi："+tsi+"] [smbody："+smbody+"] [res："+res+"] [rc："+rc+"] [耗时："+(System.currentTimeMillis()-now)+"]");
		}catch(Exception e){
			e.printStackTrace();
			log.info("[充值Q币] [申请充值项目列表] [异常] [tsi："+tsi+"] [smbody："+smbody+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
		}
		
		return chargeItems;
	}
	
	/**
	 * 根据金额找到对应的payid，然后根据短信支付充值。
	 * http://idc.payment.example/igb/api/index.php?do=igb&ac=pay&ver=4.0&payid=payid&tsi=tsi&smbody=smbody
	 * 
	 * @param chargeItems	充值项目列表
	 * @param tsi			手机终端
	 * @param smbody		充值内容
	 * @param userName		用户名
	 * @param qkuId			QkuId
	 * @param qmeId			QmeId
	 * @param amount		充值额度
	 * @return				成功时为空字符串；失败时如果返回内容中含有"sms"，则返回从该处开始的信息，否则返回"1"。
	 */
	public String chargeQbi(String chargeItems, String tsi, String smbody, String userName, String qmeId, String qkuId, int amount) {
		// Returns "" on success and "1" or a text starting at "sms" on failure; chargeItems is the
		// entry list returned by getChargeItemsList.
		long now = System.currentTimeMillis();
		String res = "";
		String addr = "";
		try {
			//取出payid
			String[] infos = chargeItems.split(";");
			String payid = null;
			for (int i = 0; i < infos.length; i++) {
				String[] items = infos[i].split(",");
				//取出payid
				if(amount == Integer.parseInt(items[4])){
					payid = items[0];
					break;
				}
			}
			if(payid != null){
				if(log.isInfoEnabled()){
					log.info("[充值Q币] [查询Q币充值项目] [成功] [用户："+userName+"] [tsi："+tsi+"] [smbody："+smbody+"] [qmeID："+qmeId+"] [qkuId："+qkuId+"] [充值额度："+amount+"] [payid："+payid+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				}
				// Sends the pay request for the payid that was found, with the same SMS-prefixed
				// smbody used for the item list.
				addr = "http://idc.payment.example/igb/api/index.php?do=igb&ac=pay&ver=4.0&payid="+payid+"&tsi="+tsi+"&smbody="+SMS+smbody;
				URL url = new URL(addr);
				byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
				res = new String(resbyte);
				//如果成功充值
				if(res.indexOf("Success") != -1){
					if(log.isInfoEnabled()){
						log.info("[充值Q币] [成功] [用户："+userName+"] [tsi："+tsi+"] [smbody："+smbody+"] [qmeID："+qmeId+"] [qkuId："+qkuId+"] [充值额度："+amount+"] [payid："+payid+"] [耗时："+(System.currentTimeMillis()-now)+"]");
					}
					return "";
				//如果充值失败，需要给用户发充值信息
				}else{
					log.warn("[充值Q币] [失败] [用户："+userName+"] [tsi："+tsi+"] [smbody："+smbody+"] [qmeID："+qmeId+"] [qkuId："+qkuId+"] [充值额度："+amount+"] [payid："+payid+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
					// A failed reply such as "err sms:xyz" returns "sms:xyz"; a reply without
					// "sms" returns "1".
					if(res.indexOf("sms") != -1){
						return res.substring(res.indexOf("sms"));
					}else{
						return "1";
					}
				}
			}else{
				log.warn("[充值Q币] [失败] [找不到与充值额度对应的payid] [用户："+userName+"] [tsi："+tsi+"] [smbody："+smbody+"] [qmeID："+qmeId+"] [qkuId："+qkuId+"] [充值额度："+amount+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				return "1";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[充值Q币] [异常] [用户："+userName+"] [tsi："+tsi+"] [smbody："+smbody+"] [qmeID："+qmeId+"] [qkuId："+qkuId+"] [充值额度："+amount+"] [res："+res+"] [chargeItems："+chargeItems+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
			return "1";
		}
	}
	
	/**
	 * Standalone run that fetches one item list and prints its parts; it catches only URL and I/O
	 * exceptions, so JSON errors propagate out of main.
	 */
	public static void main(String[] args) {
		try {
			URL url = new URL("http://igb.portal.example/igb/index.php?c=ver_6_0&m=getsns&appid=YOUR_APP_ID");
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			String res = new String(resbyte);
			System.out.println(res);
			JSONObject jo = JSONObject.fromObject(res);
			JSONArray array = jo.getJSONArray("rvalue");
			System.out.println(array.toString());
			System.out.println("size"+array.size());
			System.out.println(jo.getString("4654"));
			for (int i = 0; i < array.size(); i++) {
				JSONObject jo1 = array.getJSONObject(i);
				System.out.println(i+" "+jo1.toString());
				System.out.println(jo1.getString("id"));
				System.out.println(jo1.getString("value"));
				String[] ss = jo1.getString("value").split(",");
				// The prefix up to the last "/" of the first comma field is stripped, as
				// getAppIdByAmountAndSmbody does.
				System.out.println("SMS:"+ss[0].substring(ss[0].lastIndexOf("/")+1));
			}
			System.out.println("return_msg:"+jo.getString("return_msg"));
			
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 获取各个业者提供的短信内容。
	 * 请求响应格式：{"return_msg":"ok","rvalue":[{"id":"...","flash":1,"value":"sms/...,..."},……]}
	 * return_msg 	整个请求状态ok or failed
	 * rvalue 	请求成功返回rvalue的值
	 * id 	客户id
	 * flash 	请求短信网关时是否需要flash
	 * value 	短信内容
	 * @param amount
	 * @param smbody
	 * @param user 
	 * @return		找到与amount对应的项目时返回{sms, appid}，否则返回null
	 */
	public String[] getAppIdByAmountAndSmbody(int amount, String smbody, QmeUser user) {
		long now = System.currentTimeMillis();
		String res = "";
		// smbody is sent as the appid query parameter and appended without URL encoding.
		String addr = "http://igb.portal.example/igb/index.php?c=ver_6_2&m=getsns&appid="+smbody;
		try {
			URL url = new URL(addr);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			res = new String(resbyte);
			JSONObject jo = JSONObject.fromObject(res);
			// The status check is a substring test, so any return_msg containing "ok" passes.
			if (jo.getString("return_msg").indexOf("ok") >= 0) {
				JSONArray array = jo.getJSONArray("rvalue");
				if(array.size() > 0){
					for (int i = 0; i < array.size(); i++) {
						JSONObject jo1 = array.getJSONObject(i);
						// The numeric id is matched against amount; a non-numeric id throws, is
						// caught as a Throwable, and the method returns null.
						int id = Integer.parseInt(jo1.getString("id"));
						String value = jo1.getString("value");
						if(id == amount){
							// For a value "a/b,c" the result is {"b","c"}; the array keeps any
							// further comma-separated fields.
							String[] ss = value.split(",");
							ss[0] = ss[0].substring(ss[0].lastIndexOf("/")+1);
							if(log.isInfoEnabled()){
								log.info("[根据金额和smbody取得appid] [成功] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [sms："+ss[0]+"] [appid："+ss[1]+"] [耗时："+(System.currentTimeMillis()-now)+"]");
							}
							return ss;
						}
					}
					log.warn("[根据金额和smbody取得appid] [失败] [找不到和amount对应的信息] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [res："+res+"] [URL："+addr+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				}else{
					log.warn("[根据金额和smbody取得appid] [失败] [信息数组长度为0] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [res："+res+"] [URL："+addr+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				}
			} else {
				log.warn("[根据金额和smbody取得appid] [失败] [返回错误信息] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [res："+res+"] [return_msg："+jo.getString("return_msg")+"] [URL："+addr+"] [耗时："+(System.currentTimeMillis()-now)+"]");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			log.error("[根据金额和smbody取得appid] [异常] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [res："+res+"] [URL："+addr+"] ["+e+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
		}
		return null;
	}
	/**
	 * 从运营商获取充值项目列表，返回第一个项目的储值API。
	 * 请求响应格式：{"return_msg":"ok","billing_item":[{"id":"...","api":"...","title":"...","desc":"...","smbody":"..."}]}
	 * @param appid
	 * @param sms
	 * @param tsi
	 * @param user
	 * @return		储值API；失败时返回null
	 */
	public String getChargeApi(String appid, String sms, String tsi,
			QmeUser user) {
		long now = System.currentTimeMillis();
		String res = "";
		String addr = "";
		try {
			// tsi is URL-encoded as UTF-8, while sms and appid are concatenated, in that order,
			// without encoding into smbody.
			addr = "http://igb.portal.example/igb/?c=ver_6_2&m=query_smbody&tsi="+URLEncoder.encode(tsi,"UTF-8")+"&smbody="+sms+appid;
			URL url = new URL(addr);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			res = new String(resbyte);

			JSONObject jo = JSONObject.fromObject(res);
			String return_msg = jo.getString("return_msg");
			// Unlike getAppIdByAmountAndSmbody, this requires return_msg to equal "ok" exactly.
			if (return_msg.equals("ok")) {
				JSONArray array = jo.getJSONArray("billing_item");
				if(array.size() > 0){
					// Only the first billing item is used, and only its api value is returned.
					JSONObject jo1 = array.getJSONObject(0);
					String api = jo1.getString("api");
					String id = jo1.getString("id");
					String title = jo1.getString("title");
					String ServiceId = "";
					String ChargeItemId = "";
					String price = "";
					String payid = "";
					if(log.isInfoEnabled()){
						log.info("[取得储值API] [成功] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [id："+id+"] [title："+title+"] [ServiceId："+ServiceId+"] [ChargeItemId："+ChargeItemId+"] [price："+price+"] [payid："+payid+"] [耗时："+(System.currentTimeMillis()-now)+"]");
					}
					return api;
				}else{
					log.warn("[取得储值API] [失败] [信息数组长度为0] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [URL："+addr+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				}
			} else {
				log.warn("[取得储值API] [失败] [返回失败信息] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [URL："+addr+"] [res："+res+"] [return_msg："+return_msg+"] [耗时："+(System.currentTimeMillis()-now)+"]");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			log.error("[取得储值API] [异常] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [res："+res+"] [URL："+addr+"] ["+e+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
		}
		return null;
	}
	
	/**
	 * 根据储值api储值Q币。
	 * @param api
	 * @param user
	 * @return		成功时返回空字符串，失败时返回"1"
	 */
	public String chargeQbi(String api, QmeUser user, int amount) {
		long now = System.currentTimeMillis();
		String res = "";
		try {
			// The api string is used verbatim as the request URL.
			URL url = new URL(api);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			res = new String(resbyte);
			JSONObject jo = JSONObject.fromObject(res);
			String message = "";
			// json-lib's getString throws when a key is missing, so a missing "message" is logged
			// and the "messsage" key is read instead; if both are missing, the outer catch returns
			// "1".
			try {
				message = jo.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[根据储值api储值Q币] [异常] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
				// 没有message时改用拼写为messsage的键
				message = jo.getString("messsage");
			}
			if(message.indexOf("Success") >= 0){
				// These keys are read only for the log, but getString throws when one is missing,
				// so a success reply lacking any of them still returns "1".
				String tsi = jo.getString("tsi");
				String orderid = jo.getString("orderid");
				String txid = jo.getString("txid");
				if(log.isInfoEnabled()){
					log.info("[根据储值api储值Q币] [成功] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [tsi："+tsi+"] [orderid："+orderid+"] [txid："+txid+"] [amount："+amount+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				}
				return "";
			}else{
				log.warn("[根据储值api储值Q币] [失败] [返回失败信息] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] [message："+message+"] [耗时："+(System.currentTimeMillis()-now)+"]");
				return "1";
			}
		} catch (Throwable e) {
			e.printStackTrace();
			log.error("[根据储值api储值Q币] [异常] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
		}
		return "1";
	}
	/**
	 * 请求储值api，返回其中第一个action为http的步骤的api。
	 * @param api
	 * @param user
	 * @return		找不到时返回null
	 */
	public String chargeQbiInCht(String api, QmeUser user, int amount) {
		long now = System.currentTimeMillis();
		String res = "";
		try {
			URL url = new URL(api);
			byte[] resbyte = HttpUtils.webGet(url,new HashMap(), 5000,5000);
			res = new String(resbyte);
			JSONObject jo = JSONObject.fromObject(res);
			// tsi, orderid and step must all be present, or the call throws and the method returns
			// null.
			String tsi = jo.getString("tsi");
			String orderid = jo.getString("orderid");
			JSONArray array = jo.getJSONArray("step");
			if(array.size() > 0){
				for (int i = 0; i < array.size(); i++) {
					JSONObject jo1 = array.getJSONObject(i);
					String webapi = jo1.getString("api");
					
					String action = jo1.getString("action");
					// The first step whose action equals "http" exactly supplies the returned api;
					// later steps are ignored.
					if(action.equals("http")){
						if(log.isInfoEnabled()){
							log.info("[CHT根据储值api储值Q币] [成功] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [webapi："+webapi+"] [tsi："+tsi+"] [orderid："+orderid+"] [耗时："+(System.currentTimeMillis()-now)+"]");
						}
						return webapi;
					}
				}
			}else{
				log.warn("[CHT根据储值api储值Q币] [失败] [返回信息数组长度为0] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			log.error("[CHT根据储值api储值Q币] [异常] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] ["+e+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
		}
		// Reached when no step matches, the step array is empty, or an exception was caught, so
		// each of these cases logs this warning before returning null.
		log.warn("[CHT根据储值api储值Q币] [失败] ["+user.getUserName()+"] [qkuid："+user.getQkuUserId()+"] [qmeid："+user.getQmeUserId()+"] [TelUserCode："+user.getTelUserCode()+"] [api："+api+"] [res："+res+"] [耗时："+(System.currentTimeMillis()-now)+"]");
		return null;
	}
	
	
}
