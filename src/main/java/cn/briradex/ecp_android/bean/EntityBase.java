/*
 * A serializable base bean that gives entities an id, an eid, a search key and three query flags.
 * Equality and hashing depend only on the id once it is set; until then, an object equals only
 * itself.
 */
package cn.briradex.ecp_android.bean;

import java.io.Serializable;

public class EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String eid;

    private String searchKey;

    private boolean distinctFlag = false;// 去重标志

    private String blurFlag = "0";// 模糊查询标志

    private String nullFlag = "0";// 列不扫描为空属性的标志

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNullFlag() {
        return nullFlag;
    }

    public void setNullFlag(String nullFlag) {
        this.nullFlag = nullFlag;
    }

    public String getBlurFlag() {
        return blurFlag;
    }

    public void setBlurFlag(String blurFlag) {
        this.blurFlag = blurFlag;
    }

    public boolean isDistinctFlag() {
        return distinctFlag;
    }

    public void setDistinctFlag(boolean distinctFlag) {
        this.distinctFlag = distinctFlag;
    }

    @Override
    public boolean equals(Object obj) {
        // Any EntityBase subtype passes this check, so objects of different subclasses that share
        // an id compare equal.
        if (obj instanceof EntityBase) {
            // With no id, this falls back to identity, so two new entities without ids are never
            // equal.
            if (this.getId() == null) {
                return super.equals(obj);
            }
            // A set id compared against a null id gives false, because String.equals(null) returns
            // false.
            return this.getId().equals(((EntityBase) obj).getId());
        }
        return false;
    }

    /**
     * Entities equal by id share the id's hash code.
     */
    @Override
    public int hashCode() {
        // A null id uses the identity hash, matching equals. Setting or changing the id later
        // changes the hash, so an entity already stored in a HashSet can no longer be found there.
        return this.getId() == null ? super.hashCode() : this.getId().hashCode();
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

}
