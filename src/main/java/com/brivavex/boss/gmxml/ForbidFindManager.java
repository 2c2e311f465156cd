/*
 * Keeps forbid-find records in memory as parallel lists of records and ids, and writes the whole
 * list back to one XML file after each add, update or delete. initialize must run after the file
 * path is set. It loads the file, creates the file when missing and publishes the instance for
 * getInstance. addone and delete restore the lists if saving throws; update returns false but
 * keeps its change.
 */
package com.brivavex.boss.gmxml;

import com.brivavex.boss.gmxml.model.ForbidFind;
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

public class ForbidFindManager {
	public Logger logger = Logger.getLogger(ForbidFindManager.class);
	private String forbidrecordfile;
	/**
	 * Set only by initialize, after a load that does not throw; getInstance returns null until
	 * then.
	 */
	private static ForbidFindManager  self;
	/**
	 * Parallel to forbidrecords: the id at index i belongs to the record at index i.
	 */
	private List<String> forbidrecordids = new ArrayList<String>();
	private List<ForbidFind> forbidrecords =new ArrayList<ForbidFind>();
	
	public static ForbidFindManager getInstance() {
		return self;
	}
	
	public void initialize(){
		long old = System.currentTimeMillis();
		try{	
			// A missing file gives an empty list. An existing file that cannot be read throws into
			// the catch below, and self stays unset.
			forbidrecords = loadPage(forbidrecordfile);
			forbidrecordids = new ArrayList<String>();
			for(ForbidFind ff : forbidrecords){
				forbidrecordids.add(ff.getId());
			}
			self = this;
			// On first run this creates the file with an empty root element.
			if(!new File(forbidrecordfile).exists()) savePage(forbidrecords, forbidrecordfile);
			System.out.println("["+TelRecordManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+TelRecordManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");		
		}catch(Exception e){
			logger.warn("["+TelRecordManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));	
		}
		
	}
	
	/**
	 * Replaces the caller's id with a new unused one, appends the record and saves. Returns null
	 * when saving throws, after removing the record and id again.
	 */
	public ForbidFind addone(ForbidFind ff){
		ff.setId(idGenerator());
		try{
			forbidrecords.add(ff);
			forbidrecordids.add(ff.getId());
			savePage(forbidrecords,forbidrecordfile);
			logger.info("[addone][success]["+ff.getId()+"]");	
			return ff;
		}catch(Exception e){
			forbidrecords.remove(ff);
			forbidrecordids.remove(ff.getId());
			logger.warn("[addone][fail]["+ff.getId()+"]");	
			return null;
		}
	}
	
	/**
	 * Returns the first record stored under id, or null when the id is not present.
	 */
	public ForbidFind findById(String id){
		if (forbidrecordids.contains(id)){
			return forbidrecords.get(forbidrecordids.indexOf(id));
		}
		return null;
	}
	
	/**
	 * Swaps in the record at the position of its id and saves. Returns false for an unknown id or
	 * when saving throws.
	 */
	public boolean update(ForbidFind ff ){
		if (!forbidrecordids.contains(ff.getId())){
			return false;
		}
		try{
			forbidrecords.set(forbidrecordids.indexOf(ff.getId()), ff);
			savePage(forbidrecords,forbidrecordfile);
			logger.info("[update][success]["+ff.getId()+"]");	
			return true;
		}catch(Exception e){
			logger.warn("[update][fail]["+ff.getId()+"]");	
			return false;
		}
	}

	/**
	 * Removes the record and its id and saves. If saving throws, both go back at index i so the
	 * lists stay aligned.
	 */
	public boolean delete(String id ){
		if (!forbidrecordids.contains(id)){
			return false;
		}
		int i = forbidrecordids.indexOf(id);
		ForbidFind old = forbidrecords.get(i);
		try{
			forbidrecords.remove(i);
			forbidrecordids.remove(id);
			savePage(forbidrecords,forbidrecordfile);
			logger.info("[delete][success]["+id+"]");	
			return true;
		}catch(Exception e){
			forbidrecords.add(i, old);
			forbidrecordids.add(i, id);
			logger.warn("[delete][fail]["+id+"]");	
			return false;
		}
	}
	/**
	 * Every child of the root becomes a record, whatever its element name, and absent attributes
	 * read as empty strings. If the file exists but cannot be read or parsed, this throws an
	 * IllegalStateException.
	 */
	public static List<ForbidFind> loadPage(String xmlname) {
		List<ForbidFind> ffs = new ArrayList<ForbidFind>();
		try {
			DefaultConfigurationBuilder xmlBuilder = new DefaultConfigurationBuilder();
			Configuration rootConf = xmlBuilder.buildFromFile(xmlname);
			Configuration[] recordsConf = rootConf.getChildren();
			for (int i = 0; i < recordsConf.length; i++) {
				ForbidFind ff = new ForbidFind();
				ff.setId(recordsConf[i].getAttribute("id", ""));				
				ff.setPhone(recordsConf[i].getAttribute("phone", ""));
				ff.setCreatetime(recordsConf[i].getAttribute("createtime", ""));
				ff.setPlayername(recordsConf[i].getAttribute("playername", ""));
				ff.setServer(recordsConf[i].getAttribute("server", ""));
				ff.setUsername(recordsConf[i].getAttribute("username", ""));
				ff.setRecorder1(recordsConf[i].getAttribute("recorder1", ""));
				ff.setRecorder2(recordsConf[i].getAttribute("recorder2", ""));
				ff.setMemo1(recordsConf[i].getAttribute("memo1", ""));
				ff.setMemo2(recordsConf[i].getAttribute("memo2", ""));
				ff.setRecorder3(recordsConf[i].getAttribute("recorder3", ""));
				ff.setMemo3(recordsConf[i].getAttribute("memo3", ""));
				ff.setId(recordsConf[i].getAttribute("id", ""));
				ffs.add(ff);
			}
		} catch (Exception e) {
			if (new File(xmlname).exists()) throw new IllegalStateException(e);
			return new ArrayList<ForbidFind>();
		}
		return ffs;
	}
	/**
	 * Writes the same element names as the account record file, a root "accountrecords" with
	 * "accountrecord" children, so only the attributes tell the two files apart.
	 */
	public static void savePage(List<ForbidFind> ffs,String saveFile)throws IllegalArgumentException, IllegalAccessException, SAXException, IOException, ConfigurationException, InvocationTargetException{
		Configuration rootConf = new DefaultConfiguration("accountrecords", "-");
		for (ForbidFind ff : ffs) {
			Configuration ffConf= new DefaultConfiguration("accountrecord", "-");
			rootConf.addChild(ffConf);
			ffConf.setAttribute("id", ff.getId());
			ffConf.setAttribute("phone", ff.getPhone());
			ffConf.setAttribute("createtime", ff.getCreatetime());
			ffConf.setAttribute("username", ff.getUsername());
			ffConf.setAttribute("playername", ff.getPlayername());
			ffConf.setAttribute("server", ff.getServer());
			ffConf.setAttribute("recorder1", ff.getRecorder1());
			ffConf.setAttribute("recorder2", ff.getRecorder2());
			ffConf.setAttribute("recorder3", ff.getRecorder3());
			ffConf.setAttribute("memo1", ff.getMemo1());
			ffConf.setAttribute("memo2", ff.getMemo2());
			ffConf.setAttribute("memo3", ff.getMemo3());
		}
		FileUtils.chkFolder(saveFile);
		new DefaultConfigurationSerializer().serializeToFile(new File(saveFile), rootConf,"UTF-8");	
	}
	
	/**
	 * Draws ids from 0 to 2147483646 until one is not in forbidrecordids; for example a draw of
	 * 0.25 becomes "536870911".
	 */
	private String idGenerator(){
		// draw random ids until one is not yet in use
		String id =(long)(Math.random()*Integer.MAX_VALUE)+"";
		while(forbidrecordids.contains(id)){
			id =(long)(Math.random()*Integer.MAX_VALUE)+"";	
		}
		return id;	
	}

	public String getForbidrecordfile() {
		return forbidrecordfile;
	}

	public void setForbidrecordfile(String forbidrecordfile) {
		this.forbidrecordfile = forbidrecordfile;
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<String> getForbidrecordids() {
		return forbidrecordids;
	}

	/**
	 * Replaces only the ids; a record list in matching order must be set alongside it.
	 */
	public void setForbidrecordids(List<String> forbidrecordids) {
		this.forbidrecordids = forbidrecordids;
	}

	public List<ForbidFind> getForbidrecords() {
		return forbidrecords;
	}

	/**
	 * Replaces only the records; the id list must be replaced to match it.
	 */
	public void setForbidrecords(List<ForbidFind> forbidrecords) {
		this.forbidrecords = forbidrecords;
	}
}
