/*
 * Serializable bean pairing an amount in yuan with the game coins it corresponds to for one game.
 * It only holds the values and computes no conversion; both constructors leave id null until it is
 * set.
 */
package com.brivavex.boss.finance.model;

import java.io.Serializable;

/**
 *  游戏货币，元宝，游戏金币的对应关系
 */
@SuppressWarnings("serial")
public class ExchangeRate implements Serializable {

    // Fields

     private Long id;
     
     /**
      * 游戏编号
      */
     private Long	gameid;
     /**
      * 对应的人民币，以元为单位
      */
     private Float  rmb;
     /**
      * 对应的游戏币
      */
     private Long	gamecoins;
     /**
      * 储值介质
      */
     private Long	savingmedium;


    // Constructors

    /** default constructor */
    public ExchangeRate() {
    }

	/** minimal constructor */
    public ExchangeRate(Long gameid,Float rmb,Long gamecoins) {
    	// The minimal constructor also leaves savingmedium null, so code that reads it must handle
    	// null.
    	this.gameid = gameid;
    	this.rmb = rmb;
    	this.gamecoins = gamecoins;
    }
    
    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public Long getGameid() {
		return gameid;
	}

	public void setGameid(Long gameid) {
		this.gameid = gameid;
	}

	/**
	 * rmb is a Float, so a fractional amount such as 0.1 yuan is stored only approximately.
	 */
	public Float getRmb() {
		return rmb;
	}

	public void setRmb(Float rmb) {
		this.rmb = rmb;
	}

	public Long getGamecoins() {
		return gamecoins;
	}

	public void setGamecoins(Long gamecoins) {
		this.gamecoins = gamecoins;
	}

	public Long getSavingmedium() {
		return savingmedium;
	}

	public void setSavingmedium(Long savingmedium) {
		this.savingmedium = savingmedium;
	}
   
}
