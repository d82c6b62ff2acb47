/*
 * Declares a single constant, BROKE_ADD, whose ordinal is 0.
 */
package com.drabetro.cloud.entities;

public enum ContentEditEnum {
    BROKE_ADD
}
