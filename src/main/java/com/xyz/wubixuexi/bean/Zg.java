/*
 * One row of the wubi root table: a letter key, its roots and the characters that contain them.
 * The four-argument constructor also records the key's roots in ComZg.zg_bMap. The type-1 (char,
 * char) constructor reads that map, so the key's row must be built first; otherwise zg_b is null.
 */
package com.xyz.wubixuexi.bean;

import com.xyz.wubixuexi.util.ComZg;

/**
 * 字根表
 */
public class Zg {
	public int index =0 ;//索引编号
	public char c  ='A';//字母键
	public String zg_b  ="工戈草头右框七";//对应的字根
	public String zg_chars  ="\u5de5\u6208\u5f0b\u8279\ue82c\u531a\u5338\u4e03\u5efe\u5eff";//字根所在的汉字
	public int type = 0 ;// 类型，按字符创建时为1

	public Zg(int index, char c, String zg_b, String zg_chars) {
		super();
		this.index = index;
		this.c = c;
		this.zg_b = zg_b;
		this.zg_chars = zg_chars;
		ComZg.zg_bMap.put(""+c, zg_b) ;
	}

	public Zg(char zgw, char key) {
		super();
		this.type = 1 ;
		this.c = key;
		this.zg_b = ComZg.zg_bMap.get(""+key);
		this.zg_chars = String.valueOf(zgw) ;
	}

	@Override
	public String toString() {
		return "Zg [index=" + index + ", c=" + c + ", zg_b=" + zg_b + ", zg_chars=" + zg_chars + "]";
	}
	public String getTipStr( ) {// 提示信息：按键 (字根) [字根所在的汉字]
		return c+"   ("+zg_b+")   "+ "[" + zg_chars +"]" ; 
	}

}
