/*
 * Registers forum accounts in the background by posting a registration form. addRegisterTask
 * queues "username#@#password" strings, and the thread started by initialize or start drains that
 * queue, calling register for each entry. register first fetches the form page to pull out its
 * formhash and agreebbrule hidden values. It then posts them with the credentials to regUrl plus
 * "?regsubmit=yes" through the same HttpClient. Success is judged by whether the reply contains a
 * text from translate.
 */
package com.brivavex.boss.util;

import com.brivavex.language.translate;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.log4j.Logger;

public class BbsSimulator implements Runnable {
	static Logger logger = Logger.getLogger(BbsSimulator.class);

	private static BbsSimulator self;

	/**
	 * Replaced only through setRegUrl with a non-empty value; null or "" leaves it unchanged.
	 */
	private String regUrl = "http://bbs.forum.example/bbs/register.php";

	/**
	 * Synchronized because addRegisterTask runs on caller threads while run removes entries on the
	 * worker thread.
	 */
	private List<String> taskList;

	/**
	 * Keeps start from launching a second thread; stop clears it to end the run loop.
	 */
	private boolean running;

	private Thread thread;

	public static BbsSimulator getInstance() {
		return self;
	}

	public void initialize() {
		long now = System.currentTimeMillis();
		taskList = Collections.synchronizedList(new LinkedList<String>());
		self = this;
		start();
		System.out.println(getClass().getName() + " initialize successfully [" + (System.currentTimeMillis() - now) + "]");
		logger.info(getClass().getName() + " initialize successfully [" + (System.currentTimeMillis() - now) + "]");
	}

    public void setRegUrl(String regUrl) {
        if (regUrl != null && regUrl.length() > 0)            
            this.regUrl = regUrl;
    }

	public void start() {
		if (!running) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * The interrupt cuts the current sleep short, so the loop rechecks running without waiting out
	 * the second.
	 */
	public void stop() {
		running = false;
		thread.interrupt();
	}

	/**
	 * Example: ("bob", "pw1") is queued as "bob#@#pw1".
	 */
	public void addRegisterTask(String username, String password) {
		taskList.add(username + "#@#" + password);
		logger.info("[增加注册任务] [" + username + "] [" + taskList.size() + "]");
	}

	/**
	 * Each pass sleeps one second, then drains the whole queue. When the queue is empty it sleeps
	 * a second more, so idle checks come every two seconds.
	 */
	public void run() {
		while (running) {
			try {
				Thread.sleep(1000);
				if (taskList.size() > 0) {
					while (taskList.size() > 0) {
						long now = System.currentTimeMillis();
						try {
							// Takes the head, so tasks run in queue order. A failing entry is
							// logged by the inner catch and the loop moves on to the next.
							String line = taskList.remove(0);
							// An empty password turns "bob#@#" into a single element, so index 1
							// throws and the inner catch logs it.
							String username = line.split("#@#")[0];
							String password = line.split("#@#")[1];
							boolean succ = register(username, password);
							if (succ) {
							    logger.info("[注册论坛] [成功] [" + username + "] [" + taskList.size() + "] [" + (System.currentTimeMillis() - now) + "]");
							} else {
							    logger.info("[注册论坛] [失败] [" + username + "] [" + taskList.size() + "] [" + (System.currentTimeMillis() - now) + "]");
							}
						} catch (Exception e) {
							e.printStackTrace();
							logger.error("[注册论坛] [失败] [" + (System.currentTimeMillis() - now) + "]",e);
						}
					}
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("执行注册任务时发生异常",e);
			}
		}
	}

	public boolean register(String username, String password) {
		HttpClient client = new HttpClient();
		// 1.先获取页面
		HttpUtil hu = new HttpUtil();
		// This first request sends no fields and is used only to read the page. Exceptions here
		// are not caught in register and reach run's inner catch.
		ResponseMessage mes = hu.doRequest(client, regUrl, "post", new HashMap<String, String>(), "utf-8");
		String content = mes.getContent();

		String regex = "<input type=\"hidden\" name=\"formhash\" value=\"(.*?)\" />";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		String formhash = "";
		// When a field is not found, an empty string is posted in its place.
		if (m.find()) {
			formhash = m.group(1);
		}
		regex = "name=\"agreebbrule\" value=\"(.*?)\"";
		p = Pattern.compile(regex);
		m = p.matcher(content);
		String agreebbrule = "";
		if (m.find()) {
			agreebbrule = m.group(1);
		}

		// 2.然后post相关信息即可。
		String pageurl = regUrl + "?regsubmit=yes";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		map.put("password2", password);
		// Every account gets this same email address.
		map.put("email", "user@mail.example");
		map.put("formhash", formhash);
		map.put("referer", "");
		map.put("activationauth", "");
		map.put("agreebbrule", agreebbrule);
		try {
			ResponseMessage result = hu.doRequest(client, pageurl, "post", map, "utf-8");
			content = result.getContent();
			// Only the presence of translate.text_1715 in the reply body counts as success.
			if (content.indexOf(translate.text_1715) == -1){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void main(String[] args) {
		
	}

}
