/*
 * Holds one comment in twelve private String fields. Each field has a plain getter and setter that
 * store the value unchanged. WorksDetailBean carries a list of these under common, next to the
 * work they belong to. The accessor names keep the fields' underscores, so bean introspection sees
 * properties such as user_id and repey_id exactly as spelled.
 */
package com.obtaro.lonsdale.entity;

/**
 * 评论实体类
 */
public class CommentBean
{
    
    private String id;
    
    private String user_id;
    
    private String to_user_id;
    
    private String username;
    
    private String b_user_id;
    
    private String production_id;
    
    private String repey_id;
    
    private String contents;
    
    private String created_te;
    
    private String status;

	/**
	 * Kept apart from to_user_id. The two are stored and returned on their own, and nothing here
	 * keeps them in step.
	 */
	private String m_to_user_id;
    
    private String to_username;

    /**
     * Keeps a no-argument constructor available for reflective creation. It sets nothing, so every
     * field starts as null.
     */
    public CommentBean()
    {
    }

    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }
    
    public String getUser_id()
    {
        return user_id;
    }
    
    public void setTo_user_id(String to_user_id)
    {
        this.to_user_id = to_user_id;
    }
    
    public String getTo_user_id()
    {
        return to_user_id;
    }
    
    public void setProduction_id(String production_id)
    {
        this.production_id = production_id;
    }
    
    public String getProduction_id()
    {
        return production_id;
    }
    
    public void setRepey_id(String repey_id)
    {
        this.repey_id = repey_id;
    }
    
    public String getRepey_id()
    {
        return repey_id;
    }
    
    public void setContents(String contents)
    {
        this.contents = contents;
    }
    
    public String getContents()
    {
        return contents;
    }
    
    public void setCreated_te(String created_te)
    {
        this.created_te = created_te;
    }
    
    public String getCreated_te()
    {
        return created_te;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setB_user_id(String b_user_id)
    {
        this.b_user_id = b_user_id;
    }
    
    public String getB_user_id()
    {
        return b_user_id;
    }
    
    public void setUsername(String username)
    {
        this.username = username;
    }
    
    public String getUsername()
    {
        return username;
    }

	public String getM_to_user_id() {
		return m_to_user_id;
	}

	public void setM_to_user_id(String m_to_user_id) {
		this.m_to_user_id = m_to_user_id;
	}

	public String getTo_username() {
		return to_username;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}
    
    
    
}
