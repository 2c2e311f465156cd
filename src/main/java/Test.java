import com.brivavex.tools.text.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class Test {
	public static void main(String[] args) {
		String[] mts ={
				".*(N|n)okia.*2700c.*",
					".*(N|n)okia.*2730c.*",
					".*(N|n)okia.*3600s.*",
					".*(N|n)okia.*3602s.*",
					".*(N|n)okia.*3610a.*",
					".*(N|n)okia.*5000.*",
					".*(N|n)okia.*5130.*",
					".*(N|n)okia.*5220.*",
					".*(N|n)okia.*5300.*",
					".*(N|n)okia.*5310.*",
					".*(N|n)okia.*5610.*",
					".*(N|n)okia.*6131.*",
					".*(N|n)okia.*6202c.*",
					".*(N|n)okia.*6208c.*",
					".*(N|n)okia.*6233.*",
					".*(N|n)okia.*6270.*",
					".*(N|n)okia.*6280.*",
					".*(N|n)okia.*6288.*",
					".*(N|n)okia.*6300.*",
					".*(N|n)okia.*6303c.*",
					".*(N|n)okia.*6500c.*",
					".*(N|n)okia.*6500s.*",
					".*(N|n)okia.*6600s.*",
					".*(N|n)okia.*6700c.*",
					".*(N|n)okia.*7210c.*",
					".*(N|n)okia.*7212c.*",
					".*(N|n)okia.*7310.*",
					".*(N|n)okia.*7310c.*",
					".*(N|n)okia.*7370.*",
					".*(N|n)okia.*7373.*",
					".*(N|n)okia.*7500.*",
					".*(N|n)okia.*7510a.*",
					".*(N|n)okia.*7610s.*",
					".*(N|n)okia.*7612s.*",
					".*(N|n)okia.*8600.*",
					".*(N|n)okia.*N5611.*"
		};

		String f1=FileUtils.readFile("d:/mt.csv");
		String[] lines = f1.split("\n");
		int total = lines.length;
		List<String> mtlist = new ArrayList<String>();
		for(int i=0;i<total;i++){
			for(int j=0;j<mts.length;j++){
				lines[i] = lines[i].trim();
				if(lines[i].matches(mts[j])){
					mtlist.add(lines[i]);
					System.out.println(lines[i]);
					break;
				}
				
			}
		}
		System.out.println("一共有:"+total+",其中s40机型为:"+mtlist.size());
	}
}
