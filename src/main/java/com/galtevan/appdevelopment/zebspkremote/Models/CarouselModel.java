package com.galtevan.appdevelopment.zebspkremote.Models;

/**
 * MusicActivity keeps a list of this type; nothing is called on it.
 */
public class CarouselModel {
}
