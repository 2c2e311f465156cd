/*
 * Processes recharges paid with an SqvCard and records each attempt as an OrderForm. cardSaving
 * first rejects passports that PlatformSavingCenter has flagged. It then persists a new order to
 * obtain its id and builds the external order id from that id. Next it checks the card and marks
 * it used while holding the instance lock, and finally writes the outcome back onto the order.
 * initialize must run after all four setters, because it resolves thePlatform, which every
 * cardSaving call dereferences.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;
import com.brivavex.tools.text.DateUtil;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqageSavingManager{

	// 唯一实例
    protected static SqageSavingManager m_self = null;

    // 日志记录器
    protected final static Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

    // 直接引用底层数据操作类
	private OrderFormManager orderFormManager;
	/**
	 * These four managers are injected through the setters below and must all be present before
	 * initialize or cardSaving runs.
	 */
	private SavingMediumManager savingMediumManager;
	private SavingPlatformManager savingPlatformManager;
	private SqvCardManager sqvCardManager;
	
	/**
	 * Resolved once in initialize and reused for every order's platform id and for every log line.
	 */
	private SavingPlatform thePlatform;

	/**
	 * Embedded as the middle segment of every order id built in cardSaving.
	 */
	private String merId = "0000";

	
	public static final int CARD_SQV = 0;

	/**
	 * Used as the key when looking up this manager's SavingMedium and as the medium name in log
	 * lines.
	 */
	public static final String CARD_SQV_NAME = translate.text_1538;

	
    public static SqageSavingManager getInstance() {
        return m_self;
    }

 
    /**
     * Registers this object as the shared instance before the platform lookup, so an exception
     * from that lookup still leaves m_self set.
     */
    public void initialize() throws Exception {
		
    	m_self = this;
    	thePlatform = savingPlatformManager.getSavingPlatform(translate.text_1490);
    	System.out.println("["+this.getClass().getName()+"] [initialized]");
    	log.info("["+this.getClass().getName()+"] [initialized]");
    }

    
	public void setOrderFormManager(OrderFormManager orderFormManager) {
		this.orderFormManager = orderFormManager;
	}
	
	
	public void setSavingMediumManager(SavingMediumManager savingMediumManager) {
		this.savingMediumManager = savingMediumManager;
	}
	
	
	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}
	
	
	public void setSqvCardManager(SqvCardManager sqvCardManager) {
		this.sqvCardManager = sqvCardManager;
	}
	
	
	/**
	 * Returns true only when the card exists, its password equals cardpass and its status is not
	 * 2. Every other outcome, including any exception, returns false with the order marked failed.
	 * The early bad-passport exit returns false without creating any order.
	 */
	public boolean cardSaving(Passport passport,Game game,int cardtype ,int mianzhi,String cardno,String cardpass,int addAmount , String otherDesp) {
		
		long now = System.currentTimeMillis();
		// Checked before anything is persisted, so a flagged passport leaves no order record
		// behind.
		boolean badsaving = PlatformSavingCenter.getInstance().isBadSavingPassport(passport.getId());
		
		// 日志中不记录卡密
		String cardinfo = mianzhi+"@"+cardno+"@******";
		if(badsaving) {
			log.error("[\u5145\u503c\u8c03\u7528] [\u5931\u8d25:\u8d26\u53f7\u9891\u7e41\u63d0\u4ea4\u574f\u7684\u8ba2\u5355] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] ["+(System.currentTimeMillis()-now)+"ms]");
			return false;
		}
		
		// A missing medium does not stop the recharge; the order is stored with medium id -1.
		SavingMedium medium = savingMediumManager.getSavingMedium(CARD_SQV_NAME,thePlatform.getId());
		long mediumId = -1;
		if(medium != null) {
			mediumId = medium.getId();
		}
		
		Date cdate = new Date();
		OrderForm order = new OrderForm();
		order.setCreatetime(cdate);
		order.setPassport(passport.getId());
		order.setGame(game.getId());
		order.setMemo(otherDesp);
		order.setPlatform(thePlatform.getId());
		// The order must be saved here so that getId returns a generated id for the order id built
		// on the next lines.
		orderFormManager.createOrderForm(order);
		
		long id = order.getId();
		// The format is date, merId and database id: an order id of 57 created on a given day
		// gives "<yyyyMMdd>-0000-57".
		String orderId = DateUtil.formatDate(cdate,"yyyyMMdd")+"-"+merId + "-" + id;
		
		// addAmount is multiplied by 100 to give paymoney, so addAmount 30 is stored as 3000.
		int payMoney = addAmount*100;
		
		String medinfo = translate.text_1521+mianzhi+translate.text_1522+cardno+translate.text_1523+cardpass;
		
		boolean succ = false;

		order.setMediuminfo(medinfo);
		order.setSavingmedium(mediumId);
		order.setOrderid(orderId);
		order.setPaymoney(new Long(payMoney));
		// Provisional status; each branch below replaces it with BACKSUCC or BACKFAILED before the
		// order is updated.
		order.setExchangestatus(OrderForm.EXCHANGE_STATUS_NOBACK);
		
		try {
			
			// Goes through SqvCardManager's cache, so a card already cached by number is returned
			// without a DAO query.
			SqvCard card = sqvCardManager.getSqvCard(cardno);
			// Locking on this shared instance serializes the status check, the mark-as-used and
			// the order update across concurrent cardSaving calls.
			synchronized(this){
				// The reason tests run in the same order as the conditions, so a missing card wins
				// over a wrong password, which wins over status 2. The default text_38 is kept
				// only if none of them matches.
				if(card == null || !card.getPasswd().equals(cardpass) || card.getStatus() == 2) {
					
					String reason = translate.text_38;
					if( card == null) {
						reason = translate.text_1542;
					} else if( ! card.getPasswd().equals(cardpass)) {
						reason = translate.text_1543+cardpass+")";
					} else if( card.getStatus() == 2) {
						reason = translate.text_1545;
					}
					order.setResult(OrderForm.RESULT_FAILED);		
					order.setResultdesp(reason);
					order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
								
					// Feeds the same PlatformSavingCenter state that isBadSavingPassport reads at
					// the top of this method.
					PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
					log.warn("[\u5145\u503c\u8c03\u7528] [\u5931\u8d25:"+reason+"] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28:"+CARD_SQV_NAME+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u8ba2\u5355:"+order.getOrderid()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] ["+(System.currentTimeMillis()-now)+"ms]");			
					
				} else {
					
					// The card is marked used and persisted before the order is touched, so an
					// order update failure still leaves the card consumed.
					card.setStatus(SqvCard.STATUS_USED);
					sqvCardManager.updateSqvCard(card);
					// The card's own value overrides the requested amount: with addAmount 30 and
					// mianzhi 50, paymoney becomes 5000 instead of 3000, and the description
					// records both values.
					if(card.getMianzhi() != addAmount) {
						order.setResultdesp(translate.text_1539+addAmount+translate.text_1540+card.getMianzhi()+translate.text_1541);
						order.setPaymoney(card.getMianzhi()*100L);
					} else {
						order.setResultdesp(translate.text_1533);
					}
					order.setResult(OrderForm.RESULT_SUCC);					
					order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
					succ = true;
					log.info("[\u5145\u503c\u8c03\u7528] [\u6210\u529f:"+order.getResultdesp()+"] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28:"+CARD_SQV_NAME+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u8ba2\u5355:"+order.getOrderid()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] ["+(System.currentTimeMillis()-now)+"ms]");
					
				}
	
				// An update failure here is only logged, so succ keeps the value set above and the
				// caller still sees true on a successful card.
				try{
					orderFormManager.updateOrderForm(order);
				}catch(Exception e) {
					e.printStackTrace();
					log.error("[\u5145\u503c\u8c03\u7528] [\u5f02\u5e38:\u66f4\u65b0\u8ba2\u5355\u5f02\u5e38] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u8ba2\u5355:"+order.getOrderid()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u7ed3\u679c:-----] [-----] ["+(System.currentTimeMillis()-now)+"ms]",e);			
				}
			}
			
		} catch(Exception e1) {
			
			//查询、保存和后面更新可能会有异常
			e1.printStackTrace();
			log.error("[\u5145\u503c\u8c03\u7528] [\u5f02\u5e38] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28:"+CARD_SQV_NAME+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u8ba2\u5355:"+order.getOrderid()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u7ed3\u679c:-----] ["+(System.currentTimeMillis()-now)+"ms]",e1);
			// Runs only for exceptions thrown before or outside the inner update, such as the card
			// lookup or updateSqvCard; the user is sent a notice carrying the order id.
			GameAccountManager.getInstance().addNotice(passport.getUsername(),translate.text_1465+order.getOrderid()+translate.text_1466);
			
			order.setResult(OrderForm.RESULT_FAILED);		
			order.setResultdesp(translate.text_1470);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
			
			// Second attempt to persist the failed state; if this one also throws, the order keeps
			// whatever state was last saved.
			try{
				orderFormManager.updateOrderForm(order);
			}catch(Exception e) {
				e.printStackTrace();
				log.error("[\u5145\u503c\u8c03\u7528] [\u5f02\u5e38:\u66f4\u65b0\u8ba2\u5355\u5f02\u5e38] [\u652f\u4ed8\u5e73\u53f0:"+thePlatform.getName()+"] [\u4ecb\u8d28\u4fe1\u606f:"+cardinfo+"] [\u5145\u503c\u989d\u5ea6:"+addAmount+"] [\u8ba2\u5355:"+order.getOrderid()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u7ed3\u679c:-----] [-----] ["+(System.currentTimeMillis()-now)+"ms]",e);			
			}

		}
		
		// false on every path except the successful card branch.
		return succ;
	}
}
