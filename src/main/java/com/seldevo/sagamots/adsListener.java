package com.seldevo.sagamots;

import java.util.EventListener;

/**
 * Listener interface with a single callback, HandleEnd, which takes no arguments.
 */
interface adsListener extends EventListener {
    void HandleEnd();
}
