package com.intellij.ide.remote;

public abstract class ClientSession2 {
}
