package com.facebook;

/**
 * Stand-in for Facebook's sign-in service (a sign-in service is not rebuilt here): it answers
 * with the account that the run or a test set on it, or with none.
 */
public class SocialSignIn {

    public static class Account {
        public final String name, email, gender;

        Account(String name, String email, String gender) {
            this.name = name;
            this.email = email;
            this.gender = gender;
        }
    }

    private static Account account;

    public static void setAccount(String name, String email, String gender) {
        account = name == null ? null : new Account(name, email, gender);
    }

    /** The signed-in account, or null when none was set. */
    public static Account getAccount() {
        return account;
    }
}
