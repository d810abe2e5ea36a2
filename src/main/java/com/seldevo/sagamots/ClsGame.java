/*
 * Reads the header of the current game file: "TY" gives the genre number and type, "TX" the text,
 * "MSC" the master score, "GAIN" the gain and "WEEK" the next week. Each construction clears the
 * "SagaMots.Jeu" store, saves ClsAppli's level and step, then parses the file and calls finalise.
 * getActivity and getLibGenre map the genre number to the activity to open and to its display
 * name. Genre 0 moves ClsAppli to the next level.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ClsGame
{
    String _text;
    String _type;
    int _gain;
    int _genre;
    String[] _lst;
    String _mscore = "";
    String _week = "";
    private String _NAME = "SagaMots.Jeu";
    private String _LEVEL = "Level";
    private String _STEP = "Step";
    private String _TYPE = "Type";
    private String _TEXT = "Text";
    private String _GAIN = "Gain";
    Context _ctx;
    ClsAppli _app;
    int _level;
    int _step;
    private SharedPreferences _global;
    private SharedPreferences.Editor _edit;

    public ClsGame(Context ctx)
    {
        _ctx = ctx;
        _app = new ClsAppli(_ctx);
        _level = _app.getLevel();
        _step = _app.getStep();
        _global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
        _edit = _global.edit();
        setNew();
        initJeu();
    }

    private void initJeu()
    {
        _edit.putInt(_LEVEL, _level);
        _edit.putInt(_STEP, _step);
        _edit.commit();
        readFile();
        finalise();
    }

    public void setNew() {_edit.clear(); _edit.commit();}
    /**
     * Comes from the field set by readFile, not from the store, unlike getType, getText and
     * getGain.
     */
    public int getGenre() {return _genre;}
    public String getNextWeek() {return _week;}
    public String getType() {return _global.getString(_TYPE, "");}
    public String getText() {return _global.getString(_TEXT, "");}
    public int getGain() {return _global.getInt(_GAIN, 0);}

    public Intent getActivity()
    {
        Intent intent = new Intent(_ctx, ActHome.class);
        // Genres 1 and 2 both open ActCroix; any other value, including 0, keeps the ActHome
        // intent.
        switch (getGenre())
        {
            case 1: intent = new Intent(_ctx, ActCroix.class); break;
            case 2: intent = new Intent(_ctx, ActCroix.class); break;
            case 3: intent = new Intent(_ctx, ActCascade.class); break;
            case 4: intent = new Intent(_ctx, ActAmalgame.class); break;
            case 5: intent = new Intent(_ctx, ActCatamot.class); break;
            case 6: intent = new Intent(_ctx, ActCases.class); break;
            case 7: intent = new Intent(_ctx, ActAbondance.class); break;
            case 8: intent = new Intent(_ctx, ActAlliage.class); break;
            case 9: intent = new Intent(_ctx, ActAvalanche.class); break;
        }
        return intent;
    }

    private void readFile()
    {
        _lst = _app.getFile().split("\r\n");
        for (int i=0; i< _lst.length; i++)
        {
            String[] el = _lst[i].split(";");
            String tag = el[0];
            // Expected form is "TY;genre;type"; a non-numeric genre makes parseInt throw.
            if (tag.compareTo("TY") == 0) {_genre = Integer.parseInt(el[1]); _type = el[2];}
            if (tag.compareTo("TX") == 0) {_text = el[1];}
            if (tag.compareTo("MSC") == 0) {_mscore = el[1];}
            if (tag.compareTo("GAIN") == 0) {_gain = Integer.parseInt(el[1]);}
            if (tag.compareTo("WEEK") == 0) {_week = el[1];}
        }
    }

    public Boolean getFin() {return false;}
    public String getMScore() {return _mscore;}

    public String getLibGenre()
    {
        String st = "";
        switch (_genre)
        {
            case 1: st = "Mots Croisés"; break;
            case 2: st = "Anagrammes"; break;
            case 3: st = "Cascade"; break;
            case 4: st = "Amalgame"; break;
            case 5: st = "Catamot"; break;
            case 6: st = "Mots Casés"; break;
            case 7: st = "Abondance"; break;
            case 8: st = "Alliage"; break;
            case 9: st = "Avalanche"; break;
        }
        return st;
    }
    private void finalise()
    {
        _edit.putString(_TEXT, _text);
        // Returning here skips the commit, so the Text put stays pending in the editor and Type
        // and Gain are not stored.
        if (_genre == 99999) {return;}
        // Genre 0 raises ClsAppli's level by one, resets step to 1 and records the week read from
        // the file.
        if (_genre == 0) {_app.setLevel(_app.getLevel() + 1);
            _app.setStep(1); _app.setWeek(_week);
        }
        _edit.putString(_TYPE, _type);
        _edit.putInt(_GAIN, _gain);
        _edit.commit();
    }
}
