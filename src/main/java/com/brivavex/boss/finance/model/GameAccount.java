/*
 * Serializable bean for a per-game account balance tied to a passport id. An instance from the
 * no-arg constructor starts with balance 0.0 and lastupdatetime set to its creation moment; the
 * four-argument constructor overwrites both, even with null. Nothing here changes lastupdatetime
 * when the balance changes, so callers set both.
 */
package com.brivavex.boss.finance.model;

import java.io.Serializable;
import java.util.Date;

/**
 *  游戏端账户
 */
@SuppressWarnings("serial")
public class GameAccount implements Serializable {

    // Fields

     private Long id;
     private Long	game;
     private Long   passport;
     /**
      * A Float keeps about seven significant digits, so 1234567.8 is stored as 1234567.75.
      */
     private Float	balance = 0.0f;
     private Date 	lastupdatetime = new Date();


    // Constructors

    /** default constructor */
    public GameAccount() {
    }

	/** minimal constructor */
    public GameAccount(Long game,Long passport,Float balance,Date lastupdatetime) {
    	this.game = game;
    	this.passport = passport;
    	this.balance = balance;
    	this.lastupdatetime = lastupdatetime;
    }
    
    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public Long getGame() {
		return game;
	}

	public void setGame(Long game) {
		this.game = game;
	}

	public Long getPassport() {
		return passport;
	}

	public void setPassport(Long passport) {
		this.passport = passport;
	}

	public Float getBalance() {
		return balance;
	}

	public void setBalance(Float balance) {
		this.balance = balance;
	}

	public Date getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(Date lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}
	   
}
