/*
 * Gives a letter a point value of 3, 5, 7 or 9 by looking it up in four letter groups, and 0 when
 * it is in none of them.
 */
package com.seldevo.sagamots;

public class ObjValeur {
	private String _letter;
	String _v3="ADEHILMNORSTU";
	String _v5="BCGPV";
	String _v7="FQXZ";
	String _v9="JKWY";
	
	public ObjValeur(String l) {
		_letter = l;
	}
	
	public int getValeur(){
		int v=0;
		if (_v3.indexOf(_letter)>-1) v=3;
		if (_v5.indexOf(_letter)>-1) v=5;
		if (_v7.indexOf(_letter)>-1) v=7;
		if (_v9.indexOf(_letter)>-1) v=9;
		return v;
	}

}
