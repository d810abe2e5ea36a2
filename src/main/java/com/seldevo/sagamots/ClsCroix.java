/*
 * Loads a crossword file into the "SagaMots.croix" preferences, and clears that store on every
 * construction, so any results saved with setResult by an earlier instance are gone. "L" lines
 * become the rows Ligne0, Ligne1, …. "H" and "V" lines become definitions under DefH/DefV plus the
 * number written in the file, and an "MSC" line gives MScore. finalise then stores the row count
 * and width, and the getters read everything back from the store.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsCroix
{
    private String _LIGNE = "Ligne";
    private String _DEFH = "DefH";
    private String _DEFV = "DefV";
    private String _NBLIG = "NbLig";
    private String _NBCOL = "Nbcol";
    private String _RESULT = "Result";
    private String _PERF = "Perf";
    private String _CIBLE = "Cible";
    private String _LENGTH = "Length";
    private String _MSCORE = "MScore";
    int _genre;
    String _text;
    String _type;
    int _nblig;
    int _nbcol;
    String[] _lst;
    Context _ctx;
    ClsAppli _app;
    private String _NAME = "SagaMots.croix";
    private SharedPreferences _global;
    private SharedPreferences.Editor _edit;
    int _perf = 0;
    int _cible = 0;
    int _length = 0;
    String _mscore = "";
    int _level;
    int _step;

    public ClsCroix(Context ctx)
    {
        _ctx = ctx;
        _app = new ClsAppli(_ctx);
        _level = _app.getLevel();
        _step = _app.getStep();
        _global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        _edit = _global.edit();
        _edit.clear(); _edit.commit();
        initJeu();
    }

    private void initJeu()
    {
        _edit.commit();
        readFile();
        finalise();
    }

    public int getNbLig() {return _global.getInt(_NBLIG, 0);}
    /**
     * Highest valid row index; it is -1 when no rows are stored.
     */
    public int getMaxLig() {return getNbLig() - 1;}
    public int getNbCol() {return _global.getInt(_NBCOL, 0);}
    public int getMaxCol() {return getNbCol() - 1;}
    /**
     * Reads one character of a stored row; with row "CHAT", col 2 gives "A".
     */
    public String getLetter(int lig, int col)
    {
        String s = getLigne(lig);
        return s.substring(col, col+1);
    }


    private void readFile()
    {
        _lst = _app.getFile().split("\r\n");
        // _nbcol ends as the length of the last "L" row, so every row is expected to have the same
        // width.
        _nbcol = 0; _nblig = 0;
        for (int i=0; i< _lst.length; i++)
        {
            String[] el = _lst[i].split(";");
            String tag = el[0];
            if (tag.compareTo("MSC") == 0) {_mscore = el[1];}
            // The third field is the row text; rows are numbered in the order they are read.
            if (tag.compareTo("L") == 0) setLigne(el[2]);
            if (tag.compareTo("H") == 0) {setDefH(el[1], el[2]);}
            if (tag.compareTo("V") == 0) {setDefV(el[1], el[2]);}
        }
    }

    private void setLigne(String ligne)
    {
        String v = _LIGNE + _nblig;
        _edit.putString(v, ligne);
        _edit.commit();
        _nbcol = ligne.length();
        _nblig++;
    }

    public String getLigne(int num)
    {
        String v = _LIGNE + num;
        return _global.getString(v, "");
    }

    public void setResult(int lig, int col, String lettre)
    {
        // Key per cell, such as "Result-2-5" for row 2, column 5.
        String v = _RESULT + "-" + lig + "-" + col;
        _edit.putString(v, lettre);
        _edit.commit();
    }

    public String getResult(int lig, int col)
    {
        String v = _RESULT + "-" + lig + "-" + col;
        return _global.getString(v, "");
    }

    private void setDefH(String num, String str)
    {
        // The number is taken as written in the file, so "H;03;..." is stored as "DefH03" and
        // getDefH(3) will not find it.
        String v = _DEFH + num;
        _edit.putString(v, str);
        _edit.commit();
    }

    public String getDefH(int num)
    {
        String v = _DEFH + num;
        return _global.getString(v, "");
    }

    private void setDefV(String num, String str)
    {
        String v = _DEFV + num;
        _edit.putString(v, str);
        _edit.commit();
    }

    public String getDefV(int num)
    {
        String v = _DEFV + num;
        return _global.getString(v, "");
    }

    public Boolean getFin() {return false;}
    public String getMScore() {return _global.getString(_MSCORE, "");}

    private void finalise()
    {
        _edit.putInt(_NBLIG, _nblig);
        _edit.putInt(_NBCOL, _nbcol);
        _edit.putInt(_PERF, _perf);
        _edit.putInt(_CIBLE, _cible);
        _edit.putInt(_LENGTH, _length);
        _edit.putString(_MSCORE, _mscore);
        _edit.commit();
    }
}
