/*
 * Keeps the music and sound switches as booleans under the keys Music and Sound in the app's
 * default shared preferences; each reads true until first written.
 */
package app.ludo.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    public SharedPreferences prefs;

    public Settings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setMusicEnabled(boolean enabled) {
        // apply() saves in the background, but later reads see the new value at once.
        prefs.edit().putBoolean("Music", enabled).apply();
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("Sound", enabled).apply();
    }

    public boolean isMusicEnabled() {
        return prefs.getBoolean("Music", true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("Sound", true);
    }
}
