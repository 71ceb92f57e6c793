package com.jalmeto.play;

/**
 * Settings for a custom push notification layout; the app sets none.
 */
public class NativeConfig {
}
