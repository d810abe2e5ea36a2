/*
 * Tile view for Abondance: it inflates jeton_abondance into itself and shows its letter along with
 * the score that ObjValeur gives for that letter. The tile also keeps its position and a taken
 * flag, which setTaken turns on and nothing in this class turns off.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JetonAbondance extends LinearLayout
{
    Context _ctx;
    TextView _txLet; TextView _txVal;
    LinearLayout _ln; String _letter;
    int _pos; int _value;
    Boolean _taken = false;

    String _v02 = "ADEHILMNORSTU";
    String _v03 = "BCGPV";
    String _v05 = "FQXZ";
    String _v07 = "JKWY";

    public JetonAbondance(Context ctx, String let, int pos)
    {
        super(ctx);
        _ctx = ctx;
        _letter = let;
        _pos = pos;
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated layout a child of the tile, so the lookups below
        // find views inside it.
        View view = inflater.inflate(R.layout.jeton_abondance, this, true);
        _ln = (LinearLayout) view.findViewById(R.id.fnd);
        _txLet = (TextView) view.findViewById(R.id.tletter);
        _txVal = (TextView) view.findViewById(R.id.tvalue);
        setLetter();
    }

    public String getLetter() {return _letter;}
    public void setTaken () {_taken = true;}
    public boolean getTaken() {return _taken;}
    public int getPos() {return _pos;}

    private void setLetter()
    {
        _txLet.setText(_letter);
        // The score is worked out once, at construction; the letter cannot change afterwards.
        _txVal.setText(Evaluer());
    }

    private String Evaluer()
    {
        ObjValeur wj = new ObjValeur(_letter);
        return Integer.toString(wj.getValeur());
    }
}
