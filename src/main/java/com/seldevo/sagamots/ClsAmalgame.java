/*
 * Turns the level text from ClsAppli into stored targets and tracks progress in the private
 * preference file SagaMots.Amalgame. The constructor may clear the file, then readFile fills
 * fields from the text and finalise commits Perf, Lines, MScore, NbLig and NbCol. Each setter
 * opens its own editor and commits immediately. Getters and Gagne read only from preferences, not
 * from the fields.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsAmalgame 
{
	String _text, _type;
	String[] _lst;
	int _genre;
	private String _NAME = "SagaMots.Amalgame";
	SharedPreferences.Editor _editor;
	SharedPreferences _global;
	Context _ctx;
	ClsAppli _app;
	int _level;
	int _step;
	int _perf = 0;
	int _lines = 0;
	int _nblig = 0;
	int _nbcol = 0;
	String _mscore = "";
	private String _PERF = "Perf";
	private String _LINES = "Lines";
	private String _NBLIG = "NbLig";
	private String _NBCOL = "NbCol";
	private String _SCORE = "Score";
	private String _MSCORE = "MScore";
	private int _nbwords = 0; 
	/**
	 * setNew creates its own editor, so it needs no editor from the constructor. When it runs, it
	 * removes all earlier progress before initJeu rewrites the level targets.
	 */
	public ClsAmalgame(Context ctx, Boolean newgame)
	{
		_ctx = ctx;
		_app = new ClsAppli(_ctx);
        _level = _app.getLevel();
        _step = _app.getStep();
        _global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        if (newgame)
        	setNew();
        initJeu();
	}
	
	public int getNbWords()
	{
		return _global.getInt("nbwords",0);
	}
	public void setMot(String mot)
	{
		// Numbering restarts at mot0 for every new instance. nbwords is rewritten with the running
		// count after each word.
		String cle = "mot" + _nbwords++;
		_editor = _global.edit();
		_editor.putString(cle, mot);
		_editor.putInt("nbwords", _nbwords);
    	_editor.commit();
	}
	public String getMot(int i)
	{
		return _global.getString("mot" + i,"");
	}
	
	public void setDureeReste(int duree)
	{
		_editor = _global.edit();
		_editor.putInt("dureeReste", duree);
    	_editor.commit();
	}
	public int getDureeReste(int duree)
	{
		return _global.getInt("dureeReste", duree);
	}
	
	public void setNew()
	{
		_editor = _global.edit();
    	_editor.clear();
    	_editor.commit();
	}
	public void setComplete(int i)
	{
		_editor = _global.edit();
    	_editor.putInt("completed", i);
    	_editor.commit();
	}
	public int getComplete()
	{
		return _global.getInt("completed", 0);
	}
	private void initJeu() 
	{
		_editor = _global.edit();
		_editor.commit();
		readFile();
		finalise();
	}
	/**
	 * Lines are CRLF-separated and semicolon-delimited, with the first field as key. For example,
	 * "L;8" sets _nblig to 8 and "TY;2;x" sets _genre to 2 and _type to x. TY, TX and MSC values
	 * stay in fields, while the rest reach preferences through finalise.
	 */
	private void readFile() 
	{
		_lst = _app.getFile().split("\r\n");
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
			if (key.compareTo("L") == 0)
				_nblig = Integer.parseInt(data[1]);
			if (key.compareTo("C") ==0)
				_nbcol = Integer.parseInt(data[1]);
			if (key.compareTo("SC1") == 0)
				_perf = Integer.parseInt(data[1]);
			if (key.compareTo("SC2") ==0)
				_lines = Integer.parseInt(data[1]);
			if (key.compareTo("MSC") ==0)
				_mscore = data[1];
		}
	}
	private void finalise() 
	{
		_editor = _global.edit();
		_editor.putInt(_PERF, _perf);
		_editor.putInt(_LINES, _lines);
		_editor.putString(_MSCORE, _mscore);
		_editor.putInt(_NBLIG, _nblig);
		_editor.putInt(_NBCOL, _nbcol);
		_editor.commit();
	}
	/**
	 * Winning needs score at least Perf and completed at least Lines. For example, Perf 50 with
	 * score 49 fails whatever the completed count.
	 */
	public Boolean Gagne() 
	{
		Boolean gagne = false;
		if (getScore() >= getPerf())
			if (getComplete() >= getLines())
				gagne = true;
		return gagne;
	}
	public int getLines() 
	{
		return _global.getInt(_LINES, 0);
	}
	public void setScore(int score)
    {
    	_editor = _global.edit();
    	_editor.putInt(_SCORE, score);
    	_editor.commit();
    }
	public int getScore()
    {
    	return _global.getInt(_SCORE,0);
    }
	public int getPerf()
    {
    	return _global.getInt(_PERF,0);
    }
	public int getNbLig()
    {
    	return _global.getInt(_NBLIG,0);
    }
	public int getNbCol()
    {
    	return _global.getInt(_NBCOL,0);
    }
}
