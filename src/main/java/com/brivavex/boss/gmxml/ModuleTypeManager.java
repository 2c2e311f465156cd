package com.brivavex.boss.gmxml;

import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.DefaultConfiguration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.configuration.DefaultConfigurationSerializer;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 模块类型，保存在xml文件中：
 * &lt;moduletypes&gt;&lt;moduletype id=".." jspName="/gm/xx.jsp"/&gt;&lt;/moduletypes&gt;
 */
public class ModuleTypeManager {
	public Logger logger = Logger.getLogger(ModuleTypeManager.class);
	private String moduletypefile;
	private static ModuleTypeManager self;
	private Map<String,ModuleType> moduletypes = new HashMap<String,ModuleType>();

	public static ModuleTypeManager getInstance() {
		return self;
	}

	public void initialize(){
		long old = System.currentTimeMillis();
		try{
			if(!new File(moduletypefile).exists()){
				FileUtils.chkFolder(moduletypefile);
				new DefaultConfigurationSerializer().serializeToFile(new File(moduletypefile), new DefaultConfiguration("moduletypes","-"));
			}
			Map<String,ModuleType> mts = new HashMap<String,ModuleType>();
			for (Configuration mtConf : new DefaultConfigurationBuilder().buildFromFile(moduletypefile).getChildren()){
				ModuleType mt = new ModuleType();
				mt.setJspName(mtConf.getAttribute("jspName", ""));
				mts.put(mtConf.getAttribute("id", ""), mt);
			}
			moduletypes = mts;
			self = this;
			System.out.println("["+ModuleTypeManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+ModuleTypeManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
		}catch(Exception e){
			logger.warn("["+ModuleTypeManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));
		}
	}

	public ModuleType getModule(String id){
		return moduletypes.get(id);
	}

	public String getModuletypefile() {
		return moduletypefile;
	}

	public void setModuletypefile(String moduletypefile) {
		this.moduletypefile = moduletypefile;
	}
}
