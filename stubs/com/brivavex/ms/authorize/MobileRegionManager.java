/*
 * Stand-in for the maker's mobile-number library (com.brivavex.ms.authorize.MobileRegionManager), which no
 * registry serves: finds the province and city of a mobile number by the longest number segment (prefix)
 * listed in mobileregion.txt beside it (lines "prefix province city").
 */
package com.brivavex.ms.authorize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MobileRegionManager {

	private static MobileRegionManager self;

	private final Map<String, RegionItem> regions = new HashMap<String, RegionItem>();

	private int longest;

	public static synchronized MobileRegionManager getInstance() {
		if (self == null) {
			self = new MobileRegionManager();
		}
		return self;
	}

	private MobileRegionManager() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					MobileRegionManager.class.getResourceAsStream("mobileregion.txt"), "UTF-8"));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] s = line.trim().split("\\s+");
					if (s.length == 3 && !s[0].startsWith("#")) {
						regions.put(s[0], new RegionItem(s[1], s[2]));
						longest = Math.max(longest, s[0].length());
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("mobileregion.txt", e);
		}
	}

	/** The region of the longest listed prefix of mobile, or null. */
	public RegionItem findRegion(String mobile) {
		for (int n = Math.min(longest, mobile.length()); n > 0; n--) {
			RegionItem r = regions.get(mobile.substring(0, n));
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public static class RegionItem {
		private final String province;
		private final String city;

		RegionItem(String province, String city) {
			this.province = province;
			this.city = city;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}
	}
}
