package com.jetbrains.crypt;

/** A failure to encrypt, decrypt or check the signature of a message exchanged with a server. */
public class CipherException extends Exception {
}
