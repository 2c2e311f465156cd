/*
 * Fills the placeholders of a non-jar cache system config file in place with the server's cache
 * address and port, database uri, user and password, and resin home, then writes it back to the
 * same path.
 */
package com.brivavex.boss.deploy;

import com.brivavex.boss.game.model.Server;
import com.brivavex.tools.text.FileUtils;

import java.io.File;

public class CacheSystemPropertiesParser implements ModuleParser {

	private String resinHomeTag = "@resin_home";
	
	public void parse(File file, Server server) throws Exception {
		
		String name = file.getPath().toLowerCase();
		
		// Any path ending in jar, with or without a dot before it, is skipped.
		if(name.endsWith("jar")){
			//不用修改
			
		}else{

			String cacheSystemContent = FileUtils.readFile(file.getPath());
			
			// Each replaceAll changes every occurrence of its tag; a tag missing from the file
			// leaves the content as it was.
			cacheSystemContent = cacheSystemContent.replaceAll("@cache_ip",server.getCacheipaddr());
			cacheSystemContent = cacheSystemContent.replaceAll("@cache_port",server.getCacheport().toString());
			// Database values go through quoteReplacement, so a $ or backslash in a password or
			// uri is inserted literally.
			cacheSystemContent = cacheSystemContent.replaceAll("@db_uri",java.util.regex.Matcher.quoteReplacement(server.getDburi()));
			cacheSystemContent = cacheSystemContent.replaceAll("@db_username",java.util.regex.Matcher.quoteReplacement(server.getDbusername()));
			cacheSystemContent = cacheSystemContent.replaceAll("@db_password",java.util.regex.Matcher.quoteReplacement(server.getDbpassword()));
			cacheSystemContent = cacheSystemContent.replaceAll(resinHomeTag,java.util.regex.Matcher.quoteReplacement(server.getResinhome()));
			
			FileUtils.writeFile(cacheSystemContent, file.getPath());
		}
		
		
	}

}
