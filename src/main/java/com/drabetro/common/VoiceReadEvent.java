/*
 * Serializable carrier of one public int, state, with a fixed serialVersionUID.
 */
package com.drabetro.common;

import java.io.Serializable;

public class VoiceReadEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public int state;
}
