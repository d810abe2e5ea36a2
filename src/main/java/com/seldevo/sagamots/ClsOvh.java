package com.seldevo.sagamots;

public class ClsOvh
{
    /**
     * Builds a script address: "score" gives ".../score.php". str is inserted as is, without
     * encoding. The system property sagamots.server, when set, replaces the base address.
     */
    public String urlOVH(String str) {return System.getProperty("sagamots.server", "https://puzzle-server.example") + "/" + str + ".php";}
}
