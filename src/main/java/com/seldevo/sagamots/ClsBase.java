/*
 * Manages the app's SQLite database, which holds a word table and a letter table with codes and
 * ranks. When the database is first created or its version rises, onCreate drops and recreates
 * both tables, then fills them from the assets lettres.txt and mots.txt. The constructor opens the
 * database for writing and keeps the handle. Later queries use that handle to check a word, search
 * by pattern, draw a random nine-letter word or draw letter codes.
 */
package com.seldevo.sagamots;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class ClsBase extends SQLiteOpenHelper
{
    private static final String _BASE = "SagaMots.db";
    private static final int _VERSION = 12;
    public static final String _TABLE = "mots";
    public static final String _CREATE1 = "CREATE TABLE " + _TABLE +" (MOTS TEXT PRIMARY KEY);";
	public static final String _LETTRE = "lettres";
    public static final String _CREATE2 = "CREATE TABLE " + _LETTRE +" (RANG INTEGER PRIMARY KEY AUTOINCREMENT, CODE INTEGER NOT NULL, LETTRE TEXT NOT NULL);";
	private SQLiteDatabase _db;
	private Context _ctx;
	private String _ref = "abcdefghijklmnopqrstuvwxyz";

    /**
     * getWritableDatabase runs onCreate or onUpgrade when needed, so the tables are filled before
     * the constructor returns.
     */
    public ClsBase(Context ctx, SQLiteDatabase.CursorFactory cf)
    {
        super(ctx, _BASE, cf, _VERSION);
        _ctx = ctx;
        _db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    	_db = db;
    	// The drops sit in a try because the tables do not exist on a fresh database. They are
    	// needed when onUpgrade reruns onCreate over existing tables.
    	try
    	{
    		String sql = "DROP TABLE " + _TABLE + ";";
    		db.execSQL(sql);
			sql = "DROP TABLE " + _LETTRE + ";";
    		db.execSQL(sql);
    	} catch ( Exception e) { };
    	try
    	{
    		db.execSQL(_CREATE1);
			db.execSQL(_CREATE2);
    	}	catch ( Exception e) { };

		Lettrer(db);
    	Alimenter(db);
    }
	/**
	 * Each asset line is read as code;letter. A row that fails to insert is skipped, while a read
	 * failure ends loading silently.
	 */
	private void Lettrer(SQLiteDatabase db)
	{
        final String FILENAME = "lettres.txt";
	    BufferedReader reader;
        try 
        {
        	reader = new BufferedReader(new InputStreamReader(_ctx.getAssets().open(FILENAME)));
        	String phrase; 
            while ((phrase = reader.readLine()) != null) 
            {
            	String[] lst = phrase.split(";");
                ContentValues cv = new ContentValues();
                cv.put("CODE", lst[0]);
                cv.put("LETTRE", lst[1]);
                try
                { db.insert(_LETTRE, null, cv);}
                catch (Exception e) {};
            }
            reader.close();
	    }
        catch (Exception e)	{	}
	}
	private void Alimenter(SQLiteDatabase db)
    {
	    final String FILENAME = "mots.txt";

	    InputStream is;
	    byte[] buffer;
	    ByteArrayOutputStream contenu = new ByteArrayOutputStream();
	    String texte = "";
	    int bytesRead;
	    try 
	    {
	    	is = _ctx.getAssets().open(FILENAME);
	    	// The asset is read in 131072-byte chunks until read returns zero or less, then
	    	// decoded as UTF-8 in one piece.
	    	buffer = new byte[131072];
	    	bytesRead = is.read(buffer);
	        while ( bytesRead > 0)
	        {
	        	contenu.write(buffer, 0, bytesRead);
	        	buffer = new byte[131072];
	        	bytesRead = is.read(buffer);
	        }
	        texte = contenu.toString("UTF8");
	        is.close();
	    } catch ( Exception e) {};

        // The limit of -1 keeps a trailing empty entry, so the count is fixed before the last
        // element is dropped.
        String[] lst = texte.split("\r\n", -1);
        // the last entry, after the last CRLF, is skipped
        int nb = lst.length - 1;
        for (int i = 0; i < nb; i++)
        {
        	String sql = "INSERT INTO "+ ClsBase._TABLE + " VALUES(?)";
           	// MOTS is the primary key, so a duplicate word fails to insert and is skipped.
           	try { db.execSQL(sql, new Object[] { lst[i] });
           	} 
           	catch (Exception e) {};
        }
    }
    public SQLiteDatabase getBase()
    {
    	return _db;
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int anciennedversion, int nouvelleversion) 
	{
		if (nouvelleversion > anciennedversion)
			onCreate(db);	
	}

	/**
	 * Returns true only when the word table has no rows. The count comes back as text and is
	 * compared with "0".
	 */
	public Boolean getNewBase()
	{
		Boolean b = true;
		Cursor c;
		c = _db.rawQuery("Select Count(*) from " + _TABLE, null);
		c.moveToNext();
		String ret = c.getString(0);
		c.close();
		if (ret.compareTo("0") != 0)
			b = false;
    	return b;
	}
    public Boolean getWord(String mot)
    {
    	String sql = "Select MOTS from " + _TABLE + " Where ( MOTS = ? )";
    	// Input is lowercased before the exact match, so only entries stored in lowercase can be
    	// found.
    	Cursor c = _db.rawQuery(sql, new String[] { mot.toLowerCase() });
    	int nb = c.getCount();
    	c.close();
    	return (nb > 0);
    }
    public int getTirage()
    {
       	int code = 0;
       	// The rank is drawn from 1 to 105 inclusive. If no row has that rank, 0 is returned.
       	String sql = "Select CODE FROM " + ClsBase._LETTRE + " where ( RANG=" + (new Random().nextInt(105)+1) + ");";
    	Cursor c = _db.rawQuery(sql, null);
       	int nb = c.getCount();
       	if (nb > 0)
    	{
    		c.moveToFirst();
           	code = c.getInt(0);
       	}
    	c.close();
    	return code;
    }
    // codes 1, 5, 9, 15 and 21 are the vowels a, e, i, o, u
    public int getVoyelle(int code)
    {
    	int v = code;
    	// Draws again while the result equals the given code. When that code is not one of the
    	// five, the first draw is kept.
    	while (v == code)
    	{
    		int c = new Random().nextInt(5) +1;
    		switch (c) {
        	case 1:
        		v = 1;
        	break;
           	case 2 : v = 5;
           	break;
        	case 3: v =  9;
        	break;
        	case 4: v= 15;
        	break;
        	case 5: v= 21;
            break;
    		}
    	}
    	return v;
    }
    public int getConsonne(int code)
    {
    	int v = code;
    	// Draws from 1 to 26, rejecting the given code and the five vowel codes. For example, code
    	// 2 can yield 3 but never 2 or 5.
    	while (v == code || v == 1 || v == 5 || v == 9 || v == 15 || v == 21)
    	{
    		v = new Random().nextInt(26) +1;
    	}
    	return v;
    }
    public ArrayList<String> Search(String mot)
    {
    	ArrayList<String> lst = new ArrayList<String>();
    	String sql = "Select " + ClsBase._TABLE +".MOTS from " + ClsBase._TABLE + " where " + ClsBase._TABLE + ".MOTS LIKE ?";
    	// The caller's string is used as a LIKE pattern, so % and _ in it act as wildcards.
    	Cursor c = _db.rawQuery(sql, new String[] { mot });
    	while (c.moveToNext())
    		lst.add(c.getString(0));
    	c.close();
    	return lst; 
    }
    public String getRandom()
    {
    	String mot = "";
    	// Calls Tirer again each time it finds no match.
    	while (mot == "")
    			mot = Tirer();
    	return mot;
    }
    // picks a random nine-letter word holding a random letter at a random position
    private String Tirer()
    {
    	String trouve = "";
    	
    	Random rnd = new Random();
    	
    	int code = rnd.nextInt(26);
    	String lettre = _ref.substring(code, code+1);

    	// Each underscore matches exactly one character in LIKE. Drawing rang 3 with letter d
    	// gives ___d_____, and the match is returned in uppercase.
    	String pattern = "_________";
    	int rang = rnd.nextInt(9);
    	String mot = pattern.substring(0, rang) + lettre + pattern.substring(rang+1);
    	
    	String sql  = "Select " + ClsBase._TABLE +".MOTS from " + ClsBase._TABLE + " where " + ClsBase._TABLE + ".MOTS LIKE '" + mot + "' ORDER BY RANDOM() LIMIT 1";
    	try
    	{
	    	Cursor c = _db.rawQuery(sql, null);
	    	while (c.moveToNext())
	    		trouve = c.getString(0).toUpperCase();
	    	c.close();
    	} catch (Exception e) { };
    	return trouve;
    }
}
