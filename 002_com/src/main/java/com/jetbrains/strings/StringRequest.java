package com.jetbrains.strings;

/** The request StringDecoder hands to its reflective string lookup when its class loads. */
final class StringRequest {
}
