/*
 * Stand-in for the maker's statistics client (com.brivavex.stat.model.CurrencyType), which no registry serves:
 * the statistics name the same currencies as BOSS's own finance.model.CurrencyType, so it is that class.
 */
package com.brivavex.stat.model;

public class CurrencyType extends com.brivavex.boss.finance.model.CurrencyType {
}
