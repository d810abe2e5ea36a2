/*
 * Reads the "SagaMots.catamot" preferences that ClsCatamot fills, using the same key names,
 * without loading or clearing anything itself. Until a ClsCatamot has run, the counts read 0 and
 * the strings read "". Besides the reads, setNumWord and setSaisie write the shared progress
 * values.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

public class GridCatamot
{
    private String _NAME = "SagaMots.catamot";
    private String _NBWORDS = "NbWords";
    private String _NBLETTERS = "NbLetters";
    private String _CHECKER = "Checker";
    private String _NUMWORD = "NumWord";
    private String _SAISIE = "Saisie";
    private Context _ctx;

    private SharedPreferences _global;
    private SharedPreferences.Editor _editor;

    public GridCatamot(Context ctx)
    {
        _ctx = ctx;
        _global = _ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        _editor = _global.edit();
    }

    public int getNbWords()
    {
        return _global.getInt(_NBWORDS, 0);
    }

    public int getNbLetters()
    {
        return _global.getInt(_NBLETTERS, 0);
    }

    public WordCatamot getWord(int num)
    {
        // Words are stored under w1 to wN, so num starts at 1.
        return new WordCatamot(_global.getString("w"  +num, ""), num);
    }

    public void setNumWord(int num)
    {
        _editor.putInt(_NUMWORD, num);
        _editor.commit();
    }

    public int getNumWord(int num)
    {
        // Returns 1 when no word number has been saved yet.
        return _global.getInt(_NUMWORD, 1);
    }

    public void setSaisie(String str)
    {
        _editor.putString(_SAISIE, str);
        _editor.commit();
    }

    public String getSaisie()
    {
        return _global.getString(_SAISIE, "");
    }

    public String getLetters()
    {
        return _global.getString(_CHECKER, "");
    }

    public String getLetter(int num)
    {
        // num is zero-based; a position outside the stored letters throws
        // StringIndexOutOfBoundsException.
        return getLetters().substring(num, num+1);
    }
}
