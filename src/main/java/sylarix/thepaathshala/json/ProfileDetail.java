/*
 * A student's profile, from name and contact details to the profile image and storage bucket
 * settings, all kept as strings.
 */
package sylarix.thepaathshala.json;

public class ProfileDetail {
    public String allows3;
    public String bucketname;
    public String email;
    public String mobileno;
    public String gender;
    public String course;
    public String iamkey;
    public String iamsecret;
    public String id;
    public String name;
    public String password;
    public String profileimg;
    public String region;
}
