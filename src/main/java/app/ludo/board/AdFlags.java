/*
 * Process-wide switch that AdsListener checks before showing an ad and clears once one starts.
 */
package app.ludo.board;

public class AdFlags {
    public static boolean adsEnabled = true;
}
