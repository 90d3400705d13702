/*
 * Robolectric test that reads the game's raw JSON tables with Jackson and checks that each id a
 * character template or faction names is present in the table it points to. Helpers read a table
 * into a typed list, turn a list into a set of ids, and check one option string against such a
 * set. Tables whose fields are not read through their classes are read as lists of plain maps. The
 * ids the screens and other code look up are also checked by name.
 */
package com.selralix.rpg;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selralix.Game;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.CreatureType;
import com.selralix.rpg.creature.Skill;
import com.selralix.rpg.creature.Trait;
import com.selralix.rpg.creature.origin.OriginTemplate;
import com.selralix.rpg.support.ChoiceParser;
import com.selralix.rpg.trade.TradeGood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;

/**
 * The game's raw data tables load the way the game reads them, and every id a template names is
 * in its table.
 */
@RunWith(RobolectricTestRunner.class)
public class RawDataTest {

    /**
     * The TypeReference carries the element type, so Jackson builds the matching objects from the
     * raw resource stream.
     */
    private static <T> List<T> read(int id, TypeReference<ArrayList<T>> type) throws Exception {
        return new ObjectMapper().readValue(Game.getContext().getResources().openRawResource(id), type);
    }

    /**
     * Ids go into a set, so duplicates in a table collapse into one entry.
     */
    private static <T> Set<String> ids(List<T> list, Function<T, String> key) {
        Set<String> s = new HashSet<>();
        for (T t : list) s.add(key.apply(t));
        return s;
    }

    private static void assertNamed(Set<String> known, String option, String what) {
        // pickOption reduces an option string split by "|" to a single id; an empty id or NULL
        // passes, any other id must be known.
        String id = ChoiceParser.INSTANCE.pickOption(option, "|");
        assertTrue(what + " " + id, id.isEmpty() || id.equals("NULL") || known.contains(id));
    }

    @Test
    public void everyTableLoadsAndTemplatesNameKnownIds() throws Exception {
        Set<String> origins = ids(read(R.raw.data_character_origin, new TypeReference<>() { }), CreatureType::getId);
        Set<String> skills = ids(read(R.raw.char_skill, new TypeReference<ArrayList<Skill>>() { }), Skill::getId);
        // Titles are read as traits and merged with the trait table, so a template may name
        // either.
        List<Trait> traitList = new ArrayList<>(read(R.raw.data_character_trait, new TypeReference<>() { }));
        traitList.addAll(read(R.raw.char_title, new TypeReference<>() { }));
        Set<String> traits = ids(traitList, Trait::getId);
        List<CreatureItem> itemList = new ArrayList<>();
        // The five item tables are merged into one list, and an item id may come from any of them.
        for (int f : new int[] { R.raw.data_character_item_head, R.raw.data_character_item_body,
                R.raw.data_character_item_accessories, R.raw.data_character_item_weapon,
                R.raw.data_character_item_miscellaneous })
            itemList.addAll(read(f, new TypeReference<>() { }));
        Set<String> items = ids(itemList, i -> i.itemId);
        Set<String> goods = ids(read(R.raw.trade_goods, new TypeReference<ArrayList<TradeGood>>() { }), TradeGood::getId);
        // Templates are read as objects here only so their ids can be taken from toString.
        List<OriginTemplate> templates = read(R.raw.data_character_type, new TypeReference<>() { });

        // These template ids must exist.
        for (String id : List.of("PLAYER_SAILOR", "PLAYER_ADVENTURER", "PLAYER_BUCCANEER", "PLAYER_SLAVE", "GOVERNOR",
                "NOBLE_SON", "NOBLE_DAUGHTER", "NOBLE_LADY", "NOBLE_GENTLEMAN", "COLONIAL_LADY", "ARMY_CAPTAIN",
                "POP@SAILORS", "CAPTAIN_MERCHANT", "CAPTAIN_NAVAL", "CAPTAIN_PIRATE", "CREW_SAILOR", "CREW_NAVIGATOR"))
            assertTrue(id, ids(templates, OriginTemplate::toString).contains(id));
        // Skills and traits of a template are internal to Kotlin, so the lists are read as plain JSON.
        for (Map<String, Object> t : read(R.raw.data_character_type, new TypeReference<ArrayList<Map<String, Object>>>() { })) {
            // Every template row must carry origin, skills, items and traits lists; a missing key
            // gives null, and the loop then throws.
            for (Object o : (List<?>) t.get("origin")) assertNamed(origins, (String) o, "origin");
            for (Object s : (List<?>) t.get("skills")) assertNamed(skills, (String) s, "skill");
            for (Object s : (List<?>) t.get("items")) assertNamed(items, (String) s, "item");
            for (Object s : (List<?>) t.get("traits")) assertNamed(traits, (String) s, "trait");
        }
        // These trait ids must exist in the trait and title tables.
        for (String id : List.of("SEAMAN", "LAWYER", "GOVERNOR", "MIL_RANK_NONE", "MIL_RANK_0", "MIL_RANK_9", "FAMILIARITY", "QUARTERMASTER"))
            assertTrue(id, traits.contains(id));
        // Diplomacy and governors queue their changes as traits of a location, read as map traits.
        assertTrue(ids(read(R.raw.data_location_trait, new TypeReference<ArrayList<Trait>>() { }), Trait::getId)
                .containsAll(List.of("NEW_GOVERNOR", "DECLARE_WAR", "CREATE_ALLY", "BREAK_ALLY", "MAKE_PEACE")));
        // These skill ids must exist in the skill table.
        for (String id : List.of("LEADERSHIP", "CARPENTRY", "SAILING", "PERSUASION", "BARGAINING", "ADMINISTRATION",
                "PERCEPTION", "ETIQUETTE", "CAROUSING"))
            assertTrue(id, skills.contains(id));
        // These trade goods must exist in the goods table.
        for (String id : List.of("FOOD", "LUMBER", "PAPER", "COTTON", "TEXTILES", "SUGAR", "RUM", "SPICES", "TOBACCO",
                "METALS", "WEAPONS", "POWDER", "GOLD"))
            assertTrue(id, goods.contains(id));
        // Factions: the ids the screens and ships look up, hulls the ship table holds, capitals on the map.
        TypeReference<ArrayList<Map<String, Object>>> rows = new TypeReference<>() { };
        // The ship table and the 1660 Caribbean map are read as plain rows, and only their id
        // fields are used.
        Set<String> hulls = ids(read(R.raw.data_ship_type, rows), m -> (String) m.get("id"));
        Set<String> places = ids(read(R.raw.map_caribbean_1660, rows), m -> (String) m.get("id"));
        List<Map<String, Object>> factions = read(R.raw.data_faction, rows);
        // These faction ids must be present.
        assertTrue(ids(factions, m -> (String) m.get("id")).containsAll(List.of("SP", "GB", "FR", "DU", "PO", "DA", "PI", "MR", "NA")));
        for (Map<String, Object> f : factions) {
            for (Object o : (List<?>) f.get("origins")) assertNamed(origins, (String) o, "faction origin");
            for (Object o : (List<?>) f.get("ships")) assertNamed(hulls, (String) o, "faction hull");
            for (Object o : (List<?>) f.get("contraband")) assertNamed(goods, (String) o, "contraband");
            // A faction may have no capital; if it names one, that id must be a place on the map.
            assertTrue("capital", f.get("capital") == null || places.contains((String) f.get("capital")));
        }
        // The item MERCHANT_DELIVERY and the origin ORI@ENE must also exist.
        assertTrue(items.contains("MERCHANT_DELIVERY"));
        assertTrue(origins.contains("ORI@ENE"));
    }
}
