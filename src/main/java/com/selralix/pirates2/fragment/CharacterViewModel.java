/*
 * Backs the character-creation screen by exposing data-binding fields: it resolves the player's
 * creature type from the stored origin, shows the gender as a boolean and holds a rendered
 * portrait. The portrait is rebuilt from the settings' player type and appearance each time
 * updatePortrait is called. On confirm, the model writes the choices back, copies the appearance
 * onto the running campaign's player when needed, and leaves the screen.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameData;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.GameSettings;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.CreatureRenderer;
import com.selralix.rpg.creature.CreatureType;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.creature.Gender;
import com.selralix.rpg.creature.Mood;
import com.selralix.rpg.creature.origin.OriginTemplate;
import com.selralix.util.GameDataException;
import com.selralix.support.Logger;

import java.text.DecimalFormat;

/**
 * Character management view class
 */
public final class CharacterViewModel {

    public final ObservableField<Bitmap> portrait = new ObservableField<>();
    public final ObservableBoolean male = new ObservableBoolean();
    private GameData factory;
    public CreatureType player;
    protected Fragment fragment;

    CharacterViewModel(CharacterGenerateFragment fragment) {
        this.fragment = fragment;
        factory = new GameData();
        try {
            player = factory.getCreatureType(GameSettings.playerOrigin.get());
        } catch (GameDataException e1) {
            // Fall back to the default origin if the stored one cannot be loaded
            try {
                player = factory.getCreatureType("ORI@ENE");
                // The fallback is saved so the next load reads a valid origin; if the fallback
                // lookup itself fails, only the first error is logged and player stays null.
                GameSettings.playerOrigin.set("ORI@ENE");
                GameSettings.save(fragment.getActivity());
            } catch (GameDataException e2) {
                Logger.logException(e1);
            }
        }
        male.set(GameSettings.playerGender.get() == Gender.MALE);
        updatePortrait();
    }

    public void updatePortrait() {
        try {
            OriginTemplate origin = factory.getCreatureSpec(GameSettings.playerType.get());
            DecimalFormat df = new DecimalFormat("00");
            String head = "";
            String body = "";
            for (String s : origin.getItems()) {
                // Keeps the text before the first '|', e.g. "abc|x" gives "abc". Empty references
                // are skipped, and an item that fails to load is logged and skipped without
                // stopping the loop.
                final String sRef = s.split("[|]")[0];
                if (!sRef.isEmpty()) {
                    try {
                        CreatureItem item = factory.getItem(sRef);
                        if (item.hasUsage(EquipSlot.HEAD)) {
                            CreatureItem ci = new CreatureItem(item);
                            // The key is the item id plus a two-digit variant, e.g. variant 3
                            // gives the id followed by "03". A later head item overwrites an
                            // earlier one, and a single item can fill both slots.
                            head = ci.itemId + df.format(ci.variant);
                        }
                        if (item.hasUsage(EquipSlot.BODY)) {
                            CreatureItem ci = new CreatureItem(item);
                            body = ci.itemId + df.format(ci.variant);
                        }

                    } catch (GameDataException e) {
                        Logger.logException(e);
                    }
                }
            }
            // With no head or body item, the empty string is passed for that part; if the template
            // lookup fails, the portrait keeps its previous bitmap.
            portrait.set(CreatureRenderer.cropAppearance(GameSettings.playerAppearance, head, body, Mood.NEUTRAL));
        } catch (GameDataException e) {
            Logger.logException(e);
        }
    }

    public void confirm() {
        GameSettings.save(fragment.getActivity());
        // The live campaign player is updated only when the state history holds the character
        // sheet.
        if (GameViewActivity.hasState(GameScreen.STATUS_CHARACTER)) {
            ((Campaign) Game.getGameState()).getPlayer().setAppearance(GameSettings.playerAppearance);
        }
        // The state is popped before showing, so the fragment shown is the one beneath this
        // screen.
        GameViewActivity.popState();
        ((GameViewActivity) fragment.getActivity()).showCurrentFragment();
    }
}
