package com.quadelia.zys.event;

/**
 * Posted on EventBus when the user logs out.
 */
public class EventLogout {
}
