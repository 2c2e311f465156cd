package com.brivavex.boss;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * The operator's command-line tools, each run on files written in the working directory.
 */
public class CommandLineToolsTest {

	private static void write(String path, String content) throws Exception {
		File f = new File(path);
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String tongjiLine(int level, long logout, int points, long online) {
		return "[a][b][c][级别:" + level + "][离线:" + logout + "][点数:" + points
				+ "][6][7][8][9][10][11][12][13][在线:" + online + "][15]";
	}

	@Test
	public void tongjiCountsLostPlayersPerLevel() throws Exception {
		write("bin/tongji.log", tongjiLine(1, 1000, 2, 5000) + "\n"
				+ tongjiLine(1, 1000, 1, 20000) + "\n"
				+ tongjiLine(2, 1000, 0, 4000000) + "\n"
				+ tongjiLine(3, 4000000000000L, 4, 20000) + "\n");
		String out = BossWebTestCase.runMain("Tongji");
		assertTrue(out, out.contains("1级流失的人数为：2"));
		assertTrue(out, out.contains("未加一点的有:1\n没有加满的有:1"));
		assertTrue(out, out.contains("2级流失的人数为：1"));
		assertTrue(out, out.contains("3级流失的人数为：0"));
		assertTrue(out, out.contains("在线时间10秒以内的数量为：1"));
		assertTrue(out, out.contains("在线时间10秒到30秒的数量为：1"));
		assertTrue(out, out.contains("在线时间50分钟到5小时的数量为：1"));
	}

	@Test
	public void tongjiPrintsALineItCannotParseAndGoesOn() throws Exception {
		String bad = tongjiLine(1, 1000, 2, 5000).replace("级别:1", "级别:x");
		String shortLine = "[a][b][c][级别:2][离线:1000][点数:0]";
		write("bin/tongji.log", bad + "\n" + shortLine + "\n" + tongjiLine(4, 1000, 5, 5000) + "\n");
		String out = BossWebTestCase.runMain("Tongji");
		assertTrue(out, out.contains(bad + "\n************级别:x^^^"));
		assertTrue(out, out.contains("********\n" + shortLine + "\n"));
		assertTrue(out, out.contains("4级流失的人数为：1"));
		assertTrue(out, out.contains("1级流失的人数为：0"));
	}

	@Test
	public void testListsTheS40Handsets() throws Exception {
		write("d:/mt.csv", "Nokia 6300\nMotorola V3\nnokia_N5611\n");
		String out = BossWebTestCase.runMain("Test");
		assertEquals("Nokia 6300\nnokia_N5611\n一共有:3,其中s40机型为:2\n", out);
	}

	@Test
	public void caluserJoinsTheTwoFiles() throws Exception {
		write("d:/temp/smsnofee.txt", "u1 5\nu2 7\nu3 9");
		write("d:/temp/bind.txt", "u2 13800000002\nu3 13800000003\nu4 13800000004");
		String out = BossWebTestCase.runMain("com.brivavex.boss.util.Caluser");
		assertEquals("u2,13800000002,7\nu3,13800000003,9\n", out);
	}

	private static void writeSheet(String... prices) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sh = wb.createSheet("计费点");
		for (int r = 0; r < 5; r++) {
			sh.createRow(r).createCell(0).setCellValue("header " + r);
		}
		for (int i = 0; i < prices.length; i++) {
			HSSFRow row = sh.createRow(5 + i);
			row.createCell(1).setCellValue("00" + (i + 1));
			row.createCell(2).setCellValue("物品" + (i + 1));
			row.createCell(3).setCellValue(prices[i]);
		}
		FileOutputStream out = new FileOutputStream("大闹天宫.xls");
		wb.write(out);
		out.close();
	}

	@Test
	public void generateCmccConfigWritesTheGoodsOfTheSheet() throws Exception {
		new File("cmcc_config.xml").delete();
		writeSheet("10点", "200点");
		BossWebTestCase.runMain("com.brivavex.boss.cmcc.GenerateCmccConfig");
		String xml = new String(Files.readAllBytes(new File("cmcc_config.xml").toPath()), StandardCharsets.UTF_8);
		assertEquals("<?xml version='1.0' encoding='utf-8'?>\n<cmcc>\n<consuming>\n"
				+ "<goods name='物品1' code='001' price='10' />\n"
				+ "<goods name='物品2' code='002' price='200' />\n"
				+ "</consuming>\n</cmcc>", xml);
	}

	@Test
	public void generateCmccConfigRefusesColumnsOfDifferingLength() throws Exception {
		new File("cmcc_config.xml").delete();
		writeSheet("10点", "free");
		String out = BossWebTestCase.runMain("com.brivavex.boss.cmcc.GenerateCmccConfig");
		assertTrue(out, out.contains("data error!!!"));
		assertFalse(new File("cmcc_config.xml").exists());
	}

	@Test
	public void test2AndByteTestPrint() throws Exception {
		write("exists.txt", "x");
		assertEquals("=====================true\n", BossWebTestCase.runMain("Test2", "exists.txt"));
		assertEquals("=====================false\n", BossWebTestCase.runMain("Test2", "missing.txt"));
		assertEquals(new Long(1030000000000004008L).intValue() + "\n", BossWebTestCase.runMain("ByteTest"));
	}
}
