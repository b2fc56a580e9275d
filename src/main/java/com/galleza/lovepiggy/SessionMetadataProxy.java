/*
 * Static shortcuts that read and write the current session through SessionManager's singleton; the
 * class is abstract and is used only through these methods. Token, user id, country and clearing
 * go straight to getSession with no fallback. Profile fields check getProfile for null first and
 * return a fixed default when no profile is loaded.
 */
package com.galleza.lovepiggy;

public abstract class SessionMetadataProxy {
    /**
     * Unlike the profile accessors, the session-backed ones assume getSession returns a session.
     */
    public static String getSessionToken() { return SessionManager.getInstance().getSession().getSessionToken(); }
    /**
     * Clearing is delegated entirely to SessionManager.
     */
    public static void   clearSession()    { SessionManager.getInstance().clearSession(); }
    public static String getUserId()       { return SessionManager.getInstance().getSession().getUserId(); }
    public static void   setUserId(String id) { SessionManager.getInstance().getSession().setUserId(id); }
    /**
     * Without a profile, every string field falls back to an empty string.
     */
    public static String getDisplayName()  { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getDisplayName() : ""; }
    public static String getAvatarUrl()    { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getAvatarUrl() : ""; }
    public static int    getLevel()        { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getLevel() : 0; }
    public static String getNickname()     { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getNickname() : ""; }
    /**
     * Numeric fallbacks without a profile are fixed values: age 5, gender 3 and status 4, while
     * getLevel gives 0.
     */
    public static int    getAge()          { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getAge() : 5; }
    public static int    getGender()       { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getGender() : 3; }
    public static int    getStatus()       { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getStatus() : 4; }
    public static String getCountry()      { return SessionManager.getInstance().getSession().getCountry(); }
    /**
     * Boolean checks read false when there is no profile.
     */
    public static boolean isVerified()     { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null && p.isVerified(); }
    /**
     * Without a profile this returns a new empty array rather than null; with one it returns
     * whatever the profile gives.
     */
    public static String[] getTags()       { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getTags() : new String[0]; }
    public static boolean isOnline()       { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null && p.isOnline(); }
    public static String getLocation()     { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getLocation() : ""; }
    public static boolean isBanned()       { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null && p.isBanned(); }
    public static String getBio()          { SessionProfile p = SessionManager.getInstance().getProfile(); return p != null ? p.getBio() : ""; }
}
