import com.brivavex.language.translate;
import com.brivavex.tools.text.DateUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class Tongji {
	
	public static void main(String[] args){
		FileInputStream fi = null;
		BufferedReader bf = null;
		String sdate = "2010/07/08 06:00:00";
		Date d = DateUtil.parseDate(sdate, "yyyy/MM/dd HH:mm:ss");
		long t = d.getTime();
		int[] 级别流失 = new int[5];
		int[] 没加一点 = new int[5];
		int[] 没加满 = new int[5];
		int[][] 级别时间流失 = new int[5][6];
		try {
			fi = new FileInputStream("bin/tongji.log");
			bf = new BufferedReader(new InputStreamReader(fi));
			String s = bf.readLine();
			while(s != null&&s.trim().length()>4){
				String[] fields = s.split("\\]\\[");
				try{
				int jibie = Integer.parseInt(fields[3].split(":")[1].trim());
				long lixianshijian = Long.parseLong(fields[4].split(":")[1].trim());
				int unj = Integer.parseInt(fields[5].split(":")[1].trim());
				long zs = Long.parseLong(fields[14].split(":")[1].trim());
				if(jibie<6&&lixianshijian<t){
					级别流失[jibie-1]++;
					if(unj == jibie+1){
						没加一点[jibie-1]++;
					}
					else if(unj>0&&unj<jibie+1){
						没加满[jibie-1]++;
					}
					if(zs<=10000){
						级别时间流失[jibie-1][0]++;
					}
					else if(zs>=10000&&zs<30000){
						级别时间流失[jibie-1][1]++;
					}
					else if(zs>=30000&&zs<60000){
						级别时间流失[jibie-1][2]++;
					}
					else if(zs>=60000&&zs<3000000){
						级别时间流失[jibie-1][3]++;
					}
					else if(zs>=3000000&&zs<18000000){
						级别时间流失[jibie-1][4]++;
					}
					else{
						级别时间流失[jibie-1][5]++;
					}
				}
				}catch(Exception ee){
					System.out.println(s);
					if(fields.length>14) System.out.println("************"+
							fields[3]+"^^^"
							+fields[4]+"^^^"
							+fields[5]+"^^^"
							+fields[14]+"********");
					
				}
				
				s = bf.readLine();
			}
			for(int i=0;i<5;i++){
				System.out.println((i+1)+"级流失的人数为："+级别流失[i]);
				System.out.println("未加一点的有:"+没加一点[i]);
				System.out.println("没有加满的有:"+没加满[i]);
				for(int j=0;j<6;j++){
					String ss = "";
					if(j==0){
						ss = translate.text_1716;
					}
					if(j==1){
						ss = translate.text_1717;
					}
					if(j==2){
						ss = translate.text_1718;
					}
					if(j==3){
						ss = translate.text_1719;
					}
					if(j==4){
						ss = translate.text_1720;
					}
					if(j==5){
						ss = translate.text_1721;
					}
					System.out.println("在线时间"+ss+"的数量为："+级别时间流失[i][j]++);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bf != null){
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fi != null){
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
