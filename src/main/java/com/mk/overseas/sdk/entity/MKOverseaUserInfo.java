/*
 * A serializable user entity with no fields beyond its version id.
 */
package com.mk.overseas.sdk.entity;

/**
 * 用户信息
 */
public class MKOverseaUserInfo extends MKBaseEntity {
    private static final long serialVersionUID = 1L;
}
