package com.galtevan.appdevelopment.zebspkremote;

/**
 * Empty and package-private, so it is visible only inside this package.
 */
class ColorEnvelopeListenerstener {}
