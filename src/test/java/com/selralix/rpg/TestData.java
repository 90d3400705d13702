/*
 * Supplies a WorldData for tests from small JSON tables that Jackson parses when the object is
 * built: one origin, two skills, three traits, one creature template, one item and one trade good.
 * Each lookup searches its table for a matching id and throws GameException when none matches, so
 * a misspelt id fails the test at once. The tables are instance fields, so each TestData, and each
 * TestWorld holding one, has objects of its own.
 */
package com.selralix.rpg;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.CreatureType;
import com.selralix.rpg.creature.Skill;
import com.selralix.rpg.creature.Trait;
import com.selralix.rpg.creature.origin.OriginTemplate;
import com.selralix.rpg.support.WorldData;
import com.selralix.rpg.trade.TradeGood;
import com.selralix.support.GameException;

import java.util.ArrayList;
import java.util.List;

/**
 * Small data tables, read from JSON the way the game reads its raw resources.
 */
public final class TestData implements WorldData {
    /**
     * The one origin offers a single choice for each name and hair list, so creatures built from
     * it get fixed names such as John Smith; facialHair also lists an empty entry.
     */
    private final ArrayList<CreatureType> races = read("""
        [{"id":"ORI@ENE","name":"English","description":"","traits":[],"bodyColor":["a"],"maleNames":["John"],
          "femaleNames":["Mary"],"familyNames":["Smith"],"maleHair":["000"],"femaleHair":["001:2"],
          "facialHair":["","000"],"hairColors":["b"],"noseTypes":["000"]}]""", new TypeReference<>() { });
    private final ArrayList<Skill> skills = read("""
        [{"id":"SAILING","name":"Sailing","aptitude":"AGILITY","description":""},
         {"id":"PERSUASION","name":"Persuasion","aptitude":"WILL","description":""}]""", new TypeReference<>() { });
    /**
     * BRAVE carries an effect string that names the SAILING skill, and HUSBAND's description holds
     * a {name} placeholder that relation text fills with the related creatures' names.
     */
    private final ArrayList<Trait> traits = read("""
        [{"id":"BRAVE","name":"Brave","description":"","type":"PERSONALITY","effects":["SAILING:1"]},
         {"id":"SEAMAN","name":"Seaman","description":"","type":"EXPERIENCE"},
         {"id":"HUSBAND","name":"Husband","description":"husband of {name}","type":"BIRTH"}]""", new TypeReference<>() { });
    /**
     * The template that the builder tests check: age 25 with a variation of 5, wealth from 10 to
     * 50, a family chance of 0, and an items list whose NULL entry yields no item.
     */
    private final ArrayList<OriginTemplate> templates = read("""
        [{"id":"POP@SAILORS","origin":["ORI@ENE"],"gender":"MALE","startingAge":25,"ageVariation":5,"familyChance":0,
          "familyType":"COMMON","wealthMax":50,"wealthMin":10,"skills":["SAILING"],"items":["SHIRT","NULL"],
          "traits":["SEAMAN"]}]""", new TypeReference<>() { });
    private final ArrayList<CreatureItem> items = read("""
        [{"id":"SHIRT","name":"Shirt","value":100,"variant":1,"availability":"COMMON","description":"","usage":["BODY"]}]""",
            new TypeReference<>() { });
    /**
     * FOOD has value 100 and no variance, which is the base of the price arithmetic in the trade
     * tests.
     */
    private final ArrayList<TradeGood> goods = read("""
        [{"id":"FOOD","name":"Food","value":100,"variance":0,"amount":0,"description":"Food"}]""", new TypeReference<>() { });

    /**
     * The anonymous TypeReference keeps the element type that erasure would drop. Any parse
     * failure becomes an unchecked IllegalStateException, so the field initializers above can call
     * this without a throws clause.
     */
    private static <T> ArrayList<T> read(String json, TypeReference<ArrayList<T>> type) {
        try {
            return new ObjectMapper().readValue(json, type);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first element whose key equals id, so the earlier of two duplicates wins. Equals
     * is called on key's result, so that result must not be null.
     */
    private static <T> T find(List<T> list, String id, java.util.function.Function<T, String> key) {
        for (T t : list)
            if (key.apply(t).equals(id))
                return t;
        throw new GameException("No " + id);
    }

    @Override public CreatureType getCreatureType(String name) { return find(races, name, CreatureType::getId); }
    @Override public ArrayList<Skill> getCreatures() { return skills; }
    @Override public Skill getSkill(String name) { return find(skills, name, Skill::getId); }
    /**
     * Returns a new list on each call, so callers can add or remove traits without changing the
     * table.
     */
    @Override public ArrayList<Trait> getTraits() { return new ArrayList<>(traits); }
    @Override public Trait getTrait(String name) { return find(traits, name, Trait::getId); }
    @Override public OriginTemplate getCreatureSpec(String name) { return find(templates, name, OriginTemplate::toString); }
    /**
     * Items are matched on their public itemId field.
     */
    @Override public CreatureItem getItem(String name) { return find(items, name, i -> i.itemId); }
    @Override public TradeGood getGood(String name) { return find(goods, name, TradeGood::getId); }
}
