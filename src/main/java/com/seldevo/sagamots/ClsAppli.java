/*
 * Every getter reads the shared preferences and every setter writes through the one editor created
 * in the constructor, committing at once, so a value set is visible to the next get on any
 * instance. Tokens, delay, level, step, pseudo, help, team and scores live there under the key
 * strings below, with each best score under its game code from _JEUX. Server traffic takes two
 * paths: the Ovh* objects are built and started with execute, while Appel opens a URL itself and
 * returns the reply text to its caller.
 */
package com.seldevo.sagamots;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * The player's settings, kept in the private preferences file "SagaMots.Appli": tokens, level,
 * step, pseudo, policy, best scores, and the calls that send them to the game server.
 */
public class ClsAppli
{
	private String _NAME = "SagaMots.Appli";
	private String _TRESOR = "Tresor";
	private String _DELAIS = "Delais";
	private String _LEVEL = "Level";
	private String _STEP = "Step";
	private String _WEEK = "Week";
	private String _PSEUDO = "Pseudo";
	private String _POLICY = "Policy";
	private String _HELP = "Help";
	private String _PUBLICITE = "Publicite";
	private String _TEAM = "Team";
	/**
	 * The five game codes summed by updateScore; getNameApp and getIcone map the numbers 10 to 14
	 * in the same order.
	 */
	private String[] _JEUX = {"A010", "A011", "A012", "A013", "A014"};
	Context _ctx;
	private SharedPreferences _global;
	private SharedPreferences.Editor _edit;

	public ClsAppli(Context ctx)
	{
		_ctx = ctx;
		_global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
		// One editor is kept for the object's life; each setter puts a value and commits it, so
		// nothing stays pending between calls.
		_edit = _global.edit();
	}

	private void setInt(String cle, int val) {_edit.putInt(cle, val); _edit.commit();}
	private void setString(String cle, String val) {_edit.putString(cle, val); _edit.commit();}

	// Le trésor
	public int getTresor() {return _global.getInt(_TRESOR, -99999);}
	public void setTresor(int nb) {setInt(_TRESOR, nb);}
	/**
	 * Read-modify-write on the stored count: with 29 stored, addTresor(3) stores 32 and
	 * subTresor(1) stores 28; nothing stops the count from going below zero.
	 */
	public void addTresor(int nb) {setTresor(getTresor() + nb);}
	public void subTresor(int nb) {setTresor(getTresor() - nb);}
	public void updateTresor() {new OvhTresorSet(getMail(), getTresor()).execute();}
	public void salesTresor(int nb) {new OvhSales(getMail(), nb).execute();}

	// Le délai avant le jeton gratuit, en secondes
	public int getDelais() {return _global.getInt(_DELAIS, 0);}
	public void setDelais(int nb) {setInt(_DELAIS, nb);}
	public void subDelais() {setDelais(getDelais() - 1);}

	// La progression
	public int getLevel() {return _global.getInt(_LEVEL, 1);}
	public void setLevel(int level) {setInt(_LEVEL, level);}
	public int getStep() {return _global.getInt(_STEP, 1);}
	public void setStep(int step) {setInt(_STEP, step);}
	public void setWeek(String week) {setString(_WEEK, week);}
	public String getLevelLabel() {return "Niveau " + getLevel();}

	/**
	 * The current puzzle, asset jeux/level-step.txt; "" when the file does not exist.
	 */
	public String getFile()
	{
		String texte = "";
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(
					_ctx.getAssets().open("jeux/" + getLevel() + "-" + getStep() + ".txt"), "UTF-8"));
			int c;
			StringBuilder sb = new StringBuilder();
			while ((c = br.read()) != -1)
				sb.append((char) c);
			br.close();
			texte = sb.toString();
		} catch (Exception e) { };
		return texte;
	}

	// Le joueur
	public String getPseudo() {return _global.getString(_PSEUDO, "");}
	public void setPseudo(String pseudo) {setString(_PSEUDO, pseudo);}
	public String getMail()
	{
		// Only the first account of type com.google is used, and "" is returned when there is
		// none, so every server call then sends an empty email.
		Account[] lst = AccountManager.get(_ctx).getAccountsByType("com.google");
		if (lst.length == 0) return "";
		return lst[0].name;
	}
	public Boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null && ni.isConnected());
	}
	public Boolean getPolicy() {return _global.getBoolean(_POLICY, false);}
	public void setPolicy() {_edit.putBoolean(_POLICY, true); _edit.commit();}
	public int getHelp() {return _global.getInt(_HELP, 0);}
	public void setHelp(int genre) {setInt(_HELP, genre);}
	public void setPublicite(boolean pub) {_edit.putBoolean(_PUBLICITE, pub); _edit.commit();}
	public String getTeam() {return _global.getString(_TEAM, "");}
	public void setTeam(String team) {setString(_TEAM, team);}
	public String getLettre(int code) {return new ObjCalcul().getChar(code);}

	// Les scores
	public int getBest(String cle) {return _global.getInt(cle, 0);}
	public void setBest(String cle, int score)
	{
		// The local best only rises, but the score is sent whatever it is: with 66 stored,
		// setBest(cle, 40) keeps 66 and still sends 40.
		if (score > getBest(cle)) setInt(cle, score);
		new OvhScores(getMail(), cle, score).execute();
	}
	/**
	 * Sends the five bests again and stores their sum as the total, A099.
	 */
	public void updateScore()
	{
		int total = 0;
		for (int i = 0; i < _JEUX.length; i++)
		{
			total += getBest(_JEUX[i]);
			new OvhScores(getMail(), _JEUX[i], getBest(_JEUX[i])).execute();
		}
		// The sum goes only to local storage; for example, bests of 10, 66, 0, 5 and 0 store 81
		// under A099.
		setInt("A099", total);
	}
	public String getNameApp(int appli)
	{
		switch (appli)
		{
			case 10: return "Cascade";
			case 11: return "Amalgame";
			case 12: return "Abondance";
			case 13: return "Alliage";
			case 14: return "Avalanche";
		}
		// Any number outside 10 to 14 gets the label for the total, as getIcone falls back to the
		// launcher icon.
		return "Total";
	}
	public Drawable getIcone(int appli)
	{
		int id = R.drawable.ic_launcher;
		switch (appli)
		{
			case 10: id = R.drawable.cascade; break;
			case 11: id = R.drawable.amalgame; break;
			case 12: id = R.drawable.abondance; break;
			case 13: id = R.drawable.alliage; break;
			case 14: id = R.drawable.avalanche; break;
		}
		return _ctx.getResources().getDrawable(id);
	}

	// Les parrainages
	/**
	 * Adds the referral tokens not yet paid and returns their number, 0 when the server can't be
	 * reached.
	 */
	public int getParrainages()
	{
		int nb = 0;
		// A reply that is empty or not a number leaves nb at 0, and a zero or negative count adds
		// no tokens.
		try { nb = Integer.parseInt(Appel("A106", "?email=" + getMail())); } catch (Exception e) { };
		if (nb > 0) addTresor(nb);
		return nb;
	}
	public String setParrainages(String mail, String nom)
	{
		return Appel("A105", "?email=" + getMail() + "&filleul=" + mail + "&nom=" + nom);
	}
	/**
	 * Calls a script on the calling thread and returns its last line without the first character,
	 * "" when the server can't be reached.
	 */
	private String Appel(String script, String param)
	{
		String back = "";
		// The thread policy is widened on the calling thread so that the blocking read below can
		// run there.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		try
		{
			URLConnection yc = new URL(new ClsOvh().urlOVH(script) + param).openConnection();
			yc.setConnectTimeout(1500);
			BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				back = inputLine.substring(1, inputLine.length());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	public void Message(String mess) {Toast.makeText(_ctx, mess, Toast.LENGTH_LONG).show();}
}
