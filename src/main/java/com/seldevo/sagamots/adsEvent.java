/*
 * Event object that carries only its source and adds no data of its own.
 */
package com.seldevo.sagamots;

import java.util.EventObject;

class adsEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public adsEvent(Object source) {
        super(source);
    }
}
