/*
 * Stand-in for the maker's tools library (com.brivavex.tools.text.FileUtils), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.text;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

	/** The whole file as UTF-8 text, or "" when it can't be read. */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Writes content as UTF-8 to path, making its folder where it is missing. */
	public static void writeFile(String content, String path) {
		try {
			chkFolder(path);
			Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Makes the folder that will hold filePath. */
	public static void chkFolder(String filePath) {
		File parent = new File(filePath).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
