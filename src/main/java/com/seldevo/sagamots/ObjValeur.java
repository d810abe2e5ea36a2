package com.seldevo.sagamots;

public class ObjValeur {
	private String _letter;
	String _v03="ADEHILMNORSTU";
	String _v07="BCGPV";
	String _v10="FQXZ";
	String _v15="JKWY";
	
	public ObjValeur(String l) {
		_letter = l;
	}
	
	/**
	 * Tests run in order and a later match overrides; unlisted letters score 0.
	 */
	public int getValeur(){
		int v=0;
		if (_v03.indexOf(_letter)>-1) v=3;
		if (_v07.indexOf(_letter)>-1) v=5;
		if (_v10.indexOf(_letter)>-1) v=7;
		if (_v15.indexOf(_letter)>-1) v=9;
		return v;
	}

}
