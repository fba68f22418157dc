/*
 * Holds one award record in private fields. Each field has a plain getter and setter with no
 * checks, so any value, null included, is stored as given. All eleven values are Strings, even the
 * year and month, so callers that compare or sort them must parse them first. MonthTopBean holds
 * one of these as its award field.
 */
package com.obtaro.lonsdale.entity;

/**
 * 奖项类
 */
public class AwardBean
{
    
    private String id;
    
    private String years;
    
    private String month;
    
    private String award_name;
    
    private String award_type;
    
    private String ad_link;
    
    private String images;
    
    private String desc;
    
    private String created_te;
    
    private String updated_te;
    
    private String status;
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setYears(String years)
    {
        this.years = years;
    }
    
    public String getYears()
    {
        return years;
    }
    
    public void setMonth(String month)
    {
        this.month = month;
    }
    
    public String getMonth()
    {
        return month;
    }
    
    /**
     * Accessor names keep the field's underscores and capitalise only the first letter, so bean
     * introspection derives property names equal to the field names: setAward_name maps to
     * award_name. Renaming any accessor changes the property name it exposes.
     */
    public void setAward_name(String award_name)
    {
        this.award_name = award_name;
    }
    
    public String getAward_name()
    {
        return award_name;
    }
    
    public void setAward_type(String award_type)
    {
        this.award_type = award_type;
    }
    
    public String getAward_type()
    {
        return award_type;
    }
    
    public void setAd_link(String ad_link)
    {
        this.ad_link = ad_link;
    }
    
    public String getAd_link()
    {
        return ad_link;
    }
    
    public void setImages(String images)
    {
        this.images = images;
    }
    
    public String getImages()
    {
        return images;
    }
    
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    
    public String getDesc()
    {
        return desc;
    }
    
    public void setCreated_te(String created_te)
    {
        this.created_te = created_te;
    }
    
    public String getCreated_te()
    {
        return created_te;
    }
    
    public void setUpdated_te(String updated_te)
    {
        this.updated_te = updated_te;
    }
    
    public String getUpdated_te()
    {
        return updated_te;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getStatus()
    {
        return status;
    }
    
}
