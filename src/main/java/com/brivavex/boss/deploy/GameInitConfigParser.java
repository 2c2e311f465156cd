/*
 * Walks a file or directory tree and rewrites every file whose path ends in games.xml, replacing
 * both the resin home tag and a fixed resin path with the server's resin home; all other files are
 * left untouched.
 */
package com.brivavex.boss.deploy;

import com.brivavex.boss.game.model.Server;
import com.brivavex.tools.text.FileUtils;

import java.io.File;

public class GameInitConfigParser implements ModuleParser {
	
	private String resinHomeTag = "@resin_home";

	private String resinHomeTest = "/home/game/resin-3.0.19";
	
	public void parse(File file, Server server) throws Exception {
		replace(file,server);
	}

	private void replace(File file, Server server) {
		if(file.isDirectory()){
			
			File[] files = file.listFiles();
			for(File f : files){
				replace(f,server);
			}
		}else{
			String name = file.getPath().toLowerCase();
			// The match is on the end of the lower-cased path, so a name such as mygames.xml or
			// GAMES.XML also qualifies.
			if(name.endsWith("games.xml")){
				//游戏配置表
				String content = FileUtils.readFile(file.getPath());
				content = content.replaceAll(resinHomeTag,java.util.regex.Matcher.quoteReplacement(server.getResinhome()));
				// Also rewrites files that already hold this fixed path; used as a regex, each dot
				// in it matches any character.
				content = content.replaceAll(resinHomeTest,java.util.regex.Matcher.quoteReplacement(server.getResinhome()));
				FileUtils.writeFile(content, file.getPath());
				
			}else{
				//其余不用修改
				return;
			}
		}
	}

}
