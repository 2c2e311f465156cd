package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.model.Game;
import com.brivavex.tools.cache.LruMapCache;
import com.brivavex.tools.text.DateUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 充值中心：游戏服务器转来的实卡充值和短信充值交给对应的充值平台(CardSavingTask、VasSavingTask)，在后台线程里执行；
 * 并记下频繁提交坏订单的帐号，一段时间内不再接受它们的实卡充值
 */
public class PlatformSavingCenter {

	protected static PlatformSavingCenter m_self = null;

	protected final static Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	/**
	 * 一个帐号在BAD_SAVING_PERIOD内有这么多坏订单，就不再接受它的实卡充值
	 */
	public static final int BAD_SAVING_MAX = 5;

	public static final long BAD_SAVING_PERIOD = 60 * 60 * 1000L;

	/**
	 * 调用者没有指定平台(0)、游戏也不走当乐时实卡充值用的平台，取值为 CardSavingTask.PLATFORM_ 开头的常量
	 */
	private int cardPlatform = CardSavingTask.PLATFORM_神州付;

	private ExecutorService executor;

	/**
	 * passport id -> 坏订单数，从第一个坏订单起BAD_SAVING_PERIOD后清除
	 */
	private LruMapCache badSavings;

	public static PlatformSavingCenter getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		badSavings = new LruMapCache(1024 * 1024, BAD_SAVING_PERIOD);
		executor = Executors.newFixedThreadPool(10, r -> {
			Thread t = new Thread(r, "PlatformSavingCenter");
			t.setDaemon(true);
			return t;
		});
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public void setCardPlatform(int cardPlatform) {
		this.cardPlatform = cardPlatform;
	}

	/**
	 * 实卡充值，platform为0时由游戏决定：走当乐的游戏用当乐，其它用cardPlatform
	 */
	public void cardSaving(Passport passport, Game game, int cardtype, int mianzhi, String cardno, String cardpass, int amount, int platform, String desp) {
		if (platform == 0) {
			platform = game.getUse_dangle_saving() != null && game.getUse_dangle_saving() == 1 ? CardSavingTask.PLATFORM_当乐 : cardPlatform;
		}
		if (isBadSavingPassport(passport.getId())) {
			log.error("[充值调用] [失败:账号频繁提交坏的订单] [平台:" + platform + "] [介质信息:" + mianzhi + "@" + cardno + "@******] [充值额度:" + amount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]");
			return;
		}
		executor.execute(new CardSavingTask(passport, game, cardtype, mianzhi, cardno, cardpass, amount, platform, desp));
	}

	/**
	 * 短信充值，platform为0时用宣治增值平台
	 */
	public void vasSaving(Passport passport, Game game, int vastype, int amount, int platform, String desp) {
		if (platform == 0) {
			platform = VasSavingTask.PLATFORM_宣治增值平台;
		}
		executor.execute(new VasSavingTask(passport, game, vastype, amount, platform, desp));
	}

	public void addBadSaving(long passportId) {
		synchronized (badSavings) {
			AtomicInteger n = (AtomicInteger) badSavings.__get(passportId);
			if (n == null) {
				n = new AtomicInteger();
				badSavings.__put(passportId, n);
			}
			n.incrementAndGet();
		}
	}

	public boolean isBadSavingPassport(long passportId) {
		AtomicInteger n = (AtomicInteger) badSavings.__get(passportId);
		return n != null && n.get() >= BAD_SAVING_MAX;
	}

	/**
	 * 新订单：先保存取得id，订单号为 日期-商户号-id，金额为addAmount元(单位分)。充值平台应答后由调用者更新
	 */
	static OrderForm createOrder(Passport passport, Game game, SavingPlatform platform, String mediumName, String merId, String mediuminfo, int addAmount, String otherDesp) {
		Date cdate = new Date();
		OrderForm order = new OrderForm();
		order.setCreatetime(cdate);
		order.setPassport(passport.getId());
		order.setGame(game.getId());
		order.setMemo(otherDesp);
		order.setPlatform(platform.getId());
		OrderFormManager.getInstance().createOrderForm(order);

		SavingMedium medium = SavingMediumManager.getInstance().getSavingMedium(mediumName, platform.getId());
		order.setSavingmedium(medium != null ? medium.getId() : -1L);
		order.setMediuminfo(mediuminfo);
		order.setOrderid(DateUtil.formatDate(cdate, "yyyyMMdd") + "-" + merId + "-" + order.getId());
		order.setPaymoney(addAmount * 100L);
		return order;
	}

	/**
	 * 以表单(UTF-8)POST给充值平台，参数为名、值交替；返回平台的应答，没有应答时为null
	 */
	static String post(String url, String... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(nameValues[i]).append("=").append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return DangLeSavingManager.httpPost(url, sb.toString(), "UTF-8");
	}

	/**
	 * 平台应答中的 key=value，以&或换行分隔
	 */
	static Map<String, String> parseReply(String res) {
		Map<String, String> map = new HashMap<String, String>();
		if (res != null) {
			for (String s : res.trim().split("[&\r\n]+")) {
				int i = s.indexOf('=');
				if (i > 0) {
					map.put(s.substring(0, i), s.substring(i + 1));
				}
			}
		}
		return map;
	}
}
