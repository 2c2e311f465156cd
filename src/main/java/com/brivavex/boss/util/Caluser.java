/*
 * Joins two space-separated files on their first column and prints key, bound value and first-file
 * value for each matching key.
 */
package com.brivavex.boss.util;

import com.brivavex.tools.text.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class Caluser {

	public static void main(String[] args) {
		String file1 = "d:/temp/smsnofee.txt";
		String file2 = "d:/temp/bind.txt";

		String[] file1Str = FileUtils.readFile(file1).split("\n");
		String[] file2Str = FileUtils.readFile(file2).split("\n");

		Map<String, String> bmap = new HashMap<String, String>();
		for (String s : file2Str) {
			// A repeated key keeps its last line, and a line without a space throws
			// ArrayIndexOutOfBoundsException.
			bmap.put(s.split(" ")[0], s.split(" ")[1]);
		}
		
		for (String s : file1Str) {
			String[] ss = s.split(" ");
			if(bmap.get(ss[0])!=null){
				System.out.println(ss[0]+","+bmap.get(ss[0])+","+ss[1]);
			}
		}
	}
}
