/*
 * Tests the story engine on small scripts held in memory. The tests cover loading text into knots,
 * choices guarded by {conditions}, lines starting with ~ that run code, tags passed to the host,
 * text expansion and expression evaluation. They also cover saving a running story to JSON and
 * loading it back, pending events joining the choices, and errors at load time and at run time.
 * The usual order of calls is LOADER.load, then binding variables, then start, then reading text
 * and choices, then choose and proceed. Host plays the game's side, and Sailor is a game object
 * that scripts call by method name.
 */
package com.selralix.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.selralix.pirates2.event.StoryMap;
import com.selralix.rpg.support.Strings;
import com.selralix.sequence.error.LoadException;
import com.selralix.sequence.error.ScriptException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class StoryTest {
    private static final StoryLoader LOADER = StoryLoader.INSTANCE;
    private static final ConditionEvaluator EVAL = ConditionEvaluator.INSTANCE;

    /**
     * Plays the game's side for a story: it serves scripts by id from files, records tags and
     * logged errors, and finds objects by id in objects.
     */
    static class Host implements StoryHost {
        final Map<String, String> files = new HashMap<>();
        final List<String> tags = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        final Map<String, Object> objects = new HashMap<>();

        /**
         * Takes pairs of arguments: a script id, then that script's text.
         */
        Host(String... namesAndScripts) {
            for (int i = 0; i < namesAndScripts.length; i += 2)
                files.put(namesAndScripts[i], namesAndScripts[i + 1]);
        }

        /**
         * Resolves ids through objects, which is how a restored story finds its game objects
         * again.
         */
        public Object getObject(String objId) { return findObject(objId); }
        public Object findObject(String s) { return objects.get(s); }
        public void logMessage(String m) { }
        public void logException(Exception e1) { errors.add(e1); }
        public void resolveTag(String t) { tags.add(t); }
        /**
         * An unknown id throws IllegalArgumentException; loading "missing" is still expected to
         * return null.
         */
        public InputStream getStream(String fileId) {
            if (!files.containsKey(fileId))
                throw new IllegalArgumentException(fileId);
            return new ByteArrayInputStream(files.get(fileId).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A game object that scripts reach by name. Its getters serve reads such as {me.name}, and its
     * calls record what scripts pass in.
     */
    public static class Sailor {
        final String id;
        final String name;
        BigDecimal paid = BigDecimal.ZERO;
        BigDecimal surprise;
        int hired;
        String stowed = "";

        Sailor(String id, String name) { this.id = id; this.name = name; }
        public String getId() { return id; }
        public String getName() { return name; }
        public void pay(BigDecimal n) { paid = paid.add(n); }
        public void hire(int n) { hired += n; }
        /**
         * True until three hires in all.
         */
        public boolean isSober() { return hired < 3; }
        public void stow(String item, int n) { stowed = "int"; }
        /**
         * The script's literal 2 arrives as a BigDecimal and picks this overload over the int one,
         * giving "rum 2".
         */
        public void stow(String item, BigDecimal n) { stowed = item + " " + n; }
        public void setSurprise(BigDecimal s) { surprise = s; }
    }

    /**
     * The opening lines give a tag, a line of text and a divert to hub. Hub offers guarded
     * choices, and paid pays fee, lowers it by one and goes back to hub. With fee at 12, only the
     * first Pay choice's guard holds.
     */
    private static final String PORT = String.join("\n",
            "# clear",
            "Welcome to {world.name}.",
            "-> hub",
            "== hub ==",
            "# *{me.isSober()} Drink up, {me.name}!",
            "* {fee > 10} Pay {fee} gold -> paid",
            "* {fee > 100} Pay a fortune -> paid",
            "* Leave -> END",
            "== paid ==",
            "~ me.pay(fee)",
            "~ fee = fee - 1",
            "Paid.",
            "-> hub");

    /**
     * JUnit makes a new instance for each test, so each test's payments start from zero.
     */
    private final Sailor me = new Sailor("CHR@1", "Ann");

    /**
     * Binds world, me and fee right after loading, before start, so the opening line can expand
     * {world.name}.
     */
    private Story portStory(Host host) {
        Story story = LOADER.load(host, "port");
        story.putVariable("world", new Sailor("W", "Tortuga"));
        Map<String, Object> vars = new HashMap<>();
        vars.put("me", me);
        // fee is a BigDecimal, the type that script numbers take, so fee > 10 and fee - 1 compare
        // and subtract it.
        vars.put("fee", new BigDecimal(12));
        story.putVariables(vars);
        return story;
    }

    /**
     * Each choice's text is expanded against the story, so it shows current values such as fee.
     */
    private static List<String> texts(Story story) {
        List<String> list = new ArrayList<>();
        for (StoryEvent choice : story.getChoices())
            list.add(choice.getText(story));
        return list;
    }

    @Test
    public void choicesFollowTheirConditionsUntilTheEnd() throws Exception {
        Host host = new Host("port", PORT);
        Story story = portStory(host);
        story.start();
        assertEquals(Arrays.asList("Welcome to Tortuga."), story.getText());
        // Tags reach the host as written; advice comments evaluate their own {conditions}.
        assertEquals(Arrays.asList("clear", "*{me.isSober()} Drink up, {me.name}!"), host.tags);
        // Pay a fortune is hidden, since 12 is not above 100.
        assertEquals(Arrays.asList("Pay 12 gold", "Leave"), texts(story));
        story.choose(0);
        // Runs through paid and back to hub: me pays 12 and fee drops to 11 before the choices are
        // shown again.
        story.proceed();
        assertEquals(new BigDecimal(12), me.paid);
        assertEquals(Arrays.asList("Pay 11 gold", "Leave"), texts(story));
        story.choose(1);
        // Choice 1 is Leave, which diverts to END.
        story.proceed();
        assertTrue(story.isEnded());
    }

    @Test
    public void aStoryCanStartAtAKnot() throws Exception {
        Story story = portStory(new Host("port", PORT));
        assertTrue(story.hasPage("hub") && !story.hasPage("dock"));
        // Starts in paid without calling start, so there is no welcome line; proceed runs paid's
        // code and text and stops at hub's choices.
        story.setContainer(story.getContent().get("paid"));
        story.proceed();
        assertEquals(Arrays.asList("Paid."), story.getText());
        assertEquals(new BigDecimal(11), story.getVariable("fee"));
    }

    @Test
    public void scriptsCallGameObjectsByName() throws Exception {
        Story story = portStory(new Host("port", PORT));
        // A true condition evaluates to BigDecimal.ONE, so script booleans are numbers.
        assertEquals(BigDecimal.ONE, EVAL.evaluate("me.isSober() && me.name == \"Ann\"", story));
        EVAL.evaluate("me.hire(2)", story);
        EVAL.evaluate("me.stow(\"rum\", 2)", story);
        EVAL.evaluate("me.setSurprise(1)", story);
        assertEquals(2, me.hired);
        assertEquals("rum 2", me.stowed);
        // Callers test the literal 1 for identity with BigDecimal.ONE.
        assertSame(BigDecimal.ONE, me.surprise);
    }

    @Test
    public void expressionsGiveNumbers() throws Exception {
        Story story = LOADER.load(new Host("s", ""), "s");
        story.putVariable("n", new BigDecimal(3));
        // An empty expression counts as true and gives ONE.
        assertEquals(BigDecimal.ONE, EVAL.evaluate("", story));
        // With n = 3: n > 2 is true, n == 3.0 is true so its negation is false, and the && is
        // false; n % 2 == 1 is true, so the || gives ONE. The equality test ignores scale, since 3
        // equals 3.0.
        assertEquals(BigDecimal.ONE, EVAL.evaluate("n > 2 && !(n == 3.0) || n % 2 == 1", story));
        // && does not look at its right side once the left is false.
        assertEquals(BigDecimal.ZERO, EVAL.evaluate("n < 0 && missing.x", story));
        // Division is not integer division: 10 / 4 gives 2.5.
        assertEquals("2.5", EVAL.evaluate("10 / 4", story).toString());
        // A + with a string operand joins text and yields a String, not a number.
        assertEquals("n=3", EVAL.evaluate("\"n=\" + n", story));
    }

    @Test
    public void textExpandsVariablesAndExpressions() throws Exception {
        Host host = new Host("s", "");
        Story story = LOADER.load(host, "s");
        story.putVariable("p", me);
        story.putVariable("n", new BigDecimal("1E+3"));
        String plain = "100% plain, as %1$s said";
        // Text without braces comes back as the same instance, and its % signs are not taken as
        // format codes.
        assertSame(plain, StoryText.INSTANCE.expand(plain, 0, story));
        assertEquals("Ann owes 2000 {missing} {p.name",
                StoryText.INSTANCE.expand("{p.name} owes {n * 2} {missing} {p.name", 0, story));
        assertEquals(2, host.errors.size());
    }

    @Test
    public void gameStringsAndEventConditionsGoThroughTheEngine() {
        Map<String, Object> vars = new HashMap<>();
        vars.put("name", "Ann");
        vars.put("fee", new BigDecimal(5));
        // Resource strings know no functions: each gives 0.
        assertEquals("Ann pays 10, 0 later", Strings.INSTANCE.interpolate("{name} pays {fee * 2}, {later(1)} later", vars));
        // StoryMap wraps a plain map, so event conditions use the same evaluator as stories.
        assertEquals(BigDecimal.ONE, EVAL.evaluate("fee > 4 && name == \"Ann\"", new StoryMap(vars)));
    }

    @Test
    public void aRunningStoryIsSavedAndRestored() throws Exception {
        Host host = new Host("port", PORT);
        // Registering me under its id lets the loader find this same Sailor when the story is
        // restored.
        host.objects.put("CHR@1", me);
        Story story = portStory(host);
        story.start();
        story.choose(0);
        story.proceed();
        StringWriter out = new StringWriter();
        try (JsonGenerator g = new JsonFactory().createGenerator(out)) {
            // Saves the story after one payment, waiting at hub's choices with fee at 11.
            StoryWriter.INSTANCE.write(g, story);
        }
        JsonParser parser = new JsonFactory().createParser(out.toString());
        // Moves the parser onto the saved story's first token before load reads it.
        parser.nextToken();
        Story restored = LOADER.load(host, parser);
        assertEquals(story.getText(), restored.getText());
        assertEquals(texts(story), texts(restored));
        assertSame(me, restored.getObject("me"));
        restored.choose(0);
        restored.proceed();
        // 12 paid before the save plus 11 paid after it gives 23.
        assertEquals(new BigDecimal(23), me.paid);
    }

    @Test
    public void pendingEventsAreOfferedAndLeadToTheirScript() throws Exception {
        // The hub knot ends with <events>, and a pending event added while the story waits is
        // offered after Leave.
        Host host = new Host("hub", "== hub ==\n* Leave -> END\n<events>", "wreck", "== wreck ==\nDriftwood.");
        Story story = LOADER.load(host, "hub");
        story.setContainer(story.getContent().get("hub"));
        story.proceed();
        // Events that come while the story waits join its choices.
        story.getVariables().add(new StoryNode("wreck", "A wreck", "", "wreck"));
        assertEquals(Arrays.asList("Leave", "A wreck"), texts(story));
        story.choose(1);
        story.proceed();
        assertEquals(Arrays.asList("Driftwood."), story.getText());
        // The chosen event leaves the pending list, and the story ends after the wreck's text.
        assertTrue(story.getVariables().isEmpty() && story.isEnded());
    }

    @Test
    public void errorsAreReported() throws Exception {
        // Each of these fails at load: a choice with no target, a divert to an unknown knot, an
        // unclosed bracket and a knot declared twice.
        for (String bad : Arrays.asList("* Go nowhere", "-> nowhere", "~ x = (1", "== a ==\n== a ==")) {
            try {
                LOADER.load(new Host("bad", bad), "bad");
                fail(bad);
            } catch (Exception e) {
                assertTrue(bad, e instanceof LoadException);
            }
        }
        // A script the host cannot serve loads as null instead of throwing.
        assertNull(LOADER.load(new Host(), "missing"));
        // These load but fail at run time: an unknown name, an unknown method, and choice 5 where
        // one choice or none exists.
        for (String script : Arrays.asList("~ y = nothing", "~ me.fly()", "* Go -> END", "")) {
            Story story = LOADER.load(new Host("s", script), "s");
            story.putVariable("me", me);
            try {
                story.start();
                story.choose(5);
                fail(script);
            } catch (Exception e) {
                assertTrue(script, e instanceof ScriptException);
            }
        }
    }
}
