/*
 * Letter helpers for scoring: code-to-letter lookup, points per letter, and a word score scaled by
 * a length bonus.
 */
package com.seldevo.sagamots;

public class ObjCalcul {
	public String getChar(int code){
		// Code 1 gives "A" and 26 gives "Z"; 0 and 27 give a space, which is worth 0.
		return " ABCDEFGHIJKLMNOPQRSTUVWXYZ ".substring(code, code + 1);
	}
	
	public int getScore(String phrase){
		int facteur;
		int score = 0;

		for (int i = 0; i < phrase.length(); i++){
			score += getValue(phrase.substring(i, i + 1));
		}
		
		// Example: BONJOUR sums to 15, and length 7 gives factor 2, so the score is 30.
		facteur = getFacteur(phrase.length());
		score *= facteur;
		
		return score;
	}
	
	public int getValue(String lettre)
	{
		int value;
		// Requires a non-empty string; only the first character counts.
		switch (lettre.toCharArray()[0]) {
		case 'K':
		case 'W':
		case 'X':
		case 'Y':
		case 'Z':
			value = 9;
			break;

		case 'J':
		case 'Q':
			value = 7;
			break;

		case 'F':
		case 'H':
		case 'V':
			value = 4;
			break;

		case 'C':
		case 'D':
		case 'G':
		case 'M':
			value = 2;
			break;

		case 'B':
		case 'P':
			value = 3;
			break;

		case 'A':
		case 'E':
		case 'I':
		case 'L':
		case 'N':
		case 'O':
		case 'R':
		case 'S':
		case 'T':
		case 'U':
			value = 1;
			break;

		default:
			value = 0;
			break;
		}
		
		return value;
	}	
	
	public int getFacteur(int length) {
		int fact = 1;
		
		// Lengths up to 6 keep factor 1. Lengths 7, 8 and 9 give 2, 3 and 4, and 10 or more give
		// 5.
		if (length > 6)
		{
			if (length > 9)
				fact = 5;
			else if (length > 8)
				fact = 4;
			else if (length > 7)
				fact = 3;
			else fact = 2;
		}
		
		return fact;
	}
}
