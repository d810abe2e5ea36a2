package com.seldevo.sagamots;

import java.util.EventListener;

/**
 * Separate listener type with the same single no-argument HandleEnd callback as adsListener.
 */
interface ovhListener extends EventListener {
    void HandleEnd();
}
