/*
 * Carries one phone number and its relation for a multi-type list, whose adapter reads getItemType
 * to pick the row; toString prints all three fields, for example FamilyNumberBean{phoneNumber='x',
 * relation='y', itemType=0}.
 */
package cn.ke.cloud.communication.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A family number of the number list; itemType picks its row layout (0 or 1).
 */
public class FamilyNumberBean implements MultiItemEntity {

    private String phoneNumber;
    private String relation;
    /**
     * Returned as is by getItemType and 0 until setItemType runs, so a bean whose type was never
     * set gets the type-0 row.
     */
    private int itemType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "FamilyNumberBean{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", relation='" + relation + '\'' +
                ", itemType=" + itemType +
                '}';
    }
}
