/*
 * Turns a script expression into a tree of Expr nodes and computes its value against a
 * StoryVariables. Parser first splits the whole source into tokens, then builds the tree by
 * recursive descent, with one method for each precedence level from || down to literals. Each node
 * evaluates its children when asked and passes results through fromJava, so game numbers and
 * booleans arrive as BigDecimal. Object members go through ObjectCalls, functions through the
 * variables' getFunction, and every failure is raised as ScriptException.
 */
package com.selralix.sequence

import com.selralix.sequence.error.ScriptException
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext

/**
 * Evaluates expressions: BigDecimal numbers, "strings", true and false, variables, a.b (a property
 * of an object), a.b(x, y) (a method of an object), f(x, y) (a function of the variables), with
 * + - * / %, == != < <= > >=, && || ! and parentheses.
 * Logic and comparisons give BigDecimal.ONE or ZERO; a value is true when it is a number above
 * zero, a non-empty string or any object.
 */
object ConditionEvaluator {

    /**
     * The value of the expression; an empty expression is true (BigDecimal.ONE) and no value
     * (a method that returns nothing) is BigDecimal.ZERO.
     */
    fun evaluate(expr: String, vars: StoryVariables): Any {
        if (expr.isBlank())
            return BigDecimal.ONE
        // The tree is rebuilt on every call, while Container's Line entries keep the Expr from
        // parse and call value on it directly.
        return parse(expr).value(vars) ?: BigDecimal.ZERO
    }

    internal fun parse(expr: String): Expr {
        return Parser(expr).parseAll()
    }

    /**
     * For numbers only the sign decides, so -1 and 0 are false and 0.5 is true.
     */
    internal fun isTrue(v: Any?): Boolean {
        return when (v) {
            null -> false
            is BigDecimal -> v.signum() > 0
            is String -> v.isNotEmpty()
            else -> true
        }
    }

    /** How a value reads in text: numbers without exponent, nothing for no value. */
    internal fun text(v: Any?): String {
        // For example, a number held as 1E+3 reads as 1000.
        return when (v) {
            null -> ""
            is BigDecimal -> v.toPlainString()
            else -> v.toString()
        }
    }

    /** Numbers and truth values of the game become BigDecimal, so expressions see one kind. */
    internal fun fromJava(v: Any?): Any? {
        // Doubles go through BigDecimal.valueOf, which uses Double's decimal string, so 0.1 stays
        // exactly 0.1; Unit, the result of a Kotlin function with no value, becomes null.
        return when (v) {
            is BigDecimal -> v
            is Int, is Long, is Short, is Byte -> BigDecimal.valueOf((v as Number).toLong())
            is Double, is Float -> BigDecimal.valueOf((v as Number).toDouble())
            is BigInteger -> BigDecimal(v)
            is Boolean -> truth(v)
            is Char -> v.toString()
            is Unit -> null
            else -> v
        }
    }

    private fun truth(b: Boolean): BigDecimal {
        return if (b) BigDecimal.ONE else BigDecimal.ZERO
    }

    internal abstract class Expr {
        abstract fun value(vars: StoryVariables): Any?
    }

    private class Literal(val v: Any?) : Expr() {
        override fun value(vars: StoryVariables): Any? = v
    }

    private class Variable(val name: String) : Expr() {
        override fun value(vars: StoryVariables): Any? {
            // An undefined name fails only when it is evaluated, not when it is parsed, so it
            // matters only on branches that are reached.
            if (!vars.hasVariable(name))
                throw ScriptException("Unknown variable $name in " + vars.getClassName())
            return fromJava(vars.getVariable(name))
        }
    }

    /** a.b when args is null, a.b(args) otherwise. */
    private class Member(val target: Expr, val name: String, val args: List<Expr>?) : Expr() {
        override fun value(vars: StoryVariables): Any? {
            // The target is evaluated before the arguments; unlike Call, arguments here may be
            // null and are passed on as null.
            val obj = target.value(vars) ?: throw ScriptException("No object to take .$name of")
            val result = if (args == null)
                ObjectCalls.property(obj, name)
            else
                ObjectCalls.call(obj, name, args.map { it.value(vars) })
            return fromJava(result)
        }
    }

    private class Call(val name: String, val args: List<Expr>) : Expr() {
        override fun value(vars: StoryVariables): Any? {
            val f = vars.getFunction(name)
            // The count is checked before any argument is evaluated; a variadic function accepts
            // any count.
            if (!f.isVariadic() && f.arity() != args.size)
                throw ScriptException("$name takes ${f.arity()} parameters, not ${args.size}")
            // Arguments are evaluated left to right, and the first one that yields no value stops
            // the call.
            val values = args.map { it.value(vars) ?: throw ScriptException("No value passed to $name") }
            return fromJava(f.evaluate(values, vars))
        }
    }

    private class Not(val e: Expr) : Expr() {
        override fun value(vars: StoryVariables): Any? = truth(!isTrue(e.value(vars)))
    }

    private class Negate(val e: Expr) : Expr() {
        override fun value(vars: StoryVariables): Any? = number(e.value(vars), "-").negate()
    }

    private class Binary(val op: String, val a: Expr, val b: Expr) : Expr() {
        override fun value(vars: StoryVariables): Any? {
            // && and || look at their right side only when the left does not decide.
            if (op == "&&")
                // For example, false && x never evaluates x, so x may even be an undefined
                // variable.
                return truth(isTrue(a.value(vars)) && isTrue(b.value(vars)))
            if (op == "||")
                return truth(isTrue(a.value(vars)) || isTrue(b.value(vars)))
            val x = a.value(vars)
            val y = b.value(vars)
            // Both sides are already evaluated, left first. + joins text when either side is a
            // string, so "Level " + 3 gives "Level 3"; every other arithmetic operator needs two
            // numbers.
            return when (op) {
                "==" -> truth(same(x, y))
                "!=" -> truth(!same(x, y))
                "<" -> truth(compare(x, y) < 0)
                "<=" -> truth(compare(x, y) <= 0)
                ">" -> truth(compare(x, y) > 0)
                ">=" -> truth(compare(x, y) >= 0)
                "+" -> if (x is String || y is String) text(x) + text(y) else number(x, op).add(number(y, op))
                "-" -> number(x, op).subtract(number(y, op))
                "*" -> number(x, op).multiply(number(y, op))
                else -> try {
                    if (op == "/")
                        // DECIMAL64 rounds to 16 significant digits, so 1 / 3 gives
                        // 0.3333333333333333 instead of failing on an endless expansion.
                        number(x, op).divide(number(y, op), MathContext.DECIMAL64)
                    else
                        number(x, op).remainder(number(y, op))
                } catch (e: ArithmeticException) {
                    // Division or remainder by zero lands here and is reported with both operands,
                    // as in 1 / 0.
                    throw ScriptException("${text(x)} $op ${text(y)}: ${e.message}", e)
                }
            }
        }

        private fun same(x: Any?, y: Any?): Boolean {
            // compareTo ignores scale, so 1.0 == 1 is true, which BigDecimal.equals would deny; a
            // number and a string are never equal.
            return if (x is BigDecimal && y is BigDecimal) x.compareTo(y) == 0 else x == y
        }

        private fun compare(x: Any?, y: Any?): Int {
            // Only two numbers or two strings can be ordered; strings compare by character code,
            // so "B" < "a" is true.
            if (x is BigDecimal && y is BigDecimal)
                return x.compareTo(y)
            if (x is String && y is String)
                return x.compareTo(y)
            throw ScriptException("Cannot compare ${text(x)} $op ${text(y)}")
        }
    }

    private fun number(v: Any?, op: String): BigDecimal {
        // Null and strings both fail here, with the operator and the offending value in the
        // message.
        return v as? BigDecimal ?: throw ScriptException("$op needs a number, not " + text(v))
    }

    private class Parser(val source: String) {
        private val tokens = ArrayList<String>()
        private var pos = 0

        init {
            var i = 0
            while (i < source.length) {
                val c = source[i]
                val start = i
                when {
                    c.isWhitespace() -> {
                        // continue skips the token add below, so whitespace never becomes a token.
                        i++
                        continue
                    }
                    c.isDigit() -> {
                        // Dots are taken into the number, so 3.5 is one token; 1.2.3 also passes
                        // here and then fails in numberLiteral.
                        while (i < source.length && (source[i].isDigit() || source[i] == '.')) i++
                    }
                    c.isLetter() || c == '_' -> {
                        while (i < source.length && (source[i].isLetterOrDigit() || source[i] == '_')) i++
                    }
                    c == '"' -> {
                        i++
                        while (i < source.length && source[i] != '"') {
                            // A backslash skips the character after it, so an escaped quote does
                            // not end the string.
                            if (source[i] == '\\') i++
                            i++
                        }
                        // Reaching the end without a closing quote is an error; otherwise the
                        // closing quote is taken into the token.
                        if (i >= source.length)
                            throw ScriptException("Unclosed string in $source")
                        i++
                    }
                    // Two-character operators are tried before the single characters below, so <=
                    // stays one token instead of splitting into < and =.
                    source.startsWith("==", i) || source.startsWith("!=", i) || source.startsWith("<=", i)
                            || source.startsWith(">=", i) || source.startsWith("&&", i)
                            || source.startsWith("||", i) -> i += 2
                    c in "()+-*/%<>!,." -> i++
                    else -> throw ScriptException("Unexpected '$c' in $source")
                }
                tokens.add(source.substring(start, i))
            }
        }

        fun parseAll(): Expr {
            val e = or()
            // Tokens left after a complete expression, as in 1 2, are an error rather than being
            // ignored.
            if (pos < tokens.size)
                throw ScriptException("Unexpected '${tokens[pos]}' in $source")
            return e
        }

        private fun peek(): String? = if (pos < tokens.size) tokens[pos] else null

        private fun next(): String {
            if (pos >= tokens.size)
                throw ScriptException("Unexpected end of $source")
            return tokens[pos++]
        }

        private fun expect(t: String) {
            val n = next()
            if (n != t)
                throw ScriptException("Expected '$t' but found '$n' in $source")
        }

        /**
         * Builds a left-leaning chain, so 8 - 3 - 2 is (8 - 3) - 2 = 3; at the end peek gives
         * null, which is in no list.
         */
        private fun binary(ops: List<String>, operand: () -> Expr): Expr {
            var e = operand()
            while (peek() in ops) {
                val op = next()
                e = Binary(op, e, operand())
            }
            return e
        }

        /**
         * Precedence rises from here downward: || binds loosest, then &&, comparisons, + and -,
         * then * / %, unary, and member access.
         */
        private fun or(): Expr = binary(listOf("||")) { and() }

        private fun and(): Expr = binary(listOf("&&")) { comparison() }

        private fun comparison(): Expr = binary(listOf("==", "!=", "<", "<=", ">", ">=")) { sum() }

        private fun sum(): Expr = binary(listOf("+", "-")) { product() }

        private fun product(): Expr = binary(listOf("*", "/", "%")) { unary() }

        /**
         * Unary binds tighter than any binary operator, so !a == b means (!a) == b and -2 * 3
         * means (-2) * 3.
         */
        private fun unary(): Expr {
            return when (peek()) {
                "!" -> {
                    next()
                    Not(unary())
                }
                "-" -> {
                    next()
                    Negate(unary())
                }
                else -> postfix()
            }
        }

        private fun postfix(): Expr {
            var e = primary()
            while (peek() == ".") {
                next()
                val name = name()
                e = Member(e, name, if (peek() == "(") arguments() else null)
            }
            return e
        }

        private fun name(): String {
            val t = next()
            if (!(t[0].isLetter() || t[0] == '_'))
                throw ScriptException("Expected a name but found '$t' in $source")
            return t
        }

        private fun arguments(): List<Expr> {
            expect("(")
            val args = ArrayList<Expr>()
            if (peek() == ")") {
                next()
                return args
            }
            while (true) {
                args.add(or())
                // Reads the token after an argument: ) ends the list, and anything else is put
                // back by pos-- and must then be a comma.
                if (next() == ")")
                    return args
                pos--
                expect(",")
            }
        }

        private fun primary(): Expr {
            val t = next()
            return when {
                t == "(" -> {
                    val e = or()
                    expect(")")
                    e
                }
                t[0].isDigit() -> Literal(numberLiteral(t))
                // Drops the quotes and replaces each backslash with the character after it, so an
                // escaped quote becomes a plain quote and \n becomes the letter n.
                t[0] == '"' -> Literal(t.substring(1, t.length - 1).replace(Regex("\\\\(.)"), "$1"))
                // true and false are matched before names, so they can never be read as variables
                // or functions.
                t == "true" -> Literal(BigDecimal.ONE)
                t == "false" -> Literal(BigDecimal.ZERO)
                t[0].isLetter() || t[0] == '_' -> if (peek() == "(") Call(t, arguments()) else Variable(t)
                else -> throw ScriptException("Unexpected '$t' in $source")
            }
        }

        private fun numberLiteral(t: String): BigDecimal {
            // Whole numbers come from valueOf, so 0 to 10 are BigDecimal's own constants.
            return try {
                // Digits too large for a long, and malformed numbers such as 1.2.3, fail here.
                if (t.contains('.')) BigDecimal(t) else BigDecimal.valueOf(t.toLong())
            } catch (e: NumberFormatException) {
                throw ScriptException("Bad number $t in $source", e)
            }
        }
    }
}
