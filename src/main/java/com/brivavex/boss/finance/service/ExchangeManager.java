/*
 * Runs a background polling loop that turns paid, not-yet-exchanged order forms into in-game
 * currency credits and reports each attempt to several downstream services. initialize publishes
 * the instance as the shared singleton and starts the loop thread, so the manager setters must
 * have been called before it. Every two seconds the loop fetches pending orders and looks up the
 * order's passport, game, saving medium, platform and exchange rate. When all of these exist, the
 * order is marked exchanged, the amount is credited through the billing centre, and the player,
 * referrer, promotion and server notifiers are told. Stat flows are then sent, while orders with a
 * missing lookup are marked back-failed with the first missing item as the reason.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.finance.model.SavingReasonType;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.RecommendRewardManager;
import com.brivavex.boss.game.service.ServerManager;
import com.brivavex.boss.transport.BossServerNotifier;
import com.brivavex.language.translate;
import com.brivavex.promotion.client.PromotionClient;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.CurrencyType;
import com.brivavex.stat.model.PlayerSavingFlow;
import com.brivavex.stat.model.SavingYuanbaoFlow;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExchangeManager implements Runnable{

	/**
	 * Shared instance read by getInstance; it stays null until initialize has run on some
	 * instance.
	 */
	protected static ExchangeManager m_self = null;
	protected final static Log logger = LogFactory.getLog(ExchangeManager.class);
	protected OrderFormManager orderFormManager;
	protected SavingMediumManager savingMediumManager;
	protected PassportManager passportManager;
	protected GameManager gameManager;
	protected SavingPlatformManager savingPlatformManager;
	protected ExchangeRateManager exchangeRateManager;
	
	
	/**
	 * Coins per whole currency unit used only by the first-saving doubling branch; the ordinary
	 * branch takes the coin count from the looked-up ExchangeRate instead.
	 */
	protected int normalExchangeRate=100;
	
	
	
	
	

	/**
	 * Switch for the first-saving doubling; it only takes effect together with a passport that has
	 * no first saving date and one of three listed platforms.
	 */
	protected boolean doubleOpenning=false;
	
	public static ExchangeManager getInstance()
	{
		return m_self;
	}

	/**
	 * Must be called after all setters, because the started thread begins using the managers after
	 * its first two-second sleep.
	 */
	public void initialize() throws Exception
	{
		m_self = this;
		Thread t = new Thread(this,"ExchangeManager");
		t.start();
		System.out.println("["+ExchangeManager.class.getName()+"] [initialized] [normalExchangeRate:"+normalExchangeRate+"] [doubleOpenning:"+doubleOpenning+"]");
		logger.info("["+ExchangeManager.class.getName()+"] [initialized]");
	}

	public void setOrderFormManager(OrderFormManager orderFormManager) {
		this.orderFormManager = orderFormManager;
	}

	public void setSavingMediumManager(SavingMediumManager savingMediumManager) {
		this.savingMediumManager = savingMediumManager;
	}

	public void setPassportManager(PassportManager passportManager) {
		this.passportManager = passportManager;
	}

	public void setGameManager(GameManager gameManager) {
		this.gameManager = gameManager;
	}

	public void setExchangeRateManager(ExchangeRateManager exchangeRateManager) {
		this.exchangeRateManager = exchangeRateManager;
	}

	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}

	public int getNormalExchangeRate() {
		return normalExchangeRate;
	}

	public void setNormalExchangeRate(int normalExchangeRate) {
		this.normalExchangeRate = normalExchangeRate;
	}

	public boolean isDoubleOpenning() {
		return doubleOpenning;
	}

	public void setDoubleOpenning(boolean doubleOpenning) {
		this.doubleOpenning = doubleOpenning;
	}

	public void run()
	{
		while(true)
		{
			try{
				// The sleep comes first in each pass, so an interrupt throws into the outer catch,
				// gets logged, and the loop simply carries on.
				Thread.sleep(2000);
				long startTime = System.currentTimeMillis();
				List<OrderForm> list = orderFormManager.getUnexchangedOrderForms();
				// An empty batch is only logged with the time the query took; nothing is updated.
				if(list.size() > 0)
				{
					for(OrderForm order:list)
					{
						long now = System.currentTimeMillis();
						boolean succ = false;
						
						Passport passport = passportManager.getPassport(order.getPassport());
						Game game = gameManager.getGame(order.getGame());
						String playername = "";
						String servername = "";
						// The memo holds player details joined by "#,@": field 0 is the player
						// name, 1 level, 2 sex, 3 career, 4 polcamp, 5 map, 6 server name, and 8
						// gang when present.
						String desp = order.getMemo();
						if(desp != null && desp.indexOf("#,@") != -1)
						{
							String[] str = desp.split("#,@");
							playername = str[0];
							// The server name is read only when the memo has at least seven
							// fields; otherwise it stays empty and no Server lookup is done.
							if(str.length > 6)
							{
								servername = str[6];
							}
						}
						Server server = null;
						if(servername.length()>0)
						{
							// A server name that does not resolve leaves server null; the credit
							// calls then pass -1 as the server id.
							server = ServerManager.getInstance().getServer(servername);
						}
						SavingMedium sm = savingMediumManager.getSavingMedium(order.getSavingmedium());
						SavingPlatform platform = savingPlatformManager.getSavingPlatform(order.getPlatform());
						// Paymoney is in fen (hundredths), so dividing by 100 gives whole units
						// with truncation; an order of 1050 looks up the rate for 10.
						ExchangeRate rate = exchangeRateManager.getExchangeRate(order.getGame(), order.getSavingmedium(), order.getPaymoney()/100);
						// All five lookups must succeed; otherwise the order goes to the
						// back-failed branch at the end of the loop body.
						if(rate != null && sm != null && passport != null && game != null && platform != null)
						{
							//begin to send to game server...
							boolean firstsaving = (passport.getFirstsavingdate()==null);
							
							long yuanbaoAmount = 0;
							try
							{
								BillingCenter billingCenter = BillingCenter.getInstance();
								// The exchanged status is persisted before the credit call; if
								// anything below throws, the catch overwrites it with the
								// back-failed status and saves again.
								order.setExchangestatus(OrderForm.EXCHANGE_STATUS_EXCHANGED);
								order.setResultdesp(translate.text_1483);
								logger.warn("--------------->"+translate.text_1483);
								System.out.println("--------------->"+translate.text_1483);
								orderFormManager.updateOrderForm(order);
								String notice = "";
								if(firstsaving && doubleOpenning && (platform.getName().equals(translate.text_1484) 
										|| platform.getName().equals(translate.text_1485) 
										|| platform.getName().equals(translate.text_1486)))
								{
									// Doubled amount is whole units times normalExchangeRate times
									// two; with paymoney 1050 and the default 100 this gives
									// 10*100*2 = 2000 coins, whatever the rate record says.
									yuanbaoAmount = order.getPaymoney()/100*normalExchangeRate*2;
									logger.info("[兑换] [更新订单状态为已兑换] [订单:"+order.getId()+"] [平台:"+platform.getName()+"] [介质:"+sm.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [充值额:"+order.getPaymoney()+"分] [" +
															"获得游戏元宝:"+((order.getPaymoney()/100*normalExchangeRate*2))+"(第一次充值买一赠一，" +
															"原兑换率:"+(rate.getGamecoins())+")] [兑换比:{rate:"
															+rate.getId()+"}{人名币->游戏元宝:"+rate.getRmb()+"->"+(order.getPaymoney()/100*normalExchangeRate*2)+"}]" +
																	" ["+(System.currentTimeMillis()-now)+"ms]");

									succ = billingCenter.savingMoney(passport, game, (order.getPaymoney()/100)*normalExchangeRate*2,server != null?server.getId():-1,sm.getName(),"");
									
									logger.info("[兑换] [成功] [订单:"+order.getId()+"] [平台:"+platform.getName()+"] [介质:"+sm.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [充值额:"+order.getPaymoney()+"分] [" +
											"获得游戏元宝:"+((order.getPaymoney()/100*normalExchangeRate*2))+"(第一次充值，" +
													"原兑换率:"+(rate.getGamecoins())+")] [兑换比:{rate:"
													+rate.getId()+"}{人名币->游戏元宝:"+rate.getRmb()+"->"+(order.getPaymoney()/100*normalExchangeRate*2)+"}]" +
															" ["+(System.currentTimeMillis()-now)+"ms]");
									
									notice = translate.text_1487+(order.getPaymoney()/100*normalExchangeRate*2)+translate.text_1488+order.getOrderid();
								}else
								{
									// Outside the doubling case the credit is the rate record's
									// fixed coin count; paymoney only chose which rate was
									// returned.
									yuanbaoAmount = rate.getGamecoins();
									logger.info("[兑换] [更新订单状态为已兑换] [订单:"+order.getId()+"] [平台:"+platform.getName()+"] [介质:"+sm.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [充值额:"+order.getPaymoney()+"分] [" +
															"获得游戏元宝:"+rate.getGamecoins()+"] [兑换比:{rate:"
															+rate.getId()+"}{人名币->游戏元宝:"+rate.getRmb()+"->"+rate.getGamecoins()+"}]" +
																	" ["+(System.currentTimeMillis()-now)+"ms]");
									// savingMoney returning false does not throw, so the order
									// keeps its exchanged status and succ stays false for the stat
									// flows below.
									succ = billingCenter.savingMoney(passport, game, rate.getGamecoins(),server != null?server.getId():-1,sm.getName(),"");
									logger.info("[兑换] [成功] [订单:"+order.getId()+"] [平台:"+platform.getName()+"] [介质:"+sm.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [充值额:"+order.getPaymoney()+"分] [" +
															"获得游戏元宝:"+rate.getGamecoins()+"] [兑换率id:{rate:"
															+rate.getId()+"}{人名币->游戏元宝:"+rate.getRmb()+"->"+rate.getGamecoins()+"}]" +
																	" ["+(System.currentTimeMillis()-now)+"ms]");
									notice = translate.text_1487+rate.getGamecoins()+translate.text_1488+order.getOrderid();
								}
								// The player gets a notice built from the credited amount and the
								// order id in either branch.
								GameAccountManager.getInstance().addNotice(passport.getUsername(),notice);
								// The referral reward goes only to passports with a positive
								// recommender id and only for the same three platforms used by the
								// doubling check; the amount passed is whole units from an int
								// conversion.
								if(passport.getRecid() != null && passport.getRecid()>0 && 
										(platform.getName().equals(translate.text_1484) || platform.getName().equals(translate.text_1485) 
												|| platform.getName().equals(translate.text_1486)))
								{
									RecommendRewardManager.getInstance().notifyPlayerSavingReward(game.getId(),platform.getName(),passport.getId(),playername,order.getPaymoney().intValue()/100,passport.getRecid());
								}
								
								// 根据充值平台确定推广类型
								byte stype = -1;
								// stype is 0 for the three listed platforms and the literal
								// platform name, 1 and 2 for two other platforms, and -1 for any
								// other platform; it is passed on to the promotion and server
								// notifiers.
								if(platform.getName().equals(translate.text_1484) 
	  									|| platform.getName().equals(translate.text_1485) || platform.getName().equals(translate.text_1486) 
	  									|| platform.getName().equals("当乐")) {
									stype = 0;
								} else if(platform.getName().equals(translate.text_1489)) {
									stype = 1;
								} else if(platform.getName().equals(translate.text_1490)) {
									stype = 2;
								}
								
								String pkey = passport.getPkey();
								// Promotion reporting needs stype 0 and a pkey whose trimmed
								// length is over two characters and that does not contain the text
								// "null".
								if(stype == 0 && pkey!=null && pkey.trim().length()>2 && !pkey.contains("null")){
									PromotionClient pc = PromotionClient.getInstance();
									pc.sendSavingAction(passport.getChannelkey(), passport.getChannelname(),
											yuanbaoAmount+"", game.getName(), playername, servername, 
											passport.getUsername(), passport.getMobile(), pkey,
											passport.getCreatedate().getTime()+"");
								}
								
								// Uses the resolved server's name when found, falling back to the
								// memo's server name, which may be empty.
								BossServerNotifier.getInstance().addPlayerSavingNotify(passport.getUsername(),playername,server != null?server.getName():servername,order.getPaymoney(),yuanbaoAmount,stype);
							}catch(Throwable e)
							{
								e.printStackTrace();
								order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
								order.setResultdesp(translate.text_1470);
								
								orderFormManager.updateOrderForm(order);
								// The player is told of the failure with the order id between two
								// fixed texts.
								GameAccountManager.getInstance().addNotice(passport.getUsername(), translate.text_1465+order.getOrderid()+translate.text_1466);
								logger.error("[兑换] [失败:发生异常] [订单:"+order.getId()+"] [平台:"+platform.getName()+"] [介质:"+sm.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [充值额:"+order.getPaymoney()+"分] [" +
										"获得游戏元宝:"+"-----------"+"] [兑换比"+":"+"-----------------"+"]" +
											" ["+(System.currentTimeMillis()-now)+"]",e);
							}
							// Channel names and keys are resolved after the try/catch, so they are
							// gathered whether crediting succeeded or failed.
							ChannelManager cmanager = ChannelManager.getInstance();
							ChannelItemManager cimanager = ChannelItemManager.getInstance();
							
							String channelname=translate.text_1211;
							String channelitemname=translate.text_1211;
							String channelkey = "UNKNOWN";
							String channelitemkey= "UNKNOWN";
							
							Long channelid = passport.getChannel();
							Long channelitemid = passport.getChannelitem();
							// Both channel ids and both looked-up objects must exist; otherwise
							// the placeholder name and "UNKNOWN" keys are kept.
							if(channelid != null && channelitemid != null)
							{
								Channel channel = cmanager.getChannel(channelid);
								ChannelItem channelitem = cimanager.getChannelItem(channelitemid);
								if(channel !=  null && channelitem != null)
								{
									channelname = channel.getName();
									channelkey=channel.getKey();
									
									channelitemname = channelitem.getName();
									channelitemkey = channelitem.getKey();
								}
							}
							
							SavingYuanbaoFlow flow = new SavingYuanbaoFlow();
							if(desp != null && desp.indexOf("#,@") != -1)
							{
								String[] str = desp.split("#,@");
								// Player details are filled only when the memo has at least eight
								// fields; a non-numeric level or sex throws NumberFormatException,
								// which reaches the outer catch and abandons the rest of this
								// batch.
								if(str.length >= 8)
								{
									flow.setCareer(str[3]);
									flow.setLevel(Integer.parseInt(str[1]));
									flow.setMap(str[5]);
									flow.setPlayername(str[0]);
									flow.setPolcamp(str[4]);
									flow.setServer(str[6]);
									flow.setSex((byte)Integer.parseInt(str[2]));
									flow.setGang(translate.text_1491);
								}
								// A ninth field overrides the default gang, but an empty ninth
								// field falls back to the same default text.
								if(str.length >= 9)
								{
									flow.setGang(str[8]);
									if(flow.getGang().length() == 0) flow.setGang(translate.text_1491);
								}
								
							}
							flow.setChannelname(channelname);
							flow.setChannelitemname(channelitemname);
							flow.setChannel(channelkey);
							flow.setChannelitem(channelitemkey);
							
							// yuanbaoAmount stays 0 when the try block threw before it was
							// assigned, so a failed order reports zero coins.
							flow.setAmount(yuanbaoAmount);
							flow.setRmb(order.getPaymoney());
							// Cost is paymoney times the medium's cost rate, cast to int; paymoney
							// 1000 with a rate of 0.05 gives 50.
							flow.setCost((int)(order.getPaymoney()*sm.getCostrate()));
							flow.setFirstsaving(firstsaving);
							flow.setMedium(sm.getName());
							flow.setPlatform(platform.getName());
							
							flow.setTime(System.currentTimeMillis());
							flow.setOrder(order.getOrderid());
							flow.setProvince("");
							flow.setCity("");
							// The yuanbao flow is sent for every order that passed the lookups,
							// with succ telling the stats side whether the credit call reported
							// success.
							flow.setSucc(succ);
							flow.setUsername(passport.getUsername());
							flow.setRegtime(passport.getCreatedate().getTime());
							
							StatClientService.getInstance().sendSavingYuanbaoFlow(game.getName(), flow);	
							
							// The player saving flow is sent only when the billing centre reported
							// success.
							if(succ)
							{
								PlayerSavingFlow pflow = new PlayerSavingFlow();
								if(desp != null && desp.indexOf("#,@") != -1)
								{
									String[] str = desp.split("#,@");
									if(str.length >= 8)
									{
										pflow.setCareer(str[3]);
										pflow.setNowlevel(Integer.parseInt(str[1]));
										pflow.setMap(str[5]);
										pflow.setPlayername(str[0]);
										pflow.setPolcamp(str[4]);
										pflow.setServer(str[6]);
										pflow.setSex((byte)Integer.parseInt(str[2]));
									}
								}
								pflow.setChannelname(channelname);
								pflow.setChannelitemname(channelitemname);
								pflow.setChannel(channelkey);
								pflow.setChannelitem(channelitemkey);
								
								pflow.setCurrencyType(CurrencyType.getCurrencyDesp(CurrencyType.RMB_YUANBAO));
								pflow.setRegtime(passport.getCreatedate().getTime());
								pflow.setSavingAmount(yuanbaoAmount);
								pflow.setSavingrmb(order.getPaymoney());
								String medium = sm.getName();
								String sreason = translate.text_1211;
								// The saving reason comes from the first text found in the medium
								// name, checked in this order; two different texts both map to
								// reason 12, and no match keeps the default text.
								if(medium.indexOf(translate.text_1492) != -1)
								{
									sreason = SavingReasonType.getSavingReason(5);
								}else if(medium.indexOf(translate.text_1493) != -1)
								{
									sreason = SavingReasonType.getSavingReason(6);
								}else if(medium.indexOf(translate.text_1494) != -1)
								{
									sreason = SavingReasonType.getSavingReason(7);
								}else if(medium.indexOf(translate.text_1495) != -1)
								{
									sreason = SavingReasonType.getSavingReason(12);
								}else if(medium.indexOf(translate.text_1496) != -1)
								{
									sreason = SavingReasonType.getSavingReason(12);
								}else if(medium.indexOf(translate.text_1497) != -1)
								{
									sreason = SavingReasonType.getSavingReason(13);
								}else if(medium.indexOf(translate.text_1228) != -1)
								{
									sreason = SavingReasonType.getSavingReason(18);
								}
								pflow.setSavingReason(sreason);
								pflow.setSucc(true);
								pflow.setTime(System.currentTimeMillis());
								pflow.setUsername(passport.getUsername());
								
								StatClientService.getInstance().sendPlayerSavingFlow(game.getName(), pflow);
							}
						}
						else
						{
							// Status is set before the reason is picked, and both the exchange and
							// result descriptions get the same prefixed reason.
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
							String reason = translate.text_1211;
							// Only the first missing item is named, checked in the order platform,
							// medium, rate, passport, game; for example, a missing medium and rate
							// reports only the medium.
							if(platform == null) reason = translate.text_1478;
							else if(sm == null) reason = translate.text_1479;
							else if(rate == null) reason = translate.text_1480;
							else if(passport == null) reason = translate.text_1176;
							else if(game == null) reason = translate.text_1481;
							order.setExchangedesp(translate.text_1482+reason);
							order.setResultdesp(translate.text_1482+reason);
							orderFormManager.updateOrderForm(order);
							
							
							
							// The log prints each lookup as NULL or its name, and for a missing
							// medium it also prints the medium id stored on the order.
							logger.error("[兑换] [失败:相关参数不存在{passport:"+(passport==null?"NULL":passport.getUsername())+"}{game:"+(game==null?"NULL":game.getName())+"}{platform:"+(platform==null?"NULL":platform.getName())+"}{sm:"+(sm==null?"NULL:"+order.getSavingmedium()+"":sm.getName())+"}{rate:"+(rate==null?"NULL":rate.getId())+"}] ["+order.getId()+"] [pay:"+order.getPaymoney()+"分] [passport:"+order.getPassport()+"] ["+(System.currentTimeMillis()-now)+"ms]");
						}
					}
				}else
				{
					logger.info("[兑换] [没有新的兑换] ["+(System.currentTimeMillis()-startTime)+"]");
				}
			}catch(Exception e)
			{
				// This outer handler keeps the thread alive after a failed pass; the next pass
				// starts after the following two-second sleep.
				e.printStackTrace();
				logger.error("[兑换时发生异常]",e);
			}
		}
	}

}
