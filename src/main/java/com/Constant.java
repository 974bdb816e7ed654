package com;

/**
 * Build-time switches read by the launch and subscription screens.
 */
public class Constant {
    // Shows the publisher's logo on the launch screen.
    public static boolean isTreeDisplay = false;
    // Marks a test build for the purchase flow.
    public static boolean testing = false;
}
