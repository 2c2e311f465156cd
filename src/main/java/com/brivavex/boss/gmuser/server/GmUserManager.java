package com.brivavex.boss.gmuser.server;

import com.brivavex.boss.gmuser.model.Authority;
import com.brivavex.boss.gmuser.model.Gmuser;
import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.ConfigurationException;
import com.brivavex.tools.configuration.DefaultConfiguration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.configuration.DefaultConfigurationSerializer;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * GM用户，保存在xml文件中：
 * &lt;gmusers&gt;&lt;gmuser username=".."&gt;&lt;authority roleid=".."/&gt;&lt;property name=".." value=".."/&gt;&lt;/gmuser&gt;&lt;/gmusers&gt;
 */
public class GmUserManager {

	public Logger logger = Logger.getLogger(GmUserManager.class);
	private Map<String,Gmuser> gmusers = new HashMap<String,Gmuser>();
	private String gmuserfile;
	private static GmUserManager self;

	public static GmUserManager getInstance(){
		return self;
	}

	public void initialize(){
		long old = System.currentTimeMillis();
		try {
			if(!new File(gmuserfile).exists()){
				savePage(gmusers, gmuserfile);
			}
			gmusers = loadPage(gmuserfile);
			self = this;
			System.out.println("["+GmUserManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+GmUserManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
		} catch (Exception e) {
			logger.warn("["+GmUserManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));
		}
	}

	public synchronized Gmuser getGmuser(String username){
		return gmusers.get(username);
	}

	public synchronized boolean updateGmuser(Gmuser gu){
		try {
			gmusers.put(gu.getUsername(), gu);
			savePage(gmusers, gmuserfile);
			logger.info("["+gu.getUsername()+"][update][success]");
			return true;
		} catch (Exception e) {
			logger.warn("["+gu.getUsername()+"][update][fail]");
			return false;
		}
	}

	public static Map<String,Gmuser> loadPage(String xmlname) throws ConfigurationException, SAXException, IOException{
		Map<String,Gmuser> gus = new HashMap<String,Gmuser>();
		Configuration[] usersConf = new DefaultConfigurationBuilder().buildFromFile(xmlname).getChildren();
		for (int i = 0 ; i < usersConf.length ; i++){
			Gmuser gu = new Gmuser();
			gu.setUsername(usersConf[i].getAttribute("username", ""));
			for (Configuration c : usersConf[i].getChildren("authority")){
				Authority a = new Authority();
				a.setRoleid(c.getAttribute("roleid", ""));
				gu.getAuthos().add(a);
			}
			for (Configuration c : usersConf[i].getChildren("property")){
				gu.setProperty(c.getAttribute("name", ""), c.getAttribute("value", ""));
			}
			gus.put(gu.getUsername(), gu);
		}
		return gus;
	}

	public static void savePage(Map<String,Gmuser> gus, String saveFile) throws SAXException, IOException, ConfigurationException{
		Configuration rootConf = new DefaultConfiguration("gmusers","-");
		for (Gmuser gu : gus.values()){
			Configuration userConf = new DefaultConfiguration("gmuser","-");
			rootConf.addChild(userConf);
			userConf.setAttribute("username", gu.getUsername());
			for (Authority a : gu.getAuthos()){
				Configuration aConf = new DefaultConfiguration("authority","-");
				aConf.setAttribute("roleid", a.getRoleid());
				userConf.addChild(aConf);
			}
			if(gu.getProps() != null){
				for (Map.Entry<String,String> p : gu.getProps().entrySet()){
					Configuration pConf = new DefaultConfiguration("property","-");
					pConf.setAttribute("name", p.getKey());
					pConf.setAttribute("value", p.getValue());
					userConf.addChild(pConf);
				}
			}
		}
		FileUtils.chkFolder(saveFile);
		new DefaultConfigurationSerializer().serializeToFile(new File(saveFile), rootConf, "UTF-8");
	}

	public String getGmuserfile() {
		return gmuserfile;
	}

	public void setGmuserfile(String gmuserfile) {
		this.gmuserfile = gmuserfile;
	}
}
