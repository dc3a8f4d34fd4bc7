/*
 * Wraps one private SharedPreferences file to keep a single string under the key "login". setEmail
 * writes it synchronously with commit, and getEmail returns "" when nothing is stored.
 */
package sylarix.thepaathshala.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
    Context context;
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefEditor;

    public MyPreference(Context context) {
        this.context = context;
        myPrefs = context.getSharedPreferences("chanakyaacademy", Context.MODE_PRIVATE);
    }

    public void setEmail(String email) {
        prefEditor = myPrefs.edit();
        prefEditor.putString("login", email);
        prefEditor.commit();
    }

    public String getEmail() {
        return myPrefs.getString("login", "");
    }
}
