package com.selralix.sequence

import com.selralix.sequence.error.ScriptException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal

/**
 * Calls the methods of game objects by name, for scripts: "me.pay(5)", "world.player.name".
 */
internal object ObjectCalls {
    private val NO_FIT = Any()

    /**
     * Calls the public method of that name and parameter count whose parameters take the values;
     * numbers become int, long, double or boolean where the method asks for one. When several fit,
     * the one whose parameter types match the values most exactly wins.
     */
    fun call(obj: Any, name: String, args: List<Any?>): Any? {
        var best: Method? = null
        var bestArgs: Array<Any?>? = null
        var bestScore = -1
        for (m in obj.javaClass.methods) {
            if (m.name != name || m.parameterCount != args.size)
                continue
            val converted = arrayOfNulls<Any?>(args.size)
            var score = 0
            for (i in args.indices) {
                val type = m.parameterTypes[i]
                val arg = args[i]
                if (arg != null && type.isInstance(arg)) {
                    converted[i] = arg
                    score += 2
                } else {
                    converted[i] = convert(arg, type)
                    if (converted[i] === NO_FIT) {
                        score = -1
                        break
                    }
                    score += 1
                }
            }
            if (score > bestScore) {
                best = m
                bestArgs = converted
                bestScore = score
            }
        }
        if (best == null)
            throw ScriptException("No method $name with ${args.size} parameters fits on " + obj.javaClass.simpleName)
        return invoke(best, obj, bestArgs!!)
    }

    /**
     * The property "b" of an object: its method b(), getB() or isB(), or its public field b.
     */
    fun property(obj: Any, name: String): Any? {
        val cap = name.substring(0, 1).uppercase() + name.substring(1)
        for (n in listOf(name, "get$cap", "is$cap")) {
            val m = obj.javaClass.methods.firstOrNull { it.name == n && it.parameterCount == 0 }
            if (m != null)
                return invoke(m, obj, arrayOf())
        }
        try {
            return obj.javaClass.getField(name).get(obj)
        } catch (e: NoSuchFieldException) {
            throw ScriptException("No property $name on " + obj.javaClass.simpleName)
        }
    }

    private fun convert(arg: Any?, type: Class<*>): Any? {
        if (arg == null)
            return if (type.isPrimitive) NO_FIT else null
        if (arg !is BigDecimal)
            return NO_FIT
        return when (type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> arg.toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> arg.toLong()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> arg.toDouble()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> arg.toFloat()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> arg.signum() > 0
            else -> NO_FIT
        }
    }

    private fun invoke(m: Method, obj: Any, args: Array<Any?>): Any? {
        try {
            try {
                return m.invoke(obj, *args)
            } catch (e: IllegalAccessException) {
                // A public method of a class that is not public.
                m.trySetAccessible()
                return m.invoke(obj, *args)
            }
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            throw ScriptException("${m.name} failed on ${obj.javaClass.simpleName}: $cause", cause)
        } catch (e: IllegalAccessException) {
            throw ScriptException("Cannot call ${m.name} on " + obj.javaClass.simpleName, e)
        }
    }
}
