package com.brivavex.boss;

public class Test {

}
