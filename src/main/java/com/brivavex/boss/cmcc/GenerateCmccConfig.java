/*
 * Reads a goods spreadsheet from the working directory and writes cmcc_config.xml, with one goods
 * element per row under cmcc/consuming. From the sixth row on, columns 1 to 3 are taken as code,
 * name and a price text; the part of the price text before the last "点" is parsed as an integer.
 * The XML is written only if all three lists end the same length.
 */
package com.brivavex.boss.cmcc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class GenerateCmccConfig {

	public static void main(String[] args) {
		try {
			File file = new File("大闹天宫.xls");

			// 创建对Excel工作簿文件的引用
			POIFSFileSystem pss = new POIFSFileSystem(new FileInputStream(file));
			HSSFWorkbook wb = new HSSFWorkbook(pss);
			// Rows are read from a copy of the first sheet; the workbook is never written back.
			HSSFSheet sh = wb.cloneSheet(0);
			Iterator rows = sh.rowIterator();
			int line = 0;
			ArrayList<String> goods = new ArrayList<String>();
			ArrayList<String> codes = new ArrayList<String>();
			ArrayList<Integer> prices = new ArrayList<Integer>();
			while (rows.hasNext()) {
				try{
					HSSFRow row = (HSSFRow) rows.next();
					// line counts each row the iterator yields, so line > 4 skips the first five
					// rows present as header; rows absent from the sheet are not counted.
					if (line > 4) {
						for (short i = 1; i < 4; i++) {
							HSSFCell cell = row.getCell(i);
							String s = getCellContent(cell);
							if (i == 1){
								codes.add(s);
							}else if (i == 2) {
								goods.add(s);
							}else{
								// E.g. "10点" gives 10; a text without "点", or a null cell, throws
								// here after the code and name were already added for that row,
								// leaving the lists uneven so no XML is written.
								String ps = s.substring(0, s.lastIndexOf("点"));
								prices.add(Integer.parseInt(ps));
							}
						}
					}	
				}catch(Exception e){
					e.printStackTrace();
				}
				line ++;
				
			}
			
			// Equal sizes are the only check that every row gave all three values.
			if(goods.size() == codes.size() && codes.size() == prices.size()){
				StringBuffer sb = new StringBuffer();
				sb.append("<?xml version='1.0' encoding='utf-8'?>\n");
				sb.append("<cmcc>\n");
				sb.append("<consuming>\n");
				for(int i=0;i<goods.size();i++){
					// Escapes the characters that would break a single-quoted attribute; the code
					// is written exactly as read.
					String name = goods.get(i).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
					String code = codes.get(i);
					int price = prices.get(i);
					sb.append("<goods name='"+name+"' code='"+code+"' price='"+price+"' />\n");
				}
				sb.append("</consuming>\n");
				sb.append("</cmcc>");
				
				File xmlFile = new File("cmcc_config.xml");
				FileOutputStream output = null;
				try {
					output = new FileOutputStream(xmlFile);
					output.write(sb.toString().getBytes("utf-8"));
					output.flush();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if (output != null)
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				
				
			}else{
				System.out.println("data error!!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Turns a cell into text by its type: numbers are cut to int (12.9 becomes "12"), formulas
	 * give their formula text rather than the result, and a null cell or any other type gives
	 * null.
	 */
	public static String getCellContent(HSSFCell cell) {

		if (cell != null) {
			if (cell.getCellType() == HSSFCell
					.CELL_TYPE_BLANK) {
				return "";
			} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
				return cell.getBooleanCellValue() + "";
			} else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
				return cell.getErrorCellValue() + "";
			} else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
				return cell.getCellFormula();
			} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
				return "" + (int) cell.getNumericCellValue();
			} else if (cell.getCellType() == HSSFCell
					.CELL_TYPE_STRING) {
				return cell.getStringCellValue();
			}
		}

		return null;
	}
}
