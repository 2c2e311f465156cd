/*
 * Keeps one published AtypeManager whose getAtype reads through a static id-keyed LruMapCache to
 * an AtypeDAO. initialize has to be called before anything else, since it builds that cache and
 * sets the instance getInstance returns. delete is the one path that evicts; saving, updating and
 * the list queries bypass the cache.
 */
package com.brivavex.boss.faq.service;

import com.brivavex.boss.faq.Atype;
import com.brivavex.boss.faq.dao.AtypeDAO;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AtypeManager {
	protected static AtypeManager m_self = null;
	protected static final Log log = LogFactory.getLog(AtypeManager.class.getName());
	
	public static AtypeManager getInstance(){
		return m_self;
	}
	public AtypeDAO atypeDao;

	public void initialize() throws Exception {
		long now = System.currentTimeMillis();
		// A fresh cache on each initialize discards all entries cached before it, for every
		// instance.
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + AtypeManager.class.getName() + "] [initialized][" 
				+ (System.currentTimeMillis() - now) + "]");
		log.info("[" + AtypeManager.class.getName() + "] [initialized][" 
				+ (System.currentTimeMillis() - now) + "]");
	}
	
    protected static LruMapCache mCache;
    
	public void saveAtype(Atype atype) {
		atypeDao.save(atype);
	}

	public Atype getAtype(Long id) {
		
		try{
			Atype atype = null;
			// A null from findById is stored but still reads as a miss, so the next call queries
			// the DAO again.
			if(mCache.__get(id) != null)
				atype = (Atype)mCache.__get(id);
			else{
				atype =  atypeDao.findById(id);
				mCache.__put(id,atype);
			}
		
			return atype;
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	public void delete(Long id) {
		atypeDao.delete(this.getAtype(id));
		mCache.remove(id);
	}

	public void update(Atype atype) {
		atypeDao.attachDirty(atype);
	}
	
	public List<Atype> findByParentId(Long pid){
		return atypeDao.findByParentid(pid);
	}

	public List<Atype> findAll(){
		return atypeDao.findAll();
	}
	
	public AtypeDAO getAtypeDao() {
		return atypeDao;
	}

	public void setAtypeDao(AtypeDAO atypeDao) {
		this.atypeDao = atypeDao;
	}	

}
