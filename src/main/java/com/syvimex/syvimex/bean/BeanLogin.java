/*
 * Maps the user reply onto a nested record. Every field is a string, including ID and user_status,
 * and each is named exactly as its JSON key so that Gson fills it.
 */
package com.syvimex.syvimex.bean;

/**
 * Reply of user_login, user_registration and getProfile: the user record.
 */
public class BeanLogin extends BeanStatus {
    /**
     * Null when the reply has no userData key.
     */
    private UserData userData;

    public UserData getUserData() {
        return userData;
    }

    public static class UserData {
        /**
         * Gson matches these names to the JSON keys, so renaming one leaves it null after parsing.
         */
        private String ID, user_login, user_pass, user_nicename, user_email, user_url,
                user_registered, user_activation_key, user_status, display_name, user_profile_url;

        public String getID() {
            return ID;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getUser_pass() {
            return user_pass;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_url() {
            return user_url;
        }

        public String getUser_registered() {
            return user_registered;
        }

        public String getUser_activation_key() {
            return user_activation_key;
        }

        public String getUser_status() {
            return user_status;
        }

        public String getDisplay_name() {
            return display_name;
        }

        /**
         * EditProfileFragment loads the profile photo from this URL.
         */
        public String getUser_profile_url() {
            return user_profile_url;
        }
    }
}
