/*
 * Puts an id-keyed LruMapCache in front of an ArticleDAO and exposes the instance as a singleton.
 * initialize must run first: it creates the static cache and publishes this instance, so
 * getInstance returns null before then. Only getArticle fills the cache and only delete evicts
 * from it; every other call goes straight to the DAO.
 */
package com.brivavex.boss.faq.service;

import com.brivavex.boss.faq.Article;
import com.brivavex.boss.faq.dao.ArticleDAO;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArticleManager {
	protected static ArticleManager m_self = null;
	protected static final Log log = LogFactory.getLog(ArticleManager.class.getName());
	
	public static ArticleManager getInstance(){
		return m_self;
	}
	public ArticleDAO articleDao;

	public void initialize() throws Exception {
		long now = System.currentTimeMillis();
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + ArticleManager.class.getName() + "] [initialized][" 
				+ (System.currentTimeMillis() - now) + "]");
		log.info("[" + ArticleManager.class.getName() + "] [initialized][" 
				+ (System.currentTimeMillis() - now) + "]");
	}
	
    protected static LruMapCache mCache;
    
	public void saveArticle(Article article) {
		articleDao.save(article);
	}

	public Article getArticle(Long id) {
		
		try{
			Article article = null;
			// A cached null counts as a miss, so an id the DAO returns null for is fetched again
			// on every call.
			if(mCache.__get(id) != null)
				article = (Article)mCache.__get(id);
			else{
				article =  articleDao.findById(id);
				mCache.__put(id,article);
			}
		
			return article;
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	public void delete(Long id) {
		// Evicting after the delete also drops any copy that getArticle cached just here.
		articleDao.delete(this.getArticle(id));
		mCache.remove(id);
	}

	public void update(Article article) {
		articleDao.attachDirty(article);
	}
	
	public List<Article> findByTypeId(Long tid){
		return articleDao.findAllByType(tid);
	}

	public int getCountByTid(Long id){	
		// A null id throws NullPointerException when it is unboxed, before the DAO is reached.
		return articleDao.getRowNum(id.longValue());
	}
	public int getAllAcount(Long id){	
		return articleDao.getRowNum();
	}
	public ArticleDAO getArticleDao() {
		return articleDao;
	}

	public void setArticleDao(ArticleDAO articleDao) {
		this.articleDao = articleDao;
	}

}
