package com.selralix.support

/**
 * A view looked up by id is missing from the layout. It is a ViewBindingException too, so the
 * callers that catch either take it.
 */
class ViewNotFoundException(message: String) : ViewBindingException(message)
