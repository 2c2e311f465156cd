/*
 * Decides whether a user may open a page by walking the user's roles and their modules, matching
 * the page URL against each module's JSP name.
 */
package com.brivavex.boss.gmxml;

import com.brivavex.boss.gmuser.model.Authority;
import com.brivavex.boss.gmuser.model.Gmuser;
import com.brivavex.boss.gmuser.server.GmUserManager;

import java.util.List;

public class CheckItem { 
	XmlRoleManager rmanager = XmlRoleManager.getInstance();
	GmUserManager gmanager = GmUserManager.getInstance();
	/**
	 * Returns "true" as soon as any matching module grants "true". Otherwise it returns the
	 * permission of the last matching module, or null if none matches. For "/gm/user.jsp", a
	 * module with JSP name "user.jsp" and permission "false" gives "false".
	 */
	public static String checkResult(String username,String url){
		XmlRoleManager rmanager = XmlRoleManager.getInstance();
		GmUserManager gmanager = GmUserManager.getInstance();	
		ModuleTypeManager mtmanager=ModuleTypeManager.getInstance();
		String result=null;
			Gmuser g = gmanager.getGmuser(username);
			List<Authority> as = g.getAuthos();
			for(Authority a : as){
				String roleId = a.getRoleid();
				List<Module> modules = rmanager.getRole(roleId).getModules();
				for(Module m : modules){
					if(mtmanager.getModule(m.getId()) != null && url.endsWith(mtmanager.getModule(m.getId()).getJspName()) && m.getPermission().equals("true")){
							return "true";
					}
					if(mtmanager.getModule(m.getId()) != null && url.endsWith(mtmanager.getModule(m.getId()).getJspName())){
						result = m.getPermission();
					}	
				}
			}
		return result;	
	}
}
