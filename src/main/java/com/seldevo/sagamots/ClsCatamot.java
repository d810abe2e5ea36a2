/*
 * Parses a Catamot puzzle file into the "SagaMots.catamot" preferences. Each "D" line is stored
 * whole under the keys w1, w2, …, along with the word count and a random shuffle of the letters of
 * every word (key "Checker"). The file is reloaded and the letters are reshuffled on every
 * construction. reset only decides whether the stored progress (Saisie, NumWord, Current) is wiped
 * first. GridCatamot reads the same store through the same key names, so the keys must stay in
 * step between the two classes.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class ClsCatamot
{
    private int _nbWords = 0;
    private  int _nbcol = 0;
    private String _NAME = "SagaMots.catamot";
    private String _NBWORDS = "NbWords";
    private String _NBCOL = "NbCol";
    private String _NBLETTERS = "NbLetters";
    private String _CHECKER = "Checker";
    private String _NUMWORD = "NumWord";
    private String _SAISIE = "Saisie";
    private String _TYPE = "Type";
    private String _GENRE = "Genre";
    private String _CURRENT = "Current";
    private Context _ctx;
    int _genre;
    String _type;
    private ClsAppli _app;

    private SharedPreferences _global;
    private SharedPreferences.Editor _editor;

    public ClsCatamot(Context ctx, Boolean reset)
    {
        _ctx = ctx;
        _app = new ClsAppli(ctx);
        _global = _ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        _editor = _global.edit();
        if (reset) {_editor.clear(); _editor.commit();}
        loadFile();
        finalise();
    }

    public int getNbWords()
    {
        return _global.getInt(_NBWORDS, 0);
    }

    public int getNbLetters()
    {
        return _global.getInt(_NBLETTERS, 0);
    }

    public ObjCatamot getWord(int num)
    {
        // Words are numbered from 1; a missing key gives an ObjCatamot built from "".
        return new ObjCatamot(_global.getString("w"  +num, ""), num);
    }

    public void setNumWord(int num)
    {
        _editor.putInt(_NUMWORD, num);
        _editor.commit();
    }

    public int getNumWord(int num)
    {
        // Defaults to word 1 when nothing has been stored yet.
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
        // num is a zero-based position in the shuffled letter string.
        return getLetters().substring(num, num+1);
    }

    public void loadFile()
    {
        // Only CRLF separates lines here, so a file with bare LF endings is read as a single line.
        String[] lst = _app.getFile().split("\r\n");
        _nbWords = 0;
        for (int i=0; i<lst.length; i++)
        {
            String[] el = lst[i].split(";");
            String tag = el[0];
            // The counter is raised before loadLine, so the first word is stored as w1, which
            // matches the loop from 1 to _nbWords in checker.
            if (tag.compareTo("D") == 0) {_nbWords++; loadLine(lst[i]);}
            if (tag.compareTo("COL") == 0) {_nbcol = Integer.parseInt(el[1]);}
        }
        _editor.putInt(_NBWORDS, _nbWords);
        _editor.commit();
        checker();
    }

    private void loadLine(String str)
    {
        String v = "w" + _nbWords;
        _editor.putString(v, str);
        _editor.commit();
    }

    private void finalise()
    {
        // A fresh editor is taken before the final writes; the puts are committed together.
        _editor = _global.edit();
        _editor.putInt(_NBCOL, _nbcol);
        _editor.putInt(_GENRE, _genre);
        _editor.putString(_TYPE, _type);
        _editor.commit();
    }

    private void checker()
    {
        String str = "";
        String low = "";
        // Reads the words back from preferences, so it relies on loadLine having committed each
        // one.
        for (int i=1; i<=_nbWords; i++)
        {
            ObjCatamot w = getWord(i); low += w.getWord();
        }
        // mélange aléatoire des lettres de tous les mots
        while (low.length() > 0)
        {
            // Moves one random character per pass from low to str; with low "AB" and pos 1, str
            // becomes "B" and low becomes "A".
            int pos = new Random().nextInt(low.length());
            str += low.substring(pos, pos+1);
            low = low.substring(0, pos) + low.substring(pos+1, low.length());
        }
        _editor.putInt(_NBLETTERS, str.length());
        _editor.putString(_CHECKER, str);
        _editor.commit();
    }

    public void setCurrent(int num)
    {
        _editor.putInt(_CURRENT, num);
        _editor.commit();
    }

    public int getCurrent()
    {
        return _global.getInt(_CURRENT, 0);
    }

    public int getNbCol()
    {
        return _global.getInt(_NBCOL, 0);
    }
}
