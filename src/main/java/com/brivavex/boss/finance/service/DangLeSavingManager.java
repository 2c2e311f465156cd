/*
 * Sends prepaid game and phone card top-ups to an external payment gateway and records each
 * attempt as an order. init must run first: it looks up the saving platform and stores the
 * instance that getInstance returns, and cardSaving reads that platform on every path. cardSaving
 * maps the card type to a product code and medium name, then creates an order. It builds a form
 * body signed with MD5 and posts it through httpPost, then parses the key=value reply to set the
 * order's result and save it.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;
import com.brivavex.tools.text.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 充值中心 当乐通道
 *
 */

public class DangLeSavingManager{
	/**
	 * Set only by init, so getInstance returns null until init has run.
	 */
	static DangLeSavingManager self;	

	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");
	
	/**
	 * Filled by init; cardSaving dereferences it in every branch, including its log lines, so
	 * calling cardSaving before init ends in the outer catch.
	 */
	private SavingPlatform thePlatform ;
	
	/**
	 * Codes matched against cardtype in the switch of cardSaving; any value outside 0 to 6 leaves
	 * pid null and no order is created.
	 */
	final int CARD_TYPE_移动充值卡 = 0;
	final int CARD_TYPE_联通一卡充 = 1;
	final int CARD_TYPE_电信充值卡 = 2;
	final int CARD_TYPE_盛大卡 = 3;
	final int CARD_TYPE_征途卡 = 4;
	final int CARD_TYPE_骏网一卡通 = 5;
	final int CARD_TYPE_神州付 = 6;
	public static final String  MID="YOUR_MERCHANT_ID";
	public static final String  MERCHANT_KEY="YOUR_MERCHANT_KEY";
	public static final String  DES_KEY="YOUR_DES_KEY";
	
	
	public void init(){		
		thePlatform = SavingPlatformManager.getInstance().getSavingPlatform(translate.text_6115);
		
		self = this;
	}
	
	public static DangLeSavingManager getInstance(){
		return self;
	}
	
	/**
	 * 点卡充值方法
	 * @param passport
	 * @param game
	 * @param cardtype
	 * @param mianzhi
	 * @param cardno
	 * @param cardpass
	 * @param addAmount
	 * @param otherDesp
	 */
	public void cardSaving(Passport passport,Game game,int cardtype,int mianzhi,String cardno,String cardpass,int addAmount,String otherDesp){
		// Start time; each log line reports the elapsed milliseconds since this point.
		long t = System.currentTimeMillis();
		try{			
			// 仅用于日志，卡密不写入日志
			String cardinfo = mianzhi + "@" + cardno + "@******";
			String url = "";

			String charSet = "UTF-8";
			
			// Stays null for an unknown card type, which selects the rejection branch at the end.
			String pid= null;
			
			String mediumName="";
			// Each case sets pid, which picks the gateway endpoint path, and mediumName, which is
			// used to look up the saving medium.
			switch(cardtype){
				case CARD_TYPE_移动充值卡:
					pid = "yeepayszxjava";
					mediumName=translate.text_1492;
				break;
				case CARD_TYPE_联通一卡充:
					pid = "yeepayunicomjava";
					mediumName=translate.text_1493;
				break;
				case CARD_TYPE_电信充值卡:
					pid = "yeepaytelecomjava";
					mediumName=translate.text_1494;
				break;
				case CARD_TYPE_盛大卡:
					pid = "yeepaysndajava";
					mediumName=translate.text_6116;
				break;
				case CARD_TYPE_征途卡:
					pid = "yeepayzhengtujava";
					mediumName=translate.text_6117;
				break;
				case CARD_TYPE_骏网一卡通:
					pid = "yeepayjunnetjava";
					mediumName=translate.text_6118;
				break;
				case CARD_TYPE_神州付:
					pid = "shenzhoufujava";
					mediumName=translate.text_1484;
				break;
			}		
			if(pid != null){
				//生成订单信息
				Date cdate = new Date();
				OrderForm order = new OrderForm();
				order.setCreatetime(cdate);
				order.setPassport(passport.getId());
				order.setGame(game.getId());
				order.setMemo(otherDesp);
				order.setPlatform(thePlatform.getId());
				
				// The returned order carries the generated id that the external order number below
				// depends on, so creation must come before building orderId.
				order = OrderFormManager.getInstance().createOrderForm(order);
				
				long id = order.getId();
				// Format is creation date as yyyyMMdd, then MID, then the order id; order id 42
				// gives the date, a dash, MID, a dash and 42.
				final String orderId = DateUtil.formatDate(cdate,"yyyyMMdd")  + "-" + MID + "-" + id;
				
				
				String medinfo = translate.text_1521+mianzhi+translate.text_1522+cardno+translate.text_1523+cardpass;
				
			
				//根据介质名称和充值平台查询对应的充值介质
				long mediumId = -1;			
				// If no medium matches this name on this platform, mediumId stays -1 and is stored
				// as such.
				SavingMedium medium = SavingMediumManager.getInstance().getSavingMedium(mediumName,thePlatform.getId());
				if( medium != null){
					 mediumId = medium.getId();
				}
				
				// Stored amount is in fen, so addAmount 50 gives payMoney 5000; the gateway's
				// amount field below uses the face value mianzhi instead.
				int payMoney = addAmount * 100;//单位为分
				
				order.setMediuminfo(medinfo);
				order.setSavingmedium(mediumId);
				order.setOrderid(orderId);
				order.setPaymoney(new Long(payMoney));
				
				
				// Endpoint path is pid followed by _feed.do, so each card type posts to its own
				// endpoint.
				url = "http://189hi.cn/189pay2/"+pid+"_feed.do";
				
				String mid=MID;
				String gid="1";
				String sid="1";
				String uif=passport.getUsername();
				String utp = "0";
				String uip = GameConstants.getInstance().getServerAddress();
				
				String eif=orderId;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				 String timestamp=sdf.format(new Date());
				String merchantkey=MERCHANT_KEY;
				String desKey=DES_KEY;
				String amount=""+mianzhi;
			
				// Card number and password are DES-encoded with desKey, and CRLF pairs are
				// stripped from the encoded text before it is signed and sent.
				cardno=DES.encode(cardno,desKey).replaceAll("\r\n","");
				cardpass=DES.encode(cardpass,desKey).replaceAll("\r\n","");
				
				// The signed string uses raw, unencoded values in this exact field order and ends
				// with the merchant key; changing any value or the order changes the signature.
				StringBuilder sb=new StringBuilder();
				sb.append("mid=").append(mid);
				sb.append("&gid=").append(gid);
				sb.append("&sid=").append(sid);
				sb.append("&uif=").append(uif);
				sb.append("&utp=").append(utp);
				sb.append("&uip=").append(uip);	
				sb.append("&eif=").append(eif);
				sb.append("&cardno=").append(cardno);
				sb.append("&cardpwd=").append(cardpass);
				sb.append("&amount=").append(amount);
				sb.append("&timestamp=").append(timestamp);
				sb.append("&merchantkey=").append(merchantkey);
				
				// Lowercase MD5 of the string above; it is sent as verstring in place of the
				// merchant key.
				String verstr=MD5.MD5Encode(sb.toString()).toLowerCase();
				
				// The body actually posted has the same fields in the same order, but uif, cardno
				// and cardpwd are URL-encoded and merchantkey is replaced by verstring.
				sb=new StringBuilder();
				sb.append("mid=").append(mid);
				sb.append("&gid=").append(gid);
				sb.append("&sid=").append(sid);
				sb.append("&uif=").append(URLEncoder.encode(uif,charSet));
				sb.append("&utp=").append(utp);
				sb.append("&uip=").append(uip);	
				sb.append("&eif=").append(eif);
				sb.append("&cardno=").append(URLEncoder.encode(cardno,charSet));
				sb.append("&cardpwd=").append(URLEncoder.encode(cardpass,charSet));
				sb.append("&amount=").append(amount);
				sb.append("&timestamp=").append(timestamp);
				sb.append("&verstring=").append(verstr);
				
				String postData=sb.toString();
				// 日志中的内容不含卡密
				String logData=postData.replaceAll("cardpwd=[^&]*","cardpwd=******");
				// Null when the gateway answers with a status other than 200 or the request throws
				// before a body is read.
				String res=this.httpPost(url, postData, charSet);	

				{
					//解析成功或失败信息
					if (res != null){
						//返回值格式为 key=value&key=value，result=1表示成功，其它表示失败
						String[] pairs = res.trim().split("&");
						// Pairs that do not split into exactly two parts are dropped, so "msg=" or
						// "a=b=c" never reach the map and lookups for them return null.
						Map<String,String> resMap = new HashMap<String,String>();
						for(String s:pairs){
							String[] keyValue = s.split("=");
							if(keyValue.length==2){
								resMap.put(keyValue[0], keyValue[1]);
							}							
						}
						String result = resMap.get("result");
						String msg = resMap.get("msg");
						// Only the literal "1" counts as accepted; the order is marked
						// RESULT_NOBACK, not completed.
						if ("1".equals(result)){		//success
							order.setResult(OrderForm.RESULT_NOBACK);
							order.setResponsedesp(translate.text_1605);
							log.warn("[充值调用] [成功] [信息：" + msg + "] [订单号：" + order.getOrderid() + "] [充值类型："+ cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [URL：" + url + "] [内容：" + logData + "] [" + (System.currentTimeMillis()-t) + "ms]");
						}else{
							// Any other result, including a missing one, marks the order failed on
							// both result and exchange status, with the gateway message appended.
							order.setResult(OrderForm.RESULT_FAILED);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
							order.setResponsedesp(translate.text_6120 + ":" + msg);
							log.warn("[充值调用] [失败，返回值为" + result + "] [信息：" + msg + "] [订单号：" + order.getOrderid() + "] [充值类型："+ cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [URL：" + url + "] [内容：" + logData + "] [" + (System.currentTimeMillis()-t) + "ms]");
						}
					}else{		//no response
						order.setResult(OrderForm.RESULT_FAILED);
						order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
						order.setResponsedesp(translate.text_6120);
						log.warn("[充值调用] [失败，返回值为null] [充值类型：" + cardtype + "] [订单号：" + order.getOrderid() + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [URL：" + url + "] [内容：" + logData + "] [" + (System.currentTimeMillis()-t) + "ms]");
					}
					// The order is saved in all three response branches; a failed save is logged
					// and not rethrown, so the caller sees no error.
					try{
						OrderFormManager.getInstance().updateOrderForm(order);
					}catch(Exception e){
						e.printStackTrace();
						log.error("[充值调用] [异常:更新订单异常] [支付平台:" + thePlatform.getName() + "] [介质:" + mediumName + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [结果:-----] [-----]",e);
					}
				}
			}else{
				// Unknown card type: nothing is created or sent, and only a warning is written.
				log.warn("[充值调用] [失败，非法充值类型] [充值类型：" + cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [" + (System.currentTimeMillis() - t) + "ms]");
			}
		}catch(Exception e){
			// Any exception from order creation, encoding or the request ends here; it is logged
			// and swallowed, and the method returns normally.
			e.printStackTrace();
			log.error("[充值调用] [异常] [充值类型："+ cardtype + "] [支付平台:" + thePlatform.getName() + "] [卡号:" + cardno + "] [充值额度:"+addAmount+"] [用户:" + passport.getUsername() + "] [游戏:" + game.getName()+ "] [" + e + "] [" + (System.currentTimeMillis()-t) + "ms]", e);
		}		
	}
	
	
	

    /**
      * post方式请求服务器 用于请求第三方支付
      * @param urlStr 请求地址
      * @param postData 请求参数
      * @param charSet 编码方式
      * @throws Exception
      */
    public static String httpPost(String urlStr, String postData,String charSet) throws Exception
    {
    PrintWriter         writer   = null;
    HttpURLConnection   httpConn = null;
    // Remains null unless a 200 response body is fully read and decoded.
    String res=null;
    try{
	// Body bytes are encoded in charSet, and Content-Length uses the byte count, which can exceed
	// the character count for multi-byte text.
	byte buf[] = postData.getBytes(charSet); //编码方式
	URL url = new URL(urlStr);
	httpConn = (HttpURLConnection) url.openConnection();
	httpConn.setRequestMethod("POST");
	httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	httpConn.setRequestProperty("Content-Length", String.valueOf(buf.length));
	httpConn.setDoInput(true);
	httpConn.setDoOutput(true);
	// Connect and read each give up after 30 seconds and throw, which leads to the catch below.
	httpConn.setConnectTimeout(30 * 1000);
	httpConn.setReadTimeout(30 * 1000);
	httpConn.connect();

	// 输入请求数据
	OutputStream os = httpConn.getOutputStream();
	os.write(buf);

		// Reading the status completes the request and waits for the reply headers.
		int responseCode = httpConn.getResponseCode();
		if (200 == responseCode)
		{
			// 读取返回数据
			byte[] buffer = new byte[1024];
			int len = -1;
			InputStream is = httpConn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies the response stream in 1024-byte chunks until read returns -1 at end of
			// stream.
			while((len=is.read(buffer))!=-1)
			{
				bos.write(buffer, 0, len);
			}
		
			// Decoded with the same charSet used for the request body.
			res = bos.toString(charSet);
			is.close();
		}
		else
		{
			// Non-200 responses print the code to stderr and leave res null.
			System.err.println(urlStr + " Response Code:" + responseCode);
		}
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		System.err.println(urlStr);
		// On any exception res is returned as it stands, which is null if the failure came before
		// the body was decoded.
		return res;
	}
	finally
	{
		if(null != writer)
		{
			writer.close();
		}

		// Runs on every path, including the early return from the catch.
		if(null != httpConn)
		{
			httpConn.disconnect();
		}
	}
	return res;
    }
}
