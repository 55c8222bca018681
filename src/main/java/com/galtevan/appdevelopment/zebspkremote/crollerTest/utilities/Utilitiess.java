package com.galtevan.appdevelopment.zebspkremote.crollerTest.utilities;

/**
 * MusicActivity keeps a field of this type; nothing is called on it.
 */
public class Utilitiess {
}
