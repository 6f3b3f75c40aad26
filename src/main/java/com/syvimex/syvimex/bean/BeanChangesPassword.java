package com.syvimex.syvimex.bean;

/**
 * Reply of changePassword: status and message only.
 */
public class BeanChangesPassword extends BeanStatus {
}
