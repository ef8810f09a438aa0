package com.caltanix.sdk.rum.events;

/**
 * A real-user-monitoring event; the cdkey exchange keeps one and fills none of it.
 */
public class RumEventModel {
}
