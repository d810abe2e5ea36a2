package com.seldevo.sagamots;

public class ClsOvh
{
    /**
     * Builds a script address: "score" gives ".../score.php". str is inserted as is, without
     * encoding.
     */
    public String urlOVH(String str) {return "https://puzzle-server.example/" + str + ".php";}
}
