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
 * GM角色，保存在xml文件中：
 * &lt;roles&gt;&lt;role id=".."&gt;&lt;module id=".." permission="true"/&gt;&lt;/role&gt;&lt;/roles&gt;
 */
public class XmlRoleManager {
	public Logger logger = Logger.getLogger(XmlRoleManager.class);
	private String rolefile;
	private static XmlRoleManager self;
	private Map<String,Role> roles = new HashMap<String,Role>();

	public static XmlRoleManager getInstance() {
		return self;
	}

	public void initialize(){
		long old = System.currentTimeMillis();
		try{
			if(!new File(rolefile).exists()){
				FileUtils.chkFolder(rolefile);
				new DefaultConfigurationSerializer().serializeToFile(new File(rolefile), new DefaultConfiguration("roles","-"));
			}
			Map<String,Role> rs = new HashMap<String,Role>();
			for (Configuration roleConf : new DefaultConfigurationBuilder().buildFromFile(rolefile).getChildren()){
				Role r = new Role();
				for (Configuration mConf : roleConf.getChildren("module")){
					Module m = new Module();
					m.setId(mConf.getAttribute("id", ""));
					m.setPermission(mConf.getAttribute("permission", "false"));
					r.getModules().add(m);
				}
				rs.put(roleConf.getAttribute("id", ""), r);
			}
			roles = rs;
			self = this;
			System.out.println("["+XmlRoleManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
			logger.info("["+XmlRoleManager.class.getName()+"][init][success]["+(System.currentTimeMillis()-old)+"]");
		}catch(Exception e){
			logger.warn("["+XmlRoleManager.class.getName()+"][init][fail]\n"+StringUtil.getStackTrace(e));
		}
	}

	public Role getRole(String roleId){
		return roles.get(roleId);
	}

	public String getRolefile() {
		return rolefile;
	}

	public void setRolefile(String rolefile) {
		this.rolefile = rolefile;
	}
}
