/*
 * Fills the placeholders of a non-jar cache client config file in place with the server's cache
 * address, port and resin home; a path ending in jar is left untouched.
 */
package com.brivavex.boss.deploy;

import com.brivavex.boss.game.model.Server;
import com.brivavex.tools.text.FileUtils;

import java.io.File;

public class CacheClientPropertiesParser implements ModuleParser {

	private String resinHomeTag = "@resin_home";
	
	public void parse(File file, Server server) throws Exception {
		String name = file.getPath().toLowerCase();
		
		if(name.endsWith("jar")){
			//不用修改
			
		}else{

			
			String cacheClientContent = FileUtils.readFile(file.getPath());
			
			// Tags are used as regex patterns; the ip and port go in without quoteReplacement, so
			// a $ or backslash in them would be read as a group reference.
			cacheClientContent = cacheClientContent.replaceAll("@cache_ip",server.getCacheipaddr());
			cacheClientContent = cacheClientContent.replaceAll("@cache_port",server.getCacheport().toString());
			
			// Quoted because a resin home path may hold backslashes.
			cacheClientContent = cacheClientContent.replaceAll(resinHomeTag,java.util.regex.Matcher.quoteReplacement(server.getResinhome()));
			
			FileUtils.writeFile(cacheClientContent, file.getPath());
		}
		
		
	}
	
	

}
