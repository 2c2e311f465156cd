package com.brivavex.boss.authorize;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.City;
import com.brivavex.boss.authorize.model.Jarinfo;
import com.brivavex.boss.authorize.model.Province;
import com.brivavex.boss.authorize.service.CityManager;
import com.brivavex.boss.authorize.service.JarinfoManager;
import com.brivavex.boss.authorize.service.ProvinceManager;

public class AuthorizeManagersTest extends BossWebTestCase {

	@Test
	public void jarinfoLifecycle() {
		JarinfoManager jm = JarinfoManager.getInstance();
		String jarid = "jar" + System.nanoTime();
		Jarinfo j = new Jarinfo();
		j.setJarid(jarid);
		j.setNowversion("1.0");
		j.setMobletype("Nokia6300");
		jm.createJarinfo(j);
		assertNotNull(j.getId());
		assertEquals(jarid, jm.getJarinfo(j.getId()).getJarid());
		assertEquals(j.getId(), jm.getJarinfo(jarid).getId());

		j.setNowversion("1.1");
		jm.updateJarinfo(j);
		assertEquals("1.1", jm.getJarinfo(jarid).getNowversion());

		int count = jm.getCount();
		assertTrue(count >= 1);
		List page = jm.getJarinfos(0, count);
		assertEquals(count, page.size());
		assertEquals(1, jm.getJarinfos(count - 1, 10).size());

		jm.deleteJarinfo(j.getId());
		assertNull(jm.getJarinfo(jarid));
		assertEquals(count - 1, jm.getCount());
	}

	@Test
	public void citiesAndProvinces() {
		String suffix = String.valueOf(System.nanoTime());
		Province p = new Province();
		p.setName("省" + suffix);
		ProvinceManager.getInstance().createProvince(p);
		assertEquals(p.getId(), ProvinceManager.getInstance().getProvince(p.getName()).getId());
		assertEquals(p.getName(), ProvinceManager.getInstance().getProvince(p.getId()).getName());
		// a second province of that name: the stored one
		Province again = new Province();
		again.setName(p.getName());
		assertEquals(p.getId(), ProvinceManager.getInstance().createProvince(again).getId());

		City c = new City();
		c.setName("市" + suffix);
		c.setCode("c" + suffix);
		c.setProvinceid(p.getId());
		CityManager cm = CityManager.getInstance();
		cm.createCity(c);
		assertEquals(c.getId(), cm.getCity(c.getName()).getId());
		assertEquals(c.getName(), cm.getCity(c.getId()).getName());
		assertEquals(c.getId(), cm.getCityByCode(c.getCode()).getId());
		List cities = cm.getCities(p.getName());
		assertEquals(1, cities.size());
	}

	@Test
	public void unknownNamesFallBackToTheUnknownCityAndProvince() {
		// deleting a city that doesn't exist deletes nothing
		CityManager.getInstance().deleteCity(Long.MAX_VALUE);
		assertEquals(-1L, CityManager.getInstance().getCity("nowhere" + System.nanoTime()).getId().longValue());
		assertEquals(-1L, CityManager.getInstance().getCityByCode("none").getId().longValue());
		assertEquals(-1L, ProvinceManager.getInstance().getProvince("nowhere" + System.nanoTime()).getId().longValue());
	}
}
