package com.syvimex.syvimex.bean;

/**
 * Reply of editProfile: status and message only.
 */
public class BeanEditProfile extends BeanStatus {
}
