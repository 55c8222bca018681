package com.galtevan.appdevelopment.zebspkremote;

/**
 * MusicActivity keeps a list of this type; nothing is called on it.
 */
public class MusicSongs {
}
