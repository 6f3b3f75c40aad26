package com.syvimex.syvimex.bean;

/**
 * Reply of editImageProfile: the URL of the new profile photo.
 */
public class BeanEditImage extends BeanStatus {
    private String user_profile_url;

    public String getUser_profile_url() {
        return user_profile_url;
    }
}
