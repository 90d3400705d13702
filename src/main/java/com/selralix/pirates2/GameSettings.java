/*
 * Holds the player's character choices and the app options as static fields, most of them
 * observable so bound views update, and mirrors them to the "Pirates2" shared preferences. load()
 * fills the fields from storage with defaults for missing keys, and pushes the music volume and
 * mute state to AudioManager. save() writes them back through a single editor. The setters change
 * only memory, so a change persists only if save() runs afterwards. Tutorial progress is the
 * exception: each call reads or writes it straight to the preferences.
 */
package com.selralix.pirates2;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selralix.audio.AudioManager;
import com.selralix.pirates2.billing.Period;
import com.selralix.rpg.creature.Appearance;
import com.selralix.rpg.creature.Gender;
import com.selralix.rpg.creature.origin.CreatureBuilder;
import com.selralix.support.Dice;
import com.selralix.support.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class GameSettings {

    private static final String logTag = GameSettings.class.getName();

    // Stays null until load() runs; save() writes whatever it holds.
    public static String VERSION = null;

    public static ObservableField<String> playerFirstName = new ObservableField<>();
    public static ObservableField<String> playerLastName = new ObservableField<>();
    public static final ObservableField<String> playerType = new ObservableField<>();
    public static final ObservableField<String> playerOrigin = new ObservableField<>();
    public static ObservableField<Gender> playerGender = new ObservableField<>();
    // Stays null until load() finds a stored body type; while it is null, save() writes no
    // appearance keys.
    public static Appearance playerAppearance = null;

    // load() defaults each of the four stats to 3, and hasEnoughStats() compares their sum with
    // the creature builder's starting points.
    public static ObservableInt agility = new android.databinding.ObservableInt(0);
    public static ObservableInt brawn = new android.databinding.ObservableInt();
    public static ObservableInt will = new android.databinding.ObservableInt();
    public static ObservableInt wits = new android.databinding.ObservableInt();

    public final static ObservableField<String> playerFlag = new ObservableField<>();
    public final static ObservableInt difficulty = new android.databinding.ObservableInt();

    // Stored under its enum name and parsed back with Period.valueOf, so renaming a Period
    // constant stops older stored values from loading.
    private static Period saveFrequency = Period.NONE;
    private final static ObservableBoolean tutorialActive = new ObservableBoolean(true);

    private static boolean musicMuted = false;
    private static float musicVolume = 0.25f;
    private static boolean moveUi = false;
    private static boolean moveNotifications = true;
    private static boolean showStoryImage = false;
    private static boolean cheatMode = false;

    private GameSettings() {
    }

    public static void load() {
        Logger.info(logTag, "Load Preferences...");
        // Uses the game's global context, unlike save(), which takes its context as a parameter.
        SharedPreferences pref = com.selralix.Game.getContext().getSharedPreferences("Pirates2", Context.MODE_PRIVATE);
        VERSION = pref.getString("VERSION", "0.0.0");
        // The dice roll picks the default gender when none is stored: 0 gives male, anything else
        // gives female. Gender.valueOf needs the stored text to be an exact constant name, which
        // save() provides by writing toString().
        playerGender.set(Gender.valueOf(pref.getString("PLAYER_GENDER", Dice.roll(2) == 0 ? Gender.MALE.toString() : Gender.FEMALE.toString())));
        // Must run after the gender is set, because the default first and last names depend on it.
        playerFirstName.set(pref.getString("PLAYER_FIRST_NAME", playerGender.get() == Gender.MALE ? "Westley" : "Morgan"));
        playerLastName.set(pref.getString("PLAYER_LAST_NAME", playerGender.get() == Gender.MALE ? "Roberts" : "Adams"));
        // The appearance is rebuilt only when a body type is stored; each of its six parts then
        // falls back to an empty string.
        if (pref.contains("PLAYER_BODYTYPE")) {
            playerAppearance = new Appearance(
                    pref.getString("PLAYER_BODYTYPE", ""),
                    pref.getString("PLAYER_HAIR", ""),
                    pref.getString("PLAYER_EYES", ""),
                    pref.getString("PLAYER_NOSE", ""),
                    pref.getString("PLAYER_MOUTH", ""),
                    pref.getString("PLAYER_FACIALHAIR", "")
            );
        }
        agility.set(pref.getInt("PLAYER_AGILITY", 3));
        brawn.set(pref.getInt("PLAYER_BRAWN", 3));
        will.set(pref.getInt("PLAYER_WILL", 3));
        wits.set(pref.getInt("PLAYER_WITS", 3));
        playerOrigin.set(pref.getString("PLAYER_ORIGIN", "ORI@ENE"));
        playerType.set(pref.getString("PLAYER_TYPE", "PLAYER_SAILOR"));
        // A stored type without the "PLAYER" prefix is replaced, so a stored "MERCHANT" becomes
        // "PLAYER_SAILOR".
        if (!playerType.get().startsWith("PLAYER")) {
            playerType.set("PLAYER_SAILOR");
        }
        playerFlag.set(pref.getString("PLAYER_FLAG", "fl_p0"));
        difficulty.set(pref.getInt("GAME_DIFFICULTY", 0));

        saveFrequency = Period.valueOf(pref.getString("SAVE_FREQUENCY", "NONE"));

        // The current field values serve as defaults, so missing keys keep the in-memory starting
        // values of 0.25 volume and unmuted.
        musicVolume = pref.getFloat("MUSIC_VOLUME", musicVolume);
        // Only load() forwards volume and mute to AudioManager; the setters below do not.
        AudioManager.setVolume(musicVolume);
        musicMuted = pref.getBoolean("MUSIC_MUTED", musicMuted);
        AudioManager.setMuted(musicMuted);
        moveUi = pref.getBoolean("MOVE_UI", moveUi);
        moveNotifications = pref.getBoolean("MOVE_NOTIFICATIONS", moveNotifications);
        showStoryImage = pref.getBoolean("SHOW_STORY_IMAGE", showStoryImage);
        // CHEAT_MODE is written by save() but never read here, so every load turns cheat mode off.
        cheatMode = false;
        tutorialActive.set(pref.getBoolean("TUTORIAL_ACTIVE", true));
        Logger.info(logTag, "Preferences Loaded");
    }

    public static void save(Context context) {
        Logger.info(logTag, "Saving Preferences...");
        // A null context only logs a warning and nothing is saved.
        if (context == null) {
            Logger.warn(logTag, "Trying to save preferences with a null context.");
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                "Pirates2", Context.MODE_PRIVATE).edit();
        editor.putString("VERSION", VERSION);
        editor.putString("PLAYER_FIRST_NAME", playerFirstName.get());
        editor.putString("PLAYER_LAST_NAME", playerLastName.get());
        // Requires load() to have run first, since a null gender would make toString() fail here.
        editor.putString("PLAYER_GENDER", playerGender.get().toString());
        // When there is no appearance, any appearance keys already stored are left as they were.
        if (playerAppearance != null) {
            editor.putString("PLAYER_BODYTYPE", playerAppearance.bodyType);
            editor.putString("PLAYER_HAIR", playerAppearance.hair);
            editor.putString("PLAYER_EYES", playerAppearance.eyes);
            editor.putString("PLAYER_NOSE", playerAppearance.nose);
            editor.putString("PLAYER_MOUTH", playerAppearance.mouth);
            editor.putString("PLAYER_FACIALHAIR", playerAppearance.facialHair);
        }
        editor.putInt("PLAYER_AGILITY", agility.get());
        editor.putInt("PLAYER_BRAWN", brawn.get());
        editor.putInt("PLAYER_WILL", will.get());
        editor.putInt("PLAYER_WITS", wits.get());
        editor.putString("PLAYER_ORIGIN", playerOrigin.get());
        editor.putString("PLAYER_TYPE", playerType.get());
        editor.putString("PLAYER_FLAG", playerFlag.get());
        editor.putInt("GAME_DIFFICULTY", difficulty.get());

        editor.putString("SAVE_FREQUENCY", saveFrequency.toString());

        editor.putFloat("MUSIC_VOLUME", musicVolume);
        editor.putBoolean("MUSIC_MUTED", musicMuted);
        editor.putBoolean("MOVE_UI", moveUi);
        editor.putBoolean("MOVE_NOTIFICATIONS", moveNotifications);
        editor.putBoolean("SHOW_STORY_IMAGE", showStoryImage);
        editor.putBoolean("CHEAT_MODE", cheatMode);
        editor.putBoolean("TUTORIAL_ACTIVE", tutorialActive.get());

        // The in-memory preferences change at once, so a later read in this process sees the new
        // values even before the disk write finishes.
        editor.apply();  // applies changes asynchronously.
        Logger.info(logTag, "Preferences Saved");
    }

    public static float getMusicVolume() {
        return musicVolume;
    }

    // Updates memory only; AudioManager is not told and nothing is stored until save() runs.
    public static void setMusicVolume(float musicVolume) {
        GameSettings.musicVolume = musicVolume;
    }

    public static boolean isMusicMuted() {
        return musicMuted;
    }

    public static void setMusicMuted(boolean musicMuted) {
        GameSettings.musicMuted = musicMuted;
    }

    public static boolean isMoveUi() {
        return moveUi;
    }

    public static void setMoveUi(boolean moveUi) {
        GameSettings.moveUi = moveUi;
    }

    public static boolean isMoveNotifications() {
        return moveNotifications;
    }

    public static void setMoveNotifications(boolean moveNotifications) {
        GameSettings.moveNotifications = moveNotifications;
    }

    public static boolean isCheatMode() {
        return cheatMode;
    }

    public static void setCheatMode(boolean cheatMode) {
        GameSettings.cheatMode = cheatMode;
    }

    // Moves to the flag after the current one in this fixed list of seven, so "fl_p2" becomes
    // "fl_p3". For "fl_p6" the match comes last and the loop ends, so the flag wraps to "fl_p0".
    // An unknown or null current flag never matches and also falls through to "fl_p0".
    public static void selectNextFlag() {
        String[] PlayerFlags = {"fl_p0", "fl_p1", "fl_p2", "fl_p3", "fl_p4", "fl_p5", "fl_p6"};
        boolean found = false;
        for (String flag : PlayerFlags) {
            if (found) {
                playerFlag.set(flag);
                return;
            }
            if (flag.equalsIgnoreCase(playerFlag.get())) {
                found = true;
            }
        }
        playerFlag.set(PlayerFlags[0]);
    }

    // True when the four stats add up to at least CreatureBuilder.startingPoints; with the loaded
    // defaults the sum is 12.
    public static boolean hasEnoughStats() {
        return ((agility.get() + brawn.get() + wits.get() + will.get()) >= CreatureBuilder.startingPoints);
    }

    public static boolean isTutorialActive() {
        return tutorialActive.get();
    }

    public static void setTutorialActive(boolean tutorialActive) {
        GameSettings.tutorialActive.set(tutorialActive);
    }

    public static Period getSaveFrequency() {
        return saveFrequency;
    }

    public static void setSaveFrequency(Period period) {
        saveFrequency = period;
    }

    // Returns -1 while the tutorial is off; otherwise returns the stored step for this type under
    // "TUTORIAL_" plus the type, or 0 if none is stored.
    public static int getTutorialProgress(String type) {
        if (!tutorialActive.get()) {
            return -1;
        }
        SharedPreferences pref = com.selralix.Game.getContext().getSharedPreferences("Pirates2", Context.MODE_PRIVATE);
        return pref.getInt("TUTORIAL_"+type, 0);
    }

    // Writes at once, independent of save(), and stores the value even when the tutorial is off.
    public static void setTutorialProgress(String type, int progress) {
        SharedPreferences.Editor editor = com.selralix.Game.getContext().getSharedPreferences(
                "Pirates2", Context.MODE_PRIVATE).edit();
        editor.putInt("TUTORIAL_"+type, progress);
        editor.apply();
    }

    // No stored setting: tapping the selected map tile again always starts travel.
    public static boolean travelOnSecondTap() {
        return true;
    }

    public static boolean isShowStoryImage() {
        return showStoryImage;
    }

    public static void setShowStoryImage(boolean showStoryImage) {
        GameSettings.showStoryImage = showStoryImage;
    }
}
