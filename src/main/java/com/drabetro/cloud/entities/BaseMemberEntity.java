/*
 * Declares no fields, so a serialized instance carries only its class identity.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class BaseMemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;

}
