/*
 * Holds one family member's profile and the list of numbers tied to them; only the number list has
 * a getter, so the other fields are filled through their setters and not read back by the code in
 * this class.
 */
package cn.ke.cloud.communication.bean;

import java.util.List;

/**
 * A family member with the numbers that may call it.
 */
public class FamilyMemberBean {

    private int state;
    private String headPath;
    private String name;
    private String organization;
    private String room;
    /**
     * Null until setFamilyNumber runs; getFamilyNumber returns the same list reference that was
     * set.
     */
    private List<FamilyNumberBean> familyNumber;

    public void setState(int state) {
        this.state = state;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public List<FamilyNumberBean> getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(List<FamilyNumberBean> familyNumber) {
        this.familyNumber = familyNumber;
    }
}
