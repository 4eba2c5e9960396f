/*
 * A serializable base with no fields, extended by the entity classes.
 */
package com.mk.overseas.sdk.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class MKBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
