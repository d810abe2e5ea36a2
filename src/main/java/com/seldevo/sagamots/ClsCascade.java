/*
 * Prepares a level from ClsAppli's level text and stores its state in the private preference file
 * SagaMots.cascade, cleared on every construction. During parsing Perf is committed at once, and
 * finalise adds Genre, Cible, Length and MScore. The setters for score, multiple count and target
 * each read the stored value, raise it and commit through the single editor kept in _edit. Gagne
 * compares score with Perf and multiple count with Cible.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsCascade 
{
	String _text, _type;
	String[] _lst;
	int _genre;
	int _perf = 0;
	int _cible = 0;
	int _length = 0;
	String _mscore = "";
	int _nbcol, _nblig;
	private String _NAME = "SagaMots.cascade";
	private String _GENRE = "Genre";
	private String _PERF = "Perf";
	private String _SCORE = "Score";
	private String _CIBLE = "Cible";
	private String _LENGTH = "Length";
	private String _MSCORE = "MScore";
	private String _MULTIPLE = "Multiple";
	private String _CHEVALET = "Chevalet";
	private String _WORD = "Word";
	Context _ctx;
	ClsAppli _app;
	int _level;
	int _step;
	private SharedPreferences _global;
	private SharedPreferences.Editor _edit;
	/**
	 * Clearing before initJeu removes any score, count, rack or word left by a previous game.
	 */
	public ClsCascade(Context ctx)
	{
		_ctx = ctx;
		_app = new ClsAppli(_ctx);
        _level = _app.getLevel();
        _step = _app.getStep();
        _global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
     	_edit = _global.edit();
        _edit.clear();
        _edit.commit();
        initJeu();
	}
	private void initJeu() 
	{
		_edit.commit();
		readFile();
		finalise();
	}
	/**
	 * Returns true only when score reaches Perf and Multiple reaches Cible. For example, score 80
	 * with Perf 60 still fails if Multiple is 1 and Cible is 2.
	 */
	public Boolean Gagne() 
	{
		Boolean gagne = false;
		if (getScore() >= getPerf())
			if (getMultiple() >= getCible())
				gagne = true;
		return gagne;
	}
	public int getGenre() { return _global.getInt(_GENRE,0);}

	public void setChevalet(String s)
    {
		_edit.putString(_CHEVALET, s);
		_edit.commit();
    }
    public String getChevalet()
    {
    	return _global.getString(_CHEVALET, "");
    }
    
    public void setWord(String s)
    {
    	_edit.putString(_WORD, s);
		_edit.commit();
    }
    public String getWord()
    {
    	return _global.getString(_WORD, "");
    }

	/**
	 * An SC2 line holds target and length, so "SC2;4;9" sets _cible 4 and _length 9. A line
	 * lacking the third field would make that index fail.
	 */
	private void readFile() 
	{
		_lst = _app.getFile().split("\r\n");
		_nbcol = 0;
		_nblig = 0;
		for ( int i = 0; i < _lst.length; i++)
		{
			String line = _lst[i];
			String[] data = line.split(";");
			String key = data[0];
			if (key.compareTo("TY") == 0)
			{
				_genre = Integer.parseInt(data[1]);
				_type = data[2]; 
			}
			if (key.compareTo("TX") == 0)
				_text = data[1];
			if (key.compareTo("SC1") == 0)
            {
				_perf = Integer.parseInt(data[1]);
				_edit.putInt(_PERF, _perf);
				_edit.commit();
            }
			if (key.compareTo("SC2") ==0)
			{
				_cible = Integer.parseInt(data[1]);
				_length = Integer.parseInt(data[2]);
			}
			if (key.compareTo("MSC") ==0)
				_mscore = data[1];
		}
	}
	public int getPerf()
    {
    	return _global.getInt(_PERF,0);
    }
	/**
	 * Points accumulate: two calls with 10 and 25 on a fresh file leave a score of 35.
	 */
	public void setScore(int points)
    {
    	_edit.putInt(_SCORE, getScore() + points);
    	_edit.commit();
    }
	public int getScore()
    {
    	return _global.getInt(_SCORE,0);
    }
	public void setMultiple()
	{
    	_edit.putInt(_MULTIPLE, getMultiple() + 1);
    	_edit.commit();
	}
	public int getMultiple()
	{
		return _global.getInt(_MULTIPLE,0);
	}
	public int getLength() 
	{
    	return _global.getInt(_LENGTH,0);
    }
	/**
	 * Adds one to the stored target, making Gagne need one more multiple.
	 */
	public void setCible()
	{
    	_edit.putInt(_CIBLE, getCible() + 1);
    	_edit.commit();
	}
	public int getCible() 
	{
    	return _global.getInt(_CIBLE,0);
    }
	public String getMScore()
	{ 
	   	return _global.getString(_MSCORE, "");
	}
	private void finalise() 
	{
		_edit.putInt(_GENRE, _genre);
		_edit.putInt(_CIBLE, _cible);
		_edit.putInt(_LENGTH, _length);
		_edit.putString(_MSCORE, _mscore);
		_edit.commit();
	}
}
