/*
 * Hands AbstractEnumSerializer the full Artifact.values() array, with Artifact.Unknown as its
 * second argument.
 */
package com.jetbrains.codeWithMe.connection

class DefaultEnumSerializer : AbstractEnumSerializer<Artifact>(Artifact.values(), Artifact.Unknown)
