package com.brivavex.boss.faq;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.faq.service.ArticleManager;
import com.brivavex.boss.faq.service.AtypeManager;

public class FaqManagersTest extends BossWebTestCase {

	@Test
	public void typesAndArticlesAreCreatedListedUpdatedAndDeleted() {
		String n = String.valueOf(System.nanoTime());
		AtypeManager tm = AtypeManager.getInstance();
		Atype parent = new Atype();
		parent.setName("充值" + n);
		tm.saveAtype(parent);
		Atype type = new Atype();
		type.setName("卡" + n);
		type.setParentid(parent.getId());
		tm.saveAtype(type);
		assertEquals(type.getName(), tm.getAtype(type.getId()).getName());
		List<Atype> children = tm.findByParentId(parent.getId());
		assertEquals(1, children.size());
		assertEquals(type.getId(), children.get(0).getId());
		int all = tm.findAll().size();

		ArticleManager am = ArticleManager.getInstance();
		int total = am.getAllAcount(null);
		Article a = new Article();
		a.setTid(type.getId());
		a.setTitle("充值卡怎么用");
		a.setContent("...");
		am.saveArticle(a);
		assertEquals(a.getTitle(), am.getArticle(a.getId()).getTitle());
		assertEquals(1, am.getCountByTid(type.getId()));
		assertEquals(total + 1, am.getAllAcount(null));
		a.setTitle("充值卡的用法");
		am.update(a);
		assertEquals("充值卡的用法", am.findByTypeId(type.getId()).get(0).getTitle());
		am.delete(a.getId());
		assertNull(am.getArticle(a.getId()));
		assertEquals(0, am.findByTypeId(type.getId()).size());
		assertEquals(0, am.getCountByTid(type.getId()));

		type.setName("点卡" + n);
		tm.update(type);
		assertEquals("点卡" + n, ((Atype) tm.findByParentId(parent.getId()).get(0)).getName());
		tm.delete(type.getId());
		assertNull(tm.getAtype(type.getId()));
		assertEquals(0, tm.findByParentId(parent.getId()).size());
		assertEquals(all - 1, tm.findAll().size());
	}
}
