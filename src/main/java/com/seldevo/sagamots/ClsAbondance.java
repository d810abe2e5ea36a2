package com.seldevo.sagamots;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game state for Abondance, kept in the "Sagamots.Abondance" preferences. The thresholds come from
 * the level file given by ClsAppli.
 */
public class ClsAbondance {
	Context _ctx;
	private int _nbwords = 0;
	String[] _lst;
	int _level;
	int _step;
	
	// Les variables suivantes sont issues du fichier de niveau
	int _perf= 0; // Score pour obtenir le gain
	int _cible = 0; // Nb de réponses bonnes pour gagner
	String _mscore = "";
	
	// Les variables suivantes servent à conserver les informations liêes au jeu
	SharedPreferences _global;
	SharedPreferences.Editor _editor;
	private String _NAME = "Sagamots.Abondance";
	private String _PERF = "Perf";
	private String _SCORE = "Score";
	private String _CIBLE = "Cible";
	private String _GAGNE = "Gagne";
	private String _MSCORE = "MScore";
	private ClsAppli _app;
	
	public ClsAbondance(Context ctx, Boolean init) {
		_ctx = ctx;
		_global = ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
		_editor = _global.edit();
		
		// Clears every saved key, including words, score and wins, before the thresholds are
		// rewritten.
		if (init) init();
		
		// rechargement des niveau
		_app = new ClsAppli(_ctx);
		_level = _app.getLevel();
		_step = _app.getStep();
		readFile();
		// Must follow readFile, so that getPerf, getCible and the MScore entry hold the values of
		// the current level.
		finalise();
	}
	
	private void init() {
		_editor.clear();
		_editor.commit();
	}
	
	//**************************************************************************************//
	//              Lecture du fichier de niveau                                            //
	//**************************************************************************************//
	private void readFile() {
		// Lines are separated by CRLF and read as "key;value". Only SC1, SC2 and MSC are used; a
		// missing key keeps 0 or "".
		_lst = _app.getFile().split("\r\n");
		for (int i=0;i<_lst.length;i++) {
			String[] data = _lst[i].split(";");
			String cle = data[0];
			
			if (cle.compareTo("SC1") == 0) 
				_perf = Integer.parseInt(data[1]);
			if (cle.compareTo("SC2") == 0) 
				_cible = Integer.parseInt(data[1]);
			if (cle.compareTo("MSC") == 0) 
				_mscore = data[1];
		}
	}
	
	private void finalise() {
		_editor.putInt(_PERF, _perf);
		_editor.putInt(_CIBLE, _cible);
		_editor.putString(_MSCORE, _mscore);
		
		_editor.commit();
	}
	
	//**************************************************************************************//
	//              Variables globales du jeu (voir en haut)                                //
	//**************************************************************************************//
	public int getNbWords() {
		return _global.getInt("nbwords",0);  // retour le nb de mots pour le niveau en cours
	}
	
	public void setMot(String mot) { // Sauvegarde dans les prefs le mot 
		// _nbwords starts at 0 for each instance. Words saved through a new instance therefore
		// restart at key mot0.
		String cle = "mot"+_nbwords++;
		_editor.putString(cle, mot);
		_editor.putInt("nbwords", _nbwords); // sauve le nombre de mot pour la grille en cours
		_editor.commit();
	}
	
	public String getMot (int i) { // Retour le mot de la grille en cours ayant l'indice i
		return _global.getString("mot"+i, "");
	}
	
	public void setDureeReste(int duree) {
		_editor.putInt("dureeReste", duree);
		_editor.commit();
	}
	
	public int getDureeReste(int ini) {
		return _global.getInt("dureeReste", ini);
	}
	
	public void setComplete(int comp) {
		_editor.putInt("completed", comp);
		_editor.commit();
	}
	
	public int getComplete () {
		return _global.getInt("completed",0);
	}
	
	/**
	 * Both conditions are required. For example, with a perf of 500 and a score of 480 the result
	 * is false. With both thresholds at 0 the result is always true.
	 */
	public Boolean Gagne() {
		if (getScore() < getPerf()) return false;
		if (getGagne() < getCible()) return false;
		return true;
	}
	
	public int getPerf() {
		return _global.getInt(_PERF, 0);
	}
	
	public void setScore(int score) {
		_editor.putInt(_SCORE, score);
		_editor.commit();
	}
	
	public int getScore() {
		return _global.getInt(_SCORE, 0);
	}
	
	public int getCible() {
		return _global.getInt(_CIBLE, 0);
	}
	
	public void setGagne() {
		// Read, add one, then write. Each call therefore adds exactly one win to the stored count.
		_editor.putInt(_GAGNE, getGagne()+1);
		_editor.commit();
	}
	
	public int getGagne() {
		return _global.getInt(_GAGNE,0);
	}
}
