package com.jetbrains.codeWithMe.connection

/**
 * Serializes [StateKind] with a fallback to [StateKind.Unknown] for unsupported variants.
 */
class EnumWithUnknownSerializer : AbstractEnumSerializer<StateKind>(
  enumValues = StateKind.values(),
  unknownValue = StateKind.Unknown
)
