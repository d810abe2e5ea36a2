// A plain stand-in for the game's server, not the real one: it keeps in memory what the app's
// scripts (ClsOvh.urlOVH, "/<script>.php") send, answers from it, and listens on 127.0.0.1 only.
// Run: java stubs/server/GameServer.java <port> [message;link]   Tests: GameServer.start(0, "message;link").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class GameServer {

	/** What the server knows of one email. */
	private static class Joueur {
		int record;			// level*100+step
		String pseudo="";
		int[] bests=new int[5];	// A010..A014
		int tresor, ventes;

		int score() {
			int s=0;
			for (int b : bests) s+=b;
			return s;
		}
	}

	/** One referral, keyed by the referred address. */
	private static class Parrainage {
		String parrain;
		boolean venu, paye;
	}

	private final HttpServer _http;
	private final String _message;
	private final Map<String, Joueur> _joueurs=new LinkedHashMap<>();
	private final Map<String, Parrainage> _filleuls=new HashMap<>();

	private GameServer(HttpServer http, String message) {
		_http=http;
		_message=message==null ? "$;$" : message;
	}

	/** Serves on 127.0.0.1:port (0 takes a free port); message is "message;link" for A020, or null. */
	public static GameServer start(int port, String message) throws IOException {
		HttpServer http=HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		GameServer s=new GameServer(http, message);
		// No executor: requests are handled one at a time, so the maps need no locking.
		http.createContext("/", s::handle);
		http.start();
		return s;
	}

	public int port() {return _http.getAddress().getPort();}

	public void stop() {_http.stop(0);}

	public static void main(String[] args) throws IOException {
		GameServer s=start(Integer.parseInt(args[0]), args.length>1 ? args[1] : null);
		System.out.println("GameServer on http://127.0.0.1:"+s.port()+"/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path=ex.getRequestURI().getRawPath(), query=ex.getRequestURI().getRawQuery();
		// The request line is read as ISO-8859-1, while the app sends its raw characters as UTF-8.
		query=query==null ? "" : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		// urlOVH appends ".php" after a query put in the name, as in "A951?type=1.php".
		if (path.endsWith(".php")) path=path.substring(0, path.length()-4);
		else if (query.endsWith(".php")) query=query.substring(0, query.length()-4);
		else path="/";
		String answer;
		int code=200;
		try {
			answer=answer(path.substring(1), params(query));
			if (answer==null) code=404;
		} catch (RuntimeException e) {	// a missing or non-numeric value
			answer=null;
			code=400;
		}
		if (answer==null) {
			ex.sendResponseHeaders(code, -1);
			ex.close();
			return;
		}
		// One line: a marker character, then the payload (the app drops the first character).
		byte[] b=("#"+answer+"\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os=ex.getResponseBody()) {os.write(b);}
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p=new HashMap<>();
		for (String kv : query.split("&")) {
			int i=kv.indexOf('=');
			if (i>0) p.put(kv.substring(0, i), decode(kv.substring(i+1)));
		}
		return p;
	}

	/**
	 * Values come unencoded but for spaces (%20), and the pseudo (A103) and name (A105) percent-encoded
	 * whole; a '+' stays a '+', as in an address. (The JDK server
	 * itself answers 400 to a stray '%', or to a raw character whose UTF-8 holds a byte 0x80-0x9F, e.g. É.)
	 */
	private static String decode(String v) {return URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8);}

	private static int num(Map<String, String> p, String key) {return Integer.parseInt(p.get(key));}

	/** The payload for a script, or null when there is no such script. */
	private String answer(String script, Map<String, String> p) {
		if (script.equals("A951")) return classement("1".equals(p.get("type")));
		if (!script.matches("A0(00|02|06|1[0-4]|20)|A10[2-6]")) return null;
		String email=p.getOrDefault("email", "");
		// A referred address that reaches the server now earns its sponsor a token.
		Parrainage venu=_filleuls.get(email);
		if (venu!=null) venu.venu=true;
		Joueur j=_joueurs.computeIfAbsent(email, k -> new Joueur());
		switch (script) {
		case "A000":
			j.record=Math.max(j.record, num(p, "level")*100+num(p, "step"));
			return ""+j.record;
		case "A002":
			j.tresor=num(p, "tresor");
			return ""+j.tresor;
		case "A006":
			return ""+(++j.ventes);
		case "A102":
			return ""+j.ventes;
		case "A020":
			return _message;
		case "A103":
			String pseudo=p.getOrDefault("pseudo", "");
			for (Map.Entry<String, Joueur> e : _joueurs.entrySet())
				if (!e.getKey().equals(email) && e.getValue().pseudo.equalsIgnoreCase(pseudo))
					return "1;Le pseudo "+pseudo+" est déjà pris, choisissez-en un autre";
			j.pseudo=pseudo;
			return "0;Bienvenue "+pseudo+", votre pseudo est enregistré";
		case "A104":
			return j.pseudo;
		case "A105":
			String filleul=p.getOrDefault("filleul", "");
			// Known addresses (the sponsor's own included, seen just above) can't be referred.
			if (_joueurs.containsKey(filleul) || _filleuls.containsKey(filleul))
				return filleul+" joue déjà ou a déjà été invité(e) : pas de parrainage possible";
			Parrainage np=new Parrainage();
			np.parrain=email;
			_filleuls.put(filleul, np);
			return "Merci "+p.getOrDefault("nom", "")+" ! Vous recevrez un jeton dès que "+filleul+" aura rejoint le jeu";
		case "A106":
			int n=0;
			for (Parrainage f : _filleuls.values())
				if (f.parrain.equals(email) && f.venu && !f.paye) {
					f.paye=true;
					n++;
				}
			return ""+n;
		default:	// A010..A014: the player's best for that game
			int g=script.charAt(3)-'0';
			j.bests[g]=Math.max(j.bests[g], num(p, "score"));
			return ""+j.bests[g];
		}
	}

	/** "pseudo;level;step;score<br>..." for every player with a pseudo, highest first. */
	private String classement(boolean parNiveau) {
		List<Joueur> l=new ArrayList<>();
		for (Joueur j : _joueurs.values()) if (!j.pseudo.isEmpty()) l.add(j);
		l.sort(Comparator.comparingInt((Joueur j) -> parNiveau ? j.record : j.score()).reversed());
		StringJoiner sj=new StringJoiner("<br>");
		for (Joueur j : l) sj.add(j.pseudo+";"+j.record/100+";"+j.record%100+";"+j.score());
		return sj.toString();
	}
}
