package com.brivavex.boss.gmxml;

import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.ConfigurationException;
import com.brivavex.tools.configuration.DefaultConfiguration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.configuration.DefaultConfigurationSerializer;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * GM操作记录，保存在xml文件中：
 * &lt;actions&gt;&lt;action gmname=".." action=".."/&gt;&lt;/actions&gt;
 */
public class ActionManager {
	public Logger logger = Logger.getLogger(ActionManager.class);
	private String actionfile;
	private static ActionManager self;
	private List<Action> actions = new ArrayList<Action>();

	public static ActionManager getInstance() {
		return self;
	}

	public void initialize(){
		long old = System.currentTimeMillis();
		try{
			if(!new File(actionfile).exists()){
				savePage(actions, actionfile);
			}
			actions = loadPage(actionfile);
			self = this;
			System.out.println("["+ActionManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+ActionManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
		}catch(Exception e){
			logger.warn("["+ActionManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));
		}
	}

	/**
	 * 记录GM用户的一次操作
	 */
	public synchronized boolean save(String gmuser, String action){
		Action a = new Action();
		a.setGmname(gmuser);
		a.setAction(action);
		try{
			actions.add(a);
			savePage(actions, actionfile);
			logger.info("[save][success]["+gmuser+"]["+action+"]");
			return true;
		}catch(Exception e){
			logger.warn("[save][fail]["+gmuser+"]["+action+"]");
			return false;
		}
	}

	public static List<Action> loadPage(String xmlname) throws ConfigurationException, SAXException, IOException {
		List<Action> as = new ArrayList<Action>();
		for (Configuration c : new DefaultConfigurationBuilder().buildFromFile(xmlname).getChildren()){
			Action a = new Action();
			a.setGmname(c.getAttribute("gmname", ""));
			a.setAction(c.getAttribute("action", ""));
			as.add(a);
		}
		return as;
	}

	public static void savePage(List<Action> as, String saveFile) throws SAXException, IOException, ConfigurationException {
		Configuration rootConf = new DefaultConfiguration("actions", "-");
		for (Action a : as){
			Configuration aConf = new DefaultConfiguration("action", "-");
			rootConf.addChild(aConf);
			aConf.setAttribute("gmname", a.getGmname());
			aConf.setAttribute("action", a.getAction());
		}
		FileUtils.chkFolder(saveFile);
		new DefaultConfigurationSerializer().serializeToFile(new File(saveFile), rootConf, "UTF-8");
	}

	public String getActionfile() {
		return actionfile;
	}

	public void setActionfile(String actionfile) {
		this.actionfile = actionfile;
	}
}
