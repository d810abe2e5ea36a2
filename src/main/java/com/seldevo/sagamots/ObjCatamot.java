/*
 * Parses one semicolon-separated entry into a word, its definition and its synonym, skipping the
 * first field and keeping the line number it came from.
 */
package com.seldevo.sagamots;

public class ObjCatamot {
	private int _line;
	private String _word, _defn, _syno;
	
	
	public ObjCatamot(String cata,int line) {
		String[] fields=cata.split(";");
		_line=line;
		_word=fields[1];_defn=fields[2];_syno=fields[3];
	}

	public int getLine() {return _line;}
	public String getWord() {return _word;}
	public String getSyno() {return _syno;}
	public String getDefn() {return _defn;}
}
