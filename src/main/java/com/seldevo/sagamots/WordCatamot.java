/*
 * Holds one entry read from a line split on semicolons: field 1 is the word, field 2 the
 * definition and field 3 the synonyms; field 0 is ignored.
 */
package com.seldevo.sagamots;

public class WordCatamot
{
	private int    _line;
	private String _word;
	private String _defn;
	private String _syno;

    public WordCatamot(String ligne, int line)
    {
    	// split drops trailing empty fields, so "x;w;d;" yields only three fields and reading
    	// fields[3] throws.
    	String[] fields = ligne.split(";");
    	_line = line;
    	_word = fields[1];
		_defn = fields[2];
		_syno = fields[3];
    }
    
	public int getLine()
	{
		return _line;
	}
	public String getWord()
	{
		return _word;
	}
	public String getSyno()
	{
		return _syno;
	}
	public String getDefn()
	{
		return _defn;
	}

}
