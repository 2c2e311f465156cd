/*
 * Gives cached access to City records through a CityDAO, with one shared instance published by
 * initialize(). Lookups by id or name check an LRU cache first, then ask the DAO, and fall back to
 * the record with id -1 when nothing matches. Each result is stored under both its id and its
 * name. initialize() must run before any lookup because it creates the cache, and setCityDAO must
 * be called before any DAO use. Updates and deletes write through the DAO and evict the affected
 * cache keys.
 */
package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.dao.CityDAO;
import com.brivavex.boss.authorize.model.City;
import com.brivavex.boss.authorize.model.Province;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CityManager {
	
	/**
	 * Set only by initialize(), so getInstance() returns null until then.
	 */
	protected static CityManager m_self = null;
	protected static final Log log = LogFactory.getLog(CityManager.class.getName());

	// 城市数据访问接口
	protected CityDAO cityDAO;

	/**
	 * Static and shared by every instance; each cached city takes two entries, one keyed by id and
	 * one by name.
	 */
	protected static LruMapCache mCache;

	public static CityManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + CityManager.class.getName() + "] [initialized]");
	}

	/**
	 * A name miss in getCity yields the id -1 fallback, so the -1 check tells "no such city" apart
	 * from a real match; for example, an unknown name returns the fallback and the new city is
	 * saved.
	 */
	public City createCity(City city) {
		City existing = getCity(city.getName());
		if (existing != null && existing.getId() != -1) {
			return existing;
		}
		cityDAO.save(city);
		// The id is read after save, so the id the DAO assigns becomes the cache key.
		mCache.__put(city.getId(), city);
		mCache.__put(city.getName(), city);
		return city;
	}

	public City getCity(long id) {
		if (mCache.__get(id) != null) {
			return (City) mCache.__get(id);
		}
		City p = cityDAO.findById(id);
		if(p == null){
			// The fallback is cached under its own id and name, not the requested id, so a later
			// request for the same missing id goes to the DAO again.
			p = cityDAO.findById(-1L);
		}
		mCache.__put(p.getId(), p);
		mCache.__put(p.getName(), p);
		return p;
	}
	public City getCity(String name) {
		if (mCache.__get(name) != null) {
			return (City) mCache.__get(name);
		}
		List alist = cityDAO.findByName(name);
		City p = null;
		if (alist != null && alist.size() > 0) {
			// When several rows share the name, only the first row returned is used.
			p = (City) alist.get(0);
		}
		if(p == null){
			p = cityDAO.findById(-1L);
		}
		mCache.__put(p.getId(), p);
		mCache.__put(p.getName(), p);
		return p;
	}
	public City getCityByCode(String code){
	    // Not cached: every call queries the DAO.
	    List list = cityDAO.findByCode(code);
	    if (list.size()>0){
	        return (City)list.get(0);
	    }
	    return getDefaultUnknown();
	}

	public int getCount() {
		return cityDAO.getRowNum();
	}

	public List getCitys() {
		return cityDAO.findAll();
	}
	
	public List getCitysOrder() {
		return cityDAO.findAllOrder();
	}

	public List getCitys(int start, int length) {
		return cityDAO.findPageRows(start,length);
	}

	public void updateCity(City d) {
		// The old row is read before attachDirty so that a rename also evicts the previous name
		// key.
		City old = cityDAO.findById(d.getId());
		cityDAO.attachDirty(d);
		mCache.remove(d.getId());
		mCache.remove(d.getName());
		if (old != null) {
			mCache.remove(old.getName());
		}
	}

	public void deleteCity(long id) {
		City d = getCity(id);
		// getCity returns the id -1 fallback on a miss, so the id comparison confirms that the
		// requested record really exists before deleting it.
		if (d != null && d.getId() == id) {
			cityDAO.delete(getCity(id));
			mCache.remove(d.getId());
			mCache.remove(d.getName());
		}
	}
	
	public List getCities(Province p){
	    return cityDAO.findByProvinceid(p.getId());
	}
	
    public List getCities(String province){
        // Resolves the province by name through the ProvinceManager singleton, then lists cities
        // by its id.
        ProvinceManager pm = ProvinceManager.getInstance();
        Province p = pm.getProvince(province);
	    return getCities(p);
	}

    public City getDefaultUnknown(){
        return cityDAO.findById(-1L);
        
    }

    public CityDAO getCityDAO() {
        return cityDAO;
    }

    public void setCityDAO(CityDAO cityDAO) {
        this.cityDAO = cityDAO;
    }
    

}
