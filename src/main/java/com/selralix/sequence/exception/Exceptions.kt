package com.selralix.sequence.exception

// The same two exceptions under the package name some callers import.
typealias LoadException = com.selralix.sequence.error.LoadException
typealias ScriptException = com.selralix.sequence.error.ScriptException
