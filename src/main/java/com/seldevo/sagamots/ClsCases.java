/*
 * Loads a Mots Casés grid from the file text that ClsAppli returns, keeps each row in _lignes with
 * '_' marking a black cell, and records the player's letters in the flat array _jetons. The
 * parsing runs only when the constructor gets reset = true. In that case it clears the
 * "SagaMots.cases" preferences and then parses the file. Lignes then cuts every row and column
 * into runs of two or more letters and keeps them sorted as "NN;WORD" strings, each wrapped in a
 * WordCases. complete checks _jetons against _lignes, and getFirstH/getFirstV find where the word
 * under a cell starts.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class ClsCases
{
    private int _ligs = 0;
    private int _cols = 0;
    /**
     * One string per grid row, in file order; a '_' character is a black cell and any other
     * character is the expected letter.
     */
    private  String[] _lignes;
    ArrayList<String> _Strings = new ArrayList<>();
    ArrayList<WordCases> _Words = new ArrayList<>();
    /**
     * Incremented once per word kept by Append, so it ends equal to _Strings.size().
     */
    int _length;
    int _defx = -1;
    int _defy = -1;
    String _defc = "";
    private String _NAME = "SagaMots.cases";
    private Context _ctx;

    SharedPreferences _global;
    SharedPreferences.Editor _editor;
    private ClsAppli _app;
    /**
     * Letters entered by the player, row-major (index = lig * _cols + col), filled with ' ' when
     * the LIG line is read.
     */
    private char[] _jetons;
    /**
     * Next free slot in _lignes for ajoutLigne; starts at 0 and rises by one per "L" line.
     */
    private int _curl;

    public ClsCases(Context ctx, Boolean reset)
    {
        _ctx = ctx;
        _global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        _editor = _global.edit();
        if (reset) {_editor.clear(); _editor.commit();}
        _app = new ClsAppli(ctx);
        // loadGrid must run first, because Lignes and initGrid read the _lignes rows that it
        // fills.
        if (reset) {loadGrid(); Lignes(); initGrid();}
    }

    /**
     * The "LIG;cols;rows" line must come before any "L" line, because it allocates _lignes and
     * _jetons. "L" lines then fill rows in file order. "D;x;y;text" sets the starting definition.
     * Lines end in CRLF or LF.
     */
    private void loadGrid()
    {
        String[] lst = _app.getFile().split("\r?\n");
        for (int i=0; i<lst.length; i++)
        {
            String[] el = lst[i].split(";");
            String tag = el[0];
            if (tag.compareTo("LIG") == 0)
            {
                _cols = Integer.parseInt(el[1]);
                _ligs = Integer.parseInt(el[2]);
                _editor.commit();
                _lignes = new String[_ligs];
                _jetons = new char[_ligs * _cols];
                for (int v=0; v<_jetons.length; v++) _jetons[v] = ' ';
            }
            if (tag.compareTo("L") == 0) ajoutLigne(lst[i]);
            if (tag.compareTo("D") == 0) {_defx = Integer.parseInt(el[1]); _defy = Integer.parseInt(el[2]); _defc = el[3];}
        }
    }

    /**
     * Walks left from col to the nearest black cell and returns the column just after it, or 0 if
     * the run reaches the left edge; for row "AB_CDE" and col 4, i=4 checks 'C' and i=3 finds '_'
     * at index 2, so it returns 3.
     */
    public int getFirstH(int lig, int col)
    {
        String str = _lignes[lig];
        for (int i=col; i>0; i--) if (str.substring(i-1, i).compareTo("_") == 0) return i;
        return 0;
    }

    /**
     * Vertical twin of getFirstH: walks up column col and returns the row just below the nearest
     * black cell, or 0 at the top edge.
     */
    public int getFirstV(int lig, int col)
    {
        for (int i=lig; i>0; i--) if (_lignes[i-1].substring(col, col+1).compareTo("_") == 0) return i;
        return 0;
    }

    public int getNbLigs() {return _ligs;}
    public int getNbCols() {return _cols;}

    private void ajoutLigne(String str)
    {
        str = str.replace("\r", "");
        String[] lg = str.split(";");
        // Keeps only the third field of "L;x;ROW" as the row text; the middle field is not used
        // for placement, so rows land in the order the lines appear.
        _lignes[_curl] = lg[2]; _curl++;
    }

    public void setJeton(int col, int lig, String lettre)
    {
        // Row-major index; with 5 columns, col 2 on lig 1 gives 1*5+2 = 7. Only the first
        // character of lettre is stored.
        int index = lig * _cols + col;
        char c = lettre.charAt(0);
        _jetons[index] = c;
    }

    public char getJeton(int col, int lig)
    {
        int index = lig * _cols + col;
        return _jetons[index];
    }

    /**
     * Builds a pattern of the grid in which black cells stay '_' and every letter cell becomes a
     * blank.
     */
    private String[] initGrid()
    {
        String[] grid = new String[_ligs];
        for (int i=0; i<_ligs; i++)
        {
            String str = "";
            for (int j=0; j<_cols; j++)
            if (_lignes[i].charAt(j) == '_') str+= "_"; else str+= " ";
            grid[i] = str;
        }
        return grid;
    }

    public String getLigne(int lig)
    {
        return _lignes[lig];
    }

    public void remove()
    {
        for (int i=0; i<_ligs; i++)
        {
            for (int j=0; j<_cols; j++)
            {
                // Keys have the form "col;row", so cell (col 3, row 1) is "3;1"; all removals are
                // committed together at the end.
                String key = j + ";" + i;
                _editor.remove(key);
            }
        }
        _editor.commit();
    }

    public ArrayList<String> words() {return _Strings;}

    public boolean complete()
    {
        for (int i=0; i<_ligs; i++)
        {
            for (int j=0; j<_cols; j++)
            {
                // case pleine ou pas encore saisie ?
                if ((_lignes[i].charAt(j) != '_') && (_lignes[i].charAt(j) != getJeton(j, i))) return false;
            }
        }
        return true;
    }

    public int getNbWord() {return _Strings.size();}

    public WordCases getWord(int num) {return _Words.get(num);}

    private void Lignes()
    {
        for (int i=0; i<_ligs; i++)
        {
            String st = "";
            for (int j=0; j<_cols; j++)
            {
                String c = _lignes[i].substring(j, j+1);
                if (c.compareTo("_") != 0) {st += c;} else
                {
                    // une case noire termine le mot en cours
                    Append(st);
                    st = "";
                }
            }
            Append(st);
       }
        for (int j=0; j<_cols; j++)
        {
            String st = "";
            for (int i=0; i<_ligs; i++)
            {
                String c = _lignes[i].substring(j, j+1);
                if (c.compareTo("_") != 0) {st += c;} else
                {
                    // une case noire termine le mot en cours
                    Append(st);
                    st = "";
                }
            }
            Append(st);
        }
        // The zero-padded length prefix sorts words by length first and then alphabetically;
        // "09;..." comes before "10;..." only because of the padding.
        Collections.sort(_Strings);
        for (int i=0; i<_Strings.size(); i++)
        {
            String[] ss = _Strings.get(i).split(";");
            // ss[1] is the word without its length prefix, and i is its position in the sorted
            // list.
            _Words.add(new WordCases(_ctx, ss[1], i));
        }
    }

    private void Append(String str)
    {
        // Single letters are not words; lengths below 10 get a leading zero, so "CHAT" is stored
        // as "04;CHAT".
        if (str.length() < 2) return;
        if (str.length() < 10) {str = "0" + str.length() + ";" + str;} else str = str.length() + ";" + str;
        _Strings.add(str);
        _length++;
    }
}
