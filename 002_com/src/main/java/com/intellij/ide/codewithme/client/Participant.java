package com.intellij.ide.codewithme.client;

/** A participant of a session, or an option offered to it: its title and text. */
public class Participant {
  public final String title;
  public final String text;

  public Participant(String title, String text) {
    this.title = title;
    this.text = text;
  }
}
