package com.seldevo.sagamots;

public class ObjCatamot {
	private int _line;
	private String _word, _defn, _syno;
	
	
	public ObjCatamot(String cata,int d) {
		// Field 0 is ignored; cata needs at least four ';'-separated fields.
		String[] zz=cata.split(";");
		_line=d;
		_word=zz[1];_defn=zz[2];_syno=zz[3];
	}

	public int getLine() {return _line;}
	public String getWord() {return _word;}
	public String getSyno() {return _syno;}
	public String getDefn() {return _defn;}
}
