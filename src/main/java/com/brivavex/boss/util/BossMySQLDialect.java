package com.brivavex.boss.util;

import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.dialect.function.ClassicCountFunction;

/**
 * MySQL/MariaDB dialect whose count(*) answers an Integer, as the DAOs' getRowNum() reads it.
 */
public class BossMySQLDialect extends MySQL5InnoDBDialect {

	public BossMySQLDialect() {
		registerFunction("count", new ClassicCountFunction());
	}
}
