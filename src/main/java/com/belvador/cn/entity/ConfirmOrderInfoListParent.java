/*
 * Groups a list of ConfirmOrderInfoList entries with an AddressInfo, a UserInfo and an sh_status
 * string. getUseradd and getUserinfo create and store an empty object the first time they find
 * null, so callers of those two never receive null, while getSplist and getSh_status return null
 * until set.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderInfoListParent implements Serializable {
    /**
     * splist has package-private access, so classes in this package can read or replace it without
     * going through the accessors.
     */
    List<ConfirmOrderInfoList> splist;

    /**
     * useradd is public, so direct field reads bypass the lazy creation in getUseradd and can
     * still see null.
     */
    public AddressInfo useradd;

    public List<ConfirmOrderInfoList> getSplist() {
        return splist;
    }

    public void setSplist(List<ConfirmOrderInfoList> splist) {
        this.splist = splist;
    }

    private UserInfo userinfo;

    public String getSh_status() {
        return sh_status;
    }

    public void setSh_status(String sh_status) {
        this.sh_status = sh_status;
    }

    private String sh_status;

    public AddressInfo getUseradd() {
        // The new object is stored in the field, so repeated calls return the same instance; after
        // setUseradd(null) the next call creates a fresh empty one.
        if(useradd==null){
            useradd=new AddressInfo();
        }
        return useradd;
    }

    public void setUseradd(AddressInfo useradd) {
        this.useradd = useradd;
    }

    public UserInfo getUserinfo() {
        if(userinfo==null){
            userinfo=new UserInfo();
        }
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public String toString() {
        // toString reads the fields directly rather than through the getters, so useradd and
        // userinfo print as null if never set or fetched.
        return "ConfirmOrderInfoListParent{" +
                "splist=" + splist +
                ", useradd=" + useradd +
                ", userinfo=" + userinfo +
                ", sh_status='" + sh_status + '\'' +
                '}';
    }
}
