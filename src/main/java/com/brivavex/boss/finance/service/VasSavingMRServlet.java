/*
 * Receives delivery reports for charged MT messages and matches each one to a pending top-up
 * order. Each report gives a mobile, a price and a state, and free or non-positive prices are
 * dropped. Under a per-mobile lock, it scans the passports bound to that mobile for the first
 * unbacked order on the VAS platform whose amount equals the price. With no match, the report is
 * cached in a static per-phone list and recorded as an SmsMR. With a match, the order is marked
 * succeeded or failed by whether the state is "DELIVRD", the result is logged and recorded, and
 * the user is notified on failure.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.finance.model.SmsMR;
import com.brivavex.language.translate;
import com.brivavex.tools.cache.LruMapCache;
import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * 增值短信下行数据接收，然后分配
 *
 */
public class VasSavingMRServlet extends HttpServlet {

	/**
	 * Indexed by medium type. getVasMediumName returns the fallback text for any index outside the
	 * array, such as 3 or -1, by catching the out-of-bounds exception.
	 */
	public static final String[] VAS_MEDIUM_NAME = {translate.text_1598,translate.text_1599,translate.text_1600};
	public static String getVasMediumName(int type){
		try{
			return VAS_MEDIUM_NAME[type];
		}catch(Exception e){
			return translate.text_1211;
		}
	}
	
	public VasSavingMRServlet(){}
	
	/**
	 * Static, so the unmatched-report lists are shared by every servlet instance and by callers of
	 * putMR and getMRList.
	 */
	private static LruMapCache mCache = new LruMapCache(1024*1024*8,10*60*60*1000L);
	/**
	 * Holds one lock object per mobile, so reports for the same phone are matched to orders one at
	 * a time while different phones proceed in parallel.
	 */
	private LruMapCache lockMap = new LruMapCache(1024*1024*2,30*60*1000L);

	
	/**
	 * Appends the report to the phone's list, creating the list on first use, then stores it back
	 * under the phone. The append itself is done while holding the list's monitor.
	 */
	public static void putMR(String phone,String mr){
		List<String> mrlist = (List<String>)mCache.__get(phone);
		if(mrlist == null){
			mrlist = new LinkedList<String>();
		}
		synchronized(mrlist){
			mrlist.add(mr);
		}
		mCache.__put(phone, mrlist);
	}
	
	/**
	 * Returns null for a phone that has never had an unmatched report cached.
	 */
	public static List<String> getMRList(String phone){
		return (List<String>)mCache.__get(phone);
	}
	
	protected void service(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {
		
		// Start time, used only for the elapsed milliseconds printed in the result logs.
		long now = System.currentTimeMillis();
		SavingPlatformManager savingPlatformManager = SavingPlatformManager.getInstance();
		SavingMediumManager savingMediumManager = SavingMediumManager.getInstance();
		PassportManager pmanager = PassportManager.getInstance();
		OrderFormManager orderManager = OrderFormManager.getInstance();
		VasSavingManager vmanager = VasSavingManager.getInstance();
		
		InputStream in = req.getInputStream();
		
		try{
		
        	Configuration conf = new DefaultConfigurationBuilder().build(in);

			String mobile = conf.getChild("mobile").getValue("13888888888");
			String feeprice = conf.getChild("feeprice").getValue("0");
			String statestr = conf.getChild("statestr").getValue("");

             VasSavingMOServlet.log.debug("[接收MR] ["+mobile+"] ["+feeprice+"] ["+statestr+"]");

          // A non-numeric price throws here and is swallowed by the outer catch without any log
          // line.
          if(Integer.parseInt(feeprice) <= 0){
        	  VasSavingMOServlet.log.error("[免费下行的状态报告] [mobile:"+mobile+"] [price:"+feeprice+"]");
        	 	return;
          }
          
          Object lock = lockMap.__get(mobile);
          if(lock == null){
        	  lock = new Object();
        	  lockMap.__put(mobile, lock);
          }
			
          //对于同一个手机会有并发的问题，需要加锁，加锁也要注意锁的粒度问题
          synchronized(lock){
        	  
            // Passports are scanned in the order returned, and the first order whose platform is
            // the VAS platform and whose paymoney equals the price wins. For example, price "500"
            // matches an order with paymoney 500 and stops both loops.
            List<Passport> plist = pmanager.getPassportByMobile(mobile);
            OrderForm order = null;
            Passport passport = null;
            for(Passport p:plist){
           	  List<OrderForm> olist = orderManager.getUserUnbackedOrderForms(p.getId());
           	  if(olist != null && olist.size() > 0){
           		   // 分不清用户到底订的哪个,取第一个平台和额度都相符的订单
           		   for(int i = 0 ; i < olist.size() ; i++){
           			   if(olist.get(i).getPlatform().longValue() == vmanager.getThePlatform().getId().longValue() && olist.get(i).getPaymoney().intValue() == Integer.parseInt(feeprice)){
           				    order = olist.get(i);
           				    passport = p;
           				    break;
           			   }
           		   }
           		  if(order != null){
           			    break;
           		   }
           	  }
             }

          // With no match, the record's user name lists every passport on the mobile as "{a},{b}",
          // with the last comma cut off. An empty passport list leaves an empty string.
          String username = translate.text_1211;
          if(passport == null){
        	  StringBuffer sb = new StringBuffer();
        	  for( Passport p :plist){
        		  sb.append("{"+p.getUsername()+"},");
        	  }
        	  username = sb.toString();
        	  if(username.length() > 0){
        		  username = username.substring(0 , username.length() - 1);
        	  }
        }else{
      	  username = passport.getUsername();
        }

			  if(order == null ){
              // The cached entry has the form mobile#price#delivered, e.g. "M#500#true" for a
              // DELIVRD report of 500 from mobile M.
              putMR(mobile,mobile+"#"+feeprice+"#"+statestr.equals("DELIVRD"));
              VasSavingManager.log.warn("[充值返回] [增值平台] [警告:找不到订单(放入cache)] [用户:"+username+"] [mobile:"+mobile+"] [price:"+feeprice+"] [DELIVRD:"+statestr.equals("DELIVRD")+"]");

          	SmsMR mr = new SmsMR();
          	mr.setContent(statestr.equals("DELIVRD")?translate.text_1601:translate.text_1602);
          	mr.setCreatedate(new Date());
          	mr.setFeeprice(Long.parseLong(feeprice));
          	mr.setLinkid("");
          	mr.setMedium(translate.text_1582);
          	mr.setPlatform(translate.text_1489);
          	mr.setMobile(mobile);
          	mr.setOrderid(translate.text_1211);
          	mr.setUsername(username);
          	SmsMRManager.getInstance().createSmsMR(mr);

          	return;
			  }
          
				// Only the exact state "DELIVRD" counts as success; any other state, including an
				// empty one, marks the order failed.
				if(statestr.equals("DELIVRD")){
  								//成功
                order.setResult(OrderForm.RESULT_SUCC);
								order.setResultdesp(translate.text_1582+order.getPaymoney()/100+translate.text_1583+mobile+translate.text_1584);
  								order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
  								order.setResponsedesp(translate.text_1585+mobile);
  								// The order is saved before the medium and platform lookups, so if
  								// a lookup fails the order keeps its new status but no SmsMR is
  								// written.
  								orderManager.updateOrderForm(order);
  								
  
  								//获得 充值介质
  								long mediumId = order.getSavingmedium();
  								SavingMedium medium = savingMediumManager.getSavingMedium(mediumId);
  								//介质平台
  								SavingPlatform platform = savingPlatformManager.getSavingPlatform(medium.getPlatform().longValue());
  								VasSavingManager.log.warn("[充值返回] [成功] [支付平台:"+platform.getName()+"] [介质:"+medium.getName()+"] [介质信息:"+medium.getName()+"] " +
  										"[充值额度:"+order.getPaymoney()+"] [订单:"+order.getOrderid()+"] [用户:"+passport.getUsername()+"] [游戏:"+order.getGame()+"] [phone:"+mobile+"] ["+(System.currentTimeMillis()-now)+"ms]" );
  								
  								SmsMR mr = new SmsMR();
  			                	mr.setContent(translate.text_1603);
  			                	mr.setCreatedate(new Date());
  			                	mr.setFeeprice(Long.parseLong(feeprice));
  			                	mr.setLinkid("");
  			                	mr.setMedium(medium.getName());
  			                	mr.setPlatform(platform.getName());
  			                	mr.setMobile(mobile);
  			                	mr.setOrderid(order.getOrderid());
  			                	mr.setUsername(username);
  			                	SmsMRManager.getInstance().createSmsMR(mr);
  								

  				}else{
  								//不成功
                order.setResult(OrderForm.RESULT_FAILED);
  								order.setResultdesp(translate.text_1582+order.getPaymoney()/100+translate.text_1586+mobile+"。");
  								order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
  								order.setResponsedesp(translate.text_1585+mobile);
  								orderManager.updateOrderForm(order);
  								
  								//获得 充值介质
  								long mediumId = order.getSavingmedium();
  								SavingMedium medium = savingMediumManager.getSavingMedium(mediumId);
  								//介质平台
  								SavingPlatform platform = savingPlatformManager.getSavingPlatform(medium.getPlatform().longValue());
  								VasSavingManager.log.warn("[充值返回] [失败:"+statestr+"] [支付平台:"+platform.getName()+"] [介质:"+medium.getName()+"] [介质信息:"+medium.getName()+"] " +
  										"[充值额度:"+order.getPaymoney()+"] [订单:"+order.getOrderid()+"] [用户:"+passport.getUsername()+"] [游戏:"+order.getGame()+"] [phone:"+mobile+"] ["+(System.currentTimeMillis()-now)+"ms]" );
  	              
  	              /**
  					* 给用户发送消息
  					*/
  	              GameAccountManager.getInstance().addNotice(passport.getUsername(), translate.text_1465+order.getOrderid()+translate.text_1466);
  	  				  
  	              SmsMR mr = new SmsMR();
  	              mr.setContent(translate.text_1602);
  	              mr.setCreatedate(new Date());
  	              mr.setFeeprice(Long.parseLong(feeprice));
  	              mr.setLinkid("");
  	              mr.setMedium(medium.getName());
  	              mr.setPlatform(platform.getName());
  	              mr.setMobile(mobile);
  	              mr.setOrderid(order.getOrderid());
  	              mr.setUsername(username);
  	              SmsMRManager.getInstance().createSmsMR(mr);
  				}
          }

        }catch(Exception e){
	        	// Exceptions are printed and swallowed, so the report is lost with no log line and
	        	// no error status.
	        	e.printStackTrace();
	            return;
	      }

	}

}
