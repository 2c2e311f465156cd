/*
 * Declares a contract for parsing a File in the context of a Server.
 */
package com.brivavex.boss.deploy;

import com.brivavex.boss.game.model.Server;

import java.io.File;

public interface ModuleParser {

	
	/**
	 * Declared to throw Exception, so callers must handle any checked failure.
	 */
	public void parse(File file,Server server) throws Exception;
	
	
}
