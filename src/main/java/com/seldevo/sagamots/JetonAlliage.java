/*
 * Tile view for Alliage. It inflates jeton_alliage into itself, keeps its row and column, and
 * shows the letter and value that settings derives from a code. settings can be called again to
 * redraw the tile with another code.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JetonAlliage extends LinearLayout
{
    Context _ctx;
    TextView _tx; TextView _tv;
    LinearLayout _ln; String _letter;
    int _lig; int _col;
    int _value = 0; int _ncode = 0;

    /**
     * Alliage tile at (lig, col). Its letter and value are both derived from ncode through
     * ObjCalcul.
     */
    public JetonAlliage(Context ctx, int lig, int col, int ncode)
    {
        super(ctx);
        _ctx = ctx;
        _lig = lig; _col = col; _ncode = ncode;
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.jeton_alliage, this, true);
        _ln = (LinearLayout) view.findViewById(R.id.fnd);
        _tx = (TextView) view.findViewById(R.id.tletter);
        _tv = (TextView) view.findViewById(R.id.tvalue);
        settings(_ncode);
    }

    /**
     * Updates _letter, _value and both TextViews but not _ncode, so after a later call getCode
     * still returns the code given to the constructor.
     */
    public void settings(int ncode)
    {
        ObjCalcul calc = new ObjCalcul();
        _letter = calc.getChar(ncode);
        _value = calc.getValue(_letter);
        _tx.setText(_letter);
        // Appending "" turns the int value into display text.
        _tv.setText(_value + "");
    }

    public String getLetter() {return _letter;}
    public int getCode() {return _ncode;}
    public int getValue() {return _value;}
    public int getLig() {return _lig;}
    public int getCol() {return _col;}
}
