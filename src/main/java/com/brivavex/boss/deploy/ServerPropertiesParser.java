/*
 * Fills the placeholders of a non-jar server properties file in place and writes it back to the
 * same path. The game and server names, game ip and port, client and server ids, database uri,
 * user and password, and resin home come from the Server. The game name comes from the Game looked
 * up by the server's game id.
 */
package com.brivavex.boss.deploy;

import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.File;

public class ServerPropertiesParser implements ModuleParser {

	private String resinHomeTag = "@resin_home";
	
	public void parse(File file, Server server) throws Exception {
		String name = file.getPath().toLowerCase();
		
		if(name.endsWith("jar")){
			//不用修改
			
		}else{

			String serverContent = FileUtils.readFile(file.getPath());
			
			
			GameManager gmanager = GameManager.getInstance();
			// The game is looked up only to get its name for @game_name.
			Game game = gmanager.getGame(server.getGameid());
			// Names are converted with native2ascii before insertion; quoteReplacement then keeps
			// any backslash or $ in the converted text literal.
			serverContent = serverContent.replaceAll("@game_name",java.util.regex.Matcher.quoteReplacement(StringUtil.native2ascii(game.getName())));
			serverContent = serverContent.replaceAll("@server_name",java.util.regex.Matcher.quoteReplacement(StringUtil.native2ascii(server.getName())));
			// The ip, port and both ids go in without quoteReplacement, so a $ or backslash in
			// them would be read as a group reference.
			serverContent = serverContent.replaceAll("@server_ip",server.getGameipaddr());
			serverContent = serverContent.replaceAll("@server_port",server.getGameport().toString());
			serverContent = serverContent.replaceAll("@clientid",server.getClientid());
			serverContent = serverContent.replaceAll("@serverid",server.getServerid());
			
			// Database values are quoted so special characters in the password or uri are inserted
			// as written.
			serverContent = serverContent.replaceAll("@db_uri",java.util.regex.Matcher.quoteReplacement(server.getDburi()));
			serverContent = serverContent.replaceAll("@db_username",java.util.regex.Matcher.quoteReplacement(server.getDbusername()));
			serverContent = serverContent.replaceAll("@db_password",java.util.regex.Matcher.quoteReplacement(server.getDbpassword()));
			
			// The resin home tag is replaced last, after all server-specific values.
			serverContent = serverContent.replaceAll(resinHomeTag,java.util.regex.Matcher.quoteReplacement(server.getResinhome()));
			
			FileUtils.writeFile(serverContent, file.getPath());
			
		}
		
		
	}

}
