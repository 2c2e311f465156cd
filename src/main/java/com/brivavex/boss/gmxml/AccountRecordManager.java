/*
 * Keeps account records in memory as two parallel lists, the records and their ids, and saves the
 * whole list to one XML file with each record as a child element. Once the file path is set,
 * initialize loads the file, builds the id list and publishes the instance for getInstance.
 * addone, update and delete each change the lists and then rewrite the entire file through
 * savePage. addone and delete undo their list change if saving throws. Every lookup finds a
 * position in the id list and reads the record at the same index, so the two lists must stay
 * aligned.
 */
package com.brivavex.boss.gmxml;

import com.brivavex.boss.gmxml.model.AccountRecord;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class AccountRecordManager {
	public Logger logger = Logger.getLogger(AccountRecordManager.class);
	private String accountrecordfile;
	/**
	 * Set only by initialize, after a load that does not throw, so getInstance returns null before
	 * that or after a failed load; a later initialize on another instance replaces it.
	 */
	private static AccountRecordManager self;
	/**
	 * Parallel to accountrecords: the id at index i belongs to the record at index i, which
	 * findById, update and delete depend on.
	 */
	private List<String> accountrecordids = new ArrayList<String>();
	private List<AccountRecord> accountrecords = new ArrayList<AccountRecord>();
	
	public static AccountRecordManager getInstance() {
		return self;
	}
	
	public void initialize(){
		// Start time for the elapsed milliseconds printed and logged on success.
		long old = System.currentTimeMillis();
		try{
			// A missing file yields an empty list. A file that exists but cannot be read throws,
			// lands in the catch below and leaves self unset.
			accountrecords = loadPage(accountrecordfile);
			// Rebuilt from scratch so the ids match the freshly loaded records position for
			// position.
			accountrecordids = new ArrayList<String>();
			for(AccountRecord ar : accountrecords){
				accountrecordids.add(ar.getId());
			}
			self = this;
			// On first run this writes an empty root element, so the next load finds a readable
			// file.
			if(!new File(accountrecordfile).exists()) savePage(accountrecords, accountrecordfile);
			System.out.println("["+AccountRecordManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+AccountRecordManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");		
		}catch(Exception e){
			// Errors are only logged. If just the first-run save failed, self and the lists are
			// already set; only the success message is skipped.
			logger.warn("["+AccountRecordManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));	
		}
	}
	
	/**
	 * Gives the record a fresh id, replacing any the caller set, appends it and rewrites the file.
	 * Returns the same object, or null when saving throws, after taking it back out of both lists.
	 */
	public AccountRecord addone(AccountRecord ar){
		ar.setId(idGenerator());
		try{
			accountrecords.add(ar);
			accountrecordids.add(ar.getId());
			savePage(accountrecords,accountrecordfile);
			logger.info("[addone][success]["+ar.getId()+"]");	
			return ar;
		}catch(Exception e){
			accountrecords.remove(ar);
			accountrecordids.remove(ar.getId());
			logger.warn("[addone][fail]["+ar.getId()+"]");	
			return null;
		}
	}
	
	/**
	 * Returns the first record whose id equals id, found through its position in the id list, or
	 * null when no such id is stored.
	 */
	public AccountRecord findById(String id){
		if (accountrecordids.contains(id)){
			return accountrecords.get(accountrecordids.indexOf(id));
		}
		return null;
	}
	
	/**
	 * Replaces the stored record with the same id at the same position, then rewrites the file.
	 * Returns false for an unknown id or when saving throws; in that case the in-memory
	 * replacement remains.
	 */
	public boolean update(AccountRecord ar ){
		if (!accountrecordids.contains(ar.getId())){
			return false;
		}
		try{
			accountrecords.set(accountrecordids.indexOf(ar.getId()), ar);
			savePage(accountrecords,accountrecordfile);
			logger.info("[update][success]["+ar.getId()+"]");	
			return true;
		}catch(Exception e){
			logger.warn("[update][fail]["+ar.getId()+"]");	
			return false;
		}
	}

	/**
	 * Removes the record and its id, then rewrites the file. If saving throws, both are put back
	 * at the same index i so the lists stay aligned.
	 */
	public boolean delete(String id ){
		if (!accountrecordids.contains(id)){
			return false;
		}
		int i = accountrecordids.indexOf(id);
		AccountRecord old = accountrecords.get(i);
		try{
			accountrecords.remove(i);
			// remove(Object) drops the first occurrence, which is index i because indexOf also
			// finds the first.
			accountrecordids.remove(id);
			savePage(accountrecords,accountrecordfile);
			logger.info("[delete][success]["+id+"]");	
			return true;
		}catch(Exception e){
			accountrecords.add(i, old);
			accountrecordids.add(i, id);
			logger.warn("[delete][fail]["+id+"]");	
			return false;
		}
	}
	/**
	 * Turns each child element of the root into one record, with an empty string for any attribute
	 * that is absent. If reading fails and the file does not exist, it returns an empty list. If
	 * the file exists but cannot be read or parsed, it throws an IllegalStateException that wraps
	 * the cause.
	 */
	public static List<AccountRecord> loadPage(String xmlname) {
		List<AccountRecord> ars = new ArrayList<AccountRecord>();
		try {
			DefaultConfigurationBuilder xmlBuilder = new DefaultConfigurationBuilder();
			Configuration rootConf = xmlBuilder.buildFromFile(xmlname);
			Configuration[] recordsConf = rootConf.getChildren();
			// Child element names are not checked; every child of the root becomes a record.
			for (int i = 0; i < recordsConf.length; i++) {
				AccountRecord ar = new AccountRecord();
				ar.setId(recordsConf[i].getAttribute("id", ""));				
				ar.setTelephone(recordsConf[i].getAttribute("telephone", ""));
				ar.setContact(recordsConf[i].getAttribute("contact", ""));
				ar.setUsername(recordsConf[i].getAttribute("username", ""));
				ar.setName(recordsConf[i].getAttribute("name", ""));
				ar.setServername(recordsConf[i].getAttribute("servername", ""));
				ar.setPlayname(recordsConf[i].getAttribute("playname", ""));
				ar.setCreateDate(recordsConf[i].getAttribute("createDate", ""));
				ar.setActionDate(recordsConf[i].getAttribute("actionDate", ""));
				ar.setActionname(recordsConf[i].getAttribute("actionname", ""));
				ar.setRecorder(recordsConf[i].getAttribute("recorder", ""));
				ar.setRecorder1(recordsConf[i].getAttribute("recorder1", ""));
				ar.setRecorder2(recordsConf[i].getAttribute("recorder2", ""));
				ar.setMemo1(recordsConf[i].getAttribute("memo1", ""));
				ar.setMemo2(recordsConf[i].getAttribute("memo2", ""));
				ar.setRecorder3(recordsConf[i].getAttribute("recorder3", ""));
				ar.setRecorder4(recordsConf[i].getAttribute("recorder4", ""));
				ar.setMemo3(recordsConf[i].getAttribute("memo3", ""));
				ar.setMemo4(recordsConf[i].getAttribute("memo4", ""));
				ar.setId(recordsConf[i].getAttribute("id", ""));
				ar.setThinginself(recordsConf[i].getAttribute("thinginself", ""));
				ar.setThinginwarehouse(recordsConf[i].getAttribute("thinginwarehouse", ""));
				ar.setResult(recordsConf[i].getAttribute("result", ""));
				ar.setBanname(recordsConf[i].getAttribute("banname", ""));
				ar.setPosition(recordsConf[i].getAttribute("position", ""));
				ar.setCoin(recordsConf[i].getAttribute("coin", ""));
				ar.setYuanbao(recordsConf[i].getAttribute("yuanbao", ""));
				ar.setBanyuanbao(recordsConf[i].getAttribute("banyuanbao", ""));
				ar.setPlayercreateDate(recordsConf[i].getAttribute("playercreateDate", ""));
				ar.setGamedphone(recordsConf[i].getAttribute("gamedphone", ""));
				ar.setBanphone(recordsConf[i].getAttribute("banphone", ""));
				ar.setUpdatetime(recordsConf[i].getAttribute("updatetime", ""));
				ar.setRecordmessage(recordsConf[i].getAttribute("recordmessage", ""));
				ar.setType(recordsConf[i].getAttribute("type", ""));
				ar.setWaihumemo(recordsConf[i].getAttribute("waihumemo", ""));
				ar.setWaihuname(recordsConf[i].getAttribute("waihuname", ""));
				ars.add(ar);
			}
		} catch (Exception e) {
			if (new File(xmlname).exists()) throw new IllegalStateException(e);
			return new ArrayList<AccountRecord>();
		}
		return ars;
	}
	/**
	 * Builds a root "accountrecords" with one "accountrecord" child per record, in list order, and
	 * stores each field as a same-named attribute. Writes the whole tree to saveFile as UTF-8. An
	 * attribute name must match the one loadPage reads for that field to survive a save and
	 * reload.
	 */
	public static void savePage(List<AccountRecord> ars,String saveFile)throws IllegalArgumentException, IllegalAccessException, SAXException, IOException, ConfigurationException, InvocationTargetException {
		Configuration rootConf = new DefaultConfiguration("accountrecords", "-");
		for (AccountRecord ar : ars) {
			Configuration arConf= new DefaultConfiguration("accountrecord", "-");
			rootConf.addChild(arConf);
			arConf.setAttribute("id", ar.getId());
			arConf.setAttribute("telephone", ar.getTelephone());
			arConf.setAttribute("contact", ar.getContact());
			arConf.setAttribute("username", ar.getUsername());
			arConf.setAttribute("name", ar.getName());
			arConf.setAttribute("servername", ar.getServername());
			arConf.setAttribute("playname", ar.getPlayname());
			arConf.setAttribute("createDate", ar.getCreateDate());
			arConf.setAttribute("actionDate", ar.getActionDate());
			arConf.setAttribute("actionname", ar.getActionname());
			arConf.setAttribute("recorder", ar.getRecorder());
			arConf.setAttribute("thinginself", ar.getThinginself());
			arConf.setAttribute("thinginwarehouse", ar.getThinginwarehouse());
			arConf.setAttribute("banname", ar.getBanname());
			arConf.setAttribute("position", ar.getPosition());
			arConf.setAttribute("coin", ar.getCoin());
			arConf.setAttribute("yuanbao", ar.getYuanbao());
			arConf.setAttribute("banyuanbao", ar.getBanyuanbao());
			arConf.setAttribute("playercreateDate", ar.getPlayercreateDate());
			arConf.setAttribute("gamedphone", ar.getGamedphone());
			arConf.setAttribute("banphone", ar.getBanphone());
			arConf.setAttribute("updatetime", ar.getUpdatetime());
			arConf.setAttribute("recordmessage", ar.getRecordmessage());
			arConf.setAttribute("type", ar.getType());
			arConf.setAttribute("memo1", ar.getMemo1());
			arConf.setAttribute("recorder1", ar.getRecorder1());
			arConf.setAttribute("memo2", ar.getMemo2());
			arConf.setAttribute("recorder2", ar.getRecorder2());
			arConf.setAttribute("memo3", ar.getMemo3());
			arConf.setAttribute("recorder3", ar.getRecorder3());
			arConf.setAttribute("memo4", ar.getMemo4());
			arConf.setAttribute("recorder4", ar.getRecorder4());
			arConf.setAttribute("waihumemo", ar.getWaihumemo());
			arConf.setAttribute("waihuname", ar.getWaihuname());
			arConf.setAttribute("result", ar.getResult());
		}
		FileUtils.chkFolder(saveFile);
		new DefaultConfigurationSerializer().serializeToFile(new File(saveFile), rootConf,"UTF-8");	
	}
	
	/**
	 * Returns a decimal id from 0 to 2147483646. Math.random() stays below 1, so a draw of 0.5
	 * gives 1073741823.5, which the long cast truncates to "1073741823". It draws again while the
	 * candidate is already in the id list.
	 */
	private String idGenerator(){
		// draw random ids until one is not yet in use
		String id =(long)(Math.random()*Integer.MAX_VALUE)+"";
		while(accountrecordids.contains(id)){
			id =(long)(Math.random()*Integer.MAX_VALUE)+"";	
		}
		return id;	
	}

	public String getAccountrecordfile() {
		return accountrecordfile;
	}

	public void setAccountrecordfile(String accountrecordfile) {
		this.accountrecordfile = accountrecordfile;
	}

	/**
	 * Returns the live list itself, so a caller's changes affect lookups directly.
	 */
	public List<String> getAccountrecordids() {
		return accountrecordids;
	}

	/**
	 * Replaces only the id list. The caller must also supply a record list of the same length and
	 * order, or lookups return the wrong record.
	 */
	public void setAccountrecordids(List<String> accountrecordids) {
		this.accountrecordids = accountrecordids;
	}

	public List<AccountRecord> getAccountrecords() {
		return accountrecords;
	}

	/**
	 * Replaces only the record list; the id list must be replaced to match it, position for
	 * position.
	 */
	public void setAccountrecords(List<AccountRecord> accountrecords) {
		this.accountrecords = accountrecords;
	}}
