/*
 * Keeps banned phone entries in a map keyed by phone number and mirrors that map to an XML file
 * named by filename. initialize loads the file, publishes the instance for getInstance and writes
 * a file when none exists. Each add, delete and update changes the map and then rewrites the whole
 * file from it, returning false instead of throwing when saving fails. setFilename must be called
 * before initialize.
 */
package com.brivavex.boss.gmuser.server;

import com.brivavex.boss.gmuser.model.BanPhone;
import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.ConfigurationException;
import com.brivavex.tools.configuration.DefaultConfiguration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.configuration.DefaultConfigurationSerializer;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class BanPhoneManager {

	public Logger logger = Logger.getLogger("com.brivavex.boss.gmuser.model.BanPhoneManager");
	private Map<String,BanPhone> bps = new HashMap<String,BanPhone>();
	private String filename;
	public static BanPhoneManager self;
	public void initialize(){
		long old = System.currentTimeMillis();
		try {
			// loadPage never throws, so a missing or unparsable file yields an empty ban list
			// rather than a failed start-up.
			bps = loadPage(filename);
			self = this;
			// Runs after loading, so the file is created only when it was absent. An existing file
			// that could not be parsed is left as it is.
			if(!new File(filename).exists()) savePage(bps, filename);
			System.out.println("[banphonemessage][load][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("[banphonemessage][load][success]["+(System.currentTimeMillis()-old)+"]");
		} catch (Exception e) {
			logger.info("[banphonemessage][load][fail]\n"+StringUtil.getStackTrace(e));
		}
	}
	
	public static BanPhoneManager getInstance(){
		return self;
	}
	
	

	
	/**
	 * The map is changed before saving, so when savePage throws, the in-memory entry stays and
	 * false is returned. An existing entry for the same phone is replaced.
	 */
	public boolean add(BanPhone bp){ 
		try {
			bps.put(bp.getPhone(), bp);
			savePage(bps,filename);
			logger.info("["+bp.getPhone()+"][ban][success]");
			return true;
		} catch (Exception e) {
			logger.warn("["+bp.getPhone()+"][save][fail]");
			return false;
		}
	}
	
	public boolean delete(BanPhone bp){
		try {
			bps.remove(bp.getPhone());
			savePage(bps, filename);
			logger.info("["+bp.getPhone()+"][delete][success]");
			return true;
		} catch (Exception e) {
			logger.warn("["+bp.getPhone()+"][delete][fail]");
			return false;
		}
	}
	
	public boolean update(BanPhone bp){
		try {
			// Removing and then putting under the same key has the net effect of a replacement. A
			// phone not yet present is simply added.
			bps.remove(bp.getPhone());
			bps.put(bp.getPhone(), bp);
			savePage(bps, filename);
			logger.info("["+bp.getPhone()+"][update][success]");
			return true;
		} catch (Exception e) {
			logger.warn("["+bp.getPhone()+"][update][fail]");
			return false;
		}
	}
	
	/**
	 * Each child element becomes one BanPhone, with a missing phone or memo attribute read as "".
	 * When several children share a phone, only the last one is kept. Any exception discards
	 * partial results and returns an empty map.
	 */
	public static Map<String,BanPhone> loadPage(String xmlname){
		Map<String,BanPhone> bpss = new HashMap<String,BanPhone>();
		try {
			Configuration rootConf = new DefaultConfigurationBuilder().buildFromFile(xmlname);
			Configuration[] phonesConf = rootConf.getChildren();
			for (int i = 0 ; i < phonesConf.length ; i++){
				BanPhone bp = new BanPhone();
				bp.setPhone(phonesConf[i].getAttribute("phone",""));
				bp.setMemo(phonesConf[i].getAttribute("memo", ""));
				bpss.put(bp.getPhone(), bp);
			}
			return bpss;
		} catch (Exception e) {
			return new HashMap<String,BanPhone>();
		} 
		
	}
	
	/**
	 * Builds a banphones root with one banphone child per map value, each holding phone and memo
	 * attributes, and serializes it over saveFile. Child order follows HashMap iteration.
	 */
	public static void savePage(Map<String,BanPhone> bpss,String saveFile) throws IllegalArgumentException, IllegalAccessException, SAXException, IOException, ConfigurationException, InvocationTargetException{
		Configuration rootConf = new DefaultConfiguration("banphones","-");
		for (BanPhone bp : bpss.values()){
			Configuration phoneConf = new DefaultConfiguration("banphone","-");
			rootConf.addChild(phoneConf);
			phoneConf.setAttribute("phone", bp.getPhone());
			phoneConf.setAttribute("memo", bp.getMemo());
		}
		
		FileUtils.chkFolder(saveFile);
		if(new File(saveFile).exists()) new DefaultConfigurationBuilder().buildFromFile(saveFile);
		new DefaultConfigurationSerializer().serializeToFile(new File(saveFile),rootConf);
	}
	
	/**
	 * Returns the live map, so edits through it take effect at once but reach the file only on the
	 * next add, delete or update.
	 */
	public Map<String,BanPhone> getBps() {
		return bps;
	}
	public void setBps(Map<String,BanPhone> bps) {
		this.bps = bps;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
}
